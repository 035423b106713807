/*
 * Holds the display settings of an articles start-page section, bound by Jackson from snake_case
 * JSON keys. Colour, header, description and issue values are plain strings that pass through
 * unchanged, and an absent key leaves its field null. The two audio flags and the title list are
 * stored as nullable values. Their getters turn a missing value into false or an empty list, so
 * callers need no null check for those three. The setters mirror the getters, so the object can be
 * built or changed in code as well as by deserialisation.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.List;

/**
 * Keys with no matching field are skipped instead of making deserialisation fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ArticlesParams {
    @JsonProperty("article_background_color")
    private String articleBackgroundColor;

    @JsonProperty("article_excerpt_text_color")
    private String articleExcerptTextColor;

    @JsonProperty("article_heading_text_color")
    private String articleHeadingTextColor;

    @JsonProperty("article_image_background_color")
    private String articleImageBackgroundColor;

    @JsonProperty("article_label_text_color")
    private String articleLabelTextColor;

    @JsonProperty("background_color")
    private String backgroundColor;

    @JsonProperty("description")
    private String description = null;

    @JsonProperty("description_text_color")
    private String descriptionTextColor;

    @JsonProperty("header")
    private String header;

    @JsonProperty("header_text_color")
    private String headerTextColor;

    /**
     * Bound from the JSON key issue_uid, so the Java name differs from the wire name; changing the
     * annotation changes which key is read.
     */
    @JsonProperty("issue_uid")
    private String issueId = null;

    @JsonProperty("play_all_button_text_color")
    private String playAllButtonTextColor;

    @JsonProperty("play_icon_color")
    private String playIconColor;

    @JsonProperty("queue_icon_color")
    private String queueIconColor;

    /**
     * Boxed so an absent key can stay null; getShowAudioPlayAll reads that null as false.
     */
    @JsonProperty("show_audio_play_all")
    private Boolean showAudioPlayAll;

    /**
     * Boxed for the same reason as showAudioPlayAll, and read the same way by its getter.
     */
    @JsonProperty("show_audio_play_and_queue")
    private Boolean showAudioPlayAndQueue;

    /**
     * Stays null when the key is absent or explicitly null; getTitles hides that from callers.
     */
    @JsonProperty("titles")
    private List<Integer> titles;

    public String getArticleBackgroundColor() {
        return articleBackgroundColor;
    }

    public String getArticleExcerptTextColor() {
        return articleExcerptTextColor;
    }

    public String getArticleHeadingTextColor() {
        return articleHeadingTextColor;
    }

    public String getArticleImageBackgroundColor() {
        return articleImageBackgroundColor;
    }

    public String getArticleLabelTextColor() {
        return articleLabelTextColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionTextColor() {
        return descriptionTextColor;
    }

    public String getHeader() {
        return header;
    }

    public String getHeaderTextColor() {
        return headerTextColor;
    }

    public String getIssueId() {
        return issueId;
    }

    public String getPlayAllButtonTextColor() {
        return playAllButtonTextColor;
    }

    public String getPlayIconColor() {
        return playIconColor;
    }

    public String getQueueIconColor() {
        return queueIconColor;
    }

    /**
     * Boolean.TRUE.equals yields false for both null and FALSE, so a missing flag reads as off.
     */
    public boolean getShowAudioPlayAll() {
        return Boolean.TRUE.equals(showAudioPlayAll);
    }

    /**
     * Same null-to-false rule as getShowAudioPlayAll.
     */
    public boolean getShowAudioPlayAndQueue() {
        return Boolean.TRUE.equals(showAudioPlayAndQueue);
    }

    /**
     * Returns the stored list itself when present, so changes made through it show in this object.
     * When the field is null it returns Collections.emptyList(), which is immutable and throws on
     * add.
     */
    public List<Integer> getTitles() {
        return titles == null ? Collections.emptyList() : titles;
    }

    public void setArticleBackgroundColor(String articleBackgroundColor) {
        this.articleBackgroundColor = articleBackgroundColor;
    }

    public void setArticleExcerptTextColor(String articleExcerptTextColor) {
        this.articleExcerptTextColor = articleExcerptTextColor;
    }

    public void setArticleHeadingTextColor(String articleHeadingTextColor) {
        this.articleHeadingTextColor = articleHeadingTextColor;
    }

    public void setArticleImageBackgroundColor(String articleImageBackgroundColor) {
        this.articleImageBackgroundColor = articleImageBackgroundColor;
    }

    public void setArticleLabelTextColor(String articleLabelTextColor) {
        this.articleLabelTextColor = articleLabelTextColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionTextColor(String descriptionTextColor) {
        this.descriptionTextColor = descriptionTextColor;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setHeaderTextColor(String headerTextColor) {
        this.headerTextColor = headerTextColor;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public void setPlayAllButtonTextColor(String playAllButtonTextColor) {
        this.playAllButtonTextColor = playAllButtonTextColor;
    }

    public void setPlayIconColor(String playIconColor) {
        this.playIconColor = playIconColor;
    }

    public void setQueueIconColor(String queueIconColor) {
        this.queueIconColor = queueIconColor;
    }

    /**
     * Null is accepted and is later read as false by the getter.
     */
    public void setShowAudioPlayAll(Boolean showAudioPlayAll) {
        this.showAudioPlayAll = showAudioPlayAll;
    }

    /**
     * Null is accepted here too and reads as false.
     */
    public void setShowAudioPlayAndQueue(Boolean showAudioPlayAndQueue) {
        this.showAudioPlayAndQueue = showAudioPlayAndQueue;
    }

    /**
     * Passing null makes getTitles return an empty list again.
     */
    public void setTitles(List<Integer> titles) {
        this.titles = titles;
    }
}
