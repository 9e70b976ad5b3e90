/*
 * Room DAO for the icd table: the list queries select three columns into IcdEntry, while getDetail
 * maps the whole row onto IcdDetail.
 */
package de.tk.icdapp.db;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.List;

@Dao
public interface IcdDao {

    @Query("SELECT code, description, translation FROM icd ORDER BY code")
    List<IcdEntry> getAllEntries();

    /**
     * Returns null when the code does not exist.
     */
    @Query("SELECT * FROM icd WHERE code = :code")
    IcdDetail getDetail(String code);

    /**
     * Returns null when the code does not exist.
     */
    @Query("SELECT description FROM icd WHERE code = :code")
    String getDescription(String code);

    /**
     * The prefix gets '%' appended in SQL, so "M51" matches M51, M510, M511 and so on, and
     * ordering by code puts M51 itself first.
     */
    @Query("SELECT code, description, translation FROM icd WHERE code LIKE :prefix || '%' ORDER BY code")
    List<IcdEntry> getEntriesByCodePrefix(String prefix);

    /**
     * The query must select the columns code, description and translation.
     */
    @RawQuery(observedEntities = IcdDetail.class)
    List<IcdEntry> search(SupportSQLiteQuery query);
}
