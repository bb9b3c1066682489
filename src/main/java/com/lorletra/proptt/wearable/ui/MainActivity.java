/*
 * Builds a three-page ViewPager with one fixed FrameLayout per page and registers itself and the
 * profile fragment as client listeners. It then starts the Wear listener service and drives the
 * startup from callbacks: app running, then connect state, then my info and the slot list. Page 0
 * shows a MessageFragment with paging locked while the phone is not ready, or a SlotFragment for
 * the foreground channel with paging on. A new foreground channel switches the chat page to that
 * channel's room and requests its latest messages.
 */
package com.lorletra.proptt.wearable.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.ListFragment;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorletra.proptt.wearable.core.ProPTTChannel;
import com.lorletra.proptt.wearable.core.ProPTTChatRoom;
import com.lorletra.proptt.wearable.core.ProPTTClient;
import com.lorletra.proptt.wearable.data.PTTRepository;
import com.lorletra.proptt.wearable.events.ProPTTClientEvents;
import com.lorletra.proptt.wearable.service.WearableService;
import com.lorletra.proptt.wearable.ui.adapter.ChatCursorAdapter;
import com.lorletra.proptt.wearable.ui.fragments.MessageFragment;
import com.lorletra.proptt.wearable.ui.fragments.ProfileFragment;
import com.lorletra.proptt.wearable.ui.fragments.SlotFragment;

import java.util.List;

/**
 * The watch's screen: three pages to swipe through, the foreground channel (SlotFragment, or a MessageFragment
 * while the phone app is not ready), its chat (ChatCursorAdapter) and my profile (ProfileFragment).
 */
public class MainActivity extends Activity implements ProPTTClientEvents {

    /**
     * How many recent messages are requested each time a room is shown.
     */
    private static final int CHAT_COUNT = 20;

    private ProPTTClient client;
    private PTTRepository repository;
    private ViewPager pager;
    /**
     * Gates both touch methods. When false the pager neither intercepts nor handles swipes, so
     * touches go to the page's own views.
     */
    private boolean pagingEnabled;
    private final FrameLayout[] pages = new FrameLayout[3];
    private Fragment slotPage;
    private ListFragment chatFragment;
    private ProfileFragment profileFragment;
    private ProPTTChatRoom chatRoom;
    private DataSetObserver chatObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        repository = PTTRepository.getInstance(this);
        client = ProPTTClient.getInstance(this);

