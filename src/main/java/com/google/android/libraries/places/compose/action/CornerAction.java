/*
 * Models the action shown in a corner slot as immutable value objects that each report a Style.
 * Call, OpenDirections, OpenInMaps and OpenWebsite hold only a style, while Custom adds optional
 * text, an icon and a click supplier. Each type pairs a checking constructor with a defaulting one
 * taking a bit mask and a DefaultsMarker, which resolves masked parameters and then delegates. The
 * no-argument constructors go through that defaulting path with mask 1, and equality and hashing
 * cover every stored field.
 */
package com.google.android.libraries.places.compose.action;

import java.util.Objects;

import unnamed.CapacityChecks;
import unnamed.DefaultsMarker;
import unnamed.EntryList;
import unnamed.EnumList;
import unnamed.IconSource;
import unnamed.ObjectSupplier;

public interface CornerAction {

    /**
     * Holds nothing but a style, so two Call instances with the same style are equal and hash
     * alike.
     */
    final class Call implements CornerAction {
        public static final int $stable = 0;
        private final Style style;

        public Call(Style style) {
            Style value = style;
            // getClass() acts as the null check: a null style throws NullPointerException here,
            // which keeps getStyle non-null for hashCode and callers.
            value.getClass();
            this.style = value;
        }

        public Call() {
            // Passes a null style with bit 0 set, so the defaulting constructor swaps in SECONDARY
            // before the null check runs: (1 & 1) != 0 selects SECONDARY.
            this((Style) null, 1, (DefaultsMarker) null);
        }

        public boolean equals(Object obj) {
            // instanceof already rejects null and the other variants, and == suffices for enum
            // constants, so a Call never equals an OpenDirections with the same style.
            return (obj instanceof Call) && getStyle() == ((Call) obj).getStyle();
        }

        public Style getStyle() {
            return this.style;
        }

        public int hashCode() {
            // Uses only the style, matching equals; all four style-only variants therefore share
            // hash codes per style while staying unequal.
            return getStyle().hashCode();
        }

        public String toString() {
            return "CornerAction.Call(style=" + getStyle() + ')';
        }

        // Bit 0 of defaultMask replaces the style with SECONDARY.
        public Call(Style style, int defaultMask, DefaultsMarker marker) {
            this((defaultMask & 1) != 0 ? Style.SECONDARY : style);
        }
    }

    final class Custom implements CornerAction {
        public static final int $stable = 0;
        private final IconSource icon;
        private final ObjectSupplier onClick;
        private final Style style;
        private final String text;

        public Custom(String text, IconSource icon, ObjectSupplier objectSupplier, Style style) {
            // Each getClass call throws NullPointerException on a null argument before any field
            // is set; text skips this check, so null text is a valid state.
            icon.getClass();
            objectSupplier.getClass();
            style.getClass();
            this.text = text;
            this.icon = icon;
            this.onClick = objectSupplier;
            this.style = style;
        }

        public final IconSource getIcon() {
            return this.icon;
        }

        public final ObjectSupplier getOnClick() {
            return this.onClick;
        }

        public Style getStyle() {
            return this.style;
        }

