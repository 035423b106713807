/*
 * A shared singleton whose getSdkVersion forwards to SdkInfo.version on every call, without
 * caching the result.
 */
package unnamed;

public final class VersionProvider
{
    public static final VersionProvider INSTANCE;
    
    static {
        INSTANCE = new VersionProvider();
    }
    
    public final int getSdkVersion() {
        return SdkInfo.version();
    }
}
