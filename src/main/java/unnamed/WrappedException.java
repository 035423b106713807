/*
 * Checked exception that carries a message along with the cause behind it.
 */
package unnamed;

public final class WrappedException extends Exception {
    public WrappedException(String message, Throwable cause) {
        super(message, cause);
    }
}
