/*
 * Holds the state of the ICD list screen and turns typed search text into list states. search
 * pushes each query into a subject. observeSearch debounces it, chooses a grouped, code or text
 * lookup from the interactor, and posts a ListViewState on the main thread, where searchText and
 * codes are updated as well. loadIcd fetches one entry's detail, and ItemObserver turns it into an
 * ItemView using the codes and search text that are current at that moment.
 */
package de.tk.icdapp.list;

import android.annotation.SuppressLint;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import de.tk.icdapp.domain.IcdSearcher;
import de.tk.icdapp.extensions.TextHighlighter;

import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Klasse folgende beinhalt die Methoden, die die Listendarstellung aller Datensätze im Code-Viewer ermöglichen.
 */
public final class IcdListViewModel extends ViewModel {

    /**
     * The observed list state; only the two subscriptions below write it, and both do so on the
     * main thread.
     */
    private final MutableLiveData<ListViewState> listView;
    /**
     * The detail of the selected entry. ItemObserver sets it, and search posts it again with a new
     * search text.
     */
    private final MutableLiveData<ItemView> itemView;
    /**
     * Text of the last accepted query, used for highlighting; none of the assignments here store
     * null.
     */
    private String searchText;
    /**
     * Zusatzkennzeichen split from the last code query; the list is empty after a text query or an
     * empty query.
     */
    private ArrayList<String> codes;
    /**
     * Carries raw query strings from search into the observeSearch pipeline. A PublishSubject
     * keeps no replay, so queries sent before the subscription are not delivered.
     */
    private PublishSubject<String> searchQueries;
    private final Scheduler ioScheduler;
    private final Scheduler computationScheduler;
    private final Scheduler mainScheduler;


    public final void loadIcd(ListEntry.IcdEntry item) {
        if (item != null) {
            // A null item is ignored. The lookup runs on the computation scheduler, and
            // ItemObserver receives the result on the main thread, where LiveData.setValue may be
            // called.
            this.interactor.getIcdWithPath(item.getCode()).subscribeOn(this.computationScheduler).observeOn(this.mainScheduler).subscribe(new ItemObserver(item, this));
        }
    }


    public static final IcdSearcher getInteractor(IcdListViewModel viewModel) {
        return viewModel.interactor;
    }

    /**
     * Static accessors used by ItemObserver to read this view model's state.
     */
    public static final String getSearchText(IcdListViewModel viewModel) {
        return viewModel.searchText;
    }

    public static final ArrayList getCodes(IcdListViewModel viewModel) {
        return viewModel.codes;
    }

    public final void search(String string) {
        if (string != null) {
            // Only non-null text reaches the pipeline. Null only resets the stored text, so the
            // list keeps its current state.
            this.searchText = string;
            this.searchQueries.onNext(string);
        } else {
            this.searchText = "";
        }

        ItemView view = this.itemView.getValue();
        if (view != null) {
            // Keeps everything of the open detail except the search text, so the detail is
            // highlighted again for the new query.
            ItemView copy = ItemView.copyMasked(view, null, null, null, null, this.searchText, 15, null);
            if (copy != null) {
                this.itemView.setValue(copy);
            }
        }
    }

    public final MutableLiveData<ItemView> getItemView() {
        return this.itemView;
    }

    public final MutableLiveData<ListViewState> getListView() {
        return this.listView;
    }

    @SuppressLint({"CheckResult"})
    public final void observeSearch() {
        // Waits 30 ms after the last keystroke and drops a query equal to the previous one.
        // switchMap then discards the result of an older query once a newer one arrives, so a slow
        // lookup cannot replace a newer list.
        this.searchQueries.debounce(30L, TimeUnit.MILLISECONDS, this.computationScheduler).distinctUntilChanged().switchMap(new Function<String, io.reactivex.Observable<ListViewState>>() {
            @Override
            public final io.reactivex.Observable<ListViewState> apply(final String it) {
                // searchText and codes travel with this query's result and reach the fields in
                // accept on the main thread, so each posted state carries its own query's values.
                // codes is reset on every query so suffix letters from an earlier search never
                // carry over.
                ArrayList<String> codes = new ArrayList<>();
                io.reactivex.Single<List<ListEntry>> source;
                // An empty query brings back the grouped list shown at start.
                if (it.length() == 0) {
                    source = IcdListViewModel.this.interactor.getGroupedIcds();
                }
                else if (TextHighlighter.isIcdMitZusatzkennzeichen(it)) {
                    // For a code that carries suffix letters, the letters are kept for the state
                    // and only the bare ICD code is passed to searchByCode.
                    codes = TextHighlighter.getZusatzkennzeichen(it);
                    source = IcdListViewModel.this.interactor.searchByCode(TextHighlighter.getIcdCode(it));
                }

                else {
                    source = IcdListViewModel.this.interactor.searchByText(it);
                }

                final ArrayList<String> queryCodes = codes;
                return source.map(new Function<List<ListEntry>, ListViewState>() {
                    @Override
                    public final ListViewState apply(List<ListEntry> list) {
                        return new ListViewState(list, it, queryCodes);
                    }
                }).toObservable();
            }
        }).subscribeOn(this.computationScheduler).observeOn(this.mainScheduler).subscribe(new Consumer<ListViewState>() {
            @Override
            public final void accept(ListViewState state) {
                // Runs on the main thread, so these fields change together with the posted state
                // that ItemObserver and search read later.
                IcdListViewModel.this.searchText = state.getSearchText();
                // Copied into a new list, so the field and the state's list are not the same
                // object.
                IcdListViewModel.this.codes = new ArrayList<>(state.getCodes());
                IcdListViewModel.this.getListView().setValue(state);
            }
        });
    }

    @SuppressLint({"CheckResult"})
    public final void loadInitialList() {
        // The grouped list is read on the io scheduler. Its state takes searchText and codes as
        // they stand when the result arrives on the main thread.
        this.interactor.getGroupedIcds().subscribeOn(this.ioScheduler).observeOn(this.mainScheduler).subscribe(new Consumer<List<? extends ListEntry>>() {
            @Override
            public final void accept(List<? extends ListEntry> list) {
                IcdListViewModel.this.getListView().setValue(new ListViewState(list, IcdListViewModel.this.searchText, IcdListViewModel.this.codes));
            }
        });
    }



    /**
     * Fields must be set before loadInitialList and observeSearch, which both use the interactor,
     * the schedulers and searchQueries.
     */
    public IcdListViewModel(IcdSearcher interactor, Scheduler ioScheduler, Scheduler computationScheduler, Scheduler mainScheduler) {
        super();
        this.interactor = interactor;
        this.ioScheduler = ioScheduler;
        this.computationScheduler = computationScheduler;
        this.mainScheduler = mainScheduler;
        this.listView = new MutableLiveData<>();
        this.itemView = new MutableLiveData<>();
        this.searchText = "";
        this.codes = new ArrayList<>();
        this.searchQueries = PublishSubject.create();
        this.loadInitialList();
        this.observeSearch();
    }


    /**
     * The source of every lookup used here: the grouped list, code search, text search, the detail
     * with its path, and code formatting.
     */
    private final IcdSearcher interactor;


}
