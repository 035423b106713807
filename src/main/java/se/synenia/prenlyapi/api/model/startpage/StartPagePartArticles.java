/*
 * Jackson-mapped articles part that takes its titles from its ArticlesParams.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StartPagePartArticles extends StartPagePart {
  protected static final String COMPONENT_NAME = "articles";

  @JsonProperty("id")
  public Integer id = 0;

  @JsonProperty("params")
  public ArticlesParams params = null;

  public StartPagePartArticles() {
  }

  @Override
  public List<Integer> getTitleIds() {
    // Requires params to be set. While params is still null, as when the JSON has no params key,
    // this throws NullPointerException.
    return params.getTitles();
  }
}
