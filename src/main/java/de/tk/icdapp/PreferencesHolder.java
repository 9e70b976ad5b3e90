package de.tk.icdapp;

import android.content.SharedPreferences;

import e.t.d.e_2;
import e.t.d.h;

/**
 * Process-wide holder for the app's SharedPreferences. IcdApplication.onCreate fills it before
 * anything else runs in startup.
 */
public final class PreferencesHolder {

	public static final PreferencesHolderCompanion Companion = new PreferencesHolderCompanion(null);
	/**
	 * Null until the setter is called. Read it through the companion when a non-null result is
	 * required.
	 */
	public static SharedPreferences sharedPreferences;

	public static final class PreferencesHolderCompanion {
		private PreferencesHolderCompanion() {
		}

		public PreferencesHolderCompanion(e_2 marker) {
			this();
		}

		/**
		 * Never returns null. If nothing was set yet, h.c is called and then throw null raises a
		 * NullPointerException.
		 */
		public final SharedPreferences getSharedPreferences() {
			SharedPreferences sharedPreferences = PreferencesHolder.getSharedPreferences();
			if (sharedPreferences == null) {
				h.c("sharedPreferences");
				throw null;
			}
			return sharedPreferences;
		}

		public final void setSharedPreferences(SharedPreferences receiver) {
			h.b(receiver, "<set-?>");
			PreferencesHolder.setSharedPreferences(receiver);
		}

	}

	/**
	 * Unlike the companion getter, this can return null before onCreate has set the field.
	 */
	public static final SharedPreferences getSharedPreferences() {
		return sharedPreferences;
	}

	public static final void setSharedPreferences(SharedPreferences receiver) {
		sharedPreferences = receiver;
	}
}
