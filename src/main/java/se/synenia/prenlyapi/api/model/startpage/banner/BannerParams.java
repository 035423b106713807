/*
 * Banner settings that Jackson builds through the annotated constructor from the images, target
 * and image_alt_text keys. The key names sit in constants shared by the field and constructor
 * annotations, so the two always match. Equality, hashing and the string form all use the same
 * three fields.
 */
package se.synenia.prenlyapi.api.model.startpage.banner;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import java.util.List;

import se.synenia.prenlyapi.api.model.startpage.BannerImage;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerParams {
    private static final String JSON_IMAGES = "images";
    private static final String JSON_TARGET = "target";
    private static final String JSON_IMAGE_ALT_TEXT = "image_alt_text";

    @JsonProperty(value = JSON_IMAGES)
    public final List<BannerImage> images;
    @JsonProperty(value = JSON_TARGET)
    public final BannerTarget target;
    @JsonProperty(value = JSON_IMAGE_ALT_TEXT)
    public final String altText;

    /**
     * Stores the three values as given, with no checks and no copy of the list; Jackson passes
     * null for any key missing from the JSON.
     */
    @JsonCreator
    public BannerParams(@JsonProperty(value = JSON_IMAGES) List<BannerImage> images,
                        @JsonProperty(value = JSON_TARGET) BannerTarget target,
                        @JsonProperty(value = JSON_IMAGE_ALT_TEXT) String altText) {
        this.images = images;
        this.target = target;
        this.altText = altText;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BannerParams that = (BannerParams) o;
        // Objects.equals counts two null fields as equal, so instances that lack the same keys
        // still compare equal; the image lists are compared element by element.
        return Objects.equals(images, that.images) && Objects.equals(target, that.target) && Objects.equals(altText, that.altText);
    }

    @Override
    public int hashCode() {
        return Objects.hash(images, target, altText);
    }

    @Override
    public String toString() {
        return "BannerParams{" +
                "images=" + images +
                ", target=" + target +
                ", altText='" + altText + '\'' +
                '}';
    }
}
