/*
 * Helpers for Web Mercator map math: longitudes and latitudes become fractions 0..1 of the world
 * width and height, alongside flooring, clamping and rectangle scaling.
 */
package unnamed;

import android.graphics.Rect;

public abstract class TileMath {
    public static int tileSize = 256;
    public static int maxZoomLevel = 29;

    public static long floorWrapped(double value, double max, boolean wrap) {
        long v = (long) value;
        // Casting truncates toward zero, so negatives are stepped down: -2.5 casts to -2, which
        // exceeds -2.5, giving -3.
        if (!(v <= value)) {
            v--;
        }

        // With wrap, results end up in 0..floor(max - 1): max 256 and value 300.2 give 255, and
        // any value below 1 gives 0.
        if (wrap) {
            if (v <= 0) return 0;

            long maxLong = (long)(max - 1);
            if (!(maxLong <= (max - 1))) {
                maxLong--;
            }

            if (v >= max) {
                v = maxLong;
            }
        }
        return v;
    }

    public static double wrapLongitude(double lon) {
        double normalizedLon = lon;
        while (normalizedLon < -180) normalizedLon += 360;
        while (normalizedLon > 180) normalizedLon -= 360;
        return clamp(normalizedLon, -180, 180);
    }

    public static Rect toScaledRect(RectL rect, double scale, Rect out) {
        Rect r = out == null ? new Rect() : out;

        r.left = MathUtils.toInt(rect.left / scale);
        r.top = MathUtils.toInt(rect.top / scale);
        r.right = MathUtils.toInt(rect.right / scale);
        r.bottom = MathUtils.toInt(rect.bottom / scale);
        return r;
    }

    public static double clamp(double value, double min, double max) {
        return Math.min(Math.max(value, min), max);
    }

    public static double lonToX(double lon, boolean doClamp) {
        double cL = doClamp ? clamp(lon, -180, 180) : lon;
        // Maps -180..180 linearly to 0..1, e.g. 0 to 0.5 and 90 to 0.75.
        double x = ((cL - -180) / (180 - -180));
        return doClamp ? clamp(x, 0, 1) : x;
    }

    public static double latToY(double lat, boolean doClamp) {
        // Clamping keeps the sine below 1 so the log stays finite; latitude 0 maps to y 0.5, and
        // north lies toward 0.
        double cl = doClamp ? clamp(lat, -85.05112877980658, 85.05112877980658) : lat;
        double s = Math.sin(cl * Math.PI / 180);
        double y = 0.5 - Math.log((1 + s) / (1 - s)) / (Math.PI * 4);
        return doClamp ? clamp(y, 0, 1) : y;
    }

    public static int clampToInt(long value) {
        return (int) Math.min(Math.max(value, Integer.MIN_VALUE), Integer.MAX_VALUE);
    }
}
