/*
 * List adapter for a sound setting screen. Each item is a Pair of an Integer key and a String
 * array of texts. getView builds one row per item, sizes its two text lines from the app's list
 * font setting, and marks the row at selectedPosition as activated. The row whose key equals the
 * last index also shows the current sound name for soundOption and gets a different click handler.
 * playSound previews a sound through the shared MediaPlayer and refuses sounds that are too long.
 */
package unnamed;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Html;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.PTTSoundSettingActivity;
import com.lorletra.proptt.ui.RootActivity;

import java.util.ArrayList;

/**
 * Adapter that displays selectable sound entries and previews the chosen sound.
 */
public final class SoundSettingAdapter extends BaseAdapter {
    /**
     * Picks which repository sound name the last row shows, from 0 to 7; any other value shows no
     * name.
     */
    public int soundOption;
    public int lastPosition;
    public ArrayList items;
    public int playingPosition;
    public int pendingPosition;
    /**
     * Index of the row drawn as activated.
     */
    public int selectedPosition;
    public PttRepository resourceProvider;
    public LayoutInflater inflater;
    public PTTSoundSettingActivity activity;
    public DialogBuilder dialogBuilder;
    public ScrollView scrollView;
    /**
     * Reused for every preview; it must exist before playSound is called, since playSound calls it
     * directly.
     */
    public MediaPlayer mediaPlayer;

    public final void playSound(String uriString, boolean focusSound) throws Exception {
        // reset returns the player to idle, so a new data source can be set even while a previous
        // preview is loaded or playing.
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        mediaPlayer.setDataSource(this.activity, Uri.parse(uriString));
        // prepare is synchronous, so the duration is known before deciding to play; it blocks the
        // calling thread while the file loads.
        mediaPlayer.prepare();

        long duration = mediaPlayer.getDuration();

        // The limit is 1000 ms for a focus sound and 10000 ms otherwise: a 1500 ms file is refused
        // as a focus sound but plays as a normal one. A refused sound is never started, and the
        // exception carries a localized message.
        if (duration > (focusSound ? 1000 : 10000)) {
            if (focusSound) {
                throw new Exception(this.activity.getString(R.string.UserSelectDescription));
            }

            throw new Exception(this.activity.getString(R.string.UserSelectDescription2));
        }

        mediaPlayer.start();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int index) {
        return (Pair) items.get(index);
    }

    @Override
    public final long getItemId(int index) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    @Override
    public final View getView(int index, View convertView, ViewGroup parent) {
        RootActivity rootActivity = this.activity;
        PttRepository resourceProvider = this.resourceProvider;

        ArrayList items = this.items;
        Pair pair = (Pair) items.get(index);
        // A new row is inflated on every call; convertView is never reused.
        View view = inflater.inflate(R.layout.em_custom_push_to_talk_radio_button2, parent, false);
        TextView titleView = (TextView) view.findViewById(R.id.ptt_setting_title2);
        TextView secondaryTitleView = (TextView) view.findViewById(R.id.ptt_sub_explain2);
        float titleTextSize = titleView.getTextSize();
        float secondaryTextSize = secondaryTitleView.getTextSize();
        float titleOffset;
        // Text under 20 px gets a 5 px offset and larger text gets 10 px: an 18 px title uses 5, a
        // 24 px title uses 10.
        if (titleTextSize < 20.0F) {
            titleOffset = 5.0F;
        } else {
            titleOffset = 10.0F;
        }
        float secondaryOffset;
        if (secondaryTextSize < 20.0F) {
            secondaryOffset = 5.0F;
        } else {
            secondaryOffset = 10.0F;
        }

        if (AppSettings.getInstance(rootActivity).listFontType == 2) {
            // For font type 2, an offset drops to 0 when its text size is 5 px or less.
            secondaryTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    TextSizeUtil.computeLargeSubTextSize(titleTextSize, titleTextSize <= 5.0F ? 0.0F : titleOffset, titleView, 0,
                            secondaryTextSize, secondaryTextSize <= 5.0F ? 0.0F : secondaryOffset));
        } else if (AppSettings.getInstance(rootActivity).listFontType == 0) {
            secondaryTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    TextSizeUtil.computeSubTextSize(titleTextSize, titleOffset, titleView, 0, secondaryTextSize, secondaryOffset));
        } else {
            // Any other font type writes back the sizes already read, in pixels.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            secondaryTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, secondaryTextSize);
        }

        String[] strings = (String[]) pair.second;
        // The item's key decides, not the position: the row whose key equals size - 1 gets the
        // two-line layout.
        if (items.size() - 1 == ((Integer) pair.first).intValue()) {
            // With one string or none, the last row's texts are left as inflated, though its click
            // handler is still set.
            if (strings.length > 1) {
                titleView.setText(strings[0]);
                secondaryTitleView.setVisibility(View.VISIBLE);
                String string = strings[1];
                String soundName;
                switch (soundOption) {
                    case 0:
                        soundName = resourceProvider.getSendSoundName(34);
                        break;
                    case 1:
                        soundName = resourceProvider.getSendSoundName(35);
                        break;
                    case 2:
                        soundName = resourceProvider.getReceiveOneToOneSoundName(34);
                        break;
                    case 3:
                        soundName = resourceProvider.getReceiveOneToOneSoundName(35);
                        break;
                    case 4:
                        soundName = resourceProvider.getSendSoundName(36);
                        break;
                    case 5:
                        soundName = resourceProvider.getAlertSoundName(39);
                        break;
                    case 6:
                        soundName = resourceProvider.getAlertSoundName(40);
                        break;
                    case 7:
                        soundName = resourceProvider.getAlertSoundName(41);
                        break;
                    default:
                        soundName = "";
                        break;
                }

                // A non-empty name becomes a colored first line above the description via Html; an
                // empty name shows the description alone.
                secondaryTitleView.setText(Html.fromHtml(soundName.length() > 0
                        ? MiscUtils.concat4("<font color='#32b4c8'>", soundName, "</font><br>", string)
                        : string));
            }

            view.setOnClickListener(new OnClickDispatcher(index, 3, this));
        } else {
            // An empty array leaves the title as inflated; the second line is always hidden for
            // these rows.
            if (strings.length > 0) {
                titleView.setText(strings[0]);
            }

            secondaryTitleView.setVisibility(View.GONE);

            view.setOnClickListener(new SoundItemClickListener(this, index, strings, 1));
        }

        // Activation follows selectedPosition, so redrawing after it changes moves the highlight.
        if (this.selectedPosition == index) {
            view.setActivated(true);
        } else {
            view.setActivated(false);
        }

        view.setOnTouchListener(new TouchDispatcher(this, 29));
        if (rootActivity != null) {
            // The locale font is applied last, after all texts are set.
            rootActivity.applyFontForLocale(rootActivity, view);
        }

        return view;
    }
}
