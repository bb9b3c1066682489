package unnamed;

import android.view.View;
import android.widget.EditText;

import com.lorletra.proptt.ui.VideoShareActivity;

/**
 * OK of the phone build's video share description dialog (kind 15): the typed description
 * becomes the share's description and the comment line, and the dialog closes.
 */
public final class MulitClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final EditText editText;

    public MulitClickListener(int kind, Object target, EditText editText) {
        this.kind = kind;
        this.target = target;
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {
        VideoShareActivity activity = (VideoShareActivity) this.target;
        String description = this.editText.getText().toString();
        activity.lastVideoDescription = description;
        if (activity.videoChannel != null) {
            activity.videoChannel.channel.setChannelDescription(description);
        }
        activity.commentText.setText(description);
        if (activity.dialog != null) {
            activity.dialog.dismiss();
            activity.dialog = null;
        }
    }
}
