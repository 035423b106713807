/*
 * Holds one shared LocalValue with default policy and a no-op default.
 */
package unnamed;

public abstract class DefaultSettings {
   public static final LocalValue defaults$delegate = new LocalValue(LocalPolicy.DEFAULT, NoOpDefault.INSTANCE);
}
