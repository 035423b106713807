/*
 * Static helpers that pass straight through to WebView and TracingController platform methods and
 * return their results, except startTracing. Callers must meet the platform methods' own
 * requirements, such as setting the data directory suffix before any WebView is created.
 */
package unnamed;

import android.os.Looper;
import android.webkit.TracingController;
import android.webkit.WebView;

import java.io.OutputStream;
import java.util.concurrent.Executor;

public abstract class WebViewHelper {
    public static TracingController getTracingController() {
        return TracingController.getInstance();
    }

    public static ClassLoader getWebViewClassLoader() {
        return WebView.getWebViewClassLoader();
    }

    public static Looper getWebViewLooper(WebView webView) {
        return webView.getWebViewLooper();
    }

    public static boolean isTracing(TracingController controller) {
        return controller.isTracing();
    }

    public static void setDataDirectorySuffix(String suff) {
        WebView.setDataDirectorySuffix(suff);
    }

    /**
     * Calls PlatformStubs.unavailable and then throws null, so this method never returns normally
     * and never starts tracing on the controller.
     */
    public static void startTracing(TracingController controller, TracingSettings settings) {
        PlatformStubs.unavailable();
        throw null;
    }

    public static boolean stopTracing(TracingController controller, OutputStream stream, Executor exec) {
        return controller.stop(stream, exec);
    }
}
