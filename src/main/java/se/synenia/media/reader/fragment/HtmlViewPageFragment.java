/*
 * Base fragment that renders one reading page as template HTML in a WebView. If no page was set
 * beforehand, onCreateView takes the page, issue and context issue from a ReadingModeActivity
 * host. It then configures the WebView and builds the inner WebViewClient from the issue's local
 * template folder and the HTML cached by the TemplateReadingModeActivity. Subclasses decide in
 * initWebView whether the base class loads that HTML at once. The client shows the WebView when
 * the page finishes, opens web and mail links outside, and reloads the template for other URLs.
 * The nested JavaScript interface turns script calls into navigation, share and replica actions on
 * the main thread.
 */
package se.synenia.media.reader.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import se.synenia.media.reader.R;
import se.synenia.media.reader.activity.ArticleReaderActivity;
import se.synenia.media.reader.activity.ReadingModeActivity;
import se.synenia.media.reader.activity.TemplateReadingModeActivity;
import se.synenia.media.reader.event.MediaFetchedEvent;
import se.synenia.media.reader.replica.screens.ReplicaActivity;
import se.synenia.media.reader.replica.screens.state.ReplicaSubDestination;
import se.synenia.media.reader.thread.Dispatch;
import se.synenia.media.reader.utils.StorageUtils;
import se.synenia.media.reader.web.AppLinksKt;
import se.synenia.prenly.domain.model.Article;
import se.synenia.prenly.domain.model.Issue;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.Media;
import se.synenia.prenly.domain.model.Page;

import unnamed.DebugLog;

public abstract class HtmlViewPageFragment extends BaseFragment {

    /**
     * Name under which subclasses register the JavaScript interface, so page scripts reach it as a
     * global object of this name.
     */
    static final String JAVASCRIPT_INTERFACE_NAMESPACE = "SyneniaReader";

    private WebView webView;
    private ProgressBar progressBar;

    private Page page;
    private Issue issue;
    /**
     * Only filled from a ReadingModeActivity in onCreateView, so it stays null when setPage
     * supplied the page first.
     */
    private IssueIdentifier contextIssueIdentifier;

    /**
     * Static accessors let the inner JavaScript interface read these private fields for a given
     * fragment.
     */
    public static IssueIdentifier getContextIssueIdentifier(HtmlViewPageFragment f) {
        return f.contextIssueIdentifier;
    }

    public static Issue getIssue(HtmlViewPageFragment f) {
        return f.issue;
    }

    /**
     * Returns null when the fragment has no activity or no issue is known, and onCreateView then
     * returns without loading. The cast assumes the host is a TemplateReadingModeActivity.
     */
    private WebViewClient createWebViewClient() {
        TemplateReadingModeActivity readerActivity = (TemplateReadingModeActivity) getActivity();
        if (readerActivity == null || issue == null) {
            return null;
        }

        // The page must be non-null here; onCreateView only calls this method inside its page
        // check.
        String checksum = issue.getTemplateChecksum(page.getTemplateName());
        // The base URL points at the template folder for the page's title and the issue's checksum
        // for this template, so relative resources in the HTML load as local files.
        String baseUrl = "file://" + StorageUtils.getTemplateDir(page.getTitleId(), checksum);

        // The cache may return null; WebViewClient.getHtml then substitutes an error string.
        String html = readerActivity.getTemplateCache().getHtml(page);
        return new WebViewClient(baseUrl, html, webView, progressBar);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Fields are filled only when setPage was not called earlier; a missing position argument
        // reads as 0.
        if (page == null && arguments != null) {
            int pagePosition = arguments.getInt("pagePosition");
            if (getActivity() instanceof ReadingModeActivity) {
                ReadingModeActivity readerActivity = (ReadingModeActivity) getActivity();
                page = readerActivity.getPageByPosition(pagePosition);
                contextIssueIdentifier = readerActivity.getContextIssueIdentifier();
                issue = readerActivity.getIssue();
            }
        }
        View view = inflater.inflate(R.layout.fragment_html_page, container, false);
        webView = (WebView) view.findViewById(R.id.web_view);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        // The WebView stays hidden behind the spinner until onPageFinished swaps them.
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // A minimal initial scale, together with overview mode and a wide viewport, lets the
        // WebView fit the page to the screen width.
        webView.setInitialScale(1);

        WebSettings webSettings = webView.getSettings();
        // JavaScript is needed for the templates, the onPageFinished snippet and the bridge; file
        // access lets the file base URL resolve template assets.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        if (page != null) {
            // A null client means no activity or issue, so only the progress bar is left showing.
            WebViewClient webViewClient = createWebViewClient();
            if (webViewClient == null) {
                return view;
            }
            webView.setWebViewClient(webViewClient);
            TemplateReadingModeActivity readerActivity = (TemplateReadingModeActivity) this.getActivity();
            if (readerActivity != null) {
                webView.setWebChromeClient(readerActivity.getChromeClient());
            }

            // Subclasses that load later themselves, as SectionFragment does, return false here.
            if (initWebView(page, webView, webViewClient)) {
                // We should load the html now
                webView.loadDataWithBaseURL(webViewClient.baseUrl, webViewClient.getHtml(), "text/html", "UTF-8", null);
            }
        }

