/*
 * Records a sent voice message. run saves the payload as an audio file named from the current time
 * and inserts a chat entry into the channel. It then tells every root activity to select the
 * channel again. On the logged-in emergency channel the entry differs and the status-bar notice is
 * skipped.
 */
package unnamed;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.service.PTTService;
import com.lorletra.proptt.ui.RootActivity;

import java.util.ArrayList;

public final class SendMessageRunnable implements Runnable
{
    public final PTTService service;
    public final ProPttChannelController channel;
    public final byte[] payload;
    public final int channelId;
    public final String senderName;
    public final String targetName;


    /**
     * The last two arguments are not stored.
     */
    public SendMessageRunnable(PTTService service_, ProPttChannelController channel_, byte[] payload_, int channelId_, String senderName_, String targetName_, byte[] arr, int state) {
        service = service_;
        channel = channel_;
        payload = payload_;
        channelId = channelId_;
        senderName = senderName_;
        targetName = targetName_;
    }

    @Override
    public final void run() {
        long now = (System.currentTimeMillis());
        //send 시 voice 저장
        String imgPath = service.fileExtension;
        // The name is the current millisecond time followed by the service's extension, e.g. 1000
        // and ".x" give "1000.x". Storage is keyed by the channel object's own id as a string.
        String imgName = now + imgPath;
        String chId = Integer.toString(channel.getChannelId());
        imgPath = service.repository.getImagePath(imgName, chId);

        int storeId = service.repository.saveAudioFile(imgName, chId, payload);
        // Uses the constructor's channelId, not channel.getChannelId(), both here and for the
        // lookup below.
        boolean isEmergency = service.repository.emergencyChannel != null && service.repository.emergencyChannel.getChannelId() == channelId;
        if(isEmergency && service.repository.loggedIn) {
            // Differs from the other branch only in the second argument, 1 instead of 0, and in
            // skipping the notice.
            channel.insertChatMessage(10, 1, this.senderName, this.targetName, "", null, imgPath, storeId, 1);

        } else {
            if (service.settings2.isNotificationPtt) {
                String shortMessage = service.getString(R.string.StateBarNotice2);
                service.forwardChannelStatus(channel, this.targetName, shortMessage);
            }

            channel.insertChatMessage(10, 0, this.senderName, this.targetName, "", null, imgPath, storeId, 1);
        }

        ArrayList<RootActivity> activities = PTTService.getRootActivities();
        for (int i = 0; i < activities.size(); i++) {
            // Each activity gets the channel found in service.channels under channelId, cast to
            // ProPttChannelController.
            activities.get(i).onChannelSelected((ProPttChannelController)service.channels.get(channelId));
        }
    }
}
