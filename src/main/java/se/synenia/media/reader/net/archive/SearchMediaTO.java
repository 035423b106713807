/*
 * Holds the media part of a search hit; only the checksum is exposed and used for identity.
 */
package se.synenia.media.reader.net.archive;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchMediaTO {

    @JsonProperty("checksum")
    private String checksum;
    @JsonProperty("thumbnail_url")
    private String thumbnailUrl;
    @JsonProperty("url")
    private String url;

    /**
     * Used by Jackson; url and thumbnailUrl can only be filled from JSON, since neither
     * constructor takes them.
     */
    public SearchMediaTO() {}

    public SearchMediaTO(String checksum) {
        this.checksum = checksum;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SearchMediaTO that = (SearchMediaTO) obj;
        // The checksum alone decides equality, so two objects with different URLs but the same
        // checksum, or both with null checksums, are equal.
        return Objects.equals(checksum, that.checksum);
    }

    public String getChecksum() {
        return checksum;
    }

    @Override
    public int hashCode() {
        return Objects.hash(checksum);
    }
}
