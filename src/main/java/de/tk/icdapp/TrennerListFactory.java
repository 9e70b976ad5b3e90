package de.tk.icdapp;

import d.a.e_2;

import de.tk.icdapp.list.IcdListViewModel;
import de.tk.icdapp.domain.IcdSearcher;

import e.t.c.c_2;
import e.t.d.h;
import e.t.d.i;
import e.t.d.m;

/**
 * Builds an IcdListViewModel from the registered IcdSearcher and three schedulers.
 */
final class TrennerListFactory extends i<IcdListViewModel> implements c_2<f.a.b.m.a_2, f.a.b.j.a_2, IcdListViewModel> {
	public static final TrennerListFactory instance = new TrennerListFactory();

	TrennerListFactory() {
		super(2);
	}

	@Override
	public final IcdListViewModel a(f.a.b.m.a_2 receiver, f.a.b.j.a_2 it) {
		h.b(receiver, "$receiver");
		h.b(it, "it");
		// The lookup key is the IcdSearcher class, not IcdSearch, so the IcdSearcher definition
		// must be registered.
		IcdSearcher searcher = (IcdSearcher) receiver.a(m.a(IcdSearcher.class), null, null);
		e_2 ioScheduler = d.a.r.b_2.b();
		h.a(ioScheduler, "Schedulers.io()");
		e_2 computationScheduler = d.a.r.b_2.a();
		h.a(computationScheduler, "Schedulers.computation()");
		e_2 mainScheduler = d.a.k.b.a_2.a();
		h.a(mainScheduler, "AndroidSchedulers.mainThread()");
		// All three schedulers share one type, so swapping arguments still compiles. The order
		// must stay io, computation, main thread.
		return new IcdListViewModel(searcher, ioScheduler, computationScheduler, mainScheduler);
	}
}
