package unnamed;

import androidx.appcompat.app.AlertDialog;

import com.lorletra.proptt.ui.RootActivity;

/**
 * Shows a RootActivity dialog from its builder on the main thread: the dialog open before is
 * closed, the new one is kept in connectionHelper, whose buttons close it again. Kind 0 is the
 * detail dialog, 1 the simple one, 2 the background location one.
 */
public final class DialogShowTask implements Runnable {
    public final int kind;
    public final RootActivity activity;
    public final AlertDialog.Builder builder;

    public DialogShowTask(RootActivity activity, AlertDialog.Builder builder, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.builder = builder;
    }

    @Override
    public final void run() {
        try {
            if (activity.connectionHelper != null) {
                activity.connectionHelper.dismiss();
            }
            activity.connectionHelper = builder.show();
            activity.connectionHelper.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }
}
