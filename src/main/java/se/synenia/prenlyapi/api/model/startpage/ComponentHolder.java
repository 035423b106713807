package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.LinkedHashMap;

/** A start page component given by its name and its raw parameters, parsed when it is shown. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ComponentHolder {
  @JsonProperty("component")
  public String name = "";

  @JsonProperty("params")
  public LinkedHashMap<String, Object> params = new LinkedHashMap<>();
}
