package se.synenia.media.reader.service;

import java.util.List;

import se.synenia.prenly.domain.model.Media;

/**
 * Receives the media of each article page of an issue (the article's and its children's).
 */
public interface OnPageMediaListener {
    void onPageMedia(int articleId, List<Media> media);
}
