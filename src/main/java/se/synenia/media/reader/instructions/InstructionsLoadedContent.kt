/*
 * Column content that passes LoadedContent a fixed list of five instruction items: replica
 * navigation, overview navigation, the article box, and the article reader's settings and list.
 */
package se.synenia.media.reader.instructions

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import se.synenia.media.reader.instructions.entity.InstructionItem

internal val InstructionsLoadedContent: @Composable ColumnScope.() -> Unit = {
    LoadedContent(
        listOf(
            InstructionItem.replicaNavigation ,
            InstructionItem.replicaOverviewNavigation ,
            InstructionItem.replicaArticleBox ,
            InstructionItem.articleReaderSettings ,
            InstructionItem.articleReaderList
        )
    )
}
