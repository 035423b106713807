/*
 * Looks up, once at class load, the Drawable method that returns optical insets and the four
 * public int-edge fields of android.graphics.Insets, so they can be called reflectively. The
 * result is published through static fields, with initialized as the flag to check before using
 * any of them.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class InsetsReflection {
   public static Method opticalInsetsMethod;
   public static Field bottomField;
   public static Field leftField;
   /**
    * True only when the method and all four fields were found.
    */
   public static boolean initialized;
   public static Field rightField;
   public static Field topField;

   // Looks up Drawable.getOpticalInsets() and the Insets fields; all stay null unless every lookup succeeds.
   static {
      // Set only after the last lookup, so any exception part way leaves it false.
      boolean found = false;
      try {
         Class insetsClass = Class.forName("android.graphics.Insets");
         opticalInsetsMethod = Drawable.class.getMethod("getOpticalInsets");
         leftField = insetsClass.getField("left");
         topField = insetsClass.getField("top");
         rightField = insetsClass.getField("right");
         bottomField = insetsClass.getField("bottom");
         found = true;
      } catch (NoSuchMethodException | ClassNotFoundException | NoSuchFieldException ignored) {
      }

      if (found) {
         initialized = true;
      } else {
         // An exception does not undo assignments already made in the try block, e.g. the method
         // found but "left" missing, so each handle is reset here.
         opticalInsetsMethod = (Method)null;
         leftField = (Field)null;
         topField = (Field)null;
         rightField = (Field)null;
         bottomField = (Field)null;
         initialized = false;
      }

   }
}
