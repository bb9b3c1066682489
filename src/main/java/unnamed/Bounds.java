package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.lorletra.proptt.embedded.filepicker.ui.FilePickerActivity;

/**
 * A request object of several kinds. Kind 3 opens the file picker: the caller sets activity and
 * requestCode and calls launch(); the picked file comes back to activity.onActivityResult with
 * result_file_path and result_file_size.
 */
public final class Bounds {
    public final int kind;
    public final boolean flag;
    public Object target;
    public Object payload;
    public Activity activity;
    public int requestCode;

    public Bounds(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }

    public Bounds(Object target, Object payload, int kind, boolean flag) {
        this.target = target;
        this.payload = payload;
        this.kind = kind;
        this.flag = flag;
    }

    public final void launch() {
        Intent intent = new Intent(activity, FilePickerActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
