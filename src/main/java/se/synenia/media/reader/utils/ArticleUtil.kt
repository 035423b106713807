/*
 * Turns an article's JSON document into a flat list of DocumentFragment objects and caches that
 * list per article id in the injected storage. validate checks the document against a schema file
 * and returns depth-tagged items. generateFragments walks those items and gives each one to the
 * first factory that accepts it. Items at deeper depths are nested into the nearest open
 * container, one audio control may be inserted, and the fragments of "part" child articles are
 * appended. The public getters all go through getFragments, which generates and stores the list
 * only on a cache miss.
 */
package se.synenia.media.reader.utils

import android.content.Context

import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import se.synenia.media.reader.model.articlereader.DocumentFragment
import se.synenia.media.reader.model.articlereader.FragmentAudioControl
import se.synenia.media.reader.model.articlereader.FragmentBox
import se.synenia.media.reader.model.articlereader.FragmentContainer
import se.synenia.media.reader.model.articlereader.FragmentImageContainer
import se.synenia.media.reader.model.articlereader.FragmentImageReference
import se.synenia.media.reader.model.articlereader.FragmentMediaContainer
import se.synenia.media.reader.model.articlereader.FragmentReference
import se.synenia.media.reader.model.articlereader.FragmentText
import se.synenia.media.reader.model.articlereader.FragmentVideoContainer
import se.synenia.media.reader.model.articlereader.FragmentVideoReference
import se.synenia.media.reader.model.articlereader.ParagraphType
import se.synenia.media.reader.model.articlereader.Presentation
import se.synenia.media.reader.utils.serialization.getDefaultJson
import se.synenia.prenly.domain.model.Article
import se.synenia.prenly.domain.model.Issue

import unnamed.AnySerializer
import unnamed.LogHolder
import unnamed.ValidationException
import unnamed.ValidationResult
import unnamed.Validator

object ArticleUtil : KoinComponent {

    /**
     * Keyed by article id; getFragments treats a null or empty stored list as a miss, so an
     * article that yields no fragments is regenerated on every call.
     */
    private val articleFragmentStorage: ArticleFragmentStorage by inject()

    /**
     * Returns false when no container is open or the container's addFragment returns false; the
     * caller then adds the fragment to the top-level list instead.
     */
    private fun addToContainer(container: FragmentContainer?, fragment: DocumentFragment): Boolean {
        return container?.addFragment(fragment) ?: false
    }

    /**
     * Drops every container at currentDepth or deeper, so a container registered at depth 2 is
     * forgotten once the walk returns to depth 2 or 1.
     */
    private fun cleanupContainers(
        containers: MutableMap<Int, FragmentContainer?>,
        currentDepth: Int
    ) {
        // The keys are copied so the map is not modified while its own key set is being iterated.
        val containersLookup = containers.keys.toList()
        val keysToRemove = mutableListOf<Int>()

        containersLookup.forEach { depth ->
            if (depth >= currentDepth) {
                keysToRemove.add(depth)
            }
        }
        keysToRemove.forEach {
            containers.remove(it)
        }
    }

    /**
     * Null or empty text, or a parse failure raising IllegalArgumentException (which kotlinx
     * SerializationException extends), gives null, which makes validate return null; other
     * exception types propagate.
     */
    private fun deserializedMap(schemaString: String?): Map<String, Any?>? {
        if (!schemaString.isNullOrEmpty()) {
            try {
                val json = Json.getDefaultJson()
                return json.decodeFromString(
                    MapSerializer(String.serializer(), AnySerializer),
                    schemaString
                )
            } catch (e: IllegalArgumentException) {
                LogHolder.log.logStackTrace()
            }
        }
        return null
    }

