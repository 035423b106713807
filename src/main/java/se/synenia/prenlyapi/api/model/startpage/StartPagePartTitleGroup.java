package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** Groups of titles (component "dynamic"), each shown with the primary or secondary component. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StartPagePartTitleGroup extends StartPagePart {
  protected static final String COMPONENT_NAME = "dynamic";

  @JsonProperty("id")
  public int id = -1;

  @JsonProperty("params")
  public TitleGroupStartPageComponentParams params = null;

  public StartPagePartTitleGroup() {
  }
}
