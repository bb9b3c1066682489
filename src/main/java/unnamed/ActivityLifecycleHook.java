/*
 * Passes every activity to LifecycleHelper.register as soon as its create callback fires.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

public final class ActivityLifecycleHook extends LifecycleCallbacksBase {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LifecycleHelper.register(activity);
    }

}