    private fun generateFragments(
        article: Article,
        issue: Issue,
    ): List<DocumentFragment> {
        // A missing document, unreadable schema or failed validation gives an empty list;
        // getFragments then stores that empty list, and it counts as a miss on the next call.
        val validationResult = validate(article) ?: return emptyList()

        // This map keeps track of all current "Container" fragments.
        // The index is what depth the container is at.
        // When the depth changes, containers at the current depth or deeper are dropped.
        val containers = mutableMapOf<Int, FragmentContainer?>()
        // Recomputed only when the depth changes, so consecutive items at the same depth all go
        // into the same container.
        var containingFragment: FragmentContainer? = null

        var currentDepth = 0

        // Cleared after the first insertion, so each generation inserts at most one audio control.
        var audioPresent = article.hasAudio()

        val fragments = mutableListOf<DocumentFragment>()

        // Example: a media container at depth 0 is stored as containers[0]. The next item at depth
        // 1 finds it as its containing fragment, and later depth-1 items are added into it. A
        // return to depth 0 searches from depth -1, finds nothing and removes containers[0].
        validationResult.items.forEach { item ->
            if (item.depth != currentDepth) {
                currentDepth = item.depth

                // When changing depth in arrays, check to see if it's a fragment sibling or not.
                // If the current depth goes back to 0, or lower than the depth of the current media container,
                // new fragments should not be added to the media container.
                containingFragment = getContainingFragment(containers, currentDepth)
                cleanupContainers(containers, currentDepth)
            }

            // Items that are not maps are skipped, but the depth bookkeeping above has already run
            // for them.
            @Suppress("UNCHECKED_CAST")
            val itemMap = item.value as? Map<String, Any> ?: return@forEach

            val fragmentType = tryGet(itemMap, "fragment", "")
            val paragraphType = tryGet(itemMap, "type", "")
            // The text comes from the nested "data" map's "text" field; a missing "data" map falls
            // back to an empty map and so to empty text.
            val json = tryGet(tryGet(itemMap, "data", HashMap<String, Any>()), "text", "")

            // Only items whose key contains their own "fragment" value are turned into fragments.
            if (!item.key.contains(fragmentType)) {
                return@forEach
            }

            @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
            val readerFragment: DocumentFragment? = when {
                TextFragmentFactory.accept(
                    fragmentType,
                    paragraphType,
                    json,
                ) -> {
                    TextFragmentFactory.create(
                        paragraphType,
                        json,
                        itemMap,
                        issue,
                        article,
                        fragments.size,
                    )
                }

                ParagraphFragmentFactory.accept(
                    fragmentType,
                    paragraphType,
                    json,
                ) -> {
                    ParagraphFragmentFactory.create(
                        paragraphType,
                        json,
                        itemMap,
                        issue,
                        article,
                        fragments.size,
                    )
                }

                ContainerFragmentFactory.accept(
                    fragmentType,
                    paragraphType,
                    json,
                ) -> {
                    ContainerFragmentFactory.create(
                        paragraphType,
                        json,
                        itemMap,
                        issue,
                        article,
                        fragments.size,
                    )?.apply {
                        // Only a successfully created container is registered, under the current
                        // depth; a later container at the same depth replaces it.
                        containers[currentDepth] = this
                    }
                }

                ReferenceFragmentFactory.accept(
                    fragmentType,
                    paragraphType,
                    json,
                ) -> {
                    ReferenceFragmentFactory.create(
                        paragraphType,
                        json,
                        itemMap,
                        issue,
                        article,
                        fragments.size,
                    )

                }

                else -> null
            }

            // A fragment that went into a container is neither added at top level nor considered
            // for audio. Any other fragment that is not a media container triggers the one audio
            // control, which is placed just before it.
            readerFragment?.takeIf { !addToContainer(containingFragment, it) }?.let {
                if (audioPresent && AudioFragmentFactory.accept(
                        fragmentType,
                        paragraphType,
                        json,
                        readerFragment
                    )
                ) {
                    fragments.add(
                        AudioFragmentFactory.create(
                            paragraphType,
                            json,
                            itemMap,
                            issue,
                            article,
                            fragments.size
                        )
                    )
                    // After the audio control is added, the size has grown by one, so this
                    // overrides the index given at creation. Example: with 2 fragments present,
                    // the audio control lands at 2 and this fragment gets 3.
                    it.originalParagraphIndex = fragments.size
                    it.paragraphIndex = fragments.size
                    audioPresent = false
                }

                fragments.add(it)
            }
        }

        // Append the child articles of type "part", each fragment wrapped in a box
        val cardArticles =
            issue.getChildArticles(article.id) { "part" == it.type }.sortedBy { it.id }
        cardArticles.forEach { cardArticle ->
            val cardFragments = getFragments(cardArticle, issue)
            cardFragments.forEachIndexed { index, cardFragment ->
                // Reassign the paragraph indexes of readable child fragments.
                if (cardFragment.isReadable) {
                    cardFragment.originalParagraphIndex = fragments.size
                    cardFragment.paragraphIndex = fragments.size
                }

                val flags = mutableSetOf<FragmentBox.Flag>()
                // A part with a single fragment gets both FirstInColumn and LastInColumn.
                if (index == 0) {
                    flags.add(FragmentBox.Flag.FirstInColumn)
                }

                if (index == cardFragments.lastIndex) {
                    flags.add(FragmentBox.Flag.LastInColumn)
                }

                fragments.add(FragmentBox(cardFragment, flags.toSet()))
            }
        }
        return fragments
    }

