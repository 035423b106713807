/*
 * Slideshow page that plays a video by wrapping its embed code in a minimal black, full-height
 * HTML page and loading it into a WebView with JavaScript enabled. newInstance creates and
 * initializes the fragment; onCreateView then inflates the layout and configures the web view from
 * the stored video. Every link navigation from the page is handed to openAppOrBrowser instead of
 * being loaded inside the WebView.
 */
package se.synenia.media.reader.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.percentlayout.widget.PercentRelativeLayout;

import java.nio.charset.StandardCharsets;

import se.synenia.media.reader.R;
import se.synenia.media.reader.activity.SlideshowAdapter;
import se.synenia.media.reader.web.AppLinksKt;
import se.synenia.prenly.domain.model.Video;

public class VideoSlideshowFragment extends SlideshowFragment {
    private static final String TAG = VideoSlideshowFragment.class.getSimpleName();

    private WebView webView = null;
    private Video video = null;

    /**
     * Returns null when init throws, after logging the error, so callers must handle a null
     * fragment.
     */
    public static VideoSlideshowFragment newInstance(SlideshowAdapter adapter, Video video, Spanned caption) {
        try {
            VideoSlideshowFragment fragment = new VideoSlideshowFragment();
            fragment.init(adapter, video, caption);
            return fragment;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return null;
    }

    @SuppressLint("InlinedApi")
    private void hideSystemUi() {
        // Low-profile, hidden navigation, fullscreen and sticky immersive flags keep the system
        // bars hidden until swiped in; the layout flags keep content from resizing when the bars
        // appear.
        int newUiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        newUiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        newUiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        newUiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        newUiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        newUiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        webView.setSystemUiVisibility(newUiOptions);
    }

    /**
     * The caption goes through the superclass; the video is kept for initializeWebView, so init
     * must run before onCreateView.
     */
    public void init(SlideshowAdapter adapter, Video video, Spanned caption) {
        super.init(adapter, checksum, caption);
        this.video = video;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initializeWebView(PercentRelativeLayout container) {
        // Reads the stored video, so a fragment without one fails here when its view is created.
        String html = wrapEmbedCode(video.getEmbedCode());
        webView = container.findViewById(R.id.web_view);
        hideSystemUi();
        // Base64 with NO_WRAP lets loadData take the page as "base64" data, so characters such as
        // # and % in the embed code need no URL escaping.
        String encodedHtml = Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        webView.loadData(encodedHtml, "text/html; charset=utf-8", "base64");

        // Blocks file access and disables zooming and zoom controls.
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);

        // Wide viewport with overview mode scales the page to the screen width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.getSettings().setSaveFormData(true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebChromeClient(new WebChromeClient());

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.acceptCookie();
        // Third-party cookies are accepted for this web view so content from other origins inside
        // the iframe can set cookies.
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        // Both overloads hand every non-null URL to openAppOrBrowser and return true, so the
        // WebView itself never navigates away from the embed page.
        webView.setWebViewClient(new WebViewClient() {
            private void openAppOrBrowser(Uri uri) {
                Context context = getContext();
                // When the fragment is detached there is no context, so the link is dropped
                // although loading is still reported as handled.
                if (context != null) AppLinksKt.openAppOrBrowser(context, uri);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
                if (urlString != null) {
                    openAppOrBrowser(Uri.parse(urlString));
                    return true;
                }
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                if (uri != null) {
                    openAppOrBrowser(uri);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Wrap the embed code inside a html body tag.
     *
     * @param embedCode The embed code to wrap.
     * @return A html page containing the embed code.
     */
    private String wrapEmbedCode(String embedCode) {
        // Gives html, body, div and iframe full height with no margin, padding or scrollbars on a
        // black background, and removes the iframe border so the player fills the page.
        String htmlHead = "<html>" +
                "<style> " +
                "html, body, div, iframe { " +
                "height: 100%; " +
                "overflow: hidden; " +
                "margin: 0; " +
                "padding: 0; " +
                "background-color: black; " +
                "} " +
                "iframe { " +
                "border:none; " +
                "} " +
                "body\u00a0{ " +
                "background-color:black; " +
                "}" +
                "</style>" +
                "<body>";
        String htmlTail = "</body>" +
                "</html>";
        return htmlHead + embedCode + htmlTail;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        PercentRelativeLayout layout = (PercentRelativeLayout) inflater.inflate(R.layout.fragment_reader_vimeo_slideshow_page, container, false);
        initializeWebView(layout);
        return layout;
    }
}
