package se.synenia.media.reader.billing.exception

/**
 * Thrown when a purchase could not be validated.
 */
class PurchaseValidationException(
    message: String? = null,
    cause: Throwable? = null
) : Exception(message, cause)
