/*
 * Protocol-buffer message with an optional int field 1, a repeated message field 2, and unknown
 * fields kept as raw bytes. The parsing constructor reads tags until the input ends, f writes
 * fields in field-number order, and c computes the encoded size and caches it. Validity and size
 * are memoized in fields whose sentinel -1 means not yet computed. Builders come from d, which
 * starts empty, and e, which starts from this message.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProtoRecord extends VZ {
    public static final ae0 PARSER = new ae0(5);
    public static final ProtoRecord DEFAULT_INSTANCE;
    public int bitField;
    public int value;
    public List items;
    /**
     * -1 unknown, 0 not initialized, 1 initialized.
     */
    public byte memoizedIsInitialized;
    public int memoizedSerializedSize;
    public final Mn unknownFields;

    @Override
    public final boolean a() {
        byte b = this.memoizedIsInitialized;
        if (b == 1) {
            return true;
        } else if (b == 0) {
            return false;
        } else {
            // Field 1 must be present and every item must itself be initialized; the answer is
            // cached either way.
            if ((this.bitField & 1) == 1) {
                for (int i = 0; i < this.items.size(); i++) {
                    if (!((iM0) this.items.get(i)).a()) {
                        this.memoizedIsInitialized = 0;
                        return false;
                    }
                }
                this.memoizedIsInitialized = 1;
                return true;
            }
            this.memoizedIsInitialized = 0;
            return false;
        }
    }

    @Override
    public final int c() {
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        // Only present fields count: field 1 when its bit is set, then every item, then the stored
        // unknown bytes.
        int b = (this.bitField & 1) == 1 ? Yt.b(1, this.value) : 0;
        for (int index = 0; index < this.items.size(); index++) {
            b += Yt.d(2, (q0) this.items.get(index));
        }
        i = b + this.unknownFields.size();
        this.memoizedSerializedSize = i;
        return i;
    }

    @Override
    public final NZ d() {
        jM0 builder = new jM0(0);
        builder.d = Collections.emptyList();
        return builder;
    }

    @Override
    public final NZ e() {
        jM0 builder = new jM0(0);
        builder.d = Collections.emptyList();
        builder.l(this);
        return builder;
    }

    @Override
    public final void f(Yt yt) {
        // c() runs first so this message's size is cached before any bytes are written.
        c();
        if ((this.bitField & 1) == 1) {
            yt.p(1, this.value);
        }
        for (int i = 0; i < this.items.size(); i++) {
            yt.r(2, (q0) this.items.get(i));
        }
        yt.u(this.unknownFields);
    }

    static {
        // The default instance has value 0, no items and no presence bits.
        ProtoRecord protoRecord = new ProtoRecord();
        DEFAULT_INSTANCE = protoRecord;
        protoRecord.value = 0;
        protoRecord.items = Collections.emptyList();
    }

    public ProtoRecord() {
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = Mn.a;
    }

    /**
     * Parsing constructor: tag 0, or a tag that tt.q declines, ends the loop; unknown tags that
     * tt.q accepts are copied into output.
     */
    public ProtoRecord(Tt tt, CQ cq) {
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        try {
            boolean done = false;
            this.value = 0;
            this.items = Collections.emptyList();
            Ln ln = new Ln();
            Yt output = Yt.k(ln, 1);
            int mutableBits = 0;
            while (!done) {
                try {
                    try {
                        if (false) {
                            throw (l90) null;
                        }
                        int tag = tt.n();
                        if (tag != 0) {
                            // Tag 8 is field 1 with varint wire type (1 << 3 | 0); tag 18 below is
                            // field 2, length-delimited (2 << 3 | 2).
                            if (tag == 8) {
                                this.bitField |= 1;
                                this.value = tt.k();
                                continue;
                            }
                            if (tag == 18) {
                                // The list starts as the shared empty list and is swapped for a
                                // mutable one on the first item; bit 2 of mutableBits records the
                                // swap.
                                if ((mutableBits & 2) != 2) {
                                    this.items = new ArrayList<>();
                                    mutableBits |= 2;
                                }
                                this.items.add(tt.g(iM0.h, cq));
                                continue;
                            }
                            if (tt.q(tag, output)) {
                                continue;
                            }
                        }
                        done = true;
                    } catch (l90 e) {
                        // The partially built message is attached to the exception before it
                        // propagates.
                        e.a = this;
                        throw e;
                    } catch (IOException e) {
                        // Other I/O failures are wrapped in l90 with the same message and the
                        // partial message attached.
                        l90 wrapped = new l90(e.getMessage());
                        wrapped.a = this;
                        throw wrapped;
                    }
                } catch (Throwable th) {
                    // On failure too, the list is frozen and the collected unknown bytes are
                    // stored, so the attached partial message is complete as far as it got.
                    if ((mutableBits & 2) == 2) {
                        this.items = Collections.unmodifiableList(this.items);
                    }
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        output.i();
                    } catch (IOException e2) {
                    } finally {
                        this.unknownFields = ln.c();
                    }
                    throw th;
                }
            }
            // Normal end: freeze the list if one was created, call output.i(), ignoring any
            // IOException, and keep ln's bytes as unknownFields.
            if ((mutableBits & 2) == 2) {
                this.items = Collections.unmodifiableList(this.items);
            }
            try {
                if (false) {
                    throw (IOException) null;
                }
                output.i();
            } catch (IOException e) {
            } finally {
                this.unknownFields = ln.c();
            }
        } catch (Throwable th2) {
            // Rethrows unchanged, including checked exceptions the constructor does not declare.
            throw sneakyThrow(th2);
        }
    }

    /**
     * Field values are not copied here; only builder.a becomes unknownFields.
     */
    public ProtoRecord(jM0 builder) {
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = builder.a;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
