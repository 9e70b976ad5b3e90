/*
 * Koin definition for the list view model. A scope calls invoke, which resolves IcdSearcher from
 * that same scope. It then hands the searcher to a new IcdListViewModel, together with the io and
 * computation schedulers from RxJava and the Android main-thread scheduler. Nothing is cached
 * here, so every resolution builds a new view model.
 */
package de.tk.icdapp;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import de.tk.icdapp.list.IcdListViewModel;
import de.tk.icdapp.domain.IcdSearcher;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

/**
 * Builds an IcdListViewModel from the registered IcdSearcher and three schedulers.
 */
final class IcdListViewModelDefinition extends Lambda<IcdListViewModel> implements Function2<Scope, DefinitionParameters, IcdListViewModel> {
	/**
	 * One stateless object serves every resolution, since invoke keeps nothing between calls.
	 */
	public static final IcdListViewModelDefinition instance = new IcdListViewModelDefinition();

	IcdListViewModelDefinition() {
		// Arity 2 for the Lambda base, matching the two arguments of Function2.
		super(2);
	}

	@Override
	public final IcdListViewModel invoke(Scope receiver, DefinitionParameters it) {
		Intrinsics.checkNotNullParameter(receiver, "$receiver");
		Intrinsics.checkNotNullParameter(it, "it");
		// The lookup key is the IcdSearcher class, not IcdSearch, so the IcdSearcher definition
		// must be registered.
		IcdSearcher searcher = (IcdSearcher) receiver.get(Reflection.getOrCreateKotlinClass(IcdSearcher.class), null, null);
		// The io and computation getters go through the RxJavaPlugins hooks, so a test that
		// installs scheduler hooks changes what the view model receives; AppTest resets them after
		// each test.
		Scheduler ioScheduler = Schedulers.io();
		Intrinsics.checkNotNullExpressionValue(ioScheduler, "Schedulers.io()");
		Scheduler computationScheduler = Schedulers.computation();
		Intrinsics.checkNotNullExpressionValue(computationScheduler, "Schedulers.computation()");
		Scheduler mainScheduler = AndroidSchedulers.mainThread();
		Intrinsics.checkNotNullExpressionValue(mainScheduler, "AndroidSchedulers.mainThread()");
		// All three schedulers share one type, so swapping arguments still compiles. The order
		// must stay io, computation, main thread.
		return new IcdListViewModel(searcher, ioScheduler, computationScheduler, mainScheduler);
	}
}
