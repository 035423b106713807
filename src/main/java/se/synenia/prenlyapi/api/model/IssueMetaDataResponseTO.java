/*
 * Wraps the meta object of an issue metadata response. Equality and hashing depend only on that
 * object, and getMeta returns null when the JSON has no meta key.
 */
package se.synenia.prenlyapi.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IssueMetaDataResponseTO {

  @JsonProperty("meta")
  private IssueMetaDataTO meta;

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    IssueMetaDataResponseTO that = (IssueMetaDataResponseTO) o;
    return Objects.equals(meta, that.meta);
  }

  public IssueMetaDataTO getMeta() {
    return meta;
  }

  @Override
  public int hashCode() {
    return Objects.hash(meta);
  }
}
