/*
 * Rows of the ICD list come in the two nested kinds shown here: an ICD entry with code,
 * description and translation, or a separator text that heads a group. Both are value types whose
 * equality covers all their fields. Lists of them therefore compare element by element, and
 * ListViewState's equality builds on that.
 */
package de.tk.icdapp.list;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract  class ListEntry {
    /**
     * Reached only through the public marker constructor, which ignores its argument; both nested
     * subclasses pass null.
     */
    private ListEntry() {
    }

    public ListEntry(DefaultConstructorMarker marker) {
        this();
    }


    /**
     * One ICD code row; loadIcd looks up its detail by this code.
     */
    public static final class IcdEntry extends ListEntry {


        public final String getDescription() {
            return this.description;
        }

        public final String getCode() {
            return this.code;
        }

        public final String getTranslation() {
            return this.translation;

        }

        /**
         * The German parameters map to fields: beschreibung to description and uebersetzung to
         * translation.
         */
        public IcdEntry(String code, String beschreibung, String uebersetzung) {
            super(null);
            this.code = code;
            this.description = beschreibung;
            this.translation = uebersetzung;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof IcdEntry) {
                    IcdEntry entry = (IcdEntry) other;
                    if (Intrinsics.areEqual(this.code, entry.code) && Intrinsics.areEqual(this.description, entry.description) && Intrinsics.areEqual(this.translation, entry.translation)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            String text = this.code;
            // Uses the same 31-based combination as ItemView, with 0 for a null field.
            int result = (text != null ? text.hashCode() : 0) * 31;
            text = this.description;
            result = (result + (text != null ? text.hashCode() : 0)) * 31;
            text = this.translation;
            return result + (text != null ? text.hashCode() : 0);
        }

        @Override
        public String toString() {
            // The labels keep the German parameter names, for example Icd(code=...,
            // beschreibung=..., uebersetzung=...).
            return "Icd(code=" + this.code + ", beschreibung=" + this.description + ", uebersetzung=" + this.translation + ")";
        }

        private final String code;
        private final String description;
        private final String translation;
    }

    /**
     * A heading row between groups. Two separators are equal when their texts are equal, and a
     * null text hashes to 0.
     */
    public static final class SeparatorEntry extends ListEntry {

        public final String getText() {
            return this.text;
        }

        public SeparatorEntry(String text) {
            super(null);
            this.text = text;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof SeparatorEntry) {
                    SeparatorEntry entry = (SeparatorEntry) other;
                    if (Intrinsics.areEqual(this.text, entry.text)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            String text = this.text;
            return text != null ? text.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "Trenner(text=" + this.text + ")";
        }

        private final String text;
    }
}
