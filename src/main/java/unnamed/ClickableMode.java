/*
 * Lists two click modes, each with a fixed int value (TEXT is 1, LINKS is 2) read through
 * getValue; getEntries returns a Kotlin EnumEntries list that is built once from values().
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ClickableMode {
    TEXT(1),
    LINKS(2);

    private final int value;
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    ClickableMode(int value) {
        this.value = value;
    }

    @NotNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return this.value;
    }
}
