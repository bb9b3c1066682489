/*
 * Click listener whose action is chosen by mode, which the constructor fixes, with the four
 * generic fields reused differently in each mode. Mode 0 finds a public method by name taking a
 * View on the view's context chain, caches it in host and owner, and invokes it on each click.
 * Mode 1 adds a buddy and disables its text view. Mode 2 and other values clear an input, the
 * event log and two text views. Mode 3 handles a PTT history entry: it may bring an existing group
 * channel to the foreground, request a new channel, or build a payment dialog.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.PTTHistoryActivity;
import com.lorletra.proptt.ui.RootActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClickHandler2 implements View.OnClickListener {
    public final int mode;
    /**
     * Not final, because mode 0 stores here the Context where the handler method was found.
     */
    public Object owner;
    public final Object key;
    public final Object view;
    /**
     * Not final, because mode 0 caches the resolved Method here; it is null until the first click.
     */
    public Object host;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                View targetView = (View) this.view;
                Method method = (Method) this.host;
                if (method == null) {
                    Context context = targetView.getContext();
                    String methodName = (String) this.key;
                    // Walks from the view's context through getBaseContext, skipping restricted
                    // contexts; getMethod finds only public methods, inherited ones included. E.g.
                    // for a view inflated in a ContextThemeWrapper around an Activity, the lookup
                    // misses on the wrapper and then finds the method on the Activity.
                    while (true) {
                        if (context == null) {
                            break;
                        }
                        try {
                            if (!context.isRestricted()) {
                                method = context.getClass().getMethod(methodName, View.class);
                                if (method != null) {
                                    this.host = method;
                                    this.owner = context;
                                    break;
                                }
                            }
                        } catch (NoSuchMethodException ignored) {
                        }
                        if (context instanceof ContextWrapper) {
                            context = ((ContextWrapper) context).getBaseContext();
                        } else {
                            // A context that is not a ContextWrapper ends the walk.
                            context = null;
                        }
                    }
                    if (method == null) {
                        int id = targetView.getId();
                        String idSuffix;
                        // A view without an id (-1) adds no id text to the error message.
                        if (id == -1) {
                            idSuffix = "";
                        } else {
                            idSuffix = " with id '" + targetView.getContext().getResources().getResourceEntryName(id) + "'";
                        }
                        throw new IllegalStateException(TextSizeUtil.startMessage("Could not find method ", methodName, "(View) in a parent or ancestor Context for android:onClick attribute defined on view ").append(targetView.getClass()).append(idSuffix).toString());
                    }
                }
                try {
                    // The method runs on the context where it was found and receives the clicked
                    // view.
                    method.invoke((Context) this.owner, view);
                    return;
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Could not execute non-public method for android:onClick", e);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException("Could not execute method for android:onClick", e);
                }
            case 1:
                ChatAdapter chatAdapter = (ChatAdapter) this.owner;
                String storeKey = (String) this.key;
                String storeValue = (String) this.view;
                // The buddy is added under storeKey, and then the text view is shown in
                // disable_color and disabled.
                chatAdapter.chatManager.buddyManager.addBuddy(storeKey);
                int color = chatAdapter.activity.getColor(R.color.disable_color);
                TextView textView = (TextView) this.host;
                textView.setTextColor(color);
                textView.setEnabled(false);
                return;
            // Clears the input field and the event log, then disables both text views.
            case 2:
                ((EditText) this.view).setText("");
                ((EmBaseActivity) this.owner).eventLog.clear();
                ((TextView) this.key).setEnabled(false);
                ((TextView) this.host).setEnabled(false);
                return;
            case 3:
                String targetId = (String) this.key;
                PttHistoryCursorAdapter pttHistoryCursorAdapter = (PttHistoryCursorAdapter) this.host;
                PttRepository pttRepository = pttHistoryCursorAdapter.repository;
                Context appContext = (Context) this.owner;
                // The channel path is tried only when the router's logEnabled flag is set, the
                // account's channelId is not 1, its title differs from targetId and the record's
                // channelId lies outside 20 to 29; otherwise the payment dialog below is built.
                if (AudioRouter.getInstance3(appContext).logEnabled) {
                    Record account = pttRepository.userAccount;
                    if (account.channelId != 1 && !account.title.equals(targetId)) {
                        int recordChannelId = ((Record) this.view).channelId;
                        if (recordChannelId < 20 || recordChannelId >= 30) {
                            ProPttChannelController clientChannel = (ProPttChannelController) pttRepository.clientChannels.get(targetId);
                            if (clientChannel != null) {
                                int size = clientChannel.channelUsers.size();
                                // An existing channel is reused only when its members and invitees
                                // together number more than one; one user and no invitees falls
                                // through to requesting a new channel.
                                if (clientChannel.invitedUserIds.size() + size > 1) {
                                    ProPttChannelController foregroundChannel = pttRepository.foregroundChannel;
                                    // The previous foreground channel loses foreground and VOX,
                                    // and setSlotStatus records it with two false flags.
                                    if (foregroundChannel != null) {
                                        foregroundChannel.setForeground(false);
                                        foregroundChannel.setUseVox(false);
                                        AppSettings.getInstance(appContext).setSlotStatus(foregroundChannel.lockLevel, foregroundChannel.getChannelId(), foregroundChannel.connected, false, false, foregroundChannel.lockHeld);
                                    }
                                    // The channel from getChannel(3) is also put in the background
                                    // before clientChannel takes slot 3.
                                    ProPttChannelController channel = pttRepository.getChannel(3);
                                    if (channel != null) {
                                        channel.setForeground(false);
                                        channel.setUseVox(false);
                                    }
                                    clientChannel.setForeground(true);
                                    String userId = clientChannel.currentUserId;
                                    // The current user is woken through the router only when
                                    // absent from allowedUserIds.
                                    if (!clientChannel.allowedUserIds.contains(userId)) {
                                        AudioRouter.getInstance3(appContext).awakeChannelUser(clientChannel.getChannelId(), userId);
                                    }
                                    pttRepository.setForegroundChannel(clientChannel);
                                    clientChannel.lockHeld = true;
                                    pttRepository.putChannel(3, clientChannel);
                                    // The channel is joined if not yet connected, then
                                    // HomeActivity opens with its id in the ChangeChannelID extra.
                                    if (!clientChannel.connected) {
                                        clientChannel.join();
                                    }
                                    Intent intent = new Intent(appContext, HomeActivity.class);
                                    intent.putExtra("ChangeChannelID", clientChannel.getChannelId());
                                    appContext.startActivity(intent);
                                    return;
                                }
                            }
                            // Channel request fields, with the name taken from the speaker record
                            // for targetId or left empty. A JSONException is only printed, and the
                            // request still goes out with the fields added so far.
                            JSONObject json = new JSONObject();
                            try {
                                Record speaker = (Record) pttRepository.channelSpeakers.get(targetId);
                                if (speaker != null) {
                                    json.put("ChannelName", speaker.subtitle);
                                } else {
                                    json.put("ChannelName", "");
                                }
                                json.put("ChannelType", "1");
                                json.put("IsRecordable", true);
                                json.put("", 60);
                                json.put("IsEncrypted", true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // FileShareStore is passed this handler, with mode 0, as the listener.
                            AudioRouter.getInstance3(appContext).createChannelWithListener(json.toString(), new FileShareStore(this, 0));
                            return;
                        }
                    }
                }
                // The builder is kept in actionListener, and the buy and cancel views get
                // PaymentClickListener modes 0 and 1. Any previous dialog is dismissed and
                // replaced by a new one that is created but not shown here.
                PTTHistoryActivity activity = pttHistoryCursorAdapter.activity;
                pttHistoryCursorAdapter.actionListener = new androidx.appcompat.app.AlertDialog.Builder(activity);
                View dialogView = LayoutInflater.from(activity).inflate(R.layout.custom_request_payment_dialog, null, false);
                dialogView.findViewById(R.id.txt_buy).setOnClickListener(new PaymentClickListener(pttHistoryCursorAdapter, 0));
                dialogView.findViewById(R.id.txt_cancel).setOnClickListener(new PaymentClickListener(pttHistoryCursorAdapter, 1));
                pttHistoryCursorAdapter.actionListener.setView(dialogView);
                androidx.appcompat.app.AlertDialog dialog = pttHistoryCursorAdapter.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                pttHistoryCursorAdapter.dialog = pttHistoryCursorAdapter.actionListener.create();
                return;
            default:
                ((EditText) this.view).setText("");
                ((RootActivity) this.owner).eventLog.clear();
                ((TextView) this.key).setEnabled(false);
                ((TextView) this.host).setEnabled(false);
                return;
        }
    }

    /**
     * Used for mode 2 and other values: owner, view, key and host get the activity, the input
     * field and the two text views.
     */
    public ClickHandler2(RootActivity rootActivity, EditText editText, TextView textView, TextView otherTextView, int mode) {
        this.mode = mode;
        this.owner = rootActivity;
        this.view = editText;
        this.key = textView;
        this.host = otherTextView;
    }

    /**
     * Mode 0: owner and host stay null until the first click resolves the method.
     */
    public ClickHandler2(View view, String methodName) {
        this.mode = 0;
        this.view = view;
        this.key = methodName;
    }

    /**
     * Mode 1: key is the buddy key, view a second string, and host the text view to disable.
     */
    public ClickHandler2(ChatAdapter chatAdapter, String storeKey, String storeValue, TextView textView) {
        this.mode = 1;
        this.owner = chatAdapter;
        this.key = storeKey;
        this.view = storeValue;
        this.host = textView;
    }

    /**
     * Mode 3: host is the history adapter, and owner is the context used for routing and for
     * starting activities.
     */
    public ClickHandler2(PttHistoryCursorAdapter pttHistoryCursorAdapter, Context context, String targetId, Record record) {
        this.mode = 3;
        this.host = pttHistoryCursorAdapter;
        this.owner = context;
        this.key = targetId;
        this.view = record;
    }
}
