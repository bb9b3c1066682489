/*
 * Forwards a dialog's dismissal to the DialogFragment's own onDismiss, passing the fragment's
 * current dialog rather than the interface received. No call is made when the fragment has no
 * dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

public final class DialogDismissListener
        implements DialogInterface.OnDismissListener
{

    public final DialogFragment fragment;

    public DialogDismissListener(DialogFragment dialogFragment)
    {
        fragment = dialogFragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface)
    {
        DialogFragment fragment1 = fragment;
        Dialog dialog = fragment1.getDialog();
        if(dialog != null)
            fragment1.onDismiss(dialog);
    }
}
