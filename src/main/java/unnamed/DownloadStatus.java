/*
 * Three download states: unknown, in progress and finished.
 */
package unnamed;

public enum DownloadStatus {
    UNKNOWN(),
    DOWNLOADING(),
    FINISHED();
}
