/*
 * Click handler for VOX mode controls in a list adapter. Type 0 switches to custom VOX: it
 * highlights the clicked view, shows the custom panel prefilled with the saved sensitivity and
 * disables the action button. Any other type toggles the adapter's VOX button between off and
 * auto, updating the settings, the client and which panels are shown, and then refreshes the
 * adapter. The four views passed in are the ones each branch shows, hides or activates.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import com.lorletra.proptt.ui.view.BackPressEditText;
import com.lorletra.propttsdk.api.PTTClient;
import com.lorletra.propttsdk.utils.DLog;

public final class VoxModeClickListener implements View.OnClickListener {




    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                AppSettings appSettings = this.holder.settings;
                // The saved VOX type changes before any view changes.
                appSettings.setVoxType(VoxMode.VOX_CUSTOM);
                view.setActivated(true);
                this.voxUserView.setActivated(false);
                this.voxCustomView.setVisibility(View.VISIBLE);
                ((BackPressEditText)this.inputView).setText(Integer.toString(appSettings.voxSensitivity));
                ((Button)this.actionView).setEnabled(false);
                // The custom branch returns without calling notifyDataSetChanged.
                return;

            default:
                DLog.log("","convertView4.setOnClickListener");
                PTTClient client = this.holder.client;
                AppSettings appSettings2 = this.holder.settings;
                // The button's activated state is the toggle: an active button means VOX is
                // currently on.
                if (this.holder.voxButton.isActivated()) {
                    this.holder.voxButton.setActivated(false);
                    appSettings2.setVoxType(VoxMode.VOX_OFF);
                    this.voxUserView.setVisibility(View.GONE);
                    // Turning VOX off always disables it on the client.
                    client.setVoxEnabled(false);
                } else {
                    this.holder.voxButton.setActivated(true);
                    appSettings2.setVoxType(VoxMode.VOX_AUTO);
                    this.voxUserView.setVisibility(View.VISIBLE);
                    this.voxCustomView.setVisibility(View.GONE);
                    this.inputView.setActivated(true);
                    this.actionView.setActivated(false);
                    ProPttChannelController channel = this.holder.repository.foregroundChannel;
                    // VOX is enabled on the client only when there is a foreground channel that is
                    // connected and uses VOX; otherwise only the setting and views change.
                    if (channel != null && channel.connected && channel.isUseVox()) {
                        client.setVoxEnabled(true);
                    }
                }

                // Runs after either toggle direction so the list redraws with the new VOX state.
                this.holder.notifyDataSetChanged();
        }

    }



    /**
     * type 0 selects the custom-mode branch and any other value the on/off toggle.
     */
    public VoxModeClickListener( RootAdapter holder,
                                 View voxUserView,
                                 View voxCustomView,
                                 View inputView, View actionView, int type )
    {
        this.type = type;
        this.holder = holder;
        this.actionView = actionView;
        this.voxUserView = voxUserView;
        this.voxCustomView = voxCustomView;
        this.inputView = inputView;
    }


    public final RootAdapter holder;
    public final View inputView; public final View actionView;
    public final View voxUserView;
    public final View voxCustomView;
    public final int type;

}
