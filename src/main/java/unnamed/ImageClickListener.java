/*
 * Carries one image message of a ChatAdapter row to ChatImageActivity. Both public constructors
 * pass their arguments to the private one, and onClick builds the intent from the stored fields
 * plus the adapter's channel or room, then starts it from the adapter's activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorletra.proptt.ui.ChatImageActivity;

/**
 * Opens ChatImageActivity for an image of the phone chat (ChatAdapter); the twin of
 * ChatImageClickListener, which serves the embedded chat. The two constructors differ only in
 * parameter order, and kind records which one built the listener.
 */
public final class ImageClickListener implements View.OnClickListener {

   public final int kind;

   public final ChatAdapter adapter;

   public final String timeText;

   public final String imagePath;

   public final long fileSize;

   public final String userName;

   public final long messageId;

   public ImageClickListener(ChatAdapter adapter, String timeText, String imagePath, long fileSize, String userName, long messageId) {
      this(adapter, timeText, imagePath, fileSize, userName, messageId, 0);
   }

   public ImageClickListener(ChatAdapter adapter, String timeText, long fileSize, String userName, long messageId, String imagePath) {
      this(adapter, timeText, imagePath, fileSize, userName, messageId, 1);
   }

   /**
    * kind is 0 when the first public constructor built the listener and 1 when the second did.
    */
   private ImageClickListener(ChatAdapter adapter, String timeText, String imagePath, long fileSize, String userName, long messageId, int kind) {
      this.kind = kind;
      this.adapter = adapter;
      this.timeText = timeText;
      this.imagePath = imagePath;
      this.fileSize = fileSize;
      this.userName = userName;
      this.messageId = messageId;
   }

   @Override
   public final void onClick(View view) {
      ChatAdapter owner = this.adapter;
      Intent intent = new Intent(owner.activity, ChatImageActivity.class);
      intent.putExtra("path", this.imagePath);
      intent.putExtra("fileSize", this.fileSize);
      intent.putExtra("userName", this.userName);
      // sendTime joins the adapter's formatted date and time of the same timeText with one space.
      intent.putExtra("sendTime", owner.formatDate(this.timeText) + " " + owner.formatTime(this.timeText));
      // A channel id wins; the chat room id goes only when there is no channel, and neither goes
      // when both are null.
      if (owner.channel != null) {
         intent.putExtra("channelID", owner.channel.getChannelId());
      } else if (owner.room != null) {
         intent.putExtra("chatRoomID", owner.room.mChatroomId);
      }
      // The "position" extra carries the message id, not a list position.
      intent.putExtra("position", this.messageId);
      // Request code 100 sends the result back to the adapter's activity.
      owner.activity.startActivityForResult(intent, 100);
   }
}