    /**
     * Searches only strictly shallower depths, from startAtDepth - 1 down to 0, and returns the
     * deepest registered non-null container. Example: with {0: A, 2: B}, start 3 gives B, start 2
     * gives A, and start 0 gives null.
     */
    private fun getContainingFragment(
        containers: Map<Int, FragmentContainer?>,
        startAtDepth: Int,
    ): FragmentContainer? {
        var depth = startAtDepth - 1
        while (depth >= 0) {
            containers[depth]?.apply {
                return this
            }
            depth--
        }
        return null
    }

    /**
     * A missing or null value gives defaultValue. The cast is unchecked because of type erasure,
     * so a value of another type is returned unchanged and only fails where the caller uses it as
     * T.
     */
    private fun <T> tryGet(map: Map<String, Any>, key: String, defaultValue: T): T {
        try {
            @Suppress("UNCHECKED_CAST")
            return map[key] as T? ?: return defaultValue
        } catch (e: NullPointerException) {
            return defaultValue
        }
    }

    /**
     * Uses the article name when it is not blank. Otherwise it takes the first fragment whose
     * concatenated text is non-empty, with newlines turned into spaces, and falls back to "" if
     * none has text. This path generates and caches the fragments as a side effect.
     */
    fun determineArticleTitle(
        context: Context?,
        issue: Issue,
        article: Article,
    ): String {
        var articleTitle = article.name.orEmpty()
        if (articleTitle.isNullOrBlank()) {
            val fragments = getFragments(article, issue)
            articleTitle = ""
            for (fragment in fragments) {
                val fragmentString = fragment.getConcatenatedText(context).toString()
                val fragmentStringLength = fragmentString.length
                if (fragmentStringLength > 0) {
                    articleTitle = fragmentString.replace("\n", " ")
                    break
                }
            }
        }

        return articleTitle
    }

    /**
     * Synchronized on the ArticleUtil object; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    @Synchronized
    fun getFragment(
        article: Article,
        issue: Issue,
        i: Int
    ): DocumentFragment {
        return getFragments(article, issue)[i]
    }

    // Returns a mutable copy of the stored list
    fun getFragments(
        article: Article,
        issue: Issue,
    ): MutableList<DocumentFragment> {
        // The generated list is stored first and the copy is taken afterwards, so the caller gets
        // its own list object rather than the stored one.
        return (articleFragmentStorage.get(article.id).takeIf {
            !it.isNullOrEmpty()
        } ?: generateFragments(
            article,
            issue,
        ).apply {
            articleFragmentStorage.set(article.id, this)
        }).toMutableList()
    }

    /**
     * Child articles matching isShortArticle are appended in the order getChildArticles returns
     * them. Unlike the part children in generateFragments, they are neither boxed nor re-indexed.
     */
    @Synchronized
    fun getFragmentsWithChildArticles(
        article: Article,
        issue: Issue,
    ): MutableList<DocumentFragment> {
        val fragments = mutableListOf<DocumentFragment>()
        fragments.addAll(getFragments(article, issue))

        issue.getChildArticles(article.id, Article::isShortArticle)
            .forEach { fragment ->
                fragments.addAll(getFragments(fragment, issue))
            }
        return fragments
    }

    /**
     * Counts each change from whitespace to non-whitespace, with every text view starting in the
     * whitespace state. Example: "  ab cd\n" counts 2, and words split across two text views count
     * separately.
     */
    fun getWordCount(article: Article, context: Context, issue: Issue): Int {
        // A one-element array serves as the counter updated inside the nested lambdas.
        val wordCount = intArrayOf(0)
        getFragments(article, issue).forEach { fragment ->
            fragment.forEachTextView(context) { _, spanned, _, _ ->
                val str = spanned.toString()
                var wasInWhiteSpace = true
                for (char in str) {
                    val isWhiteSpace = Character.isWhitespace(char)

                    if (wasInWhiteSpace && !isWhiteSpace) {
                        wordCount[0]++
                    }

                    wasInWhiteSpace = isWhiteSpace
                }
            }
        }

        return wordCount[0]
    }

    /**
     * Checks storage only and never generates fragments.
     */
    @Synchronized
    fun hasFragments(article: Article): Boolean {
        return articleFragmentStorage.contains(article.id)
    }

    /**
     * Returns null when the document is absent, the schema file cannot be read or parsed, or the
     * Validator throws ValidationException. generateFragments reads only the items list of the
     * result.
     */
    fun validate(article: Article): ValidationResult? {
        val json = article.document ?: return null
        val schemaString =
            FileUtility.fileGetContents(StorageUtils.getSchemaPath(article.documentSchema)) ?: return null
        val schemaMap = deserializedMap(schemaString) ?: return null

        // Starts with empty lists and valid = false; the Validator fills them during check.
        val validationResult = ValidationResult().apply {
            items = mutableListOf()
            errors = mutableListOf()
            valid = false
        }

        try {
            Validator(schemaMap, validationResult).check(json)
        } catch (e: ValidationException) {
            LogHolder.log.log()
            return null
        }
        return validationResult
    }

