/*
 * Stand-in for the desugaring library's j$.util.DesugarCollections (Android's core library
 * desugaring; not served). Hands on to java.util.Collections; only the members the callers use.
 */
package j$.util;

import java.util.Collections;
import java.util.Map;

public final class DesugarCollections {
    private DesugarCollections() {
    }

    public static <K, V> Map<K, V> synchronizedMap(Map<K, V> map) {
        return Collections.synchronizedMap(map);
    }
}
