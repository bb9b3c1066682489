package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A channel controller's handler. Mode 15: the microphone was busy when a lock was asked for, so
 * the lock is tried again, with the channel and lock type the repository kept for it.
 */
public final class ChannelHandler extends Handler {
    public final ProPttChannelController controller;
    public final int mode;

    public ChannelHandler(ProPttChannelController controller, Looper looper, int mode) {
        super(looper);
        this.controller = controller;
        this.mode = mode;
    }

    @Override
    public final void handleMessage(Message message) {
        if (mode == 15) {
            PttRepository repository = controller.repository;
            ProPttChannelController channel = repository.pendingMicChannel;
            if (channel != null) {
                channel.tryLock(repository.micRequestType, false);
            }
        }
    }
}
