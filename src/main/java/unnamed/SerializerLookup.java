package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializersKt;
import kotlinx.serialization.modules.SerializersModule;

/**
 * Hands on to kotlinx.serialization's serializer lookup of a Java class in a serializers module.
 */
public final class SerializerLookup {
    private SerializerLookup() {
    }

    public static KSerializer<Object> find(SerializersModule module, Class<?> type) {
        return SerializersKt.serializer(module, type);
    }

    public static KSerializer<Object> serializerFor(SerializersModule module, Class<?> type) {
        return SerializersKt.serializer(module, type);
    }
}
