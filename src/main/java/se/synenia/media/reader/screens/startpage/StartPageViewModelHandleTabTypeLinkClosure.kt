/*
 * Rx mapping function that extracts the tab page list from a successful start page model, so a tab
 * type link can be resolved against the loaded tabs.
 */
package se.synenia.media.reader.screens.startpage

import io.reactivex.rxjava3.functions.Function
import se.synenia.media.reader.screens.startpage.model.TabPage

internal object StartPageViewModelHandleTabTypeLinkClosure : Function<StartPageModel.Success, List<TabPage>> {

    override fun apply(startPageModel: StartPageModel.Success): List<TabPage> =
        startPageModel.tabPagesModel.tabPages

}
