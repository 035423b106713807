package unnamed;

import kotlin.jvm.internal.Intrinsics;

/** Kotlin's parameter null check under the name the decompiled theme helpers call. */
public final class Checks {
    private Checks() {
    }

    public static void checkNotNullParam(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }
}
