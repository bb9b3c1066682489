/*
 * Converts packed ARGB colours into CAM16 appearance values and back. fromInt runs the forward
 * model under ViewingConditions.DEFAULT: channels are linearized, taken to XYZ and then to cone
 * responses, adapted, compressed, and reduced to hue, chroma and lightness J. It also fills the
 * CAM16-UCS fields J*, a* and b*. fromJch builds the same fields directly from J, chroma and hue.
 * toInt inverts the model under the conditions it is given, so a round trip through fromInt only
 * matches when those are DEFAULT.
 */
package unnamed;

import android.graphics.Color;

public final class Cam16 {

    /**
     * Hue angle in degrees. fromInt keeps it in [0, 360); fromJch stores whatever it is passed.
     */
    public final float hue;
    public final float chroma;

    public final float lightness;
    /**
     * UCS lightness, derived from J at construction.
     */
    public final float jstar;

    /**
     * astar and bstar are the UCS Cartesian form of the compressed colourfulness M' along the hue
     * direction.
     */
    public final float astar;
    public final float bstar;

    public Cam16(float hue, float chroma, float lightness, float jstar, float astar, float bstar) {
        super();
        this.hue = hue;
        this.chroma = chroma;
        this.lightness = lightness;
        this.jstar = jstar;
        this.astar = astar;
        this.bstar = bstar;
    }

    public static Cam16 fromInt(int argb) {
        ViewingConditions conditions = ViewingConditions.DEFAULT;

        float redL = ColorUtils2.linearize(Color.red(argb));
        float greenL = ColorUtils2.linearize(Color.green(argb));
        float blueL = ColorUtils2.linearize(Color.blue(argb));

        float[][] matrix = ColorUtils2.srgbToXyz;
        float[] r1 = matrix[0];
        float x = r1[0] * redL + r1[1] * greenL + r1[2] * blueL;

        float[] r2 = matrix[1];
        float y = r2[0] * redL + r2[1] * greenL + r2[2] * blueL;

        float[] r3 = matrix[2];
        float z = r3[0] * redL + r3[1] * greenL + r3[2] * blueL;

        float[][] matrix3 = ColorUtils2.xyzToLms;

        float[] or1 = matrix3[0];
        float rD = (or1[0] * x + or1[1] * y + or1[2] * z);

        float[] or2 = matrix3[1];
        float gD = (or2[0] * x + or2[1] * y + or2[2] * z);

        float[] or3 = matrix3[2];
        float bD = (or3[0] * x + or3[1] * y + or3[2] * z);
        // The absolute value is taken because pow with exponent 0.42 on a negative base gives NaN.
        // The sign is restored in the next step.
        float rAF =
                (float)
                        Math.pow(
                                conditions.flLuminance * Math.abs(rD * conditions.rgbDFactors[0]) / 100.0,
                                0.42);
        float gAF =
                (float)
                        Math.pow(
                                conditions.flLuminance * Math.abs(gD * conditions.rgbDFactors[1]) / 100.0,
                                0.42);
        float bAF =
                (float)
                        Math.pow(
                                conditions.flLuminance * Math.abs(bD * conditions.rgbDFactors[2]) / 100.0, 0.42);

        // Compression maps the response into (-400, 400). For example, rAF = 27.13 gives
        // 400·27.13/54.26 = 200.
        float rA = Math.signum(rD * conditions.rgbDFactors[0]) * 400.0F * rAF / (rAF + 27.13F);
        float gA = Math.signum(gD * conditions.rgbDFactors[1]) * 400.0F * gAF / (gAF + 27.13F);
        float bA = Math.signum(bD * conditions.rgbDFactors[2]) * 400.0F * bAF / (bAF + 27.13F);

        // a and b are the opponent red-green and yellow-blue axes. u feeds the chroma denominator,
        // and p2 is the achromatic response before scaling.
        float a = (float) (11.0 * rA + -12.0 * gA + bA) / 11.0F;
        float b = (float) (rA + gA - 2.0 * bA) / 9.0F;
        float u = (20.0F * rA + 20.0F * gA + 21.0F * bA) / 20.0F;
        float p2 = (40.0F * rA + 20.0F * gA + bA) / 20.0F;

        // atan2 returns an angle in (-180, 180], so negative angles wrap up by 360. For example,
        // -90 becomes 270.
        float atanDegrees = (float) Math.atan2((double) b, (double) a) * 180.0F / 3.1415927F;
        float hue;
        if (atanDegrees < 0.0F) {
            hue = atanDegrees + 360.0F;
        } else {
            hue = atanDegrees >= 360.0F ? atanDegrees - 360.0F : atanDegrees;
        }

        float hueRadians = hue * 3.1415927F / 180.0F;

        float ac = p2 * conditions.nbb;

        // J = 100·(ac/aw)^(c·z), so an achromatic response equal to the white's aw gives J = 100.
        float J = 100.0F * (float) Math.pow((double) (ac / conditions.aw), conditions.c * conditions.z);

        // The eccentricity factor 0.25·(cos(h + 2 rad) + 3.8) always lies between 0.7 and 1.2.
        float hueBonus = (float) (Math.cos((double) (hue < 20.14 ? hue + 360.0F : hue) * Math.PI / 180.0 + 2.0) + 3.8) * 0.25F;
        float t =
                50000.0F
                        / 13.0F
                        * hueBonus
                        * conditions.nc
                        * conditions.ncb
                        * (float) Math.sqrt((double) (a * a + b * b))
                        / (u + 0.305F);

        float alpha = (float) Math.pow(1.64 - Math.pow(0.29, conditions.n), 0.73) * (float) Math.pow((double) t, 0.9);
        // Chroma scales alpha by √(J/100), so J = 0 yields zero chroma. M then applies the
        // luminance-adaptation root.
        float chroma = alpha * (float) Math.sqrt(J / 100.0);
        float M = chroma * conditions.flRoot;

        // 43.85965 is 1/0.0228, so M' = ln(1 + 0.0228·M)/0.0228.
        float aPrime = 43.85965F * (float) Math.log(M * 0.0228F + 1.0F);

        float xAcim = aPrime * (float) Math.cos((double) hueRadians);
        float yAcim = aPrime * (float) Math.sin((double) hueRadians);

        // J* = 1.7·J/(1 + 0.007·J). For example, J = 100 gives 170/1.7 = 100.
        return new Cam16(hue, chroma, J, 1.7F * J / (0.007F * J + 1.0F), xAcim, yAcim);
    }

