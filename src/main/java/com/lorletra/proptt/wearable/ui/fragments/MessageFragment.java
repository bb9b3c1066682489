/*
 * Shows one full-screen status message on the watch, picked by a type code that must be set with
 * setCurrentType before the view is created. The loading type inflates a separate layout with no
 * button. Every other type fills a shared text view and action button, and each setup method binds
 * the button to a client call: opening the phone app, reconnecting, rechecking the app, or
 * switching back to the previous channel. The client singleton is fetched in onCreateView and used
 * by all of these click handlers.
 */
package com.lorletra.proptt.wearable.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorletra.proptt.wearable.R;
import com.lorletra.proptt.wearable.core.ProPTTChannel;
import com.lorletra.proptt.wearable.core.ProPTTClient;
import com.lorletra.proptt.wearable.data.PTTRepository;
import com.lorletra.proptt.wearable.ui.MainActivity;
import com.lorletra.proptt.wearable.util.DLog;

public class MessageFragment extends Fragment {

    /**
     * Type codes read by onCreateView; setCurrentType takes any int, so values outside this set
     * are accepted without a check.
     */
    public static final int MessageTypeAppIsNotRunning = 0;
    public static final int MessageTypeLoginFirst = 1;
    public static final int MessageTypeDuplicateLogin = 2;
    public static final int MessageTypeNetworkDisconnected = 3;
    public static final int MessageTypeBluetoothNotConnected = 4;
    public static final int MessageTypeLoading = 5;
    public static final int MessageTypeConnectingChannel = 6;

    public static final String MessageType = "MessageType";

    private TextView text_content;
    private Button btn_action;
    /**
     * Starts at -1, which matches no case. A fragment shown without setCurrentType therefore gets
     * the message layout with its text and button as inflated and no click handler.
     */
    private int currentType = -1;
    private ProPTTClient client;

    public MessageFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        client = ProPTTClient.getInstance(getActivity());

        // Loading skips the text and button lookups, so text_content and btn_action keep whatever
        // they held before, which is null on a first creation.
        if (currentType == MessageTypeLoading) {
            return inflater.inflate(R.layout.fragment_loading, container, false);
        } else {

            View view = inflater.inflate(R.layout.fragment_message, container, false);
            text_content = (TextView) view.findViewById(R.id.text_content);
            btn_action = (Button) view.findViewById(R.id.btn_action);

            // Each case sets the text, the button label and the click handler. Changing the type
            // after the view exists has no effect until onCreateView runs again.
            switch (currentType) {

                case MessageTypeAppIsNotRunning: {
                    setupAppIsNotRunning();
                    break;
                }
                case MessageTypeLoginFirst: {
                    setupLoginFirst();
                    break;
                }
                case MessageTypeDuplicateLogin: {
                    setupDuplicateLogin();
                    break;
                }
                case MessageTypeNetworkDisconnected: {
                    setupNetworkDisconnected();
                    break;
                }
                case MessageTypeBluetoothNotConnected: {
                    setupBluetoothDisconnected();
                    break;
                }
                case MessageTypeConnectingChannel : {
                    setupConnectingChannel();
                    break;
                }

            }

            return view;
        }
    }

    public int getCurrentType() {
        return currentType;
    }

    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    /**
     * This setup and the next two differ only in their message; all three send the user to the
     * phone app.
     */
    private void setupAppIsNotRunning() {

        text_content.setText(R.string.MessageLaunchApp);
        btn_action.setText(R.string.OpenOnPhone);
        btn_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                client.openPhone();
            }
        });
    }

    private void setupLoginFirst() {

        text_content.setText(R.string.MessageLoginFirst);
        btn_action.setText(R.string.OpenOnPhone);
        btn_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                client.openPhone();
            }
        });

    }

    private void setupDuplicateLogin() {

        text_content.setText(R.string.MessageDuplicateLogin);
        btn_action.setText(R.string.OpenOnPhone);
        btn_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                client.openPhone();
            }
        });

    }

    private void setupNetworkDisconnected() {

        text_content.setText(R.string.MessageNetworkDisconnected);
        btn_action.setText(R.string.Retry);
        // Retry here reconnects the client.
        btn_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                client.connect();
            }
        });
    }

    private void setupBluetoothDisconnected() {

        text_content.setText(R.string.MessageBluetoothDisconnected);
        btn_action.setText(R.string.Retry);
        // Retry here asks, with a null argument, whether the phone app is running instead of
        // reconnecting.
        btn_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                client.checkAppIsRunning(null);
            }
        });

    }

    private void setupConnectingChannel() {

        text_content.setText(R.string.MessageConnectingChannel);
        btn_action.setText(R.string.MoveChannel);
        btn_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The previous channel comes from the repository. When it is null no slot change
                // is sent, but onSlotChanged still runs with null.
                ProPTTChannel channel = PTTRepository.getInstance(getActivity()).getPreviousChannel();

                if (channel != null) {

                    DLog.log("DataMap", "previousChannel : " + channel.getChannelName() + " type : " + channel.getSlotType());

                    client.changeSlot(channel.getSlotType());
                }

                // The host activity must be a MainActivity, or this cast throws ClassCastException
                // when the button is pressed.
                MainActivity mActivity = (MainActivity) getActivity();
                mActivity.onSlotChanged(channel);
            }
        });
    }
}
