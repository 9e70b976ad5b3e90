@file:JvmName("Dimens")

package de.tk.icdapp.extensions

import android.content.res.Resources

/**
 * Converts density-independent pixels to pixels by the display's density.
 */
fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()
