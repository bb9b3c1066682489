/*
 * Collects bursts of hardware key presses, mostly volume keys, and turns them into push-to-talk
 * actions once the presses pause. Each key message, with what set to the key code, adds to a
 * per-key count, stores its volume extras, and reschedules a single evaluation message (what = -1)
 * 700 ms ahead, so presses closer together than that form one burst. The evaluation plays a list
 * sound for the alternate button and sends press-up or toggle to the foreground channel for the
 * PTT key. It also restores the previous volume where a press changed it, and then clears the
 * burst. Keys are ignored during calls, and also while music plays unless settings or play mode
 * allow them.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.SparseArray;
import android.view.KeyEvent;

import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayDeque;
import androidx.core.content.ContextCompat;

public final class KeyHandler extends Handler {
	/**
	 * Created once by getInstance and reused; later context arguments are ignored.
	 */
	public static KeyHandler instance;

	public AppSettings settings;
	public PttRepository repository;
	public TelephonyManager telephony;
	public AudioManager audioManager;
	public ContextWrapper context;

	/**
	 * Maps a key code to the number of presses in the current burst.
	 */
	public SparseArray<Integer> keyPressCounts;
	/**
	 * Holds the extras of each volume key message in arrival order, so getFirst holds the volume
	 * from before the burst's first change.
	 */
	public ArrayDeque<Bundle> keyPressData;

	/**
	 * The no-argument Handler binds to the Looper of the thread that creates it, so the first
	 * getInstance call must run on a thread that has one.
	 */
	public KeyHandler() {
	}

	public static KeyHandler getInstance(ContextWrapper context) {
		KeyHandler instance = KeyHandler.instance;
		if (instance == null) {
			instance = new KeyHandler();
			instance.keyPressCounts = new SparseArray<Integer>();
			instance.keyPressData = new ArrayDeque<>();

			instance.context = context;
			instance.repository = PttRepository.getInstance(context);
			instance.settings = AppSettings.getInstance(context);
			instance.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			instance.telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);


			KeyHandler.instance = instance;
		}

		return instance;
	}

	/**
	 * True when key is the volume key chosen by externalButtonType, or equals customButtonValue.
	 * For example, in VOLUME_DOWN mode, KEYCODE_VOLUME_UP matches only if customButtonValue is
	 * that code.
	 */
	public boolean isVolumeKey(int key) {
		int customButtonValue = this.settings.customButtonValue;
		KeyMode externalButtonType = this.settings.externalButtonType;

		if (externalButtonType == KeyMode.VOLUME_UP && key == KeyEvent.KEYCODE_VOLUME_UP) {
			return true;
		}

		if (externalButtonType == KeyMode.VOLUME_DOWN && key == KeyEvent.KEYCODE_VOLUME_DOWN) {
			return true;
		}

		return customButtonValue == key;
	}

	@Override
	public void handleMessage(Message message) {
		ContextWrapper context = this.context;
		AudioManager audioManager = this.audioManager;
		AppSettings settings = this.settings;
		SparseArray<Integer> keyPressCounts = this.keyPressCounts;
		ArrayDeque<Bundle> keyPressData = this.keyPressData;
		PttRepository repository = this.repository;

		super.handleMessage(message);

		// All keys are ignored while a call is not idle. On API 31+ they are also ignored when
		// READ_PHONE_STATE is not granted (0 means granted). When the evaluation message returns
		// early, the collected burst is dropped and a held press is released.
		try {
			boolean handleKey = false;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
					if (this.telephony.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
						abandonBurst(message);
						return;
					}
				} else {
					abandonBurst(message);
					return;
				}
			} else if (this.telephony.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
				abandonBurst(message);
				return;
			}

			int what = message.what;

			boolean useLastPttPlayButtonWhenMediaPlaying = settings.useLastPttPlayButtonWhenMediaPlaying;
			boolean useLastPttPlayButtonWhenMediaPlayingCustomButton = settings.useLastPttPlayButtonWhenMediaPlayingCustomButton;
			boolean useLastPttPlayButton;
			if (useLastPttPlayButtonWhenMediaPlaying || useLastPttPlayButtonWhenMediaPlayingCustomButton) {
				useLastPttPlayButton = true;
			} else {
				useLastPttPlayButton = false;
			}

			// Keys are handled when the audio router's play mode is 20, when either use-last-PTT
			// setting is on, or when no music is playing.
			if (AudioRouter.getInstance3(context).getPlayMode() == 20 || useLastPttPlayButton || !audioManager.isMusicActive()) {
				handleKey = true;
			}

			DLog.log("KeyHandlerService", "isHandleVolumeChanged what : " + what + " keyPressData.size() : " + keyPressData.size());

			if (!handleKey) {
				abandonBurst(message);
				return;
			}

			PttMode2 pushButtonType = PttMode2.PRESS_AND_HOLD;
			// what == -1 is the delayed message that evaluates the collected key presses
			if (what != -1) {
				// Counting and then replacing the pending evaluation gives a debounce. Presses at
				// 0, 300 and 600 ms give a count of 3 and one evaluation at 1300 ms.
				keyPressCounts.put(what, keyPressCounts.get(what, 0) + 1);
				removeMessages(-1);
				Bundle data = message.getData();
				Message message2 = Message.obtain();
				message2.what = -1;
				// what is -1 on the evaluation message, so arg1 carries the key code and the data
				// carries the extras.
				message2.arg1 = what;
				message2.setData(data);
				if (what == KeyEvent.KEYCODE_VOLUME_DOWN || what == KeyEvent.KEYCODE_VOLUME_UP) {
					if (data != null) {
						keyPressData.add(data);
					}

					// The press-down is sent only when the deque reaches exactly two entries, so
					// further presses in the same burst do not repeat it. abandonBurst and the
					// press-and-hold branch below send the matching press-up.
					if (this.isVolumeKey(what) && settings.pushButtonType == pushButtonType && keyPressData.size() == 2 && !repository.vibrateEnabled) {
						RootActivity.handleChannelPressDown(repository.lockMediaProfile, repository.foregroundChannel, 5);
					}
				}

				this.sendMessageDelayed(message2, 700);
				return;
			}

			int arg1 = message.arg1;
			int lastPttPlayButtonValue = settings.lastPttPlayButtonValue;
			SideButtonMode altKeyMode = settings.lastPttPlayButtonType;
			if ((altKeyMode == SideButtonMode.VOLUME_UP && arg1 == KeyEvent.KEYCODE_VOLUME_UP) || (altKeyMode == SideButtonMode.VOLUME_DOWN && arg1 == KeyEvent.KEYCODE_VOLUME_DOWN) || lastPttPlayButtonValue== arg1 || RootActivity.isLastPttKey(arg1)) {
				DLog.log("KeyHandlerService", "handleMessage key : " + arg1 + " count : " + keyPressCounts.get(arg1, 0));
				// A burst of three presses plays list sound 2. Nothing plays while the foreground
				// lock status is 3.
				int count = keyPressCounts.get(arg1, 0);
				if (count > 0 && repository.foregroundChannel.getNormalLockStatus() != 3) {
					repository.playListSound(count - 1);
				}

				if (arg1 == KeyEvent.KEYCODE_VOLUME_DOWN || arg1 == KeyEvent.KEYCODE_VOLUME_UP) {
					// getFirst throws on an empty deque, for example when volume messages carried
					// no data. The outer catch then clears the burst.
					Bundle volumeData = keyPressData.getFirst();
					if (volumeData != null) {

						int volumeStreamType = volumeData.getInt("android.media.EXTRA_VOLUME_STREAM_TYPE");
						int volumeStreamValue = volumeData.getInt("android.media.EXTRA_VOLUME_STREAM_VALUE");
						int preVolumeStreamValue = volumeData.getInt("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", -1);
						// The volume is restored only when lock status is neither 2 nor 3. The PTT
						// branch below restores only when it is 2 or 3, so a key that matches both
						// branches is restored at most once.
						if (preVolumeStreamValue != -1 && volumeStreamValue != preVolumeStreamValue && repository.foregroundChannel.getNormalLockStatus() != 2 && repository.foregroundChannel.getNormalLockStatus() != 3) {
							audioManager.setStreamVolume(volumeStreamType, preVolumeStreamValue, 2);
						}

						DLog.log("KeyHandlerService", "setStreamVolume lastPTTPlayButtonValue streamType : " + volumeStreamType + " preVolumeStreamValue : " + preVolumeStreamValue);
					}
				}
			}

			if (this.isVolumeKey(arg1)) {

				DLog.log("KeyHandlerService", "handleMessage key : " + arg1 + " count : " + keyPressCounts.get(arg1, 0) + " repository.getForegroundChannel() : " + repository.foregroundChannel);
				if (keyPressCounts.get(arg1, 0) > 0) {
					ProPttChannelController foregroundChannel = repository.foregroundChannel;
					PttMode2 pushButtonType2 = settings.pushButtonType;
					// Press-and-hold without vibrate sends press-up, which ends the hold started
					// at the second press. Press-and-hold with vibrate, and toggle mode, both
					// toggle the channel.
					if (pushButtonType2 == PttMode2.PRESS_AND_HOLD) {
						if (!repository.vibrateEnabled) {
							RootActivity.handleChannelPressUp(5, foregroundChannel);
						} else {
							RootActivity.handleChannelToggle(repository.lockMediaProfile, foregroundChannel, 5);
						}
					} else if (pushButtonType2 == PttMode2.TOGGLE) {
						RootActivity.handleChannelToggle(repository.lockMediaProfile, foregroundChannel, 5);
					}
				}

				if (arg1 == KeyEvent.KEYCODE_VOLUME_DOWN || arg1 == KeyEvent.KEYCODE_VOLUME_UP) {
					Bundle volumeData = keyPressData.getFirst();
					if (volumeData != null) {
						int volumeStreamType = volumeData.getInt("android.media.EXTRA_VOLUME_STREAM_TYPE");
						int volumeStreamValue = volumeData.getInt("android.media.EXTRA_VOLUME_STREAM_VALUE");
						int preVolumeStreamValue = volumeData.getInt("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", -1);
						if (preVolumeStreamValue != -1 && volumeStreamValue != preVolumeStreamValue && (repository.foregroundChannel.getNormalLockStatus() == 2 || repository.foregroundChannel.getNormalLockStatus() == 3)) {
							audioManager.setStreamVolume(volumeStreamType, preVolumeStreamValue, 2);
						}

						DLog.log("KeyHandlerService", "setStreamVolume customButtonAvailable streamType : " + volumeStreamType + " preVolumeStreamValue : " + preVolumeStreamValue);
					}
				}
			}

			// State is cleared after each evaluation, so the next burst starts from
			// zero.
			keyPressCounts.clear();
			keyPressData.clear();
		} catch (Exception e) {
			DLog.log("KeyHandlerService", "handleMessage error : " + e);
			keyPressCounts.clear();
			keyPressData.clear();
		}
	}

	/**
	 * Clears state only for evaluation messages; a plain key message that returns early leaves the
	 * burst in place for its pending evaluation. The press-up conditions match the press-down
	 * ones, using >= 2, so a hold started at the second press is released.
	 */
	private void abandonBurst(Message message) {
		if (message.what != -1) {
			return;
		}
		int arg1 = message.arg1;
		if (this.isVolumeKey(arg1) && this.keyPressCounts.get(arg1, 0) > 0 && this.settings.pushButtonType == PttMode2.PRESS_AND_HOLD && this.keyPressData.size() >= 2 && !this.repository.vibrateEnabled) {
			RootActivity.handleChannelPressUp(5, this.repository.foregroundChannel);
		}
		this.keyPressCounts.clear();
		this.keyPressData.clear();
	}
}
