/*
 * Checks what the application start sets up: the preferences holder, the Koin registrations and
 * their lifetimes, the activity's view model, the copied asset database, and the removal of an
 * older database file.
 */
package de.tk.icdapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModelProvider;

import de.tk.icdapp.domain.IcdSearcher;
import de.tk.icdapp.list.IcdListViewModel;
import de.tk.icdapp.list.IcdPresentationActivity;
import de.tk.icdapp.search.IcdSearch;

import kotlin.jvm.internal.Reflection;

import org.junit.Test;
import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

    /**
     * Same lookup the definitions use: by Kotlin class, with no qualifier and no parameters, from
     * the global Koin context.
     */
    private static <T> T get(Class<T> type) {
        Koin koin = GlobalContext.INSTANCE.get();
        return type.cast(koin.get(Reflection.getOrCreateKotlinClass(type), null, null));
    }

    @Test
    public void startInstallsPreferencesAndKoinAndTheActivityShowsTheDatabase() {
        IcdApplication app = (IcdApplication) RuntimeEnvironment.getApplication();
        assertSame(app.getSharedPreferences("MeineTKPreferences", 0), PreferencesHolder.getSharedPreferences());
        // The same object twice shows that IcdSearch and IcdSearcher are kept once, while the view
        // model is built afresh on each lookup.
        assertSame(get(IcdSearch.class), get(IcdSearch.class));
        assertSame(get(IcdSearcher.class), get(IcdSearcher.class));
        assertNotSame(get(IcdListViewModel.class), get(IcdListViewModel.class));

        IcdPresentationActivity activity = start();
        assertSame(activity.getViewModel(), new ViewModelProvider(activity).get(IcdListViewModel.class));
        assertTrue(app.getDatabasePath("icddb_2019.db").exists());
    }

    @Test
    public void startDeletesTheOldDatabase() {
        IcdApplication app = (IcdApplication) RuntimeEnvironment.getApplication();
        app.openOrCreateDatabase("icddb_2018.db", 0, null).close();
        // Koin is stopped first because onCreate starts it again, and starting it twice fails.
        GlobalContextExtKt.stopKoin();
        app.onCreate();
        assertFalse(app.getDatabasePath("icddb_2018.db").exists());
    }
}
