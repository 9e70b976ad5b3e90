/*
 * Turns an entry's detail, paired with the string that becomes its untergruppe, into a new
 * ItemView. It adds the view model's current codes and search text, and uses the interactor's
 * formatted code as the title.
 */
package de.tk.icdapp.list;

import de.tk.icdapp.db.IcdDetail;

import io.reactivex.functions.Consumer;

import kotlin.Pair;

final class ItemObserver implements Consumer<Pair<IcdDetail, String>> {

    final ListEntry.IcdEntry entry;

    @Override
    public final void accept(Pair<IcdDetail, String> pair) {
        this.viewModel.getItemView().setValue(new ItemView(pair.getFirst(), pair.getSecond(), IcdListViewModel.getCodes(viewModel), IcdListViewModel.getInteractor(viewModel).formatIcdCode(this.entry.getCode()), IcdListViewModel.getSearchText(viewModel)));
    }
    final IcdListViewModel viewModel;

    ItemObserver(ListEntry.IcdEntry entry, IcdListViewModel viewModel) {
        this.entry = entry;
        this.viewModel = viewModel;
    }


}
