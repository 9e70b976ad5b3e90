// Stand-in for the maker's design library (its theme colours), written for this app.
package design.theme.colors

import android.content.Context

/** Reads one colour attribute from the context's theme, with a full alpha byte. */
private fun Context.themeColor(attr: Int): Int {
    val array = theme.obtainStyledAttributes(intArrayOf(attr))
    try {
        return array.getColor(0, 0) or 0xFF000000.toInt()
    } finally {
        array.recycle()
    }
}

val Context.hintergrundPrimaer: Int
    get() = themeColor(android.R.attr.colorBackground)

val Context.hintergrundSekundaerG: Int
    get() = themeColor(androidx.appcompat.R.attr.colorButtonNormal)

val Context.textAktion: Int
    get() = themeColor(android.R.attr.textColorLink)

val Context.textPrimaer: Int
    get() = themeColor(android.R.attr.textColorPrimary)

val Context.toolbarIconColor: Int
    get() = themeColor(androidx.appcompat.R.attr.colorControlNormal)
