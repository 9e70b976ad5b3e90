package de.tk.icdapp;

import de.tk.icdapp.search.IcdSearch;
import de.tk.icdapp.domain.IcdSearcher;

import e.t.c.c_2;
import e.t.d.h;
import e.t.d.i;
import e.t.d.m;

/**
 * Builds an IcdSearcher around the IcdSearch registered in the same scope. The one shared instance
 * is stateless, so reuse across lookups is fine.
 */
final class TrennerModelFactory extends i<IcdSearcher> implements c_2<f.a.b.m.a_2, f.a.b.j.a_2, IcdSearcher> {
	public static final TrennerModelFactory instance = new TrennerModelFactory();

	TrennerModelFactory() {
		super(2);
	}

	@Override
	public final IcdSearcher a(f.a.b.m.a_2 receiver, f.a.b.j.a_2 it) {
		h.b(receiver, "$receiver");
		h.b(it, "it");
		// The lookup key is the IcdSearch class with no qualifier, so the registration must use
		// exactly that class.
		IcdSearch search = (IcdSearch) receiver.a(m.a(IcdSearch.class), null, null);
		return new IcdSearcher(search);
	}
}
