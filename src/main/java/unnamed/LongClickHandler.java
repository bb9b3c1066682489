package unnamed;

import android.view.View;

/**
 * Every kind expects a ToggleClickListener; a mismatch throws ClassCastException. Both record the
 * SSAID and send message 100. Returning true consumes the long press, so no ordinary click follows
 * it.
 */
public final class LongClickHandler implements View.OnLongClickListener {
    public final int kind;
    public final View.OnClickListener listener;

    public LongClickHandler(int i, View.OnClickListener onClickListener) {
        this.kind = i;
        this.listener = onClickListener;
    }

    @Override
    public final boolean onLongClick(View view) {
        int i = this.kind;
        View.OnClickListener onClickListener = this.listener;
        switch (i) {
            case 0:
                ToggleClickListener toggleClickListener = (ToggleClickListener) onClickListener;
                SettingListAdapter3 settingListAdapter3 = toggleClickListener.owner;
                settingListAdapter3.autoLoginView = toggleClickListener.ssaid;
                ((MessageDispatcher) settingListAdapter3.subHeadView).sendEmptyMessage(100);
                return true;
            default:
                ToggleClickListener itemClickListener = (ToggleClickListener) onClickListener;
                SettingListAdapter3 settingListAdapter32 = itemClickListener.owner;
                settingListAdapter32.autoLoginView = itemClickListener.ssaid;
                ((MessageDispatcher) settingListAdapter32.subHeadView).sendEmptyMessage(100);
                return true;
        }
    }
}
