/*
 * Wraps each blocking IcdDao call in Single.fromCallable, so the query runs anew on every
 * subscription and on whatever scheduler the subscriber chooses; IcdSearcher builds on these
 * Singles.
 */
package de.tk.icdapp.search;

import androidx.sqlite.db.SimpleSQLiteQuery;

import java.util.List;

import de.tk.icdapp.db.IcdDao;
import de.tk.icdapp.db.IcdDatabase;
import de.tk.icdapp.db.IcdDetail;
import de.tk.icdapp.db.IcdEntry;
import io.reactivex.Single;

/**
 * Database queries as Singles. Nothing runs until subscription, so callers choose the scheduler.
 */
public class IcdSearch {

    private final IcdDao dao;

    public IcdSearch(IcdDatabase database) {
        this.dao = database.icdDao();
    }

    /**
     * Every entry, sorted by code.
     */
    public Single<List<IcdEntry>> getIcds() {
        return Single.fromCallable(dao::getAllEntries);
    }

    /**
     * The detail of exactly this code; errors when the code does not exist.
     */
    public Single<IcdDetail> getIcdData(String code) {
        // For a missing code getDetail returns null, and fromCallable turns that null into a
        // NullPointerException error; IcdSearcherTest sees it as a RuntimeException for Z99.
        return Single.fromCallable(() -> dao.getDetail(code));
    }

    /**
     * The description of the three-character category ("M511" gives the text of "M51"), or ""
     * for a three-character code or a missing category.
     */
    public Single<String> getLabelForCode(String code) {
        return Single.fromCallable(() -> {
            if (code.length() <= 3) {
                return "";
            }
            String label = dao.getDescription(code.substring(0, 3));
            return label != null ? label : "";
        });
    }

    /**
     * Entries whose search text contains every term, sorted by code. The terms must already be
     * preprocessed like the search text; an empty term matches everything.
     */
    public Single<List<IcdEntry>> searchIcdCodes(List<String> terms) {
        return Single.fromCallable(() -> {
            StringBuilder sql = new StringBuilder("SELECT code, description, translation FROM icd");
            for (int i = 0; i < terms.size(); i++) {
                // One placeholder per term, joined by AND: two terms give "WHERE search_text LIKE
                // '%' || ? || '%' AND search_text LIKE '%' || ? || '%'". An empty list adds no
                // WHERE, so every row comes back.
                sql.append(i == 0 ? " WHERE " : " AND ").append("search_text LIKE '%' || ? || '%'");
            }
            sql.append(" ORDER BY code");
            // The terms are bound as arguments in list order, the same order in which the loop
            // wrote the placeholders.
            return dao.search(new SimpleSQLiteQuery(sql.toString(), terms.toArray()));
        });
    }

    /**
     * Entries whose code starts with the given code (without dot), sorted by code.
     */
    public Single<List<IcdEntry>> getIcd(String code) {
        return Single.fromCallable(() -> dao.getEntriesByCodePrefix(code));
    }
}
