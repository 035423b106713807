package unnamed;

import kotlinx.serialization.json.Json;

/**
 * The reader's default Json format (see {@link JsonFactory}).
 */
public final class JsonProvider {
    private JsonProvider() {
    }

    public static JsonFormat2 get(Json.Default format) {
        return new JsonFormat2(JsonFactory.jsonDefault(format));
    }

    public static JsonFormat2 create(Json.Default format) {
        return get(format);
    }
}
