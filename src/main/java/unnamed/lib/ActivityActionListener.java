package unnamed.lib;

import unnamed.*;

/**
 * The library branches that R8 merged into unnamed.ActivityActionListener (action 2: an action
 * mode's close click; action 5: a click handed on as a handler message), split off unchanged from
 * the first commit's file: their classes are library internals with no public counterpart and
 * nothing in the app builds these actions, so they stay out of the build (README). The app actions
 * are in unnamed.ActivityActionListener.
 */
final class ActivityActionListener {
    int action;
    Object target;

    void onClick() {
        int i = this.action;
        Object obj = this.target;
        switch (i) {
            case 2:
                ((ActionModeHandle) obj).dismiss();
                return;
            case 5:
                ChannelMessenger messenger = (ChannelMessenger) obj;
                // Sends message code 1 with the item as its payload to the messenger's handler,
                // which decides what the click does.
                messenger.handler.obtainMessage(1, messenger.item).sendToTarget();
                return;
        }
    }
}
