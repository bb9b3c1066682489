/*
 * Handles a click on the chat image screen in one of two ways fixed at construction. Mode 0
 * finishes the activity, and any other mode saves the image through saveImage. From API 33 the
 * save runs at once. Below that, the external storage read and write permissions decide whether to
 * save or to request what is missing, and a click that starts a request returns without saving.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.lorletra.proptt.ui.ChatImageActivity;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

public final class ChatImageClickListener2 implements View.OnClickListener {
    public final int mode;
    public final ChatImageActivity activity;

    public ChatImageClickListener2(ChatImageActivity chatImageActivity, int i) {
        this.mode = i;
        this.activity = chatImageActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        ChatImageActivity chatImageActivity = this.activity;
        switch (i) {
            case 0:
                chatImageActivity.finish();
                return;
            default:
                // TIRAMISU is API 33; on this path no storage permission is checked before saving.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    chatImageActivity.saveImage();
                    return;
                } else if (ContextCompat.checkSelfPermission(chatImageActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(chatImageActivity, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(chatImageActivity, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(chatImageActivity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 7002);
                        return;
                    } else if (ContextCompat.checkSelfPermission(chatImageActivity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(chatImageActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 7003);
                        return;
                    } else {
                        chatImageActivity.saveImage();
                        return;
                    }
                } else {
                    // Neither permission is held, so both are requested together under 7001, which
                    // lets the permission result callback tell this case from the single requests.
                    ActivityCompat.requestPermissions(chatImageActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 7001);
                    return;
                }
        }
    }
}
