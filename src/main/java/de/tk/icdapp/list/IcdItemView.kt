/*
 * List row that inflates its layout into itself at construction and fills three text views by id;
 * the setters take CharSequence so that spans set by the caller stay visible.
 */
package de.tk.icdapp.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import de.tk.apps.android.icd.R
import de.tk.icdapp.IdResources

/**
 * One row of the list: the code, its description and its translation, each already highlighted.
 */
class IcdItemView(context: Context) : LinearLayout(context) {

    init {
        orientation = VERTICAL
        // Fixed row height from resources, so every row is the same height whatever its text.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.list_item_height))
        LayoutInflater.from(context).inflate(R.layout.icd_item_view, this, true)
    }

    fun setPrimaerdaten(text: CharSequence) {
        findViewById<TextView>(IdResources.primaerdaten_text).text = text
    }

    fun setSekundaerdaten(text: CharSequence) {
        findViewById<TextView>(IdResources.sekundaerdaten_text).text = text
    }

    fun setTertiaerdaten(text: CharSequence) {
        findViewById<TextView>(IdResources.tertiaerdaten_text).text = text
    }
}
