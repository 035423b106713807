/*
 * Wraps the titles array of a JSON response as a list of title entries, with value equality over
 * that list and a getter that never returns null.
 */
package se.synenia.prenlyapi.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AvailableTitlesListResponseTO {
  @JsonProperty("titles")
  private List<AvailableTitlesTO> titles;

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AvailableTitlesListResponseTO that = (AvailableTitlesListResponseTO) o;
    return Objects.equals(titles, that.titles);
  }

  public List<AvailableTitlesTO> getTitles() {
    // A missing or null titles key yields a fresh empty list. Otherwise the getter returns a copy,
    // so callers cannot change the stored list.
    if (this.titles == null) {
      return new ArrayList<>();
    }
    return new ArrayList<>(this.titles);
  }

  @Override
  public int hashCode() {
    return Objects.hash(titles);
  }
}
