/*
 * Models the main action as immutable value objects carrying a Style, with the same variant set
 * and constructor pattern as CornerAction but its own Style enum. Call, OpenDirections, OpenInMaps
 * and OpenWebsite hold only a style; Custom adds required text, an optional icon, an optional
 * content description and a required click supplier. Defaulting constructors take a bit mask and a
 * DefaultsMarker, resolve masked parameters to defaults and delegate to the checking constructors,
 * which null-check the required values.
 */
package com.google.android.libraries.places.compose.action;

import java.util.Objects;

import unnamed.CapacityChecks;
import unnamed.DefaultsMarker;
import unnamed.EntryList;
import unnamed.EnumList;
import unnamed.IconSource;
import unnamed.ObjectSupplier;

public interface MainAction {

    /**
     * Holds only a style; equality and hash depend on it alone.
     */
    final class Call implements MainAction {
        public static final int $stable = 0;
        private final Style style;

        public Call(Style style) {
            Style value = style;
            // A null style throws NullPointerException from getClass, so no instance holds a null
            // style.
            value.getClass();
            this.style = value;
        }

        public Call() {
            // A null style plus mask 1 reaches the defaulting constructor, where bit 0 turns the
            // null into SECONDARY before the check runs.
            this((Style) null, 1, (DefaultsMarker) null);
        }

        public boolean equals(Object obj) {
            // Matches only another Call with the identical enum constant; instanceof also rejects
            // null.
            return (obj instanceof Call) && getStyle() == ((Call) obj).getStyle();
        }

        public Style getStyle() {
            return this.style;
        }

        public int hashCode() {
            return getStyle().hashCode();
        }

        public String toString() {
            return "MainAction.Call(style=" + getStyle() + ')';
        }

        // Bit 0 of defaultMask replaces the style with SECONDARY.
        public Call(Style style, int defaultMask, DefaultsMarker marker) {
            this((defaultMask & 1) != 0 ? Style.SECONDARY : style);
        }
    }

    /**
     * Unlike CornerAction.Custom, text is required here, while the icon and the content
     * description may both be null.
     */
    final class Custom implements MainAction {
        public static final int $stable = 0;
        private final String contentDescription;
        private final IconSource icon;
        private final ObjectSupplier onClick;
        private final Style style;
        private final String text;

        public Custom(String text, IconSource icon, String contentDescription, ObjectSupplier objectSupplier, Style style) {
            // text, onClick and style fail fast on null before any field is assigned; icon and
            // contentDescription are accepted as null.
            text.getClass();
            objectSupplier.getClass();
            style.getClass();
            this.text = text;
            this.icon = icon;
            this.contentDescription = contentDescription;
            this.onClick = objectSupplier;
            this.style = style;
        }

        public final String getContentDescription() {
            return this.contentDescription;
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
            // Compares all five fields, style by identity and the rest through
            // CapacityChecks.areEqual, stopping at the first mismatch.
            return CapacityChecks.areEqual(text, custom.text) && CapacityChecks.areEqual(this.icon, custom.icon) && CapacityChecks.areEqual(this.contentDescription, custom.contentDescription) && CapacityChecks.areEqual(this.onClick, custom.onClick) && getStyle() == custom.getStyle();
        }

        public int hashCode() {
            // Hashes the same five fields as equals, keeping the two consistent; Objects.hash
            // tolerates the nullable icon and description.
            return Objects.hash(new Object[]{this.text, this.icon, this.contentDescription, this.onClick, getStyle()});
        }

        public String toString() {
            Style style = getStyle();
            return "MainAction.Custom(text=" + this.text + ", icon=" + this.icon + ", contentDescription=" + this.contentDescription + ", onClick=" + this.onClick + ", style=" + style + ')';
        }

        // Bits 1 and 2 of defaultMask clear the icon and content description, bit 4 replaces the style with SECONDARY.
        public Custom(String text, IconSource icon, String contentDescription, ObjectSupplier onClick, Style style, int defaultMask, DefaultsMarker marker) {
            // Example: mask 0x16 is bits 1, 2 and 4, giving a null icon, a null content
            // description and SECONDARY style; bits 0 and 3 have no effect because text and
            // onClick are always passed through unchanged.
            this(text, (defaultMask & 2) != 0 ? null : icon, (defaultMask & 4) != 0 ? null : contentDescription, onClick,
                    (defaultMask & 0x10) != 0 ? Style.SECONDARY : style);
        }
    }

    /**
     * Style-only variant distinct from Call: the same style does not make them equal, though their
     * hash codes match.
     */
    final class OpenDirections implements MainAction {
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
            return "MainAction.OpenDirections(style=" + getStyle() + ')';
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
    final class OpenInMaps implements MainAction {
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
            return "MainAction.OpenInMaps(style=" + getStyle() + ')';
        }

        // Bit 0 of defaultMask replaces the style with SECONDARY.
        public OpenInMaps(Style style, int defaultMask, DefaultsMarker marker) {
            this((defaultMask & 1) != 0 ? Style.SECONDARY : style);
        }
    }

    /**
     * Style-only variant; its no-argument constructor likewise resolves to SECONDARY through mask
     * bit 0.
     */
    final class OpenWebsite implements MainAction {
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
            return "MainAction.OpenWebsite(style=" + getStyle() + ')';
        }

        // Bit 0 of defaultMask replaces the style with SECONDARY.
        public OpenWebsite(Style style, int defaultMask, DefaultsMarker marker) {
            this((defaultMask & 1) != 0 ? Style.SECONDARY : style);
        }
    }

    /**
     * A separate type from CornerAction.Style, so a corner style cannot be passed where a
     * main-action style is expected.
     */
    public enum Style {
        PRIMARY,
        SECONDARY;

        /**
         * Created once when the enum class initialises; getEntries hands back this same list on
         * every call.
         */
        private static final EntryList $ENTRIES = new EnumList(values());

        public static EntryList getEntries() {
            return $ENTRIES;
        }
    }

    /**
     * Non-null for every implementation, as each constructor rejects a null style.
     */
    Style getStyle();
}
