/*
 * Shows a static text block (header, body and separator) styled from TextStartPageComponentParams,
 * inside a placeholder container whose image depends on device class and orientation. create
 * stores the context, inflates the container and sets the placeholder. Then setupContent inflates
 * the text layout, marks the component finished, hides the placeholder and inserts the text at the
 * front. Because the content is all local, the component finishes during create itself; its
 * state-saving and teardown hooks are empty.
 */
package se.synenia.media.reader.widget.startpage;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import se.synenia.media.reader.R;
import se.synenia.media.reader.databinding.StartPageComponentPlaceholderViewBinding;
import se.synenia.media.reader.databinding.StartPageComponentTextBinding;
import se.synenia.media.reader.event.OrientationChangedEvent;
import se.synenia.media.reader.utils.ColorMapperKt;
import se.synenia.prenly.domain.model.startpage.TextStartPageComponentParams;

import unnamed.BoolResources;
import androidx.appcompat.content.res.AppCompatResources;
import unnamed.TypefaceLoader;
import unnamed.DrawableTinter;

public class TextStartPageComponent extends StartPageProgressComponent {
    private static final String TAG = "TextStartPageComponent";

    private final TextStartPageComponentParams params;
    /**
     * Null until create. setupContent returns early while it is unset.
     */
    private Context context = null;
    private StartPageComponentPlaceholderViewBinding viewBinding = null;

    public TextStartPageComponent(TextStartPageComponentParams params) {
        this.params = params;
    }

    /**
     * Picks one of four drawables from the tablet flag and the orientation. For example, a phone
     * in landscape gets text_component_phone_landscape. Needs context to be set.
     */
    @Nullable
    private Drawable getPlaceholder() {
        Resources resources = context.getResources();
        @DrawableRes int placeholderResourceId;
        if (resources.getBoolean(BoolResources.isTablet)) {
            placeholderResourceId = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    ? R.drawable.text_component_tablet_landscape
                    : R.drawable.text_component_tablet_portrait;
        } else {
            placeholderResourceId = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    ? R.drawable.text_component_phone_landscape
                    : R.drawable.text_component_phone_portrait;
        }
        return AppCompatResources.getDrawable(context, placeholderResourceId);
    }

    @Override
    public View create(
            Context context,
            ViewGroup parentView,
            StartPageView startPageView,
            Bundle savedInstanceState,
            String keyPrefix
    ) {
        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Not attached here; the returned root is added to the parent by the caller.
        viewBinding = StartPageComponentPlaceholderViewBinding.inflate(layoutInflater, parentView, false);
        viewBinding.placeholderImageview.setImageDrawable(getPlaceholder());
        setupContent();

        return viewBinding.getRoot();
    }

    @Override
    public boolean shouldAddToScrollView() {
        return true;
    }

    @Override
    public void hidePlaceholder() {
        // Before create there is no binding to hide.
        if (viewBinding == null) {
            return;
        }
        ImageView placeholderImageView = viewBinding.placeholderImageview;
        // The check makes repeated calls cheap once the placeholder is gone.
        if (placeholderImageView.getVisibility() != View.GONE) {
            placeholderImageView.setImageDrawable(null);
            placeholderImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void invalidate() {
    }

    @Override
    public void onDestroyEntry() {
    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, String keyPrefix) {
    }

    /**
     * Swaps the placeholder drawable to match the new orientation; it needs create to have run,
     * since viewBinding is read without a null check.
     */
    public void onEventMainThread(final OrientationChangedEvent event) {
        viewBinding.placeholderImageview.setImageDrawable(getPlaceholder());
    }

    @Override
    public void setupContent() {
        if (context == null) {
            return;
        }
        // The container is passed only for layout params; the text view is attached further down
        // at a chosen index.
        StartPageComponentTextBinding textBinding = StartPageComponentTextBinding.inflate(
                LayoutInflater.from(context),
                viewBinding.getRoot(),
                false
        );
        textBinding.getRoot().setBackground(new ColorDrawable(ColorMapperKt.getParsedBackgroundColor(params, context)));
        textBinding.headerTextView.setText(params.getHeader());
        textBinding.headerTextView.setTextColor(ColorMapperKt.getParsedTextColorHeader(params, context));
        textBinding.headerTextView.setTypeface(TypefaceLoader.getRegularTypeface(context));
        textBinding.bodyTextView.setText(params.getBody());
        textBinding.bodyTextView.setTextColor(ColorMapperKt.getParsedTextColorBody(params, context));
        textBinding.bodyTextView.setTypeface(TypefaceLoader.getRegularTypeface(context));
        @Nullable Drawable separatorDrawable = AppCompatResources.getDrawable(context, R.drawable.start_page_component_text_separator);
        // The separator is tinted only when the drawable loads; otherwise the separator gets a
        // null background.
        if (separatorDrawable != null) {
            DrawableTinter.tint(separatorDrawable, ColorMapperKt.getParsedSeparatorColor(params, context));
        }
        textBinding.separator.setBackground(separatorDrawable);

        // The component is marked finished before the placeholder is hidden and the text is added.
        setFinished(true);

        hidePlaceholder();
        // Index 0 places the text ahead of the (now hidden) placeholder image in the container.
        viewBinding.getRoot().addView(textBinding.getRoot(), 0);
    }
}
