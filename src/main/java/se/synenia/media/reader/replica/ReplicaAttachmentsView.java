/*
 * Fills up to four image slots with thumbnails of an issue's insert issues and lets the user
 * switch to one of them. init copies the list and styles each slot with a shadowed box whose
 * selection border lights up only for the issue on display. It then queues one AttachmentJob per
 * slot on the activity thread, and hides unused slots, or the whole view when there are no
 * inserts. Each job fetches a thumbnail and posts it to the main thread, which shows the slot and
 * asks the parent fragment for a full layout. destroy drops still-queued jobs for the current
 * list, so it depends on init having filled it.
 */
package se.synenia.media.reader.replica;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import se.synenia.media.reader.R;
import se.synenia.media.reader.activity.BaseFragmentActivity;
import se.synenia.media.reader.activity.StartPageActivity;
import se.synenia.media.reader.drawable.BoxShadowDrawable;
import se.synenia.media.reader.job.FetchThumbnailJob;
import se.synenia.media.reader.replica.screens.ReplicaActivity;
import se.synenia.media.reader.replica.screens.ReplicaAttachmentsFragment;
import se.synenia.media.reader.service.issuedownloadservice.IssueDownloadService;
import se.synenia.media.reader.thread.Dispatch;
import se.synenia.media.reader.utils.ViewUtils;
import se.synenia.prenly.domain.model.InsertIssue;
import se.synenia.prenly.domain.model.IssueIdentifier;

public class ReplicaAttachmentsView extends LinearLayout {
    private ReplicaAttachmentsFragment parentFragment = null;

    /**
     * Copy of the list passed to the last init; destroy matches queued jobs against it.
     */
    private final List<InsertIssue> attachments = new ArrayList<>();

    public ReplicaAttachmentsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ReplicaAttachmentsView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public ReplicaAttachmentsView(Context context) {
        super(context, null);
    }

    /**
     * Removes from the activity thread every queued AttachmentJob whose insert issue id equals one
     * in attachments; other runnables stay queued, and the removed ones are ignored.
     */
    public void destroy() {
        BaseFragmentActivity activityContext = (ReplicaActivity) getContext();
        if (activityContext != null) {
            activityContext.removeFromActivityThread(runnable -> {
                if (!(runnable instanceof AttachmentJob)) return false;
                IssueIdentifier otherIssueId = ((AttachmentJob) runnable).insertIssue.getIssueIdentifier();
                for (InsertIssue insertIssue : attachments)
                    if (insertIssue.getIssueIdentifier().equals(otherIssueId))
                        return true;

                return false;
            }, ignore -> {});
        }
    }

    public void init(IssueIdentifier masterIssueId, IssueIdentifier currentlyDisplayedIssueId, List<InsertIssue> issueAttachments,
                     ReplicaAttachmentsFragment parentFragment) {
        this.parentFragment = parentFragment;
        // Cleared first so a repeated init replaces the list instead of appending to it; a null
        // list counts as empty.
        attachments.clear();

        if (issueAttachments != null)
            attachments.addAll(issueAttachments);

        // The layout must provide these four ids; slots are filled in attachment order.
        ImageView slots[] = new ImageView[] {
                findViewById(R.id.slot1),
                findViewById(R.id.slot2),
                findViewById(R.id.slot3),
                findViewById(R.id.slot4)
        };

        if (attachments.isEmpty()) {
            // Individual slots keep whatever state they had.
            setVisibility(GONE);
        } else {
            BaseFragmentActivity activityContext = (BaseFragmentActivity) getContext();

            int slotIndex = 0;
            for (InsertIssue insertIssue : attachments) {
                ImageView slot = slots[slotIndex];
                // The adapter is queried when drawing; all four selection edges follow whether
                // this insert is the displayed issue, and shadows are drawn on every edge.
                slot.setBackground(new BoxShadowDrawable(0xfff7f7f8, 0x40000000, 0xff4a90e2, new BoxShadowDrawable.StandardAdapter(0, ViewUtils.dpToPx(4), ViewUtils.dpToPx(4)) {
                    @Override
                    public boolean[] queryEnabledSelectionEdges() {
                        boolean isSelectedIssue = currentlyDisplayedIssueId.equals(insertIssue.getIssueIdentifier());
                        selectionEdges[0] = isSelectedIssue;
                        selectionEdges[1] = isSelectedIssue;
                        selectionEdges[2] = isSelectedIssue;
                        selectionEdges[3] = isSelectedIssue;
                        return selectionEdges;
                    }

                    @Override
                    public boolean[] queryEnabledShadowEdges() {
                        shadowEdges[0] = true;
                        shadowEdges[1] = true;
                        shadowEdges[2] = true;
                        shadowEdges[3] = true;
                        return shadowEdges;
                    }
                }));
                ++slotIndex;

                // The image appears only once its bitmap arrives in showThumbnail.
                activityContext.postToActivityThread(new AttachmentJob(this, insertIssue, slot));

                // Only inserts other than the displayed one are clickable. A click schedules
                // opening that insert through IssueDownloadService once StartPageActivity is
                // resumed, then finishes this activity.
                if (!currentlyDisplayedIssueId.equals(insertIssue.getIssueIdentifier()))
                    slot.setOnClickListener(view -> {
                        StartPageActivity.runWhenResumed(() ->
                                IssueDownloadService.forIssue(masterIssueId, insertIssue.getIssueIdentifier()).open());
                        activityContext.finish();
                    });
            }

            // Hides the slots left over after the last attachment.
            for (; slotIndex < 4; ++slotIndex)
                slots[slotIndex].setVisibility(GONE);
        }
    }

    /**
     * Requests a thumbnail sized 500 by 700 dp converted to pixels; it keeps insertIssue so
     * destroy can match queued jobs.
     */
    public static class AttachmentJob extends FetchThumbnailJob {
        final InsertIssue insertIssue;
        ImageView target;

        public AttachmentJob(ReplicaAttachmentsView attachmentView, InsertIssue pInsertIssue, ImageView target) {
            super(pInsertIssue.getIssueIdentifier(), ViewUtils.dpToPx(500), ViewUtils.dpToPx(700),
                (url, bitmap) -> postThumbnail(target, attachmentView, url, bitmap),
                pInsertIssue.getThumbnail());
            this.target = target;
            this.insertIssue = pInsertIssue;
        }

        /**
         * A failed fetch leaves the slot unchanged.
         */
        @Override
        public void onFailed() {}

        private static void showThumbnail(ImageView target, Bitmap bitmap, ReplicaAttachmentsView attachmentView) {
            target.setImageBitmap(bitmap);
            target.setVisibility(VISIBLE);
            // Uses parentFragment as set by init.
            attachmentView.parentFragment.requestFullLayout();
        }

        private static void postThumbnail(ImageView target, ReplicaAttachmentsView attachmentView, final String url, Bitmap bitmap) {
            // Views are changed only on the main thread, whichever thread delivers the bitmap.
            Dispatch.async.main(() -> showThumbnail(target, bitmap, attachmentView));
        }
    }
}
