/*
 * Holds an article id and a headline read from JSON, ignoring other keys. Two teasers are equal
 * when both strings match, and through Objects.equals two null values count as equal.
 */
package se.synenia.prenlyapi.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TeaserTO {

	/**
	 * Kept as a String, so no numeric parsing happens on read.
	 */
	@JsonProperty("article_id")
	private String articleId;

	@JsonProperty("headline")
	private String headline;

	public TeaserTO() {}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		TeaserTO teaserTO = (TeaserTO) o;
		return Objects.equals(articleId, teaserTO.articleId) &&
			Objects.equals(headline, teaserTO.headline);
	}

	public String getArticleId() {
		return articleId;
	}

	public String getHeadline() {
		return headline;
	}

	@Override
	public int hashCode() {
		return Objects.hash(articleId, headline);
	}

}
