/*
 * Encodes a ClientEventWrapper by writing its payload as a single field named
 * "messagingClientEvent" with tag 1. The shared instance and the field descriptor are both built
 * once, in the static initializer.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

public final class MessagingClientEventEncoder implements ValueEncoder {
    public static final MessagingClientEventEncoder INSTANCE;
    public static final FieldKey DESCRIPTOR;

    static {
        INSTANCE = new MessagingClientEventEncoder();
        DialogBuilder builder = DialogBuilder.create();
        builder.tag = 1;
        HashMap map = ColorHasher.mapOf(ProtoTag.class, builder.build());
        DESCRIPTOR = new FieldKey("messagingClientEvent", ColorHasher.freeze(map));
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // Both arguments are cast without a check, so a caller passing other types gets a
        // ClassCastException.
        ClientEventWrapper wrapper = (ClientEventWrapper) obj;
        EncoderContext context = (EncoderContext) obj2;
        ClientEventPayload value = wrapper.payload;
        context.add(DESCRIPTOR, value);
    }
}
