/*
 * Plain fields back each getter, so a test can seed a token and an expiry before a call and read
 * what the API saved after it.
 */
package se.synenia.prenlyapi.api;

import se.synenia.prenlyapi.api.model.ContextTokenStorageProvider;

/** Context token storage kept in memory, for the tests. */
class MemoryContextTokenStorage implements ContextTokenStorageProvider {
    String contextToken = "";
    long expirationDate = 0;
    String userToken = "";
    String prenlyToken = "";

    @Override public String getContextToken() { return contextToken; }
    @Override public long getTokenExpirationDate() { return expirationDate; }
    @Override public String getUserToken() { return userToken; }
    @Override public String getPrenlyToken() { return prenlyToken; }

    @Override
    public void saveContextTokenInfo(String tokenValue, long expires) {
        contextToken = tokenValue;
        expirationDate = expires;
        // Saving also copies prenlyToken into userToken.
        userToken = prenlyToken;
    }

    @Override
    public void clearCacheTokenInfo() {
        // Clearing leaves prenlyToken as it was.
        contextToken = "";
        expirationDate = 0;
        userToken = "";
    }
}
