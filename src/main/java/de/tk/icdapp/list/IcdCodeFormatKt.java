package de.tk.icdapp.list;

/**
 * Formatiert einen ICD-Code, indem nach den ersten drei Zeichen ein Punkt eingefügt wird.
 */
public final class IcdCodeFormatKt {

    public static final String formatIcdCode(String $this$format) {
        // Codes of three characters or fewer are returned unchanged; "A001" becomes "A00.1". A
        // null argument throws NullPointerException.
        if ($this$format.length() > 3) {
            String prefix = $this$format.substring(0, 3);
            String rest = $this$format.substring(3);
            $this$format = prefix + "." + rest;
        }
        return $this$format;
    }
}
