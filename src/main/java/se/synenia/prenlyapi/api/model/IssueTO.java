/*
 * Holds one issue as read from backend JSON, with Jackson filling the private fields through their
 * @JsonProperty keys and the no-args constructor. Keys the class does not map are skipped rather
 * than failing the read. Callers only read the result. Scalar getters return fields as stored,
 * while the parts and main-issue lists come back as fresh copies, so changing them leaves this
 * object untouched. Equality and hashing compare content field by field.
 */
package se.synenia.prenlyapi.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/**
 * An issue as represented by the backend.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IssueTO {

	@JsonProperty("uid")
	private String uid;

	@JsonProperty("last_modified")
	private DateTime lastModified;

	/**
	 * Starts at -1, so an issue whose JSON has no title_id keeps -1 rather than 0.
	 */
	@JsonProperty("title_id")
	private int titleId = -1;

	@JsonProperty("name")
	private String name;

	@JsonProperty("slug")
	private String slug;

	@JsonProperty("publication_date")
	private LocalDate publicationDate;

	@JsonProperty(value = "thumbnail", required = false)
	private MediaTO thumbnail;

	@JsonProperty("parts")
	private List<IssuePartTO> parts = new ArrayList<>();

	@JsonProperty("main_issues")
	private List<IssueSummaryTO> mainIssues = new ArrayList<>();

	/**
	 * Unlike parts and mainIssues, this starts as null, and getInsertIssues hands it back
	 * unchanged, so callers may get null when the key is absent or null in the JSON.
	 */
	@JsonProperty("insert_issues")
	private List<IssueSummaryTO> insertIssues = null;

	/** No-args constructor for serialization only */
	public IssueTO() {}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		IssueTO issueTO = (IssueTO) o;
		return titleId == issueTO.titleId &&
			Objects.equals(name, issueTO.name) &&
			Objects.equals(uid, issueTO.uid) &&
			Objects.equals(slug, issueTO.slug) &&
			Objects.equals(publicationDate, issueTO.publicationDate) &&
			Objects.equals(thumbnail, issueTO.thumbnail) &&
			Objects.equals(parts, issueTO.parts) &&
			Objects.equals(mainIssues, issueTO.mainIssues) &&
			Objects.equals(insertIssues, issueTO.insertIssues);
	}

	/**
	 * The backend's uid is exposed under the name id.
	 */
	public String getId() {
		return uid;
	}

	public List<IssueSummaryTO> getInsertIssues() {
		return insertIssues;
	}

	public DateTime getLastModified() {
		return lastModified;
	}

	/**
	 * A null list, for example from an explicit JSON null, yields an immutable empty list.
	 * Otherwise a shallow copy is returned, so adding to it does not change this issue.
	 */
	public List<IssueSummaryTO> getMainIssues() {
		if (mainIssues == null) {
			return Collections.emptyList();
		}
		return new ArrayList<>(mainIssues);
	}

	public String getName() {
		return name;
	}

	/**
	 * Always returns a new mutable ArrayList: empty when parts is null, otherwise a shallow copy
	 * of the stored entries.
	 */
	public List<IssuePartTO> getParts() {
		if (parts == null) {
			return new ArrayList<>();
		}
		return new ArrayList<>(parts);
	}

	public LocalDate getPublicationDate() {
		return publicationDate;
	}

	public String getSlug() {
		return slug;
	}

	public MediaTO getThumbnail() {
		return thumbnail;
	}

	public int getTitleId() {
		return titleId;
	}

	@Override
	public int hashCode() {
		return Objects.hash(uid, titleId, name, slug, publicationDate, thumbnail, parts, mainIssues, insertIssues);
	}
}
