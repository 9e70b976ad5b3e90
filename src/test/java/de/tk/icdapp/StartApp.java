/*
 * The only thing checked is that it reaches the end: start waits for the first list, a query waits
 * for a new result, then each row goes to standard output.
 */
package de.tk.icdapp;

import de.tk.icdapp.list.IcdPresentationActivity;

import org.junit.Test;

/**
 * The host's part, and no more: starts the app as the launcher would, types the query given as
 * -Dquery into the search (none: the full list) and prints the rows that the list shows.
 * Run by the README's start command; the test runs leave it out.
 */
public class StartApp extends AppTest {

    @Test
    public void printRows() {
        IcdPresentationActivity activity = start();
        String query = System.getProperty("query", "");
        if (!query.isEmpty()) {
            search(activity, query);
            Object before = activity.getViewModel().getListView().getValue();
            // Any result size works here, because the wait is for a new list value, not for a row
            // count.
            waitUntil(() -> activity.getViewModel().getListView().getValue() != before);
        }
        rows(activity).forEach(System.out::println);
    }
}
