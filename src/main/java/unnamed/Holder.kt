/*
 * Wraps one value whose type depends on how the Holder was built and on its kind code: an
 * OverScroller, an access-ordered map or a set, a MainActivity, a Messenger, a MediaBrowserService
 * result, or a click listener. Every method casts value to the type it expects, so a method must
 * only be called on a Holder that holds that type. Player callbacks post a UiActionRunnable to the
 * activity's UI thread. sendChildren packs a bundle and passes it to sendMessage, and
 * onChannelCreated chooses its branch by whether kind is 28.
 */
package unnamed

import android.content.ClipDescription
import android.content.Context
import android.content.Intent
import android.media.browse.MediaBrowser
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Messenger
import android.os.Parcel
import android.os.Parcelable
import android.os.RemoteException
import android.service.media.MediaBrowserService
import android.view.View
import android.widget.EditText
import android.widget.OverScroller
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.lorletra.proptt.embedded.ui.MainActivity
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashMap

class Holder : CodecEventListener, ChannelListener {
    val kind: Int
    /**
     * A mismatched type here surfaces as a ClassCastException in whichever method casts it.
     */
    @JvmField var value: Any? = null

    companion object {
        @JvmField var instance: Holder? = null

        /**
         * The first call creates a kind-5 Holder with a null value; later calls return that object
         * unless someone reassigns the public instance field.
         */
        @JvmStatic fun getInstance(): Holder {
            var i2= instance

            if(i2 == null){
                i2 = Holder(5, false)
                i2.value = null
                instance = i2
            }

            return i2
        }
    }

    /**
     * The Boolean is accepted but not stored; only kind is set, and value stays null.
     */
    constructor(i: Int, z: Boolean) {
        this.kind = i
    }

    constructor(context: Context) {
        this.kind = 12
        this.value = OverScroller(context)
    }

    /**
     * Kind 15 gets a LinkedHashMap in access order (third argument true), so each get moves its
     * entry to the end and the first entry is the least recently used one; every other kind gets a
     * HashSet.
     */
    constructor(i: Int) {
        this.kind = i
        this.value =
            if (i == 15) {
                LinkedHashMap<Any?, Any?>(0, 0.75f, true)
            } else {
                HashSet<Any?>()
            }
    }

    constructor(o: Any?, i: Int){
        this.kind = i
        this.value = o
    }

    /**
     * Left empty, like onStop2, onFlush and onFrameReadyAt; only onFrameReady, onReset and
     * onRelease do any work.
     */
    override fun onStart2() {
    }

    /**
     * Player callbacks are posted to the UI thread: a record started, completed or stopped (playing
     * marks it read), so the main screen refreshes its PTT badge.
     */
    override fun onFrameReady(ax: PttPlayer) {
        (this.value as MainActivity).runOnUiThread(UiActionRunnable(this.value as MainActivity, 10))
    }

    override fun onStop2() {
    }

    override fun onFlush() {
    }

    override fun onFrameReadyAt(ax: PttPlayer, i: Int) {
    }

    /**
     * Posts the same kind of runnable as onFrameReady, with a new instance on each call.
     */
    override fun onReset() {
        (this.value as MainActivity).runOnUiThread(UiActionRunnable(this.value as MainActivity, 10))
    }

    override fun onRelease() {
        (this.value as MainActivity).runOnUiThread(UiActionRunnable(this.value as MainActivity, 10))
    }

    /**
     * Puts the item id and options into a bundle, always adds the changed-options entry as null,
     * and sends it as message 3. An ArrayList is passed as is, any other list is copied first, and
     * a null list leaves the item-list key out.
     */
    @Throws(RemoteException::class)
    fun sendChildren(s: String?, list: List<*>?, bundle: Bundle?) {
        val bundle2 = Bundle()
        bundle2.putString("data_media_item_id", s)
        bundle2.putBundle("data_options", bundle)
        bundle2.putBundle("data_notify_children_changed_options", null)
        if (list != null) {
            bundle2.putParcelableArrayList(
                "data_media_item_list",
                (if (list is ArrayList<*>) {
                    list
                }
                else {
                    ArrayList(list)
                }) as ArrayList<Parcelable>
            )
        }
        sendMessage(3, bundle2)
    }

