/*
 * Describes one embedded video as sent by the backend: a hash, a direct video URL, embed code, a
 * preview image URL, a page URL and a provider name. Jackson fills the fields from JSON and skips
 * unknown keys. The class offers getters only, and equals and hashCode compare all six strings.
 */
package se.synenia.prenlyapi.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoTO {

    /**
     * Every field starts as null, so any key missing from the JSON leaves its getter returning
     * null, and callers must check for that before use.
     */
    @JsonProperty("hash")
    private String hash = null;

    @JsonProperty("video_url")
    private String videoUrl = null;

    @JsonProperty("embed_code")
    private String embedCode = null;

    @JsonProperty("image_url")
    private String imageUrl = null;

    @JsonProperty("page_url")
    private String pageUrl = null;

    @JsonProperty("provider")
    private String provider = null;

    public VideoTO() {}

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VideoTO videoTO = (VideoTO) o;
        return Objects.equals(hash, videoTO.hash) &&
                Objects.equals(videoUrl, videoTO.videoUrl) &&
                Objects.equals(embedCode, videoTO.embedCode) &&
                Objects.equals(imageUrl, videoTO.imageUrl) &&
                Objects.equals(pageUrl, videoTO.pageUrl) &&
                Objects.equals(provider, videoTO.provider);
    }

    public String getEmbedCode() {
        return embedCode;
    }

    public String getHash() {
        return hash;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getProvider() {
        return provider;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public int hashCode() {
        return Objects.hash(hash, videoUrl, embedCode, imageUrl, pageUrl, provider);
    }

}
