/*
 * Default item animator with change animations off, so changed items update without cross-fading.
 */
package se.synenia.media.reader.screens.adapter

import androidx.recyclerview.widget.DefaultItemAnimator

class PreviewItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}
