/*
 * Builds OptionsMessage values that have one primary and four secondary option fields. Each field
 * has a presence bit in bitField0: 1 for A, then 2, 4, 8 and 0x10 for B to E. createDefault fills
 * every field with its type's default instance. The two mergeFrom paths and mergeFromMessage
 * combine incoming messages field by field. buildPartial copies the fields and bits into a new
 * message, and build also requires that message to be initialized.
 */
package unnamed;

public final class OptionsBuilder extends MessageBuilderBase implements MessageBuilderMarker {
    public int bitField0;
    public PrimaryOptions optionsA;
    public SecondaryOptions optionsB, optionsC, optionsD, optionsE;

    @Override
    public final MessageBase build() {
        OptionsMessage message = buildPartial();
        if (!message.isInitialized()) {
            // build rejects a message that reports itself as not initialized; use buildPartial to
            // get the message without that check.
            throw new StateException(10, false);
        }
        return message;
    }

    @Override
    public final Object clone() {
        // clone starts from a fresh default builder and merges a buildPartial snapshot into it, so
        // the copy gets the current fields and presence bits.
        OptionsBuilder builder = createDefault();
        builder.mergeFromMessage(buildPartial());
        return builder;
    }

    @Override
    public final MessageBuilderBase mergeFrom(GeneratedMessageBase message) {
        mergeFromMessage((OptionsMessage) message);
        return this;
    }

    public static OptionsBuilder createDefault() {
        OptionsBuilder builder = new OptionsBuilder();
        builder.optionsA = PrimaryOptions.DEFAULT_INSTANCE;
        SecondaryOptions defaults = SecondaryOptions.DEFAULT_INSTANCE;
        builder.optionsB = defaults;
        builder.optionsC = defaults;
        builder.optionsD = defaults;
        builder.optionsE = defaults;
        return builder;
    }

    @Override
    public final MessageBuilderBase mergeFrom(CodedInput codedInput, ExtensionRegistryRef extensionRegistry) throws ProtoParseException {
        OptionsMessage unfinished = null;
        OptionsMessage parsed;
        try {
            try {
                if (false) {
                    throw (ProtoParseException) null;
                }
                OptionsMessage.PARSER.getClass();
                // The message constructor reads the stream. On a parse error, the exception
                // carries the partly read message.
                parsed = new OptionsMessage(codedInput, extensionRegistry);
            } catch (ProtoParseException e) {
                // The partial message is captured before rethrowing, so the outer handler can
                // merge whatever was read before the failure.
                unfinished = (OptionsMessage) e.unfinishedMessage;
                throw e;
            }
        } catch (Throwable e) {
            // Keep whatever was read before the failure
            if (unfinished != null) {
                mergeFromMessage(unfinished);
            }
            throw e;
        }
        // A fully parsed message is merged the same way as any other message, so fields already
        // present in the builder are combined with the parsed ones, not replaced.
        mergeFromMessage(parsed);
        return this;
    }

    public final OptionsMessage buildPartial() {
        OptionsMessage result = new OptionsMessage(this);
        // Presence bits come only from the builder's own bitField0, while all five field
        // references are copied whether or not their bit is set. For example, bitField0 = 0b00101
        // gives result bits 5: A and C are marked present, and B, D and E still hold whatever the
        // builder had.
        int from = this.bitField0;
        int to = 1;
        if ((from & 1) != 1) {
            to = 0;
        }
        result.optionsA = this.optionsA;
        if ((from & 2) == 2) {
            to |= 2;
        }
        result.optionsB = this.optionsB;
        if ((from & 4) == 4) {
            to |= 4;
        }
        result.optionsC = this.optionsC;
        if ((from & 8) == 8) {
            to |= 8;
        }
        result.optionsD = this.optionsD;
        // 0x10 and 16 are the same value; this is the presence bit for optionsE.
        int bits = (from & 0x10) == 16 ? to | 0x10 : to;
        result.optionsE = this.optionsE;
        result.bitField0 = bits;
        return result;
    }

    public final void mergeFromMessage(OptionsMessage other) {
        // The shared default message is matched by identity and contributes nothing, not even
        // unknown fields.
        if (other == OptionsMessage.DEFAULT_INSTANCE) {
            return;
        }
        if ((other.bitField0 & 1) == 1) {
            PrimaryOptions incoming = other.optionsA;
            PrimaryOptions current;
            // When this builder already has a non-default A, the two values are merged in a part
            // builder, current first and incoming second, so incoming fields win where both are
            // set. Otherwise the incoming value simply replaces the current one.
            if ((this.bitField0 & 1) == 1 && (current = this.optionsA) != PrimaryOptions.DEFAULT_INSTANCE) {
                OptionsPartBuilder mutable = new OptionsPartBuilder(0);
                mutable.mergePrimary(current);
                mutable.mergePrimary(incoming);
                this.optionsA = mutable.buildPrimary();
            } else {
                this.optionsA = incoming;
            }
            // The bit is set after either branch, so a merged field always counts as present.
            this.bitField0 |= 1;
        }
        if ((other.bitField0 & 2) == 2) {
            SecondaryOptions incoming = other.optionsB;
            SecondaryOptions current;
            if ((this.bitField0 & 2) == 2 && (current = this.optionsB) != SecondaryOptions.DEFAULT_INSTANCE) {
                // Secondary fields are merged through a builder seeded with the current value, and
                // the incoming value is merged on top.
                OptionsPartBuilder mutable = SecondaryOptions.newBuilder(current);
                mutable.mergeSecondary(incoming);
                this.optionsB = mutable.buildSecondary();
            } else {
                this.optionsB = incoming;
            }
            this.bitField0 |= 2;
        }
        if ((other.bitField0 & 4) == 4) {
            SecondaryOptions incoming = other.optionsC;
            SecondaryOptions current;
            if ((this.bitField0 & 4) == 4 && (current = this.optionsC) != SecondaryOptions.DEFAULT_INSTANCE) {
                OptionsPartBuilder mutable = SecondaryOptions.newBuilder(current);
                mutable.mergeSecondary(incoming);
                this.optionsC = mutable.buildSecondary();
            } else {
                this.optionsC = incoming;
            }
            this.bitField0 |= 4;
        }
        if ((other.bitField0 & 8) == 8) {
            SecondaryOptions incoming = other.optionsD;
            SecondaryOptions current;
            if ((this.bitField0 & 8) == 8 && (current = this.optionsD) != SecondaryOptions.DEFAULT_INSTANCE) {
                OptionsPartBuilder mutable = SecondaryOptions.newBuilder(current);
                mutable.mergeSecondary(incoming);
                this.optionsD = mutable.buildSecondary();
            } else {
                this.optionsD = incoming;
            }
            this.bitField0 |= 8;
        }
        if ((other.bitField0 & 0x10) == 16) {
            SecondaryOptions incoming = other.optionsE;
            SecondaryOptions current;
            if ((this.bitField0 & 0x10) == 16 && (current = this.optionsE) != SecondaryOptions.DEFAULT_INSTANCE) {
                OptionsPartBuilder mutable = SecondaryOptions.newBuilder(current);
                mutable.mergeSecondary(incoming);
                this.optionsE = mutable.buildSecondary();
            } else {
                this.optionsE = incoming;
            }
            this.bitField0 |= 0x10;
        }
        // Unknown fields accumulate: this builder's come first, followed by the other message's.
        this.unknownFields = this.unknownFields.concat(other.unknownFields);
    }
}
