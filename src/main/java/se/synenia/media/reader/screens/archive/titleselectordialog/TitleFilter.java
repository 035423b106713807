/*
 * Holds one selectable title as the dialog shows it: its id, label, selected, enabled and
 * searchable flags, and whether it is a real or a virtual title. It is only read through
 * accessors, and TitleFilterList and the fragment build id lists and rows from it.
 */
package se.synenia.media.reader.screens.archive.titleselectordialog;

public class TitleFilter {
    private final boolean isSelected;
    private final boolean isEnabled;

    public int id() {
        return id;
    }

    private int id;

    private String displayName;

    private boolean isUserSearchable;
    private Type type;

    /**
     * isEnabled comes before isUserSearchable here, the reverse of the adapter item constructors,
     * so swapping the two booleans still compiles.
     */
    public TitleFilter(int id, String displayName, boolean isSelected, boolean isEnabled, boolean isUserSearchable, Type type) {
        this.id = id;
        this.displayName = displayName;
        this.isSelected = isSelected;
        this.isEnabled = isEnabled;
        this.isUserSearchable = isUserSearchable;
        this.type = type;
    }
    public boolean isSelected() {
        return isSelected;
    }

    public String displayName() {
        return displayName;
    }

    public boolean isUserSearchable() { return isUserSearchable; }

    public boolean isEnabled() {
        return isEnabled;
    }

    public Type getType() { return type; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TitleFilter that = (TitleFilter) o;
        return isSelected == that.isSelected &&
                isEnabled == that.isEnabled &&
                displayName.equals(that.displayName) &&
                isUserSearchable == that.isUserSearchable &&
                type == that.getType();
    }

    @Override
    public int hashCode() {

        return java.util.Objects.hash(id, displayName, isSelected, isEnabled, isUserSearchable);
    }

    /**
     * The fragment turns VIRTUAL entries into VirtualTitleItem rows and every other value into
     * ordinary TitleItem rows.
     */
    public enum Type {
        VIRTUAL, TITLE
    }
}
