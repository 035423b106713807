package se.synenia.prenly.domain.model.archive

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What a box on a replica page stands for. */
sealed interface ReplicaPageBoxType : Parcelable {

    /** The area of an article (or of one of its child articles) on the page. */
    @Parcelize
    data class Article(val articleId: Int, val subArticleId: Int? = null) : ReplicaPageBoxType

    /** A link on the page; [id] is the link's public reference, reported with it. */
    @Parcelize
    data class Url(val url: String, val id: String? = null) : ReplicaPageBoxType

    /** A word found by an archive search. */
    @Parcelize
    data class SearchWord(val word: String) : ReplicaPageBoxType

    /** Any other search hit. */
    @Parcelize
    data class SearchHit(val type: String?) : ReplicaPageBoxType
}
