package se.synenia.media.reader

import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/** An article of the start page: after the login it asks for, the article reader shows the article's document. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ArticleReaderTest : HostedProgramCase() {
    @Test
    fun anArticleOfTheStartPageOpensInTheArticleReader() {
        val host = ReaderDriver()
        host.launchPastFirstRun()
        host.openLoggedIn("Harbour bridge opens after two years")
        // Waits for one paragraph to show before checking that another is there too.
        val texts = host.textsOnceShown("Hundreds of cyclists crossed the harbour bridge in the first hour.", 20_000)
        assertTrue(texts.toString(), texts.contains("The new harbour bridge opened to traffic on Friday morning."))
    }
}
