/*
 * Holds one interstitial ad entry: a name, a uid, lists of page and part numbers, and separate
 * script strings for portrait and landscape orientation. Entries are compared by value across all
 * six fields.
 */
package se.synenia.prenlyapi.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InterstitialAdsTO {
  @JsonProperty("name")
  private String name;

  @JsonProperty("uid")
  private String uid;

  /**
   * Stays null if the JSON has no pages key. getPages returns this list itself rather than a copy,
   * and the same holds for parts.
   */
  @JsonProperty("pages")
  private List<Integer> pages;

  @JsonProperty("parts")
  private List<Integer> parts;

  @JsonProperty("script_portrait")
  private String scriptPortrait;

  @JsonProperty("script_landscape")
  private String scriptLandscape;

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    InterstitialAdsTO that = (InterstitialAdsTO) o;
    return Objects.equals(name, that.name)
        && Objects.equals(uid, that.uid)
        && Objects.equals(pages, that.pages)
        && Objects.equals(parts, that.parts)
        && Objects.equals(scriptPortrait, that.scriptPortrait)
        && Objects.equals(scriptLandscape, that.scriptLandscape);
  }

  public String getName() {
    return name;
  }

  public List<Integer> getPages() {
    // Changing the returned list changes this entry, and its equals and hashCode results change
    // with it.
    return pages;
  }

  public List<Integer> getParts() {
    return parts;
  }

  public String getScriptLandscape() {
    return scriptLandscape;
  }

  public String getScriptPortrait() {
    return scriptPortrait;
  }

  public String getUid() {
    return uid;
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, uid, pages, parts, scriptPortrait, scriptLandscape);
  }
}
