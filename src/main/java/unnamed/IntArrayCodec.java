/*
 * An array codec for int[]. The empty value is a zero-length array, and toBuilder wraps an
 * existing array so that decoding appends after its current contents. readElement adds one decoded
 * int per call, and writeElements encodes the first i values in index order.
 */
package unnamed;

public final class IntArrayCodec extends ArrayCodec {
    public static final IntArrayCodec INSTANCE = new IntArrayCodec(IntSerializer.INSTANCE);

    public IntArrayCodec(ElementSerializer elementSerializer) {
        super(elementSerializer);
    }

    @Override
    public final Object empty() {
        return new int[0];
    }

    @Override
    public final int getSize(Object o) {
        int[] values = (int[]) o;
        Intrinsics.checkNotNullParameter(values, "<this>");
        return values.length;
    }

    @Override
    public final void readElement(CompositeDecoder decoder, int i, Object o, boolean z) {
        IntBufferBuilder builder = (IntBufferBuilder) o;
        Intrinsics.checkNotNullParameter(builder, "builder");
        int r = decoder.decodeIntElement(descriptor, i);
        // The capacity call runs before the write below, so the store at position follows any
        // growth it performs.
        ArrayBuilderBase.ensureCapacityDefault(builder);
        int position = builder.position;
        // The post-increment writes at the old position and then advances it; for example,
        // position 3 stores at index 3 and leaves position at 4.
        builder.position = position + 1;
        builder.buffer[position] = r;
    }

    @Override
    public final Object toBuilder(Object o) {
        int[] values = (int[]) o;
        Intrinsics.checkNotNullParameter(values, "<this>");
        IntBufferBuilder builder = new IntBufferBuilder();
        // The builder takes the given array itself rather than a copy, with position at its end,
        // so new elements follow the existing ones.
        builder.buffer = values;
        builder.position = values.length;
        builder.ensureCapacity(10);
        return builder;
    }

    @Override
    public final void writeElements(ElementEncoder encoder, Object o, int i) {
        int[] values = (int[]) o;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(values, "content");
        // Only indices below i are written; an i larger than values.length throws
        // ArrayIndexOutOfBoundsException.
        for (int i2 = 0; i2 < i; i2++) {
            encoder.encodeInt(i2, values[i2], descriptor);
        }
    }
}
