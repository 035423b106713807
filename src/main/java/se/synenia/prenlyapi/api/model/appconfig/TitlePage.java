/*
 * Jackson-mapped flag for the title page; it is false when the JSON lacks enabled.
 */
package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TitlePage {
	@JsonProperty("enabled")
	public boolean enabled = false;
}
