/*
 * Callback for a tap on a list row; it receives the row's view and its position.
 */
package de.tk.icdapp.list;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View item, int position);
}
