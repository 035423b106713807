/*
 * Carries one article as Jackson reads it from JSON: identifiers, type and category strings, a
 * Joda timestamp, template data, attached media and videos, and a free-form document. Fields are
 * public and preset, so keys missing from the JSON leave known defaults in place. Numeric ids
 * default to -1, type and category fields to empty strings, and the media and video lists start
 * empty. Template data is read and written through the annotated getter and setter pair.
 */
package se.synenia.prenlyapi.api.model;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ArticleTO {

  /**
   * -1 marks an id that the JSON did not supply; titleId and parentArticleId use the same marker.
   */
  @JsonProperty("id")
  public int id = -1;

  @JsonProperty("type")
  public String type = "";

  @JsonProperty("sub_type")
  public String subType = "";

  @JsonProperty("category")
  public String category = "";

  @JsonProperty("category_name")
  public String categoryName = "";

  @JsonProperty("title")
  public String title;

  @JsonProperty("name")
  public String name;

  @JsonProperty("title_id")
  public int titleId = -1;

  @JsonProperty("parent_article_id")
  public int parentArticleId = -1;

  @JsonProperty("last_modified")
  public DateTime lastModified;

  @JsonProperty("template_data")
  public Map<String, Object> templateData;

  @JsonProperty("media")
  public final List<MediaTO> media = new ArrayList<>();

  @JsonProperty("videos")
  public final List<VideoTO> videos = new ArrayList<>();

  @JsonProperty("template")
  public String templateName;

  @JsonProperty("document_format")
  public String documentFormat;

  @JsonProperty("document_schema")
  public String documentSchema;

  /**
   * Typed as Object so any JSON shape can bind here, such as an object, array or string.
   */
  @JsonProperty("document")
  public Object document;

  @JsonGetter("template_data")
  public Map<String, Object> getTemplateData() {
    return templateData;
  }

  @JsonProperty("section_slug")
  public String sectionSlug;

  @JsonProperty("lead")
  public String lead;

  @JsonProperty("content")
  public String content;

  @JsonProperty("slug")
  public String slug;

  @JsonProperty("external_id")
  public String externalId;

  @JsonProperty("linked_article_id")
  public String linkedArticleId;

  @JsonSetter("template_data")
  public void setTemplateData(Object object) {
    if (object == null) {
      templateData = new HashMap<>();
    } else {
      templateData = (Map<String, Object>) object;
    }
  }
}
