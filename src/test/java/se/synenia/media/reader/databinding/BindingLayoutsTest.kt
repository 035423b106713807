/*
 * Inflates every generated view binding found in two databinding packages on the test classpath
 * with a themed inflater. It then checks that bind reports a missing required view by its resource
 * name.
 */
package se.synenia.media.reader.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import se.synenia.media.reader.R
import androidx.viewbinding.ViewBinding

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class BindingLayoutsTest {

    /**
     * The app theme wraps the context so that theme attributes in the layouts resolve during
     * inflation.
     */
    private val inflater =
        LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_App_Prenly))

    @Test
    fun everyBindingInTheBuildInflatesItsLayoutAndFindsItsViews() {
        // Lists the class files ending in Binding.class in each directory and turns the paths into
        // class names. This reads them through java.io.File, so the directories must be plain
        // folders on the classpath.
        val bindings = listOf("se/synenia/media/reader/databinding", "se/synenia/media/reader/consentmanagement/databinding")
            .flatMap { dir ->
                java.io.File(javaClass.classLoader!!.getResource(dir)!!.toURI()).list()!!
                    .filter { it.endsWith("Binding.class") }
                    .map { dir.replace('/', '.') + "." + it.removeSuffix(".class") }
            }
        // Guards against an empty scan, which would let the loop pass without checking anything.
        assertTrue(bindings.isNotEmpty())
        for (name in bindings) {
            // Each binding's static inflate(LayoutInflater) is called by reflection with a null
            // receiver.
            val binding = Class.forName(name, true, javaClass.classLoader)
                .getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as ViewBinding
            assertNotNull(name, binding.root)
        }
        // Also checks that the archive issue layout's root carries the id root.
        val issue = ItemArchiveIssueBinding.inflate(inflater)
        assertEquals(R.id.root, issue.root.id)
    }

    @Test
    fun aLayoutWithoutTheBindingsViewsIsReportedByTheMissingIdsName() {
        // The loading item's root has no retry button, so binding it as a retry item must fail.
        val loading = ItemArchiveLoadingBinding.inflate(inflater).getRoot()
        try {
            ItemArchiveRetryBinding.bind(loading)
            fail()
        } catch (e: NullPointerException) {
            // The message gives the missing id's full resource name, package included.
            assertEquals("Missing required view with ID: se.synenia.media.reader:id/retry_button", e.message)
        }
    }
}
