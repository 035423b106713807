/*
 * Maps paragraph names from article content to paragraph types, and each type carries the factory
 * that builds its document fragment. fromName turns a name into a type, and getFragmentFactory
 * hands out the factory, which callers invoke with the content, paragraph index and parent view.
 * The heading, lead, body, byline and caption types all build a FragmentParagraph tagged with
 * their own constant. QUOTE builds a FragmentQuote, VIGNETTE delegates to VignetteFragmentFactory,
 * and INVALID has no factory.
 */
package se.synenia.media.reader.model.articlereader;

import android.view.ViewGroup;

public enum ParagraphType {
    /**
     * This type has a null factory, so getFragmentFactory returns null for it and callers must
     * check before creating a fragment.
     */
    INVALID(null),
    HEADING1(new FragmentFactory() {
        @Override
        public DocumentFragment create(String content, int paragraphIndex, ViewGroup root) {
            // The paragraph factories ignore root; the quote factory passes it on to
            // FragmentQuote.
            return new FragmentParagraph(HEADING1, content, paragraphIndex);
        }
    }),
    HEADING2(new FragmentFactory() {
        @Override
        public DocumentFragment create(String content, int paragraphIndex, ViewGroup root) {
            return new FragmentParagraph(HEADING2, content, paragraphIndex);
        }
    }),
    HEADING3(new FragmentFactory() {
        @Override
        public DocumentFragment create(String content, int paragraphIndex, ViewGroup root) {
            return new FragmentParagraph(HEADING3, content, paragraphIndex);
        }
    }),
    HEADING4(new FragmentFactory() {
        @Override
        public DocumentFragment create(String content, int paragraphIndex, ViewGroup root) {
            return new FragmentParagraph(HEADING4, content, paragraphIndex);
        }
    }),
    HEADING5(new FragmentFactory() {
        @Override
        public DocumentFragment create(String content, int paragraphIndex, ViewGroup root) {
            return new FragmentParagraph(HEADING5, content, paragraphIndex);
        }
    }),
    HEADING6(new FragmentFactory() {
        @Override
        public DocumentFragment create(String content, int paragraphIndex, ViewGroup root) {
            return new FragmentParagraph(HEADING6, content, paragraphIndex);
        }
    }),
    LEAD(new FragmentFactory() {
        @Override
        public DocumentFragment create(String content, int paragraphIndex, ViewGroup root) {
            return new FragmentParagraph(LEAD, content, paragraphIndex);
        }
    }),
    BODY(new FragmentFactory() {
        @Override
        public DocumentFragment create(String content, int paragraphIndex, ViewGroup root) {
            return new FragmentParagraph(BODY, content, paragraphIndex);
        }
    }),
    BYLINE(new FragmentFactory() {
        @Override
        public DocumentFragment create(String content, int paragraphIndex, ViewGroup root) {
            return new FragmentParagraph(BYLINE, content, paragraphIndex);
        }
    }),
    VIGNETTE(new VignetteFragmentFactory()),
    QUOTE(new FragmentFactory() {
        @Override
        public DocumentFragment create(String content, int paragraphIndex, ViewGroup root) {
            return new FragmentQuote(content, paragraphIndex, root);
        }
    }),
    CAPTION(new FragmentFactory() {
        @Override
        public DocumentFragment create(String content, int paragraphIndex, ViewGroup root) {
            return new FragmentParagraph(CAPTION, content, paragraphIndex);
        }
    });

    private final FragmentFactory fragmentFactory;

    /**
     * Each constant stores its factory once; the anonymous factories name their own constant only
     * inside create, so it is already initialised when they run.
     */
    ParagraphType(FragmentFactory fragmentTypeFactory) {
        this.fragmentFactory = fragmentTypeFactory;
    }

    /**
     * Matching is exact and case-sensitive, so "Body" gives INVALID; a null name throws
     * NullPointerException from the string switch.
     */
    public static ParagraphType fromName(String name) {
        switch (name) {
            case "heading1":
                return HEADING1;
            case "heading2":
                return HEADING2;
            case "heading3":
                return HEADING3;
            case "heading4":
                return HEADING4;
            case "heading5":
                return HEADING5;
            case "heading6":
                return HEADING6;
            case "lead":
                return LEAD;
            case "body":
                return BODY;
            case "byline":
                return BYLINE;
            case "quote":
                return QUOTE;
            case "caption":
                return CAPTION;
            case "vignette":
                return VIGNETTE;
        }
        // Any unlisted name, such as "heading7", falls through to INVALID.
        return INVALID;
    }

    /**
     * This returns null only for INVALID.
     */
    public FragmentFactory getFragmentFactory() {
        return fragmentFactory;
    }
}
