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

/**
 * One adapter for many callback interfaces: kind selects the behaviour and value holds the wrapped
 * object. Each method casts value to the type it needs, so calling a method meant for another kind
 * fails with ClassCastException.
 */
class Holder : onVideoChannelMemberLeft, Flow, ResultSupplier, ValueConverter, CodecEventListener, Lifecycle2, Callback, ChannelListener {
    val kind: Int
    var value: Any? = null

    companion object {
        var instance: Holder? = null

        /**
         * Created on the first call with kind 5 and no wrapped value. Later calls return that same
         * instance.
         */
        fun getInstance(): Holder {
            var i2= instance

            if(i2 == null){
                i2 = Holder(5, false)
                i2.value = null
                instance = i2
            }

            return i2
        }
    }

    constructor(i: Int, z: Boolean) {
        this.kind = i
    }

    constructor(text: EditText) {
        this.kind = 2
        this.value = ChannelCreateCallback(text, 19)
    }

    constructor(view: TextView) {
        this.kind = 3
        this.value = TextViewHolder(view)
    }

    constructor(handler: Handler) {
        this.kind = 4
        this.value = Executor2(handler, 1)
    }

    constructor(context: Context) {
        this.kind = 12
        this.value = OverScroller(context)
    }

    constructor(uri: Uri?, description: ClipDescription?, uri1: Uri?) {
        this.kind = 13
        // Both branches wrap the same three arguments. API 25 and above get BlurApi, and older
        // releases get PlaybackController.
        if (Build.VERSION.SDK_INT >= 25) {
            this.value = BlurApi(uri, description, uri1)
        } else {
            this.value = PlaybackController(uri, description, uri1, 13)
        }
    }

    constructor(m: ValueFactory) {
        this.kind = 14
        this.value = ViewUtils.createState(m)
    }

    /**
     * Kind 15 gets an access-ordered LinkedHashMap (the true flag), so iteration runs from least
     * to most recently accessed. Every other kind gets a HashSet.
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

    override fun closeDrawer(view: View): Boolean {
        val b = this.value as DrawerLayout
        if (!DrawerLayout.i(view) || b.f(view) == 2) {
            return false
        }
        b.b(view)
        return true
    }

    override fun apply(): Session {
        return this.value as Session
    }

    override fun onStart() {
    }

    /**
     * Player callbacks are posted to the UI thread. The runnable codes are 0 for a ready frame, 1
     * for completion and 2 for stop.
     */
    override fun onFrameReady(ax: PttPlayer) {
        (this.value as MainActivity).runOnUiThread(PlayerEventRunnable(this, 0))
    }

    override suspend fun collect(d: FlowCollector<Any?>) {
        // Kind 9 replays a stored ArrayList in order. Any other kind forwards a wrapped Flow
        // through CollectorAdapter.
        when(kind){
            9 ->{
                for(obj in value as ArrayList<*>) {
                    d.emit(obj)
                }
            }
            else ->{
                (value as Flow).collect(CollectorAdapter(d, 0))
            }
        }
    }

    override fun onPause() {
    }

    override fun convert(b: MapGetterBase): Any? {
        return (this.value as MutableState).value
    }

    override fun onResume() {
    }

    override fun onFrameReadyAt(ax: PttPlayer, i: Int) {
    }

    override fun onStopped() {
        (this.value as MainActivity).runOnUiThread(PlayerEventRunnable(this, 2))
    }

    override fun onCompleted() {
        (this.value as MainActivity).runOnUiThread(PlayerEventRunnable(this, 1))
    }

    fun enqueueResponse(bf: NetworkRequest2, pf: Response, v: ActivityHolder) {
        // The delivered flag is written under the request's lock before the response goes to the
        // executor. Code that reads it under the same lock sees it set before delivery runs.
        synchronized(bf.lock) {
            bf.responseDelivered = true
        }
        bf.addMarker("post-response")
        (this.value as Executor2).execute(TaskRunnable3(bf, pf, v, 1, false))
    }

    @Throws(RemoteException::class)
    fun sendChildren(s: String?, list: List<*>?, bundle: Bundle?) {
        // Notify-children options are always null. The list is copied only when it is not already
        // an ArrayList, which putParcelableArrayList requires. A null list leaves the item-list
        // key out.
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
        val obtain = Message.obtain()
        obtain.what = what
        // Every message carries arg1 = 2 with the bundle as its data.
        obtain.arg1 = 2
        obtain.data = bundle
        (this.value as Messenger).send(obtain)
    }

    fun sendResult(o: Any?) {
        // Each Parcel is rewound to position 0 before unmarshalling and recycled afterwards, so
        // callers must not reuse it. Anything that is neither a List nor a Parcel, including null,
        // sends a null result.
        val b = this.value as MediaBrowserService.Result<*>
        if (o is List<*>) {
            val list = o
            val list2 = ArrayList<Any?>(list.size)
            for (parcel in list as List<Parcel>) {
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
        // Both branches mark channel i checked and current, set its key, refresh it, publish
        // change code 3 and then open MainActivity. The second branch skips the launch when the
        // session context already is MainActivity.
        when(kind){
            28 ->{
                (value as ChannelActionClickListener)
                    .let {clickListener ->
                        clickListener.controller.manager.channels[i]
                            .let { channel ->
                                channel as Channel
                                channel.setChecked(true)
                                clickListener.controller.manager.setCurrentChannel(channel)
                                channel.selected = true
                                channel.setKey(clickListener.item.key)
                                channel.refresh()
                                clickListener.controller.manager.notifyChange(3, channel)

                                clickListener.controller.activity.startActivity(Intent(clickListener.controller.activity, MainActivity::class.java))
                            }
                    }
            }
            else ->{
                (value as ChatClickListener)
                    .let { clickListener ->
                        (clickListener.owner as ChannelSession)
                            .let { session ->
                                session.manager.channels[i]
                                    .let { channel ->
                                        channel as Channel
                                        channel.setChecked(true)
                                        session.manager.setCurrentChannel(channel)
                                        channel.selected = true
                                        channel.setKey(clickListener.data as String)
                                        channel.refresh()
                                        session.manager.notifyChange(3, channel)

                                        if (session.context !is MainActivity) {
                                            session.context.startActivity(Intent(session.context, MainActivity::class.java))
                                        }
                                    }
                            }
                    }
            }
        }
    }
}