        public final String getText() {
            return this.text;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Custom)) {
                return false;
            }
            String text = this.text;
            Custom custom = (Custom) obj;
            // Style is compared by identity as an enum; the other three fields go through
            // CapacityChecks.areEqual, and && stops at the first mismatch.
            return CapacityChecks.areEqual(text, custom.text) && CapacityChecks.areEqual(this.icon, custom.icon) && CapacityChecks.areEqual(this.onClick, custom.onClick) && getStyle() == custom.getStyle();
        }

        public int hashCode() {
            // Hashes the same four fields that equals compares, and Objects.hash accepts a null
            // text.
            return Objects.hash(new Object[]{this.text, this.icon, this.onClick, getStyle()});
        }

        public String toString() {
            Style style = getStyle();
            return "CornerAction.Custom(text=" + this.text + ", icon=" + this.icon + ", onClick=" + this.onClick + ", style=" + style + ')';
        }

        // Bit 0 of defaultMask clears the text, bit 3 replaces the style with SECONDARY.
        public Custom(String text, IconSource icon, ObjectSupplier onClick, Style style, int defaultMask, DefaultsMarker marker) {
            // Example: mask 9 sets bits 0 and 3, so text becomes null and style becomes SECONDARY,
            // while icon and onClick pass through and must still be non-null.
            this(1 == (defaultMask & 1) ? null : text, icon, onClick, (defaultMask & 8) != 0 ? Style.SECONDARY : style);
        }
    }

    /**
     * Same shape as Call but a distinct final class, so it never equals another variant holding
     * the same style.
     */
    final class OpenDirections implements CornerAction {
        public static final int $stable = 0;
        private final Style style;

        public OpenDirections(Style style) {
            Style value = style;
            value.getClass();
            this.style = value;
        }

        public OpenDirections() {
            this((Style) null, 1, (DefaultsMarker) null);
        }

        public boolean equals(Object obj) {
            return (obj instanceof OpenDirections) && getStyle() == ((OpenDirections) obj).getStyle();
        }

        public Style getStyle() {
            return this.style;
        }

        public int hashCode() {
            return getStyle().hashCode();
        }

        public String toString() {
            return "CornerAction.OpenDirections(style=" + getStyle() + ')';
        }

        // Bit 0 of defaultMask replaces the style with SECONDARY.
        public OpenDirections(Style style, int defaultMask, DefaultsMarker marker) {
            this((defaultMask & 1) != 0 ? Style.SECONDARY : style);
        }
    }

    /**
     * Style-only variant with the same null check, SECONDARY default and style-based equality as
     * Call.
     */
    final class OpenInMaps implements CornerAction {
        public static final int $stable = 0;
        private final Style style;

        public OpenInMaps(Style style) {
            Style value = style;
            value.getClass();
            this.style = value;
        }

        public OpenInMaps() {
            this((Style) null, 1, (DefaultsMarker) null);
        }

        public boolean equals(Object obj) {
            return (obj instanceof OpenInMaps) && getStyle() == ((OpenInMaps) obj).getStyle();
        }

        public Style getStyle() {
            return this.style;
        }

        public int hashCode() {
            return getStyle().hashCode();
        }

        public String toString() {
            return "CornerAction.OpenInMaps(style=" + getStyle() + ')';
        }

        // Bit 0 of defaultMask replaces the style with SECONDARY.
        public OpenInMaps(Style style, int defaultMask, DefaultsMarker marker) {
            this((defaultMask & 1) != 0 ? Style.SECONDARY : style);
        }
    }

    /**
     * Style-only variant; its no-argument constructor also yields SECONDARY through mask bit 0.
     */
    final class OpenWebsite implements CornerAction {
        public static final int $stable = 0;
        private final Style style;

        public OpenWebsite(Style style) {
            Style value = style;
            value.getClass();
            this.style = value;
        }

        public OpenWebsite() {
            this((Style) null, 1, (DefaultsMarker) null);
        }

        public boolean equals(Object obj) {
            return (obj instanceof OpenWebsite) && getStyle() == ((OpenWebsite) obj).getStyle();
        }

        public Style getStyle() {
            return this.style;
        }

        public int hashCode() {
            return getStyle().hashCode();
        }

        public String toString() {
            return "CornerAction.OpenWebsite(style=" + getStyle() + ')';
        }

        // Bit 0 of defaultMask replaces the style with SECONDARY.
        public OpenWebsite(Style style, int defaultMask, DefaultsMarker marker) {
            this((defaultMask & 1) != 0 ? Style.SECONDARY : style);
        }
    }

    /**
     * The defaulting constructors in this file only ever substitute SECONDARY, never PRIMARY.
     */
    public enum Style {
        PRIMARY,
        SECONDARY;

        /**
         * Built once when the enum class initialises, so getEntries returns the same list object
         * on every call.
         */
        private static final EntryList $ENTRIES = new EnumList(values());

        public static EntryList getEntries() {
            return $ENTRIES;
        }
    }

    /**
     * Non-null for every implementation here, since each constructor rejects a null style.
     */
    Style getStyle();
}
