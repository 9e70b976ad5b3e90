/*
 * Pins the text helpers shared by search and list. They fold a query into the search_text form and
 * split off a code and its suffix letters. The tests also cover the display format of codes and
 * which terms get highlighted.
 */
package de.tk.icdapp.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;

import de.tk.icdapp.AppTest;
import de.tk.icdapp.list.IcdCodeFormat;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TextHighlighterTest extends AppTest {

    @Test
    public void searchTextIsFoldedAndSplitAtCommas() {
        // The comma becomes a space, which is why "Übel," leaves two spaces before M511; the dot
        // goes, umlauts and ß are spelled out and everything is upper-cased.
        assertEquals("UEBEL  M511 AERGER STRASSE OE", TextHighlighter.preprocessedStringForSearch("Übel, M51.1 ärger Straße ö"));
        assertEquals("", TextHighlighter.preprocessedStringForSearch(""));
    }

    @Test
    public void codeAndSuffixLettersAreExtracted() {
        assertEquals("M51.1", TextHighlighter.getIcdCode("M51.1 a"));
        assertEquals("m51", TextHighlighter.getIcdCode("m51"));
        assertEquals("", TextHighlighter.getIcdCode("übel"));
        assertEquals(Arrays.asList("G", "L"), TextHighlighter.getZusatzkennzeichen("M51.1 G L"));
        assertEquals(Arrays.asList("r", "v"), TextHighlighter.getZusatzkennzeichen("m511 rv"));
        // Suffix letters count only as single letters standing apart; "GV" as one word yields
        // none.
        assertEquals(Collections.emptyList(), TextHighlighter.getZusatzkennzeichen("M51.1 GV"));
        assertTrue(TextHighlighter.isIcdMitZusatzkennzeichen("M51.1 Z"));
        assertFalse(TextHighlighter.isIcdMitZusatzkennzeichen("M51.1"));
        assertFalse(TextHighlighter.isIcdMitZusatzkennzeichen("GL"));
        assertEquals("M51.1", IcdCodeFormat.formatIcdCode("M511"));
        assertEquals("M51", IcdCodeFormat.formatIcdCode("M51"));
    }

    @Test
    public void onlyTermsOfThreeOrMoreCharactersAreHighlightedLiterally() {
        // Terms under three characters, here "ko" and "f.", mark nothing. Matching ignores case.
        // The dot in "kopf." is literal, so it marks "Kopf." but neither "Kopf," nor "Kopfs".
        SpannableString text = TextHighlighter.highlightMultipleSearchstrings("Kopfschmerz, Kopf.",
                new String[] {"ko", "SCHMERZ", "f.", "kopf."}, RuntimeEnvironment.getApplication());
        BackgroundColorSpan[] spans = text.getSpans(0, text.length(), BackgroundColorSpan.class);
        assertEquals(2, spans.length);
        assertEquals("schmerz", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        assertEquals("Kopf.", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());
    }
}
