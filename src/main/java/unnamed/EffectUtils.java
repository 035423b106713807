/*
 * Finds the kotlinx.serialization serializer for a Java class through the given module, via
 * SerializerLookup.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.modules.SerializersModule;

public final class EffectUtils {
    private EffectUtils() {
    }

    public static KSerializer<Object> serializerOf(SerializersModule module, Class<?> type) {
        return SerializerLookup.find(module, type);
    }
}
