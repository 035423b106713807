package se.synenia.media.reader.screens.startpage

import io.reactivex.rxjava3.functions.Function as SY

internal object StartPageViewModelStartPageViewUpdatedFlowClosure2 : SY<Any, Boolean> {
    override fun apply(input: Any) = true
}
