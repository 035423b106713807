/*
 * Issue-header section whose params are LatestIssueParams, read from JSON or from a map. It
 * reports the params' titles and inherits the base limit of one issue.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import se.synenia.prenlyapi.api.model.appconfig.LatestIssueParams;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StartPagePartLatestIssueHeader extends StartPagePart {
  protected static final String COMPONENT_NAME = "issue-header";

  public StartPagePartLatestIssueHeader() {
  }

  @JsonProperty("params")
  public LatestIssueParams params = null;

  /**
   * Falls back to a new empty list when getTitles returns null; params itself must be non-null.
   */
  @Override
  public List<Integer> getTitleIds() {
    return params.getTitles() != null ? params.getTitles() : new ArrayList<>();
  }

  /**
   * All conversion of the map is left to LatestIssueParams.fromMap.
   */
  public StartPagePartLatestIssueHeader(Map<String, Object> map) {
    params = LatestIssueParams.fromMap(map);
  }
}
