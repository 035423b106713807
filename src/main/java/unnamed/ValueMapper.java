/*
 * Single-method function that maps one object value to another.
 */
package unnamed;

public interface ValueMapper {
    Object apply(Object value);
}
