/*
 * Timer task with an empty run, whose constructor ignores the controller it is given.
 */
package unnamed;

import java.util.TimerTask;

public final class IdleTimerTask extends TimerTask {
    @Override
    public final void run() {
    }

    public IdleTimerTask(ProPttChannelController controller) {
    }
}
