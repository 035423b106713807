/*
 * Holds one instruction page: a title, body text and an image. The title and text can each come
 * from a string resource id or from a literal string, with 0 and null meaning unset. The companion
 * offers ready-made pages for the reader's help topics, built from resource ids alone.
 */
package se.synenia.media.reader.instructions.entity

import se.synenia.media.reader.base.R

/**
 * Every field has a default, so a page can be built from resources alone or from literal strings
 * alone.
 */
data class InstructionItem(
    val titleResId: Int = 0,
    val titleValue: String? = null,
    val textResId: Int = 0,
    val textValue: String? = null,
    val imageResId: Int = 0
) {
    /**
     * Each preset is a getter, so every access builds a new item; as a data class, two reads still
     * compare equal.
     */
    companion object {
        /**
         * The first argument is positional and lands in titleResId. Strings come from the base
         * module R imported above, and images come from the app module R.
         */
        val replicaOverviewNavigation get() = InstructionItem(
            R.string.help_title_replica_overview,
            textResId = R.string.help_description_replica_overview,
            imageResId = se.synenia.media.reader.R.drawable.help_overview_paper_view
        )

        val replicaNavigation get() = InstructionItem(
            R.string.help_title_replica_navigation,
            textResId = R.string.help_description_replica_navigation,
            imageResId = se.synenia.media.reader.R.drawable.help_navigate_paper_view
        )

        val replicaArticleBox get() = InstructionItem(
            R.string.help_title_adapted_reading,
            textResId = R.string.help_description_adapted_reading,
            imageResId = se.synenia.media.reader.R.drawable.help_adapted_reading
        )

        val articleReaderList get() = InstructionItem(
            R.string.help_title_article_list,
            textResId = R.string.help_description_article_list,
            imageResId = se.synenia.media.reader.R.drawable.help_article_list
        )

        val articleReaderSettings get() = InstructionItem(
            R.string.help_title_text_settings,
            textResId = R.string.help_description_text_settings,
            imageResId = se.synenia.media.reader.R.drawable.help_text_settings
        )

        val publicationDownload get() = InstructionItem(
            R.string.help_title_available_offline,
            textResId = R.string.help_description_available_offline,
            imageResId = se.synenia.media.reader.R.drawable.help_saved_offline
        )

        val archiveSearch get() = InstructionItem(
            R.string.help_title_search,
            textResId = R.string.help_description_search,
            imageResId = se.synenia.media.reader.R.drawable.help_search
        )
    }
}
