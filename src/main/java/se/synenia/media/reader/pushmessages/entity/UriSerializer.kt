/*
 * Lets kotlinx.serialization store an android.net.Uri as a plain string: writing uses the Uri's
 * toString, and reading parses the string back with Uri.parse.
 */
package se.synenia.media.reader.pushmessages.entity

import android.net.Uri
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Reads and writes a [Uri] as its string form
 */
object UriSerializer : KSerializer<Uri> {

    /**
     * A primitive string kind, so formats such as JSON write a bare string value rather than an
     * object.
     */
    override val descriptor = PrimitiveSerialDescriptor("android.net.Uri", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Uri) = encoder.encodeString(value.toString())

    override fun deserialize(decoder: Decoder): Uri = Uri.parse(decoder.decodeString())
}
