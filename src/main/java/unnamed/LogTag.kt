package unnamed

/** The log tag of a class: its simple name. */
fun makeLogTag(cls: Class<*>): String = cls.simpleName
