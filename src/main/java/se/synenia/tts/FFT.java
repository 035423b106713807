/*
 * Computes radix-2 fast Fourier transforms of a fixed power-of-two size, turning real 16-bit
 * samples into complex spectra held in Buffer objects and back. compute and computeInverse both
 * load data in bit-reversed order, then merge butterflies of size 2, 4 and so on up to the buffer
 * size, in place. Buffers come from createBuffer, so their length matches the transform. The
 * scratch numbers belong to the instance, so calls on one FFT must not overlap across threads.
 */
package se.synenia.tts;

public class FFT
{
    private final int bufferSize;
    private final int logN;
    private final ComplexNumber prev = new ComplexNumber();
    private final ComplexNumber evenScratch = new ComplexNumber();
    private final ComplexNumber oddScratch = new ComplexNumber();

    public class Buffer
    {
        private final ComplexNumber[] array;

        public Buffer() {
            array = new ComplexNumber[bufferSize];
            for (int i = 0; i < array.length; ++i)
                array[i] = new ComplexNumber();
        }

        /**
         * Rounds each real part to the nearest integer. Math.round yields an int, so values
         * outside the short range wrap when cast.
         */
        public void getReal(short[] realTarget) {
            if (realTarget.length != array.length)
                throw new IllegalArgumentException();
            for (int i = 0; i < realTarget.length; ++i)
                realTarget[i] = (short)Math.round(array[i].a());
        }

        public void setInterpolated(final Buffer prev, final Buffer curr, final float alpha) {
            if (prev.array.length != array.length || curr.array.length != array.length)
                throw new IllegalArgumentException();
            for (int i = 0; i < array.length; ++i)
                array[i].setLerp(prev.array[i], curr.array[i], alpha);
        }
    }

    /**
     * log2 rounds down, so a size that is not a power of two rebuilds to a smaller value and fails
     * the check: 1000 gives logN 9 and 512, which throws, while 1024 passes.
     */
    public FFT(int bufferSize) {
        this.logN = log2(bufferSize);
        this.bufferSize = 0x01 << logN;
        if (bufferSize != this.bufferSize)
            throw new IllegalArgumentException("Buffer size must be a power of two! Was " + bufferSize);
    }

    /**
     * Reverses the low logN bits; with logN 3, 1 (001) becomes 4 (100) and 6 (110) becomes 3
     * (011).
     */
    private int bitReverse(int a) {
        int reversed = 0;
        for (int i = 0; i < logN; ++i) {
            reversed = (reversed << 1) | (a & 0x1);
            a >>= 1;
        }
        return reversed;
    }

    public Buffer createBuffer() {
        return new Buffer();
    }

    public void compute(short[] inputReal, Buffer out) {
        if (inputReal.length != bufferSize || out.array.length != bufferSize)
            throw new IllegalArgumentException();

        // Fill the array
        for (int s = 0; s < inputReal.length; ++s) {
            final int reverseS = bitReverse(s);
            out.array[reverseS].set(inputReal[s], 0);
        }

        // Each stage joins pairs of half-size transforms. The odd value is rotated by the factor
        // at angle -2πk/butterflySize, then added to and subtracted from the even value. Both are
        // copied to scratch first, since even is overwritten before odd is computed.
        for (int butterflySize = 2 ; butterflySize <= bufferSize; butterflySize*=2) {
            final int butterflyHalf = butterflySize / 2;
            final float squareAngleIncrement = - 2.0f * (float)Math.PI / (float)butterflySize;
            for (int squareBegin = 0; squareBegin < bufferSize; squareBegin += butterflySize) {
                float evenAngle = 0;
                for (int evenIdx = squareBegin, butterflyIdx = squareBegin;
                        evenIdx < squareBegin + butterflyHalf;
                        ++evenIdx, ++butterflyIdx) {
                    ComplexNumber even = out.array[evenIdx];
                    ComplexNumber odd = out.array[butterflyIdx +butterflyHalf];

                    evenScratch.set(even);
                    oddScratch.set(odd);
                    oddScratch.mul((float) Math.cos(evenAngle), (float)Math.sin(evenAngle));
                    even.add(oddScratch);
                    odd.set(evenScratch);
                    odd.sub(oddScratch);
                    evenAngle += squareAngleIncrement;
                }
            }
        }
    }

    /**
     * The bit-reversed copy reads in while writing out, so in and out must be different buffers.
     * The stages use positive angles, and the result is divided by the buffer size.
     */
    public void computeInverse(Buffer in, Buffer out) {
        if (in.array.length != bufferSize || out.array.length != bufferSize)
            throw new IllegalArgumentException();

        // Fill the array
        for (int s = 0; s < bufferSize; ++s) {
            final int reverseS = bitReverse(s);
            out.array[reverseS].set(in.array[s]);
        }

        for (int butterflySize = 2 ; butterflySize <= bufferSize; butterflySize*=2) {
            final int butterflyHalf = butterflySize / 2;
            final float squareAngleIncrement = 2.0f * (float)Math.PI / (float)butterflySize;
            for (int squareBegin = 0; squareBegin < bufferSize; squareBegin += butterflySize) {
                float evenAngle = 0;
                for (int evenIdx = squareBegin, butterflyIdx = squareBegin;
                     evenIdx < squareBegin + butterflyHalf;
                     ++evenIdx, ++butterflyIdx) {
                    ComplexNumber even = out.array[evenIdx];
                    ComplexNumber odd = out.array[butterflyIdx +butterflyHalf];

                    evenScratch.set(even);
                    oddScratch.set(odd);
                    oddScratch.mul((float) Math.cos(evenAngle), (float)Math.sin(evenAngle));
                    even.add(oddScratch);
                    odd.set(evenScratch);
                    odd.sub(oddScratch);
                    evenAngle += squareAngleIncrement;
                }
            }
        }

        final float normalizationFactor = 1.0f / (float)bufferSize;
        for (ComplexNumber c : out.array)
            c.mul(normalizationFactor);
    }

    /**
     * Evaluates one frequency bin directly as a sum over all samples, for any input length;
     * frequency 0 gives the sample sum with a zero imaginary part. The result is the shared
     * scratch object, which the next call here or a transform overwrites.
     */
    public ComplexNumber computeSingleFrequency(short[] inputReal, int frequency) {
        evenScratch.set(0, 0);


        final float angleStep = -2 * (float)Math.PI * frequency / inputReal.length;
        float angle = 0;
        for (short v : inputReal) {
            float cos = (float)(v*Math.cos(angle));
            float sin = (float)(v*Math.sin(angle));
            evenScratch.add(cos, sin);
            angle += angleStep;
        }
        return evenScratch;
    }

    /**
     * Counts right shifts until the value is at most 1, which gives floor(log2); zero and negative
     * input give 0.
     */
    private int log2(int i) {
        if (i <= 0)
            return 0;
        final int factor = 1;
        int exp = 0;
        while (i > factor) {
            ++exp;
            i >>= factor;
        }
        return exp;
    }
}
