/*
 * Image header parser that reports UNKNOWN for every image type and only reads the EXIF
 * Orientation tag. Both the stream and buffer paths end in b, which returns 1 when the tag is
 * missing or unparsable and -1 for a stored 0.
 */
package unnamed;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

public final class ExifOrientationParser implements W50 {
    @Override
    public final ImageHeaderParser$ImageType c(InputStream stream) {
        return ImageHeaderParser$ImageType.UNKNOWN;
    }

    @Override
    public final ImageHeaderParser$ImageType a(ByteBuffer buffer) {
        return ImageHeaderParser$ImageType.UNKNOWN;
    }

    @Override
    public final int b(InputStream stream, Si0 arrayPool) throws IOException {
        int exifOrientation = 1;
        jQ exif = new jQ(stream);
        fQ tag = exif.c("Orientation");
        if (tag != null) {
            try {
                // Decoding uses exif.f; a NumberFormatException falls back to the default 1.
                exifOrientation = tag.e(exif.f);
            } catch (NumberFormatException e) {
                exifOrientation = 1;
            }
        }
        if (exifOrientation == 0) {
            exifOrientation = -1;
        }
        return exifOrientation;
    }

    @Override
    public final int d(ByteBuffer buffer, Si0 arrayPool) throws IOException {
        AtomicReference bufferRef = xn.a;
        // The buffer is wrapped as a stream by vn and read through the stream path.
        return b(new vn(buffer), arrayPool);
    }
}
