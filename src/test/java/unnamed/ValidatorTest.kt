/*
 * Runs Validator over plain maps that stand for a JSON schema and an article document, then reads
 * the errors and items it leaves in a ValidationResult. A fragment is one of two definitions, told
 * apart by the enum on its "fragment" key. A container's children point back at the fragment
 * definition, so fragments can nest.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** How an article document is read against its schema into the fragments' items. */
class ValidatorTest {

    /**
     * Containers refer back to #/definitions/fragment, so the schema is recursive. A paragraph
     * needs both "fragment" and "data"; properties the schema does not list, such as "type", are
     * not checked.
     */
    private val schema: Map<String, Any?> = mapOf(
        "type" to "object",
        "properties" to mapOf("children" to mapOf("type" to "array", "items" to mapOf("\$ref" to "#/definitions/fragment"))),
        "definitions" to mapOf(
            "fragment" to mapOf("oneOf" to listOf(
                mapOf("\$ref" to "#/definitions/paragraph"),
                mapOf("\$ref" to "#/definitions/container"),
            )),
            "paragraph" to mapOf(
                "type" to "object",
                "required" to listOf("fragment", "data"),
                "properties" to mapOf("fragment" to mapOf("enum" to listOf("paragraph"))),
            ),
            "container" to mapOf(
                "type" to "object",
                "required" to listOf("fragment", "children"),
                "properties" to mapOf(
                    "fragment" to mapOf("enum" to listOf("container")),
                    "children" to mapOf("type" to "array", "items" to mapOf("\$ref" to "#/definitions/fragment")),
                ),
            ),
        ),
    )

    /**
     * Each call builds a new map, but map equality compares contents, so two paragraphs with the
     * same text count as equal in the assertions.
     */
    private fun paragraph(text: String) = mapOf("fragment" to "paragraph", "type" to "body", "data" to mapOf("text" to text))

    @Test
    fun aFragmentMatchingNoDefinitionIsLeftOutAndTheRestRead() {
        val result = ValidationResult()

        // "unknown" matches neither enum, so both oneOf branches fail. The single error asserted
        // below means a failed oneOf counts once rather than once per branch.
        Validator(schema, result).check(mapOf("children" to listOf(mapOf("fragment" to "unknown"), paragraph("kept"))))

        assertFalse(result.valid)
        assertEquals(1, result.errors.size)
        // The surviving item keeps the whole paragraph map, including the unlisted "type" key.
        assertEquals(listOf(paragraph("kept")), result.items.map { it.value })
    }

    @Test(expected = ValidationException::class)
    fun anUnresolvedReferenceIsASchemaError() {
        // The document is never reached: "#/definitions/missing" names a definition this schema
        // lacks, so resolving the reference itself raises ValidationException.
        val broken = mapOf("type" to "array", "items" to mapOf("\$ref" to "#/definitions/missing"))
        Validator(broken, ValidationResult()).check(listOf(paragraph("x")))
    }
}
