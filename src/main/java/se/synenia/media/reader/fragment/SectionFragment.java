/*
 * HTML page fragment for one section, found by position in the shared ArticleReaderViewModel.
 * onCreate passes that page to setPage before the base class builds the WebView. initWebView then
 * registers the JavaScript bridge, records the issue and the section's media ids, and posts the
 * HTML load to run later. Each media update for one of those ids posts another load. When the view
 * gains focus, it reports its page position to the view model.
 */
package se.synenia.media.reader.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import java.util.HashSet;

import org.koin.android.compat.SharedViewModelCompat;

import se.synenia.media.reader.screens.articlereader.ArticleReaderViewModel;
import se.synenia.media.reader.thread.Dispatch;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.Media;
import se.synenia.prenly.domain.model.Page;

import kotlin.Lazy;

public class SectionFragment extends HtmlViewPageFragment {

    private static final String ARG_PAGE_POSITION = "prenly.PAGE_POSITION";

    /**
     * Ids of this section's media; fetched media outside this set trigger no reload.
     */
    private final HashSet<String> mMediaMap = new HashSet<>();

    private IssueIdentifier mIssueIdentifier;
    /**
     * Set by initWebView; loadHtmlNow dereferences it, so loads must come after that call.
     */
    private WebViewClient mWebViewClient;
    private final Lazy<ArticleReaderViewModel> viewModel = SharedViewModelCompat.sharedViewModel(this, ArticleReaderViewModel.class);

    /**
     * requireArguments throws without arguments; a missing position gives -1, which
     * handleFocusChange skips.
     */
    private int getPagePosition() {
        return requireArguments().getInt(ARG_PAGE_POSITION, -1);
    }

    private void loadHtmlNow() {
        final WebView webView = getWebView();
        webView.loadDataWithBaseURL(mWebViewClient.baseUrl, mWebViewClient.getHtml(), "text/html", "UTF-8", null);
    }

    private void handleFocusChange(View view, boolean isFocused) {
        if (isFocused) {
            int position = getPagePosition();
            if (position >= 0) { // Should always be, but a quick fail check
                ArticleReaderViewModel mViewModel = viewModel.getValue();
                mViewModel.pagePositionFocused(position);
            }
        }
    }

    /**
     * Posts the load unconditionally to the main thread, so it runs after the current call
     * returns; each matching media update reloads the whole HTML.
     */
    private void loadHtmlIfAllMediaIsAvailable() {
        Dispatch.async.main(this::loadHtmlNow);
    }

    public static SectionFragment newInstance(final int pagePosition) {
        SectionFragment fragment = new SectionFragment();

        final Bundle args = new Bundle();
        args.putInt(ARG_PAGE_POSITION, pagePosition);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public boolean initWebView(Page page, WebView webView, WebViewClient webViewClient) {
        // The bridge is registered before any load, so template scripts can call it from the
        // start.
        webView.addJavascriptInterface(new MustacheFragmentJavascriptInterface(), JAVASCRIPT_INTERFACE_NAMESPACE);
        mWebViewClient = webViewClient;

        mIssueIdentifier = page.getIssue().getIdentifier();

        for (Media media : page.getSection().getMedia()) {
            mMediaMap.add(media.getId());
        }

        loadHtmlIfAllMediaIsAvailable();
        return false; // We should not load the html, we will do that later.
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs before onCreateView, so setPage supplies the page and issue and the base class
        // skips its activity lookup. If the view model has no page, that lookup may fill them
        // instead.
        Page pageByPosition = viewModel.getValue().getPageByPosition(getPagePosition());
        if (pageByPosition != null) {
            this.setPage(pageByPosition);
        }
    }

    @Override
    public void onMediaUpdated(Media mediaUpdated) {
        if (mMediaMap.contains(mediaUpdated.getId())) {
            loadHtmlIfAllMediaIsAvailable();
        }
    }

    @Override
    public void onPause() {
        // The WebView is paused before the fragment itself, mirroring onResume's order.
        getWebView().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only initWebView sets this, so null means onCreateView had no page or no client.
        IssueIdentifier viewIssueIdentifier = mIssueIdentifier;
        if (viewIssueIdentifier == null) {
            // The web view was never set up for an issue; leave the screen.
            getActivity().onBackPressed();
        } else {
            getWebView().onResume();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is made focusable so focus changes reach the listener, which reports the page
        // position when focus is gained.
        view.setFocusable(true);
        view.setOnFocusChangeListener(this::handleFocusChange);
    }
}
