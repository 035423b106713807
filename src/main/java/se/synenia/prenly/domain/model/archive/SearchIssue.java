/*
 * Holds, as an immutable value, the issue an archive search hit is in: its id and publication
 * date. Equality and hashing use both fields, so the same issue reached through different hits
 * counts once in sets and as map keys.
 */
package se.synenia.prenly.domain.model.archive;

import java.util.Objects;

import org.joda.time.LocalDate;

/** The issue an archive search hit is in. */
public class SearchIssue {
    private final String id;
    private final LocalDate publicationDate;

    public SearchIssue(String id, LocalDate publicationDate) {
        this.id = id;
        this.publicationDate = publicationDate;
    }

    public String getId() {
        return id;
    }

    public LocalDate getPublicationDate() {
        return publicationDate;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal objects always have equal
        // hashes; either field may be null.
        return Objects.hash(id, publicationDate);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because getClass is used rather than instanceof, a subclass instance never equals a
        // plain SearchIssue.
        if (o == null || getClass() != o.getClass()) return false;
        SearchIssue that = (SearchIssue) o;
        return Objects.equals(id, that.id) && Objects.equals(publicationDate, that.publicationDate);
    }
}
