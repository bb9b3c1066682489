/*
 * Shows the user's own profile on the watch: name, presence and picture, all read from the
 * repository when the view is created. Of the client events it implements, only the my-info,
 * profile-update and profile-image callbacks do anything. Those only write into the repository, so
 * the screen reflects the new data the next time its view is created. setPresence is the one
 * method that changes views already on screen. The background long-click listener must be supplied
 * through setOnBackgroundLongClick before onCreateView, which reads it.
 */
package com.lorletra.proptt.wearable.ui.fragments;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletra.proptt.wearable.R;
import com.lorletra.proptt.wearable.core.ProPTTChannel;
import com.lorletra.proptt.wearable.core.ProPTTChatRoom;
import com.lorletra.proptt.wearable.core.ProPTTClient;
import com.lorletra.proptt.wearable.data.PTTRepository;
import com.lorletra.proptt.wearable.events.ProPTTClientEvents;
import com.lorletra.proptt.wearable.ui.MainActivity;

import java.util.List;

public class ProfileFragment extends Fragment implements ProPTTClientEvents{

    /**
     * Presence value checked in onCreateView: a value equal to PRESENCE_ONLINE shows online, and
     * any other non-null value shows busy. PRESENCE_BUSY is not compared anywhere in this class.
     */
    public static String PRESENCE_ONLINE = "PRESENCE_ONLINE";
    public static String PRESENCE_BUSY = "PRESENCE_BUSY";

    private ImageView pictureImage;
    private TextView userNameText;
    private TextView presenceText;
    private View.OnLongClickListener onBackgroundLongClick;
    private ProPTTClient client;
    /**
     * Set in onAttach only when the context is a MainActivity; otherwise it stays null.
     */
    private MainActivity activity;
    private ImageView presenceImage;

    protected PTTRepository repository;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        client = ProPTTClient.getInstance(getActivity());
        repository = PTTRepository.getInstance(getActivity());

        View rootView = inflater.inflate(R.layout.fragment_myprofile, container, false);

        rootView.findViewById(R.id.layout_myprofile_background).setOnLongClickListener(onBackgroundLongClick);

        pictureImage = (ImageView) rootView.findViewById(R.id.dialog_friend_picture);
        presenceImage = (ImageView)rootView.findViewById(R.id.dialog_presence);
        userNameText = (TextView) rootView.findViewById(R.id.dialog_user_name);
        presenceText = (TextView) rootView.findViewById(R.id.dialog_presence_text);

        // A null name leaves the name view as the layout inflated it.
        if(repository.getMyName()!=null){
            userNameText.setText(repository.getMyName());
        }

        // With no stored presence, the indicator and its text keep their layout defaults.
        if(repository.getPresence()!= null) {
            if (repository.getPresence().equals(PRESENCE_ONLINE)) {
                presenceText.setTextColor(getResources().getColor(R.color.skyblue_color, null));
                presenceText.setText(R.string.Online);
                presenceImage.setImageResource(R.drawable.presence_online);

            }
            else{
                presenceText.setTextColor(getResources().getColor(R.color.wear_busy_textColor, null));
                presenceText.setText(R.string.Busy);
                presenceImage.setImageResource(R.drawable.presence_busy);
            }
        }

        // The stored picture is used only when it exists and the own ID is neither empty nor
        // starts with '*'; otherwise the bundled default picture is decoded. getMyID is called
        // only when a picture is stored, and then it must be non-null.
        if(repository.getProfileImage() != null && !repository.getMyID().startsWith("*") && !repository.getMyID().equals("")) {
            pictureImage.setImageBitmap(repository.getProfileImage());

        }else{
            Bitmap src = BitmapFactory.decodeResource(getResources(), R.drawable.profile_default);
            pictureImage.setImageBitmap(src);
        }

        return rootView;
    }


    public void setOnBackgroundLongClick(View.OnLongClickListener longClick) {
        onBackgroundLongClick = longClick;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        if(activity instanceof MainActivity) {

            this.activity = (MainActivity) activity;

       }
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected(int reason) {

    }

    /**
     * Stores the name and presence for the next onCreateView. Views already on screen are not
     * touched, and userId is ignored.
     */
    @Override
    public void onMyInfo(String userId, String name, String presence) {
        repository.setMyName(name);
        repository.setPresence(presence);
    }

    @Override
    public void onBluetoothConnected() {

    }

    @Override
    public void onBluetoothDisConnected() {

    }

    @Override
    public void onSlotLists(List<ProPTTChannel> slots, int mainChannel) {

    }

    @Override
    public void onSlotAdded(ProPTTChannel channel) {

    }

    @Override
    public void onSlotRemoved(ProPTTChannel channel) {

    }

    @Override
    public void onSlotChanged(ProPTTChannel channel) {

    }

    @Override
    public void onProfileImageReceived(Bitmap image) {

        repository.setProfileImage(image);
    }

    @Override
    public void onProfileUpdate(String name, String presence) {
        repository.setMyName(name);
        repository.setPresence(presence);
    }

    @Override
    public void onChatRoomAdded(ProPTTChatRoom room) {

    }

    @Override
    public void onChatRoomRemoved(ProPTTChatRoom room) {

    }

    @Override
    public void onChatRoomLists(List<ProPTTChatRoom> rooms) {

    }

    @Override
    public void onChannelUpdate(ProPTTChannel channel) {

    }

    @Override
    public void onAppIsRunning(boolean isRunning) {

    }

    @Override
    public void onError(int errorCode, String message) {

    }

    /**
     * Unlike onCreateView, this compares against the localized Busy string rather than
     * PRESENCE_ONLINE: a value equal to that string shows busy, and anything else shows online. It
     * must run after onCreateView because it writes to the views found there, and a null presence
     * throws NullPointerException.
     */
    public void setPresence(String presence) {
        if (presence.equals(getString(R.string.Busy))) {

            presenceText.setTextColor(getResources().getColor(R.color.wear_busy_textColor, null));
            presenceText.setText(R.string.Busy);
            presenceImage.setImageResource(R.drawable.presence_busy);

          }
        else{

            presenceText.setTextColor(getResources().getColor(R.color.skyblue_color, null));
            presenceText.setText(R.string.Online);
            presenceImage.setImageResource(R.drawable.presence_online);
        }
    }
}
