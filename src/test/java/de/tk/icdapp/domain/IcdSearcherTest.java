/*
 * Runs IcdSearcher from the Koin graph against the shipped database, blocking on each Single, and
 * checks text search, code search and the detail with its category text.
 */
package de.tk.icdapp.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import de.tk.icdapp.AppTest;
import de.tk.icdapp.db.IcdDetail;
import de.tk.icdapp.list.ListEntry;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.stream.Collectors;

import kotlin.Pair;
import kotlin.jvm.internal.Reflection;

import org.junit.Test;
import org.koin.core.context.GlobalContext;

/** The searches against the shipped asset database, as the view model runs them. */
public class IcdSearcherTest extends AppTest {

    private final IcdSearcher searcher = (IcdSearcher) GlobalContext.INSTANCE.get()
            .get(Reflection.getOrCreateKotlinClass(IcdSearcher.class), null, null);

    private static <T> T result(Single<T> single) {
        // Subscribing on io keeps the query off the test thread; blockingGet waits and rethrows a
        // failed Single's error, which is how the Z99 failure surfaces.
        return single.subscribeOn(Schedulers.io()).blockingGet();
    }

    private static List<String> codes(List<ListEntry> entries) {
        // The cast expects item entries only; a separator among the results would throw
        // ClassCastException.
        return entries.stream().map(entry -> ((ListEntry.IcdEntry) entry).getCode()).collect(Collectors.toList());
    }

    @Test
    public void textSearchNeedsEveryTermAndIgnoresEmptyOnes() {
        // The double space yields an empty term that matches everything, so both words still
        // decide the result; their case and umlaut differ from the stored text, yet they match.
        assertEquals(List.of("R11", "R112"), codes(result(searcher.searchByText("übelkeit  ERBRECHEN"))));
        assertEquals(List.of("M214"), codes(result(searcher.searchByText("senkfuß"))));
        assertEquals(List.of(), result(searcher.searchByText("übelkeit kopf")));
    }

    @Test
    public void codeSearchKeepsTheFirstCodeThatStartsWithIt() {
        // Case and the dot do not matter, and only the one code comes back, not every code that it
        // prefixes.
        assertEquals(List.of("M51"), codes(result(searcher.searchByCode("m51"))));
        assertEquals(List.of("M511"), codes(result(searcher.searchByCode("M51.1"))));
        assertEquals(List.of(), result(searcher.searchByCode("Z99")));
    }

    @Test
    public void detailComesWithTheCategoryAsItsPath() {
        Pair<IcdDetail, String> child = result(searcher.getIcdWithPath("R101"));
        assertEquals("Schmerzen im Bereich des Oberbauches", child.getFirst().getDescription());
        assertEquals("Bauch- und Beckenschmerzen", child.getSecond());
        // A three-character code has no category above it, so its path is empty.
        assertEquals("", result(searcher.getIcdWithPath("R10")).getSecond());
        assertThrows(RuntimeException.class, () -> result(searcher.getIcdWithPath("Z99")));
    }
}
