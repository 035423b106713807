/*
 * Converts between byte arrays and element-by-element encoding, using the serializer passed in
 * (INSTANCE uses ByteCodec.INSTANCE). Decoding appends each byte to a ByteArrayBuilder. Encoding
 * writes the first size bytes of an array in index order.
 */
package unnamed;

public final class ByteArrayCodec extends PrimitiveArrayCodec {
   public static final ByteArrayCodec INSTANCE = new ByteArrayCodec(ByteCodec.INSTANCE);

   public ByteArrayCodec(ValueSerializer elementSerializer) {
      super(elementSerializer);
   }

   @Override
   public final int collectionSize(Object value) {
      byte[] bytes = (byte[]) value;
      NullChecks.requireParameterNotNull(bytes, "<this>");
      return bytes.length;
   }

   @Override
   public final void readElement(ElementDecoder decoder, int index, Object value, boolean checkIndex) {
      ByteArrayBuilder builder = (ByteArrayBuilder) value;
      NullChecks.requireParameterNotNull(builder, "builder");
      byte element = decoder.decodeByte(this.descriptor, index);
      ArrayBuilderBase.growIfNeeded(builder);
      // growIfNeeded must run first so the slot at position exists. The index argument only goes
      // to the decoder, and bytes are stored in arrival order.
      builder.buffer[builder.position++] = element;
   }

   @Override
   public final Object toBuilder(Object value) {
      byte[] bytes = (byte[]) value;
      NullChecks.requireParameterNotNull(bytes, "<this>");
      ByteArrayBuilder builder = new ByteArrayBuilder();
      // The builder adopts the given array as its buffer and resumes after its last byte, so a
      // 3-byte array continues appending at position 3.
      builder.buffer = bytes;
      builder.position = bytes.length;
      builder.ensureCapacity(10);
      return builder;
   }

   @Override
   public final Object empty() {
      return new byte[0];
   }

   @Override
   public final void writeContent(ElementEncoder encoder, Object value, int size) {
      byte[] content = (byte[]) value;
      NullChecks.requireParameterNotNull(encoder, "encoder");
      NullChecks.requireParameterNotNull(content, "content");

      // size must not exceed content.length, or indexing throws ArrayIndexOutOfBoundsException.
      for (int index = 0; index < size; index++) {
         encoder.encodeByte(this.descriptor, index, content[index]);
      }

   }
}
