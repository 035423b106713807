package se.synenia.media.reader

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.java.KoinJavaComponent
import org.robolectric.annotation.GraphicsMode
import se.synenia.prenly.domain.model.FavoriteTransferList
import se.synenia.prenly.domain.model.Repository

/** A favourite kept on the device before the login: after the login the app asks to save it to the account, and Yes has the server hold it for the user. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TransferFavouritesTest : HostedProgramCase() {
    @Test
    fun aDeviceFavouriteMovesToTheAccountAfterTheLogin() {
        val host = ReaderDriver()
        host.launchPastFirstRun()
        host.execute("tap Titles")
        host.textsOnceShown("Coast Weekly", 20_000)
        host.execute("tap Coast Weekly")
        host.textsOnceShown("Add to favourites", 20_000)
        host.execute("tap Add to favourites")
        host.textsOnceShown("Remove from favourites", 20_000)
        host.execute("back")
        // The favourite above was made while logged out, so it is kept on the device until this
        // login.
        host.logInFromSettings("reader", "reader-pass")
        val question = host.textsOnceShown("Save favourites", 20_000)
        assertTrue(question.toString(), question.contains("You have 1 favourites on this device. Do you want to save them to your account?"))
        host.execute("tap Yes")
        // the server's lists: the device's favourites (none left) and the user's
        fun lists() = KoinJavaComponent.get<Repository>(Repository::class.java).requestTitleTransferList().blockingFirst().data
        // The user's list holds title 2, the one made a favourite, and the device's list is empty.
        host.waitUntil { lists() == FavoriteTransferList(emptyList(), listOf(2)) }
        assertEquals(FavoriteTransferList(emptyList(), listOf(2)), lists())
    }
}
