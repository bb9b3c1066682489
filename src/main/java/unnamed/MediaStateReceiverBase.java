/*
 * Base for receiver classes that also listen for external storage being mounted or unmounted,
 * through a receiver registered on the host's context in the constructor. destroy unregisters that
 * receiver, cancels pending work and shuts down the executor; subclasses can override the two
 * empty media hooks.
 */
package unnamed;

import android.content.IntentFilter;

public abstract class MediaStateReceiverBase extends ReceiverBase
{
    public final EmojiCompatBootstrap host;
    public PhoneStateReceiver mediaReceiver;

    public MediaStateReceiverBase(EmojiCompatBootstrap host, int id)
    {
        super(id);
        this.host = host;

        this.mediaReceiver = new PhoneStateReceiver(this, 8);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.MEDIA_MOUNTED");
        filter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        // The media broadcasts carry a file data URI, and a filter without a data scheme would not
        // match them.
        filter.addDataScheme("file");
        host.context.registerReceiver(mediaReceiver, filter);
    }

    @Override
    public void destroy()
    {
        if (this.mediaReceiver != null)
        {
            this.host.context.unregisterReceiver(this.mediaReceiver);
            // Nulling the field makes a second destroy skip unregisterReceiver.
            this.mediaReceiver = null;
        }
        cancelAll();
        executor.shutdown();
    }

    public void onMediaMounted()
    {
    }

    public void onMediaUnmounted()
    {
    }
}
