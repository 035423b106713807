/*
 * Shows a RecyclerView list of voice choices, section headers and a downloading row, and reports
 * taps on a voice as a stream of voice ids. setItems copies the incoming list, swaps it in and
 * lets DiffUtil dispatch only the rows that changed. getItemViewType picks the row kind from the
 * item's class, onCreateViewHolder inflates the matching layout and onBindViewHolder fills it.
 * Each voice row's click listener pushes that voice's id into one shared PublishSubject, which
 * callers read through voiceClickedStream.
 */
package se.synenia.media.reader.screens.voiceselect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import se.synenia.media.reader.base.R;
import se.synenia.media.reader.screens.voiceselect.adapter.model.DownloadDisplayObject;
import se.synenia.media.reader.screens.voiceselect.adapter.model.HeaderDisplayObject;
import se.synenia.media.reader.screens.voiceselect.adapter.model.VoiceDisplayObject;
import se.synenia.media.reader.screens.voiceselect.adapter.model.VoiceSelectDisplayObject;


public class VoiceSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read-only view of the click subject; because a PublishSubject does not replay, subscribers
     * receive only clicks made after they subscribe.
     */
    public Observable<String> voiceClickedStream;
    private static final int VIEW_TYPE_VOICE = 1;
    private static final int VIEW_TYPE_DOWNLOADING = 2;
    private static final int VIEW_TYPE_HEADER = 3;
    /**
     * Owned by the adapter and replaced as a whole in setItems, so the previous list stays
     * unchanged for diffing.
     */
    private List<VoiceSelectDisplayObject> items = new ArrayList<>();
    private PublishSubject<String> voiceClickedSubject = PublishSubject.create();

    public VoiceSelectAdapter() {
        // hide() keeps subscribers from casting the stream back to the subject and calling onNext
        // themselves.
        voiceClickedStream = voiceClickedSubject.hide();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        Context context = parent.getContext();

        if (viewType == VIEW_TYPE_VOICE) {
            View view = LayoutInflater.from(context)
                    .inflate(se.synenia.media.reader.R.layout.listitem_radiobutton, parent, false);
            return new VoiceViewHolder(view);
        }

        if (viewType == VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(context)
                    .inflate(se.synenia.media.reader.R.layout.listitem_header, parent, false);
            return new HeaderViewHolder(view);

        }

        // Every other view type lands here; getItemViewType only returns voice, header or
        // downloading, so this is the downloading row.
        View view = LayoutInflater.from(context)
                .inflate(se.synenia.media.reader.R.layout.listitem_loading_radiobutton, parent, false);
        return new LoadingViewHolder(view);
    }

    @Override
    public int getItemViewType(final int position) {
        // Anything that is neither a voice nor a header item, for example a DownloadDisplayObject,
        // is shown as the downloading row.
        VoiceSelectDisplayObject item = items.get(position);
        if (item instanceof VoiceDisplayObject) {
            return VIEW_TYPE_VOICE;
        }
        if (item instanceof HeaderDisplayObject) {
            return VIEW_TYPE_HEADER;
        }
        return VIEW_TYPE_DOWNLOADING;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == VIEW_TYPE_VOICE) {
            VoiceViewHolder.bindVoiceHolder((VoiceViewHolder) holder, (VoiceDisplayObject) items.get(position));
        } else if (itemViewType == VIEW_TYPE_HEADER) {
            HeaderViewHolder.bindHeaderHolder((HeaderViewHolder)holder, (HeaderDisplayObject) items.get(position));
        } else if (itemViewType == VIEW_TYPE_DOWNLOADING) {
            // The downloading row ignores its item's data and always shows this fixed string
            // resource.
            String downloadingText = holder.itemView.getContext()
                    .getString(R.string.downloading_new_voices);
            LoadingViewHolder.bindLoadingHolder((LoadingViewHolder) holder, downloadingText);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<VoiceSelectDisplayObject> newItemList) {
        // The old reference is kept so DiffUtil can compare it with the new list; a null argument
        // yields an empty list, so every row is removed.
        List<VoiceSelectDisplayObject> oldItemList = items;
        // Copying keeps later changes to the caller's list from putting items out of step with
        // what the RecyclerView has been notified about.
        List<VoiceSelectDisplayObject> itemListCopy = new ArrayList<>();
        if (newItemList != null) {
            itemListCopy.addAll(newItemList);
        }
        items = itemListCopy;
        DiffUtil.Callback voiceDiffCallback = new VoiceDiffCallback(oldItemList, items);
        // The diff runs synchronously on the calling thread, which must be the main thread because
        // dispatchUpdatesTo notifies the RecyclerView.
        DiffUtil.calculateDiff(
                voiceDiffCallback).dispatchUpdatesTo(this);
    }

    /**
     * Identity rules for DiffUtil: any two downloading items count as the same row, headers match
     * by text, voices match by id, and rows of different kinds never match.
     */
    public static class VoiceDiffCallback extends DiffUtil.Callback {
        private List<VoiceSelectDisplayObject> oldList;
        private List<VoiceSelectDisplayObject> newList;

        public VoiceDiffCallback(List<VoiceSelectDisplayObject> oldList, List<VoiceSelectDisplayObject> newList) {
            this.newList = newList;
            this.oldList = oldList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(final int oldPos, final int newPos) {
            VoiceSelectDisplayObject oldItem = oldList.get(oldPos);
            VoiceSelectDisplayObject newItem = newList.get(newPos);
            if (oldItem instanceof DownloadDisplayObject && newItem instanceof DownloadDisplayObject) {
                return true;
            }
            if (oldItem instanceof HeaderDisplayObject && newItem instanceof HeaderDisplayObject) {
                HeaderDisplayObject oldHeaderItem = (HeaderDisplayObject) oldList.get(oldPos);
                HeaderDisplayObject newHeaderItem = (HeaderDisplayObject) newList.get(newPos);
                // Example: an old and a new header both reading "Swedish" match here, and
                // areContentsTheSame then decides whether the row is rebound.
                return oldHeaderItem.getText().equals(newHeaderItem.getText());
            }
            if (oldItem instanceof VoiceDisplayObject && newItem instanceof VoiceDisplayObject) {
                VoiceDisplayObject oldVoiceItem = (VoiceDisplayObject) oldList.get(oldPos);
                VoiceDisplayObject newVoiceItem = (VoiceDisplayObject) newList.get(newPos);
                // Matching by id turns a selection change into an update of the same row: id "a"
                // with isSelected false, then true, is one change, not a removal plus an
                // insertion.
                return oldVoiceItem.id.equals(newVoiceItem.id);
            }
            return false;
        }

        @Override
        public boolean areContentsTheSame(final int oldPos, final int newPos) {
            VoiceSelectDisplayObject oldVoice = oldList.get(oldPos);
            VoiceSelectDisplayObject newVoice = newList.get(newPos);
            // Uses each display object's equals; for voices that compares name, id and isSelected,
            // so flipping the selection rebinds the row.
            return oldVoice.equals(newVoice);
        }
    }

    /**
     * Declared non-static so its click listener can reach the adapter's voiceClickedSubject.
     */
    public class VoiceViewHolder extends RecyclerView.ViewHolder {
        private View voiceButtonHolder;
        private RadioButton voiceButton;

        public VoiceViewHolder(final View itemView) {
            super(itemView);
            voiceButton = itemView.findViewById(se.synenia.media.reader.R.id.item_radio_button);
            voiceButtonHolder = itemView.findViewById(se.synenia.media.reader.R.id.item_radio_button_holder);
        }

        public static void bindVoiceHolder(final VoiceViewHolder holder, final VoiceDisplayObject voiceItem) {
            holder.bind(voiceItem);
        }

        private void bind(final VoiceDisplayObject voiceItem) {
            voiceButton.setText(voiceItem.name);
            voiceButton.setChecked(voiceItem.isSelected);
            // The listener is replaced on every bind, so a recycled row emits the id of the item
            // currently bound to it, not the one it showed before.
            voiceButton.setOnClickListener(v -> voiceClickedSubject.onNext(voiceItem.id));
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView headerText;

        public HeaderViewHolder(final View itemView) {
            super(itemView);
            headerText = itemView.findViewById(se.synenia.media.reader.R.id.item_text);
        }

        public static void bindHeaderHolder(final HeaderViewHolder holder, final HeaderDisplayObject headerItem) {
            holder.bind(headerItem);
        }

        private void bind(final HeaderDisplayObject headerItem) {
            headerText.setText(headerItem.getText());
        }
    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        private RadioButton loadingText;

        public LoadingViewHolder(final View itemView) {
            super(itemView);
            loadingText = itemView.findViewById(se.synenia.media.reader.R.id.item_loading_text);
        }

        public static void bindLoadingHolder(final LoadingViewHolder holder, final String message) {
            holder.bind(message);
        }

        private void bind(final String message) {
            loadingText.setText(message);
        }
    }
}