    @Throws(RemoteException::class)
    fun sendMessage(what: Int, bundle: Bundle?) {
        // Message.obtain reuses a pooled message. The caller sets what, and arg1 is always 2. If
        // the receiving handler no longer exists, Messenger.send throws RemoteException.
        val obtain = Message.obtain()
        obtain.what = what
        obtain.arg1 = 2
        obtain.data = bundle
        (this.value as Messenger).send(obtain)
    }

    /**
     * A list is treated as Parcels, each turned into a MediaBrowser.MediaItem. A single Parcel is
     * sent as one item. Anything else, including null, sends a null result.
     */
    fun sendResult(o: Any?) {
        val b = this.value as MediaBrowserService.Result<*>
        if (o is List<*>) {
            val list = o
            val list2 = ArrayList<Any?>(list.size)
            for (parcel in list as List<Parcel>) {
                // createFromParcel reads from the current position, so each parcel is rewound
                // first; recycling it afterwards returns it to the pool, so it must not be used
                // again.
                parcel.setDataPosition(0)
                list2.add(MediaBrowser.MediaItem.CREATOR.createFromParcel(parcel))
                parcel.recycle()
            }
            (b as MediaBrowserService.Result<Any?>).sendResult(list2)
            return
        }
        if (o is Parcel) {
            (o as Parcel).setDataPosition(0)
            (b as MediaBrowserService.Result<Any?>).sendResult(MediaBrowser.MediaItem.CREATOR.createFromParcel(o as Parcel))
            (o as Parcel).recycle()
            return
        }
        (b as MediaBrowserService.Result<Any?>).sendResult(null)
    }

    override fun onChannelCreated(i: Int) {
        // Both branches make the new one-to-one channel i the foreground channel in slot 3, invite
        // the user it was made for, join it and open MainActivity (the phone home, for the tree of
        // the phone's drawer). The second branch skips the launch when the list's context already
        // is MainActivity.
        when(kind){
            // For kind 28, value must be a ChannelActionClickListener. If the lookup for i is
            // null, ?.let skips every step, so no channel state changes and no activity starts.
            28 ->{
                (value as ChannelActionClickListener)
                    .let {clickListener ->
                        val repository = clickListener.parent.repository
                        (repository.oneToOneChannels[i] as ProPttChannelController?)
                            ?.let { channel ->
                                channel.setForeground(true)
                                repository.setForegroundChannel(channel)
                                channel.lockHeld = true
                                repository.putChannel(3, channel)
                                channel.inviteUser(clickListener.entry.title)
                                channel.join()

                                val context = clickListener.parent.context
                                // From a HomeActivity context, HomeActivity is started again with
                                // i under "ChangeChannelID"; from any other context, MainActivity
                                // opens with no extra.
                                context.startActivity(if (context is HomeActivity) Intent(context, HomeActivity::class.java).putExtra("ChangeChannelID", i)
                                    else Intent(context, MainActivity::class.java))
                            }
                    }
            }
            else ->{
                (value as ChatClickListener)
                    .let { clickListener ->
                        (clickListener.holder as PttHistoryAdapter)
                            .let { adapter ->
                                (adapter.appState.oneToOneChannels[i] as ProPttChannelController?)
                                    ?.let { channel ->
                                        channel.setForeground(true)
                                        adapter.appState.setForegroundChannel(channel)
                                        channel.lockHeld = true
                                        adapter.appState.putChannel(3, channel)
                                        // Here the invited user comes from the listener's data,
                                        // which must be a String; in the kind-28 branch it is the
                                        // entry title.
                                        channel.inviteUser(clickListener.data as String)
                                        channel.join()

                                        if (adapter.context !is MainActivity) {
                                            adapter.context.startActivity(Intent(adapter.context, MainActivity::class.java))
                                        }
                                    }
                            }
                    }
            }
        }
    }
}
