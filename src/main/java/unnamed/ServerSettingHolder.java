package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one server setting row, kept in the row's tag by SettingListAdapter3.
 */
public final class ServerSettingHolder {
    public TextView titleText;
    public TextView explanationText;
    public ImageView checkIcon;
    public View belowLayout;
    public EditText addressInput;
    public Button testButton;
    public LinearLayout addressLayout;
}
