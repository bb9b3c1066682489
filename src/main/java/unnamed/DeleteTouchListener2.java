/*
 * Shows a delete confirmation when a chat list entry is touched, keeping the adapter, the entry's
 * id and its position for the dialog's button listeners. Both action values show the same dialog,
 * and only when the adapter's isIntervalElapsed returns true.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;

public final class DeleteTouchListener2 implements View.OnTouchListener
{
   public final int action;
   public final ChatCursorAdapter owner;
   public final long id;
   public final int position;
   public DeleteTouchListener2(ChatCursorAdapter chatCursorAdapter, long j, int i, int i2, int i3)
   {
      this.action = i3;
      this.owner = chatCursorAdapter;
      this.id = j;
      this.position = i2;
   }
   @Override
   public final boolean onTouch(View v, MotionEvent motionEvent)
   {
      int i = this.action;
      ChatCursorAdapter cursorAdapter = this.owner;
      switch (i)
      {
         case 0:
         {
            Context context = cursorAdapter.context;
            if (cursorAdapter.isIntervalElapsed()) {
               // The adapter's context must be a RootActivity, or this cast throws
               // ClassCastException.
               RootActivity rootActivity2 = (RootActivity)context;
               String title = context.getString(R.string.WantToDelete);
               String button1 = context.getString(R.string.Delete);
               String button2 = context.getString(R.string.Cancel);
               // Delete gets ItemClickListener2 with action 0 and Cancel gets action 1, both built
               // from this listener, which carries the entry's id and position.
               rootActivity2.showOkCancelDialog(title, "", button1, button2, new ItemClickListener2(this, 0), new ItemClickListener2(this, 1));
            }
            // Returning false leaves the touch unconsumed, so the view's own touch handling still
            // runs.
            return false;
         }
         default:
         {
            Context context = cursorAdapter.context;
            if (cursorAdapter.isIntervalElapsed()) {
               RootActivity rootActivity = (RootActivity)context;
               String title = context.getString(R.string.WantToDelete);
               String button1 = context.getString(R.string.Delete);
               String button2 = context.getString(R.string.Cancel);
               rootActivity.showOkCancelDialog(title, "", button1, button2, new ItemClickListener2(this, 0), new ItemClickListener2(this, 1));
            }
            return false;
         }
      }
   }
}
