/*
 * A one-dimensional animation vector holding a single float. Index 0 reads and writes that value;
 * other indices read as 0 and writes to them are ignored, so the size is always 1.
 */
package unnamed;

public final class AnimationVector1D extends AnimVector {
    public float value;

    public AnimationVector1D(float f) {
        this.value = f;
    }

    @Override
    public final float get(int index) {
        if (index == 0) {
            return this.value;
        }
        return 0.0f;
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public final boolean equals(Object obj) {
        // Uses float ==, so a NaN value never equals itself even though its hash bits match, and
        // 0.0f equals -0.0f although their hash codes differ.
        return (obj instanceof AnimationVector1D) && ((AnimationVector1D) obj).value == this.value;
    }

    @Override
    public final int hashCode() {
        return Float.floatToIntBits(this.value);
    }

    @Override
    public final AnimVector newVector() {
        // Returns a fresh zeroed vector of the same size, not a copy of this value.
        return new AnimationVector1D(0.0f);
    }

    @Override
    public final void reset() {
        this.value = 0.0f;
    }

    @Override
    public final void set(int i, float value) {
        if (i == 0) {
            this.value = value;
        }
    }

    @Override
    public final String toString() {
        return "AnimationVector1D: value = " + this.value;
    }
}
