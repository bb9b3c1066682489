/*
 * Handles a click on a contact or channel row. Mode 0 opens a detail dialog. Any other mode either
 * brings an existing channel with more than one member to the foreground, or asks the audio router
 * to create a new channel. A switch demotes the current foreground channel, installs the chosen
 * one in repository slot 3 and then moves to a home or main screen. The repository's connection
 * flag, client channel map and foreground channel are shared state that is read and changed here.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorletra.proptt.embedded.ui.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelActionClickListener implements View.OnClickListener{
    public final int mode;
    public final ChannelSession parent;
    public final Record entry;
    public ChannelActionClickListener(final ChannelSession parent, Record entry, int mode){
        this.mode = mode;
        this.parent = parent;
        this.entry = entry;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public final void onClick(View v) {
        switch (this.mode){
            case 0:{
                new FriendDetailDialog(this.parent.context, entry).show();
                break;
            }
            default:{
                PttRepository repository = parent.repository;
                android.app.Activity context = parent.context;
                // Acts only while the repository is connected and the entry is not the user's own
                // account, compared by title; otherwise the click does nothing.
                if(repository.connected && !repository.userAccount.title.equals(entry.title)) {

                    // Ids 20 through 29 count as shared channels and skip both branches, so id 25
                    // does nothing while id 19 proceeds.
                    boolean isShareChannel = entry.channelId >= 20 && entry.channelId< 30;
                    if(!isShareChannel) {
                        ProPttChannelController channelData = (ProPttChannelController) repository.clientChannels.get(entry.title);
                        // A channel is reused only when its users plus invitees exceed one; 1 user
                        // and 0 invitees gives 1, so control falls through to channel creation.
                        if (channelData != null && channelData.channelUsers.size() + channelData.invitedUserIds.size() > 1) {
                            // The old foreground channel is demoted before the new one is set, and
                            // its slot status is saved unless its type is "1".
                            ProPttChannelController oldFg = repository.foregroundChannel;
                            ProPttChannelController channel = channelData;
                            if (oldFg != null) {
                                oldFg.setForeground(false);
                                oldFg.setUseVox(false);
                                oldFg.setUseVox(false);
                                if (!oldFg.getType().equals("1")) {
                                    AppSettings.getInstance(context).setSlotStatus(oldFg.lockLevel, oldFg.getChannelId(), oldFg.connected, false, false, oldFg.lockHeld);


                                }
                            }
                            repository.removeChannel(3);
                            channel.setForeground(true);
                            String cu = channel.currentUserId;
                            // A current user missing from the allowed list is woken on this
                            // channel through the audio router.
                            if (!channel.allowedUserIds.contains(cu)) {
                                AudioRouter.getInstance3(context).awakeChannelUser(channel.getChannelId(), cu);
                            }

                            repository.setForegroundChannel(channel);

                            channel.lockHeld = true;

                            if (!channel.connected) channel.join();
                            repository.putChannel(3, channel);
                            // The tree of the phone's drawer shows the channel on the phone home, which stays.
                            if (context instanceof HomeActivity) {
                                context.startActivity(new Intent(context, HomeActivity.class).putExtra("ChangeChannelID", channel.getChannelId()));
                                break;
                            }
                            context.startActivity(new Intent(context, MainActivity.class));
                            if (context != null) {
                                context.finish();
                            }
                            break;
                        }

                        // No reusable channel was found, so a creation request is built with the
                        // entry subtitle as name, type "1", recording and encryption on, and a TOT
                        // of 60.
                        JSONObject jbody = new JSONObject();
                        try {
                            jbody.put("ChannelName", entry.subtitle);
                            jbody.put("ChannelType", "1");
                            jbody.put("IsRecordable", true);
                            jbody.put("TOT", 60);
                            jbody.put("IsEncrypted", true);
                        } catch (JSONException e) {
                            // A JSON failure is only printed, and the request is still sent with
                            // whatever fields were already put.
                            e.printStackTrace();
                        }
                        AudioRouter.getInstance3(context).createChannelWithListener(jbody.toString(), new Holder(this, 28));

                    }
                }
                break;
            }
        }

    }
}
