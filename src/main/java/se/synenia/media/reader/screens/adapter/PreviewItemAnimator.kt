package se.synenia.media.reader.screens.adapter

import unnamed.DefaultItemAnimator

class PreviewItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}
