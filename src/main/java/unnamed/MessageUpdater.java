/*
 * Runnable that updates MainActivity on whichever thread runs it. The order of the constructor's
 * arguments picks the job: activity, message, channel gives action 0, and activity, channel,
 * message gives action 1. Action 0 shows the SOS panel with the message. When the channel has a
 * recording path it also shows a location pin and turns the whole text into a clickable span. It
 * then sends message 0 to mainHandler2. Action 1 passes the channel and message to
 * updateForegroundChannelStatus.
 */
package unnamed;

import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.MainActivity;

public final class MessageUpdater implements Runnable
{
   public final int action;
   public final MainActivity activity;
   public final String message;
   public final ProPttChannelController item;
   public MessageUpdater(MainActivity mainActivity, String str, ProPttChannelController channelController)
   {
      this.action = 0;
      this.activity = mainActivity;
      this.message = str;
      this.item = channelController;
   }
   @Override
   public final void run()
   {
      int i = this.action;
      String str = this.message;
      ProPttChannelController channelController = this.item;
      MainActivity mainActivity = this.activity;
      switch (i)
      {
         case 0:
         {
            mainActivity.sosLayout.setVisibility(View.VISIBLE);
            mainActivity.dialogContent.setText(str);
            UserClickableSpan userClickableSpan = new UserClickableSpan(this);
            String str2 = channelController.recordingPath;
            ImageView locationPinIcon = mainActivity.locationPinIcon;
            // Only an empty recordingPath hides the pin and leaves the text plain; a null path
            // takes the else branch.
            if ("".equals(str2)) {
               locationPinIcon.setVisibility(View.GONE);
            } else {
               locationPinIcon.setVisibility(View.VISIBLE);
               // Setting a movement method makes the TextView keep its text as a Spannable, which
               // the cast below relies on, and lets taps reach the span.
               mainActivity.dialogContent.setMovementMethod(LinkMovementMethod.getInstance());
               mainActivity.dialogContent.setLinkTextColor(mainActivity.getResources().getColor(R.color.white, mainActivity.getTheme()));
               Spannable spannable = (Spannable)mainActivity.dialogContent.getText();
               // The span runs from 0 to the message length, which matches the text set above, so
               // the whole message is clickable.
               spannable.setSpan(userClickableSpan, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mainActivity.mainHandler2.sendEmptyMessage(0);
            return;
         }
         default:
            mainActivity.updateForegroundChannelStatus(channelController, str);
            return;
      }
   }
   public MessageUpdater(MainActivity mainActivity, ProPttChannelController channelController, String str)
   {
      this.action = 1;
      this.activity = mainActivity;
      this.item = channelController;
      this.message = str;
   }
}
