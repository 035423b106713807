/*
 * Varies only the base url, the user token and the context token settings between tests. The
 * device id, version, client id and secret are constants that the request tests compare headers
 * against, such as Base64 of "client|secret".
 */
package se.synenia.prenlyapi.api;

/** A fixed configuration for the API tests. */
class TestApiConfiguration implements PrenlyApiConfiguration {
    private final String baseRestUrl;
    private final String authorizationToken;
    private final ContextTokenInfo contextTokenInfo;

    TestApiConfiguration(String baseRestUrl, String authorizationToken, ContextTokenInfo contextTokenInfo) {
        this.baseRestUrl = baseRestUrl;
        this.authorizationToken = authorizationToken;
        // PrenlyRestApiRequestTest passes null here, and its requests all go to the base url.
        this.contextTokenInfo = contextTokenInfo;
    }

    @Override public String getAuthorizationToken() { return authorizationToken; }
    @Override public String getBaseRestUrl() { return baseRestUrl; }
    @Override public String getDeviceUuidString() { return "device-1_client"; }
    @Override public String getVersionName() { return "12.11.0"; }
    @Override public String getClientId() { return "client"; }
    @Override public String getClientSecret() { return "secret"; }
    @Override public ContextTokenInfo getContextTokenInfo() { return contextTokenInfo; }
}
