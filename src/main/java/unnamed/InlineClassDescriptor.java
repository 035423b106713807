/*
 * A descriptor that passes 1 to its super constructor and whose isInline always returns true. Two
 * descriptors are equal when the other is also an InlineClassDescriptor with the same serial name,
 * equal type-parameter arrays and the same element count. In addition, each element pair must have
 * matching serial names and kinds.
 */
package unnamed;

import java.util.Arrays;

public final class InlineClassDescriptor extends GeneratedDescriptor {
    public final boolean inline;

    public InlineClassDescriptor(String str, GeneratedCodec generatedSerializer) {
        super(str, generatedSerializer, 1);
        this.inline = true;
    }

    @Override
    public final boolean isInline() {
        return this.inline;
    }

    @Override
    public final boolean equals(Object obj) {
        // An identical reference returns true at once; everything below handles distinct objects.
        if (this != obj) {
            boolean z2 = false;
            if (obj instanceof InlineClassDescriptor) {
                String str = this.serialName;
                TypeDescriptor descriptor = (TypeDescriptor) obj;
                if (str.equals(descriptor.getSerialName())) {
                    InlineClassDescriptor other = (InlineClassDescriptor) obj;
                    // This check always passes, because inline is final and the only constructor
                    // sets it to true.
                    if (other.inline) {
                        Lazy lazy = (Lazy) this.typeParameters;
                        Lazy lazy2 = (Lazy) other.typeParameters;
                        // Both lazy type-parameter arrays are forced here, and Arrays.equals
                        // compares them element by element, treating two nulls as equal.
                        if (Arrays.equals((TypeDescriptor[]) lazy.getValue(), (TypeDescriptor[]) lazy2.getValue())
                                && descriptor.getElementsCount() == this.elementsCount) {
                            int count = this.elementsCount;
                            boolean matches = true;
                            // Stops at the first index whose serial name or kind differs.
                            for (int i2 = 0; i2 < count; i2++) {
                                if (!Intrinsics.areEqual(elementAt(i2).getSerialName(), descriptor.elementAt(i2).getSerialName())
                                        || !Intrinsics.areEqual(elementAt(i2).getKind(), descriptor.elementAt(i2).getKind())) {
                                    matches = false;
                                    break;
                                }
                            }
                            z2 = matches;
                        }
                    }
                }
            }
            return z2;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Derived only from the superclass hash, multiplied by 31 with int wraparound.
        return super.hashCode() * 31;
    }
}
