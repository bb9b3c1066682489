/*
 * Runnable that performs one of several UI refreshes on an OrganizeActivity, chosen by the kind
 * fixed at construction. Most kinds call a single update method on the activity or its adapter.
 * Kind 9 instead works out the enabled state of the video, chat and setup buttons from
 * RootActivity.appState.connected and the menu flag strings in RootActivity.appContextHolder.
 * Those shared fields are read when run executes, so the buttons reflect their values at that
 * moment, not when the task was created.
 */
package unnamed;

import com.lorletra.proptt.embedded.ui.OrganizeActivity;
import com.lorletra.proptt.ui.RootActivity;

public final class OrganizeTask implements Runnable {

    /**
     * Several kinds share an action: 1 and 2 refresh video sharing; 3 to 8, 10 and 11 refresh the
     * chat badge; 12, 14 and any unlisted value refresh the adapter's visible nodes.
     */
    public final int kind;

    public final OrganizeActivity activity;

    public OrganizeTask(OrganizeActivity organizeActivity, int kind) {
        this.kind = kind;
        this.activity = organizeActivity;
    }

    @Override
    public final void run() {
        int i = this.kind;
        OrganizeActivity organizeActivity = this.activity;
        switch (i) {
            case 0: {
                int state = OrganizeActivity.DEFAULT_STATE;
                // Kind 0 alone refreshes the PTT badge.
                organizeActivity.updatePttBadge();
                return;
            }
            case 1: {
                int state = OrganizeActivity.DEFAULT_STATE;
                organizeActivity.updateVideoShareState();
                return;
            }
            case 2: {
                int state = OrganizeActivity.DEFAULT_STATE;
                organizeActivity.updateVideoShareState();
                return;
            }
            case 3: {
                int state = OrganizeActivity.DEFAULT_STATE;
                organizeActivity.updateChatBadge();
                return;
            }
            case 4: {
                int state = OrganizeActivity.DEFAULT_STATE;
                organizeActivity.updateChatBadge();
                return;
            }
            case 5: {
                int state = OrganizeActivity.DEFAULT_STATE;
                organizeActivity.updateChatBadge();
                return;
            }
            case 6: {
                int state = OrganizeActivity.DEFAULT_STATE;
                organizeActivity.updateChatBadge();
                return;
            }
            case 7: {
                int state = OrganizeActivity.DEFAULT_STATE;
                organizeActivity.updateChatBadge();
                return;
            }
            case 8: {
                int state = OrganizeActivity.DEFAULT_STATE;
                organizeActivity.updateChatBadge();
                return;
            }
            case 9: {
                int state = OrganizeActivity.DEFAULT_STATE;
                // The video button is enabled only while connected and videoMenuFlag is not
                // "0". When connected and videoMenuFlag is "0", the button keeps its
                // current state.
                if (RootActivity.appState.connected) {
                    String videoFlag = RootActivity.appContextHolder.videoMenuFlag;
                    if (videoFlag == null || !videoFlag.equals("0")) {
                        organizeActivity.sendVideoButton.setEnabled(true);
                    }
                } else {
                    organizeActivity.sendVideoButton.setEnabled(false);
                }

                // The chat button is disabled only when chatMenuFlag is exactly "0"; a null flag
                // or any other value enables it.
                String chatFlag = RootActivity.appContextHolder.chatMenuFlag;
                if (chatFlag != null && chatFlag.equals("0")) {
                    organizeActivity.chatButton.setEnabled(false);
                } else {
                    organizeActivity.chatButton.setEnabled(true);
                }
                String setupFlag = RootActivity.appContextHolder.setupMenuFlag;
                // A null setupMenuFlag enables the setup button. Only "2" or "3" disable it: for
                // "3", the first equals fails, the second check re-reads the field, matches, and
                // the button is disabled.
                if (setupFlag != null && (setupFlag.equals("2") || RootActivity.appContextHolder.setupMenuFlag.equals("3"))) {
                    organizeActivity.setupButton.setEnabled(false);
                    return;
                } else {
                    organizeActivity.setupButton.setEnabled(true);
                    return;
                }
            }
            case 10: {
                int state = OrganizeActivity.DEFAULT_STATE;
                organizeActivity.updateChatBadge();

                return;
            }
            case 11: {
                int state = OrganizeActivity.DEFAULT_STATE;
                organizeActivity.updateChatBadge();

                return;
            }
            case 12:
                organizeActivity.adapter.updateVisibleNodes();
                return;
            case 13:
                // Kind 13 closes the activity's open dialogs before refreshing the nodes; apart
                // from that it matches kinds 12 and 14.
                organizeActivity.dismissAllDialogs();

                organizeActivity.adapter.updateVisibleNodes();
                return;
            case 14:
                organizeActivity.adapter.updateVisibleNodes();
                return;
            // Unrecognised kinds fall back to the node refresh and do not fail.
            default:
                organizeActivity.adapter.updateVisibleNodes();
                return;
        }
    }
}
