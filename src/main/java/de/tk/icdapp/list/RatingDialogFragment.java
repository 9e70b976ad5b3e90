/*
 * Builds the rate-the-app dialog and records the user's answer in shared preferences, which
 * RatingPrompt reads to decide when to ask again. Showing the dialog clears the saved Later time,
 * and Later stores the current time. Both No and Rate set the decline flag that stops further
 * prompts. Rate then opens the app's store page, first in a store app and otherwise in a browser.
 */
package de.tk.icdapp.list;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import de.tk.apps.android.icd.R;
import de.tk.icdapp.PreferencesHolder;

import java.util.HashMap;

/**
 * Diese Klasse erstellt den Inhalt des Popups für die Aufforderung zur Bewertung der App.
 */
public final class RatingDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * Set in onCreateDialog; onClick uses it, so it must not be read before the dialog has been
     * created.
     */
    public SharedPreferences preferences;
    private HashMap viewCache;

    @Override public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public void clearViewCache() {
        HashMap collection = this.viewCache;
        if (collection != null) {
            collection.clear();
        }
    }

    /**
     * Throws IllegalStateException when this.getContext() yields null.
     */
    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = this.getContext();
        if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(R.string.aufforderung_bewertung_copy);
            builder.setTitle(R.string.aufforderung_bewertung_titel);
            builder.setNegativeButton(R.string.aufforderung_bewertung_nein, this);
            builder.setNeutralButton(R.string.aufforderung_bewertung_spaeter, this);
            builder.setPositiveButton(R.string.aufforderung_bewertung_bewerten, this);
            // Loaded here so that onClick can write the answer to it.
            this.preferences = PreferencesHolder.Companion.getSharedPreferences();
            SharedPreferences.Editor editor = this.preferences.edit();
            // If the dialog is then dismissed without pressing a button, RatingPrompt finds no
            // timestamp and asks again at the next multiple of five searches.
            editor.remove("aufforderung_bewertung_zeitpunkt");
            editor.apply();
            return builder.create();
        } else {
            throw new IllegalStateException("Context is null");
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // Later: the stored time makes RatingPrompt wait a week from now before asking again.
            case DialogInterface.BUTTON_NEUTRAL:
                this.preferences.edit().putLong("aufforderung_bewertung_zeitpunkt", System.currentTimeMillis()).apply();
                return;
            // No: RatingPrompt checks only whether this key exists, so its value is never read.
            case DialogInterface.BUTTON_NEGATIVE:
                this.preferences.edit().putBoolean("aufforderung_bewertung_nein_danke", true).apply();
                return;
            case DialogInterface.BUTTON_POSITIVE:
                // Rate also counts as an answer, so the prompt stays away even if no store page
                // can be opened.
                this.preferences.edit().putBoolean("aufforderung_bewertung_nein_danke", true).apply();
                Context context = this.getContext();
                // Read once and reused for both the store-app URI and the web fallback.
                String packageName = context != null ? context.getPackageName() : null;

                try {
                    context = this.getContext();
                    if (context != null) {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                        context.startActivity(marketIntent);
                    }

                } catch (ActivityNotFoundException e) {
                    // No app handles the market scheme, so the same details page is opened over
                    // https instead.
                    context = this.getContext();
                    if (context != null) {
                        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                        try {
                            context.startActivity(webIntent);
                        } catch (ActivityNotFoundException noBrowser) {
                            // Neither a store app nor a browser: the dialog just closes.
                        }
                    }
                }

                return;
            // Any other button value changes nothing.
            default:
        }
    }
}
