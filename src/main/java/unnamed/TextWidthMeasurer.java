/*
 * Measures the pixel width needed for the widest formatted label among the formatter's values.
 * Each value is formatted with digit grouping and no decimals. The label with the most characters
 * is measured with the paint at textSize, and padding is added on both sides.
 */
package unnamed;

import android.graphics.Paint;
import android.util.DisplayMetrics;

import java.text.DecimalFormat;

public final class TextWidthMeasurer extends ChartFormatter {
   public TextWidthMeasurer(int position) {
      this.offset = 0.0F;
   }

   public final float measureLongestLine(Paint paint) {
      paint.setTextSize(this.textSize);
      String longest = "";

      String label;
      for(int index = 0; index < this.values.length; ++index) {
         float[] values = this.values;
         if (index >= 0 && index < values.length) {
            NumberLabelFormatter formatter = this.formatter;
            // A cached formatter is reused only while it has 0 digits; otherwise a new one
            // replaces this.formatter.
            if (formatter == null || formatter.digits != 0) {
               formatter = new NumberLabelFormatter();
               formatter.digits = 0;
               StringBuffer buffer = new StringBuffer();

               // no decimal digits are requested, so this loop adds nothing
               for (int digit = 0; digit < 0; ++digit) {
                  if (digit == 0) {
                     buffer.append(".");
                  }

                  buffer.append("0");
               }

               // The pattern gives grouping and no fraction, so for example 1234.0 becomes
               // "1,234".
               formatter.format = new DecimalFormat("###,###,###,##0" + buffer.toString());
               this.formatter = formatter;
            }

            label = formatter.format.format(values[index]);
         } else {
            label = "";
         }

         if (label != null) {
            int longestLength = longest.length();
            int labelLength = label.length();
            // Only a strictly longer label wins, so the first of several equal-length labels is
            // kept; length counts characters, not pixels.
            if (longestLength < labelLength) {
               longest = label;
            }
         }
      }

      DisplayMetrics metrics = DisplayMetricsHolder.metrics;
      // The int cast drops fractions. Example: for labels "12" and "1,234", "1,234" is picked; if
      // it measures 30.7 px and padding is 4, the result is 30 + 8 = 38.
      float width = (int)paint.measureText(longest);
      // Only the lower clamp at 0 can change the result.
      return Math.max(0.0F, Math.min(width + this.padding * 2.0F, Float.POSITIVE_INFINITY));
   }
}
