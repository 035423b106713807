/*
 * Holds an archive search hit's section id and name as public final fields, with equality and
 * hashing over both fields.
 */
package se.synenia.prenly.domain.model.archive;

import java.util.Objects;

/** The section an archive search hit is in. */
public class SearchSection {
    public final int id;
    public final String name;

    public SearchSection(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SearchSection that = (SearchSection) o;
        // Compares id by value and name with Objects.equals, so two null names count as equal.
        return id == that.id && Objects.equals(name, that.name);
    }
}
