/*
 * Holds the app's one SharedPreferences in a static field. The companion setter rejects null
 * before it stores the value, and the companion getter returns the stored object or throws while
 * nothing is set. IcdApplication sets it first thing in onCreate.
 */
package de.tk.icdapp;

import android.content.SharedPreferences;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PreferencesHolder {

	public static final PreferencesHolderCompanion Companion = new PreferencesHolderCompanion(null);
	/**
	 * Public and unchecked: direct writes, or calls to the static setSharedPreferences, skip the
	 * companion's null check.
	 */
	public static SharedPreferences sharedPreferences;

	public static final class PreferencesHolderCompanion {
		private PreferencesHolderCompanion() {
		}

		public PreferencesHolderCompanion(DefaultConstructorMarker marker) {
			this();
		}

		/**
		 * Never returns null. If nothing was set yet, Intrinsics.throwUninitializedPropertyAccessException is called and then throw null raises a
		 * NullPointerException.
		 */
		public final SharedPreferences getSharedPreferences() {
			// Reads through the static getter, which returns the raw field.
			SharedPreferences sharedPreferences = PreferencesHolder.getSharedPreferences();
			if (sharedPreferences == null) {
				Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
				throw null;
			}
			return sharedPreferences;
		}

		public final void setSharedPreferences(SharedPreferences receiver) {
			Intrinsics.checkNotNullParameter(receiver, "<set-?>");
			PreferencesHolder.setSharedPreferences(receiver);
		}

	}

	public static final SharedPreferences getSharedPreferences() {
		return sharedPreferences;
	}

	public static final void setSharedPreferences(SharedPreferences receiver) {
		sharedPreferences = receiver;
	}
}
