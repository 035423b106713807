/*
 * Flattens a nested template-data map into an Article made of HTML paragraph strings and Media
 * entries. setTemplateData must be called before getArticle. getArticle then walks the map through
 * processArticle, which reports each headline, fragment and media map to a Callback in document
 * order and recurses depth-first into standard subarticles. The anonymous Callback in getArticle
 * owns the shared Article and turns fragments into HTML. The get, toInt and toFloat helpers fall
 * back to defaults whenever a value is missing or has an unexpected runtime type.
 */
package se.synenia.media.reader.utils;

import android.text.Spanned;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import se.synenia.media.reader.base.generic.extension.HtmlKt;

@SuppressWarnings({"unchecked", "rawtypes"})
public class TemplateDataHelper {

    private Map<String, Object> templateData;


    public void setTemplateData(Map<String, Object> templateData) {
        this.templateData = templateData;
    }

    // Builds a fresh Article on each call. Paragraphs and media are appended in the order
    // processArticle reports them, so a subarticle's content follows its parent's.
    public Article getArticle() {
        final Article article = new Article();
        processArticle(templateData, true, new Callback() {
            // Keeps only the most recent headline reported. Subarticles are visited after their
            // parent, so a subarticle's headline replaces the parent's for later fragments.
            private String headlineKey = "";
            private String headline  = "";

            @Override
            public void onHeadline(Map<String, Object> channel, String key, String headline) {
                this.headline = headline;
                headlineKey = key;
            }

            @Override
            public void onFragment(Map<String, String> fragment) {
                // A fragment with a paragraph_class becomes one tagged paragraph. Any other
                // fragment is handled in the else branch through its fragment_headline,
                // fragment_lead and fragment_body keys.
                if (fragment.containsKey("paragraph_class")) {
                    String paragraphClass = fragment.get("paragraph_class");
                    String text = get(fragment, "paragraph_text", "");
                    // Values are not guaranteed to be strings at runtime. get returns true only
                    // when the stored value is really a Boolean true, so the string "true" still
                    // gives false.
                    boolean paragraph = get(fragment, "fragment_paragraph", false);

                    if (text.isEmpty()) {
                        return;
                    }

                    String html = "";

                    // Headings and bylines are always wrapped. Body, lead and vignette text is
                    // wrapped in p only when fragment_paragraph is true; otherwise the raw text is
                    // kept. Unknown classes give an empty string and are dropped below.
                    switch (paragraphClass) {
                    case "pt-heading1":
                        html = tag("h1", text); break;
                    case "pt-heading2":
                        html = tag("h2", text); break;
                    case "pt-heading3":
                        html = tag("h3", text); break;
                    case "pt-heading4":
                        html = tag("h4", text); break;
                    case "pt-heading5":
                        html = tag("h5", text); break;
                    case "pt-heading6":
                        html = tag("h6", text); break;
                    case "pt-body":
                        html = tag("p", text, paragraph); break;
                    case "pt-lead":
                        html = tag("p", text, paragraph); break;
                    case "pt-byline":
                        html = tag("b", text); break;
                    case "pt-vignette":
                        html = tag("p", text.toUpperCase(), paragraph); break;
                    default:
                        html = "";
                    }
                    if (!html.isEmpty()) {
                        article.paragraphs.add(new HtmlParagraph(paragraphClass, html));
                    }

                } else {
                    // Runs for every fragment without a paragraph_class, but inserts the headline
                    // only while the article has no paragraphs yet. It therefore appears at most
                    // once, and only if a headline was reported earlier.
                    if (article.paragraphs.isEmpty() && !headline.isEmpty()) {
                        // Add an initial h1 headline if no paragraph exists yet.
                        article.paragraphs.add(new HtmlParagraph(headlineKey, tag("h1", headline)));
                    }

                    if (fragment.containsKey("fragment_headline")) {
                        String h = fragment.get("fragment_headline");
                        article.paragraphs.add(new HtmlParagraph("fragment_headline", tag("h2", h)));
                    }

                    if (fragment.containsKey("fragment_lead")) {
                        String h = fragment.get("fragment_lead");
                        // Lead and body are added unwrapped, while the fragment headline becomes
                        // an h2.
                        article.paragraphs.add(new HtmlParagraph("fragment_lead", h));
                    }

                    if (fragment.containsKey("fragment_body")) {
                        String h = fragment.get("fragment_body");
                        article.paragraphs.add(new HtmlParagraph("fragment_body", h));
                    }
                }
            }

            @Override
            public void onMedia(Media media) {
                article.media.add(media);
            }
        });
        return article;
    }

    // Returns the value only when its runtime class equals the default's class exactly, for
    // example a Boolean for a false default. A null, absent or differently typed value gives the
    // default. defaultValue must not be null, because its class is read.
    private <T> T get(Map<String, String> map, String key, T defaultValue) {
        Object value = map.get(key);

        if (value == null) {
            return defaultValue;

        } else if (value.getClass().equals(defaultValue.getClass())) {
            return (T) defaultValue.getClass().cast(value);

        } else {
            // Invalid class for value.
            return defaultValue;
        }
    }

