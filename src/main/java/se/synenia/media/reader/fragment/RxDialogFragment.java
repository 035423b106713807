/*
 * Abstract dialog fragment base that gives each instance a ScopeHolder bound at construction.
 */
package se.synenia.media.reader.fragment;

import androidx.fragment.app.DialogFragment;

import unnamed.ScopeHolder;

public abstract class RxDialogFragment extends DialogFragment {
    protected ScopeHolder scope = ScopeHolder.bind(this);
}
