/*
 * Returns SerializerUtils.listSerializer's ArrayList serializer for the given element serializer.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.ArrayListSerializer;

public final class CollectionCodecs {
    private CollectionCodecs() {
    }

    public static <E> ArrayListSerializer<E> listOf(KSerializer<E> elementSerializer) {
        return SerializerUtils.listSerializer(elementSerializer);
    }
}
