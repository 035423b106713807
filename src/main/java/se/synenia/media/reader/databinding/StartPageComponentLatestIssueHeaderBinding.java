package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import se.synenia.media.reader.R;
import se.synenia.media.reader.widget.AutoResizeTextView;

import unnamed.On1;
import unnamed.Rj1;

public final class StartPageComponentLatestIssueHeaderBinding implements On1 {
    public final ImageView backgroundImage;
    public final View backgroundOverlay;
    public final View cornerDownloadBackground;
    public final AutoResizeTextView descriptionText;
    public final ImageView downloadIssueButton;
    public final ProgressBar downloadProgressBar;
    public final ConstraintLayout headerContainer;
    public final RelativeLayout headerInfoContainer;
    public final TextView infoText;
    public final ImageView issueRemoveDownload;
    public final TextView readButton;
    private final RelativeLayout rootView;
    public final ImageView thumbnailImage;
    public final AutoResizeTextView titleText;

    private StartPageComponentLatestIssueHeaderBinding(RelativeLayout relativeLayout, ImageView imageView, View view, View view2, AutoResizeTextView autoResizeTextView, ImageView imageView2, ProgressBar progressBar, ConstraintLayout constraintLayout, RelativeLayout relativeLayout2, TextView textView, ImageView imageView3, TextView textView2, ImageView imageView4, AutoResizeTextView autoResizeTextView2) {
        this.rootView = relativeLayout;
        this.backgroundImage = imageView;
        this.backgroundOverlay = view;
        this.cornerDownloadBackground = view2;
        this.descriptionText = autoResizeTextView;
        this.downloadIssueButton = imageView2;
        this.downloadProgressBar = progressBar;
        this.headerContainer = constraintLayout;
        this.headerInfoContainer = relativeLayout2;
        this.infoText = textView;
        this.issueRemoveDownload = imageView3;
        this.readButton = textView2;
        this.thumbnailImage = imageView4;
        this.titleText = autoResizeTextView2;
    }

    @Override // unnamed.On1
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static StartPageComponentLatestIssueHeaderBinding bind(View view) {
        int id = R.id.background_image;
        ImageView imageView = (ImageView) Rj1.E(id, view);
        if (imageView != null) {
            id = R.id.background_overlay;
            View overlayView = Rj1.E(id, view);
            if (overlayView != null) {
                id = R.id.corner_download_background;
                View cornerView = Rj1.E(id, view);
                if (cornerView != null) {
                    id = R.id.description_text;
                    AutoResizeTextView autoResizeTextView = (AutoResizeTextView) Rj1.E(id, view);
                    if (autoResizeTextView != null) {
                        id = R.id.download_issue_button;
                        ImageView imageView2 = (ImageView) Rj1.E(id, view);
                        if (imageView2 != null) {
                            id = R.id.download_progress_bar;
                            ProgressBar progressBar = (ProgressBar) Rj1.E(id, view);
                            if (progressBar != null) {
                                id = R.id.header_container;
                                ConstraintLayout constraintLayout = (ConstraintLayout) Rj1.E(id, view);
                                if (constraintLayout != null) {
                                    id = R.id.header_info_container;
                                    RelativeLayout relativeLayout = (RelativeLayout) Rj1.E(id, view);
                                    if (relativeLayout != null) {
                                        id = R.id.info_text;
                                        TextView textView = (TextView) Rj1.E(id, view);
                                        if (textView != null) {
                                            id = R.id.issue_remove_download;
                                            ImageView imageView3 = (ImageView) Rj1.E(id, view);
                                            if (imageView3 != null) {
                                                id = R.id.read_button;
                                                TextView textView2 = (TextView) Rj1.E(id, view);
                                                if (textView2 != null) {
                                                    id = R.id.thumbnail_image;
                                                    ImageView imageView4 = (ImageView) Rj1.E(id, view);
                                                    if (imageView4 != null) {
                                                        id = R.id.title_text;
                                                        AutoResizeTextView autoResizeTextView2 = (AutoResizeTextView) Rj1.E(id, view);
                                                        if (autoResizeTextView2 != null) {
                                                            return new StartPageComponentLatestIssueHeaderBinding((RelativeLayout) view, imageView, overlayView, cornerView, autoResizeTextView, imageView2, progressBar, constraintLayout, relativeLayout, textView, imageView3, textView2, imageView4, autoResizeTextView2);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static StartPageComponentLatestIssueHeaderBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static StartPageComponentLatestIssueHeaderBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.start_page_component_latest_issue_header, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
