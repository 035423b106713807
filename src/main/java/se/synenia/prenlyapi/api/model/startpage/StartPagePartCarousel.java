/*
 * Generic carousel section. It is bound from JSON with an id and CarouselStartPageComponentParams,
 * or built from a map through CarouselStartPageComponentParams.fromMap.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StartPagePartCarousel extends StartPagePart {
  protected static final String COMPONENT_NAME = "carousel";

  public StartPagePartCarousel() {
  }

  @JsonProperty("params")
  public CarouselStartPageComponentParams params = null;
  @JsonProperty("id")
  public int id = -1;

  /**
   * params must be set, or this throws NullPointerException. A limit of 0 becomes 10, while a
   * limit of 5 stays 5.
   */
  @Override
  public int getIssueLimit() {
    return params.issueLimit == 0 ? 10 : params.issueLimit;
  }

  @Override
  public List<Integer> getTitleIds() {
    // Returns the params list itself, not a copy.
    return params.titles != null ? params.titles : new ArrayList<>();
  }

  /**
   * Leaves id at -1, since the map path does not read it.
   */
  public StartPagePartCarousel(Map<String, Object> m) {
    params = CarouselStartPageComponentParams.fromMap(m);
  }
}
