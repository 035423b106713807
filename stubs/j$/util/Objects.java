/*
 * Stand-in for the desugaring library's j$.util.Objects (the name Android's core library
 * desugaring gives java.util.Objects; not served). Hands on to java.util.Objects; only the
 * members the callers use.
 */
package j$.util;

public final class Objects {
    private Objects() {
    }

    public static boolean equals(Object a, Object b) {
        return java.util.Objects.equals(a, b);
    }

    public static int hash(Object... values) {
        return java.util.Objects.hash(values);
    }

    public static <T> T requireNonNull(T obj, String message) {
        return java.util.Objects.requireNonNull(obj, message);
    }

    public static String toString(Object o) {
        return java.util.Objects.toString(o);
    }
}
