/*
 * Shared singleton mW0 pairing NS0.K with the name "Int".
 */
package unnamed;

public final class IntTypeDescriptor extends mW0 {
    public static final IntTypeDescriptor INSTANCE = new IntTypeDescriptor(NS0.K, "Int");

    public IntTypeDescriptor(IY primitiveType, String className) {
        super(primitiveType, className);
    }
}
