/*
 * Routes taps on the chat screen's controls to a handler chosen by the action number fixed at
 * construction, and every branch works on the ChatActivity reached through the holder. Branches
 * toggle the attachment panel, or start camera, gallery, file or location sharing after checking
 * runtime permissions. Others send the typed message, close the screen, or open confirmation
 * dialogs. A branch that requests permissions only requests them and returns, so the action itself
 * runs on a later tap once they are granted. The message branch both transmits the text and
 * appends it to the local history before clearing the input.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.ChatActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import com.lorletra.proptt.multipleimageselect.activities.AlbumSelectActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.Permission;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

public final class ChatClickListener2 implements View.OnClickListener
{
   /**
    * Selects the branch in onClick: values 0 to 8 have their own case, and any other value falls
    * to the leave-room dialog.
    */
   public final int action;
   public final ChatPagerAdapter holder;
   public ChatClickListener2(ChatPagerAdapter embeddedChatHolder, int i) {
      this.action = i;
      this.holder = embeddedChatHolder;
   }
   @Override
   public final void onClick(View v)
   {
      int i = this.action;
      ChatPagerAdapter embeddedChatHolder = this.holder;
      switch (i)
      {
         // Toggles the extra attachment panel, with isLoading used as the open flag; the icon
         // swaps between the add and close images so it matches the next tap's effect.
         case 0:
         {
            ChatActivity chatActivity = embeddedChatHolder.activity;
            boolean z = chatActivity.isLoading;
            View  view = chatActivity.extraLayout;
            if (z) {
               view.setVisibility(View.GONE);
               chatActivity.isLoading = false;
               chatActivity.attachImageView.setImageResource(R.drawable.chat_add_n);
            } else {
               // Opening the panel also hides the soft keyboard, using the attach icon's window
               // token, so the keyboard and the panel are not shown together.
               view.setVisibility(View.VISIBLE);
               chatActivity.isLoading = true;
               chatActivity.attachImageView.setImageResource(R.drawable.chat_close_n);
               ((InputMethodManager)chatActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(chatActivity.attachImageView.getWindowToken(), 0);
            }
            return;
         }
         case 1:
         {
            // On API 33 and up only the camera permission is checked, and storage write permission
            // is not requested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
               ChatActivity activity = embeddedChatHolder.activity;
               if (ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED)
               {
                  ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CAMERA"}, 6001);
               }
               else
               {
                  activity.launchCamera();
               }
            }
            else
            {
               ChatActivity activity2 = embeddedChatHolder.activity;
               // Below API 33 the camera also needs WRITE_EXTERNAL_STORAGE. When both are missing
               // they are requested together under 6003; otherwise the missing one is asked for
               // alone, with 6001 for camera and 6002 for storage.
               if (ContextCompat.checkSelfPermission(activity2, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity2, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
               {
                  ActivityCompat.requestPermissions(activity2, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, 6003);
               }
               else if (ContextCompat.checkSelfPermission(activity2, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED)
               {
                  ActivityCompat.requestPermissions(activity2, new String[]{"android.permission.CAMERA"}, 6001);
               }
               else if (ContextCompat.checkSelfPermission(activity2, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
               {
                  ActivityCompat.requestPermissions(activity2, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 6002);
               }
               else
               {
                  // The camera starts only once both permissions are held; no request branch
                  // launches it.
                  activity2.launchCamera();
               }
            }
            return;
         }
         case 2:
         {
            ChatActivity chatActivity2 = embeddedChatHolder.activity;
            // From API 30 the system photo picker is launched through the activity's
            // cameraLauncher, limited to images, and no storage permission is asked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
               ActivityResultLauncher fragmentOperation = chatActivity2.cameraLauncher;
               PickVisualMediaRequest viewHolderRef = new PickVisualMediaRequest.Builder()
                       .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build();
               fragmentOperation.launch(viewHolderRef);
            } else {
               // Older devices use the in-app album picker; the limit extra caps the selection at
               // 3 images, and the result comes back to the activity with request code 2000.
               Intent intent = new Intent(chatActivity2.getApplicationContext(), AlbumSelectActivity.class);
               intent.putExtra("limit", 3);
               chatActivity2.startActivityForResult(intent, 2000);
            }
            return;
         }
         case 3:
         {
            // Shares location in the foreground channel; with no foreground channel the tap does
            // nothing.
            ChatActivity activity3 = embeddedChatHolder.activity;
            DateComparator dateComparator = ChatActivity.chatListComparator;
            ProPttChannelController currentActivityChannel = RootActivity.appState.foregroundChannel;
            if (currentActivityChannel != null) {
               // The channel's status text, display text, name and last GMT time are read at the
               // moment of the tap and handed to the task.
               String statusText = currentActivityChannel.statusText;
               String displayText = currentActivityChannel.displayText;
               String channelDisplayName = currentActivityChannel.getChannelDisplayName();
               String lastGmtTime = currentActivityChannel.getLastGmtTime();
               // API 33 and up need both fine and coarse location. Older versions also need
               // WRITE_EXTERNAL_STORAGE. Both branches request under 6004 when any permission is
               // missing.
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                  boolean aboolean1 = Permission.checkPermission(activity3, "android.permission.ACCESS_FINE_LOCATION");
                  boolean aboolean2 = Permission.checkPermission(activity3, "android.permission.ACCESS_COARSE_LOCATION");
                  if (aboolean1 && aboolean2) {
                     AppSettings appSettings3 = RootActivity.appConfig2;
                     // Location use is switched on in both the settings and buddyStore only when
                     // it is off, so repeat taps do not rewrite the setting.
                     if (!appSettings3.sendLocation) {
                        appSettings3.setSendLocation(true);
                        RootActivity.buddyStore.setUseLocation(true);
                     }
                     // The final argument records the branch: 0 here for API 33 and up, 1 for
                     // older versions.
                     BackgroundBlur.getInstance().blurInBackground(activity3, new LocationSendTask(this,displayText, statusText, channelDisplayName, lastGmtTime,0));
                     return;
                  }
                  ActivityCompat.requestPermissions(activity3, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 6004);
                  return;
               }
               boolean aboolean3 = Permission.checkPermission(activity3, "android.permission.ACCESS_FINE_LOCATION");
               boolean aboolean4 = Permission.checkPermission(activity3, "android.permission.ACCESS_COARSE_LOCATION");
               boolean aboolean5 = Permission.checkPermission(activity3, "android.permission.WRITE_EXTERNAL_STORAGE");
               if (aboolean3 && aboolean4 && aboolean5) {
                  AppSettings appSettings2 = RootActivity.appConfig2;
                  if (!appSettings2.sendLocation) {
                     appSettings2.setSendLocation(true);
                     RootActivity.buddyStore.setUseLocation(true);
                  }
                  BackgroundBlur.getInstance().blurInBackground(activity3, new LocationSendTask(this, displayText, statusText, channelDisplayName, lastGmtTime, 1));
                  return;
               }
               ActivityCompat.requestPermissions(activity3, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE"}, 6004);
               return;
            }
            return;
         }
         case 4:
         {
            ChatActivity activity5 = embeddedChatHolder.activity;
            // File sharing needs a current channel; when there is none, the tap is ignored.
            if (activity5.currentChannel != null) {
               if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.R){
                  // API 30 and up use the system document picker for any MIME type, with result
                  // code 101, without asking for storage permission.
                  Intent intent2 = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                  intent2.addCategory(Intent.CATEGORY_OPENABLE);
                  intent2.setType("*/*");
                  activity5.startActivityForResult(intent2, 101);
               }
               else if (ContextCompat.checkSelfPermission(activity5, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
               {
                  ActivityCompat.requestPermissions(activity5, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 6002);
               }
               else
               {
                  // On older versions, once storage permission is held, a Bounds helper is
                  // launched with request code 100.
                  Bounds bounds4 = new Bounds(3, false);
                  bounds4.activity = activity5;
                  bounds4.requestCode = 100;
                  bounds4.launch();
               }
               return;
            }
            return;
         }
         case 5:
            embeddedChatHolder.activity.finish();
            return;
         case 6:
         {
            ChatActivity chatActivity4 = embeddedChatHolder.activity;
            // Close-only form of action 0: it hides the panel when open, and when the panel is
            // already closed it does nothing, so it never opens it.
            if (chatActivity4.isLoading) {
               chatActivity4.extraLayout.setVisibility(View.GONE);
               chatActivity4.isLoading = false;
               chatActivity4.attachImageView.setImageResource(R.drawable.chat_add_n);
               return;
            }
            return;
         }
         case 7:
         {
            ChatActivity chatActivity5 = embeddedChatHolder.activity;
            DateComparator dateComparator2 = ChatActivity.chatListComparator;
            // Nothing is sent while buddyStore reports no connection, and the input is left as it
            // is so the typed text is kept.
            if (!RootActivity.buddyStore.connected) {
               return;
            }
            String unicodeToString = chatActivity5.messageInput.getText().toString();
            // Every "{" is doubled before sending, so "a{b" goes out as "a{{b".
            if (unicodeToString.contains("{")) {
               unicodeToString = unicodeToString.replace("{", "{{");
            }
            String str = unicodeToString;
            // When neither a channel nor a one-to-one room is set, nothing is sent or stored
            // below, and only the input is cleared.
            ProPttChannelController channel = chatActivity5.currentChannel;
            if (channel != null) {
               // Channel type "1" sends through the one-to-one room, when one exists, even when a channel is set.
               if (channel.getType().equals("1") && chatActivity5.currentChatRoom != null) {
                  chatActivity5.currentChatRoom.sendPrivateMessage(str);
               } else {
                  chatActivity5.currentChannel.sendPublicMessage(str);
               }
            } else {
               OneToOneChat oneToOneChat = chatActivity5.currentChatRoom;
               if (oneToOneChat != null) {
                  oneToOneChat.sendPrivateMessage(str);
               }
            }
            // The doubling is undone for the local copy, so "a{{b" is stored as "a{b" while the
            // transmitted text keeps the doubled form.
            if (str.contains("{{")) {
               str = str.replace("{{", "{");
            }
            // The local copy is appended to the same target that was picked for sending, that view
            // is rebound, and then the channel list is re-sorted.
            String str2 = chatActivity5.accountId2;
            String str3 = chatActivity5.accountName;
            try {
               ProPttChannelController channelControllers = chatActivity5.currentChannel;
               if (channelControllers != null) {
                  if (channelControllers.getType().equals("1")) {
                     OneToOneChat oneToOneChat2 = chatActivity5.currentChatRoom;
                     if (oneToOneChat2 != null) {
                        oneToOneChat2.sendText(2, 1, str2, str3, str, null);
                        chatActivity5.bindChatRoom();
                     } else {
                        chatActivity5.currentChannel.sendText(2, 1, str2, str3, str, null);
                        chatActivity5.bindChannelChat();
                     }
                  } else {
                     chatActivity5.currentChannel.sendText(2, 1, str2, str3, str, null);
                     chatActivity5.bindChannelChat();
                  }
               } else {
                  OneToOneChat oneToOneChat3 = chatActivity5.currentChatRoom;
                  if (oneToOneChat3 != null) {
                     oneToOneChat3.sendText(2, 1, str2, str3, str, null);
                     chatActivity5.bindChatRoom();
                  }
               }
               chatActivity5.sortChannelList();
            } catch (Exception e) {
               e.printStackTrace();
               chatActivity5.messageInput.setText("");
               return;
            }
            chatActivity5.messageInput.setText("");
            return;
         }
         case 8:
         {
            ChatActivity chatActivity6 = embeddedChatHolder.activity;
            // Confirms clearing all chat history. The OK button gets an ActivityActionListener
            // built from this listener and code 25, and Cancel has no listener.
            String str2 = chatActivity6.getString(R.string.OK);
            String string = chatActivity6.getString(R.string.Cancel);
            String string2 = chatActivity6.getString(R.string.AlertDeleteAllChatHistory);
            chatActivity6.showOkCancelDialog(string2, "", str2, string, new ActivityActionListener(this, 25), null);
            return;
         }
         default:
         {
            // Any other action value confirms leaving the one-to-one room. The message joins two
            // strings on separate lines, and code 26 goes to the OK listener.
            ChatActivity chatActivity8 = embeddedChatHolder.activity;
            String string4 = chatActivity8.getString(R.string.OK);
            String string5 = chatActivity8.getString(R.string.Cancel);
            String string6 = chatActivity8.getString(R.string.AlertLeaveOneToOneChatRoom1) + "\n" + chatActivity8.getString(R.string.AlertLeaveOneToOneChatRoom2);
            chatActivity8.showOkCancelDialog(string6, "", string4, string5, new ActivityActionListener(this, 26), null);
         }
      }
   }
}
