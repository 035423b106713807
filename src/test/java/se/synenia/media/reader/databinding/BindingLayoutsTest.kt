package se.synenia.media.reader.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import se.synenia.media.reader.R
import se.synenia.media.reader.consentmanagement.databinding.DialogCmpPrenlyIntroBinding
import se.synenia.media.reader.consentmanagement.databinding.DialogCmpPrenlySettingsBinding
import se.synenia.media.reader.consentmanagement.databinding.ItemCmpPrenlySettingBinding

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class BindingLayoutsTest {

    private val inflater =
        LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_App_Prenly))

    @Test
    fun everyBindingInTheBuildInflatesItsLayoutAndFindsItsViews() {
        FragmentWebBinding.inflate(inflater)
        ItemArchiveArticleBinding.inflate(inflater)
        ItemArchiveHeaderBinding.inflate(inflater)
        val issue = ItemArchiveIssueBinding.inflate(inflater)
        ItemArchiveLoadingBinding.inflate(inflater)
        ItemArchiveReplicaBinding.inflate(inflater)
        ItemArchiveRetryBinding.inflate(inflater)
        ItemArchiveUnknownBinding.inflate(inflater)
        ItemArticleListSelectableBackgroundBinding.inflate(inflater)
        DialogCmpPrenlyIntroBinding.inflate(inflater)
        DialogCmpPrenlySettingsBinding.inflate(inflater)
        ItemCmpPrenlySettingBinding.inflate(inflater)

        assertSame(issue.getRoot(), issue.root)
        assertEquals(R.id.root, issue.root.id)
    }

    @Test
    fun aLayoutWithoutTheBindingsViewsIsReportedByTheMissingIdsName() {
        val loading = ItemArchiveLoadingBinding.inflate(inflater).getRoot()
        try {
            ItemArchiveRetryBinding.bind(loading)
            fail()
        } catch (e: NullPointerException) {
            assertEquals("Missing required view with ID: se.synenia.media.reader:id/retry_button", e.message)
        }
    }
}
