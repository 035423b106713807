package se.synenia.tts;

/** A mutable complex number a + bi, for the FFT's in-place work. */
public class ComplexNumber {
    private float a;
    private float b;

    public float a() {
        return a;
    }

    public float b() {
        return b;
    }

    public void set(float a, float b) {
        this.a = a;
        this.b = b;
    }

    public void set(ComplexNumber other) {
        set(other.a, other.b);
    }

    public void add(float a, float b) {
        this.a += a;
        this.b += b;
    }

    public void add(ComplexNumber other) {
        add(other.a, other.b);
    }

    public void sub(ComplexNumber other) {
        add(-other.a, -other.b);
    }

    /** Multiplies by the complex number a + bi. */
    public void mul(float a, float b) {
        set(this.a * a - this.b * b, this.a * b + this.b * a);
    }

    public void mul(float factor) {
        set(a * factor, b * factor);
    }

    /** Sets this to the point [alpha] of the way from [from] to [to]. */
    public void setLerp(ComplexNumber from, ComplexNumber to, float alpha) {
        set(from.a + (to.a - from.a) * alpha, from.b + (to.b - from.b) * alpha);
    }
}
