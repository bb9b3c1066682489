/*
 * Click handler that toggles the channel-change button setting. Direction 0 switches between
 * PREVIOUS and NONE, and any other value switches between NEXT and NONE. The adapter is then
 * refreshed so the list redraws.
 */
package unnamed;

import android.view.View;

import com.lorletra.proptt.ui.ChannelSettingActivity;

public final class NavigationClickListener implements View.OnClickListener {
  public final int direction;
  public final SettingListAdapter adapter;

  public NavigationClickListener(SettingListAdapter adapter, int direction) {
    this.direction = direction;
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View view) {
    switch (direction) {
      case 0:
        // The current value is read from AppSettings.getInstance for the adapter's activity, and
        // the new one is written through the adapter's settingsHolder. Tapping previous while NEXT
        // is set gives PREVIOUS, because only a matching value toggles back to NONE.
        if (AppSettings.getInstance(
                        (ChannelSettingActivity) this.adapter.activity)
                    .changeChannelButtonType
                == ChangeChannelButtonType.PREVIOUS) {
          ((AppSettings) this.adapter.settingsHolder)
              .setChangeChannelButtonType(ChangeChannelButtonType.NONE);
        } else {
          ((AppSettings) this.adapter.settingsHolder)
              .setChangeChannelButtonType(ChangeChannelButtonType.PREVIOUS);
        }
        this.adapter.notifyDataSetChanged();
        break;

      default:
        if (AppSettings.getInstance(
                        (ChannelSettingActivity) this.adapter.activity)
                    .changeChannelButtonType
                == ChangeChannelButtonType.NEXT) {
          ((AppSettings) this.adapter.settingsHolder)
              .setChangeChannelButtonType(ChangeChannelButtonType.NONE);
        } else {
          ((AppSettings) this.adapter.settingsHolder)
              .setChangeChannelButtonType(ChangeChannelButtonType.NEXT);
        }
        this.adapter.notifyDataSetChanged();
        break;
    }
  }
}
