/*
 * Jackson maps the articles array into this list; unknown keys are ignored, and a missing array
 * leaves the list empty.
 */
package se.synenia.prenlyapi.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/** The articles of an issue. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetArticleTO {

  @JsonProperty("articles")
  public List<ArticleTO> articles = new ArrayList<>();
}
