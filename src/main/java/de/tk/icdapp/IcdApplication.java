/*
 * Sets up app-wide state when the process starts. onCreate stores the private shared preferences
 * in PreferencesHolder, deletes icddb_2018.db, builds a Room database seeded from an asset and
 * keeps it in a field, and then starts Koin. The Koin module declares IcdSearch and IcdSearcher as
 * singletons and IcdListViewModel as a factory flagged as a view model. The IcdSearch definition
 * reads the database through requireDatabase, which throws until onCreate has assigned it, so the
 * field is set before startKoin runs.
 */
package de.tk.icdapp;

import android.app.Application;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import de.tk.icdapp.search.IcdSearch;
import de.tk.icdapp.db.IcdDatabase;
import de.tk.icdapp.list.IcdListViewModel;
import de.tk.icdapp.domain.IcdSearcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;

public class IcdApplication extends Application {

	/**
	 * Names both the file Room opens on the device and the asset it is seeded from, found under
	 * databases/ in the assets.
	 */
	private final String databaseName = "icddb_2019.db";
	/**
	 * Null until onCreate assigns the built database; it is read through requireDatabase.
	 */
	private IcdDatabase database;


	/**
	 * Never returns null. While the database field is unset, Intrinsics.throwUninitializedPropertyAccessException is called and then throw null
	 * raises a NullPointerException.
	 */
	public static final IcdDatabase requireDatabase(IcdApplication application) {
		IcdDatabase icdDatabase = application.database;
		if (icdDatabase == null) {
			Intrinsics.throwUninitializedPropertyAccessException("database");
			throw null;
		}
		return icdDatabase;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Preferences are installed first, so the companion getter works for anything that runs
		// later in startup.
		PreferencesHolder.Companion.setSharedPreferences(getSharedPreferences("MeineTKPreferences", MODE_PRIVATE));
		// Remove the outdated database file
		deleteDatabase("icddb_2018.db");
		getDatabasePath(databaseName);
		RoomDatabase.Builder<IcdDatabase> builder = Room.databaseBuilder(this, IcdDatabase.class, databaseName);
		// The database content ships prepopulated in the assets
		builder.createFromAsset("databases/" + databaseName);
		IcdDatabase builtDatabase = builder.build();
		Intrinsics.checkNotNullExpressionValue(builtDatabase, "Room.databaseBuilder(thi\u2026tabaseName\")\n\t\t\t\t.build()");
		// Assigned before startKoin below, so the IcdSearch definition finds a database when Koin
		// first builds it.
		database = builtDatabase;
		// Koin configuration lambda: startKoin invokes it with the KoinApplication, and invoke
		// casts that argument, passes it to configure and returns Unit.
		final class AppConfigBlock extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

			AppConfigBlock() {
				super(1);
			}

			@Override
			public Object invoke(Object o) {
				configure((org.koin.core.KoinApplication) o);
				return Unit.INSTANCE;
			}

			public final void configure(org.koin.core.KoinApplication receiver) {
				Intrinsics.checkNotNullParameter(receiver, "$receiver");
				org.koin.android.ext.koin.KoinExtKt.androidContext(receiver, IcdApplication.this);
				// Module body: module(...) below invokes it with the new Module, and the three
				// definitions are added to that Module.
				final class ModuleConfigBlock extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

					ModuleConfigBlock() {
						super(1);
					}

					@Override
					public Object invoke(Object o) {
						declareDefinitions((org.koin.core.module.Module) o);
						return Unit.INSTANCE;
					}

					public final void declareDefinitions(org.koin.core.module.Module module) {
						Intrinsics.checkNotNullParameter(module, "$receiver");
						// Builds an IcdSearch from the app database; because it is a Single
						// definition, Koin calls it on the first request and reuses the result.
						final class IcdSearchDefinition extends kotlin.jvm.internal.Lambda<IcdSearch>
								implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, IcdSearch> {

							@Override
							public final IcdSearch invoke(org.koin.core.scope.Scope receiver, org.koin.core.parameter.DefinitionParameters it) {
								Intrinsics.checkNotNullParameter(receiver, "$receiver");
								Intrinsics.checkNotNullParameter(it, "it");
								return new IcdSearch(IcdApplication.requireDatabase(IcdApplication.this));
							}

							IcdSearchDefinition() {
								super(2);
							}
						}
						org.koin.core.definition.BeanDefinition searchBean = new org.koin.core.definition.BeanDefinition<>(module.getRootScope(), Reflection.getOrCreateKotlinClass(IcdSearch.class), null, new IcdSearchDefinition(),
								Kind.Single, new java.util.ArrayList<>(), new Options(false, false, false), new org.koin.core.definition.Properties());
						org.koin.core.module.ModuleKt.addDefinition(module.getDefinitions(), searchBean);
						// Also Single, but built by the shared IcdSearcherDefinition instance
						// rather than by a nested class.
						org.koin.core.definition.BeanDefinition searcherBean = new org.koin.core.definition.BeanDefinition<>(module.getRootScope(), Reflection.getOrCreateKotlinClass(IcdSearcher.class), null, IcdSearcherDefinition.instance,
								Kind.Single, new java.util.ArrayList<>(), new Options(false, false, false), new org.koin.core.definition.Properties());
						org.koin.core.module.ModuleKt.addDefinition(module.getDefinitions(), searcherBean);
						// Kind.Factory: Koin runs the definition again on every request, so each
						// caller gets its own IcdListViewModel.
						org.koin.core.definition.BeanDefinition viewModelBean = new org.koin.core.definition.BeanDefinition<>(module.getRootScope(), Reflection.getOrCreateKotlinClass(IcdListViewModel.class), null, IcdListViewModelDefinition.instance,
								Kind.Factory, new java.util.ArrayList<>(), new Options(false, false, false), new org.koin.core.definition.Properties());
						org.koin.core.module.ModuleKt.addDefinition(module.getDefinitions(), viewModelBean);
						// Flags the definition as a view model for Koin's AndroidX view-model
						// support.
						org.koin.androidx.viewmodel.dsl.ModuleExtKt.setIsViewModel(viewModelBean);
					}

				}
				receiver.modules(org.koin.dsl.ModuleKt.module(false, false, new ModuleConfigBlock()));
			}

		}
		// Starts Koin in the global context, which makes the definitions above resolvable across
		// the app.
		org.koin.core.context.GlobalContextExtKt.startKoin(org.koin.core.context.GlobalContext.INSTANCE, new AppConfigBlock());
	}
}
