/*
 * Click listener for the setting that picks the channel-change button. Direction 0 toggles
 * PREVIOUS and any other value toggles NEXT. A click reads the current ChangeChannelButtonType
 * through AppSettings.getInstance for the adapter's activity. If it already matches, the listener
 * writes NONE; otherwise it writes the chosen type through the adapter's settingsHolder. Then it
 * redraws the list.
 */
package unnamed;

import android.view.View;

import com.lorletra.proptt.embedded.ui.ChannelSettingActivity;

public final class SettingNavigationListener implements View.OnClickListener {
  public final int direction;
  public final SettingListAdapter adapter;

  public SettingNavigationListener(SettingListAdapter adapter, int direction) {
    this.direction = direction;
    this.adapter = adapter;
  }

  public final void onClick(View v) {
    switch (this.direction) {
      case 0:
        {
          // The value is read through getInstance but written through settingsHolder, so the
          // toggle depends on both pointing to the same settings.
          ChangeChannelButtonType changeChannelButtonType =
                  AppSettings.getInstance((ChannelSettingActivity) adapter.activity)
                          .changeChannelButtonType;
          // Example: with NEXT stored, clicking the previous option stores PREVIOUS, and clicking
          // it again stores NONE.
          if (changeChannelButtonType == ChangeChannelButtonType.PREVIOUS) {
            ((AppSettings) adapter.settingsHolder)
                    .setChangeChannelButtonType(ChangeChannelButtonType.NONE);
          } else {
            ((AppSettings) adapter.settingsHolder)
                    .setChangeChannelButtonType(ChangeChannelButtonType.PREVIOUS);
          }
          adapter.notifyDataSetChanged();
          return;
        }
      default:
        {
          ChangeChannelButtonType changeChannelButtonType =
                  AppSettings.getInstance((ChannelSettingActivity) adapter.activity)
                          .changeChannelButtonType;
          if (changeChannelButtonType == ChangeChannelButtonType.NEXT) {
            ((AppSettings) adapter.settingsHolder)
                    .setChangeChannelButtonType(ChangeChannelButtonType.NONE);
          } else {
            ((AppSettings) adapter.settingsHolder)
                    .setChangeChannelButtonType(ChangeChannelButtonType.NEXT);
          }
          adapter.notifyDataSetChanged();
          return;
        }
    }
  }
}
