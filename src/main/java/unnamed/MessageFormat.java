package unnamed;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.instance.SingleInstanceFactory;
import org.koin.core.module.Module;

/** Joins strings and values in order (the decompiled code's outlined string concatenations). */
public final class MessageFormat {
    private MessageFormat() {}

    public static String format(Object... parts) {
        return join(parts);
    }

    public static String concat(Object... parts) {
        return join(parts);
    }

    private static String join(Object[] parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            text.append(part);
        }
        return text.toString();
    }

    /** A generated Koin module's single instance factory for {@code beanDefinition}, indexed under its primary type. */
    public static <T> SingleInstanceFactory<T> toFactory(BeanDefinition<T> beanDefinition, Module module) {
        SingleInstanceFactory<T> factory = new SingleInstanceFactory<>(beanDefinition);
        module.indexPrimaryType(factory);
        return factory;
    }
}
