/*
 * Room entity for a full row of the icd table, as the detail lookup returns it. Room builds it
 * through the seven-argument constructor, matching parameters to fields by name. Every field is
 * final, so an instance never changes after construction.
 */
package de.tk.icdapp.db;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One ICD code of the prepopulated database. The code is stored without dot ("M511").
 */
@Entity(tableName = "icd")
public class IcdDetail {

    /**
     * Primary key, so each dotless code appears at most once; getDetail and getDescription in
     * IcdDao look rows up by it.
     */
    @PrimaryKey
    @NonNull
    private final String code;

    @NonNull
    private final String description;

    @Nullable
    private final String translation;

    @NonNull
    private final String chapter;

    // GROUP is an SQL keyword
    @NonNull
    @ColumnInfo(name = "icd_group")
    private final String group;

    @Nullable
    private final String synonyms;

    /**
     * Code, description, translation and synonyms joined with spaces, upper case, umlauts and ß
     * spelled out (AE, OE, UE, SS) and dots removed, so it matches preprocessed search terms.
     */
    @NonNull
    @ColumnInfo(name = "search_text")
    private final String searchText;

    /**
     * Parameter names must equal the field names for Room to pair them, so the group parameter
     * binds to the icd_group column through the field's ColumnInfo.
     */
    public IcdDetail(@NonNull String code, @NonNull String description, @Nullable String translation,
                     @NonNull String chapter, @NonNull String group, @Nullable String synonyms,
                     @NonNull String searchText) {
        this.code = code;
        this.description = description;
        this.translation = translation;
        this.chapter = chapter;
        this.group = group;
        this.synonyms = synonyms;
        this.searchText = searchText;
    }

    /**
     * Room needs these getters because the fields are private.
     */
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

    @NonNull
    public String getChapter() {
        return chapter;
    }

    @NonNull
    public String getGroup() {
        return group;
    }

    @Nullable
    public String getSynonyms() {
        return synonyms;
    }

    @NonNull
    public String getSearchText() {
        return searchText;
    }
}
