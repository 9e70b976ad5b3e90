/*
 * An immutable snapshot posted to the list screen: the rows, the query that produced them, and the
 * Zusatzkennzeichen split from that query. IcdListViewModel builds one for each result and copies
 * the search text and codes back into its own fields.
 */
package de.tk.icdapp.list;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ListViewState {
    private final List<ListEntry> list;
    private final String searchText;
    private final List<String> codes;

    public final List<ListEntry> getList() {
        return this.list;
    }

    public final String getSearchText() {
        return this.searchText;
    }

    public final List<String> getCodes() {
        return this.codes;
    }

    public ListViewState(List<? extends ListEntry> list, String searchtext, List<String> zusatzkennzeichen) {
        // The cast lets a list typed with a ListEntry subtype, such as the one loadInitialList
        // passes, be stored as List<ListEntry>. The list object itself is kept, not copied.
        this.list = (List<ListEntry>) list;
        this.searchText = searchtext;
        this.codes = zusatzkennzeichen;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ListViewState) {
                ListViewState state = (ListViewState) other;
                // Two states are equal only when their rows match in order and their text and
                // codes are equal, each compared null-safe.
                if (Intrinsics.areEqual(this.list, state.list) && Intrinsics.areEqual(this.searchText, state.searchText) && Intrinsics.areEqual(this.codes, state.codes)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        List<ListEntry> entries = this.list;
        int result = (entries != null ? entries.hashCode() : 0) * 31;
        String text = this.searchText;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        List<String> codeList = this.codes;
        return result + (codeList != null ? codeList.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ListView(list=" + this.list + ", searchtext=" + this.searchText + ", zusatzkennzeichen=" + this.codes + ")";
    }
}
