package de.tk.icdapp;

import android.app.Application;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import de.tk.icdapp.search.IcdSearch;
import de.tk.icdapp.db.IcdDatabase;
import de.tk.icdapp.list.IcdListViewModel;
import de.tk.icdapp.domain.IcdSearcher;

import e.p;
import e.t.c.c_2;
import e.t.d.h;
import e.t.d.m;

import f.a.b.e.d_2;
import f.a.b.e.e_2;

/**
 * Opens the prepopulated ICD database and registers IcdSearch, IcdSearcher and IcdListViewModel
 * definitions before any screen can ask for them.
 */
public class IcdApplication extends Application {

	/**
	 * This name must match both the file under the databases/ asset folder and the name Room
	 * opens. Renaming one without the others breaks the prepopulated copy.
	 */
	private final String databaseName = "icddb_2019.db";
	private IcdDatabase database;


	/**
	 * Never returns null. While the database field is unset, h.c is called and then throw null
	 * raises a NullPointerException.
	 */
	public static final IcdDatabase access$getDatabase$p(IcdApplication $this) {
		IcdDatabase icdDatabase = $this.database;
		if (icdDatabase == null) {
			h.c("database");
			throw null;
		}
		return icdDatabase;
	}

	@Override
	public void onCreate() {
		RoomDatabase roomDatabase;
		super.onCreate();
		// Preferences are installed first, so the companion getter works for anything that runs
		// later in startup. Mode 0 is MODE_PRIVATE.
		PreferencesHolder.Companion.setSharedPreferences(getSharedPreferences("MeineTKPreferences", 0));
		// Remove the outdated database file
		deleteDatabase("icddb_2018.db");
		getDatabasePath(databaseName);
		RoomDatabase.Builder<IcdDatabase> builder = Room.databaseBuilder(this, IcdDatabase.class, databaseName);
		// The database content ships prepopulated in the assets
		builder.createFromAsset("databases/" + databaseName);
		RoomDatabase builtDatabase = builder.build();
		h.a(builtDatabase, "Room.databaseBuilder(thi\u2026tabaseName\")\n\t\t\t\t.build()");
		roomDatabase = builtDatabase;
		// The IcdSearch definition below reads this field through the accessor, which throws while
		// the field is null. It must therefore be assigned before the configuration block is
		// handed over at the end of onCreate.
		database = (IcdDatabase) roomDatabase;
		final class AppConfigBlock extends e.t.d.i implements e.t.c.b_2 {

			AppConfigBlock() {
				super(1);
			}

			@Override
			public Object a(Object o) {
				configure((f.a.b.b_2) o);
				return p.a;
			}

			public final void configure(f.a.b.b_2 receiver) {
				h.b(receiver, "$receiver");
				f.a.a.a.b.a_2.a(receiver, IcdApplication.this);
				final class ModuleConfigBlock extends e.t.d.i implements e.t.c.b_2 {

					ModuleConfigBlock() {
						super(1);
					}

					@Override
					public Object a(Object o) {
						declareDefinitions((f.a.b.i.a_2) o);
						return p.a;
					}

					/**
					 * Definitions follow the dependency chain: IcdSearch needs the database,
					 * IcdSearcher resolves IcdSearch, and IcdListViewModel resolves IcdSearcher.
					 */
					public final void declareDefinitions(f.a.b.i.a_2 scope) {
						h.b(scope, "$receiver");
						final class CacheDefinition extends e.t.d.i<IcdSearch>
								implements c_2<f.a.b.m.a_2, f.a.b.j.a_2, IcdSearch> {

							@Override
							public final IcdSearch a(f.a.b.m.a_2 receiver, f.a.b.j.a_2 it) {
								h.b(receiver, "$receiver");
								h.b(it, "it");
								return new IcdSearch(IcdApplication.access$getDatabase$p(IcdApplication.this));
							}

							CacheDefinition() {
								super(2);
							}
						}
						CacheDefinition definition = new CacheDefinition();
						f.a.b.e.c_2 qualifier = f.a.b.e.c_2.a;
						// IcdSearch and IcdSearcher are registered as Single. IcdListViewModel is
						// registered as Factory.
						d_2 kind = d_2.Single;
						f.a.b.e.b_2 definition2 = new f.a.b.e.b_2<>(null, null, m.a(IcdSearch.class));
						definition2.a(definition);
						definition2.a(kind);
						scope.a(definition2, new e_2(false, false));
						TrennerModelFactory trennerModelFactory = TrennerModelFactory.instance;
						f.a.b.e.c_2 qualifier2 = f.a.b.e.c_2.a;
						d_2 kind2 = d_2.Single;
						f.a.b.e.b_2 definition3 = new f.a.b.e.b_2<>(null, null, m.a(IcdSearcher.class));
						definition3.a(trennerModelFactory);
						definition3.a(kind2);
						scope.a(definition3, new e_2(false, false));
						TrennerListFactory trennerListFactory = TrennerListFactory.instance;
						f.a.b.e.c_2 qualifier3 = f.a.b.e.c_2.a;
						d_2 kind3 = d_2.Factory;
						f.a.b.e.b_2 definition4 = new f.a.b.e.b_2<>(null, null, m.a(IcdListViewModel.class));
						definition4.a(trennerListFactory);
						definition4.a(kind3);
						scope.a(definition4, new e_2(false, false, 1, null));
						f.a.a.b.c.a_2.a(definition4);
					}

				}
				receiver.a(f.a.c.a_2.a(false, false, new ModuleConfigBlock(), 3, null));
			}

		}
		f.a.b.d.b_2.a(new AppConfigBlock());
	}
}
