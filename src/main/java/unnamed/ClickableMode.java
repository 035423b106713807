package unnamed;

import org.jetbrains.annotations.NotNull;

public enum ClickableMode {
    TEXT(1),
    LINKS(2);

    private final int value;
    private static final EnumEntryList $ENTRIES = SharedValues.entriesOf(values());

    ClickableMode(int value) {
        this.value = value;
    }

    @NotNull
    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }

    public final int getValue$ui_release() {
        return this.value;
    }
}
