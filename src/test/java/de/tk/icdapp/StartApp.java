package de.tk.icdapp;

import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import de.tk.apps.android.icd.R;
import de.tk.icdapp.list.IcdPresentationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The host's part, and no more: starts the app as the launcher would, types the query given as
 * -Dquery into the search (none: the full list) and prints the rows that the list shows.
 * Run by the README's start command; the test runs leave it out.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        IcdPresentationActivity activity = Robolectric.buildActivity(IcdPresentationActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        String query = System.getProperty("query", "");
        if (!query.isEmpty()) {
            MenuItem search = activity.<Toolbar>findViewById(IdResources.toolbar).getMenu().findItem(R.id.action_search);
            search.expandActionView();
            boolean[] done = {false};
            list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    done[0] = true;
                }
            });
            ((SearchView) search.getActionView()).setQuery(query, false);
            waitUntil(() -> done[0]);
        }
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            System.out.println(rowText(holder.itemView));
        }
    }

    private static String rowText(android.view.View row) {
        if (row instanceof TextView) {
            return "[" + ((TextView) row).getText() + "]";
        }
        TextView code = row.findViewById(IdResources.primaerdaten_text);
        TextView description = row.findViewById(IdResources.sekundaerdaten_text);
        TextView translation = row.findViewById(IdResources.tertiaerdaten_text);
        String text = code.getText() + "  " + description.getText();
        return translation.getText().length() == 0 ? text : text + " (" + translation.getText() + ")";
    }
}
