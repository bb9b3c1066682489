/*
 * Converts between packed ARGB colors and CIE XYZ on a 0–100 scale, blends two colors with alpha
 * compositing, and replaces a color's alpha. The conversions apply the sRGB transfer curve in each
 * direction. colorToXyz fills a per-thread scratch array and hands back only the luminance.
 */
package unnamed;

import android.graphics.Color;

public abstract class ColorUtils {
    public static final ThreadLocal<double[]> xyzCache = new ThreadLocal<>();

    /**
     * Expects XYZ on a 0–100 scale. The matrix gives linear RGB in 0–1 and the curve encodes it.
     * Each channel is then rounded and clamped to 0–255, so out-of-gamut input saturates instead
     * of wrapping. Example: (0, 0, 0) gives opaque black.
     */
    public static int xyzToColor(double x, double y, double z) {
        double r = ((x * 3.2406d) + (y * -1.5372d) + (z * -0.4986d)) / 100.0d;
        double g = ((x * -0.9689d) + (y * 1.8758d) + (z * 0.0415d)) / 100.0d;
        double b = ((x * 0.0557d) + (y * -0.204d) + (z * 1.057d)) / 100.0d;
        // Apply the sRGB transfer function
        if (r > 0.0031308d) {
            r = (Math.pow(r, 0.4166666666666667d) * 1.055d) - 0.055d;
        } else {
            r *= 12.92d;
        }
        if (g > 0.0031308d) {
            g = (Math.pow(g, 0.4166666666666667d) * 1.055d) - 0.055d;
        } else {
            g *= 12.92d;
        }
        if (b > 0.0031308d) {
            b = (Math.pow(b, 0.4166666666666667d) * 1.055d) - 0.055d;
        } else {
            b *= 12.92d;
        }
        int round = (int) Math.round(r * 255.0d);
        if (round < 0) {
            round = 0;
        } else if (round > 255) {
            round = 255;
        }
        int round2 = (int) Math.round(g * 255.0d);
        if (round2 < 0) {
            round2 = 0;
        } else if (round2 > 255) {
            round2 = 255;
        }
        int round3 = (int) Math.round(b * 255.0d);
        return Color.rgb(round, round2, round3 < 0 ? 0 : round3 > 255 ? 255 : round3);
    }

    /**
     * Returns relative luminance Y/100 in 0–1. The full XYZ triple stays in this thread's cached
     * array and is overwritten on the next call from the same thread. Example: opaque white gives
     * linear components of 1, so Y = 100 and the result is 1.0.
     */
    public static double colorToXyz(int color) {
        ThreadLocal threadLocal = xyzCache;
        double[] outXyz = (double[]) threadLocal.get();
        if (outXyz == null) {
            outXyz = new double[3];
            threadLocal.set(outXyz);
        }
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        if (outXyz.length != 3) {
            Preconditions2.throwIllegalArgument("outXyz must have a length of 3.");
            return 0.0d;
        }
        double linearRed;
        double component = ((double) red) / 255.0d;
        if (component < 0.04045d) {
            linearRed = component / 12.92d;
        } else {
            linearRed = Math.pow((component + 0.055d) / 1.055d, 2.4d);
        }
        double linearGreen = ((double) green) / 255.0d;
        if (linearGreen < 0.04045d) {
            linearGreen /= 12.92d;
        } else {
            linearGreen = Math.pow((linearGreen + 0.055d) / 1.055d, 2.4d);
        }
        double linearBlue = ((double) blue) / 255.0d;
        if (linearBlue < 0.04045d) {
            linearBlue /= 12.92d;
        } else {
            linearBlue = Math.pow((linearBlue + 0.055d) / 1.055d, 2.4d);
        }
        outXyz[0] = ((((0.1805d * linearBlue) + ((0.3576d * linearGreen) + (0.4124d * linearRed))) / 1.0d) * 100.0d);
        outXyz[1] = ((((linearBlue * 0.0722d) + ((0.7152d * linearGreen) + (0.2126d * linearRed))) / 1.0d) * 100.0d);
        outXyz[2] = ((((linearBlue * 0.9505d) + ((linearGreen * 0.1192d) + (linearRed * 0.0193d))) / 1.0d) * 100.0d);
        return outXyz[1] / 100.0d;
    }

    public static int compositeColors(int foreground, int background) {
        int alpha = Color.alpha(background);
        int alpha2 = Color.alpha(foreground);
        // Result alpha of source-over compositing is 255 − (255−fgA)(255−bgA)/255, so an opaque
        // background (alpha 255) always yields 255.
        int i3 = 255 - (((255 - alpha2) * (255 - alpha)) / 255);
        return Color.argb(i3, compositeComponent(Color.red(foreground), alpha2, Color.red(background), alpha, i3), compositeComponent(Color.green(foreground), alpha2, Color.green(background), alpha, i3), compositeComponent(Color.blue(foreground), alpha2, Color.blue(background), alpha, i3));
    }

    public static int compositeComponent(int fgC, int fgA, int bgC, int bgA, int a) {
        // When both colors are fully transparent the combined alpha is 0; returning 0 avoids
        // dividing by zero.
        if (a == 0) {
            return 0;
        }
        // Integer math truncates. Example: red 255 at alpha 128 over opaque red 0 gives (127·0 +
        // 255·255·128)/(255·255) = 128.
        return (((255 - fgA) * (bgC * bgA)) + ((fgC * 255) * fgA)) / (a * 255);
    }

    public static int setAlphaComponent(int color, int alpha) {
        if (alpha >= 0 && alpha <= 255) {
            // Keeps the low 24 color bits and puts the new alpha in the top byte.
            return (color & 16777215) | (alpha << 24);
        }
        Preconditions2.throwIllegalArgument("alpha must be between 0 and 255.");
        return 0;
    }
}
