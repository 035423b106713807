/*
 * Writes a small JSON schema to the schema path, builds an Article whose document is a map of
 * children, and checks the DocumentFragments that ArticleUtil.getFragments returns. In the schema,
 * a fragment is one of paragraph, container or block, each told apart by its fragment enum value.
 * A container nests further children through the same reference. The paragraphs helper reduces the
 * result to "TYPE text" strings, with null for any fragment that is not a FragmentParagraph, so
 * one list shows both the order and the kind of what came out.
 */
package se.synenia.media.reader.utils

import android.content.Context
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import se.synenia.media.reader.activity.SyneniaReaderApplication
import se.synenia.media.reader.model.articlereader.DocumentFragment
import se.synenia.media.reader.model.articlereader.FragmentMediaContainer
import se.synenia.media.reader.model.articlereader.FragmentParagraph
import se.synenia.prenly.domain.model.Article
import se.synenia.prenly.domain.model.Issue

/** How an article's document, read against its schema, becomes the reader's fragments. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ArticleUtilTest {

    @Before
    fun setUp() {
        // the storage (of the schemas) opens through the reader's Application, here on the test's context
        ReflectionHelpers.callInstanceMethod<Unit>(SyneniaReaderApplication(), "attachBaseContext",
            ClassParameter.from(Context::class.java, RuntimeEnvironment.getApplication()))
        // DefaultArticleFragmentStorage is bound in Koin, and tearDown stops Koin so the next test
        // can start it again.
        startKoin { modules(module { single<ArticleFragmentStorage> { DefaultArticleFragmentStorage() } }) }
        // "block" reads a text fragment under a definition not named by it
        File(StorageUtils.getSchemaPath(SCHEMA)).apply { parentFile!!.mkdirs() }.writeText("""
            {"type": "object", "properties": {"children": {"type": "array", "items": {"${'$'}ref": "#/definitions/fragment"}}},
             "definitions": {
              "fragment": {"oneOf": [{"${'$'}ref": "#/definitions/paragraph"}, {"${'$'}ref": "#/definitions/container"}, {"${'$'}ref": "#/definitions/block"}]},
              "paragraph": {"properties": {"fragment": {"enum": ["paragraph"]}}},
              "block": {"properties": {"fragment": {"enum": ["text"]}}},
              "container": {"properties": {"fragment": {"enum": ["container"]},
               "children": {"type": "array", "items": {"${'$'}ref": "#/definitions/fragment"}}}}}}
        """)
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Each child map has its fragment kind, its type, and its text under data.
     */
    private fun fragment(fragment: String, type: String, text: String) = mapOf("fragment" to fragment, "type" to type, "data" to mapOf("text" to text))

    private fun fragmentsOf(id: Int, vararg children: Any): List<DocumentFragment> =
        ArticleUtil.getFragments(Article(id = id, documentSchema = SCHEMA, document = mapOf("children" to children.toList())), Issue())

    private fun paragraphs(fragments: List<DocumentFragment>) = fragments.map { (it as? FragmentParagraph)?.let { p -> "${p.type} ${p.text}" } }

    @Test
    fun paragraphsWithTextBecomeFragmentsOfTheirTypeUnderADefinitionNamingThem() {
        // Five children go in. The empty body paragraph and the "text" block leave no paragraph in
        // the result, and types come back upper-cased, so heading1 becomes HEADING1.
        val fragments = fragmentsOf(9201,
            fragment("paragraph", "heading1", "Bridge opens"),
            fragment("paragraph", "lead", "After two years"),
            fragment("paragraph", "body", ""),
            fragment("text", "body", "Read as a block"),
            fragment("paragraph", "body", "Cyclists crossed first"),
        )

        assertEquals(listOf("HEADING1 Bridge opens", "LEAD After two years", "BODY Cyclists crossed first"), paragraphs(fragments))
    }

    @Test
    fun fragmentsInsideAMediaContainerGoIntoItAndTheNextOuterOneFollowsIt() {
        val fragments = fragmentsOf(9202,
            mapOf("fragment" to "container", "type" to "media", "children" to listOf(fragment("paragraph", "caption", "The bridge at dawn"))),
            fragment("paragraph", "body", "Traffic starts on Friday"),
        )

        assertEquals(FragmentMediaContainer::class.java, fragments[0].javaClass)
        // The null stands for the container. The body paragraph after it comes out at top level,
        // not inside the container.
        assertEquals(listOf(null, "BODY Traffic starts on Friday"), paragraphs(fragments))
    }

    private companion object {
        /**
         * This one name is used both for the schema file written in setUp and for the schema each
         * Article names.
         */
        const val SCHEMA = "schema-article-test"
    }
}
