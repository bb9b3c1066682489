/*
 * Drives the embedded PTT screen the way a user would and checks the result on both sides of the
 * channel. Each test logs the app's user in through the base class, opens channel 101 on slot 0
 * with openOnSlot, and then builds MainActivity for that channel. The order matters: login must
 * come first so that channel(id) exists, and openOnSlot must come next so the screen finds a
 * joined, foreground channel. Touch events on lockLayout and key events stand in for the user. The
 * tests then await state on the app's channel controller, on the other member's Member fields, on
 * the shared repository, or on the AudioManager.
 */
package com.lorletra.proptt.channels;

import static com.lorletra.proptt.TestDevice.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.lorletra.proptt.TestDevice;
import com.lorletra.proptt.embedded.ui.MainActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.AppSettings;
import unnamed.ProPttChannelController;
import unnamed.PttDatabase;

/** The embedded PTT screen: press and hold to take the floor, who talks, a refused press, the last talk's replay, channel and volume keys. */
@RunWith(RobolectricTestRunner.class)
public class PttFloorTest extends TwoUsersTestBase {

    /**
     * Runs the full Robolectric lifecycle with the channelID extra, so the screen opens on that
     * channel; it expects login and openOnSlot to have made the channel already.
     */
    private MainActivity open(int channelId) {
        Intent intent = new Intent(app, MainActivity.class).putExtra("channelID", channelId);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Sends a single event at (10, 10) whose down time equals its event time. ACTION_DOWN presses
     * PTT and ACTION_UP releases it.
     */
    private static void touch(MainActivity main, int action) {
        long now = SystemClock.uptimeMillis();
        main.lockLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    @Test
    public void holdingPttTakesTheFloorAndTheOtherMemberSeesWhoTalks() throws Exception {
        Member bob = other("bob@standin.test", "bob123", 101);
        login("alice@standin.test", "alice123", 101);
        ProPttChannelController channel = openOnSlot(0, 101);
        MainActivity main = open(101);
        // The test treats lastRead[0] as the wall-clock time of the latest microphone read. Under
        // 100 ms ago means the mic is recording, and over 500 ms ago means it has stopped.
        long[] lastRead = TestDevice.realTimeMicrophone();

        touch(main, MotionEvent.ACTION_DOWN);
        // As the awaits' labels show, the holder's controller reports 3 and another member's
        // reports 4 while someone talks. Both sides read 0 once the floor is free.
        await("alice holds the floor", () -> channel.getNormalLockStatus() == 3);
        await("bob sees alice talking", () -> bob.lockState == 4);
        assertEquals("Alice", bob.lockerName);
        await("the mic records", () -> System.currentTimeMillis() - lastRead[0] < 100);

        touch(main, MotionEvent.ACTION_UP);
        await("floor released", () -> channel.getNormalLockStatus() == 0);
        await("bob sees the floor free", () -> bob.lockState == 0);
        // This must wait past the 500 ms gap, so it can only pass some time after the release.
        await("the mic is off", () -> System.currentTimeMillis() - lastRead[0] > 500);
    }

    /** "Look" on an SOS or alert whose channel is gone since keeps the PTT screen on its channel. */
    @Test
    public void lookAtAnSosOfAGoneChannelKeepsThePttScreen() throws Exception {
        login("alice@standin.test", "alice123", 101);
        ProPttChannelController channel = openOnSlot(0, 101);
        // Channel 999 is not among the channels alice's login waited for, so this intent points at
        // a channel that does not exist.
        Intent look = new Intent(app, MainActivity.class).putExtra("channelID", 999).putExtra("senderName", "Bob");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, look).setup().get();
        // Both an SOS and an alert arrive on the same screen as new intents. Neither one may move
        // the foreground off the channel opened on slot 0.
        main.onNewIntent(new Intent(look).putExtra("messageType", "sos"));
        main.onNewIntent(new Intent(look).putExtra("messageType", "alert").putExtra("message", "Evacuate now"));
        assertEquals(channel, repository.foregroundChannel);
    }

    @Test
    public void withTheInputDenoiserOnTheMicStillRecords() throws Exception {
        login("alice@standin.test", "alice123", 101);
        ProPttChannelController channel = openOnSlot(0, 101);
        MainActivity main = open(101);
        long[] lastRead = TestDevice.realTimeMicrophone();
        // as the advanced settings' denoiser switch does
        com.lorletra.propttsdk.api.PTTClient.getInstance(app).setInputDenoiserEnabled(true);

        // The denoiser is switched on before the press, so the capture that the press starts runs
        // with it.
        touch(main, MotionEvent.ACTION_DOWN);
        await("alice holds the floor", () -> channel.getNormalLockStatus() == 3);
        await("the mic records", () -> System.currentTimeMillis() - lastRead[0] < 100);
        touch(main, MotionEvent.ACTION_UP);
    }

    @Test
    public void theSendCueTurnsTheSpeakerOffWithOutputSpeakerAutoOff() throws Exception {
        login("alice@standin.test", "alice123", 101);
        ProPttChannelController channel = openOnSlot(0, 101);
        MainActivity main = open(101);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // This precondition needs auto-off on and the speaker on before the press. Otherwise the
        // later await would pass without the cue doing anything.
        assertTrue(AppSettings.getInstance(app).outputSpeakerAutoOffEnabled && audio.isSpeakerphoneOn());

        touch(main, MotionEvent.ACTION_DOWN);
        await("alice holds the floor", () -> channel.getNormalLockStatus() == 3);
        // the send cue plays to its end
        await("the speaker goes off", () -> {
            // Each poll moves the main looper on by 100 ms, so callbacks queued on the main thread
            // when the cue ends get to run; without this the speaker state would not change.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !audio.isSpeakerphoneOn();
        });
        touch(main, MotionEvent.ACTION_UP);
    }

    @Test
    public void pressWhileAnotherHoldsTheFloorIsRefused() throws Exception {
        Member alice = other("alice@standin.test", "alice123", 101);
        login("bob@standin.test", "bob123", 101, 102);
        ProPttChannelController channel = openOnSlot(0, 101);
        MainActivity main = open(101);

        // Alice takes the floor through her own SDK channel, not through the screen.
        alice.channels.get(101).lockNormalChannel();
        await("bob's screen shows alice talking", () -> main.sendLockText.getText().toString().contains("Alice"));
        // Bob's controller uses 4 for "another member holds the floor".
        assertEquals(4, channel.getNormalLockStatus());

        // No lock request goes out while another member talks: the press only waits for the floor
        touch(main, MotionEvent.ACTION_DOWN);
        // The press only marks the request on the controller; the next await checks that it did
        // not take the floor.
        assertTrue(channel.isLockRequested);
        await("still alice's floor", () -> alice.lockState == 3 && channel.getNormalLockStatus() == 4);
        touch(main, MotionEvent.ACTION_UP);
        // Releasing the key drops the pending request, so the floor is not taken later once alice
        // lets go.
        assertEquals(false, channel.isLockRequested);
        assertEquals(3, alice.lockState);
    }

    @Test
    public void channelKeysSwitchBetweenTheJoinedChannels() throws Exception {
        login("bob@standin.test", "bob123", 101, 102);
        // Slot 1 is filled first, because each openOnSlot makes its channel the foreground one.
        // Opening 101 last leaves it in front.
        openOnSlot(1, 102);
        openOnSlot(0, 101);
        MainActivity main = open(101);
        assertTrue(main.channelNameText.getText().toString().contains("Operations"));

        // A right key press and release moves the foreground to the channel on the next slot, here
        // 102 on slot 1; the left key moves it back.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(102, repository.foregroundChannel.getChannelId());
        assertTrue(main.channelNameText.getText().toString().contains("Field"));

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(101, repository.foregroundChannel.getChannelId());
    }

    @Test
    public void theCentreButtonReplaysTheLastTalkAndStaysAfterAResume() throws Exception {
        // the talk is kept in this test's history; the microphone gives its frames in real time
        TestDevice.clearSingletons(PttDatabase.class);
        TestDevice.realTimeMicrophone();
        Member bob = other("bob@standin.test", "bob123", 101);
        login("carol@standin.test", "carol123", 101);
        ProPttChannelController channel = openOnSlot(0, 101);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("channelID", 101)).setup();
        MainActivity main = screen.get();
        bob.channels.get(101).lockNormalChannel();
        // Waits until the file at the primary queue's path has grown past 8 bytes, while bob still
        // holds the floor.
        await("carol hears bob", () -> channel.getNormalLockStatus() == 4 && new File(channel.primaryQueue.path).length() > 8);
        Thread.sleep(1500); // a talk that plays back for a while
        bob.channels.get(101).unlockNormalChannel();
        // The button must show, and exactly one recording must be kept once bob releases the
        // floor.
        await("the centre button after the talk, kept to replay", () -> main.navCenterButton.getVisibility() == View.VISIBLE
                && repository.recentSoundPaths.size() == 1);

        // A pause and resume of the same activity must not hide the replay button.
        screen.pause().resume();
        assertEquals(View.VISIBLE, main.navCenterButton.getVisibility());
        main.navCenterButton.performClick();
        // The test reads playerState 3 as playing and 1 as stopped, as the label and the comment
        // below say.
        await("the talk plays", () -> repository.soundPlayer != null && repository.soundPlayer.playerState == 3);
        // a second tap stops it
        main.navCenterButton.performClick();
        assertEquals(1, repository.soundPlayer.playerState);
    }

    @Test
    public void volumeKeysChangeTheVolumeAndShowTheVolumePopup() throws Exception {
        login("bob@standin.test", "bob123", 101);
        openOnSlot(0, 101);
        MainActivity main = open(101);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Both volume keys act on the voice-call stream. The assertions below assume that before +
        // 1 stays within the stream's range.
        int before = audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL);

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(before + 1, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
        // Runs the main-looper tasks due within 500 ms before the popup is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue("the volume popup shows", main.popupWindow.isShowing());
        // The popup's seek bar must track the stream volume, both after the increase and after the
        // decrease.
        assertEquals(before + 1, main.volumeSeekBar.getProgress());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(before, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
        assertEquals(before, main.volumeSeekBar.getProgress());
    }
}
