package se.synenia.media.reader.billing.exception

/**
 * Thrown when the item being purchased is already owned.
 */
class ItemAlreadyOwnedException(
    message: String? = null,
    cause: Throwable? = null
) : IllegalStateException(message, cause)
