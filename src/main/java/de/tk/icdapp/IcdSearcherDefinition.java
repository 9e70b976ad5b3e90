/*
 * Koin definition for IcdSearcher: invoke resolves IcdSearch from the scope it runs in and wraps
 * it, so the list view model's definition, which asks for IcdSearcher, reaches the database
 * through this chain.
 */
package de.tk.icdapp;

import de.tk.icdapp.search.IcdSearch;
import de.tk.icdapp.domain.IcdSearcher;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

/**
 * Builds an IcdSearcher around the IcdSearch registered in the same scope. The one shared instance
 * is stateless, so reuse across lookups is fine.
 */
final class IcdSearcherDefinition extends Lambda<IcdSearcher> implements Function2<Scope, DefinitionParameters, IcdSearcher> {
	public static final IcdSearcherDefinition instance = new IcdSearcherDefinition();

	IcdSearcherDefinition() {
		super(2);
	}

	@Override
	public final IcdSearcher invoke(Scope receiver, DefinitionParameters it) {
		Intrinsics.checkNotNullParameter(receiver, "$receiver");
		Intrinsics.checkNotNullParameter(it, "it");
		// The lookup key is the IcdSearch class with no qualifier, so the registration must use
		// exactly that class.
		IcdSearch search = (IcdSearch) receiver.get(Reflection.getOrCreateKotlinClass(IcdSearch.class), null, null);
		// Builds a new IcdSearcher on every call; StartTest gets the same one twice, so the
		// registration is what keeps a single instance.
		return new IcdSearcher(search);
	}
}
