/*
 * Builds the exception raised when a Ktor client request runs past its socket timeout, with the
 * request's url field and configured socket timeout in the message.
 */
package unnamed;

import java.io.IOException;

import org.slf4j.Logger;

public abstract class HttpTimeoutUtils {
    public static final Logger logger = aq0.d("io.ktor.client.plugins.HttpTimeout");

    public static final t71 socketTimeoutException(u40 request, IOException cause) {
        d90.l(request, "request");
        R40 key = S40.d;
        P40 config = (P40) request.a();
        Object timeout;
        // With no config, or a config whose c is null, the message reads "socket_timeout=unknown]
        // ms" instead of a number.
        if (config == null || (timeout = config.c) == null) {
            timeout = "unknown";
        }
        return new t71("Socket timeout has expired [url=" + request.a + ", socket_timeout=" + timeout + "] ms", cause);
    }
}
