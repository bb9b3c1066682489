package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Touch on the button of a video waiting to upload: does what a click does
 * (UploadButtonClickListener); the adapter's interval keeps touch and click from asking twice.
 */
public final class UploadButtonTouchListener implements View.OnTouchListener {
    public final UploadButtonClickListener click;

    public UploadButtonTouchListener(VideoUploadListAdapter adapter, int status, String path, int recordId, LinearLayout buttonLayout) {
        this.click = new UploadButtonClickListener(adapter, status, path, recordId, buttonLayout);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            click.onClick(v);
        }
        return false;
    }
}
