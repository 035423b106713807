package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import se.synenia.media.reader.R;

import unnamed.On1;
import unnamed.Rj1;

public final class StartPageComponentPlaceholderViewBinding implements On1 {
    public final ImageView placeholderImageview;
    private final FrameLayout rootView;

    private StartPageComponentPlaceholderViewBinding(FrameLayout frameLayout, ImageView imageView) {
        this.rootView = frameLayout;
        this.placeholderImageview = imageView;
    }

    @Override // unnamed.On1
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static StartPageComponentPlaceholderViewBinding bind(View view) {
        int id = R.id.placeholder_imageview;
        ImageView imageView = (ImageView) Rj1.E(id, view);
        if (imageView != null) {
            return new StartPageComponentPlaceholderViewBinding((FrameLayout) view, imageView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static StartPageComponentPlaceholderViewBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static StartPageComponentPlaceholderViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.start_page_component_placeholder_view, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