        return view;
    }

    /**
     * Receives fetched-media events and hands the media to the subclass hook.
     */
    public void onEventMainThread(MediaFetchedEvent event) {
        onMediaUpdated(event.getMedia());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells an article reader host each time this page resumes; other hosts are not notified.
        Context context = getContext();
        if (context instanceof ArticleReaderActivity) {
            ArticleReaderActivity articleReaderActivity = (ArticleReaderActivity) context;
            articleReaderActivity.onHtmlPageDisplayed();
        }
    }

    /**
     * No result callback is passed; webView must exist, so call this only after onCreateView.
     */
    public void runJavascript(final String jscode) {
        webView.evaluateJavascript(jscode, null);
    }

    /**
     * @return true iff this method did not load the html.
     */
    public abstract boolean initWebView(Page page, WebView webView, WebViewClient webViewClient);
    /**
     * Called for each fetched media event, not only for this page's media, so implementations
     * filter by id.
     */
    public abstract void onMediaUpdated(Media mediaUpdated);

    /**
     * Sets the page for this fragment.
     */
    public void setPage(Page page) {
        // The issue comes from the page, so createWebViewClient has one even without a
        // ReadingModeActivity; a null page throws here.
        this.page = page;
        this.issue = page.getIssue();
    }

    public final Page getPage() {
        return this.page;
    }

    public final WebView getWebView() {
        return this.webView;
    }

    /**
     * Keeps the HTML and base URL of one page so the same content can be loaded again after link
     * clicks.
     */
    public class WebViewClient extends android.webkit.WebViewClient {

        public final String baseUrl;

        /**
         * May be null when the template cache had no HTML for the page.
         */
        private final String html;

        private final WebView webView;
        private final ProgressBar mProgressBar;

        public WebViewClient(String baseUrl, String html, WebView webView, ProgressBar progressBar) {
            this.baseUrl = baseUrl;
            this.html = html;
            this.webView = webView;
            mProgressBar = progressBar;
        }

        public String getHtml() {
            if (html == null) {
                // A string resource replaces the page when the template HTML is missing.
                return HtmlViewPageFragment.this.getString(se.synenia.media.reader.base.R.string.webview_template_failed);
            } else {
                return html;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Reassigns each media div's background image to itself, so the page restyles and
            // requests those images again.
            HtmlViewPageFragment.this.runJavascript("var divs = document.querySelectorAll('div[data-media-source]');" +
                    "for (var i = 0; i < divs.length; i++) { divs[i].style.backgroundImage = divs[i].style.backgroundImage;}");

            // The finished page replaces the spinner only now, so a half-rendered page is not
            // shown.
            webView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Web and mail links open outside and return true to mark the URL handled. If the
            // context is gone or opening throws, the URL is logged and control falls through to
            // the reload.
            if (url.startsWith("http") || url.startsWith("mailto:")) {
                Context context = HtmlViewPageFragment.this.getContext();
                if (context != null) {
                    try {
                        AppLinksKt.openAppOrBrowser(context, Uri.parse(url));
                        return true;
                    } catch (Exception e) {
                        DebugLog.log(new Object[]{url});
                    }
                }
            }

            // Reload the page
            view.loadDataWithBaseURL(baseUrl, getHtml(), "text/html", "UTF-8", null);
            // Returning false leaves the URL to the WebView's own handling.
            return false;
        }
    }

    /**
     * JavascriptInterface methods run on a WebView background thread, so each one posts its work
     * to the main thread before touching the activity.
     */
    public class MustacheFragmentJavascriptInterface {
        @JavascriptInterface
        public void goToArticle(final int id) {
            Dispatch.async.main(() -> goToArticleAction(id));
        }

        @JavascriptInterface
        public void goToSection(final int id) {
            Dispatch.async.main(() -> goToSectionAction(id));
        }

        @JavascriptInterface
        public void shareArticle(final int id) {
            // The shared article is the one on this fragment's page.
            Dispatch.async.main(this::shareArticleAction);
        }

        @JavascriptInterface
        public void openReplicaForArticle(int id) {
            Dispatch.async.main(this::openReplicaForArticleAction);
        }

        /**
         * Passes the script's id to the host as the position, with false as the second argument;
         * nothing happens once the fragment is detached.
         */
        private void goToArticleAction(int position) {
            TemplateReadingModeActivity readerActivity = (TemplateReadingModeActivity) HtmlViewPageFragment.this.getActivity();
            if (readerActivity != null) {
                readerActivity.setCurrentArticle(position, false);
            }
        }

        private void goToSectionAction(int position) {
            TemplateReadingModeActivity readerActivity = (TemplateReadingModeActivity) HtmlViewPageFragment.this.getActivity();
            if (readerActivity != null) {
                readerActivity.setCurrentSection(position, false);
            }
        }

        /**
         * Shares only when the page is an article and the host is an ArticleReaderActivity.
         */
        private void shareArticleAction() {
            final Page page = HtmlViewPageFragment.this.getPage();
            if (page.isArticle()) {
                Article article = page.getArticle();
                Context context = HtmlViewPageFragment.this.getContext();
                if (context instanceof ArticleReaderActivity) {
                    ArticleReaderActivity articleReaderActivity = (ArticleReaderActivity) context;
                    articleReaderActivity.shareArticle(article);
                }
            }
        }

        /**
         * Opens the replica screen at this article with the context issue, which is null unless
         * onCreateView set it. getIssue must be non-null here.
         */
        private void openReplicaForArticleAction() {
            final Page page = HtmlViewPageFragment.this.getPage();
            if (page.isArticle()) {
                Article article = page.getArticle();
                Context activity = HtmlViewPageFragment.this.getActivity();

                if (activity != null) {
                    activity.startActivity(ReplicaActivity.startActivityWithDestinationIntent(activity,
                            getContextIssueIdentifier(HtmlViewPageFragment.this),
                            getIssue(HtmlViewPageFragment.this).getIdentifier(),
                            new ReplicaSubDestination.Article(article.getId())));
                }

            }
        }
    }
}
