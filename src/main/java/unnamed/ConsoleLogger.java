/*
 * Writes log lines through android.util.Log at debug, info, warn and error levels, with exception
 * variants for warn and error. Messages pass through String.format only when arguments are given,
 * so a message containing "%" prints unchanged when called without arguments. Mode 0 drops debug
 * output; every other level logs the same way in both modes.
 */
package unnamed;

import android.util.Log;

public final class ConsoleLogger extends CommonUtils {
   /**
    * Only debug looks at the mode; every other method logs identically in both branches.
    */
   public final int mode;

   @Override
   public void debug(String tag, String message, Object... arguments) {
      switch(this.mode) {
         case 0:
            // Debug output is suppressed in mode 0
            break;
         default:
            // With arguments the message is a format string, e.g. debug("T", "%d items", 3) logs
            // "3 items"; too few arguments make String.format throw.
            Log.d(tag, arguments.length != 0 ? String.format(message, arguments) : message);
      }
   }

   @Override
   public void error(String tag, String message, Object... arguments) {
      switch(this.mode) {
         case 0:
            Log.e(tag, arguments.length != 0 ? String.format(message, arguments) : message);
            break;
         default:
            Log.e(tag, arguments.length != 0 ? String.format(message, arguments) : message);
      }
   }

   @Override
   public void errorWithException(Exception e, String tag, String message, Object... arguments) {
      switch(this.mode) {
         case 0:
            Log.e(tag, arguments.length != 0 ? String.format(message, arguments) : message, e);
            break;
         default:
            Log.e(tag, arguments.length != 0 ? String.format(message, arguments) : message, e);
      }
   }

   public ConsoleLogger(int mode) {
      this.mode = mode;
   }

   @Override
   public void info(String tag, String message, Object... arguments) {
      switch(this.mode) {
         case 0:
            Log.i(tag, arguments.length != 0 ? String.format(message, arguments) : message);
            break;
         default:
            Log.i(tag, arguments.length != 0 ? String.format(message, arguments) : message);
      }
   }

   private final void logVoid(String tag, String message, Object... arguments) {
   }

   @Override
   public void warn(String tag, String message, Object... arguments) {
      switch(this.mode) {
         case 0:
            Log.w(tag, arguments.length != 0 ? String.format(message, arguments) : message);
            break;
         default:
            Log.w(tag, arguments.length != 0 ? String.format(message, arguments) : message);
      }
   }

   @Override
   public void warnWithException(Exception e, String tag, String message, Object... arguments) {
      switch(this.mode) {
         case 0:
            Log.w(tag, arguments.length != 0 ? String.format(message, arguments) : message, e);
            break;
         default:
            Log.w(tag, arguments.length != 0 ? String.format(message, arguments) : message, e);
      }
   }
}
