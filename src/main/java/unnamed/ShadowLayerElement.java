/*
 * Describes a shadow layer by elevation, shape, clip flag and two colors, with value equality over
 * all five. equals compares elevation through Dp, shape through CapacityChecks and the colors
 * through Dp.longEquals. hashCode mixes the same five fields in a chain built on 31, so equal
 * elements hash alike. toString renders each field, formatting the colors with helper formatters.
 */
package unnamed;

public final class ShadowLayerElement extends BaseWrapper {
    public final float elevation;
    public final LayerShape shape;
    public final boolean clip;
    public final long ambientColor;
    public final long spotColor;

    public ShadowLayerElement(float elevation, LayerShape shape, boolean clip, long ambientColor, long spotColor) {
        this.elevation = elevation;
        this.shape = shape;
        this.clip = clip;
        this.ambientColor = ambientColor;
        this.spotColor = spotColor;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ShadowLayerElement)) return false;
        ShadowLayerElement it = (ShadowLayerElement) other;
        // A mismatch in elevation, shape or clip skips the color checks.
        if (Dp.equals(this.elevation, it.elevation) && CapacityChecks.areEqual(this.shape, it.shape) && this.clip == it.clip) {
            int stability = Defaults.stability;
            if (Dp.longEquals(this.ambientColor, it.ambientColor) && Dp.longEquals(this.spotColor, it.spotColor))
                return true;
        }
        return false;
    }

    public int hashCode() {
        // Combines as ((elevation·31 + shape)·31 + clip)·31, then mixes in the ambient color and
        // adds the spot color's hash last. The shape must be non-null here.
        int result = ((((Float.hashCode(this.elevation) * 31) + this.shape.hashCode()) * 31) + Boolean.hashCode(this.clip)) * 31;
        int stability = Defaults.stability;
        result = TextSizeUtil.mixHash(this.ambientColor, result, 31);
        return Long.hashCode(this.spotColor) + result;
    }

    public String toString() {
        StringBuilder o = new StringBuilder();
        o.append("ShadowGraphicsLayerElement(elevation=").append(Dp.toString(this.elevation));
        o.append(", shape=").append(this.shape);
        o.append(", clip=").append(this.clip);
        o.append(", ambientColor=");
        // The label for the spot color is handed to appendColor rather than appended here.
        LogUtil.appendColor(this.ambientColor, o, ", spotColor=");
        o.append(Defaults.toColorString(this.spotColor));
        o.append(')');
        return o.toString();
    }
}
