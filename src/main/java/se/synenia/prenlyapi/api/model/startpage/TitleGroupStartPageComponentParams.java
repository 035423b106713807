/*
 * Jackson-mapped title group parameters. The spacings default to 0, the group types to an empty
 * list of raw strings, and both component holders to new holders with an empty name and an empty
 * params map.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TitleGroupStartPageComponentParams {
  @JsonProperty("internal_spacing")
  public int internalSpacing = 0;

  @JsonProperty("external_spacing")
  public int externalSpacing = 0;

  @JsonProperty("group_types")
  public List<String> _groupTypes = new ArrayList<>();

  @JsonProperty("primary_component")
  public ComponentHolder primaryComponent = new ComponentHolder();

  @JsonProperty("secondary_component")
  public ComponentHolder secondaryComponent = new ComponentHolder();
}
