/*
 * Thin static entry points into kotlinx.serialization: building list serializers and decoding JSON
 * read from an okio source.
 */
package unnamed;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.ArrayListSerializer;
import okio.BufferedSource;

/**
 * Hands on to kotlinx.serialization: list serializers and decoding from an okio source.
 */
public final class SerializerUtils {
    private SerializerUtils() {
    }

    /**
     * Wraps one element serializer into a serializer for an ArrayList of those elements.
     */
    public static <E> ArrayListSerializer<E> listSerializer(KSerializer<E> elementSerializer) {
        return new ArrayListSerializer<>(elementSerializer);
    }

    /**
     * Decoding goes through BuiltinSerializers with the caller's format.
     */
    public static <T> T decodeFromSource(JsonFormat2 format, DeserializationStrategy<? extends T> deserializer, BufferedSource source) {
        return BuiltinSerializers.decodeFromSource(format, deserializer, source);
    }
}
