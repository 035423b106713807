/*
 * Encodes a single value into one field of the wrapped encoder: the field and nested flag are set
 * on the context, then one add call writes the value, and a second add on the same context throws.
 */
package unnamed;

import java.io.IOException;

public final class ValueEncoderContext implements ValueEncoderTarget {
    /**
     * add reads this and nested when it is called, so both have to be assigned before the value is
     * added.
     */
    public FieldInfo field;
    public final ProtoEncoder encoder;
    /**
     * Nothing in this class clears the flag, so one context accepts one value.
     */
    public boolean valueEncoded = false;
    public boolean nested = false;

    public ValueEncoderContext(ProtoEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public final ValueEncoderTarget add(String value) throws IOException {
        if (this.valueEncoded) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        this.valueEncoded = true;
        FieldInfo field = this.field;
        boolean nested = this.nested;
        this.encoder.encodeString(field, value, nested);
        return this;
    }

    @Override
    public final ValueEncoderTarget add(boolean value) throws IOException {
        if (this.valueEncoded) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        this.valueEncoded = true;
        // Booleans go out as the integers 1 and 0 through the int encoding path.
        int intValue = value ? 1 : 0;
        FieldInfo field = this.field;
        boolean nested = this.nested;
        this.encoder.encodeInt(field, intValue, nested);
        return this;
    }
}
