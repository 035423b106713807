/*
 * Describes one template entry from a template list response: numeric id, name, checksum and
 * last-modified stamp. The stamp is stored as the raw JSON string and only turned into a Joda
 * DateTime when getLastModifiedDate is called, so equality compares the text exactly.
 */
package se.synenia.prenlyapi.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import org.joda.time.DateTime;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TemplateInfoTO {

    @JsonProperty("id")
    private int id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("checksum")
    private String checksum;

    @JsonProperty("last_modified")
    private String lastModified;

    public TemplateInfoTO() {}

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TemplateInfoTO that = (TemplateInfoTO) o;
        return id == that.id &&
                Objects.equals(name, that.name) &&
                Objects.equals(checksum, that.checksum) &&
                Objects.equals(lastModified, that.lastModified);
    }

    public String getChecksum() {
        return checksum;
    }

    public int getId() {
        return id;
    }

    public String getLastModified() {
        return lastModified;
    }

    /**
     * Parses on every call. A string not in ISO-8601 form makes DateTime.parse throw
     * IllegalArgumentException, while getLastModified returns the raw text without that risk.
     */
    public DateTime getLastModifiedDate() {
        return DateTime.parse(lastModified);
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, checksum, lastModified);
    }

}
