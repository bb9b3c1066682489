/*
 * Handles taps on a popup for a file message in a chat list. Mode 0 starts a download: it swaps
 * the download button for a stop button, hides the progress view, stores 9 for the message id in
 * the session's message cache, refreshes the list, and sends an action.file.download intent with
 * the file details to PTTService. Any other mode only dismisses the popup.
 */
package unnamed;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.service.PTTService;
import com.lorletra.proptt.ui.RootActivity;

public final class DownloadClickListener2 implements View.OnClickListener {
	public final FileDownloadClickListener owner;
	public final int mode;

	public DownloadClickListener2(final FileDownloadClickListener $parent, final int $mode) {
		this.mode = $mode;
		this.owner = $parent;
	}

	@Override
	public void onClick(final View view) {
		switch (this.mode) {
			case 0 -> {
				final ChatAdapter _e = this.owner.adapter;
				((RootActivity) _e.activity).dismissPopup();
				this.owner.downloadButton.setVisibility(View.GONE);
				ImageView stopButton = this.owner.stopButton;
				stopButton.setVisibility(View.VISIBLE);
				stopButton.setImageResource(R.drawable.icon_stop);
				this.owner.progressView.setVisibility(View.INVISIBLE);
				long msgId = this.owner.messageId;
				_e.session.messageCache.put(msgId, 9);
				_e.notifyDataSetChanged();
				final Intent intent = new Intent(_e.activity, PTTService.class);
				intent.setAction("action.file.download");
				intent.putExtra("FileName", this.owner.fileName);
				intent.putExtra("FilePath", this.owner.filePath);
				intent.putExtra("FileSize", this.owner.fileSize);
				intent.putExtra("FileChannelId", this.owner.channelId);

				// ChannelID comes from the channel controller when set, otherwise from the room's
				// mChatroomId; with neither present, no ChannelID extra is added.
				ProPttChannelController proptt = _e.channel;
				if (proptt != null) {
					intent.putExtra("ChannelID", proptt.getChannelId());
				} else {
					OneToOneChat otoManager = _e.room;
					if (otoManager != null) {
						intent.putExtra("ChannelID", otoManager.mChatroomId);
					}
				}

				intent.putExtra("MessageID", msgId);

				// From Android O on, the start goes through CompatHelper and the session records
				// serviceStarted; older releases call startService directly.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					CompatHelper.startServiceFromActivity(_e.activity, intent);
					_e.session.serviceStarted = true;
				} else {
					_e.activity.startService(intent);
				}
			}
			default -> ((RootActivity) this.owner.adapter.activity).dismissPopup();
		}
	}
}
