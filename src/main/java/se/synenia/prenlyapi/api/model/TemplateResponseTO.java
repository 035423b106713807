/*
 * Wraps the templates array of a response so that Jackson can read it as one object; extra keys
 * are ignored.
 */
package se.synenia.prenlyapi.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TemplateResponseTO {

    @JsonProperty("templates")
    private List<TemplateInfoTO> templates;

    public TemplateResponseTO() {}

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TemplateResponseTO that = (TemplateResponseTO) o;
        return Objects.equals(templates, that.templates);
    }

    /**
     * Hands out a new mutable list on each call: empty when the key was missing or null, otherwise
     * a shallow copy, so the wrapped list cannot be changed through it.
     */
    public List<TemplateInfoTO> getTemplates() {
        if (templates == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(templates);
    }

    @Override
    public int hashCode() {
        return Objects.hash(templates);
    }

}
