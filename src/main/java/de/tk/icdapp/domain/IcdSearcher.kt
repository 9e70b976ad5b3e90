package de.tk.icdapp.domain

import io.reactivex.Single
import de.tk.icdapp.db.IcdDetail
import de.tk.icdapp.db.IcdEntry
import de.tk.icdapp.extensions.preprocessedStringForSearch
import de.tk.icdapp.list.ListEntry
import de.tk.icdapp.search.IcdSearch

/**
 * Wrapper for any IcdSearch instance
 */
class IcdSearcher(private val icdData: IcdSearch) {

    /**
     * Returns the complete list of ListItems, each group beginning with a separator. These
     * separators are the beginning letter of outgoing ICD-Codes
     */
    fun getGroupedIcds(): Single<List<ListEntry>> {
        // The separators assume the list arrives sorted by code; see addSeperators.
        return icdData.icds.map(::addSeperators)
    }

    /**
     * creates a new stream with the fields of the given icd-detail and
     * the path, added as second value in a Pair
     */
    fun getIcdWithPath(code: String): Single<Pair<IcdDetail, String>> =
        icdData.getIcdData(code).zipWith(getIcdPath(code)) { t1, t2 -> t1 to t2 }


    /**
     * Stream of the path of the icd code
     */
    fun getIcdPath(icdCode: String): Single<String> {
        return icdData.getLabelForCode(icdCode)
    }

    /**
     * format the three digit code to the needed format with a dot ("M51.1")
     */
    fun formatIcdCode(code: String): String {
        // Stored codes carry no dot, so "M511" becomes "M51.1"; a three-character code such as
        // "M51" is returned unchanged.
        if (code.length > 3) {
            val prefix = code.substring(0, 3)
            val suffix = code.substring(3)
            return "$prefix.$suffix"
        }

        return code
    }

    /**
     * Splits the given search string into a list of search terms and searches them
     */
    fun searchByText(searchString: String): Single<List<ListEntry>> {
        // Consecutive spaces in the input produce empty terms, which are passed to the search as
        // they are.
        return searchString
            .preprocessedStringForSearch()
            .split(" ")
            .map { search -> search.trim() }
            .let { terms ->
                icdData.searchIcdCodes(terms).map { list ->
                    // Maps the database IcdEntry to the ListEntry
                    list.map<IcdEntry, ListEntry> { ListEntry.IcdEntry(it.code, it.description, it.translation) }
                        .toList()
                }
            }
    }

    /**
     * Search for an icd Code
     */
    fun searchByCode(searchString: String): Single<List<ListEntry>> {
        return searchString
            .preprocessedStringForSearch()
            .trim()
            .let { code ->
                icdData.getIcd(code).map { list ->
                    // maps the first database IcdEntry to the corresponding Icd Item ListEntry
                    if (list.isEmpty()) {
                        listOf<ListEntry>()
                    } else {
                        // Only the first match is kept, so the result holds zero or one item.
                        val first = list.first()
                        listOf<ListEntry>(ListEntry.IcdEntry(first.code, first.description, first.translation))
                    }
                }
            }
    }

    /**
     * Adds a separator with the starting letter before the first icd code
     * of every starting letter
     */
    private fun addSeperators(list: List<IcdEntry>): List<ListEntry> {
        // The capacity leaves room for 26 separators beside the entries, so a list spanning A to Z
        // fills without regrowing.
        return ArrayList<ListEntry>(list.size + 26)
            .apply {
                // Requires a non-empty list whose first code is non-empty; list[0] and code[0]
                // throw otherwise.
                var separatorChar = list[0].code[0]
                add(ListEntry.SeparatorEntry(separatorChar.toString()))

                // A separator is added whenever the first letter changes, so the list must be
                // sorted by code or a letter gets several separators. Codes A00, A01, B20 give
                // "A", A00, A01, "B", B20.
                list.forEach { entry ->
                    if (entry.code[0] != separatorChar) {
                        separatorChar = entry.code[0]
                        add(ListEntry.SeparatorEntry(separatorChar.toString()))
                    }
                    add(ListEntry.IcdEntry(entry.code, entry.description, entry.translation))
                }
            }
    }
}
