/*
 * Unchecked Android runtime exception that carries only a message.
 */
package unnamed;

import android.util.AndroidRuntimeException;

public final class StateException extends AndroidRuntimeException {
  public StateException(String msg) {
    super(msg);
  }
}
