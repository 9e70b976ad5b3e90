/*
 * A full-width, wrap-height text view styled through the contentTrennerStyle theme attribute, with
 * 16 dp left and right and 12 dp top and bottom padding converted to pixels.
 */
package de.tk.icdapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import de.tk.apps.android.icd.R;
import de.tk.icdapp.extensions.Dimens;

import kotlin.jvm.internal.Intrinsics;

public final class ContentTrenner extends AppCompatTextView {
	public ContentTrenner(Context context) {
		this(context, null);
	}

	public ContentTrenner(Context context, AttributeSet attrs) {
		super(context, attrs, R.attr.contentTrennerStyle);
		Intrinsics.checkNotNullParameter(context, "context");
		// Runs after super, so it replaces any padding that the style or XML attributes set.
		setPadding(Dimens.dpToPx(16), Dimens.dpToPx(12), Dimens.dpToPx(16), Dimens.dpToPx(12));
		// A parent that adds this view with its own params replaces these.
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
