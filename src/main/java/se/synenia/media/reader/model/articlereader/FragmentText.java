package se.synenia.media.reader.model.articlereader;

/**
 * A "text" fragment of the document format: the paragraph type is named by the fragment's
 * type string; an unknown type is read as body text.
 */
public class FragmentText extends FragmentParagraph {
    public FragmentText(String type, String htmlContent, int paragraphIndex) {
        super(typeOf(type), htmlContent, paragraphIndex);
    }

    private static ParagraphType typeOf(String type) {
        ParagraphType paragraphType = type == null ? ParagraphType.INVALID : ParagraphType.fromName(type);
        return paragraphType == ParagraphType.INVALID ? ParagraphType.BODY : paragraphType;
    }
}
