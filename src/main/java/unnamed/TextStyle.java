/*
 * Text style value made of a span part (color, size, weight, family, letter spacing, background),
 * a paragraph part (alignment, direction, line height, line height style, line break, hyphens) and
 * an optional platform part. The convenience constructor and copy both use an int bit mask to
 * choose between a given value and another value for each property, but with opposite meanings. In
 * the constructor a set bit picks the default, while in copy a set bit keeps the original's value.
 * equals, hashCode and toString cover all three parts.
 */
package unnamed;

/**
 * Text drawing style made of a span part, a paragraph part and a platform part.
 */
public final class TextStyle {
    /**
     * 16777215 has all 24 low bits set, so every masked argument is replaced by its default: size,
     * letter spacing and line height become unspecified, and weight and family become null.
     */
    public static final TextStyle DEFAULT = new TextStyle(0L, null, 0L, 0L, 16777215);

    /**
     * Constructs a new text style; {@code mask} marks which arguments are left at their defaults.
     */
    public TextStyle(long fontSize, FontWeight fontWeight, long letterSpacing, long lineHeight, int mask) {
        // The color comes from Defaults.unspecifiedColor either way: a SolidBrush of it unless it
        // equals 16, in which case a00.p is used. Mask bits are 2 for size, 4 for weight, 32 for
        // family, 128 for letter spacing and 131072 for line height; with mask 0 every given value
        // is kept and the family is SharedInstances.defaultFamily.
        this(new TextSpanStyle(
                        Defaults.unspecifiedColor != 16L ? new SolidBrush(Defaults.unspecifiedColor) : a00.p,
                        (mask & 2) != 0 ? TextUnitUtils.unspecified : fontSize,
                        (mask & 4) != 0 ? null : fontWeight,
                        null,
                        null,
                        (mask & 32) != 0 ? null : SharedInstances.defaultFamily,
                        null,
                        (mask & 128) != 0 ? TextUnitUtils.unspecified : letterSpacing,
                        null,
                        null,
                        null,
                        Defaults.unspecifiedColor,
                        null,
                        null,
                        null),
                new ParagraphStyle(0, 0, (mask & 131072) != 0 ? TextUnitUtils.unspecified : lineHeight, null, null, null, 0, 0, null),
                null);
    }

    /**
     * Constructs a new text style from its parts.
     */
    public TextStyle(TextSpanStyle spanStyle, ParagraphStyle paragraphStyle, PlatformStyle platformStyle) {
        // platformStyle may be null, which hashCode and toString allow; spanStyle and
        // paragraphStyle are dereferenced without checks.
        this.spanStyle = spanStyle;
        this.paragraphStyle = paragraphStyle;
        this.platformStyle = platformStyle;
    }

