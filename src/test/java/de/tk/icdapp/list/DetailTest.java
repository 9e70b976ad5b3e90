/*
 * Drives the detail screen through the real list: a search that leaves one row, a click on that
 * row, then a wait until the detail fragment's content shows. It checks the fields and hidden
 * sections of two codes, and up and back navigation. It also checks the rating prompt, whose state
 * lies in shared preferences as a count of picks, the time of the last postponement and a declined
 * flag. The tests write those keys directly to reach each branch.
 */
package de.tk.icdapp.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import de.tk.icdapp.AppTest;
import de.tk.icdapp.IdResources;
import de.tk.icdapp.PreferencesHolder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DetailTest extends AppTest {

    /**
     * One week in milliseconds, 7 × 24 × 60 × 60 × 1000 = 604,800,000; ratingPromptRule probes
     * this gap one minute on either side.
     */
    private static final long WEEK = 7L * 24 * 60 * 60 * 1000;

    /**
     * The holder returns the same preferences the app uses, as StartTest checks, so writes here
     * reach the rating rule.
     */
    private final SharedPreferences preferences = PreferencesHolder.Companion.getSharedPreferences();

    /** Picks the only row that the query finds and waits for its detail. */
    private static View pick(IcdPresentationActivity activity, String query) {
        // Exactly one row means position 0 is the wanted code, so the click cannot land elsewhere.
        search(activity, query, 1);
        row(list(activity), 0).performClick();
        // Fragment, view and content visibility are checked in this order because each may still
        // be missing while the detail loads.
        waitUntil(() -> detail(activity) != null && detail(activity).getView() != null
                && detail(activity).getView().findViewById(IdResources.detail_content).getVisibility() == View.VISIBLE);
        return detail(activity).getView();
    }

    /**
     * Null when no detail fragment is attached, which the up and back checks wait for.
     */
    private static Fragment detail(IcdPresentationActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DetailFragment) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void pickShowsTheDetailWithSubgroupAndSuffixMeaningsAndUpGoesBack() {
        IcdPresentationActivity activity = start();
        // The two suffix letters after the code leave one row, M51.1, and reappear in the detail
        // with their meanings.
        View detail = pick(activity, "M51.1 GL");

        // Robolectric starts each test with empty preferences, so one pick leaves the count at 1.
        assertEquals(1, preferences.getLong("anzahl_suchen", 0));
        Toolbar toolbar = detail.findViewById(IdResources.toolbar);
        assertEquals("M51.1", toolbar.getTitle());
        assertEquals("Lumbale und sonstige Bandscheibenschäden mit Radikulopathie", text(detail, IdResources.beschreibung_text).toString());
        assertEquals("Radiculopathia", text(detail, IdResources.uebersetzung_text).toString());
        assertEquals("XIII Krankheiten des Muskel-Skelett-Systems und des Bindegewebes", text(detail, IdResources.kategorie_text).toString());
        assertEquals("M50-M54 Sonstige Krankheiten der Wirbelsäule und des Rückens", text(detail, IdResources.gruppe_text).toString());
        assertEquals("Sonstige Bandscheibenschäden", text(detail, IdResources.untergruppe_text).toString());
        assertEquals(View.VISIBLE, detail.findViewById(IdResources.synonyme_text).getVisibility());
        assertEquals("G – gesicherte Diagnose", text(detail, IdResources.zusatzkennzeichen1_text).toString());
        assertEquals("L – links", text(detail, IdResources.zusatzkennzeichen2_text).toString());
        assertEquals(View.VISIBLE, detail.findViewById(IdResources.zusatzkennzeichen2_text).getVisibility());

        // The navigation button is an ImageButton child of the toolbar; clicking every such child
        // presses up.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        waitUntil(() -> detail(activity) == null);
    }

    @Test
    public void emptySectionsAreHiddenAndBackRestoresTheTitle() {
        IcdPresentationActivity activity = start();
        // Two terms narrow the list to one code that has no translation, synonyms, subgroup or
        // suffix letters, so each of those sections and its divider must be hidden.
        View detail = pick(activity, "darminfektionen virusbedingte");

        assertEquals(View.GONE, detail.findViewById(IdResources.uebersetzung_text).getVisibility());
        assertEquals(View.GONE, detail.findViewById(IdResources.synonyme_text).getVisibility());
        assertEquals(View.GONE, detail.findViewById(IdResources.trenner_synonyme).getVisibility());
        assertEquals(View.GONE, detail.findViewById(IdResources.untergruppe_text).getVisibility());
        assertEquals(View.GONE, detail.findViewById(IdResources.untergruppe_header).getVisibility());
        assertEquals(View.GONE, detail.findViewById(IdResources.trenner_zusatzkennzeichen).getVisibility());
        assertEquals(View.GONE, detail.findViewById(IdResources.zusatzkennzeichen1_text).getVisibility());

        // The title is overwritten first, so the check after back proves that the activity
        // restores its own title.
        activity.getSupportActionBar().setTitle("A08");
        activity.onBackPressed();
        waitUntil(() -> detail(activity) == null);
        assertEquals("ICD-10 Diagnoseauskunft", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void ratingPromptRule() {
        RatingPrompt prompt = RatingPrompt.INSTANCE;
        long now = System.currentTimeMillis();
        // With nothing stored the count is 0 and there is no prompt; a count of 4 is too few, and
        // 10 prompts.
        assertFalse(prompt.shouldShowPrompt(now));
        preferences.edit().putLong("anzahl_suchen", 4).apply();
        assertFalse(prompt.shouldShowPrompt(now));
        preferences.edit().putLong("anzahl_suchen", 10).apply();
        assertTrue(prompt.shouldShowPrompt(now));
        // A last postponement one minute less than a week ago blocks the prompt; one minute more
        // than a week allows it again.
        preferences.edit().putLong("aufforderung_bewertung_zeitpunkt", now - WEEK + 60_000).apply();
        assertFalse(prompt.shouldShowPrompt(now));
        preferences.edit().putLong("aufforderung_bewertung_zeitpunkt", now - WEEK - 60_000).apply();
        assertTrue(prompt.shouldShowPrompt(now));
        // Once the flag key holds a value, even false, the prompt stays off.
        preferences.edit().putBoolean("aufforderung_bewertung_nein_danke", false).apply();
        assertFalse(prompt.shouldShowPrompt(now));
    }

    /**
     * Picks a row as the fifth, tenth, ... pick and returns the rating dialog, or null. Each pick
     * starts the activity anew, so that no earlier pick's detail shows first.
     */
    private static AlertDialog fifthPick(SharedPreferences preferences, long count) {
        // The count is stored one below the target because the pick adds one: for 5 it stores 4,
        // and the pick brings it to 5.
        preferences.edit().putLong("anzahl_suchen", count - 1).apply();
        IcdPresentationActivity activity = start();
        pick(activity, "kopf");
        // The prompt is a dialog fragment tagged "dialog"; if none is found, the rule said no.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        return dialog == null ? null : (AlertDialog) dialog.getDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Waiting until the dialog hides lets the button handler's work run before the checks that
        // follow.
        waitUntil(() -> !dialog.isShowing());
    }

    @Test
    public void ratingDialogButtons() {
        click(fifthPick(preferences, 5), DialogInterface.BUTTON_NEUTRAL);
        // Neutral stores the current time, checked to within a minute, so the tenth pick soon
        // after gets no dialog.
        long later = preferences.getLong("aufforderung_bewertung_zeitpunkt", 0);
        assertTrue(System.currentTimeMillis() - later < 60_000);
        assertNull(fifthPick(preferences, 10));

        // Moving that time back a week lets the fifteenth pick prompt; positive then sets the flag
        // and starts the store page.
        preferences.edit().putLong("aufforderung_bewertung_zeitpunkt", later - WEEK).apply();
        click(fifthPick(preferences, 15), DialogInterface.BUTTON_POSITIVE);
        assertTrue(preferences.getBoolean("aufforderung_bewertung_nein_danke", false));
        assertEquals("market://details?id=de.tk.apps.android.icd",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // Clearing the flag lets the twentieth pick prompt; negative sets it again, so the
        // twenty-fifth pick stays silent.
        preferences.edit().remove("aufforderung_bewertung_nein_danke").apply();
        click(fifthPick(preferences, 20), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(preferences.getBoolean("aufforderung_bewertung_nein_danke", false));
        assertNull(fifthPick(preferences, 25));

        // With neither a store app nor a browser, rating just closes the dialog.
        preferences.edit().remove("aufforderung_bewertung_nein_danke").apply();
        // checkActivities(true) turns the store intent with no taker into
        // ActivityNotFoundException, so a click that completes shows that the rating button
        // handles that case.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(fifthPick(preferences, 30), DialogInterface.BUTTON_POSITIVE);
    }
}
