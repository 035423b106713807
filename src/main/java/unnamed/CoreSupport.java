package unnamed;

import kotlin.jvm.internal.Intrinsics;

/** Kotlin's parameter and equality checks, as the decompiled data classes call them. */
public final class CoreSupport {
    private CoreSupport() {}

    public static void requireParam(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
