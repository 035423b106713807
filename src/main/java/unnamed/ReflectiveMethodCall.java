/*
 * Binds a reflected Method to a fixed target, so each call supplies only the arguments. call
 * requires a non-null args array, checks it through checkArguments, and invokes the method on
 * target.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveMethodCall extends MethodCaller implements ReflectionCaller {
   public final Object target;

   public ReflectiveMethodCall(Method method, Object target) {
      // checkedMethod lets the null check run before the superclass constructor receives the
      // method.
      super(checkedMethod(method), false, 4);
      this.target = target;
   }

   private static Method checkedMethod(Method method) {
      NullChecks.requireParameterNotNull(method, "method");
      return method;
   }

   @Override
   public final Object call(Object[] args) throws IllegalAccessException, InvocationTargetException {
      NullChecks.requireParameterNotNull(args, "args");
      AnnotationArgumentVisitor.checkArguments(this, args);
      return this.callMethod(this.target, args);
   }
}
