package se.synenia.media.reader

import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.IOException

/**
 * The host's PDF renderer: Robolectric has none (Android's runs the native pdfium, which the host lacks, and
 * Robolectric's PdfRenderer fails with an Error that ends the process), so it refuses every file, as a device's
 * renderer refuses one it can't read, and a page sent as PDF stays blank.
 */
@Implements(PdfRenderer::class)
class HostedPdfRenderer {
    @Implementation
    @Suppress("FunctionName", "UNUSED_PARAMETER")
    protected fun __constructor__(input: ParcelFileDescriptor) {
        throw IOException("no PDF renderer on this host")
    }
}
