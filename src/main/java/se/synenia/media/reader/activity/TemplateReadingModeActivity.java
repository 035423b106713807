/*
 * Adds template-based paging to reading mode. init waits for the issue, then builds a
 * TemplateCache for its title and gives the issue its template list before pages are created.
 * Moving to an article or a section finds a page position in the issue and moves the ViewPager2
 * that subclasses assign to articleViewPager. ChromeClient shows a web page's full-screen custom
 * view, such as a video, inside a given container and removes it when asked.
 */
package se.synenia.media.reader.activity;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

import se.synenia.media.reader.database.TemplateInfoDataSource;
import se.synenia.media.reader.thread.Dispatch;
import se.synenia.media.reader.utils.TemplateCache;
import se.synenia.prenly.domain.model.Issue;
import se.synenia.prenly.domain.model.PageInfo;
import se.synenia.prenly.domain.model.Section;

public abstract class TemplateReadingModeActivity extends ReadingModeActivity {

    /**
     * Tracks the shown view and its callback so onHideCustomView can remove the view and notify
     * the web view.
     */
    public static class ChromeClient extends WebChromeClient {

        private WebChromeClient.CustomViewCallback mCallback;
        private View mCustomView;
        private final ViewGroup videoPlayerContainer;

        public ChromeClient(ViewGroup videoPlayerContainer) {
            this.videoPlayerContainer = videoPlayerContainer;
        }

        @Override
        public void onHideCustomView() {
            // With nothing shown there is nothing to hide, and mCallback may still be null.
            if (mCustomView == null)
                return;

            mCustomView.setVisibility(View.GONE);
            videoPlayerContainer.removeView(mCustomView);
            mCustomView = null;
            videoPlayerContainer.setVisibility(View.GONE);
            // The web view is told the view is hidden only after the container has been cleared
            // and hidden.
            mCallback.onCustomViewHidden();
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            mCallback = callback;

            videoPlayerContainer.addView(view);
            mCustomView = view;
            videoPlayerContainer.setVisibility(View.VISIBLE);
            videoPlayerContainer.bringToFront();
        }
    }

    protected WebChromeClient chromeClient;
    protected TemplateCache templateCache;
    protected ViewPager2 articleViewPager;

    /**
     * Tracing the count: init calls doInit(0), and each null result schedules doInit(n + 1) after
     * Dispatch.after(100). doInit(10) fails the check 10 < 10 and finishes, so there are eleven
     * checks in all before the activity closes.
     */
    private void doInit(int currentAttempt) {
        final Issue issue = getIssue();
        if (issue == null) {
            // The issue may not be available yet; retry after a short delay, up to 10 attempts
            if (currentAttempt < 10) {
                Dispatch.after(100).main(() -> doInitAfterDelay(currentAttempt));
            } else {
                finish();
            }
        } else {
            int titleId = issue.getTitleId();
            templateCache = new TemplateCache(titleId);

            // The template list is set before createPages so the pages are built with it.
            issue.setTemplateInfoList(TemplateInfoDataSource.getTemplateInfoList(titleId));
            issue.createPages();
        }
    }

    private void doInitAfterDelay(int currentAttempt) {
        doInit(currentAttempt + 1);
    }

    public WebChromeClient getChromeClient() {
        return chromeClient;
    }

    public TemplateCache getTemplateCache() {
        return templateCache;
    }

    public void init() {
        doInit(0);
    }

    /**
     * Moves to the article's first page and returns that page's section, or returns null without
     * moving when there is no issue or the article has no pages.
     */
    public Section setCurrentArticle(int articleId, boolean smoothScroll) {
        if (getIssue() == null)
            return null;

        List<PageInfo> pages = getIssue().getArticlePages(articleId);
        if (pages.isEmpty())
            return null;

        PageInfo pageInfo = pages.get(0);
        setCurrentPage(pageInfo.getPosition(), smoothScroll);
        return pageInfo.getPage().getSection();
    }

    public void setCurrentPage(int position, boolean smoothScroll) {
        if (articleViewPager != null) {
            // Does nothing until a subclass assigns articleViewPager.
            articleViewPager.setCurrentItem(position, smoothScroll);
        }
    }

    /**
     * A null at any step returns null and leaves the pager where it is; otherwise it moves to the
     * section's first page.
     */
    public Section setCurrentSection(int sectionId, boolean smoothScroll) {
        if (getIssue() == null)
            return null;

        Section section = getIssue().getSection(sectionId);
        if (section == null)
            return null;

        PageInfo pageInfo = getIssue().getSectionFirstPageInfo(section);
        if (pageInfo == null)
            return null;

        setCurrentPage(pageInfo.getPosition(), smoothScroll);
        return section;
    }
}
