/*
 * Handler for messages whose obj is an Intent carrying a response for a MessengerRegistrar. Before
 * passing the Intent to the registrar's onResponse, it copies any "google.messenger" extra into
 * the registrar. A MessengerCompat extra is stored as compatMessenger, and a platform Messenger as
 * messenger. Null messages are ignored, and messages with any other payload are dropped with a
 * warning log.
 */
package unnamed;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.util.Log;

import com.google.android.gms.iid.MessengerCompat;

public final class MessengerHandler extends LooperHandler {
    public final MessengerRegistrar registrar;

    public MessengerHandler(MessengerRegistrar registrar, Looper looper) {
        super(looper);
        this.registrar = registrar;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message == null) {
            return;
        }
        Object obj = message.obj;
        if (obj instanceof Intent) {
            Intent intent = (Intent) obj;
            // Extras must be unparcelled with MessengerCompat's class loader, or a MessengerCompat
            // extra could not be read back.
            intent.setExtrasClassLoader(MessengerCompat.class.getClassLoader());
            boolean hasMessenger = intent.hasExtra("google.messenger");
            MessengerRegistrar registrar = this.registrar;
            if (hasMessenger) {
                Parcelable parcelable = intent.getParcelableExtra("google.messenger");
                // Either kind replaces the stored value; an extra of any other type leaves both
                // fields as they were.
                if (parcelable instanceof MessengerCompat) {
                    registrar.compatMessenger = (MessengerCompat) parcelable;
                }

                if (parcelable instanceof Messenger) {
                    registrar.messenger = (Messenger) parcelable;
                }
            }
            // Called for every Intent, with or without a messenger extra.
            registrar.onResponse((Intent) message.obj);
            return;
        }
        Log.w("InstanceID", "Dropping invalid message");
    }

}
