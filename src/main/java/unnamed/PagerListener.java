/*
 * Reacts to ViewPager page selection for several activities, chosen by kind. Kinds 0 and 1 refresh
 * the file details shown for the selected chat image, kinds 2 and 3 set a history screen's title,
 * and any other kind moves the tutorial's page indicator. Kind 3 also attaches every one-to-one
 * channel to the history activity, or detaches it, depending on the page and the selected source.
 * Only onPageSelected does any work.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.ChatImageActivity;
import com.lorletra.proptt.ui.PTTHistoryActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.TutorialActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.TimeZone;

public final class PagerListener implements ViewPager.OnPageChangeListener {
   public final int kind;
   public final FragmentActivity activity;

   public PagerListener(final FragmentActivity activity, final int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   private final void onScrollDragging(int n) {
   }

   /**
    * Scrolling and scroll-state changes need no reaction here.
    */
   @Override
   public final void onPageScrolled(final int n, final float n2, final int n3) {
   }

   private final void onScrollSettling(int n) {
   }

   private final void onTabUnselected(int n) {
   }

   private final void onScrollIdle(int n) {
   }

   @Override
   public final void onPageScrollStateChanged(final int n) {
   }

   private final void onOffsetStart(int n, float n2) {
   }

   private final void onOffsetChange(int n, float n2) {
   }

   @Override
   public final void onPageSelected(final int index) {
      // kind must match the activity passed in, because each branch casts to a fixed class and a
      // mismatch throws ClassCastException.
      switch (this.kind) {
         case 1: {
            final com.lorletra.proptt.embedded.ui.ChatImageActivity chat = (com.lorletra.proptt.embedded.ui.ChatImageActivity) this.activity;
            // Moves the cursor to the row for the page, so the cursor position follows the pager.
            // The columns read below are 10 for the file path, 7 for the sender name, 8 for the
            // send-time text and 12 for the size in bytes.
            chat.cursor.moveToPosition(index);
            chat.imagePath = chat.cursor.getString(10);
            // The extension is the text after the last dot, or empty when there is none:
            // "a.tar.gz" gives "gz" and "photo" gives "".
            final int dot = chat.imagePath.lastIndexOf(".");
            final String substring = dot != -1 ? chat.imagePath.substring(dot + 1) : "";
            chat.userName = chat.cursor.getString(7);
            final String string = chat.cursor.getString(8);
            final long n = chat.cursor.getLong(12);
            final Long value = n;
            // Keeps the first 11 characters of the stored timestamp unchanged and appends the
            // reformatted time. A string shorter than 11 characters throws
            // StringIndexOutOfBoundsException.
            final StringBuilder sb = new StringBuilder(string.substring(0, 11));
            final DateFormat timestampFormat = DateFormats.getTimestampFormat();
            final DateFormat timeFormat = DateFormats.getTimeFormat();
            // Renders the time part in the device's default time zone.
            timeFormat.setTimeZone(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
            String format = "";
            // On a parse failure the stack trace is printed and the time part stays empty, so only
            // the 11-character prefix is shown.
            try {
               format = timeFormat.format(timestampFormat.parse(string));
            }
            catch (ParseException ex) {
               ex.printStackTrace();
            }
            final String date = sb.append(format).toString();
            // Sizes above 2 MiB show whole MB, sizes above 2 KiB show whole KB, and smaller sizes
            // show bytes, all by integer division. For example, 3000000 gives 2 MB, exactly
            // 2097152 gives 2048 KB and exactly 2048 gives 2048 B.
            if (n > 2097152L) {
               chat.fileSizeText.setText(n / 1048576L + " MB");
            }
            else if (n > 2048L) {
               chat.fileSizeText.setText(n / 1024L + " KB");
            }
            else {
               chat.fileSizeText.setText(value + " B");
            }
            // Each label value gets a leading space.
            chat.fileTypeText.setText(" " + substring);
            chat.senderText.setText(" " + chat.userName);
            chat.sendTimeText.setText(" " + date);
            return;
         }
         case 0: {
            // Follows the same steps as kind 1, but for the ChatImageActivity outside the embedded
            // package and its own view fields.
            final ChatImageActivity chat = (ChatImageActivity) this.activity;
            chat.cursor.moveToPosition(index);
            chat.filePath = chat.cursor.getString(10);
            final int dot = chat.filePath.lastIndexOf(".");
            final String string2 = dot != -1 ? chat.filePath.substring(dot + 1) : "";
            chat.userName = chat.cursor.getString(7);
            final String string3 = chat.cursor.getString(8);
            final long n2 = chat.cursor.getLong(12);
            final Long value2 = n2;
            final StringBuilder sb2 = new StringBuilder(string3.substring(0, 11));
            final DateFormat timestampFormat2 = DateFormats.getTimestampFormat();
            final DateFormat timeFormat2 = DateFormats.getTimeFormat();
            timeFormat2.setTimeZone(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
            String format3 = "";
            try {
               format3 = timeFormat2.format(timestampFormat2.parse(string3));
            }
            catch (ParseException ex2) {
               ex2.printStackTrace();
            }
            final String format2 = sb2.append(format3).toString();
            if (n2 > 2097152L) {
               chat.fileSizeView.setText(n2 / 1048576L + " MB");
            }
            else if (n2 > 2048L) {
               chat.fileSizeView.setText(n2 / 1024L + " KB");
            }
            else {
               chat.fileSizeView.setText(value2 + " B");
            }
            chat.fileTypeView.setText(" " + string2);
            chat.senderView.setText(" " + chat.userName);
            chat.sendTimeView.setText(" " + format2);
            return;
         }
         case 2: {
            final PTTHistoryActivity history = (PTTHistoryActivity) this.activity;
            // Page 0 always gets the PTTHistory title, whatever source is selected.
            if (index == 0) {
               history.actionBarTitle.setText(R.string.PTTHistory);
               return;
            }
            final Object selected = history.currentPageSource;
            // With no selected source, the title is Entire.
            if (selected == null) {
               history.actionBarTitle.setText(R.string.Entire);
               return;
            }
            if (selected instanceof ProPttChannelController) {
               final ProPttChannelController proPttChannelController = (ProPttChannelController) selected;
               // Type "1" channels take their title from the speaker record for currentUserId.
               // Without a record, a channel owned by appState.userAccount.title with a non-empty
               // display name shows that name; any other shows the owner's name.
               if (proPttChannelController.getType().equals("1")) {
                  final Record record = (Record)RootActivity.appState.channelSpeakers.get(proPttChannelController.currentUserId);
                  if (record != null) {
                     history.actionBarTitle.setText(record.subtitle);
                     return;
                  }
                  if (proPttChannelController.getOwnerId().equals(RootActivity.appState.userAccount.title) && proPttChannelController.getChannelDisplayName() != null && !proPttChannelController.getChannelDisplayName().isEmpty()) {
                     history.actionBarTitle.setText(proPttChannelController.getChannelDisplayName());
                     return;
                  }
                  history.actionBarTitle.setText(proPttChannelController.getOwnerName());
                  return;
               }
               else {
                  // Other channel types always show the display name as returned.
                  history.actionBarTitle.setText(proPttChannelController.getChannelDisplayName());
                  return;
               }
            }
            else {
               // Any other non-null source is cast to PttHistoryStore and shows its channel name.
               history.actionBarTitle.setText(((PttHistoryStore) selected).channelName);
               return;
            }
         }
         case 3: {
            final com.lorletra.proptt.embedded.ui.PTTHistoryActivity history = (com.lorletra.proptt.embedded.ui.PTTHistoryActivity) this.activity;
            if (index == 0) {
               // On page 0, every one-to-one channel is detached from this screen. Type "1"
               // channels clear their session's activity and others clear historyActivity; null
               // entries and null sessions are skipped.
               history.actionBarTitle.setText(R.string.PTTHistory);
               for (int i = 0; i < RootActivity.appState.oneToOneChannels.size(); ++i) {
                  final ProPttChannelController proPttChannelController2 = (ProPttChannelController)RootActivity.appState.oneToOneChannels.valueAt(i);
                  if (proPttChannelController2 != null) {
                     if (proPttChannelController2.getType().equals("1")) {
                        if (proPttChannelController2.pttSession != null) {
                           proPttChannelController2.pttSession.activity = null;
                        }
                     }
                     else {
                        proPttChannelController2.historyActivity = null;
                     }
                  }
               }
               break;
            }
            // On other pages the title follows the same rules as kind 2, and then channels are
            // wired to this activity according to the source.
            final Object selected = history.currentSource;
            if (selected == null) {
               history.actionBarTitle.setText(R.string.Entire);
               // With no source selected, every channel is attached to this screen in the same
               // per-type way.
               for (int j = 0; j < RootActivity.appState.oneToOneChannels.size(); ++j) {
                  final ProPttChannelController proPttChannelController3 = (ProPttChannelController)RootActivity.appState.oneToOneChannels.valueAt(j);
                  if (proPttChannelController3 != null) {
                     if (proPttChannelController3.getType().equals("1")) {
                        if (proPttChannelController3.pttSession != null) {
                           proPttChannelController3.pttSession.activity = history;
                        }
                     }
                     else {
                        proPttChannelController3.historyActivity = history;
                     }
                  }
               }
            }
            else if (selected instanceof ProPttChannelController) {
               final ProPttChannelController proPttChannelController4 = (ProPttChannelController) selected;
               if (proPttChannelController4.getType().equals("1")) {
                  final Record record2 = (Record)RootActivity.appState.channelSpeakers.get(proPttChannelController4.currentUserId);
                  if (record2 != null) {
                     history.actionBarTitle.setText(record2.subtitle);
                  }
                  else if (proPttChannelController4.getOwnerId().equals(RootActivity.appState.userAccount.title) && proPttChannelController4.getChannelDisplayName() != null && !proPttChannelController4.getChannelDisplayName().isEmpty()) {
                     history.actionBarTitle.setText(proPttChannelController4.getChannelDisplayName());
                  }
                  else {
                     history.actionBarTitle.setText(proPttChannelController4.getOwnerName());
                  }
               }
               else {
                  history.actionBarTitle.setText(proPttChannelController4.getChannelDisplayName());
               }
               // Only the selected controller gets historyActivity set, whatever its type; no
               // other channel is changed.
               proPttChannelController4.historyActivity = history;
            }
            else {
               final PttHistoryStore store = (PttHistoryStore) selected;
               history.actionBarTitle.setText(store.channelName);
               // A store source gets this screen as its activity.
               store.activity = history;
            }
            break;
         }
         default: {
            // Any kind other than 0 to 3 is treated as the tutorial screen.
            final TutorialActivity tutorial = (TutorialActivity) this.activity;
            // Exactly one of the four indicators is filled, the one for the selected page. An
            // index outside 0 to 3 leaves all four unchanged.
            if (index == 0) {
               tutorial.firstIndicator.setImageResource(R.drawable.pager_fill);
               tutorial.secondIndicator.setImageResource(R.drawable.pager_stroke);
               tutorial.thirdIndicator.setImageResource(R.drawable.pager_stroke);
               tutorial.fourthIndicator.setImageResource(R.drawable.pager_stroke);
               return;
            }
            if (index == 1) {
               tutorial.firstIndicator.setImageResource(R.drawable.pager_stroke);
               tutorial.secondIndicator.setImageResource(R.drawable.pager_fill);
               tutorial.thirdIndicator.setImageResource(R.drawable.pager_stroke);
               tutorial.fourthIndicator.setImageResource(R.drawable.pager_stroke);
               return;
            }
            if (index == 2) {
               tutorial.firstIndicator.setImageResource(R.drawable.pager_stroke);
               tutorial.secondIndicator.setImageResource(R.drawable.pager_stroke);
               tutorial.thirdIndicator.setImageResource(R.drawable.pager_fill);
               tutorial.fourthIndicator.setImageResource(R.drawable.pager_stroke);
               return;
            }
            if (index == 3) {
               tutorial.firstIndicator.setImageResource(R.drawable.pager_stroke);
               tutorial.secondIndicator.setImageResource(R.drawable.pager_stroke);
               tutorial.thirdIndicator.setImageResource(R.drawable.pager_stroke);
               tutorial.fourthIndicator.setImageResource(R.drawable.pager_fill);
            }
         }
      }
   }

   private final void onTabReselected(int n) {
   }

   private final void onOffsetEnd(int n, float n2) {
   }

   private final void onOffsetRelease(int n, float n2) {
   }

   private final void onOffsetHold(int n, float n2) {
   }
}
