/*
 * Shows one push-to-talk channel slot on a watch screen and keeps its lock button, user count,
 * locker names and talk-time countdown in step with the channel. The fragment registers itself as
 * a listener on its ProPTTChannel through setChannel, and each lock, join, leave, video and call
 * event repaints the views bound when the WatchViewStub finishes inflating. Touches on the lock
 * button go through static key handlers that choose lock or unlock from the channel's lock state
 * and the repository's push-to-talk type, asking for the microphone permission first. While a lock
 * is shown, a one-second Timer posts countdown updates to the UI thread. If the channel has left
 * the repository, the countdown tick drops the slot and refreshes the activity's slot list.
 */
package com.lorletra.proptt.wearable.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.lorletra.proptt.wearable.R;
import com.lorletra.proptt.wearable.core.ProPTTChannel;
import com.lorletra.proptt.wearable.data.PTTRepository;
import com.lorletra.proptt.wearable.events.ProPTTChannelEvents;
import com.lorletra.proptt.wearable.ui.MainActivity;
import com.lorletra.proptt.wearable.util.DLog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SlotFragment extends Fragment implements ProPTTChannelEvents {
    /**
     * Set only in onAttach, and only when the host is a MainActivity; it is used to turn paging on
     * and off and to refresh the slot list.
     */
    private MainActivity activity;
    /**
     * The channel whose events this fragment listens to; swap it only through setChannel so the
     * listener registration follows it.
     */
    private ProPTTChannel channel;
    protected PTTRepository repository;
    private ImageButton btnCoverLock;
    /**
     * Null whenever no countdown is running; startTOTTimer checks this, so a second start while
     * one runs does nothing.
     */
    private Timer totTimer;
    /**
     * Count of one-second ticks since the countdown last started; the shown value is the channel's
     * current TOT minus this.
     */
    private int totProcess = 0;
    /**
     * Read once, when the stub layout is inflated, so it must be set through
     * setOnBackgroundLongClick before then to take effect.
     */
    private View.OnLongClickListener onBackgroundLongClick;
    private TextView channelName, textMainUsers, lockerText, bottomLockerText, text_tot;
    /**
     * True while this user is sharing video from this channel; it keeps onUnLocked from turning
     * paging back on.
     */
    private boolean isVideoShare = false;
    private boolean isCall = false;
    /**
     * Seconds left on an emergency countdown; when above zero, handleTOT counts this down in place
     * of the normal TOT.
     */
    private int emergencyTOT;
    private final String TAG = getClass().getSimpleName();

    /**
     * Android rebuilds fragments through a public no-argument constructor, so the channel and
     * listener are supplied afterwards through setters.
     */
    public SlotFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        repository = PTTRepository.getInstance(getActivity());
        View view = inflater.inflate(R.layout.fragment_channel, container, false);
        // The watch layout inflates asynchronously, so every view field is bound in the callback
        // below, and the event handlers that touch these views work on them only after it has run.
        WatchViewStub stub2 = view.findViewById(R.id.watch_view_stub2);
        stub2.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(final WatchViewStub stub) {
                btnCoverLock = stub2.findViewById(R.id.btn_cover_lock);
                channelName = stub2.findViewById(R.id.channel_name);
                textMainUsers = stub2.findViewById(R.id.text_main_users);
                text_tot = stub2.findViewById(R.id.text_tot);
                lockerText = stub2.findViewById(R.id.locker_text);
                bottomLockerText = stub2.findViewById(R.id.bottom_locker_text);
                View layout_channel = stub2.findViewById(R.id.layout_channel_background);
                layout_channel.setOnLongClickListener(onBackgroundLongClick);
                if (channel != null) {

                    // Channel number "0" shows the bare name; any other number is prefixed, so
                    // number 5 named Ops shows "[5] Ops".
                    if (channel.getChannelNo().equals("0")) {
                        channelName.setText(channel.getChannelName());
                    } else {
                        channelName.setText("[" + channel.getChannelNo() + "] " + channel.getChannelName());
                    }

                    if (channel.isConnected()) {
                        textMainUsers.setText(Integer.toString(channel.getJoinedUserCount()));
                        // In slot type 3, a channel whose only joined user is one person leaves
                        // nobody to talk to, so the button is disabled instead of showing a lock
                        // state.
                        if (channel.getSlotType() == 3) {
                            if (channel.getJoinedUserCount() == 1) {
                                btnCoverLock.setEnabled(false);
                                btnCoverLock.setImageResource(R.drawable.wear_lock_disable);
                            } else {
                                // The event handlers are called directly here to paint the state
                                // the channel already holds, since no event will arrive for it.
                                int lockState = channel.getLockState();
                                switch (lockState) {
                                    case 2: // LOCK_REQUESTING
                                        onRequestLock(channel, 0);
                                        break;
                                    case 3:
                                    case 4:
                                        onLocked(channel, channel.getLockIndex(), channel.getLockerID(), channel.getLastLockerName());
                                        break;
                                    default:
                                        onUnLocked(channel, channel.getLockIndex(), channel.getLockerID(), channel.getLockerName());
                                        break;
                                }
                            }
                        } else {
                            int lockState = channel.getLockState();
                            int masterLockState = channel.getMasterLockState();
                            switch (lockState) {
                                case 3:
                                case 4:
                                    // Lock index 0 takes the last ordinary locker's name; any
                                    // other index takes the last master locker's name.
                                    if (channel.getLockIndex() == 0) {
                                        onLocked(channel, channel.getLockIndex(), channel.getLockerID(), channel.getLastLockerName());
                                    } else {
                                        onLocked(channel, channel.getLockIndex(), channel.getLockerID(), channel.getLastMasterLockerName());
                                    }
                                    break;
                                case 2: // LOCK_REQUESTING
                                    onRequestLock(channel, 0);
                                    break;
                                default:
                                    onUnLocked(channel, channel.getLockIndex(), channel.getLockerID(), channel.getLockerName());
                                    break;
                            }

                        }

                        // An ongoing call overrides whatever lock image was just painted and
                        // leaves the button disabled.
                        if (repository.isCalling()) {
                            btnCoverLock.setEnabled(false);
                            btnCoverLock.setImageResource(R.drawable.wear_lock_disable);
                        }

                    } else {
                        textMainUsers.setText("-");
                        btnCoverLock.setEnabled(false);
                        btnCoverLock.setImageResource(R.drawable.wear_lock_disable);
                    }


                    // Returning false leaves the touch unconsumed, so other listeners on the
                    // button still receive it. With push-to-talk type 1 only release acts,
                    // toggling the lock; any other type locks on press and unlocks on release.
                    // Lock type 2 is passed to every handler.
                    btnCoverLock.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent event) {
                            if (repository.isClickable()) {
                                if (channel != null) {
                                    if(event.getAction() == MotionEvent.ACTION_DOWN)
                                    {
                                        if(repository.getPushToTalkType() != 1) {
                                            handlePressAndHoldKeyDown(SlotFragment.this.getActivity(), channel, 2);
                                        }
                                    }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE)
                                    {
                                        if(repository.getPushToTalkType() == 1) {
                                            handleToggleKeyUp(SlotFragment.this.getActivity(), channel, 2);
                                        }else                                 {
                                            handlePressAndHoldKeyUp(channel, 2);
                                        }
                                    }
                                }
                            }
                            return false;
                        }
                    });

                    // Paging is disabled while the channel is in lock state 3 or sharing video, so
                    // the user stays on this slot.
                    if (channel.getLockState() == 3) {
                        activity.setPagingDisabled();
                    }

                    if (channel.isVideoShare()) {
                        isVideoShare = true;
                        activity.setPagingDisabled();
                    }
                } else {
                    channelName.setText(R.string.ConnectChannel);

                }
            }
        });

        return view;
    }

    /**
     * Static and driven only by its arguments, so any caller with an activity and a channel can
     * use it. State 0 sets the lock type and locks. State 4 marks a request to lock while another
     * holds it and locks. States 2 and 3 unlock. Any other state does nothing. The lock is only
     * tried when micPermission reports the permission as granted; otherwise a permission request
     * is made instead.
     */
    public static void handlePressAndHoldKeyDown(Activity activity, ProPTTChannel channel, int type) {
        if (channel != null) {
            switch (channel.getLockState()) {
                case 0: {
                    // micPermission returns true when the permission is missing, so the negation
                    // means "granted".
                    if (!micPermission(activity)) {
                        channel.setLockType(type);
                        channel.lock();
                    }
                }
                break;

                case 4: {
                    if (!micPermission(activity)) {
                        channel.setRequestLockWhenLocking(true, type);
                        channel.lock();
                    }
                }
                break;

                case 2:   //LOCK_REQUESTING
                case 3:
                    channel.unlock();
                    break;

            }

        }
    }

    /**
     * Toggle mode acts on release. In state 4 it flips the pending-request flag: if the flip turns
     * the flag off, the request is withdrawn by unlocking, and if it turns the flag on, a lock is
     * asked for once the microphone is allowed. States 0, 2 and 3 behave as in
     * handlePressAndHoldKeyDown.
     */
    public static void handleToggleKeyUp(Activity activity, ProPTTChannel channel, int type) {
        if (channel != null) {

            switch (channel.getLockState()) {
                case 0: {
                    if (!micPermission(activity)) {
                        channel.setLockType(type);
                        channel.lock();
                    }
                }
                break;

                case 4: {
                    channel.setRequestLockWhenLocking(!channel.isRequestLockWhenLocking(), type);
                    if (!channel.isRequestLockWhenLocking()) channel.unlock();
                    else {
                        if (!micPermission(activity)) {
                            channel.lock();
                        }
                    }
                }
                break;

                case 2:   //LOCK_REQUESTING
                case 3:
                    channel.unlock();
                    break;
            }
        }

    }

    /**
     * On release the pending-request flag is always cleared and unlock is called whatever the lock
     * state is, so letting go ends both a held lock and a waiting request.
     */
    public static void handlePressAndHoldKeyUp(ProPTTChannel channel, int type) {
        if (channel != null) {
            channel.setRequestLockWhenLocking(false, type);
            channel.unlock();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (channel != null) {
            DLog.log(TAG, "onResume channel : " + channel.getChannelName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (channel != null) {
            DLog.log(TAG, "onPause channel : " + channel.getChannelName());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops further ticks from posting UI work for a destroyed fragment.
        if (totTimer != null) {
            totTimer.cancel();
            totTimer = null;
        }
        // Deregistering keeps the channel from calling back into this fragment after it is gone.
        if (channel != null) {
            channel.getEvents().remove(this);
        }
    }

    public ProPTTChannel getChannel() {
        return channel;
    }

    /**
     * Deregisters from the old channel before switching. Removing before adding on the new one
     * means calling this twice with the same channel still leaves a single registration.
     */
    public void setChannel(ProPTTChannel channel) {
        if (this.channel != null) {
            this.channel.getEvents().remove(this);
        }
        this.channel = channel;
        if (channel != null) {
            channel.getEvents().remove(this);
            channel.getEvents().add(this);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            activity = (MainActivity) context;
        }
    }

    @Override
    public void onRequestLock(ProPTTChannel channel, int emergencyLevel) {
        setEmergencyTOT(emergencyLevel);
        // A positive emergency level also becomes the countdown length through setEmergencyTOT;
        // for example, level 10 makes the next ticks show 9, 8, 7.
        if (emergencyLevel > 0) {
            btnCoverLock.setImageResource(R.drawable.wear_lock_by_urgent);
            // getResources needs the fragment to be attached, so the color change is skipped when
            // it is not.
            if (getActivity() != null && isAdded()) {
                text_tot.setTextColor(getResources().getColor(R.color.sos_color, null));
            }
        } else {
            btnCoverLock.setImageResource(R.drawable.wear_lock_by_requesting);
            if (getActivity() != null && isAdded()) {
                text_tot.setTextColor(getResources().getColor(R.color.white, null));
            }
        }
    }

    @Override
    public void onRequestLockCanceled(ProPTTChannel channel) {
        setEmergencyTOT(0);
        if (getActivity() != null && isAdded()) {
            text_tot.setTextColor(getResources().getColor(R.color.white, null));
        }

        // After a cancelled request, the button shows the other-user image if the channel is in
        // state 4 and the unlocked image otherwise.
        if (channel.getLockState() == 4) {
            btnCoverLock.setImageResource(R.drawable.wear_lock_by_other);
        } else {
            btnCoverLock.setImageResource(R.drawable.wear_lock_un);
        }
    }

    @Override
    public void onPTTChannelError(ProPTTChannel channel, int errorType, String errorMsg) {

    }

    @Override
    public void onLocked(ProPTTChannel channel, int master, String lockerID, String lockerName) {
        // The method runs only when either the ordinary or the master lock is in state 3 or 4;
        // otherwise it falls back to the unlocked image.
        if (channel.getLockState() == 3 || channel.getLockState() == 4 || channel.getMasterLockState() == 3 || channel.getMasterLockState() == 4) {
            btnCoverLock.setEnabled(true);
            // Master value 0 is an ordinary lock; any other value is a master lock.
            if (master == 0) {
                if (lockerID.equals(repository.getMyID())) {//본인 lock
                    lockerText.setText("");
                    btnCoverLock.setImageResource(R.drawable.wear_lock_by_me);
                    activity.setPagingDisabled();
                } else { //다른사람 lock
                    channel.setLastLockerName(lockerName);
                    btnCoverLock.setImageResource(R.drawable.wear_lock_by_other);

                    // Both states are read from the field channel, not the parameter. When both
                    // locks are in state 4, the top line shows the ordinary locker and the bottom
                    // line shows the master locker in its own color.
                    int lockState = this.channel.getLockState();
                    int masterLockState = this.channel.getMasterLockState();
                    if (lockState == 4 && masterLockState == 4) {
                        lockerText.setText(lockerName);
                        lockerText.setTextColor(getResources().getColor(R.color.white));
                        bottomLockerText.setText(this.channel.getLastMasterLockerName());
                        bottomLockerText.setTextColor(getResources().getColor(R.color.master_lock_receive_text));
                    } else if (lockState != 3 && lockState != 2) {
                        lockerText.setText(lockerName);
                        lockerText.setTextColor(getResources().getColor(R.color.white));
                    }
                }
                // Starting is a no-op if a countdown is already running, so repeated lock events
                // do not restart it.
                startTOTTimer();


            } else {                //Master lock
                // Master state 3 clears the locker line. Master state 4 records the master
                // locker's name so onUnLocked and later events can show it.
                if (channel.getMasterLockState() == 3) {//Master 본인이 lock
                    lockerText.setText("");
                } else if (channel.getMasterLockState() == 4) { //다른사람 Master lock

                    channel.setLastMasterLockerName(lockerName);
                    int lockState = this.channel.getLockState();
                    int masterLockState = this.channel.getMasterLockState();
                    if (lockState == 4 && masterLockState == 4) {
                        btnCoverLock.setImageResource(R.drawable.wear_lock_by_other);

                        startTOTTimer();
                        lockerText.setText(this.channel.getLastLockerName());
                        lockerText.setTextColor(getResources().getColor(R.color.white));

                        bottomLockerText.setText(lockerName);
                        bottomLockerText.setTextColor(getResources().getColor(R.color.master_lock_receive_text));
                    } else if (lockState != 3 && lockState != 2) {
                        lockerText.setText(lockerName);
                        lockerText.setTextColor(getResources().getColor(R.color.master_lock_receive_text));
                    }
                }

                // A master lock with the ordinary lock still at state 0 leaves the button usable
                // and shows the unlocked image.
                if (channel.getLockState() == 0) { //현 에서 unlock
                    btnCoverLock.setImageResource(R.drawable.wear_lock_un);
                    btnCoverLock.setEnabled(true);
                }

            }
        } else {
            btnCoverLock.setImageResource(R.drawable.wear_lock_un);
            btnCoverLock.setEnabled(true);



        }

        // If this user's ID is among the channel's receiver users, the button ends disabled
        // whatever branch ran above.
        if(this.channel.getReceiverUsers() != null && this.channel.getReceiverUsers().opt(repository.getMyID()) != null) btnCoverLock.setEnabled(false);
    }

    @Override
    public void onUnLocked(ProPTTChannel channel, int master, String previousLockerID, String previousLockerName) {
        // The bottom line is cleared on any unlock; the top line is then refilled with whichever
        // lock still stands.
        bottomLockerText.setText("");
        int lockState = this.channel.getLockState();
        int masterLockState = this.channel.getMasterLockState();
        // Releasing the ordinary lock ends the emergency countdown, stops the timer and resets the
        // channel's current TOT.
        if (master == 0) {
            setEmergencyTOT(0);
            if (getActivity() != null && isAdded()) {
                text_tot.setTextColor(getResources().getColor(R.color.white, null));
            }

            if (!repository.isCalling()) {
                btnCoverLock.setImageResource(R.drawable.wear_lock_un);
                btnCoverLock.setEnabled(true);
            }

            stopTOTTimer();
            // Paging comes back only when the foreground channel is not sharing video and not in
            // lock state 3, and this fragment is not sharing video either.
            if (repository.getForegroundChannel() != null) {
                if (repository.getForegroundChannel().isVideoShare() == false && repository.getForegroundChannel().getLockState() != 3 && isVideoShare == false)
                    activity.setPagingEnabled();
            }

            // May disable the button again right after it was enabled above, when this user is a
            // receiver.
            changeUi(channel);
            // If a master lock is still held by another user (state 4), its holder's name stays
            // visible in the master color.
            if (masterLockState == 4) { //Master lock
                lockerText.setText(this.channel.getLastMasterLockerName());
                lockerText.setTextColor(getResources().getColor(R.color.master_lock_receive_text));
            } else {
                lockerText.setText("");

            }
        } else {
            // Releasing a master lock leaves the ordinary locker's name shown if the ordinary lock
            // is still in state 4.
            if (lockState == 4) {
                lockerText.setText(this.channel.getLastLockerName());
                lockerText.setTextColor(getResources().getColor(R.color.white));
            } else {
                lockerText.setText("");
            }

        }

    }

    @Override
    public void onJoined(ProPTTChannel channel, String userid, String username, int userCount) {
        textMainUsers.setText(Integer.toString(userCount));
        // Slot type 3 repaints the whole lock state from the channel, because the join may have
        // moved the user count away from one. For example, a second user joining re-enables the
        // button through these handlers.
        if (this.channel.getSlotType() == 3) {
            if (this.channel.getJoinedUserCount() == 1) {
                btnCoverLock.setEnabled(false);
                btnCoverLock.setImageResource(R.drawable.wear_lock_disable);
            } else {
                int lockState = this.channel.getLockState();
                switch (lockState) {
                    case 3:
                    case 4:
                        // Unlike onCreateView, this passes getLockerName rather than
                        // getLastLockerName as the locker's name.
                        onLocked(this.channel, this.channel.getLockIndex(), this.channel.getLockerID(), this.channel.getLockerName());
                        break;
                    case 2: // LOCK_REQUESTING
                        onRequestLock(this.channel, 0);
                        break;
                    default:
                        onUnLocked(this.channel, this.channel.getLockIndex(), this.channel.getLockerID(), this.channel.getLockerName());
                        break;
                }

            }
        } else {
            // For other slot types, only a join by this user enables the button, unless this user
            // is listed among the receiver users.
            if (channel.getReceiverUsers() != null && channel.getReceiverUsers().opt(repository.getMyID()) != null) {
                btnCoverLock.setEnabled(false);
                btnCoverLock.setImageResource(R.drawable.wear_lock_disable);
            } else {
                if (userid.equals(repository.getMyID())) {
                    btnCoverLock.setEnabled(true);
                    btnCoverLock.setImageResource(R.drawable.wear_lock_un);
                }
            }
        }
    }

    @Override
    public void onLeaved(ProPTTChannel channel, String userid, String username, int userCount) {
        textMainUsers.setText(Integer.toString(userCount));
        // In slot type 3, this user leaving shows "-" and disables the button, and so does one
        // user remaining; any other leave repaints from the lock state.
        if (this.channel.getSlotType() == 3) {
            if (userid.equals(repository.getMyID())) {
                btnCoverLock.setEnabled(false);
                btnCoverLock.setImageResource(R.drawable.wear_lock_disable);
                textMainUsers.setText("-");
            } else if (this.channel.getJoinedUserCount() == 1) {
                btnCoverLock.setEnabled(false);
                btnCoverLock.setImageResource(R.drawable.wear_lock_disable);
            } else {

                int lockState = this.channel.getLockState();
                switch (lockState) {
                    case 3:
                    case 4:
                        onLocked(this.channel, this.channel.getLockIndex(), this.channel.getLockerID(), this.channel.getLockerName());
                        break;
                    case 2: // LOCK_REQUESTING
                        onRequestLock(this.channel, 0);
                        break;
                    default:
                        onUnLocked(this.channel, this.channel.getLockIndex(), this.channel.getLockerID(), this.channel.getLockerName());
                        break;
                }


            }
        } else {
            // For other slot types, only this user's own departure changes the button.
            if (userid.equals(repository.getMyID())) {
                btnCoverLock.setEnabled(false);
                btnCoverLock.setImageResource(R.drawable.wear_lock_disable);
                textMainUsers.setText("-");
            }
        }
    }

    @Override
    public void onVideoShared(ProPTTChannel channel) {
        DLog.log(TAG, "onVideoShared : " + this.channel.getVideoUploader() + " " + repository.getMyID());
        // Paging is locked only when this user is the uploader; video shared by others changes
        // nothing here.
        if (this.channel.getVideoUploader().equals(repository.getMyID())) {
            isVideoShare = true;
            activity.setPagingDisabled();
        }
    }

    @Override
    public void onVideoUnshared(ProPTTChannel channel) {
        isVideoShare = false;
        // Paging is not restored while the channel is still in lock state 3.
        if (channel.getLockState() != 3)
            activity.setPagingEnabled();
    }

    @Override
    public void onCallStart() {
        btnCoverLock.setEnabled(false);
        btnCoverLock.setImageResource(R.drawable.wear_lock_disable);

    }

    @Override
    public void onCallEnd() {
        // When a call ends, the button is re-enabled unless the channel is in lock state 4, in
        // which case it shows the other-user image and keeps its enabled state.
        if (this.channel.getLockState() != 4) {
            btnCoverLock.setEnabled(true);
            btnCoverLock.setImageResource(R.drawable.wear_lock_un);
        } else {
            btnCoverLock.setImageResource(R.drawable.wear_lock_by_other);
        }
    }

    public void setOnBackgroundLongClick(View.OnLongClickListener onBackgroundLongClick) {
        this.onBackgroundLongClick = onBackgroundLongClick;
    }

    /**
     * The first tick comes one second after start and repeats every second on the Timer's own
     * thread. A current TOT of 0 is treated as unset and replaced by the channel's full TOT before
     * it is shown.
     */
    private void startTOTTimer() {
        if (channel != null && totTimer == null) {
            totTimer = new Timer();
            totTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handleTOT();
                }
            }, 1000, 1000);
            if (channel.getCurTot() == 0)
                channel.setCurTot(channel.getTot());
            text_tot.setText("" + channel.getCurTot());
            totProcess = 0;
        }
    }


    /**
     * Resetting the channel's current TOT to the full TOT means the next start counts down from
     * the full value again.
     */
    private void stopTOTTimer() {
        if (channel != null) {
            if (totTimer != null) {
                totTimer.cancel();
                totTimer = null;
            }
            text_tot.setText("");
            totProcess = 0;
            channel.setCurTot(channel.getTot());
        }
    }

    /**
     * Each tick moves to the UI thread because the Timer thread must not touch views. Lock state 0
     * only blanks the text, while the timer keeps running. For other states with a current TOT of
     * 60, the third tick shows 57; an emergency countdown above zero is shown and decremented
     * instead.
     */
    private void handleTOT() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (channel != null) {
                        totProcess++;

                        switch (channel.getLockState()) {
                            case 0:
                                text_tot.setText("");
                                return;
                            default:
                                // A channel no longer present in the repository's map is torn
                                // down: button disabled, timer stopped, the entry removed and the
                                // activity given the fresh slot list.
                                if (repository.getChannels().get(channel.getChannelID()) != null) {
                                    if (emergencyTOT > 0) {
                                        text_tot.setText("" + --emergencyTOT);
                                    } else {
                                        text_tot.setText("" + (channel.getCurTot() - totProcess));
                                    }
                                } else {
                                    btnCoverLock.setEnabled(false);
                                    btnCoverLock.setImageResource(R.drawable.wear_lock_disable);
                                    textMainUsers.setText("-");
                                    stopTOTTimer();
                                    repository.getChannels().remove(channel.getChannelID());
                                    List<ProPTTChannel> slotList = repository.getSlotList();
                                    activity.onSlotLists(slotList, 0);
                                }
                                return;

                        }
                    }
                }
            });
        }
    }

    //mic permission
    private static boolean micPermission(Activity activity) {
        // Returns true when RECORD_AUDIO is not granted, after asking for it, so callers go ahead
        // with a lock only on false.
        int audioPermissionGranted = ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
        if (audioPermissionGranted != PackageManager.PERMISSION_GRANTED) {
            getMicCameraPermission(activity, audioPermissionGranted);
            return true;
        }

        return false;
    }

    /**
     * Called only with a denied result from micPermission, so it always reaches the request, using
     * request code 1000.
     */
    private static void getMicCameraPermission(Activity activity, int perm) {
        switch (perm) {
            case PackageManager.PERMISSION_GRANTED:
                break;
            default:
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 1000);
                break;
        }
    }

    private void setEmergencyTOT(int emergencyTOT) {
        this.emergencyTOT = emergencyTOT;
    }

    private int getEmergencyTOT() {
        return emergencyTOT;
    }

    /**
     * Disables the button and shows the disabled image whenever the receiver users hold an entry
     * for this user's ID; otherwise it leaves the button as it is.
     */
    public void changeUi(ProPTTChannel channel)
    {
        if(channel.getReceiverUsers() != null && channel.getReceiverUsers().opt(repository.getMyID()) != null) {
            btnCoverLock.setEnabled(false);
            btnCoverLock.setImageResource(R.drawable.wear_lock_disable);
        }
    }
}
