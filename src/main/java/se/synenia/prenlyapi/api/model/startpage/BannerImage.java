/*
 * Jackson-mapped banner image with value equality on its size class and source, either of which
 * may be null.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/** A banner image for one size class (e.g. phone-portrait). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerImage {
    @JsonProperty("sizeClass")
    public String sizeClass = null;

    @JsonProperty("src")
    public String source = null;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires exactly the same class, so an instance of a subclass never equals a
        // BannerImage, even when the fields match.
        if (o == null || getClass() != o.getClass()) return false;
        BannerImage that = (BannerImage) o;
        return Objects.equals(sizeClass, that.sizeClass) && Objects.equals(source, that.source);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sizeClass, source);
    }
}
