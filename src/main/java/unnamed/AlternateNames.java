package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An annotation to represent alternate name(s) for a field or method.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface AlternateNames {

    /**
     * The name of the target field or method.
     *
     * @return Return the name of the target field or method.
     */
    String value();

    /**
     * The alternate name(s) of the target field or method.
     *
     * @return Return the alternate name(s) of the target field or method.
     */
    String[] alternate() default {};

}