    // Returns null instead of throwing when the key is absent or holds something other than a map,
    // so processArticle can stop quietly on partial data.
    private Map<String, Object> getMap(Map<String, Object> map, String key) {
        Object v = map.get(key);

        if (v instanceof Map) {
            return (Map) v;
        }
        return null;
    }

    private void processArticle(Map<String, Object> article, boolean topLevel, Callback callback) {
        // Parsed as (article == templateData) != topLevel. It throws when the top-level call
        // receives a map other than templateData, or when a recursive call receives templateData
        // itself.
        if (article == templateData != topLevel) {
            // Sanity check.
            throw new InvalidParameterException("Unexpected parent");
        }

        Map<String, Object> fields = getMap(article, "article");
        if (fields == null) {
            return;
        }

        Map<String, Object> channel = getMap(fields, "document");
        if (channel == null) {
            return;
        }

        // The headline is reported before the fragments so the callback can insert it ahead of the
        // first fragment without a paragraph_class.
        Object headline = channel.get("headline");
        ArrayList fragments = (ArrayList) channel.get("fragments");

        if (headline instanceof String) {
            callback.onHeadline(channel, "headline", (String) headline);
        }
        for (Object f : fragments) {
            callback.onFragment((Map<String, String>) f);
        }

        // A missing media list is replaced by an empty one, so the loop does nothing.
        ArrayList<Map> media = (ArrayList<Map>) fields.get("media");

        for (Map m : media != null ? media : new ArrayList<Map>()) {
            String mime = (String) m.get("mime");
            String name = (String) m.get("filename");
            String text = (String) m.get("text");
            int index = toInt(m.get("index"), 0);
            int width = toInt(m.get("width"), 0);
            int height = toInt(m.get("height"), 0);
            Map focus = (Map) m.get("focus");

            // The default focus point is left 50, top 0. Each coordinate is replaced only when
            // present as a parsable string, so a focus of {"left":"30"} yields 30 and 0.
            float left = 50, top = 0;

            if (focus != null) {
                left = toFloat(focus.get("left"), 50f);
                top = toFloat(focus.get("top"), 0f);
            }

            Media medium = new Media(name, mime, text, index, width, height, left, top);
            callback.onMedia(medium);
        }

        // Subarticles are processed after this article's fragments and media, each with topLevel
        // false and the same callback.
        Map<String, Object> subArticles = getMap(article, "subarticles");
        if (subArticles == null) {
            return;
        }

        List<Map<String, Object>> standard = (List<Map<String, Object>>) subArticles.get("standard");
        if (standard == null) {
            return;

        }

        for (Map<String, Object> a : standard) {
            processArticle(a, false, callback);
        }
    }

    private String tag(String tag, String str) {
        return tag(tag, str, true);
    }

    // With paragraph false the text is returned unwrapped; tag("h2", "Hi") gives "<h2>Hi</h2>".
    private String tag(String tag, String str, boolean paragraph) {
        if (!paragraph) {
            return str;
        }
        return "<" + tag + ">" + str + "</" + tag + ">";
    }

    // Only String values are parsed. A number stored as a Float or Integer, or an unparsable
    // string, yields defaultValue.
    private float toFloat(Object value, float defaultValue) {
        if (!(value instanceof String)) {
            return defaultValue;
        }

        try {
            return Float.valueOf((String) value);

        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    // Follows the same rule as toFloat: "640" gives 640, while an Integer 640 or "640px" gives
    // defaultValue.
    private int toInt(Object value, int defaultValue) {
        if (!(value instanceof String)) {
            return defaultValue;
        }

        try {
            return Integer.valueOf((String) value);

        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static class Article {
        public final List<HtmlParagraph> paragraphs = new ArrayList<>();
        public final List<Media> media = new ArrayList<>();
    }

    public static class HtmlParagraph {
        public final String id;
        public final String html;

        public HtmlParagraph(String id, String html) {
            this.id = id;
            this.html = html;
        }
    }

    public static class Media {
        public final String checksum;
        public final String mimeType;
        private final String text;
        public final int index;
        public final int width;
        public final int height;
        public final float focusX;
        public final float focusY;

        /**
         * The media map's filename is stored in checksum. The constructor is private, so instances
         * come only from processArticle.
         */
        private Media(String name, String mime, String text, int index, int width, int height, float focusX, float focusY) {
            this.checksum = name;
            this.mimeType = mime;
            this.text = text;
            this.index = index;
            this.width = width;
            this.height = height;
            this.focusX = focusX;
            this.focusY = focusY;
        }

        /**
         * Converts the stored HTML text to styled text on every call instead of caching it.
         */
        public Spanned getText() {
            return HtmlKt.fromHtml(text);
        }
    }

    public interface Callback {
        void onHeadline(Map<String, Object> channel, String key, String headline);

        void onFragment(Map<String, String> fragment);

        void onMedia(Media media);
    }
}