    /**
     * accept guards create; a null from create means the item yields no fragment. Among the
     * factories here, only the audio factory reads currentFragment.
     */
    interface FragmentFactory {
        fun accept(
            fragment: String,
            type: String,
            text: String,
            currentFragment: DocumentFragment? = null
        ): Boolean

        fun create(
            type: String,
            text: String,
            data: Map<String, Any>,
            issue: Issue,
            article: Article,
            index: Int
        ): DocumentFragment?
    }

    /**
     * Accepts only "paragraph" items with non-empty text.
     */
    object ParagraphFragmentFactory : FragmentFactory {
        override fun accept(
            fragment: String,
            type: String,
            text: String,
            currentFragment: DocumentFragment?
        ): Boolean {
            return fragment == "paragraph" && text.isNotEmpty()
        }

        override fun create(
            type: String,
            text: String,
            data: Map<String, Any>,
            issue: Issue,
            article: Article,
            index: Int
        ): DocumentFragment? {
            // Returns null when the paragraph type has no fragmentFactory; any exception,
            // including one from fromName, is logged and turned into null.
            return try {
                ParagraphType.fromName(type).fragmentFactory?.create(text, index, null)
            } catch (e: Exception) {
                LogHolder.log.logStackTrace()
                null
            }
        }
    }

    /**
     * Accepts only "text" items with non-empty text and wraps the type, text and index in a
     * FragmentText.
     */
    object TextFragmentFactory : FragmentFactory {
        override fun accept(
            fragment: String,
            type: String,
            text: String,
            currentFragment: DocumentFragment?
        ): Boolean {
            return fragment == "text" && text.isNotEmpty()
        }

        override fun create(
            type: String,
            text: String,
            data: Map<String, Any>,
            issue: Issue,
            article: Article,
            index: Int
        ): DocumentFragment? {
            return try {
                FragmentText(type, text, index)
            } catch (e: Exception) {
                LogHolder.log.logStackTrace()
                null
            }

        }
    }

    object ReferenceFragmentFactory : FragmentFactory {
        override fun accept(
            fragment: String,
            type: String,
            text: String,
            currentFragment: DocumentFragment?
        ): Boolean {
            // Accepts every "reference" item regardless of its text, so the type check in create
            // decides whether anything is produced.
            return fragment == "reference"
        }

        override fun create(
            type: String,
            text: String,
            data: Map<String, Any>,
            issue: Issue,
            article: Article,
            index: Int
        ): FragmentReference? {
            // Reads the nested data.reference entry, which may be null. Only the "image" and
            // "video" types produce a reference, created with index 0.
            val reference = tryGet(data, "data", HashMap<String, Any?>())["reference"] as String?
            return when (type) {
                "image" -> FragmentImageReference(
                    issue,
                    article,
                    reference,
                    0
                )

                "video" -> FragmentVideoReference(
                    issue,
                    article,
                    reference,
                    0
                )

                else -> null
            }
        }
    }

    object ContainerFragmentFactory : FragmentFactory {
        override fun accept(
            fragment: String,
            type: String,
            text: String,
            currentFragment: DocumentFragment?
        ): Boolean {
            // Accepts every "container" item; create returns null for types other than media,
            // image and video.
            return fragment == "container"
        }

        override fun create(
            type: String,
            text: String,
            data: Map<String, Any>,
            issue: Issue,
            article: Article,
            index: Int
        ): FragmentContainer? {
            // For media, the display value comes from meta.presentation.display. Missing maps fall
            // back to empty maps, so a null display is passed to Presentation.fromString.
            return when (type) {
                "media" -> FragmentMediaContainer(
                    issue,
                    article,
                    0,
                    Presentation.fromString(
                        tryGet(
                            tryGet(
                                data,
                                "meta",
                                HashMap<String, Map<String, String>>()
                            ), "presentation", HashMap<String, String>()
                        )["display"]
                    )
                )

                "image" -> FragmentImageContainer(issue, article, 0)
                "video" -> FragmentVideoContainer(issue, article, 0)
                else -> null
            }
        }
    }

    /**
     * accept looks only at currentFragment and rejects media containers. create uses only the
     * issue and the article.
     */
    object AudioFragmentFactory : FragmentFactory {
        override fun accept(
            fragment: String,
            type: String,
            text: String,
            currentFragment: DocumentFragment?
        ): Boolean {
            return currentFragment !is FragmentMediaContainer
        }

        override fun create(
            type: String,
            text: String,
            data: Map<String, Any>,
            issue: Issue,
            article: Article,
            index: Int
        ): FragmentAudioControl {
            return FragmentAudioControl(
                issue,
                article,
            )
        }
    }
}
