/*
 * Shows the owner activity's disable fragment when the app has not started and the startup
 * settings or context readiness call for it. The check depends on kind.
 */
package unnamed;

import com.lorletra.proptt.ui.RootActivity;

public final class StartupCheckTask implements Runnable {
    public final int kind;
    public final EmBaseActivity owner;

    public StartupCheckTask(EmBaseActivity emBaseActivity, int kind) {
        this.kind = kind;
        this.owner = emBaseActivity;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        EmBaseActivity emBaseActivity = this.owner;

        // For kind 0 and not started, the fragment is shown when showSetting is "true", when
        // showAgain is "false", or when the context holder is not ready. A null value counts as no
        // match. Other kinds show it only when the app has not started and the holder is not
        // ready.
        if (kind == 0) {
            if (!RootActivity.appState.started) {
                SettingsState licenseEntity = RootActivity.appConfig;
                if (licenseEntity.showSetting == null || !licenseEntity.showSetting.equals("true")) {
                    SettingsState config = RootActivity.appConfig;
                    if (config.showAgain == null || !config.showAgain.equals("false")) {
                        if(!(RootActivity.appContextHolder.ready)){
                            emBaseActivity.showDisableFragment();
                        }
                    } else {
                        emBaseActivity.showDisableFragment();
                    }
                } else {
                    emBaseActivity.showDisableFragment();
                }
            }
        } else {
            if (!RootActivity.appState.started && !(RootActivity.appContextHolder.ready)) {
                emBaseActivity.showDisableFragment();
            }
        }
    }
}
