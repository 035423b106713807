/*
 * At class load, checks whether java.lang.ClassValue can be loaded, turning a failure into false
 * and success into true. status stays the constant 0.
 */
package unnamed;

public abstract class ClassValueAvailability {
   public static final int status = 0;

   static {
      Object lookup;
      try {
         lookup = Class.forName("java.lang.ClassValue");
      } catch (Throwable e) {
         lookup = EffectUtils.failureOf(e);
      }

      if (!(lookup instanceof ResultFailure)) {
         Class found = (Class) lookup;
         lookup = Boolean.TRUE;
      }

      Boolean fallback = Boolean.FALSE;
      // The availability is computed but not stored.
      Boolean available = (Boolean) (lookup instanceof ResultFailure ? fallback : lookup);
   }
}
