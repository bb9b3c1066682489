package unnamed;

/**
 * Loads a channel's stored history on a worker thread when its chat opens: mode 0 the unread
 * counts, mode 1 (startWorker) the last chat and PTT messages shown in the lists.
 */
public final class ChatSyncTask implements Runnable {
    public final int mode;
    public final ProPttChannelController controller;

    public ChatSyncTask(int mode, ProPttChannelController controller) {
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (mode == 0) {
            controller.loadChatUnreadCount();
            controller.loadPttUnreadCount();
        } else {
            controller.loadLastChatMessage();
            controller.loadLastPttMessage();
        }
    }
}
