/*
 * Reverses the dot removal of stored codes for display only; nothing is validated, so any string
 * longer than three characters gains a dot after its third character.
 */
package de.tk.icdapp.list;

/**
 * Formatiert einen ICD-Code, indem nach den ersten drei Zeichen ein Punkt eingefügt wird.
 */
public final class IcdCodeFormat {

    public static final String formatIcdCode(String code) {
        // Codes of three characters or fewer are returned unchanged; "A001" becomes "A00.1". A
        // null argument throws NullPointerException.
        if (code.length() > 3) {
            String prefix = code.substring(0, 3);
            String rest = code.substring(3);
            code = prefix + "." + rest;
        }
        return code;
    }
}
