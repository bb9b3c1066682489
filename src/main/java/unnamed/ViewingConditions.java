/*
 * Holds the parameters of one viewing environment and builds a single shared DEFAULT instance when
 * the class loads. DEFAULT uses the white point, white luminance and XYZ-to-LMS matrix in
 * ColorMatrices. The static block derives the white's cone responses, a degree of adaptation, the
 * luminance adaptation factor and the white's achromatic response. It passes them to the
 * ten-argument constructor, which only stores them.
 */
package unnamed;

public final class ViewingConditions {
    public final float rgbDFactors[];
    public final float fourthRootN;
    public final float flLuminance;
    public final float chromaInduction;
    public final float brightnessInduction;
    public final float adaptingLuminance;
    public final float z;
    public final float surround;
    public final float surroundNc;
    public final float background;
    public static final ViewingConditions DEFAULT;
    static
    {
        float[] wp = ColorMatrices.whitePoint;
        float a = (float)(ColorMatrices.whiteLuminance() * 63.66197723675813 / 100.0);
        float[][] mat = ColorMatrices.xyzToLms;
        // Multiply the matrix by the white point
        float rW = (float) (mat[0][0] * wp[0] + mat[0][1] * wp[1] + mat[0][2] * wp[2]);
        float gW = (float) (mat[1][0] * wp[0] + mat[1][1] * wp[1] + mat[1][2] * wp[2]);
        float bW = (float) (mat[2][0] * wp[0] + mat[2][1] * wp[1] + mat[2][2] * wp[2]);
        // Degree of adaptation, clamped to 0–1; 0 leaves every channel's factor at exactly 1.
        float dFactor = (1.0f - (float) Math.exp((-a - 42.0f) / 92.0f) * 0.2777778f) * 1.0f;
        if(dFactor > 1.0)
            dFactor = 1.0f;
        else if(dFactor < 0.0)
            dFactor = 0.0f;
        float rgbDFactors[] = new float[]{
                (100.f / rW) * dFactor + 1.f - dFactor,
                (100.f / gW) * dFactor + 1.f - dFactor,
                (100.f / bW) * dFactor + 1.f - dFactor
        };
        // Factor calculation
        float k = 1.f / (5.0f * a + 1);
        // k^4 weights the two terms of the luminance adaptation factor.
        float k4 = k * k * k * k;
        float fourthRootN = (float)Math.cbrt(5.0 * a);
        float flLuminance = 0.1f * (1 - k4) * (1 - k4) * fourthRootN + k4 * a;
        float nWhite = ColorMatrices.whiteLuminance() / wp[1];
        // nbb also serves as nc, so DEFAULT's brightness and chroma induction are equal.
        float nbb = 0.725f / (float) Math.pow(nWhite, 0.2);
        float nc = nbb;
        float z = (float) Math.sqrt(nWhite) + 1.48f;
        float surround = 0.69f;
        float surroundNc = 1.0f;
        float rgbAFactorsValues[] = {
            (float)Math.pow(rgbDFactors[0] * flLuminance * rW / 100.0, 0.42),
            (float)Math.pow(rgbDFactors[1] * flLuminance * gW / 100.0, 0.42),
            (float)Math.pow(rgbDFactors[2] * flLuminance * bW / 100.0, 0.42)
        };
        // Compresses each adapted white response with 400x/(x + 27.13).
        float rgbAFactors[] = {
                400.0f * rgbAFactorsValues[0] / (rgbAFactorsValues[0] + 27.13f),
                400.0f * rgbAFactorsValues[1] / (rgbAFactorsValues[1] + 27.13f),
                400.0f * rgbAFactorsValues[2] / (rgbAFactorsValues[2] + 27.13f)
        };
        // Weighted sum of the compressed white responses, times nbb; the constructor stores it in
        // background.
        float multiplierPartA = (2.0f * rgbAFactors[0] + rgbAFactors[1] + 0.05f * rgbAFactors[2]) * nbb;
        float acValue = nWhite;
        // In the argument order, nWhite goes to adaptingLuminance. The last four are the D
        // factors, flLuminance, its fourth root and z.
        DEFAULT = new ViewingConditions(acValue, multiplierPartA, nbb, nc, surround, surroundNc, rgbDFactors, flLuminance, (float)Math.pow(flLuminance, 0.25), z);
    }

    public ViewingConditions( float adaptingLuminance, float background, float brightnessInduction, float chromaInduction, float surround, float surroundNc, float rgbDFactors[], float flLuminance, float fourthRootN, float z )
    {
        this.adaptingLuminance = adaptingLuminance;
        this.background = background;
        this.brightnessInduction = brightnessInduction;
        this.chromaInduction = chromaInduction;
        this.surround = surround;
        this.surroundNc = surroundNc;
        this.rgbDFactors = rgbDFactors;
        this.flLuminance = flLuminance;
        this.fourthRootN = fourthRootN;
        this.z = z;
    }
}
