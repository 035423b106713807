package unnamed

/** A function of one argument (Kotlin's Function1), as the decompiled lambda classes implement it. */
interface Handler2<in T> : (T) -> Any?
