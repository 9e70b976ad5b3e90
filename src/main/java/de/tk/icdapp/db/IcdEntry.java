/*
 * Read-only list row: the list and search queries of IcdDao select exactly code, description and
 * translation. Room fills each object through the constructor, whose parameter names must match
 * those columns. Translation stays null where the row has none.
 */
package de.tk.icdapp.db;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A list row, filled by Room from the query columns code, description and translation.
 */
public class IcdEntry {

    @NonNull
    private final String code;

    @NonNull
    private final String description;

    @Nullable
    private final String translation;

    public IcdEntry(@NonNull String code, @NonNull String description, @Nullable String translation) {
        this.code = code;
        this.description = description;
        this.translation = translation;
    }

    @NonNull
    public String getCode() {
        return code;
    }

    @NonNull
    public String getDescription() {
        return description;
    }

    @Nullable
    public String getTranslation() {
        return translation;
    }
}