    /**
     * No colour conversion happens here. Only M, M' and the UCS coordinates are derived, using the
     * DEFAULT conditions' flRoot.
     */
    public static Cam16 fromJch(float J, float chroma, float hue) {
        ViewingConditions conditions = ViewingConditions.DEFAULT;

        float M = chroma * conditions.flRoot;

        float aPrime = 43.85965F * (float) Math.log(1.0 + 0.0228 * (double) M);

        float xAcim = aPrime * (float) Math.cos((double) (hue * 3.1415927F / 180.0F));
        float yAcim = aPrime * (float) Math.sin((double) (hue * 3.1415927F / 180.0F));

        return new Cam16(hue, chroma, J, 1.7F * J / (0.007F * J + 1.0F), xAcim, yAcim);
    }

    public final int toInt(ViewingConditions conditions) {
        // Zero chroma or zero lightness forces alpha to 0. This avoids dividing by √0; t and gamma
        // then become 0, so a = b = 0 and the result is grey.
        float alpha =
                chroma != 0.0F && lightness != 0.0F
                        ? chroma / (float) Math.sqrt(lightness / 100.0)
                        : 0.0F;
        float t = (float) Math.pow((double) alpha / Math.pow(1.64 - Math.pow(0.29, conditions.n), 0.73), 1.0 / 0.9);
        float hueRadians = hue * 3.1415927F / 180.0F;

        float eHue = (float) (Math.cos((double) hueRadians + 2.0) + 3.8) * 0.25F;

        // Inverts the J formula to recover the achromatic response ac.
        float ac = conditions.aw * (float) Math.pow(lightness / 100.0, 1.0 / conditions.c / conditions.z);

        float p1 = 50000.0F / 13.0F * eHue * conditions.nc * conditions.ncb;
        float p2 = ac / conditions.nbb;

        float hSin = (float) Math.sin((double) hueRadians);
        float hCos = (float) Math.cos((double) hueRadians);

        // Solves for the magnitude gamma of the (a, b) opponent vector, given the hue direction
        // and p2.
        float gamma = 23.0F * (p2 + 0.305F) * t / (23.0F * p1 + 11.0F * t * hCos + 108.0F * t * hSin);

        float a = gamma * hCos;
        float b = gamma * hSin;

        // Linear inverse of the opponent equations, recovering the three compressed responses from
        // p2, a and b.
        float rA = (460.0F * p2 + 451.0F * a + 288.0F * b) / 1403.0F;
        float gA = (460.0F * p2 - 891.0F * a - 261.0F * b) / 1403.0F;
        float bA = (460.0F * p2 - 220.0F * a - 6300.0F * b) / 1403.0F;

        // Inverse compression. 2.380952… is 1/0.42. If |rA| reaches 400 or more, the base would be
        // infinite or negative, so max clamps it to 0.
        float rCBase = (float) Math.max(0.0, 27.13 * Math.abs(rA) / (400.0 - Math.abs(rA)));
        float rC = Math.signum(rA) * (100.0F / conditions.flLuminance) * (float) Math.pow((double) rCBase, 2.380952380952381);

        float gCBase = (float) Math.max(0.0, 27.13 * Math.abs(gA) / (400.0 - Math.abs(gA)));
        float gC = Math.signum(gA) * (100.0F / conditions.flLuminance) * (float) Math.pow((double) gCBase, 2.380952380952381);

        float bCBase = (float) Math.max(0.0, 27.13 * Math.abs(bA) / (400.0 - Math.abs(bA)));
        float bC = Math.signum(bA) * (100.0F / conditions.flLuminance) * (float) Math.pow((double) bCBase, 2.380952380952381);

        // Dividing by rgbDFactors undoes the chromatic adaptation before the cone responses go
        // back through lmsToXyz.
        float rFactor = rC / conditions.rgbDFactors[0];
        float gFactor = gC / conditions.rgbDFactors[1];
        float bFactor = bC / conditions.rgbDFactors[2];

        float[][] matrix = ColorUtils2.lmsToXyz;

        float[] r1 = matrix[0];
        float xD = r1[0] * rFactor + r1[1] * gFactor + r1[2] * bFactor;

        float[] r2 = matrix[1];
        float yD = r2[0] * rFactor + r2[1] * gFactor + r2[2] * bFactor;

        float[] r3 = matrix[2];
        float zD = r3[0] * rFactor + r3[1] * gFactor + r3[2] * bFactor;

        return ColorUtils.xyzToColor(xD, yD, zD);
    }
}
