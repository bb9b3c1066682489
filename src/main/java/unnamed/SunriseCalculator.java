package unnamed;

import static java.lang.Math.PI;
import static java.lang.Math.asin;
import static java.lang.Math.cos;
import static java.lang.Math.sin;

public final class SunriseCalculator
{
    public static SunriseCalculator instance;
    public int daylightState;
    public long sunrise;
    public long sunset;

    /**
     * Latitude and longitude are in degrees. Time and results are epoch milliseconds.
     * daylightState is 0 between sunrise and sunset, otherwise 1.
     */
    public final void calculate(double latitude, double longitude, long time)
    {
        // Constants for the epoch 01/01/2000 12:00
        long ZERO = 946728000000L;

        // Number of days elapsed since epoch
        float n = (time - ZERO) / (1000.0f * 60 * 60 * 24);

        // Mean anomaly of the sun
        float m = (0.01720197f * n) + 6.24006f;

        // Approximate ecliptic longitude of the sun
        double lambda = m + (0.03341960161924362d * sin(m)) + (0.00034906598739326d * sin(2.0f * m)) + (5.236000106378924e-06d * sin(3.0f * m)) + 1.796593063d + PI;

        // Approximate transit of the sun
        double jTransit = Math.round(n - 0.000900f - (-longitude / 360.0d)) + 0.000900f + (-longitude / 360.0d);

        // Approximate transit correction due to eq. of time
        jTransit = jTransit + (0.00530d * sin(m)) + (-0.00690d * sin(2 * lambda));

        // Calculate the sin of declination
        double sinD = (sin(0.4092797040939331d) * sin(lambda));

        // Calculate the declination angle
        double d = asin(sinD);

        // Calculate the hour angle
        double rad = 0.01745329238474369d;
        double cosH = (sin(-0.10471975803375244d) - sin(latitude * rad) * sin(d)) / (cos(latitude * rad) * cos(d));

        // Check if the hour angle for sunrise exists
        if (cosH >= 1.0d)
        {
            this.daylightState = 1;
            this.sunset = -1L;
            this.sunrise = -1L;
            return;
        }

        // Check if the hour angle for sunset exists
        if (cosH <= -1.0d)
        {
            this.daylightState = 0;
            this.sunset = -1L;
            this.sunrise = -1L;
            return;
        }

        // Calculate the hour angle value
        double hourAngle = (float) (Math.acos(cosH) / (2 * PI));

        // Calculate the UNIX timestamp of the sunrise approximation
        this.sunrise = Math.round((jTransit - hourAngle) * 8.64E7D) + ZERO;

        // Calculate the UNIX timestamp of the sunset approximation
        this.sunset = Math.round((jTransit + hourAngle) * 8.64E7D) + ZERO;

        // Check if the current time is between sunrise and sunset
        this.daylightState = (this.sunrise < time && this.sunset > time) ? 0 : 1;
    }
}
