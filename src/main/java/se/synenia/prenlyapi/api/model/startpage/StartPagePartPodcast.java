/*
 * Jackson-mapped podcasts part. It holds a component id, which is -1 when absent, and its podcast
 * parameters, which are null when absent; unknown keys are ignored.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StartPagePartPodcast extends StartPagePart {
  protected static final String COMPONENT_NAME = "podcasts";

  @JsonProperty("id")
  public int id = -1;

  @JsonProperty("params")
  public PodcastStartPageComponentParams params = null;

  public StartPagePartPodcast() {
  }
}
