package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/** A part that shows nothing; also used for components this version does not know. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StartPagePartEmpty extends StartPagePart {
  protected static final String COMPONENT_NAME = "empty";

  @JsonProperty("params")
  public CarouselStartPageComponentParams params = null;

  public StartPagePartEmpty() {
  }

  @Override
  public List<Integer> getTitleIds() {
    return (params != null && params.titles != null) ? params.titles : new ArrayList<>();
  }
}
