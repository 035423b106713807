/*
 * Describes the start page as read from JSON: two theme colours, a background colour and image, a
 * top bar and the layout that holds its parts. Jackson fills it through the mapped keys, skipping
 * unknown ones, and the setters let code build or change a definition after reading. Every getter
 * returns the stored value as is, so null means the key was absent or null.
 */
package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import se.synenia.prenlyapi.api.model.startpage.StartPageTopBar;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StartPageDefinition {

	private static final String TAG = "StartPageDefinition";

	@JsonProperty("primary_color")
	private String primaryColor;

	@JsonProperty("secondary_color")
	private String secondaryColor;

	@JsonProperty("background_color")
	private String backgroundColor;

	@JsonProperty("background_image")
	private String backgroundImage;

	@JsonProperty("topbar")
	private StartPageTopBar topBar;

	/**
	 * Unlike the other fields, this one is public, so it can be changed without going through
	 * setLayout.
	 */
	@JsonProperty("layout")
	public StartPageLayout layout;

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public String getBackgroundImage() {
		return backgroundImage;
	}

	public StartPageLayout getLayout() {
		return layout;
	}

	public String getPrimaryColor() {
		return primaryColor;
	}

	public String getSecondaryColor() {
		return secondaryColor;
	}

	public StartPageTopBar getTopBar() { return topBar; }

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setBackgroundImage(String backgroundImage) {
		this.backgroundImage = backgroundImage;
	}

	public void setLayout(StartPageLayout layout) {
		this.layout = layout;
	}

	public void setPrimaryColor(String primaryColor) {
		this.primaryColor = primaryColor;
	}

	public void setSecondaryColor(String secondaryColor) {
		this.secondaryColor = secondaryColor;
	}

	public void setTopBar(StartPageTopBar topBar) { this.topBar = topBar; }

}
