/*
 * Wraps the SharedPreferences file "rx-test" in RxPreferences and checks typed preference objects
 * against the raw preferences. Each test gets a preference by key and default, writes through
 * value, and reads back through value, the raw SharedPreferences, or asObservable.
 */
package se.synenia.media.reader.utils.rxpreferences

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** How preference values are kept, defaulted and streamed. */
@RunWith(RobolectricTestRunner::class)
class RxPreferencesTest {

    private val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("rx-test", Context.MODE_PRIVATE)
    private val rxPreferences = RxPreferences(preferences)

    @Test
    fun anIntegerSetIsStoredAsStringsAndReadBack() {
        val favourites = rxPreferences.getIntegerSet("favorite_titles", emptySet())

        // setOf(3, 11) is written as the string set {"3", "11"}, and reading value converts it
        // back to integers.
        favourites.value = setOf(3, 11)

        assertEquals(setOf("3", "11"), preferences.getStringSet("favorite_titles", null))
        assertEquals(setOf(3, 11), favourites.value)
    }

    @Test
    fun settingNullRemovesTheValueSoTheDefaultIsReadAgain() {
        val userTitle = rxPreferences.getInt("UserSelectedTitle", -1)
        userTitle.value = 7

        // Setting null removes the key, so value falls back to the default -1 rather than keeping
        // 7.
        userTitle.value = null

        assertEquals(-1, userTitle.value)
    }

    @Test
    fun theStreamStartsWithTheCurrentValueAndFollowsChangesOfItsKeyOnly() {
        val flag = rxPreferences.getBoolean("show_transfer_favorites", false)
        val other = rxPreferences.getInt("other", 0)
        // test() subscribes at once and records false, the current value. The write to "other"
        // adds nothing. Setting the flag adds true, so exactly false then true are seen.
        val seen = flag.asObservable().test()

        other.value = 5
        flag.value = true

        seen.assertValues(false, true)
        seen.dispose()
    }
}