    /**
     * Copies {@code textStyle}; where a bit of {@code mask} is set, the matching value is taken from the original.
     */
    public static TextStyle copy(TextStyle textStyle, long fontSize, FontWeight fontWeight, SharedInstances font, long letterSpacing, long lineHeight, TextDirectionStyle lineHeightStyle, int mask) {
        // Without bit 524288 the copy gets WindowFlags.defaultPlatformStyle rather than the
        // original's platform part, because there is no platform argument.
        PlatformStyle platformStyle2 = WindowFlags.defaultPlatformStyle;
        long color = textStyle.spanStyle.color.d();
        // Example: mask 2 | 4 = 6 keeps the original size and weight and takes font, letter
        // spacing, line height and line height style from the arguments, with the default platform
        // style.
        long newFontSize = (mask & 2) != 0 ? textStyle.spanStyle.fontSize : fontSize;
        FontWeight newFontWeight = (mask & 4) != 0 ? textStyle.spanStyle.fontWeight : fontWeight;
        TextSpanStyle spanStyle = textStyle.spanStyle;
        spanStyle.getClass();
        SharedInstances newFont = (mask & 32) != 0 ? spanStyle.font : font;
        // Feature settings, background, alignment, direction, line break and hyphens are always
        // copied from the original; no argument can change them.
        String fontFeatureSettings = spanStyle.fontFeatureSettings;
        long newSpacing = (mask & 128) != 0 ? spanStyle.letterSpacing : letterSpacing;
        long background = spanStyle.background;
        ParagraphStyle paragraphStyle = textStyle.paragraphStyle;
        int textAlign = paragraphStyle.textAlign;
        int textDirection = paragraphStyle.textDirection;
        long newLineHeight = (mask & 131072) != 0 ? paragraphStyle.lineHeight : lineHeight;
        PlatformStyle platformStyle = (mask & 524288) != 0 ? textStyle.platformStyle : platformStyle2;
        TextDirectionStyle newLineHeightStyle = (mask & 1048576) != 0 ? paragraphStyle.lineHeightStyle : lineHeightStyle;
        int lineBreak = paragraphStyle.lineBreak;
        int hyphens = paragraphStyle.hyphens;

        long currentColor = spanStyle.color.d();
        int flags = Defaults.flags;
        ji1 color2;

        // The original brush object is reused when zx.c reports the colors as equal; otherwise a
        // new SolidBrush is made, or a00.p when the color is 16.
        if (zx.c(color, currentColor)) {
            color2 = spanStyle.color;
        } else {
            ji1 solidColor = a00.p;
            if (color != 16) {
                solidColor = new SolidBrush(color);
            }
            color2 = solidColor;
        }

        TextSpanStyle newSpanStyle = new TextSpanStyle(color2, newFontSize, newFontWeight, null, null, newFont, fontFeatureSettings, newSpacing, null, null, null, background, null, null, null);

        // The new paragraph's platform part comes from the chosen platform style, or is null when
        // there is none.
        a11 platformParagraph = platformStyle != null ? platformStyle.paragraph : null;
        ParagraphStyle newParagraphStyle = new ParagraphStyle(textAlign, textDirection, newLineHeight, null, platformParagraph, newLineHeightStyle, lineBreak, hyphens, null);
        return new TextStyle(newSpanStyle, newParagraphStyle, platformStyle);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;

        if (!(obj instanceof TextStyle)) return false;

        TextStyle otherStyle = (TextStyle) obj;

        if (!CapacityChecks.areEqual(spanStyle, otherStyle.spanStyle)) return false;
        if (!CapacityChecks.areEqual(paragraphStyle, otherStyle.paragraphStyle)) return false;
        if (!CapacityChecks.areEqual(platformStyle, otherStyle.platformStyle)) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the three part hashes with multiplier 31 and uses 0 for a missing platform
        // part.
        int result = spanStyle.hashCode();
        result = 31 * result + paragraphStyle.hashCode();
        result = 31 * result + (platformStyle != null ? platformStyle.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("TextStyle(");

        builder.append("color=");
        builder.append(Defaults.colorToString(spanStyle.color.d()));

        builder.append(", brush=");
        builder.append(spanStyle.color.k());

        builder.append(", alpha=");
        builder.append(spanStyle.color.m());

        builder.append(", fontSize=");
        builder.append(TextUnitUtils.toDisplayString(spanStyle.fontSize));

        builder.append(", fontWeight=");
        builder.append(spanStyle.fontWeight);

        builder.append(", fontStyle=");
        // Properties this style never stores, such as font style and synthesis, print as null so
        // the output still lists the full property set.
        builder.append((Object) null);

        builder.append(", fontSynthesis=");
        builder.append((Object) null);

        builder.append(", fontFamily=");
        builder.append(spanStyle.font);

        builder.append(", fontFeatureSettings=");
        builder.append(spanStyle.fontFeatureSettings);

        builder.append(", letterSpacing=");
        builder.append(TextUnitUtils.toDisplayString(spanStyle.letterSpacing));

        builder.append(", baselineShift=");
        builder.append((Object) null);

        builder.append(", textGeometricTransform=");
        builder.append((Object) null);

        builder.append(", localeList=");
        builder.append((Object) null);

        builder.append(", background=");
        // No separate label is appended for text decoration: the ", textDecoration=" string is
        // passed to appendColor with the background, and the null appended next belongs to it.
        LogUtil.appendColor(spanStyle.background, builder, ", textDecoration=");
        builder.append((Object) null);

        builder.append(", shadow=");
        builder.append((Object) null);

        builder.append(", drawStyle=");
        builder.append((Object) null);

        builder.append(", textAlign=");
        builder.append(AsyncExecutors.textAlignToString(paragraphStyle.textAlign));

        builder.append(", textDirection=");
        builder.append(jm0.t(paragraphStyle.textDirection));

        builder.append(", lineHeight=");
        builder.append(TextUnitUtils.toDisplayString(paragraphStyle.lineHeight));

        builder.append(", textIndent=");
        builder.append((Object) null);

        builder.append(", platformStyle=");
        builder.append(platformStyle);

        builder.append(", lineHeightStyle=");
        builder.append(paragraphStyle.lineHeightStyle);

        builder.append(", lineBreak=");
        builder.append(WindowFlags.lineBreakToString(paragraphStyle.lineBreak));

        builder.append(", hyphens=");
        builder.append(ViewUtils.hyphensToString(paragraphStyle.hyphens));

        builder.append(", textMotion=");
        builder.append((Object) null);

        builder.append(')');

        return builder.toString();
    }

    /**
     * Span-level part of the style.
     */
    public final TextSpanStyle spanStyle;

    /**
     * Paragraph-level part of the style.
     */
    public final ParagraphStyle paragraphStyle;

    /**
     * Platform specific text style parameters.
     */
    public final PlatformStyle platformStyle;

}
