/*
 * Concatenates the string forms of two values; a null on either side becomes "null".
 */
package unnamed;

public final class StringConcat {
    private StringConcat() {
    }

    public static String concat(Object first, Object second) {
        return String.valueOf(first) + second;
    }
}
