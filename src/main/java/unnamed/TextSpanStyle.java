/*
 * Value object for a span's style that keeps seven of the constructor's fifteen parameters: color
 * source a, font size b, weight c, family d, feature settings e, letter spacing f and background
 * g. Equality, hashing and printing walk every style property in one fixed order. They use helpers
 * for the long size, spacing and background values, and accessors on a for color, brush and alpha.
 * hashCode and toString call a directly, so a must not be null.
 */
package unnamed;

/**
 * Style of a text span: color, font settings, spacing and background.
 * Values that this style does not hold are compared, hashed and printed as null.
 */
public final class TextSpanStyle {
    public final TimedMedia a;
    public final long b;
    public final FontWeightStyle c;
    public final SharedInstances d;
    public final String e;
    public final long f;
    public final long g;

    public TextSpanStyle( TimedMedia color, long fontSize, FontWeightStyle fontWeight, BundleUtils fontStyle, CallableRunner fontSynthesis, SharedInstances fontFamily, String fontFeatureSettings, long letterSpacing, AsyncExecutors baselineShift, ColorUtils2 textGeometricTransform, LocaleSettings localeList, long background, CommonUtils textDecoration, ColorUtils2 shadow, MathUtils platformSpanStyle ) {
        this.a = color;
        this.b = fontSize;
        this.c = fontWeight;
        this.d = fontFamily;
        this.e = fontFeatureSettings;
        this.f = letterSpacing;
        this.g = background;
    }

    @Override
    public final boolean equals(Object other) {
        // The same instance is equal at once, while a non-TextSpanStyle, including null, never is.
        if( this == other ) return true;
        if( !(other instanceof TextSpanStyle) ) return false;

        TextSpanStyle otherSpan = (TextSpanStyle) other;
        // Compares the span-level values first and the color source a last, stopping at the first
        // mismatch. Size and spacing go through TextUnitUtils, background through LongComparison,
        // and objects through CapacityChecks.
        return
            (TextSpanStyle.this == otherSpan ? true :

            (TextUnitUtils.areEqual( this.b, otherSpan.b )
            && CapacityChecks.areEqual( this.c, otherSpan.c )
            && CapacityChecks.areEqual( null, null )
            && CapacityChecks.areEqual( null, null )
            && CapacityChecks.areEqual( this.d, otherSpan.d )
            && CapacityChecks.areEqual( this.e, otherSpan.e )
            && TextUnitUtils.areEqual( this.f, otherSpan.f )
            && CapacityChecks.areEqual( null, null )
            && CapacityChecks.areEqual( null, null )
            && CapacityChecks.areEqual( null, null )
            && LongComparison.areEqual( this.g, otherSpan.g )))

            && (CapacityChecks.areEqual( this.a, otherSpan.a )
            && CapacityChecks.areEqual( null, null )
            && CapacityChecks.areEqual( null, null )
            && CapacityChecks.areEqual( null, null ));
    }

    @Override
    public final int hashCode() {
        final int defaultHash = 0;
        // Each step adds one property's hash to the running value and multiplies by 31, with int
        // overflow wrapping. For example, a color hash of 5 and a null brush give (5*31 + 0)*31 =
        // 4805 before alpha is added.
        int result = Long.hashCode( this.a.getColor() ) * 31;
        Object brush = this.a.getBrush();
        result = (result + (brush == null ? 0 : brush.hashCode())) * 31;
        result = (java.lang.Float.hashCode( this.a.getAlpha() ) + result) * 31;
        result = TextSizeUtil.accumulateHash( this.b, result, 31 );
        // Uses the weight number rather than c's hashCode, so weights with equal numbers hash
        // alike.
        result = (result + (this.c == null ? 0 : this.c.weight)) * 31;
        // Properties this style does not keep add 0 but still take a multiply, so every kept
        // property holds its place in the chain.
        result = (result + defaultHash) * 31;
        result = (result + defaultHash) * 31;
        result = (result + (this.d == null ? 0 : this.d.hashCode())) * 31;
        result = (result + (this.e == null ? 0 : this.e.hashCode())) * 31;
        result = TextSizeUtil.accumulateHash( this.f, result, 31 );
        result = (result + defaultHash) * 31;
        result = (result + defaultHash) * 31;
        result = (result + defaultHash) * 31;
        result = TextSizeUtil.accumulateHash( this.g, result, 31 );
        result = (result + defaultHash) * 31;
        result = (result + defaultHash) * 31;
        result = (result + defaultHash) * 31;
        // The last slot is added without a final multiply.
        result = result + defaultHash;

        return result;
    }

    @Override
    public final String toString() {

        // The output has the form "SpanStyle(color=..., brush=..., alpha=..., ...,
        // drawStyle=null)", with ", " between properties.
        StringBuilder sb = new StringBuilder();
        sb.append("SpanStyle(");

        //color
        sb.append("color=");
        // Color and the text-unit values are formatted by helpers. Brush, weight, family and
        // feature settings print through their own toString, or as "null".
        sb.append( (Object) Defaults.colorToString(this.a.getColor()) );
        sb.append(", ");

        //brush
        sb.append("brush=");
        sb.append( this.a.getBrush() );
        sb.append(", ");

        //alpha
        sb.append("alpha=");
        sb.append( this.a.getAlpha() );
        sb.append(", ");

        //fontSize
        sb.append("fontSize=");
        sb.append( (Object) TextUnitUtils.toDisplayString(this.b) );
        sb.append(", ");

        //fontWeight
        sb.append("fontWeight=");
        sb.append(this.c);
        sb.append(", ");

        //fontStyle
        sb.append("fontStyle=");
        sb.append( (Object)null );
        sb.append(", ");

        //fontSynthesis
        sb.append("fontSynthesis=");
        sb.append( (Object)null );
        sb.append(", ");

        //fontFamily
        sb.append("fontFamily=");
        sb.append(this.d);
        sb.append(", ");

        //fontFeatureSettings
        sb.append("fontFeatureSettings=");
        sb.append(this.e);
        sb.append(", ");

        //letterSpacing
        sb.append("letterSpacing=");
        sb.append( (Object) TextUnitUtils.toDisplayString(this.f) );
        sb.append(", ");

        //baselineShift
        sb.append("baselineShift=");
        sb.append( (Object)null );
        sb.append(", ");

        //textGeometricTransform
        sb.append("textGeometricTransform=");
        sb.append( (Object)null );
        sb.append(", ");

        //localeList
        sb.append("localeList=");
        sb.append( (Object)null );
        sb.append(", ");

        //background
        sb.append("background=");
        // The ", textDecoration=" label is passed to LogUtil.appendValue together with g, so the
        // next append writes the decoration value without a label of its own.
        LogUtil.appendValue(this.g, sb, ", textDecoration=");

        //textDecoration
        sb.append( (Object)null);
        sb.append(", ");

        //shadow
        sb.append("shadow=");
        sb.append( (Object)null);
        sb.append(", ");

        //platformStyle
        sb.append("platformStyle=");
        sb.append( (Object)null);
        sb.append(", ");

        //drawStyle
        sb.append("drawStyle=");
        sb.append( (Object)null);
        // The output ends with a parenthesis and no trailing separator.
        sb.append(')');

        return sb.toString();
    }

}
