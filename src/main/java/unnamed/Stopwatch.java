/*
 * Measures the time since start() with System.nanoTime and shows it in the largest unit that holds
 * at least one whole unit, to four significant digits.
 */
package unnamed;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class Stopwatch {
   public long startNanos;
   public boolean running;

   public final void start() {
      // start is guarded by a check that requires running to be false.
      CommonUtils.checkStateMessage("This stopwatch is already running.", this.running ^ true);
      this.running = true;
      this.startNanos = System.nanoTime();
   }

   public final String toString() {
      long elapsed;
      if (this.running) {
         elapsed = System.nanoTime() - this.startNanos;
      } else {
         // A stopwatch that was never started reports zero, printed as "0.000 ns".
         elapsed = 0L;
      }

      TimeUnit unit;
      if (elapsed / 86400000000000L > 0L) {
         unit = TimeUnit.DAYS;
      } else if (elapsed / 3600000000000L > 0L) {
         unit = TimeUnit.HOURS;
      } else if (elapsed / 60000000000L > 0L) {
         unit = TimeUnit.MINUTES;
      } else if (elapsed / 1000000000L > 0L) {
         unit = TimeUnit.SECONDS;
      } else if (elapsed / 1000000L > 0L) {
         unit = TimeUnit.MILLISECONDS;
      } else if (elapsed / 1000L > 0L) {
         unit = TimeUnit.MICROSECONDS;
      } else {
         unit = TimeUnit.NANOSECONDS;
      }

      // Example: 90 s is 90,000,000,000 ns, and minutes is the first unit to give a quotient above
      // 0. So value is 90e9 / 60e9 = 1.5 and the result is "1.500 min".
      double value = (double) elapsed / TimeUnit.NANOSECONDS.convert(1L, unit);
      // Locale.ROOT keeps '.' as the decimal mark whatever the device locale.
      StringBuilder builder = new StringBuilder(String.format(Locale.ROOT, "%.4g", value));
      builder.append(" ");

      switch (unit) {
      case DAYS:
         builder.append("d");
         return builder.toString();
      case HOURS:
         builder.append("h");
         return builder.toString();
      case MINUTES:
         builder.append("min");
         return builder.toString();
      case MICROSECONDS:
         builder.append("μs");
         return builder.toString();
      case MILLISECONDS:
         builder.append("ms");
         return builder.toString();
      case SECONDS:
         builder.append("s");
         return builder.toString();
      case NANOSECONDS:
         builder.append("ns");
         return builder.toString();
      default:
         Preconditions2.throwAssertionError();
         return null;
      }
   }
}
