/*
 * Describes a highlighted rectangle for a search match: the matched word, a type string, and a
 * position and size as doubles. Instances are built either by Jackson or through the full
 * constructor.
 */
package se.synenia.prenlyapi.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HitBoxTO {
  @JsonProperty("type")
  private String type;

  @JsonProperty("word")
  private String word;

  @JsonProperty("left")
  private double left;

  @JsonProperty("top")
  private double top;

  @JsonProperty("width")
  private double width;

  @JsonProperty("height")
  private double height;

  /**
   * Jackson needs this no-argument constructor, because declaring the other constructor removes
   * Java's default one.
   */
  public HitBoxTO() {}

  public HitBoxTO(String type, String word, double left, double top, double width, double height) {
    this.type = type;
    this.word = word;
    this.left = left;
    this.top = top;
    this.width = width;
    this.height = height;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    HitBoxTO hitBoxTO = (HitBoxTO) o;
    return Double.compare(hitBoxTO.left, left) == 0
        && Double.compare(hitBoxTO.top, top) == 0
        && Double.compare(hitBoxTO.width, width) == 0
        && Double.compare(hitBoxTO.height, height) == 0
        && Objects.equals(type, hitBoxTO.type)
        && Objects.equals(word, hitBoxTO.word);
  }

  public double getHeight() {
    return height;
  }

  public double getLeft() {
    return left;
  }

  public double getTop() {
    return top;
  }

  public String getType() {
    return type;
  }

  public double getWidth() {
    return width;
  }

  public String getWord() {
    return word;
  }

  @Override
  public int hashCode() {
    return Objects.hash(type, word, left, top, width, height);
  }
}
