/*
 * Stand-in for the desugaring library's j$.util.concurrent.ConcurrentHashMap (the name Android's
 * core library desugaring gives java.util.concurrent.ConcurrentHashMap; not served). It is the
 * java.util.concurrent one.
 */
package j$.util.concurrent;

public class ConcurrentHashMap<K, V> extends java.util.concurrent.ConcurrentHashMap<K, V> {
}
