/*
 * Launch step: if the app variant config enables instructions, it emits the Instructions step and
 * returns true. Otherwise it returns false.
 */
package se.synenia.media.reader.screens.startpage

internal class StartPageViewModelInitLaunchFlowClosure1x1(
    private val model: StartPageViewModel,
) : suspend () -> Boolean {

    override suspend fun invoke(): Boolean = if (model.appVariantConfig.showInstructions) {
        model._launchFlowSteps.emit(StartPageLaunchStep.Instructions)
        true
    } else {
        false
    }
}
