/*
 * Runnable that forwards to one of two callbacks on a DownloadTemplateMediaJob, chosen by the kind
 * code fixed at construction.
 */
package se.synenia.media.reader.job;

public final class DownloadTemplateMediaJobCallback implements Runnable {
    public final int kind;
    public final DownloadTemplateMediaJob job;

    public DownloadTemplateMediaJobCallback(DownloadTemplateMediaJob downloadTemplateMediaJob, int i) {
        this.kind = i;
        this.job = downloadTemplateMediaJob;
    }

    @Override
    public final void run() {
        // Kind 0 reports fetched templates; every other value, including negatives, routes to
        // onFailed.
        switch (this.kind) {
            case 0:
                this.job.onTemplatesFetched();
                return;
            default:
                this.job.onFailed();
                return;
        }
    }
}
