@file:JvmName("TextHighlighter")

package de.tk.icdapp.extensions

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import androidx.core.content.res.ResourcesCompat
import de.tk.apps.android.icd.R

/**
 * Highlight the given search text part in this text
 * @return the text with a BackgroundColorSpan for every found search part
 */
fun SpannableString.highlightSearchstring(
	searchtext: String,
	context: Context
): SpannableString {
	// The search text is escaped so characters like "." match literally, and both sides are
	// lowercased for a case-insensitive match.
	val matches = Regex.escape(searchtext.toLowerCase())
		.toRegex()
		.findAll(toString().toLowerCase())

	// only search texts with at least three characters get highlighted
	if (searchtext != "" && searchtext.length >= 3) {
		// Texts shorter than three characters, including the empty one, get no span at all.
		matches.forEach { matchResult ->
			val from = matchResult.range.first
			// Span ends are exclusive: "cde" in "abcdef" has range 2..4, giving a span from 2 to
			// 5.
			val to = matchResult.range.last + 1

			if (from != -1 && to != -1) {
				setSpan(
					BackgroundColorSpan(ResourcesCompat.getColor(context.resources, R.color.search_highlight, null)),
					from,
					to,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
				)
			}
		}
	}

	return this
}

/**
 * highlight every text part of [searchtexts] found in this text
 */
fun String.highlightMultipleSearchstrings(searchtexts: Array<String>, context: Context): SpannableString {
	return SpannableString(this).also {
		searchtexts.forEach { searchtext ->
			it.highlightSearchstring(searchtext, context)
		}
	}
}

/**
 * Extract the icd code from the text
 */
fun String.getIcdCode(): String {
	// A letter, two digits, then an optional dot with one or two digits: "M51.1 a" yields "M51.1";
	// no match yields "".
	val result = """^([A-Z]\d{2})(\.?\d{1,2})?""".toRegex(RegexOption.IGNORE_CASE).find(this, 0)
	return if (result != null) {
		result.value
	} else {
		""
	}
}

/**
 * extract every suffix like "a" or "bl" separated to one character
 */
fun String.getZusatzkennzeichen(): ArrayList<String> {
	val trimmedString = replace(" ", "")
	val list = ArrayList<String>()

	// After spaces are removed and the code is stripped, "M51.1 GL" leaves "GL", which matches and
	// splits into "G" and "L". Text without a code is matched as a whole.
	val filteredString = """^([A-Z]\d{2})(\.?\d{1,2})?""".toRegex(RegexOption.IGNORE_CASE).replace(trimmedString, "")

	val result = """(^[agvz][blr]?$)|(^[blr][agvz]?$)""".toRegex(RegexOption.IGNORE_CASE).matchEntire(filteredString)

	if (result != null) {
		val split = result.value
		for (i in split.indices) {
			list.add(split[i].toString())
		}
	}

	return list
}

/**
 * is the given text an icd code with a suffix?
 */
fun String.isIcdMitZusatzkennzeichen(): Boolean {
	return """^([A-Z]\d{2})(\.?\d{1,2})?""".toRegex(RegexOption.IGNORE_CASE).containsMatchIn(this)
		&& getZusatzkennzeichen().isNotEmpty()
}

/**
 *  Preprocess texts for search
 */
fun String.preprocessedStringForSearch(): String {
	if (isEmpty()) {
		return this
	}

	// Dots are dropped so "M51.1" matches stored codes like "M511", and commas become term
	// separators; "Übel, M51.1" becomes "UEBEL  M511".
	return toUpperCase()
		.replace("Ä", "AE")
		.replace("Ö", "OE")
		.replace("Ü", "UE")
		.replace("ß", "SS")
		.replace(".", "")
		.replace(",", " ")
}
