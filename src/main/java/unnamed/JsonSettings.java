package unnamed;

import kotlinx.serialization.json.Json;

/**
 * The Json settings the reader's database rows are written with: kotlinx.serialization's defaults.
 */
public final class JsonSettings {
    public static final Json.Default DEFAULT = Json.Default;

    private JsonSettings() {
    }
}
