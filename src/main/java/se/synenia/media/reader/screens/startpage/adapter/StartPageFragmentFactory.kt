/*
 * Turns a TabPage into the fragment shown for its type. Fragments that draw their own top bar get
 * parameters built from the page's name and two colours. The when has no else, so it needs a
 * branch for every TabPageType. Most branches also attach the adapter's scroll listener, some
 * through a setter method and some through a property.
 */
package se.synenia.media.reader.screens.startpage.adapter

import androidx.fragment.app.Fragment
import se.synenia.media.reader.fragment.TopBarFragment
import se.synenia.media.reader.fragment.WebFragment
import se.synenia.media.reader.screens.archive.ArchiveFragment
import se.synenia.media.reader.screens.mycontent.MyContentFragment
import se.synenia.media.reader.screens.podcastbrowserpage.PodcastBrowserPageFragment
import se.synenia.media.reader.screens.settings.SettingsFragment
import se.synenia.media.reader.screens.startpage.StartPageFragment
import se.synenia.media.reader.screens.startpage.model.TabPage
import se.synenia.media.reader.screens.startpage.model.TabPage.TabPageType.ARCHIVE
import se.synenia.media.reader.screens.startpage.model.TabPage.TabPageType.CUSTOM
import se.synenia.media.reader.screens.startpage.model.TabPage.TabPageType.MY_CONTENT
import se.synenia.media.reader.screens.startpage.model.TabPage.TabPageType.PODCASTS
import se.synenia.media.reader.screens.startpage.model.TabPage.TabPageType.SETTINGS
import se.synenia.media.reader.screens.startpage.model.TabPage.TabPageType.START
import se.synenia.media.reader.screens.startpage.model.TabPage.TabPageType.TITLE_PAGE
import se.synenia.media.reader.screens.titlesoverview.TitlesOverviewFragment

object StartPageFragmentFactory {
    /**
     * Packs the page name, the background colour and then the text colour, in the order
     * TopBarParameters takes them.
     */
    private fun topBarParameters(tabPage: TabPage): TopBarFragment.TopBarParameters =
        TopBarFragment.TopBarParameters(
            tabPage.name,
            tabPage.topBarBackgroundColor,
            tabPage.topBarTextColor,
        )

    /**
     * StartPageAdapter.createFragment calls this for each position in range. Every call builds a
     * new instance, so the listener must be attached here each time.
     */
    fun startPageFragmentForTabPage(
        tabPage: TabPage,
        onStarPageFragmentContentScrolled: StartPageAdapter.OnStarPageFragmentContentScrolled
    ): Fragment =
        when (tabPage.type) {
            START ->
                StartPageFragment
                    .newInstance()
                    .apply { setOnContentScrolledListener(onStarPageFragmentContentScrolled) }
            ARCHIVE ->
                ArchiveFragment
                    .newInstance(topBarParameters(tabPage))
                    .apply { setOnContentScrolledListener(onStarPageFragmentContentScrolled) }

            MY_CONTENT ->
                MyContentFragment
                    .newInstance(topBarParameters(tabPage))
                    .apply { onContentScrolledListener = onStarPageFragmentContentScrolled }

            // Takes only the page name, not top bar parameters, yet still reports scrolling.
            TITLE_PAGE ->
                TitlesOverviewFragment
                    .newInstance(tabPage.name)
                    .apply { onContentScrolledListener = onStarPageFragmentContentScrolled }

            // This is the only branch that attaches no scroll listener, so scrolling on this page
            // never reaches the adapter's callback.
            PODCASTS -> PodcastBrowserPageFragment.newInstance(tabPage.name)

            SETTINGS ->
                SettingsFragment
                    .newInstance(topBarParameters(tabPage))
                    .apply { onContentScrolledListener = onStarPageFragmentContentScrolled }

            // A custom page without customTabProperties still opens, using
            // WebFragment.PROPERTIES_EMPTY in their place.
            CUSTOM ->
                WebFragment
                    .newInstance(
                        topBarParameters(tabPage),
                        tabPage.customTabProperties ?: WebFragment.PROPERTIES_EMPTY
                    )
                    .apply { setOnContentScrolledListener(onStarPageFragmentContentScrolled) }
        }
}
