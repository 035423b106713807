package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** Selects historical issues: [amount] [interval]s back (day, week, month or year). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IssueFilter {
  @JsonProperty("interval")
  private String interval = null;

  @JsonProperty("amount")
  private int amount = 0;

  public String getInterval() {
    return interval;
  }

  public int getAmount() {
    return amount;
  }
}
