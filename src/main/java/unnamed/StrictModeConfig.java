/*
 * Wraps VmPolicy.Builder.permitUnsafeIntentLaunch and returns the builder it yields, so calls can
 * chain.
 */
package unnamed;

import android.os.StrictMode;

public abstract class StrictModeConfig {
  public static StrictMode.VmPolicy.Builder allowUnsafeIntentLaunch(StrictMode.VmPolicy.Builder builder) {
    return builder.permitUnsafeIntentLaunch();
  }
}
