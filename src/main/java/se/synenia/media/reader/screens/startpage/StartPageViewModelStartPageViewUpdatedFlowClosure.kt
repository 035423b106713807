package se.synenia.media.reader.screens.startpage

import se.synenia.prenly.domain.model.Title
import unnamed.SY

internal object StartPageViewModelStartPageViewUpdatedFlowClosure : SY<List<Title>, Boolean> {
    override fun apply(input: List<Title>) = true
}
