/*
 * Clickable span that, on tap, shows a confirm dialog with the updater's message and the channel's
 * recording path, but only when a channel is set and that path is not empty.
 */
package unnamed;

import android.text.style.ClickableSpan;
import android.view.View;

public final class UserClickableSpan extends ClickableSpan {
    public final MessageUpdater holder;

    public UserClickableSpan(MessageUpdater messageUpdater) {
        super();
        this.holder = messageUpdater;
    }

    @Override
    public final void onClick(View view) {
        MessageUpdater adapter = this.holder;
        ProPttChannelController channel = adapter.item;

        if (channel != null) {
            if (channel.recordingPath.length() > 0) {
                adapter.activity.showConfirmDialog(adapter.message, channel.recordingPath);
            }
        }
    }
}
