/*
 * Immutable value holding the result of an installation request: a uri, fid, refresh token, auth
 * token info and response code. equals compares all five fields in a fixed order and treats two
 * nulls as equal. hashCode mixes the same fields, so equal instances always hash alike. toString
 * lists every field by name, including the refresh token.
 */
package unnamed;

public final class InstallationResponse {
    public final String fid;
    public final String refreshToken;
    public final AuthTokenInfo authToken;
    public final ResponseCode responseCode;
    public final String uri;

    /**
     * The argument order differs from the field order, with uri first; any argument may be null.
     */
    public InstallationResponse(final String uri, final String fid, final String refreshToken, final AuthTokenInfo authToken, final ResponseCode responseCode) {
        this.uri = uri;
        this.fid = fid;
        this.refreshToken = refreshToken;
        this.authToken = authToken;
        this.responseCode = responseCode;
    }

    @Override
    public final boolean equals( final Object o) {
        boolean b = true;
        if (o == this) {
            return true;
        }
        if (!(o instanceof InstallationResponse)) {
            return false;
        }
        final InstallationResponse installationResponse = (InstallationResponse)o;
        final String uri = this.uri;
        // Each nested check must pass before the next field is compared, and any mismatch falls
        // through to the final return false.
        if (uri == null ? installationResponse.uri == null : uri.equals(installationResponse.uri)) {
            final String fid = this.fid;
            if (fid == null ? installationResponse.fid == null : fid.equals(installationResponse.fid)) {
                final String refreshToken = this.refreshToken;
                if (refreshToken == null ? installationResponse.refreshToken == null : refreshToken.equals(installationResponse.refreshToken)) {
                    final AuthTokenInfo authToken = this.authToken;
                    if (authToken == null ? installationResponse.authToken == null : authToken.equals(installationResponse.authToken)) {
                        final ResponseCode responseCode = this.responseCode;
                        if (responseCode == null ? installationResponse.responseCode == null : responseCode.equals(installationResponse.responseCode)) {
                            return b;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        final String uri = this.uri;
        final int n = 0;
        int hashCode;
        if (uri == null) {
            hashCode = 0;
        }
        else {
            hashCode = uri.hashCode();
        }
        // 0xF4243 equals 1000003. The uri hash is xored with it and the result is multiplied by
        // 1000003. Each later field is xored in and multiplied again, except the last, which is
        // only xored. A null field contributes 0 at its step.
        final int n2 = (hashCode ^ 0xF4243) * 1000003;
        final String fid = this.fid;
        int hashCode2;
        if (fid == null) {
            hashCode2 = 0;
        }
        else {
            hashCode2 = fid.hashCode();
        }
        final int n3 = (n2 ^ hashCode2) * 1000003;
        final String refreshToken = this.refreshToken;
        int hashCode3;
        if (refreshToken == null) {
            hashCode3 = 0;
        }
        else {
            hashCode3 = refreshToken.hashCode();
        }
        final int n4 = (n3 ^ hashCode3) * 1000003;
        final AuthTokenInfo authToken = this.authToken;
        int hashCode4;
        if (authToken == null) {
            hashCode4 = 0;
        }
        else {
            hashCode4 = authToken.hashCode();
        }
        final int n5 = (n4 ^ hashCode4) * 1000003;
        final ResponseCode responseCode = this.responseCode;
        // n is 0, so a null responseCode adds nothing, the same as the earlier null checks.
        int hashCode5 = n;
        if (responseCode != null) {
            hashCode5 = responseCode.hashCode();
        }
        return n5 ^ hashCode5;
    }

    @Override
    public final String toString() {
        // Produces InstallationResponse{uri=..., fid=..., refreshToken=..., authToken=...,
        // responseCode=...}, and null fields print as null.
        final StringBuilder sb = new StringBuilder("InstallationResponse{uri=");
        sb.append(this.uri);
        sb.append(", fid=");
        sb.append(this.fid);
        sb.append(", refreshToken=");
        sb.append(this.refreshToken);
        sb.append(", authToken=");
        sb.append(this.authToken);
        sb.append(", responseCode=");
        sb.append(this.responseCode);
        sb.append("}");
        return sb.toString();
    }
}
