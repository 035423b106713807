/*
 * Hashes single values, or ordered lists of values, to a Long. Each value is turned into bytes
 * according to its type, and the bytes are mixed one at a time into a running Long. longHashMany
 * merges the per-value results with the same xor-and-multiply step, so argument order changes the
 * result.
 */
package se.synenia.media.reader.base.generic.hash

import java.nio.ByteBuffer

private val HASH_OFFSET = -0x340d631b7bdddcdbL
private const val HASH_PRIME = 0x100000001b3L

fun Any?.longHash(): Long =
    when (this) {
        // null becomes the single byte 0, which is the same input as Byte 0, so the two hash
        // alike.
        null -> byteArrayOf(0)
        is String -> toByteArray()
        is Int -> ByteBuffer.allocate(Int.SIZE_BYTES).putInt(this).array()
        is Short -> ByteBuffer.allocate(Short.SIZE_BYTES).putShort(this).array()
        is Byte -> byteArrayOf(this)
        is Long -> ByteBuffer.allocate(Long.SIZE_BYTES).putLong(this).array()
        is Float -> ByteBuffer.allocate(Float.SIZE_BYTES).putFloat(this).array()
        is Double -> ByteBuffer.allocate(Double.SIZE_BYTES).putDouble(this).array()
        // TODO: Maybe could work with other types
        else -> ByteBuffer.allocate(Int.SIZE_BYTES).putInt(this.hashCode()).array()
    }.let(::longHashBytes)

private fun longHashBytes(bytes: ByteArray): Long {
    var result = HASH_OFFSET
    bytes.forEach {
        // toLong sign-extends, so a negative byte flips all the high bits too.
        result = result xor it.toLong()
        result *= HASH_PRIME
        result = result xor (result shr 32)
    }
    return result
}

/**
 * Basic implementation of Fowler-Noll-Vo hash algorithm, version 1a, for 64-bits
 */
fun longHashMany(vararg objects: Any?): Long =
    objects.fold(HASH_OFFSET) { hash, item -> (hash xor item.longHash()) * HASH_PRIME }
