/*
 * Holds display settings for a latest-issue block: texts, the title ids to draw from, an optional
 * fixed issue id, a logotype and several colours, plus a flag for the download button. It can be
 * filled by Jackson from JSON or by fromMap from an untyped map, and both routes write the same
 * fields. String values stay null when absent, titles reads back as an empty list, and the
 * download flag defaults to false.
 */
package se.synenia.prenlyapi.api.model.appconfig;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LatestIssueParams {

    @JsonProperty("header")
    private String mHeader;

    @JsonProperty("subheader")
    private String mSubheader;

    @JsonProperty("titles")
    private List<Integer> mTitles;

    @JsonProperty("issue_id")
    private String mIssueId = null;

    @JsonProperty("logotype")
    private String mLogotype;

    @JsonProperty("background_color")
    public String mBackgroundColor;

    @JsonProperty("description_background_color")
    public String mDescriptionBackgroundColor;

    @JsonProperty("primary_text_color")
    public String mPrimaryTextColor;

    @JsonProperty("secondary_text_color")
    public String mSecondaryTextColor;

    @JsonProperty("button_background_color")
    public String mButtonBackroundColor;

    @JsonProperty("button_text_color")
    public String mButtonTextColor;

    @JsonProperty("button_text")
    private String buttonText;
    
    /**
     * Stays false unless the source carries an actual true value.
     */
    @JsonProperty("show_issue_download_button")
    public boolean showIssueDownloadButton = false;

    /**
     * Builds params from a generic map whose keys match the JSON names. A null map returns an
     * instance with every field at its default. Each string value is cast directly, so a present
     * value that is not a String throws ClassCastException out of this method, while a missing key
     * gives null.
     */
    public static LatestIssueParams fromMap(Map<String, Object> map) {
        LatestIssueParams params = new LatestIssueParams();
        if (map != null) {
            params.setHeader((String)map.get("header"));
            params.setSubheader((String)map.get("subheader"));
            // Only the titles cast is guarded: a value that is not a List is logged and titles
            // stays null. Generics are erased, so a list holding non-Integer items passes here and
            // fails only where an element is later read as an Integer.
            try {
                params.setTitles((List<Integer>) map.get("titles"));
            }
            catch (Exception ex) {
                Log.d("No titles", ex.getMessage());
            }
            params.setIssueId((String)map.get("issue_id"));
            params.setLogotype((String)map.get("logotype"));
            params.setBackgroundColor((String)map.get("background_color"));
            params.setDescriptionBackgroundColor((String)map.get("description_background_color"));
            params.setPrimaryTextColor((String)map.get("primary_text_color"));
            params.setSecondaryTextColor((String)map.get("secondary_text_color"));
            params.setButtonBackroundColor((String)map.get("button_background_color"));
            params.setButtonTextColor((String)map.get("button_text_color"));
            params.buttonText = (String) map.get("button_text");
            // Boolean.TRUE.equals accepts only a real Boolean true. The value true gives true,
            // while a missing key, null, or the string "true" all give false.
            params.showIssueDownloadButton = Boolean.TRUE.equals(map.get("show_issue_download_button"));
        }
        return params;
    }

    public String getBackgroundColor() {
        return mBackgroundColor;
    }

    public String getButtonBackroundColor() {
        return mButtonBackroundColor;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getButtonTextColor() {
        return mButtonTextColor;
    }

    public String getDescriptionBackgroundColor() {
        return mDescriptionBackgroundColor;
    }

    public String getHeader() {
        return mHeader;
    }

    public String getIssueId() {
        return mIssueId;
    }

    public String getLogotype() {
        return mLogotype;
    }

    public String getPrimaryTextColor() {
        return mPrimaryTextColor;
    }

    public String getSecondaryTextColor() {
        return mSecondaryTextColor;
    }

    public String getSubheader() {
        return mSubheader;
    }

    /**
     * Returns the stored list itself when set, so edits by the caller reach this object. When
     * unset, each call makes a new empty list that is not kept.
     */
    public List<Integer> getTitles() {
        return mTitles == null ? new ArrayList<>() : mTitles;
    }

    public void setBackgroundColor(String backgroundColor) {
        mBackgroundColor = backgroundColor;
    }

    public void setButtonBackroundColor(String buttonBackroundColor) {
        mButtonBackroundColor = buttonBackroundColor;
    }

    public void setButtonTextColor(String buttonTextColor) {
        mButtonTextColor = buttonTextColor;
    }

    public void setDescriptionBackgroundColor(String descriptionBackgroundColor) {
        mDescriptionBackgroundColor = descriptionBackgroundColor;
    }

    public void setHeader(String header) {
        mHeader = header;
    }

    public void setIssueId(String issueId) {
        mIssueId = issueId;
    }

    public void setLogotype(String logotype) {
        mLogotype = logotype;
    }

    public void setPrimaryTextColor(String primaryTextColor) {
        mPrimaryTextColor = primaryTextColor;
    }

    public void setSecondaryTextColor(String secondaryTextColor) {
        mSecondaryTextColor = secondaryTextColor;
    }

    public void setSubheader(String subheader) {
        mSubheader = subheader;
    }

    public void setTitles(List<Integer> titles) {
        mTitles = titles;
    }

}
