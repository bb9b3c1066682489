/*
 * Starts an activity from an intent with an int request code, so that a result can come back.
 */
package unnamed;

import android.content.Intent;

public interface IntentStarter
{
    void startForResult(Intent intent, int i);
}
