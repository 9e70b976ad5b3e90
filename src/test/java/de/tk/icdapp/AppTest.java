/*
 * Base class for the Robolectric tests, with the helpers they share. start launches the list
 * activity and waits for data, search drives the toolbar's search field, and rows and row read
 * back what the adapter shows. Queries finish on RxJava threads and their results reach the views
 * through the main looper. Every wait therefore goes through waitUntil, which runs that looper and
 * polls a condition.
 */
package de.tk.icdapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import de.tk.apps.android.icd.R;
import de.tk.icdapp.list.IcdPresentationActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs a test in the app as Robolectric starts it from the manifest: IcdApplication with the
 * shipped asset database and Koin, then the launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @After
    public void stopKoin() {
        // Koin keeps one global context, and starting it a second time while it runs fails, so it
        // is stopped after each test for the next application start; the RxJava plugin hooks are
        // reset so that none carries into the next test.
        GlobalContextExtKt.stopKoin();
        RxJavaPlugins.reset();
    }

    /** Lets the main looper run the posted work until the condition holds, for at most ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Running the main looper's queued tasks is what delivers results posted from
            // background threads; without it the condition could stay false until the timeout.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after the condition, so a condition that holds returns
            // even late; only one that is still false after ten seconds fails the test.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the launcher activity and waits for the first list. */
    public static IcdPresentationActivity start() {
        IcdPresentationActivity activity = Robolectric.buildActivity(IcdPresentationActivity.class).setup().get();
        // The first item count above zero marks the arrival of the initial list.
        waitUntil(() -> list(activity).getAdapter().getItemCount() > 0);
        return activity;
    }

    public static RecyclerView list(IcdPresentationActivity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    public static MenuItem searchItem(IcdPresentationActivity activity) {
        return activity.<Toolbar>findViewById(IdResources.toolbar).getMenu().findItem(R.id.action_search);
    }

    /** Opens the search, lets it settle, then types the query into the search field. */
    public static void search(IcdPresentationActivity activity, String query) {
        MenuItem item = searchItem(activity);
        item.expandActionView();
        long settled = System.currentTimeMillis() + 200;
        // The short pause runs what the expansion posted to the main looper before the query is
        // set; setQuery with submit false only changes the text, so any list update comes from the
        // text change and not from a submit.
        waitUntil(() -> System.currentTimeMillis() > settled);
        ((SearchView) item.getActionView()).setQuery(query, false);
    }

    /** Types the query and waits until the list holds that many rows. */
    public static void search(IcdPresentationActivity activity, String query, int rows) {
        search(activity, query);
        // An exact count is awaited, so if the previous list already has that many rows, this
        // returns before the new result arrives.
        waitUntil(() -> list(activity).getAdapter().getItemCount() == rows);
    }

    /** The rows as the list shows them: "[letter]" for a separator, else "code | description | translation". */
    public static List<String> rows(IcdPresentationActivity activity) {
        RecyclerView list = list(activity);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position is bound to a fresh view holder, so rows that the RecyclerView has not
            // laid out are read as well.
            rows.add(rowText(row(list, i)));
        }
        return rows;
    }

    /** Binds the row at the position to a new view, as the list does. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String rowText(View row) {
        if (row instanceof TextView) {
            return "[" + ((TextView) row).getText() + "]";
        }
        return text(row, IdResources.primaerdaten_text) + " | " + text(row, IdResources.sekundaerdaten_text)
                + " | " + text(row, IdResources.tertiaerdaten_text);
    }

    public static CharSequence text(View parent, int id) {
        return parent.<TextView>findViewById(id).getText();
    }
}
