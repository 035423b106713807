/*
 * Wraps the interstitials array of a JSON response. The getter returns a copy and never null, and
 * equality depends only on that list.
 */
package se.synenia.prenlyapi.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InterstitialAdsResponseTO {
  @JsonProperty("interstitials")
  private List<InterstitialAdsTO> interstitials;

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    InterstitialAdsResponseTO that = (InterstitialAdsResponseTO) o;
    return Objects.equals(interstitials, that.interstitials);
  }

  public List<InterstitialAdsTO> getInterstitialAds() {
    // A missing or null interstitials key yields a fresh empty list. Otherwise the getter returns
    // a copy, so edits to the result do not reach this object.
    if (this.interstitials == null) {
      return new ArrayList<>();
    }
    return new ArrayList<>(this.interstitials);
  }

  @Override
  public int hashCode() {
    return Objects.hash(interstitials);
  }
}
