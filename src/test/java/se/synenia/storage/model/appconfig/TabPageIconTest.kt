/*
 * Decodes a TabPage with kotlinx.serialization to check how icon names map. A name with the
 * custom- prefix becomes Custom, carrying the predefined icon named by the rest of the name or
 * UNKNOWN if there is none. Any other unknown name becomes Predefined.UNKNOWN. A round trip checks
 * that encoding writes icons back as their names.
 */
package se.synenia.storage.model.appconfig

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

class TabPageIconTest {

    private val json = Json { ignoreUnknownKeys = true }

    private fun icon(name: String): TabPage.Icon =
        json.decodeFromString(TabPage.serializer(), """{"type":"start","icon":"$name"}""").icon

    @Test
    fun customIconFallsBackToThePredefinedIconItNames() {
        assertEquals(TabPage.Icon.Custom("custom-bookmark", TabPage.Icon.Predefined.BOOKMARK), icon("custom-bookmark"))
        assertEquals(TabPage.Icon.Custom("custom-nothing", TabPage.Icon.Predefined.UNKNOWN), icon("custom-nothing"))
    }

    @Test
    fun unknownIconNameIsUnknownAndIconsWriteBackAsTheirNames() {
        assertEquals(TabPage.Icon.Predefined.UNKNOWN, icon("no-such-icon"))
        val page = TabPage(TabPage.TabPageType.SETTINGS, TabPage.Icon.Custom("custom-clock", TabPage.Icon.Predefined.CLOCK))
        // Encoding and then decoding must give an equal page, including Custom's predefined
        // fallback.
        assertEquals(page, json.decodeFromString(TabPage.serializer(), json.encodeToString(TabPage.serializer(), page)))
    }
}
