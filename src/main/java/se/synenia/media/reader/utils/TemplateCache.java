/*
 * Renders pages to HTML with Mustache templates, using two LRU caches. getHtml asks the HTML
 * cache, whose create step looks up the compiled template by the page's template checksum. That
 * lookup loads the template from disk on a miss, then compiles it with a loader that resolves
 * partials in the same template directory. Failures post a CriticalErrorEvent and produce null,
 * which LruCache does not store, so getHtml returns null and the next call tries again.
 */
package se.synenia.media.reader.utils;

import android.util.Log;
import android.util.LruCache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Map;

import se.synenia.media.reader.event.error.CriticalErrorEvent;
import se.synenia.media.reader.thread.EventBus;
import se.synenia.prenly.domain.model.Page;

import com.samskivert.mustache.Mustache;
import unnamed.ColorHasher;
import com.samskivert.mustache.Template;
import com.samskivert.mustache.Mustache.TemplateLoader;
import unnamed.MessageFormat;
import com.samskivert.mustache.MustacheException;

public class TemplateCache {
    private static final String TAG = "TemplateCache";
    /**
     * Compiled templates, keyed by template checksum; the key is also the template name passed to
     * disk loading. Holds up to 16 entries.
     */
    private final LruCache<String, Template> mTemplateCache;
    /**
     * Rendered HTML keyed by Page, so a hit depends on Page equality. Holds up to 32 entries.
     */
    private final LruCache<Page, String> mHtmlCache;
    private final int mTitleId;

    public enum ErrorReason {
        TEMPLATE_FILE_NOT_FOUND,
        TEMPLATE_ERROR
    }

    public TemplateCache(int titleId) {
        mTitleId = titleId;
        mTemplateCache = createTemplateCache();
        mHtmlCache = createHtmlCache();
    }

    public static LruCache getTemplateCache(TemplateCache cache) {
        return cache.mTemplateCache;
    }

    public static int getTitleId(TemplateCache cache) {
        return cache.mTitleId;
    }

    public static String getTag() {
        return TAG;
    }

    private LruCache<Page, String> createHtmlCache() {
        return new LruCache<Page, String>(32) {
            @Override
            public String create(Page page) {
                // The checksum for the page's template name is the key into the template cache, so
                // a miss there loads and compiles the template.
                String checksum = page.getIssue().getTemplateChecksum(page.getTemplateName());
                Template template = mTemplateCache.get(checksum);
                if (template == null) return null;
                try {
                    Map<String, Object> data = (Map<String, Object>) PageDataReader.INSTANCE.getDataMap(page);
                    StringWriter writer = new StringWriter();
                    template.execute(data, writer);
                    return writer.toString();
                } catch (MustacheException e) {
                    Log.e(TAG, e.getMessage(), e);
                    // The error markup is returned as HTML and cached, so the page keeps showing
                    // it until it is evicted.
                    return "<pre>{{" + e.getMessage() + "}}</pre>";
                }
            }
        };
    }

    private LruCache<String, Template> createTemplateCache() {
        return new LruCache<String, Template>(16) {
            @Override
            public Template create(final String template) {
                // The directory where the loader below looks for partials.
                final String mTemplateDir = StorageUtils.getTemplateDir(mTitleId, template);
                String templateStr;
                try {
                    templateStr = StorageUtils.loadTemplateFromDisk(mTitleId, template);
                } catch (FileNotFoundException e) {
                    // A missing file is reported as TEMPLATE_FILE_NOT_FOUND, while unreadable
                    // content is reported separately as TEMPLATE_ERROR.
                    final String msg = MessageFormat.format("Unknown template '", template, "'");
                    Log.w(TAG, msg);
                    Log.w(TAG, e.getMessage(), e);
                    EventBus.getDefault().post(new CriticalErrorEvent(TemplateCache.class,
                            ErrorReason.TEMPLATE_FILE_NOT_FOUND, template, e));
                    return null;
                }

                if (templateStr == null) {
                    Log.w(TAG, "Could not read template: " + template);
                    EventBus.getDefault().post(new CriticalErrorEvent(TemplateCache.class,
                            ErrorReason.TEMPLATE_ERROR, template, new IOException()));
                    return null;
                }
                TemplateLoader templateLoader = templateName ->
                        new FileReader(new File(mTemplateDir, ColorHasher.join(templateName, ".mustache")));
                // defaultValue("") makes missing variables render as empty text instead of
                // failing.
                return Mustache.compiler().defaultValue("")
                      .withLoader(templateLoader).compile(new StringReader(templateStr));
            }
        };
    }

    public String getHtml(Page page) {
        // Returns null when the template is missing or unreadable.
        return mHtmlCache.get(page);
    }
}
