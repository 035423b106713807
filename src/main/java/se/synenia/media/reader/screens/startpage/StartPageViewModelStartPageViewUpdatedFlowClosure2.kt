package se.synenia.media.reader.screens.startpage

import unnamed.SY

internal object StartPageViewModelStartPageViewUpdatedFlowClosure2 : SY<Any, Boolean> {
    override fun apply(input: Any) = true
}
