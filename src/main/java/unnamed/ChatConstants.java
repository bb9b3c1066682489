/*
 * Holds two shared ConsoleLogger instances as public constants, built with the arguments 1 and 0.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public abstract class ChatConstants {
  public static final ConsoleLogger FIRST_POOL = new ConsoleLogger(1);
  public static final ConsoleLogger SECOND_POOL = new ConsoleLogger(0);

  static {
    new ArrayList<>();
    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
  }
}
