/*
 * Supplies the launch flow's step lists by resolving each step from Koin: the default list for a
 * full launch, and a one-step list that holds only the start page step for a flow that had already
 * finished.
 */
package se.synenia.media.reader.launchflow

import org.koin.core.annotation.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import se.synenia.media.reader.launchflow.steps.CacheAppConfigurationStep
import se.synenia.media.reader.launchflow.steps.CustomStringsStep
import se.synenia.media.reader.launchflow.steps.ForceLoginStep
import se.synenia.media.reader.launchflow.steps.ShowCmpIntroStep
import se.synenia.media.reader.launchflow.steps.ShowSplashStep
import se.synenia.media.reader.launchflow.steps.ShowStartPageStep
import se.synenia.media.reader.launchflow.steps.Step

@Single(binds = [LaunchFlowFactory::class])
class LaunchFlowFactory : KoinComponent {

   /**
    * The list order is the order in which the steps run, from the splash through to the start
    * page.
    */
   fun buildDefaultLaunchFlowSteps(): List<Step> =
      listOf(
         get<ShowSplashStep>(),
         get<CacheAppConfigurationStep>(),
         get<CustomStringsStep>(),
         get<ShowCmpIntroStep>(),
         get<ForceLoginStep>(),
         get<ShowStartPageStep>(),
      )

   fun buildFinishedLaunchFlowSteps(): List<Step> =
      listOf(
         get<ShowStartPageStep>()
      )
}
