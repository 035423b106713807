/*
 * Carries the settings of an issue carousel on the start page. Jackson fills it from JSON, or
 * fromMap fills it from an already parsed map that uses the same snake_case keys. Fields are
 * public with defaults, so missing keys leave empty titles, zero counts, false flags, null colours
 * and the size "medium". getSize turns the size string into a CarouselSize. showPartsForTitle and
 * showInsertsForTitle answer per title by combining a user-preferred-title flag with the per-title
 * sets. The carousel and historical parts build their params through fromMap and read titles and
 * issueLimit from them.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import se.synenia.prenlyapi.api.model.appconfig.CarouselSize;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CarouselStartPageComponentParams {
  @JsonProperty("header")
  public String header = null;
  @JsonProperty("description")
  public String description = null;

  /**
   * The Java name differs from the JSON key issue_header; fromMap reads the same key.
   */
  @JsonProperty("issue_header")
  public String cellHeader = null;

  @JsonProperty("issue_subheader")
  public String cellSubheader = null;

  @JsonProperty("titles")
  public List<Integer> titles = new ArrayList<>();

  @JsonProperty("use_user_preferred_title")
  public boolean useUserPreferredTitle = false;

  @JsonProperty("show_parts_for_user_preferred_title")
  public boolean showPartsForUserPreferredTitle = false;

  @JsonProperty("show_inserts_for_user_preferred_title")
  public boolean showInsertsForUserPreferredTitle = false;

  @JsonProperty("start_index")
  public int startIndex = 0;

  /**
   * Zero means no limit was given; StartPagePartCarousel.getIssueLimit replaces it with 10.
   */
  @JsonProperty("limit")
  public int issueLimit = 0;

  @JsonProperty("number_of_days")
  public int numberOfDays = 0;

  @JsonProperty("start_day")
  public int startDay = 0;

  @JsonProperty("issues")
  public List<IssueFilter> issues = null;

  @JsonProperty("background_color")
  public String backgroundColor = null;

  @JsonProperty("cell_background_color")
  public String backgroundColorCell = null;

  @JsonProperty("header_text_color")
  public String textColorHeader = null;

  @JsonProperty("description_text_color")
  public String textColorDescription = null;

  @JsonProperty("cell_text_color")
  public String textColorCell = null;

  @JsonProperty("cell_header_text_color")
  public String textColorCellHeader = null;

  @JsonProperty("cell_subheader_text_color")
  public String textColorCellSubheader = null;

  /**
   * Kept as raw text; getSize recognises only small, medium and large and maps anything else to
   * xlarge.
   */
  @JsonProperty("size")
  public String size = "medium";

  /**
   * Null after Jackson when the key is absent, while fromMap always sets a set, empty when the key
   * is missing or not a list.
   */
  @JsonProperty("show_parts_for_titles")
  public HashSet<Integer> showPartsForTitles = null;

  @JsonProperty("show_inserts_for_titles")
  public HashSet<Integer> showInsertsForTitles = null;

  @JsonProperty("use_favorite_titles")
  public boolean useFavoriteTitles = false;

  @JsonProperty("show_parts_for_favorite_titles")
  public boolean showPartsForFavoriteTitles = false;

  @JsonProperty("show_inserts_for_favorite_titles")
  public boolean showInsertsForFavoriteTitles = false;

  @JsonProperty("show_issue_download_button")
  public boolean showIssueDownloadButton = false;

  @JsonProperty("count_issues_per_title")
  public boolean countIssuesPerTitle = false;

  public CarouselStartPageComponentParams() {}

  /**
   * Builds params from a loosely typed map; a null map returns an object with every field at its
   * default. Each value is cast directly, so a present key of the wrong type throws
   * ClassCastException instead of falling back to the default. For example, "limit" given as a
   * String or Long fails the Integer cast.
   */
  public static CarouselStartPageComponentParams fromMap(Map<String, Object> m) {
    CarouselStartPageComponentParams params = new CarouselStartPageComponentParams();
    if (m != null) {
      Object titles = m.get("titles");
      // The list is used as is, without copying or checking element types; a non-list value such
      // as a single number is replaced by an empty list.
      if (titles instanceof List) {
        params.titles = (List<Integer>) titles;
      } else {
        params.titles = new ArrayList<>();
      }

      Object showPartsForTitles = m.get("show_parts_for_titles");
      if (showPartsForTitles instanceof List) {
        // Copying into a HashSet drops duplicates and gives fast contains lookups for
        // showPartsForTitle; for example, [3, 3, 7] becomes {3, 7}.
        params.showPartsForTitles = new HashSet<>((List<Integer>) showPartsForTitles);
      } else {
        params.showPartsForTitles = new HashSet<>();
      }

      Object showInsertsForTitles = m.get("show_inserts_for_titles");
      if (showInsertsForTitles instanceof List) {
        params.showInsertsForTitles = new HashSet<>((List<Integer>) showInsertsForTitles);
      } else {
        params.showInsertsForTitles = new HashSet<>();
      }

      params.header = (String) m.get("header");
      params.cellHeader = (String) m.get("issue_header");
      params.cellSubheader = (String) m.get("issue_subheader");
      params.description = (String) m.get("description");
      // The default 0 is autoboxed to Integer, so the cast succeeds and a missing or null
      // start_index yields 0.
      params.startIndex = (Integer) (m.get("start_index") != null ? m.get("start_index") : 0);
      params.numberOfDays = (Integer) (m.get("number_of_days") != null ? m.get("number_of_days") : 0);
      // Boolean keys follow the same pattern: missing or null gives false, and any non-Boolean
      // value throws on the cast.
      params.countIssuesPerTitle = (Boolean) (m.get("count_issues_per_title") != null ? m.get("count_issues_per_title") : false);
      params.issueLimit = (Integer) (m.get("limit") != null ? m.get("limit") : 0);
      params.startDay = (Integer) (m.get("start_day") != null ? m.get("start_day") : 0);
      params.showInsertsForUserPreferredTitle =
          (Boolean) (m.get("show_inserts_for_user_preferred_title") != null ? m.get("show_inserts_for_user_preferred_title") : false);
      params.showPartsForUserPreferredTitle =
          (Boolean) (m.get("show_parts_for_user_preferred_title") != null ? m.get("show_parts_for_user_preferred_title") : false);
      params.useUserPreferredTitle = (Boolean) (m.get("use_user_preferred_title") != null ? m.get("use_user_preferred_title") : false);
      params.useFavoriteTitles = (Boolean) (m.get("use_favorite_titles") != null ? m.get("use_favorite_titles") : false);
      params.showPartsForFavoriteTitles =
          (Boolean) (m.get("show_parts_for_favorite_titles") != null ? m.get("show_parts_for_favorite_titles") : false);
      params.showInsertsForFavoriteTitles =
          (Boolean) (m.get("show_inserts_for_favorite_titles") != null ? m.get("show_inserts_for_favorite_titles") : false);
      params.showIssueDownloadButton =
          (Boolean) (m.get("show_issue_download_button") != null ? m.get("show_issue_download_button") : false);

      params.backgroundColor = (String) m.get("background_color");
      params.backgroundColorCell = (String) m.get("cell_background_color");
      params.textColorHeader = (String) m.get("header_text_color");
      params.textColorDescription = (String) m.get("description_text_color");

      params.textColorCell = (String) m.get("cell_text_color");
      params.textColorCellHeader = (String) m.get("cell_header_text_color");
      params.textColorCellSubheader = (String) m.get("cell_subheader_text_color");

      // Keeps the field default "medium" when the key is absent, so a map without a size still
      // maps to CarouselSize.medium.
      params.size = (String) (m.get("size") != null ? m.get("size") : params.size);
    }
    return params;
  }

  /**
   * Returns the stored set itself, which is null for a Jackson-built object whose JSON lacked the
   * key.
   */
  public Set<Integer> getShowPartsForTitles() {
    return showPartsForTitles;
  }

  public CarouselSize getSize() {
    // size must be non-null here, since switching on a null String throws NullPointerException.
    switch (size) {
      case "small":
        return CarouselSize.small;
      case "medium":
        return CarouselSize.medium;
      case "large":
        return CarouselSize.large;
      default:
        // Any unrecognised value lands here, including a different case such as "Small".
        return CarouselSize.xlarge;
    }
  }

  public boolean isCountIssuesPerTitle() {
    return countIssuesPerTitle;
  }

  public void setCountIssuesPerTitle(boolean countIssuesPerTitle) {
    this.countIssuesPerTitle = countIssuesPerTitle;
  }

  public void setSize(String size) {
    this.size = size;
  }

  /**
   * True for every title when the user-preferred flag is set; otherwise true only for ids in the
   * set. For example, with the set {4} it gives true for 4 and false for 5. A null set counts as
   * empty.
   */
  public boolean showInsertsForTitle(final int titleId) {
    return this.showInsertsForUserPreferredTitle ||
        (this.showInsertsForTitles != null && this.showInsertsForTitles.contains(titleId));
  }

  /**
   * Same rule as showInsertsForTitle, using the parts flag and the parts set.
   */
  public boolean showPartsForTitle(final int titleId) {
    return this.showPartsForUserPreferredTitle ||
        (this.showPartsForTitles != null && this.showPartsForTitles.contains(titleId));
  }
}
