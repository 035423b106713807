package se.synenia.media.reader.model.articlereader;

import se.synenia.prenly.domain.model.Article;
import se.synenia.prenly.domain.model.Issue;

/**
 * An image of the article with its caption.
 */
public class FragmentImageContainer extends FragmentMediaItemContainer {
    public FragmentImageContainer(Issue issue, Article article, int origParagraphIndex) {
        super(issue, article, origParagraphIndex);
    }
}
