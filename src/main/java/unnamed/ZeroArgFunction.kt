package unnamed

/** A function of no arguments (Kotlin's Function0), as the decompiled code passes callbacks around. */
typealias ZeroArgFunction = () -> Unit
