/*
 * Jackson-mapped text part whose parameters stay null when the JSON has no params key; unknown
 * keys are ignored.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StartPagePartText extends StartPagePart {
  protected static final String COMPONENT_NAME = "text";

  @JsonProperty("params")
  public TextStartPageComponentParams params = null;

  public StartPagePartText() {
  }
}
