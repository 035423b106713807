package unnamed

/**
 * Checks a Prenly document (maps, lists and values decoded from JSON) against its JSON schema and
 * lists, in document order, each object found in an array with the schema definition it matched
 * (`$ref`), and how many arrays deep it lies. Objects that match no definition are left out and
 * recorded as errors; the rest of the document is still read.
 *
 * The schema keywords read: `$ref` (to `#/...` in the same schema), `type`, `properties`,
 * `required`, `items`, `oneOf`, `anyOf`, `enum`.
 */
class Validator(private val schema: Map<String, Any?>, private val result: ValidationResult) {

    @Throws(ValidationException::class)
    fun check(document: Any?) {
        // Depth starts at -1 so elements of an outermost array get 0; "#" is the key of items
        // under no $ref.
        val items = validate(document, schema, "#", -1, "#")
        if (items != null) {
            result.items.addAll(items)
        }
        // A failed array element is left out of the items but still makes the document invalid.
        result.valid = items != null && result.errors.isEmpty()
    }

    /** @return the items found in [value], or null when [value] does not match [node]. */
    private fun validate(value: Any?, node: Map<String, Any?>, key: String, depth: Int, path: String): List<ValidationResult.Item>? {
        val ref = node["\$ref"] as? String
        if (ref != null) {
            // The reference becomes the key of every item found beneath it, until a deeper $ref
            // replaces it.
            return validate(value, resolve(ref), ref, depth, path)
        }
        // oneOf is read before anyOf, and for both the first matching choice wins.
        alternatives(node["oneOf"] ?: node["anyOf"])?.let { choices ->
            for (choice in choices) {
                // Errors logged while trying a choice that fails are rolled back, so only the
                // chosen branch's errors remain.
                val mark = result.errors.size
                val found = validate(value, choice, key, depth, path)
                if (found != null) return found
                result.errors.subList(mark, result.errors.size).clear()
            }
            // No choice matched, or the list was empty.
            return null
        }
        (node["enum"] as? List<*>)?.let { if (value !in it) return null }
        if (!hasType(value, node["type"])) return null

        val items = mutableListOf<ValidationResult.Item>()
        when (value) {
            is Map<*, *> -> {
                (node["required"] as? List<*>)?.forEach { if (!value.containsKey(it)) return null }
                val properties = node["properties"] as? Map<*, *> ?: emptyMap<String, Any?>()
                for ((name, propertySchema) in properties) {
                    // Properties absent from the value are skipped; keys the schema doesn't list
                    // are not checked.
                    if (!value.containsKey(name) || propertySchema !is Map<*, *>) continue
                    @Suppress("UNCHECKED_CAST")
                    items += validate(value[name], propertySchema as Map<String, Any?>, key, depth, "$path/$name") ?: return null
                }
            }
            is List<*> -> {
                @Suppress("UNCHECKED_CAST")
                val elementSchema = node["items"] as? Map<String, Any?> ?: emptyMap()
                value.forEachIndexed { index, element ->
                    val elementPath = "$path/$index"
                    // The element path doubles as the key, unless the element schema holds a $ref.
                    val found = validate(element, elementSchema, elementPath, depth + 1, elementPath)
                    // A failing element is recorded and skipped; the array itself still matches.
                    if (found == null) {
                        result.errors.add("$elementPath does not match the schema")
                    } else {
                        items += found
                    }
                }
            }
        }
        // an object read as an array element is an item of the document, before its own children
        if (value is Map<*, *> && path.substringAfterLast('/').toIntOrNull() != null) {
            // Put first so a parent precedes its children: an object in the outermost array has
            // depth 0, one in an array inside it 1.
            items.add(0, ValidationResult.Item(key, depth, value))
        }
        return items
    }

    @Suppress("UNCHECKED_CAST")
    private fun alternatives(choices: Any?): List<Map<String, Any?>>? =
        (choices as? List<*>)?.filterIsInstance<Map<*, *>>()?.map { it as Map<String, Any?> }

    private fun hasType(value: Any?, type: Any?): Boolean = when (type) {
        // A node without "type" accepts any value.
        null -> true
        is List<*> -> type.any { hasType(value, it) }
        "object" -> value is Map<*, *>
        "array" -> value is List<*>
        "string" -> value is String
        "integer" -> value is Int || value is Long || (value is Number && value.toDouble() % 1.0 == 0.0)
        "number" -> value is Number
        "boolean" -> value is Boolean
        "null" -> value == null
        else -> throw ValidationException("Unknown schema type $type")
    }

    @Suppress("UNCHECKED_CAST")
    private fun resolve(ref: String): Map<String, Any?> {
        if (!ref.startsWith("#")) throw ValidationException("Only local references are read: $ref")
        var node: Any? = schema
        // "#/definitions/a" walks schema["definitions"]["a"]; "#" alone gives the whole schema.
        // Segments are used as written, with no escapes decoded.
        for (part in ref.removePrefix("#").split('/').filter { it.isNotEmpty() }) {
            node = (node as? Map<String, Any?>)?.get(part) ?: throw ValidationException("Unresolved reference $ref")
        }
        return node as? Map<String, Any?> ?: throw ValidationException("Unresolved reference $ref")
    }
}

/** What [Validator.check] found: the document's items, the errors, whether the whole document matched. */
class ValidationResult {
    var items: MutableList<Item> = mutableListOf()
    var errors: MutableList<String> = mutableListOf()
    var valid: Boolean = false

    /** An object of the document: the schema definition it matched, its array depth (0 for the outermost array). */
    class Item(val key: String, val depth: Int, val value: Any?)
}

/** The schema itself can't be read (an unknown type, an unresolved reference). */
class ValidationException(message: String) : Exception(message)
