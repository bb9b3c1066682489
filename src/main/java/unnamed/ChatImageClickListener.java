/*
 * Opens ChatImageActivity for a tapped chat image, passing the file, size, sender, send time, list
 * position and the channel or chat-room id as extras. The adapter's activity starts it with
 * request code 100. Which constructor was used sets kind, and kind decides which field fills which
 * extra in onClick.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorletra.proptt.embedded.ui.ChatImageActivity;

public final class ChatImageClickListener implements View.OnClickListener {

   /**
    * Set to 0 by the first constructor and to 1 by the second; onClick sends any value other than
    * 0 to its default branch.
    */
   public final int kind;

   public final ChatCursorAdapter adapter;

   public final String timeText;

   public final long position;

   public final String filePath;

   public final long fileSize;

   public final String userName;

   /**
    * The first constructor takes its arguments as String, String, long, String, long, and this
    * order is what sets it apart from the second.
    */
   public ChatImageClickListener(ChatCursorAdapter adapter, String timeText, String filePath, long fileSize, String userName, long position) {
      this.kind = 0;
      this.adapter = adapter;
      this.timeText = timeText;
      this.filePath = filePath;
      this.fileSize = fileSize;
      this.userName = userName;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      switch(kind) {
      case 0: {
         String time = this.timeText;
         // timeText must have at least 11 characters or substring throws
         // StringIndexOutOfBoundsException; sendTime is those 11 characters followed by the
         // adapter's formatting of the whole text.
         String sendTime = time.substring(0, 11) + this.adapter.formatDateTime(time);
         ChatCursorAdapter owner = this.adapter;
         Intent intent = new Intent(owner.activity, ChatImageActivity.class);
         intent.putExtra("path", this.filePath);
         long size = this.fileSize;
         intent.putExtra("fileSize", size);
         String name = this.userName;
         intent.putExtra("userName", name);
         intent.putExtra("sendTime", sendTime);
         ProPttChannelController channel = owner.channel;
         String key;
         // A channel wins over a chat room; if both are null, the intent gets no id extra at all.
         if(channel != null) {
            key = "channelID";
            intent.putExtra(key, channel.getChannelId());
         } else {
            OneToOneChat chatRoom = owner.chatRoom;
            if(chatRoom != null) {
               key = "chatRoomID";
               intent.putExtra(key, chatRoom.mChatroomId);
            }
         }

         long itemPosition = this.position;
         intent.putExtra("position", itemPosition);
         String path = this.filePath;
         // Only the last dot counts, so "a.b.jpg" gives "jpg" and "img.v2/photo" gives "v2/photo";
         // a path with no dot adds no suffix extra.
         int dot = path.lastIndexOf(".");
         if(dot != -1) {
            intent.putExtra("suffix", path.substring(dot + 1));
         }

         String uriKey = "uriString";
         String uri = this.filePath;
         intent.putExtra(uriKey, uri);
         Activity activity = owner.activity;
         // Request code 100 lets the activity's result handler tell this result apart from others.
         activity.startActivityForResult(intent, 100);
         break;
      }
      // Here the fields swap roles: the filePath field fills userName, the userName field supplies
      // suffix and uriString, and no path extra is added.
      default: {
         String time = this.timeText;
         String sendTime = time.substring(0, 11) + this.adapter.formatDateTime(time);
         ChatCursorAdapter owner = this.adapter;
         Intent intent = new Intent(owner.activity, ChatImageActivity.class);
         long size = this.fileSize;
         intent.putExtra("fileSize", size);
         String name = this.filePath;
         intent.putExtra("userName", name);
         intent.putExtra("sendTime", sendTime);
         ProPttChannelController channel = owner.channel;
         String key;
         if(channel != null) {
            key = "channelID";
            intent.putExtra(key, channel.getChannelId());
         } else {
            OneToOneChat chatRoom = owner.chatRoom;
            if(chatRoom != null) {
               key = "chatRoomID";
               intent.putExtra(key, chatRoom.mChatroomId);
            }
         }

         long itemPosition = this.position;
         intent.putExtra("position", itemPosition);
         String path = this.userName;
         int dot = path.lastIndexOf(".");
         if(dot != -1) {
            intent.putExtra("suffix", path.substring(dot + 1));
         }

         String uriKey = "uriString";
         String uri = this.userName;
         intent.putExtra(uriKey, uri);
         Activity activity = owner.activity;
         activity.startActivityForResult(intent, 100);
      }
      }
   }

   /**
    * The second constructor takes long, String, long, String, which sets it apart from the first,
    * and it marks the listener as kind 1.
    */
   public ChatImageClickListener(ChatCursorAdapter adapter, String timeText, long fileSize, String filePath, long position, String userName) {
      this.kind = 1;
      this.adapter = adapter;
      this.timeText = timeText;
      this.fileSize = fileSize;
      this.filePath = filePath;
      this.position = position;
      this.userName = userName;
   }
}
