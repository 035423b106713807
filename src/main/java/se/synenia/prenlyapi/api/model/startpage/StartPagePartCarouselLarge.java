/*
 * Large carousel section with the same params as the generic carousel. On the map path its size is
 * forced to large, and its issue limit is fixed at ten.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StartPagePartCarouselLarge extends StartPagePart {
  protected static final String COMPONENT_NAME = "carousel-large";

  public StartPagePartCarouselLarge() {
  }

  @JsonProperty("params")
  public CarouselStartPageComponentParams params = null;

  /**
   * params must be non-null here.
   */
  @Override
  public List<Integer> getTitleIds() {
    return params.titles != null ? params.titles : new ArrayList<>();
  }

  /**
   * setSize runs after fromMap, so any size key in the map is overwritten.
   */
  public StartPagePartCarouselLarge(Map<String, Object> m) {
    params = CarouselStartPageComponentParams.fromMap(m);
    params.setSize("large");
  }

  /**
   * Fixed at 10, ignoring params.issueLimit.
   */
  @Override
  public int getIssueLimit() {
    return 10;
  }
}