        pager = new ViewPager(this) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent event) {
                // Short-circuits, so the pager's own swipe logic never runs while paging is
                // disabled.
                return pagingEnabled && super.onInterceptTouchEvent(event);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return pagingEnabled && super.onTouchEvent(event);
            }
        };
        // Each page gets a generated ID so fragment transactions can target its container. Pages
        // are added once and never removed.
        for (int i = 0; i < pages.length; i++) {
            pages[i] = new FrameLayout(this);
            pages[i].setId(View.generateViewId());
            pager.addView(pages[i]);
        }
        // A limit of 2 keeps all three pages alive whichever one is current.
        pager.setOffscreenPageLimit(pages.length - 1);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Returns the view that was already added instead of adding it. destroyItem does
                // nothing, which fits pages that are never removed.
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        setContentView(pager);

        chatFragment = new ListFragment();
        profileFragment = new ProfileFragment();
        // Chat and profile fragments are added once. Page 0 changes only through showSlotPage.
        getFragmentManager().beginTransaction().add(pages[1].getId(), chatFragment).add(pages[2].getId(), profileFragment).commit();
        showMessage(MessageFragment.MessageTypeLoading);

        // Listeners are registered before any request goes out, so the phone's replies reach both.
        client.getEvents().add(this);
        client.getEvents().add(profileFragment);
        // Starting the service runs its onCreate, which registers the message and data listeners
        // and sets the context loadBitmapFromAsset needs.
        startService(new Intent(this, WearableService.class));
        client.checkAppIsRunning(null);
    }

    @Override
    protected void onDestroy() {
        client.getEvents().remove(this);
        client.getEvents().remove(profileFragment);
        // Unregisters the observer from the room, which lives in the shared repository and would
        // otherwise keep this activity's adapter referenced.
        showChat(null);
        super.onDestroy();
    }

    public void setPagingDisabled() {
        pagingEnabled = false;
    }

    public void setPagingEnabled() {
        pagingEnabled = true;
    }

    /**
     * Every status message returns to page 0 and locks paging until a slot list arrives.
     */
    private void showMessage(int type) {
        MessageFragment fragment = new MessageFragment();
        fragment.setCurrentType(type);
        showSlotPage(fragment);
        pager.setCurrentItem(0);
        setPagingDisabled();
    }

    private void showSlotPage(Fragment fragment) {
        // The old SlotFragment is detached from its channel's events before the page is replaced,
        // so it stops receiving channel callbacks.
        if (slotPage instanceof SlotFragment && ((SlotFragment) slotPage).getChannel() != null) {
            ((SlotFragment) slotPage).getChannel().getEvents().remove(slotPage);
        }
        slotPage = fragment;
        getFragmentManager().beginTransaction().replace(pages[0].getId(), fragment).commit();
    }

    /**
     * The chat page shows the room's messages as they come; null shows none.
     */
    private void showChat(ProPTTChatRoom room) {
        // The previous room's observer is removed first, even when the same room is shown again,
        // so an old adapter is never notified.
        if (chatRoom != null) {
            chatRoom.unregisterObserver(chatObserver);
        }
        chatRoom = room;
        if (room != null) {
            final ChatCursorAdapter adapter = new ChatCursorAdapter(this, room);
            chatObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    adapter.notifyDataSetChanged();
                }
            };
            room.registerObserver(chatObserver);
            chatFragment.setListAdapter(adapter);
            // This clears the room's messages, so the list stays empty until the history data
            // items arrive.
            client.requestLatestChatContent(room, CHAT_COUNT);
        }
    }

    @Override
    public void onAppIsRunning(boolean isRunning) {
        // On success the next step comes through onConnected, which asks for my info and the slot
        // list.
        if (isRunning) {
            client.checkConnectState();
        } else {
            showMessage(MessageFragment.MessageTypeAppIsNotRunning);
        }
    }

    @Override
    public void onConnected() {
        client.requestMyInfo();
        client.requestSlotList();
    }

    @Override
    public void onDisconnected(int reason) {
        // Reason 1 shows the login-first message; any other reason shows the network-disconnected
        // message.
        showMessage(reason == 1 ? MessageFragment.MessageTypeLoginFirst : MessageFragment.MessageTypeNetworkDisconnected);
    }

    @Override
    public void onSlotLists(List<ProPTTChannel> slots, int mainChannel) {
        // An empty list gives a null channel, which clears the chat page.
        onSlotChanged(slots.isEmpty() ? null : slots.get(mainChannel));
    }

    @Override
    public void onSlotChanged(ProPTTChannel channel) {
        // Captured before setForegroundChannel overwrites it, for the comparison below.
        ProPTTChannel previous = repository.getForegroundChannel();
        repository.setForegroundChannel(channel);
        SlotFragment fragment = new SlotFragment();
        fragment.setChannel(channel);
        showSlotPage(fragment);
        setPagingEnabled();
        if (channel == null) {
            showChat(null);
        } else if (channel != previous || chatRoom == null) {
            showChat(client.getChatRoom(0, Integer.toString(channel.getChannelID())));
        }
    }

    @Override
    public void onMyInfo(String userId, String name, String presence) {
        refreshProfile();
    }

    @Override
    public void onProfileUpdate(String name, String presence) {
        refreshProfile();
    }

    @Override
    public void onProfileImageReceived(Bitmap image) {
        refreshProfile();
    }

    /**
     * ProfileFragment reads the repository when its view is made, so its view is made again.
     */
    private void refreshProfile() {
        // Detach then attach makes ProfileFragment build its view again from the repository.
        // commitNowAllowingStateLoss runs synchronously and does not throw after the state has
        // been saved.
        getFragmentManager().beginTransaction().detach(profileFragment).commitNowAllowingStateLoss();
        getFragmentManager().beginTransaction().attach(profileFragment).commitNowAllowingStateLoss();
    }

    @Override
    public void onBluetoothConnected() {
    }

    @Override
    public void onBluetoothDisConnected() {
    }

    @Override
    public void onSlotAdded(ProPTTChannel channel) {
    }

    @Override
    public void onSlotRemoved(ProPTTChannel channel) {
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
    public void onError(int errorCode, String message) {
    }
}
