/*
 * Holds the settings of a start-page section that shows one issue. Jackson fills it from JSON, or
 * fromMap fills it from a parsed map with the same keys. It keeps only the title list, issue id,
 * texts, colours and a download-button flag.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SingleIssueStartPageComponentParams {

  @JsonProperty("titles")
  public List<Integer> titles = new ArrayList<>();

  @JsonProperty("issue_id")
  public String issueId = null;

  @JsonProperty("header")
  public String header = null;

  @JsonProperty("subheader")
  public String subHeader = null;

  @JsonProperty("background_color")
  public String backgroundColor = null;

  @JsonProperty("header_text_color")
  public String textColorHeader = null;

  @JsonProperty("subheader_text_color")
  public String textColorSubheader = null;

  @JsonProperty("body_text_color")
  public String textColorBody = null;

  @JsonProperty("button_color")
  public String buttonColor = null;

  @JsonProperty("show_issue_download_button")
  public boolean showIssueDownloadButton = false;

  public SingleIssueStartPageComponentParams() {}

  /**
   * Unlike the carousel version, titles is taken as is. A missing key sets titles to null instead
   * of an empty list, and a non-list value throws ClassCastException. A null map leaves the field
   * defaults.
   */
  public static SingleIssueStartPageComponentParams fromMap(Map<String, Object> m) {
    SingleIssueStartPageComponentParams params = new SingleIssueStartPageComponentParams();
    if (m != null) {

      Object titles = m.get("titles");
      params.titles = (List<Integer>) titles;
      params.issueId = (String) m.get("issue_id");

      params.header = (String) m.get("header");
      params.subHeader = (String) m.get("subheader");

      params.backgroundColor = (String) m.get("background_color");
      params.textColorHeader = (String) m.get("header_text_color");
      params.textColorSubheader = (String) m.get("subheader_text_color");
      params.textColorBody = (String) m.get("body_text_color");
      params.buttonColor = (String) m.get("button_color");
      // Boolean.TRUE.equals makes a missing, null or non-Boolean value read as false without
      // throwing.
      params.showIssueDownloadButton = Boolean.TRUE.equals(m.get("show_issue_download_button"));
    }
    return params;
  }
}
