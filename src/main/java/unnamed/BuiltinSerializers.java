/*
 * Static Java entry points to kotlinx.serialization's built-in map and list serializers and to its
 * okio stream decoding.
 */
package unnamed;

import java.util.List;
import java.util.Map;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.json.okio.OkioStreamsKt;
import okio.BufferedSource;

/**
 * Hands on to kotlinx.serialization's built-in collection serializers.
 */
public final class BuiltinSerializers {
    private BuiltinSerializers() {
    }

    /**
     * Encodes a map as a JSON object when the keys are primitive, otherwise as a flat array of
     * alternating keys and values.
     */
    public static <K, V> KSerializer<Map<K, V>> mapSerializer(KSerializer<K> keySerializer, KSerializer<V> valueSerializer) {
        return BuiltinSerializersKt.MapSerializer(keySerializer, valueSerializer);
    }

    public static <E> KSerializer<List<E>> listSerializer(KSerializer<E> elementSerializer) {
        return BuiltinSerializersKt.ListSerializer(elementSerializer);
    }

    /**
     * Decodes straight from the okio source with the Json instance that format holds, without
     * reading the whole body into a String first. Malformed input throws a serialization
     * exception.
     */
    public static <T> T decodeFromSource(JsonFormat2 format, DeserializationStrategy<? extends T> deserializer, BufferedSource source) {
        return OkioStreamsKt.decodeFromBufferedSource(format.getJson(), deserializer, source);
    }
}
