/*
 * Builds an immutable RecordMessage from mutable fields. Presence bits record which scalar fields
 * were set, and ownership bits record which lists this builder may change. buildPartial copies the
 * values into a new message and freezes any owned lists; mergeRecord folds another message in
 * field by field, and both the stream merge and the message merge end in it. Start from create, so
 * the style, mode and list fields hold non-null defaults before any merge reads them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class MessageBuilder2 extends LiteBuilder implements BuilderContract {
    /**
     * Bits 1, 2, 4, 8 and 16 mark first, second, mode, style and third as set; bits 32 and 64 mean
     * items and extras are this builder's own mutable ArrayList copies rather than shared lists.
     */
    public int bits;
    public NestedMessage style;
    public ConstantFlag mode;
    public int first;
    public int second;
    public int third;
    public List items;
    public List extras;

    /**
     * Lists begin as the shared immutable empty list; mergeRecord only appends to a list after
     * copying it and setting its ownership bit.
     */
    public static final MessageBuilder2 create() {
        MessageBuilder2 builder = new MessageBuilder2();
        builder.mode = ConstantFlag.TRUE;
        builder.style = NestedMessage.DEFAULT_INSTANCE;
        builder.items = Collections.emptyList();
        builder.extras = Collections.emptyList();
        return builder;
    }

    @Override
    public final MessageContract build() {
        RecordMessage buildPartial = this.buildPartial();
        if (buildPartial.isInitialized()) {
            return buildPartial;
        }
        // Only an initialized message is returned; an incomplete one ends in an exception.
        throw new NoWhenBranchMatched(10, false);
    }

    @Override
    public final Object clone() {
        // Because buildPartial freezes this builder's lists and clears their ownership bits, the
        // clone and this builder share the same unmodifiable lists, and each copies its own before
        // its next append.
        MessageBuilder2 builder = create();
        builder.mergeRecord(this.buildPartial());
        return builder;
    }

    @Override
    public final LiteBuilder mergeFromStream(MessageInput input, ExtensionLookup extensions) throws InvalidMessageException {
        RecordMessage message = null;
        RecordMessage parsed;
        try {
            try {
                if (false) {
                    throw (InvalidMessageException) null;
                }
                parsed = new RecordMessage(input, extensions);
            } catch (InvalidMessageException e) {
                message = (RecordMessage) e.unfinishedMessage;
                throw e;
            }
        } catch (Throwable e) {
            // keep whatever was parsed before the failure
            if (message != null) {
                this.mergeRecord(message);
            }
            throw e;
        }
        // Reached only when parsing succeeded, so a failed parse merges at most the partial
        // message, once.
        this.mergeRecord(parsed);
        return this;
    }

    @Override
    public final LiteBuilder mergeFromMessage(LiteMessage msg) {
        RecordMessage message = (RecordMessage) msg;
        this.mergeRecord(message);
        return this;
    }

    /**
     * Copies every field whatever its presence, but the message's bits carry only the presence
     * flags 1 to 16; for example, builder bits 69 (1, 4 and 64) give message bits 5.
     */
    public final RecordMessage buildPartial() {
        RecordMessage message = new RecordMessage(this);
        int bits = this.bits;
        int from_bits = 0;
        int to_bits = 0;
        if ((bits & 1) == 1) {
            to_bits |= 1;
        }
        message.first = this.first;
        if ((bits & 2) == 2) {
            to_bits |= 2;
        }
        message.second = this.second;
        if ((bits & 4) == 4) {
            to_bits |= 4;
        }
        message.mode = this.mode;
        from_bits = 8;
        if ((bits & from_bits) == from_bits) {
            to_bits |= from_bits;
        }
        message.style = this.style;
        from_bits = 16;
        if ((bits & from_bits) == from_bits) {
            to_bits |= from_bits;
        }
        message.third = this.third;
        // An owned list is wrapped as unmodifiable and its ownership bit is cleared (-33 is every
        // bit but 32). The built message then holds it, and a later merge copies it before adding,
        // so the message's list never changes.
        if ((bits & 32) == 32) {
            this.items = Collections.unmodifiableList(this.items);
            this.bits &= -33;
        }
        message.items = this.items;
        if ((this.bits & 64) == 64) {
            this.extras = Collections.unmodifiableList(this.extras);
            this.bits &= -65;
        }
        message.extras = this.extras;
        message.bits = to_bits;
        return message;
    }

    public final void mergeRecord(RecordMessage m) {
        // The default instance has nothing to merge, so it is skipped, unknown fields included.
        if (m == RecordMessage.DEFAULT_INSTANCE) {
            return;
        }
        int from_bits = m.bits;
        if ((from_bits & 1) == 1) {
            int other = m.first;
            this.bits |= 1;
            this.first = other;
        }
        if ((from_bits & 2) == 2) {
            int other = m.second;
            this.bits |= 2;
            this.second = other;
        }
        if ((from_bits & 4) == 4) {
            ConstantFlag other = m.mode;
            // A set mode must be non-null; a null value throws NullPointerException here.
            Objects.requireNonNull(other);
            this.bits |= 4;
            this.mode = other;
        }
        if ((m.bits & 8) == 8) {
            NestedMessage other = m.style;
            // A style that is already set and not the default is merged field by field with the
            // incoming one; otherwise the incoming style simply replaces it.
            if ((this.bits & 8) == 8 && this.style != NestedMessage.DEFAULT_INSTANCE) {
                NestedMessage current_field = this.style;
                NestedMessageBuilder styleBuilder = NestedMessage.newBuilder(current_field);
                styleBuilder.mergeFrom(other);
                this.style = styleBuilder.buildPartial();
            } else {
                this.style = other;
            }
            this.bits |= 8;
        }
        if ((m.bits & 16) == 16) {
            int other = m.third;
            this.bits |= 16;
            this.third = other;
        }
        // An empty incoming list changes nothing. If this list is empty, the incoming list is
        // shared as is and the ownership bit is cleared; otherwise it is copied once into an owned
        // ArrayList and the new items are appended. For example, owned bit clear with [a] plus
        // incoming [b] gives a new owned [a, b].
        if (!m.items.isEmpty()) {
            if (this.items.isEmpty()) {
                this.items = m.items;
                this.bits &= -33;
            } else {
                if ((this.bits & 32) != 32) {
                    this.items = new ArrayList(this.items);
                    this.bits |= 32;
                }
                this.items.addAll(m.items);
            }
        }
        if (!m.extras.isEmpty()) {
            if (this.extras.isEmpty()) {
                this.extras = m.extras;
                this.bits &= -65;
            } else {
                if ((this.bits & 64) != 64) {
                    this.extras = new ArrayList(this.extras);
                    this.bits |= 64;
                }
                this.extras.addAll(m.extras);
            }
        }
        // The incoming message's unknown fields are concatenated onto this builder's.
        this.unknownFields = this.unknownFields.concat(m.unknownFields);
    }
}
