/*
 * Single-method interface whose create call returns a Fragment.
 */
package se.synenia.media.reader.screens.startpage.adapter;

import androidx.fragment.app.Fragment;

interface FragmentFactory {
    Fragment create();
}
