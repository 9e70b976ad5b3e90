/*
 * Robolectric UI tests for IcdPresentationActivity that check the code list, the text and code
 * search, closing the search, and the two-pane layout on large screens. Each test starts the
 * activity, types a query through search, waits for the adapter to settle, and then compares the
 * rows as text. The highlighted helper reads which parts of a row were marked by the search, and
 * the tests compare that with the query.
 */
package de.tk.icdapp.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.TextView;


import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import de.tk.apps.android.icd.R;
import de.tk.icdapp.AppTest;
import de.tk.icdapp.IdResources;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class ListScreenTest extends AppTest {

    @Test
    public void showsProgressThenTheFullListWithASeparatorBeforeEachFirstLetter() {
        // The list query waits until the progress bar has been seen.
        List<Runnable> held = new ArrayList<>();
        // Every task scheduled on the io scheduler is stored in held instead of being run, so the
        // list query cannot finish before the progress bar and the hidden list are checked.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(held::add));
        IcdPresentationActivity activity = Robolectric.buildActivity(IcdPresentationActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress).getVisibility());
        assertEquals(View.GONE, list(activity).getVisibility());
        // Each held task is released on its own thread, and the test then polls until the adapter
        // holds rows.
        held.forEach(query -> new Thread(query).start());
        waitUntil(() -> list(activity).getAdapter().getItemCount() > 0);

        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        assertEquals(View.VISIBLE, list(activity).getVisibility());
        List<String> rows = rows(activity);
        // The 38 rows are 33 code rows plus the five letter separators A, J, K, M and R.
        assertEquals(38, rows.size());
        assertEquals("[A]", rows.get(0));
        // A row's string has three parts joined by " | ", and the last part is empty when the
        // entry has no third text.
        assertEquals("A08 | Virusbedingte und sonstige näher bezeichnete Darminfektionen | ", rows.get(1));
        assertTrue(rows.contains("M51.1 | Lumbale und sonstige Bandscheibenschäden mit Radikulopathie | Radiculopathia"));
        assertEquals(Arrays.asList("[A]", "[J]", "[K]", "[M]", "[R]"), rows.stream().filter(r -> r.startsWith("[")).collect(java.util.stream.Collectors.toList()));
        // A09.9 is the last code under A, so the row after it is the J separator.
        assertEquals("[J]", rows.get(rows.indexOf("A09.9 | Gastroenteritis und Kolitis nicht näher bezeichneten Ursprungs | ") + 1));

        FastScrollRecyclerView.SectionedAdapter sections = (FastScrollRecyclerView.SectionedAdapter) list(activity).getAdapter();
        assertEquals("A", sections.getSectionName(0));
        // A row directly below a separator reports that separator's letter as its section name.
        assertEquals("M", sections.getSectionName(rows.indexOf("[M]") + 1));
    }

    @Test
    public void textSearchFoldsUmlautsMatchesEveryTermAndHighlightsLongTerms() {
        IcdPresentationActivity activity = start();
        // The lowercase "übel" matches "Übelkeit", and the highlight keeps the displayed capital,
        // giving "Übel".
        search(activity, "übel", 3);
        assertEquals(Arrays.asList("R11 | Übelkeit und Erbrechen | Nausea et vomitus", "R11.0 | Übelkeit | Nausea",
                "R11.2 | Übelkeit mit Erbrechen | "), rows(activity));
        assertEquals("Übel", highlighted(row(list(activity), 0), IdResources.sekundaerdaten_text));

        // Terms split at the comma must all match, so R11.0 "Übelkeit" drops out because it lacks
        // "erbrechen", leaving 2 rows.
        search(activity, "Übelkeit, erbrechen", 2);
        assertEquals(Arrays.asList("R11 | Übelkeit und Erbrechen | Nausea et vomitus", "R11.2 | Übelkeit mit Erbrechen | "), rows(activity));

        // The two-letter term "r1" still filters the rows but leaves no highlight in the code
        // column, while "ERBRECHEN" is highlighted in the text column.
        search(activity, "r1 ERBRECHEN", 3);
        View row = row(list(activity), 0);
        assertEquals("", highlighted(row, IdResources.primaerdaten_text));
        assertEquals("Erbrechen", highlighted(row, IdResources.sekundaerdaten_text));
    }

    @Test
    public void codeSearchWithSuffixLettersFindsOneCodeAndHighlightsTheCodeOnly() {
        IcdPresentationActivity activity = start();
        // A letter after a code is shown as "M51.1 - G", only the code part is highlighted, and
        // the letter is kept in the view model's codes list.
        search(activity, "M51.1 G", 1);
        View row = row(list(activity), 0);
        assertEquals("M51.1 - G", text(row, IdResources.primaerdaten_text).toString());
        assertEquals("M51.1", highlighted(row, IdResources.primaerdaten_text));
        assertEquals("", highlighted(row, IdResources.sekundaerdaten_text));
        assertEquals(Arrays.asList("G"), activity.getViewModel().getListView().getValue().getCodes());
    }

    @Test
    public void closingTheSearchRestoresTheFullList() {
        IcdPresentationActivity activity = start();
        search(activity, "kopf", 1);
        searchItem(activity).collapseActionView();
        // After the search closes, the count goes back to the full 38 rows.
        waitUntil(() -> list(activity).getAdapter().getItemCount() == 38);
    }

    @Test
    public void closingTheSearchOverADetailPopsTheDetailAndKeepsTheSearchOpen() {
        IcdPresentationActivity activity = start();
        search(activity, "kopf", 1);
        row(list(activity), 0).performClick();
        waitUntil(() -> activity.getSupportFragmentManager().getFragments().size() == 2);

        // With a detail open, collapsing returns false: the detail fragment is removed instead,
        // and the search and its single row stay in place.
        assertFalse(searchItem(activity).collapseActionView());
        waitUntil(() -> activity.getSupportFragmentManager().getFragments().size() == 1);
        assertTrue(searchItem(activity).isActionViewExpanded());
        assertEquals(1, list(activity).getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreenShowsListAndDetailSideBySide() {
        IcdPresentationActivity activity = start();
        assertTrue(activity.isSinglePane());
        // On a large screen the placeholder image is visible until a row is chosen, and the detail
        // area stays hidden.
        assertEquals(View.VISIBLE, activity.findViewById(IdResources.temp_image).getVisibility());
        assertEquals(View.GONE, activity.findViewById(IdResources.detail_content).getVisibility());

        search(activity, "kopf", 1);
        row(list(activity), 0).performClick();
        waitUntil(() -> activity.findViewById(IdResources.detail_content).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(IdResources.temp_image).getVisibility());
        assertEquals("R51 - Kopfschmerz", text(activity.getWindow().getDecorView(), IdResources.beschreibung_text).toString());
        // The query "kopf" also marks the matching part of the detail description, with the text's
        // own capital letter.
        assertEquals("Kopf", highlighted(activity.getWindow().getDecorView(), IdResources.beschreibung_text));
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
    }

    /** The highlighted parts of a text view, joined. */
    static String highlighted(View parent, int id) {
        CharSequence text = parent.<TextView>findViewById(id).getText();
        StringBuilder parts = new StringBuilder();
        // Plain text without spans gives an empty string, which the tests use to assert that
        // nothing was highlighted.
        if (text instanceof Spanned) {
            Spanned spanned = (Spanned) text;
            // The text of every background-colour span is joined in the order getSpans returns the
            // spans, so one matched term gives one word, for example "Übel".
            for (BackgroundColorSpan span : spanned.getSpans(0, text.length(), BackgroundColorSpan.class)) {
                parts.append(text.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)));
            }
        }
        return parts.toString();
    }
}
