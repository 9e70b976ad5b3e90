/*
 * An immutable value that backs the detail view of one ICD entry and carries the search text to
 * highlight in it. copyMasked lets a caller replace some fields while keeping the others, which
 * IcdListViewModel.search uses to swap only the search text. equals and hashCode cover all five
 * fields and handle nulls.
 */
package de.tk.icdapp.list;

import de.tk.icdapp.db.IcdDetail;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ItemView {
    private final IcdDetail dataModel;

    private final String untergruppe;

    /**
     * Stored as passed, so this view shares the list object with its caller.
     */
    private final List<String> zusatzkennzeichen;

    private final String title;

    private final String searchText;

    public final String getSearchText() {
        return this.searchText;
    }

    public final String getUntergruppe() {
        return this.untergruppe;
    }

    public final List<String> getZusatzkennzeichen() {
        return this.zusatzkennzeichen;
    }

    public ItemView(IcdDetail dataModel, String untergruppe, List<String> zusatzkennzeichen, String title, String searchtext) {
        this.dataModel = dataModel;
        this.untergruppe = untergruppe;
        this.zusatzkennzeichen = zusatzkennzeichen;
        this.title = title;
        this.searchText = searchtext;
    }


    public final IcdDetail getDataModel() {
        return this.dataModel;
    }


    public final ItemView copy(IcdDetail dataModel, String untergruppe, List<String> zusatzkennzeichen, String title, String searchtext) {
        return new ItemView(dataModel, untergruppe, zusatzkennzeichen, title, searchtext);
    }

    /**
     * Wie {@link #copy}, wobei jedes in {@code mask} gesetzte Bit das zugehörige Argument durch den Wert aus {@code itemView} ersetzt.
     */
    public static ItemView copyMasked(ItemView itemView, IcdDetail dataModel, String untergruppe, List zusatzkennzeichen, String title, String searchtext, int mask, Object marker) {
        // Example: mask 15 sets bits 1, 2, 4 and 8, so dataModel, untergruppe, zusatzkennzeichen
        // and title come from itemView, while searchtext comes from the argument because bit 16 is
        // unset. The marker argument is ignored.
        if ((mask & 1) != 0) {
            dataModel = itemView.dataModel;
        }

        if ((mask & 2) != 0) {
            untergruppe = itemView.untergruppe;
        }

        if ((mask & 4) != 0) {
            zusatzkennzeichen = itemView.zusatzkennzeichen;
        }

        if ((mask & 8) != 0) {
            title = itemView.title;
        }

        if ((mask & 16) != 0) {
            searchtext = itemView.searchText;
        }
        // With a mask of 0, every argument is used as given, including nulls.
        return itemView.copy(dataModel, untergruppe, zusatzkennzeichen, title, searchtext);
    }


    @Override
    public String toString() {
        return "ItemView(dataModel=" + this.dataModel + ", untergruppe=" + this.untergruppe + ", zusatzkennzeichen=" + this.zusatzkennzeichen + ", title=" + this.title + ", searchtext=" + this.searchText + ")";
    }


    @Override
    public int hashCode() {
        IcdDetail detail = this.dataModel;
        // Each field adds its hash, or 0 for null, to the running total, which is multiplied by 31
        // before the next field. Views that are equal therefore hash the same.
        int result = (detail != null ? detail.hashCode() : 0) * 31;
        String text = this.untergruppe;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        List<String> list = this.zusatzkennzeichen;
        result = (result + (list != null ? list.hashCode() : 0)) * 31;
        text = this.title;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.searchText;
        return result + (text != null ? text.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ItemView) {
                ItemView view = (ItemView) other;
                // Each field is compared with null-safe equality; dataModel relies on IcdDetail's
                // own equals.
                if (Intrinsics.areEqual(this.dataModel, view.dataModel) && Intrinsics.areEqual(this.untergruppe, view.untergruppe) && Intrinsics.areEqual(this.zusatzkennzeichen, view.zusatzkennzeichen) && Intrinsics.areEqual(this.title, view.title) && Intrinsics.areEqual(this.searchText, view.searchText)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
