package de.tk.icdapp.list;

import android.annotation.SuppressLint;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.o;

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

    private final o<ListViewState> listView;
    private final o<ItemView> itemView;
    private String searchText;
    private ArrayList<String> codes;
    private PublishSubject<String> listViewLive;
    private final Scheduler ioScheduler;
    private final Scheduler computationScheduler;
    private final Scheduler mainScheduler;


    public final void loadIcd(ListEntry.IcdEntry item) {
        if (item != null) {
            this.interactor.loadDetail(item.getCode()).b(this.computationScheduler).a(this.mainScheduler).a(new ItemObserver(item, this));
        }
    }


    public static final IcdSearcher getInteractor(IcdListViewModel item) {
        return item.interactor;
    }

    /**
     * Static accessors used by ItemObserver to read and write this view model's state.
     */
    public static final void setSearchText(IcdListViewModel $this, String stringArg) {
        $this.searchText = stringArg;
    }

    public static final void setCodes(IcdListViewModel $this, ArrayList list) {
        $this.codes = list;
    }

    public static final String getSearchText(IcdListViewModel $this) {
        return $this.searchText;
    }

    public static final ArrayList getCodes(IcdListViewModel $this) {
        return $this.codes;
    }

    /**
     * A null string resets searchText to "" without pushing it to the subject, so the list is not
     * searched again.
     */
    public final void search(String string) {
        if (string != null) {
            this.searchText = string;
            this.listViewLive.a(string);
        } else {
            this.searchText = "";
        }

        ItemView view = this.itemView.a();
        if (view != null) {
            // Mask 15 keeps dataModel, untergruppe, zusatzkennzeichen and title from the current
            // item and replaces only searchText.
            ItemView copy = ItemView.copy$default(view, null, null, null, null, this.searchText, 15, null);
            if (copy != null) {
                this.itemView.a(copy);
            }
        }
    }

    public final o<ItemView> getItemView() {
        return this.itemView;
    }

    public final o<ListViewState> getListView() {
        return this.listView;
    }

    @SuppressLint({"CheckResult"})
    public final void observeSearch() {
        this.listViewLive.a(30L, TimeUnit.MILLISECONDS, this.computationScheduler).a().b(new Function<String, d.a.b_2>() {
            @Override
            public final d.a.b_2 apply(String it) {
                // searchText and codes are fields written here and read in accept, so each posted
                // state carries the values of the latest query.
                IcdListViewModel.this.searchText = it;
                // codes is reset on every query so suffix letters from an earlier search never
                // carry over.
                IcdListViewModel.this.codes = new ArrayList<>();
                d.a.f_2<List<ListEntry>> source;
                // Empty text shows the grouped list, text with a suffix searches by the extracted
                // code, anything else searches the text.
                if (it.length() == 0) {
                    source = IcdListViewModel.this.interactor.getGroupedIcds();
                }
                else if (TextHighlighter.hasSuffix(it)) {
                    IcdListViewModel.this.codes = TextHighlighter.extractSuffixLetters(it);
                    source = IcdListViewModel.this.interactor.searchByCode(TextHighlighter.extractIcdCode(it));
                }

                else {
                    source = IcdListViewModel.this.interactor.searchByText(it);
                }

                return source.a();
            }
        }).b(this.computationScheduler).a(this.mainScheduler).a(new Consumer<List<? extends ListEntry>>() {
            @Override
            public final void accept(List<? extends ListEntry> list) {
                IcdListViewModel.this.getListView().a(new ListViewState(list, IcdListViewModel.this.searchText, IcdListViewModel.this.codes));
            }
        });
    }

    @SuppressLint({"CheckResult"})
    public final void loadInitialList() {
        // The initial list runs on ioScheduler; searches run on computationScheduler.
        this.interactor.getGroupedIcds().b(this.ioScheduler).a(this.mainScheduler).a(new Consumer<List<? extends ListEntry>>() {
            @Override
            public final void accept(List<? extends ListEntry> list) {
                IcdListViewModel.this.getListView().a(new ListViewState(list, IcdListViewModel.this.searchText, IcdListViewModel.this.codes));
            }
        });
    }



    /**
     * Fields must be set before loadInitialList and observeSearch, which both use the interactor,
     * the schedulers and listViewLive.
     */
    public IcdListViewModel(IcdSearcher interactor, Scheduler ioScheduler, Scheduler computationScheduler, Scheduler mainScheduler) {
        super();
        this.interactor = interactor;
        this.ioScheduler = ioScheduler;
        this.computationScheduler = computationScheduler;
        this.mainScheduler = mainScheduler;
        this.listView = new o<>();
        this.itemView = new o<>();
        this.searchText = "";
        this.codes = new ArrayList<>();
        PublishSubject<String> subject = PublishSubject.create();
        this.listViewLive = subject;
        this.loadInitialList();
        this.observeSearch();
    }


    private final IcdSearcher interactor;


}
