/*
 * Wraps one Json instance so Java callers can encode and decode with raw serializer types. DEFAULT
 * and defaultFormat both expose the plain Json.Default.
 */
package unnamed;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.SerializationStrategy;
import kotlinx.serialization.json.Json;

/**
 * Hands on to kotlinx.serialization's {@link Json}: encodes and decodes with one Json format.
 */
public final class JsonFormat2 {
    public static final Json.Default DEFAULT = Json.Default;
    public static final Json.Default defaultFormat = Json.Default;

    private final Json json;

    public JsonFormat2(Json json) {
        this.json = json;
    }

    public Json getJson() {
        return json;
    }

    /**
     * The raw type means the compiler no longer checks that the serializer fits value's actual
     * type, so callers must match them.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public String encode(SerializationStrategy serializer, Object value) {
        return json.encodeToString(serializer, value);
    }

    @SuppressWarnings("rawtypes")
    public Object decode(DeserializationStrategy deserializer, String string) {
        return json.decodeFromString(deserializer, string);
    }
}
