/*
 * Handles the clicks on the channel-detail screen and its dialogs, with one listener instance per
 * button. The integer chosen at construction picks the action in onClick. Each action reads or
 * changes fields of the owning ChannelDetailActivity, the static RootActivity application state
 * and the channel controller the activity holds. Many actions end by finishing the activity or
 * dismissing the dialog it currently shows.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.ChannelDetailActivity;
import com.lorletra.proptt.ui.EditChannelActivity;
import com.lorletra.proptt.ui.ProPTTPassActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.api.PTTChannel;

import java.util.HashMap;
import androidx.appcompat.app.AlertDialog;

public final class ChannelDetailClickListener implements View.OnClickListener
{
    /**
     * Selects the branch of onClick; values 0 to 18 have their own cases, and any other value only
     * dismisses alertDialog.
     */
    public final int actionIndex;
    /**
     * Screen whose views, dialogs and channel data every action works on; it is held for the
     * listener's lifetime.
     */
    public final ChannelDetailActivity activity;

    public ChannelDetailClickListener(ChannelDetailActivity activity, int actionIndex)
    {
        this.actionIndex = actionIndex;
        this.activity = activity;
    }

    /**
     * Dispatches on actionIndex and never on the clicked view, so one view could be given several
     * behaviours by building listeners with different indexes.
     */
    @Override
	public final void onClick(View view) {
		switch (this.actionIndex) {
		case 0:
			this.activity.finish();
			break;

		// Cases 1 and 2 form a two-tab toggle: the clicked button is selected, the other is
		// cleared, and exactly one of the two layouts stays visible.
		case 1:
			// Information tab
			view.setSelected(true);
			this.activity.rightButton.setSelected(false);
			this.activity.findViewById(R.id.layout_information).setVisibility(View.VISIBLE);
			this.activity.findViewById(R.id.layout_channel_users).setVisibility(View.GONE);
			break;

		case 2:
			// Channel Users tab
			view.setSelected(true);
			this.activity.leftButton.setSelected(false);
			this.activity.findViewById(R.id.layout_information).setVisibility(View.GONE);
			this.activity.findViewById(R.id.layout_channel_users).setVisibility(View.VISIBLE);
			break;

		// Request code 103 lets the activity recognise the edit result when it comes back.
		case 3:
			{
				Intent intent = new Intent(this.activity, EditChannelActivity.class);
				intent.putExtra("ChannelID", this.activity.channelId);
				intent.putExtra("data", this.activity.jsonData);
				this.activity.startActivityForResult(intent, 103);
			}
			break;

		// Type "1" always accepts; a "P" channel with accountType 1 only shows the paid-channel
		// alert; every other case accepts the same way as type "1".
		case 4:
			{
				if (this.activity.channelType.equals("1"))
				{
					ProPttChannelController controller = this.activity.channel;
					controller.acceptInvite(controller.draftText);
					this.activity.finish();
				}
				else if (this.activity.channelType.equals("P") && RootActivity.appState.userAccount.accountType == 1)
				{
					this.activity.showMessageDialog(this.activity.getString(R.string.AlertCannotJoinPaidChannel));
				}
				else
				{
					ProPttChannelController controller = this.activity.channel;
					controller.acceptInvite(controller.draftText);
					this.activity.finish();
				}
			}
			break;

		// The invite is denied for the requester held in draftText; any exception is printed, and
		// the screen finishes either way.
		case 5:
			{
				ProPttChannelController controller = this.activity.channel;
				String requesterId = controller.draftText;
				try
				{
					PTTChannel pttChannel = controller.channel;
					if (pttChannel != null)
					{
						int commandId = pttChannel.denyInvite(requesterId);
						HashMap properties = new HashMap();
						properties.put("commandString", "InviteDeny");
						properties.put("RequesterID", requesterId);
						// Keyed by the command id that denyInvite returns, holding the command
						// name and requester.
						controller.pendingCommands.put(commandId, properties);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				this.activity.finish();
			}
			break;

		case 6:
			{
				this.activity.showUnsubscribeDialog();
			}
			break;

		// Example: a channel whose type is not "1", viewed while currentChannelIndex is 3, goes to
		// findFreeSlot's index; if that returns -1 it falls back to slot 0, and oneToOne is set.
		case 7:
			{
				int targetChannelId = RootActivity.currentChannelIndex;
				boolean oneToOne = false;
				if (!this.activity.channel.getType().equals("1")
					&& RootActivity.currentChannelIndex == 3)
				{
					int lastIndex = RootActivity.appState.findFreeSlot();
					if (lastIndex == -1) lastIndex = 0;
					targetChannelId = lastIndex;
					oneToOne = true;
				}

				// A "C" channel is joined at once as the foreground channel, while any other type
				// only stores the controller and sends a subscribe request.
				final boolean create = this.activity.channelType.equals("C");
				ProPttChannelController controller = this.activity.channel;
				if (create)
				{
					// An already connected channel is left untouched, and the screen just closes.
					if (controller.connected)
					{
						this.activity.finish();
						break;
					}
					// The app state is reset before this channel is made foreground and stored in
					// the target slot, then join is called.
					RootActivity.appState.reset();
					this.activity.channel.setForeground(true);
					RootActivity.appState.setForegroundChannel(this.activity.channel);
					ProPttChannelController joined = this.activity.channel;
					joined.lockHeld = true;
					RootActivity.appState.putChannel(targetChannelId, joined);
					this.activity.channel.join();
					// The current index moves only when a free slot was chosen above.
					if (oneToOne)
					{
						RootActivity.currentChannelIndex = targetChannelId;
					}
				}
				else
				{
					if (controller.connected)
					{
						this.activity.finish();
						break;
					}
					controller.lockHeld = true;
					RootActivity.appState.putChannel(targetChannelId, controller);
					RootActivity.buddyStore.subscribePTTChannel(this.activity.channelId);
				}
				this.activity.finish();
			}
			break;

		case 8:
			{
				this.activity.showUnsubscribeDialog();
			}
			break;

		// A "P" channel can be deleted only with accountType 2; any other account gets the
		// not-paid alert.
		case 9:
			{
				if (this.activity.channel.getType().equals("P")
					&& RootActivity.appState.userAccount.accountType != 2)
				{
					this.activity.showMessageDialog(this.activity.getString(R.string.AlertNotPaidUserForDelete));
				}
				else
				{
					this.activity.showDeleteChannelDialog();
				}
			}
			break;

		// The controller is looked up by channel id in oneToOneChannels; status 20 marks a pending
		// subscription request.
		case 10:
			{
				ProPttChannelController controller =
					(ProPttChannelController)RootActivity.appState.oneToOneChannels.get(this.activity.channelId);
				if (controller == null)
				{
					// Has a subscription request occurred? If so, do nothing.
					if (this.activity.channelStatus != 20)
					{
						if (this.activity.channelType.equals("P")
							&& RootActivity.appState.userAccount.accountType == 1)
						{
							this.activity.showMessageDialog(this.activity.getString(R.string.AlertCannotJoinPaidChannel));
						}
						else if (!this.activity.channelType.equals("S")
							&& !RootActivity.appState.loggedIn)
						{
							// Not logged in: guide the user through the login process.
							this.activity.dialogBuilder = new AlertDialog.Builder(this.activity);
							LayoutInflater inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							View loginAlertDialogView = inflater.inflate(R.layout.custom_ok_cancel_dialog, null, false);
							TextView textView7 = (TextView)loginAlertDialogView.findViewById(R.id.dialog_title);
							textView7.setText(R.string.AlertLogin);
							((TextView)loginAlertDialogView.findViewById(R.id.txt_delete_button)).setText(R.string.Login);
							loginAlertDialogView.findViewById(R.id.txt_delete_button).setOnClickListener(
								new DialogButtonListener(this.activity, 0));
							// Index 19 has no case, so the cancel button falls through to default
							// and only dismisses this alert.
							loginAlertDialogView.findViewById(R.id.txt_cancel_button).setOnClickListener(
								new ChannelDetailClickListener(this.activity, 19));
							this.activity.dialogBuilder.setView(loginAlertDialogView);
							// A previous alert is dismissed first so that only the new one stays
							// referenced in alertDialog.
							if (this.activity.alertDialog != null) {
								this.activity.alertDialog.dismiss();
							}
							this.activity.alertDialog = this.activity.dialogBuilder.show();
						}
						else
						{
							RootActivity.buddyStore.subscribePTTChannel(this.activity.channelId);
						}
					}
				}
				// Cancel subscription request
				else if (controller.getStatus() == 20)
				{
					try
					{
						PTTChannel pttChannel = controller.channel;
						if (pttChannel != null)
						{
							// The cancel command's id is stored in pendingCommands with its
							// command name, as is done for the invite denial.
							int commandId = pttChannel.cancelSubscribe();

							// Store the pending command.
							HashMap properties = new HashMap();
							properties.put("commandString", "CancelSubscribe");
							controller.pendingCommands.put(commandId, properties);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				//Paid channel
				}
				else if (this.activity.channelType.equals("P")
					&& RootActivity.appState.userAccount.accountType == 1)
				{
					this.activity.showMessageDialog(this.activity.getString(R.string.AlertCannotJoinPaidChannel));
				}
				else
				{
					RootActivity.buddyStore.subscribePTTChannel(this.activity.channelId);
				}
			}
			break;

		case 11:
			{
				// Editing opens only for a channel found in oneToOneChannels; unlike case 3, no
				// "data" extra is sent.
				if (RootActivity.appState.oneToOneChannels.get(this.activity.channelId) != null)
				{
					Intent intent = new Intent(this.activity, EditChannelActivity.class);
					intent.putExtra("ChannelID", this.activity.channelId);
					this.activity.startActivityForResult(intent, 103);
				}
			}
			break;

		case 12:
			{
				this.activity.showDeleteChannelDialog();
			}
			break;

		case 13:
			{
				// The pass screen is started before the current dialog is dismissed.
				this.activity.startActivity(new Intent(this.activity, ProPTTPassActivity.class));
				if (this.activity.currentDialog != null) {
					this.activity.currentDialog.dismiss();
				}
			}
			break;

		case 14:
			{
				if (this.activity.currentDialog != null) {
					this.activity.currentDialog.dismiss();
				}
			}
			break;

		case 15:
			{
				if (this.activity.channel != null)
				{
					this.activity.channel.unsubscribe();
					// -1 is Activity.RESULT_OK, telling the caller the channel was unsubscribed.
					this.activity.setResult(-1);
					if (this.activity.currentDialog != null) {
						this.activity.currentDialog.dismiss();
					}
					this.activity.finish();
				}
			}
			break;

		case 16:
			{
				if (this.activity.currentDialog != null) {
					this.activity.currentDialog.dismiss();
				}
			}
			break;

		case 17:
			if (this.activity.channel != null)
			{
				// For an "S" channel the slot at lockLevel is marked empty and removed from
				// slotChannels before lockLevel is set to -1, because the old value is needed as
				// the slot key.
				if (this.activity.channelType.equals("S"))
				{
					RootActivity.appConfig2.setEmptySlotStatus(this.activity.channel.lockLevel);
					RootActivity.appState.slotChannels.remove(
this.activity.channel.lockLevel);
					this.activity.channel.setLockLevel(-1);
				}

				this.activity.channel.unsubscribe();
				this.activity.setResult(-1);
				if (this.activity.currentDialog != null) {
					this.activity.currentDialog.dismiss();
				}
				this.activity.finish();
			}
			else
			{
				// With no channel on the activity, the controller is taken from oneToOneChannels
				// by channel id.
				ProPttChannelController controller =
					(ProPttChannelController)RootActivity.appState.oneToOneChannels.get(this.activity.channelId);
				controller.unsubscribe();
				this.activity.setResult(-1);
				if (this.activity.currentDialog != null) {
					this.activity.currentDialog.dismiss();
				}
				this.activity.finish();
			}
			break;

		case 18:
			{
				if (this.activity.currentDialog != null) {
					this.activity.currentDialog.dismiss();
				}
			}
			break;

		// Reached by any index above 18, for example 19 from the login dialog's cancel button.
		default:
			{
				if (this.activity.alertDialog != null) {
					this.activity.alertDialog.dismiss();
				}
			}
			break;
		}
	}
}
