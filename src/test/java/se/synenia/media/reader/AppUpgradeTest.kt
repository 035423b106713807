package se.synenia.media.reader

import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * App upgrades through Play's in-app updates (Play's fake in place of the Play Store, which is absent here): the start page
 * offers a flexible update and installs it once downloaded; once the server deprecates the app's version, the force-upgrade
 * screen takes over and starts the immediate update.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppUpgradeTest : HostedProgramCase() {
    @Test
    fun theStartPageOffersAFlexibleUpdateAndADeprecatedVersionGetsTheImmediateUpdate() {
        val play = FakeAppUpdateManager(RuntimeEnvironment.getApplication())
        // Overrides the app's update manager so it talks to Play's fake.
        loadKoinModules(module { single<AppUpdateManager> { play } })
        play.setUpdateAvailable(2024060191, AppUpdateType.FLEXIBLE)
        val host = ReaderDriver()
        host.launchPastFirstRun()
        // waitUntil returns false on timeout, so its result is asserted.
        assertTrue(host.waitUntil { play.isConfirmationDialogVisible })
        play.userAcceptsUpdate()
        play.downloadStarts()
        play.downloadCompletes()
        assertTrue(host.waitUntil { play.isInstallSplashScreenVisible })
        // The flexible update is finished before the immediate one is offered.
        play.installCompletes()

        play.setUpdateAvailable(2024060192, AppUpdateType.IMMEDIATE)
        // Cleared in finally so later tests in the same JVM don't run with a deprecated version.
        System.setProperty("contentserver.minimumAppVersion", "13.0")
        try {
            host.execute("tap Titles")
            assertTrue(host.waitUntil { play.isImmediateFlowVisible })
        } finally {
            System.clearProperty("contentserver.minimumAppVersion")
        }
    }
}
