/*
 * Decides from shared preferences whether the rating dialog should appear at a given time;
 * INSTANCE is the single shared object.
 */
package de.tk.icdapp.list;

import android.content.SharedPreferences;
import android.text.format.DateUtils;

import de.tk.icdapp.PreferencesHolder;

/**
 * In der folgenden Methode wird die Überprüfung verwaltet, nach der der Nutzer der App zur Bewertung aufgefordert wird.
 */
public final class RatingPrompt {

    public static final RatingPrompt INSTANCE;

    public final boolean shouldShowPrompt(long now) {
        SharedPreferences preferences = PreferencesHolder.Companion.getSharedPreferences();
        boolean declined = preferences.contains("aufforderung_bewertung_nein_danke");
        if (declined) {
            return false;
        } else {
            long searchCount = preferences.getLong("anzahl_suchen", 0L);
            // Only every fifth search can trigger a prompt, at counts 5, 10, 15 and so on; a count
            // of 0, or a missing key, never does.
            if (searchCount != 0L && searchCount % 5 == 0L) {
                long lastPrompt = preferences.getLong("aufforderung_bewertung_zeitpunkt", -1L);
                // The default of -1 means Later was never pressed. If Later was pressed at time T,
                // a check at T plus eight days returns true and one at T plus six days returns
                // false.
                if (lastPrompt > 0L) {
                    return addWeek(lastPrompt) < now;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        }
    }

    public final long addWeek(long start) {
        return start + DateUtils.WEEK_IN_MILLIS;
    }

    private RatingPrompt() {
    }

    static {
        INSTANCE = new RatingPrompt();
    }

}
