/*
 * Protocol buffer message with four fields: an enum at field 1 (returnType), repeated Argument
 * messages at field 2 (preconditions), a single Argument at field 3 (fallback) and an enum at
 * field 4 (invocationCount). The stream constructor fills these from a CodedInput and keeps
 * anything unrecognised in unknownFields. writeTo and getSerializedSize emit the singular fields
 * whose bit is set in bitField, every precondition, and then the unknown fields. Size and
 * initialization results are cached on first use, so fields must not change after either has been
 * asked for.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProtoMessage extends AbstractMessage {
    public static final AbstractParser PARSER = new AbstractParser(11);
    public static final ProtoMessage DEFAULT_INSTANCE = new ProtoMessage();
    /**
     * -1 means not yet checked, 0 means not initialized, 1 means initialized.
     */
    public byte memoizedIsInitialized = -1;
    /**
     * -1 until getSerializedSize first computes and caches the size.
     */
    public int memoizedSerializedSize = -1;
    public Argument fallback;
    /**
     * Presence bits: 1 for returnType, 2 for fallback, 4 for invocationCount. Preconditions need
     * no bit because each element is written.
     */
    public int bitField;
    public List preconditions;
    public InvocationType invocationCount;
    public ReturnType returnType;
    public final UnknownFieldSet unknownFields;

    static {
        // The default instance gets field defaults but no presence bits, so it writes no fields.
        DEFAULT_INSTANCE.returnType = ReturnType.RETURNS_CONSTANT;
        DEFAULT_INSTANCE.preconditions = Collections.emptyList();
        Argument argument = Argument.DEFAULT_INSTANCE;
        DEFAULT_INSTANCE.fallback = argument;
        DEFAULT_INSTANCE.invocationCount = InvocationType.AT_MOST_ONCE;
    }

    public ProtoMessage() {
        this.unknownFields = UnknownFieldSet.EMPTY;
    }

    public ProtoMessage(CodedInput codedInput, ExtensionRegistry extensionRegistry) {
        try {
            UnknownFieldSet build;
            // Defaults are set first, so fields absent from the stream read as their defaults.
            this.returnType = ReturnType.RETURNS_CONSTANT;
            this.preconditions = Collections.emptyList();
            this.fallback = Argument.DEFAULT_INSTANCE;
            InvocationType invocationType = InvocationType.AT_MOST_ONCE;
            this.invocationCount = invocationType;
            UnknownFieldSetBuilder unknownFieldsBuilder = new UnknownFieldSetBuilder();
            // Unknown tags and unrecognised enum numbers are written to this side buffer so they
            // survive re-serialization.
            CodedOutput unknownFieldsOutput = CodedOutput.newInstance(unknownFieldsBuilder, 1);
            boolean done = false;
            ArgumentBuilder argumentBuilder = null;
            int mutableBits = 0;
            while (!done) {
                try {
                    try {
                        if (false) {
                            throw (InvalidProtocolBufferException) null;
                        }
                        // Each tag is field number shifted left 3 plus wire type. Tag 0 marks end
                        // of input.
                        int readTag = codedInput.readTag();
                        if (readTag != 0) {
                            // Tag 8 is field 1 as a varint. An enum number with no matching
                            // constant is kept as raw tag and value in unknown fields, and its
                            // presence bit stays clear.
                            if (readTag == 8) {
                                int readEnum = codedInput.readEnum();
                                ReturnType returnTypeValue = ReturnType.valueOf(readEnum);
                                if (returnTypeValue == null) {
                                    unknownFieldsOutput.writeRawVarint32(readTag);
                                    unknownFieldsOutput.writeRawVarint32(readEnum);
                                } else {
                                    this.bitField |= 1;
                                    this.returnType = returnTypeValue;
                                }
                                continue;
                            }
                            // Tag 18 is field 2, length-delimited. The first element swaps the
                            // immutable empty list for an ArrayList, and mutableBits bit 2 records
                            // that the swap happened.
                            if (readTag == 18) {
                                if ((mutableBits & 2) != 2) {
                                    this.preconditions = new ArrayList();
                                    mutableBits |= 2;
                                }
                                this.preconditions.add(codedInput.readMessage(Argument.PARSER, extensionRegistry));
                                continue;
                            }
                            // Tag 26 is field 3. A repeated occurrence of this singular message
                            // merges into the earlier value rather than replacing it: the previous
                            // fallback seeds a builder and the new record is merged over it.
                            if (readTag == 26) {
                                if ((this.bitField & 2) == 2) {
                                    argumentBuilder = ArgumentBuilder.create();
                                    argumentBuilder.mergeRecord(this.fallback);
                                }
                                Argument argument = (Argument) codedInput.readMessage(Argument.PARSER, extensionRegistry);
                                this.fallback = argument;
                                if (argumentBuilder != null) {
                                    argumentBuilder.mergeRecord(argument);
                                    this.fallback = argumentBuilder.buildPartial();
                                }
                                this.bitField |= 2;
                                continue;
                            }
                            // Tag 32 is field 4 as a varint, handled like field 1.
                            if (readTag == 32) {
                                int readEnum = codedInput.readEnum();
                                InvocationType invocationTypeValue = InvocationType.valueOf(readEnum);
                                if (invocationTypeValue == null) {
                                    unknownFieldsOutput.writeRawVarint32(readTag);
                                    unknownFieldsOutput.writeRawVarint32(readEnum);
                                } else {
                                    this.bitField |= 4;
                                    this.invocationCount = invocationTypeValue;
                                }
                                continue;
                            }
                            // Other tags are skipped into unknown fields; a false result ends the
                            // loop just as tag 0 does.
                            if (codedInput.skipField(readTag, unknownFieldsOutput)) {
                                continue;
                            }
                        }
                        done = true;
                    } catch (InvalidProtocolBufferException e) {
                        e.unfinishedMessage = this;
                        throw e;
                    } catch (IOException e) {
                        InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e.getMessage());
                        invalidProtocolBufferException.unfinishedMessage = this;
                        throw invalidProtocolBufferException;
                    }
                } catch (Throwable th) {
                    // Even on failure, the list is frozen and unknownFields is assigned before
                    // rethrowing, keeping the partial message consistent.
                    if ((mutableBits & 2) == 2) {
                        this.preconditions = Collections.unmodifiableList(this.preconditions);
                    }
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        unknownFieldsOutput.flush();
                    } catch (IOException unused) {
                    } finally {
                        // Building in finally means unknownFields gets a value even when flush
                        // fails.
                        build = unknownFieldsBuilder.build();
                    }
                    this.unknownFields = build;
                    throw th;
                }
            }
            // Normal completion applies the same freezing and unknown-field finalization.
            if ((mutableBits & 2) == 2) {
                this.preconditions = Collections.unmodifiableList(this.preconditions);
            }
            try {
                if (false) {
                    throw (IOException) null;
                }
                unknownFieldsOutput.flush();
            } catch (IOException unused) {
            } finally {
                build = unknownFieldsBuilder.build();
            }
            this.unknownFields = build;
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, leaves the constructor as is.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Only unknownFields is copied here; the other fields keep their Java defaults unless assigned
     * afterwards.
     */
    public ProtoMessage(ProtoBuilder protoBuilder) {
        this.unknownFields = protoBuilder.unknownFields;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public final void writeTo(CodedOutput codedOutput) {
        // Computes and caches the size before writing. Fields are written in ascending number,
        // then the unknown fields.
        getSerializedSize();
        if ((this.bitField & 1) == 1) {
            codedOutput.writeEnum(1, this.returnType.getNumber());
        }
        for (int i = 0; i < this.preconditions.size(); i++) {
            codedOutput.writeMessage(2, (Message2) this.preconditions.get(i));
        }
        if ((this.bitField & 2) == 2) {
            codedOutput.writeMessage(3, this.fallback);
        }
        if ((this.bitField & 4) == 4) {
            codedOutput.writeEnum(4, this.invocationCount.getNumber());
        }
        codedOutput.writeUnknownFields(this.unknownFields);
    }

    @Override
    public final MessageBuilder2 newBuilderForType() {
        return ProtoBuilder.create();
    }

    @Override
    public final MessageBuilder2 toBuilder() {
        ProtoBuilder create = ProtoBuilder.create();
        create.mergeFromMessage(this);
        return create;
    }

    @Override
    public final int getSerializedSize() {
        // Returns the cached value after the first call.
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        // With only field 1 set to an enum number below 128 and no unknown fields, the total is 2
        // bytes: one tag byte and one value byte.
        int computeEnumSize = (this.bitField & 1) == 1 ? CodedOutput.computeEnumSize(1, this.returnType.getNumber()) : 0;
        for (int i2 = 0; i2 < this.preconditions.size(); i2++) {
            computeEnumSize += CodedOutput.computeMessageSize(2, (Message2) this.preconditions.get(i2));
        }
        if ((this.bitField & 2) == 2) {
            computeEnumSize += CodedOutput.computeMessageSize(3, this.fallback);
        }
        if ((this.bitField & 4) == 4) {
            computeEnumSize += CodedOutput.computeEnumSize(4, this.invocationCount.getNumber());
        }
        int size = this.unknownFields.size() + computeEnumSize;
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final boolean isInitialized() {
        // Only preconditions and a set fallback can fail the check; enums never do. Once any
        // precondition fails, 0 is cached and later calls return false at once.
        byte b = this.memoizedIsInitialized;
        if (b == 1) {
            return true;
        }
        if (b == 0) {
            return false;
        }
        for (int i = 0; i < this.preconditions.size(); i++) {
            if (!((Argument) this.preconditions.get(i)).isInitialized()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            }
        }
        if ((this.bitField & 2) == 2 && !this.fallback.isInitialized()) {
            this.memoizedIsInitialized = (byte) 0;
            return false;
        }
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }
}
