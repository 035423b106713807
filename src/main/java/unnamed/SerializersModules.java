package unnamed;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.modules.SerializersModule;

/**
 * The serializers module of the reader's default Json, where serializers of classes are looked up.
 */
public final class SerializersModules {
    public static final SerializersModule DEFAULT = JsonFactory.jsonDefault(Json.Default).getSerializersModule();

    private SerializersModules() {
    }
}
