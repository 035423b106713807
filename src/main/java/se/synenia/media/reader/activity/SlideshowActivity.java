/*
 * Shows an article's document fragments as swipeable pages in a ViewPager, with a close button and
 * a page counter. Callers go through startActivity, which stores the issue, article, fragments,
 * reading flag and start page in a static field that onCreate then reads, since the Intent itself
 * carries none of them. Each activity creates its own Reader and hands it to the adapter. The
 * Reader is started on resume only when reading was requested, stopped on every pause, and stopped
 * again on back, along with a posted MediaButtonEvent.
 */
package se.synenia.media.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import se.synenia.media.reader.R;
import se.synenia.media.reader.databinding.ActivitySlideshowBinding;
import se.synenia.media.reader.event.MediaButtonEvent;
import se.synenia.media.reader.model.articlereader.DocumentFragment;
import se.synenia.media.reader.reader.Reader;
import se.synenia.media.reader.thread.EventBus;
import se.synenia.prenly.domain.model.Article;
import se.synenia.prenly.domain.model.Issue;

import androidx.viewpager.widget.ViewPager;

public class SlideshowActivity extends AppCompatActivity {

    private Reader reader = null;
    private boolean reading = false;
    /**
     * Shared by all instances and overwritten by each startActivity call, so the most recent
     * caller's parameters are the ones onCreate sees.
     */
    private static SlideshowActivityParams sParams;
    private SlideshowAdapter adapter = null;

    private ActivitySlideshowBinding viewBinding = null;

    public static void startActivity(Context context, Issue issue, Article article,
                                     List<DocumentFragment> documentFragments,
                                     boolean reading, int startItem) {
        sParams = new SlideshowActivityParams(issue, article, documentFragments, reading, startItem);
        context.startActivity(new Intent(context, SlideshowActivity.class));
    }

    public SlideshowActivity() {
        // Passing the layout id lets the superclass inflate the view, so onCreate binds to the
        // existing rootLayout instead of inflating it again.
        super(R.layout.activity_slideshow);
    }

    private String getPageNumberText() {
        // Passes a 1-based position, so item index 0 with 3 pages supplies the arguments 1 and 3.
        return getString(se.synenia.media.reader.base.R.string.x_of_x,
                viewBinding.viewPager.getCurrentItem() + 1, adapter.getCount());
    }

    private void onCloseButtonClick(View view) {
        onBackPressed();
    }

    private void updatePageNumber() {
        viewBinding.pageNumber.setText(getPageNumberText());
    }

    @Override
    public void onBackPressed() {
        // The superclass handles the close first; the reader stop and event only follow when
        // reading was requested.
        super.onBackPressed();
        if (reading) {
            reader.stopReading();
            EventBus.getDefault().postSticky(new MediaButtonEvent());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (sParams == null) { // Restored after the process ended: the parameters that startActivity gave are gone
            finish();
            return;
        }

        viewBinding = ActivitySlideshowBinding.bind(findViewById(R.id.rootLayout));

        viewBinding.closeButton.setOnClickListener(view -> {
            onCloseButtonClick(view);
        });

        Issue issue = sParams.getIssue();
        Article article = sParams.getArticle();
        reading = sParams.isReading();
        reader = new Reader();
        adapter = new SlideshowAdapter(getSupportFragmentManager(), issue.getIdentifier(), article,
                sParams.getDocumentFragments(), reader, viewBinding.closeButton);
        // A single page gets no counter, and the page listener below keeps it current when there
        // are several.
        if (adapter.getCount() > 1) {
            viewBinding.pageNumber.setVisibility(View.VISIBLE);
            updatePageNumber();
        } else {
            viewBinding.pageNumber.setVisibility(View.GONE);
        }
        viewBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                updatePageNumber();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        viewBinding.viewPager.setAdapter(adapter);
        // Called after setAdapter, so the start index refers to the adapter's pages.
        viewBinding.viewPager.setCurrentItem(sParams.getStartItem());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops even when reading was never started; onResume restarts it only if the reading flag
        // is set.
        reader.stopReading();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reading) {
            reader.startReading();
        }
    }
}
