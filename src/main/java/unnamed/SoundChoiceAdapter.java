/*
 * Adapter that lists sound choices, each item a Pair of an Integer and a String array holding a
 * title and an optional description. The item whose Integer equals the last list index gets a
 * description, prefixed with the sound name stored for toneType, and clicks through
 * OnClickDispatcher. The other rows show only a title and click through SoundItemClickListener.
 * playSample plays a URI on the shared player and rejects one longer than its limit.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Html;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.PTTSoundSettingActivity;

import java.util.ArrayList;

public final class SoundChoiceAdapter extends BaseAdapter {

	public ArrayList items;
	public LayoutInflater inflater;
	public DialogBuilder prefs;
	public int toneType;
	/**
	 * Row position shown as activated; compared with the adapter position, not with the Pair's
	 * Integer.
	 */
	public int selectedIndex;
	public PttRepository config;
	public MediaPlayer player;
	public PTTSoundSettingActivity activity;
	public int extraInt;
	public int extraIndex;
	public int extraState;

	/**
	 * Stream 3 (STREAM_MUSIC) is used only in play mode 20 with the speakerphone on, otherwise 0
	 * (STREAM_VOICE_CALL). prepare is synchronous, so the duration is known before start: a 1500
	 * ms sound throws with shortSample true (limit 1000) and plays with false (limit 10000).
	 */
	public final void playSample(String uri, boolean shortSample) throws Exception {
		this.player.reset();
		Context context = this.activity;
		AppSettings.getInstance(context);
		AudioRouter client = AudioRouter.getInstance3(context);
		if (client.getPlayMode() == 20 && client.speakerPhoneOn) {
			this.player.setAudioStreamType(3);
		} else {
			this.player.setAudioStreamType(0);
		}

		this.player.setDataSource(context, Uri.parse(uri));
		this.player.prepare();
		int maxDuration;
		if (shortSample) {
			maxDuration = 1000;
		} else {
			maxDuration = 10000;
		}

		// MediaPlayer reports -1 when no duration is known, which passes this check.
		if (this.player.getDuration() > maxDuration) {
			if (shortSample) {
				throw new Exception(context.getString(R.string.UserSelectDescription));
			} else {
				throw new Exception(context.getString(R.string.UserSelectDescription2));
			}
		} else {
			this.player.start();
		}
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return (Pair) this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0L;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		PttRepository repository = this.config;
		ArrayList list = this.items;
		Pair pair = (Pair) list.get(position);
		View row = this.inflater.inflate(R.layout.custom_push_to_talk_radio_button2, parent, false);
		TextView titleView = (TextView) row.findViewById(R.id.ptt_setting_title2);
		TextView explainView = (TextView) row.findViewById(R.id.ptt_sub_explain2);
		String[] texts = (String[]) pair.second;
		// The test uses the Pair's Integer, not position, so the described row is whichever item
		// carries list.size() - 1.
		if (list.size() - 1 == ((Integer) pair.first).intValue()) {
			// Fewer than two strings leave the title and description as inflated, but the row
			// still gets the dispatcher click.
			if (texts.length > 1) {
				titleView.setText(texts[0]);
				explainView.setVisibility(View.VISIBLE);
				String description = texts[1];
				String soundName;
				// toneType 0 to 7 each picks one repository lookup; any other value gives an empty
				// name and the description alone.
				switch (this.toneType) {
					case 0:
						soundName = repository.getSendSoundName(34);
						break;
					case 1:
						soundName = repository.getSendSoundName(35);
						break;
					case 2:
						soundName = repository.getReceiveOneToOneSoundName(34);
						break;
					case 3:
						soundName = repository.getReceiveOneToOneSoundName(35);
						break;
					case 4:
						soundName = repository.getSendSoundName(36);
						break;
					case 5:
						soundName = repository.getAlertSoundName(39);
						break;
					case 6:
						soundName = repository.getAlertSoundName(40);
						break;
					case 7:
						soundName = repository.getAlertSoundName(41);
						break;
					default:
						soundName = "";
				}

				if (soundName.length() > 0) {
					// The sound name comes first in a colored font, then a line break and the
					// description, all rendered by Html.fromHtml.
					String html = MiscUtils.concat4("<font color='#32b4c8'>", soundName, "</font><br>", description);
					explainView.setText(Html.fromHtml(html));
				} else {
					explainView.setText(Html.fromHtml(description));
				}
			}

			row.setOnClickListener(new OnClickDispatcher(position, 2, this));
		} else {
			if (texts.length > 0) {
				titleView.setText(texts[0]);
			}

			explainView.setVisibility(View.GONE);
			row.setOnClickListener(new SoundItemClickListener(this, position, texts, 0));
		}

		if (this.selectedIndex == position) {
			row.setActivated(true);
		} else {
			row.setActivated(false);
		}

		return row;
	}
}
