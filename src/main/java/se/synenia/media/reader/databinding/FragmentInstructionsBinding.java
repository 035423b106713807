/*
 * Wraps the instructions screen, whose inflated root is itself a ComposeView and has no child
 * views to look up. inflate builds it from the fragment_instructions layout, can attach it to a
 * parent, and hands it to bind, which checks for null and casts.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;

public final class FragmentInstructionsBinding implements ViewBinding {
    private final ComposeView rootView;

    /**
     * The same ComposeView as rootView.
     */
    public final ComposeView rootLayout;

    private FragmentInstructionsBinding(ComposeView composeView, ComposeView composeView2) {
        this.rootView = composeView;
        this.rootLayout = composeView2;
    }

/**
 * bind looks up no children, so this explicit check is the only thing that rejects a null view,
 * with the message "rootView".
 */
public static FragmentInstructionsBinding bind(View view) {

        if(view == null) {

            throw new NullPointerException("rootView");

        }

        // The cast requires the root to be a ComposeView. Any other type throws
        // ClassCastException.
        ComposeView composeView = (ComposeView)view;

        return new FragmentInstructionsBinding(composeView, composeView);

}

public static FragmentInstructionsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean flag) {

        View view = layoutInflater.inflate(R.layout.fragment_instructions, viewGroup, false);

        // flag set to true requires a non-null viewGroup.
        if(flag) {

            viewGroup.addView(view);

        }

        return FragmentInstructionsBinding.bind(view);

}

public static FragmentInstructionsBinding inflate(LayoutInflater layoutInflater) {

        return FragmentInstructionsBinding.inflate(layoutInflater, null, false);

}

@Override

public ComposeView getRoot() {

        return this.rootView;

}}
