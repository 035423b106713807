/*
 * Holds an archive search hit's title id and name behind getters; two titles are equal only when
 * both id and name match.
 */
package se.synenia.prenly.domain.model.archive;

import java.util.Objects;

/** The title an archive search hit belongs to. */
public class SearchTitle {
    private final int id;
    private final String name;

    public SearchTitle(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes id and hashes name, which keeps the hash consistent with equals,
        // since equals compares the same two fields.
        return Objects.hash(id, name);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SearchTitle that = (SearchTitle) o;
        return id == that.id && Objects.equals(name, that.name);
    }
}
