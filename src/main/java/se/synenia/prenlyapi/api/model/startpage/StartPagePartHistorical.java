/*
 * Historical section that reuses the carousel params. It overrides only getTitleIds, so it
 * inherits the base issue limit of 1 and reports no specific issues.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StartPagePartHistorical extends StartPagePart {
  protected static final String COMPONENT_NAME = "historical";

  @JsonProperty("params")
  public CarouselStartPageComponentParams params = null;

  public StartPagePartHistorical() {
  }

  /**
   * Size is left as fromMap sets it, "medium" when the map has no size key.
   */
  public StartPagePartHistorical(Map<String, Object> m) {
    params = CarouselStartPageComponentParams.fromMap(m);
  }

  /**
   * params must be non-null here.
   */
  @Override
  public List<Integer> getTitleIds() {
    return (params.titles != null) ? params.titles : new ArrayList<>();
  }
}
