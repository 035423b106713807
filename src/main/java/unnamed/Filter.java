package unnamed;

/** Accepts or rejects an item (a view, for the touch dispatcher's type filter). */
public interface Filter {
    boolean accept(Object item);
}
