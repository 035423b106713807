package se.synenia.media.reader.model.articlereader;

import se.synenia.prenly.domain.model.Article;
import se.synenia.prenly.domain.model.Issue;

/**
 * A video of the article (by its hash) with its caption.
 */
public class FragmentVideoContainer extends FragmentMediaItemContainer {
    public FragmentVideoContainer(Issue issue, Article article, int origParagraphIndex) {
        super(issue, article, origParagraphIndex);
    }
}
