/*
 * Carries text component settings read from JSON: header and body text plus background, header
 * text, body text and separator colours. Any key absent from the JSON leaves its field null.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TextStartPageComponentParams {
    @JsonProperty("header") public String header = null;
    @JsonProperty("body") public String body = null;
    @JsonProperty("background_color") public String backgroundColor = null;
    @JsonProperty("header_text_color") public String textColorHeader = null;
    @JsonProperty("body_text_color") public String textColorBody = null;
    @JsonProperty("separator_color") public String separatorColor = null;
}
