package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of the secure login panel (row 2 of the server setting list), kept in its tag by
 * SettingListAdapter3: each option's row and check mark, the expand arrow and the SSAID line.
 */
public final class SettingsRowViews {
    public RelativeLayout optionLayout;
    public RelativeLayout loginLayout;
    public RelativeLayout ssaidLayout;
    public RelativeLayout imeiLayout;
    public RelativeLayout mobileOnlyLayout;
    public RelativeLayout deviceLoginLayout;
    public RelativeLayout phoneNumberLayout;
    public ImageView loginOptionImg;
    public TextView ssaidText;
    public ImageView loginCheck;
    public ImageView ssaidCheck;
    public ImageView imeiCheck;
    public ImageView mobileOnlyCheck;
    public ImageView phoneNumberCheck;
    public ImageView deviceLoginCheck;
}
