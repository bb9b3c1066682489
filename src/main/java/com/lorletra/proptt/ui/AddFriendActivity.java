/*
 * Builds the add-friend screen, which has a user-search pane and a friend-request list. onCreate
 * counts the repository records whose channelId is 20 to set the badge and newRequestCount. It
 * then binds two adapters to lists the activity owns, so later changes to those lists are what the
 * views show. It also wires every button to an AddFriendClickListener that carries this activity
 * and an integer code. searchFriend sends the trimmed input to the shared PTTClient, and
 * onBackPressed reports the pending-request flag back to the caller.
 */
package com.lorletra.proptt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.propttsdk.api.PTTClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.AddFriendClickListener;
import unnamed.TaskRunner;
import unnamed.DateComparator;
import unnamed.EditorActionHandler2;
import unnamed.FriendSearchAdapter;
import unnamed.GroupClickBlocker;
import unnamed.Record;
import unnamed.PttRepository;
import unnamed.SettingsListAdapter4;
import unnamed.TextWatcherDispatcher;

public class AddFriendActivity extends RootActivity {
	public static final int INITIAL_COUNT = 0;

	/**
	 * Only onCreate sets this, and only onBackPressed reads it afterwards, so it reflects the map
	 * as it was when the screen was built.
	 */
	public int newRequestCount = INITIAL_COUNT;

	/**
	 * These seven listeners use codes 3 to 9 and are handed to the two adapters below. Codes 0 to
	 * 2 and 10 to 14 are created inline in onCreate for single buttons.
	 */
	public final AddFriendClickListener addFriendListener = new AddFriendClickListener(this, 3);
	public final AddFriendClickListener inviteListener = new AddFriendClickListener(this, 4);
	public final AddFriendClickListener acceptListener = new AddFriendClickListener(this, 5);
	public final AddFriendClickListener profileListener = new AddFriendClickListener(this, 6);
	public final AddFriendClickListener rejectListener = new AddFriendClickListener(this, 7);
	public final AddFriendClickListener sendListener = new AddFriendClickListener(this, 8);
	public final AddFriendClickListener cancelListener = new AddFriendClickListener(this, 9);

	public LayoutInflater inflater;
	public DateComparator emptyListener;
	public View actionBar;
	public View choiceButtons;
	public View buttonBar;
	public View searchBar;

	public LinearLayout searchLayout;
	public LinearLayout requestLayout;
	public LinearLayout adderContainer;

	public View letsUserSearch;
	public View userSearchEmpty;
	public View userSearchResult;
	public View recommendLayout;
	public View messageLayout;
	public View emailLayout;

	public Button searchUserTab;
	public Button requestsTab;
	public Button deleteButton;
	public Button searchButton;

	public EditText searchInput;

	public ListView userSearchListView;
	public ExpandableListView requestListView;

	public SettingsListAdapter4 searchResultAdapter;

	/**
	 * The search adapter's mItems refers to this same list. Clearing or filling it changes the
	 * rows on the next rebind without building a new adapter.
	 */
	public final ArrayList searchResults = new ArrayList();

	/**
	 * The request adapter holds this list as receivedRequests, and holds outgoingRequests as
	 * sentRequests.
	 */
	public final ArrayList incomingRequests = new ArrayList();

	public final ArrayList outgoingRequests = new ArrayList();

	public FriendSearchAdapter friendRequestAdapter;

	/**
	 * This is the repository's channelGroupMap, the same map the search adapter receives as
	 * mState.
	 */
	public HashMap friendMap;
	public String myUsername;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_add_friends);
		RootActivity.setEdgeToEdge(this, false);

		// This must be assigned before the counting loop further down, which iterates over its
		// values.
		this.friendMap = PttRepository.getInstance(this).channelGroupMap;
		this.getResources();

		this.inflater = this.getLayoutInflater();

		this.actionBar = findViewById(R.id.add_friends_action_bar);

		this.adderContainer = findViewById(R.id.add_friends_adder);

		// The pane is inflated with a null parent and attachToRoot false, so it stays detached
		// until adderContainer.addView adds it below.
		this.searchLayout = (LinearLayout)this.inflater.inflate(R.layout.custom_user_search, null, false);
		this.letsUserSearch = searchLayout.findViewById(R.id.lets_user_search);
		this.userSearchEmpty = searchLayout.findViewById(R.id.user_search_empty);
		this.recommendLayout = searchLayout.findViewById(R.id.layout_recommend_share);
		this.buttonBar = findViewById(R.id.layout_l_r_button);

		this.messageLayout = searchLayout.findViewById(R.id.layout_message);
		this.emailLayout = searchLayout.findViewById(R.id.layout_email);

		CharSequence messageText = this.getText(R.string.Message);
		SpannableString messageSpan = new SpannableString(messageText);
		// The span runs from 0 to the full length, so the whole label is underlined. The email
		// label below gets the same treatment.
		messageSpan.setSpan(new UnderlineSpan(), 0, messageSpan.length(), 0);

		((TextView)searchLayout.findViewById(R.id.txt_message_recommend)).setText(messageSpan);

		CharSequence emailText = this.getText(R.string.Email);
		SpannableString emailSpan = new SpannableString(emailText);
		emailSpan.setSpan(new UnderlineSpan(), 0, emailSpan.length(), 0);

		((TextView)searchLayout.findViewById(R.id.txt_email_recommend)).setText(emailSpan);

		CharSequence facebookText = this.getText(R.string.Facebook);
		SpannableString facebookSpan = new SpannableString(facebookText);

		facebookSpan.setSpan(new UnderlineSpan(), 0, facebookSpan.length(), 0);

		this.userSearchResult = searchLayout.findViewById(R.id.user_search_result);
		this.searchBar = searchLayout.findViewById(R.id.add_friend_search_bar);
		// This pane is only inflated here and is not added to any container in onCreate. Its
		// ExpandableListView is still looked up and given an adapter below.
		this.requestLayout = (LinearLayout)this.inflater.inflate(R.layout.custom_requests, null, false);
		this.adderContainer.addView(this.searchLayout);

		this.choiceButtons = findViewById(R.id.add_friends_choice_btn);
		this.searchUserTab = this.choiceButtons.findViewById(R.id.left_btn);
		this.requestsTab = this.choiceButtons.findViewById(R.id.right_btn);

		this.searchInput = this.searchBar.findViewById(R.id.edit_search_input);
		this.deleteButton = this.searchBar.findViewById(R.id.btn_delete);
		this.searchButton = this.searchBar.findViewById(R.id.btn_search_button);

		this.searchInput.setHint(this.getString(R.string.BuddySearchBarPlaceHolder));

		// Any exception from the map or from the casts is printed. In that case the badge is left
		// as the layout declares it, and newRequestCount holds whatever was counted before the
		// failure.
		try {
			// The count is reset before counting, so it depends only on the current map contents.
			this.newRequestCount = 0;

			Iterator iterator = this.friendMap.values().iterator();

			// Count users whose status marks a pending friend request
			while (iterator.hasNext()) {
				Record presenceUser = (Record)iterator.next();

				// For example, three records with channelId 20 and two with other ids give a count
				// of 3. That makes the badge visible and makes onBackPressed return NewRequesting
				// true.
				if (presenceUser.channelId == 20) {
					this.newRequestCount++;
				}
			}

			if (this.newRequestCount > 0) {
				this.findViewById(R.id.add_friends_badge).setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE hides the badge but keeps its space in the layout, unlike GONE.
				this.findViewById(R.id.add_friends_badge).setVisibility(View.INVISIBLE);
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}

		this.userSearchListView           = this.userSearchResult.findViewById(R.id.user_search_list_view);
		// The adapter is built with argument 3 and its fields are filled in afterwards. All of
		// them are set before setAdapter binds it.
		SettingsListAdapter4 adapter = new SettingsListAdapter4(3);
		new ArrayList();
		adapter.mItems = this.searchResults;
		LayoutInflater systemInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		adapter.mInflater = systemInflater;
		adapter.mState = PttRepository.getInstance(this).channelGroupMap;
		searchResultAdapter     = adapter;
		// The search adapter receives listener codes 3, 4, 6 and 8 through these four fields.
		searchResultAdapter.mSubHeadView = this.addFriendListener;
		searchResultAdapter.mItemView = this.inviteListener;
		searchResultAdapter.mLocationView = this.profileListener;
		searchResultAdapter.mViewSettings = this.sendListener;
		this.userSearchListView.setAdapter(searchResultAdapter);

		this.requestListView         = this.requestLayout.findViewById(R.id.expandable_request);
		PttRepository.getInstance(this);
		this.friendRequestAdapter = new FriendSearchAdapter();
		// The null inflater and empty lists are replaced a few lines later. In the end the adapter
		// holds this activity's inflater, a reference back to the activity, and the activity's own
		// two request lists.
		this.friendRequestAdapter.inflater = null;
		this.friendRequestAdapter.receivedRequests = new ArrayList();
		this.friendRequestAdapter.sentRequests = new ArrayList();
		this.friendRequestAdapter.inflater = LayoutInflater.from(this);
		this.friendRequestAdapter.activity = this;
		this.friendRequestAdapter.receivedRequests = this.incomingRequests;
		this.friendRequestAdapter.sentRequests = this.outgoingRequests;

		this.requestListView.setAdapter(this.friendRequestAdapter);

		// The request adapter receives codes 5, 7 and 9. Note that acceptListener goes into
		// undoListener, rejectListener into okListener, and cancelListener into rejectListener.
		this.friendRequestAdapter.undoListener = this.acceptListener;
		this.friendRequestAdapter.okListener = this.rejectListener;
		this.friendRequestAdapter.rejectListener = this.cancelListener;
		// This takes the current account's title from the shared appState.
		this.myUsername = RootActivity.appState.userAccount.title;
		this.buttonBar.setVisibility(View.VISIBLE);

		((TextView)this.actionBar.findViewById(R.id.action_bar_title)).setText(this.getResources().getString(R.string.UserAdd));

		this.findViewById(R.id.home_button).setOnClickListener(new AddFriendClickListener(this, 10));
		this.findViewById(R.id.close_button2).setOnClickListener(new AddFriendClickListener(this, 11));

		this.requestListView.setOnGroupClickListener(new GroupClickBlocker());

		this.emptyListener = new DateComparator(0);

		this.searchInput.addTextChangedListener(new TextWatcherDispatcher(this, 0));
		this.deleteButton.setOnClickListener(new AddFriendClickListener(this, 12));
		this.searchUserTab.setText(this.getText(R.string.SearchUser));
		this.searchUserTab.setOnClickListener(new AddFriendClickListener(this, 13));
		this.requestsTab.setText(this.getText(R.string.Requests));
		this.requestsTab.setOnClickListener(new AddFriendClickListener(this, 14));
		// The search tab starts selected, which matches searchLayout being the pane attached to
		// adderContainer.
		this.searchUserTab.setSelected(true);
		this.searchInput.setOnEditorActionListener(new EditorActionHandler2(this, 0));

		this.searchButton.setOnClickListener(new AddFriendClickListener(this, 0));
		this.messageLayout.setOnClickListener(new AddFriendClickListener(this, 1));
		this.emailLayout.setOnClickListener(new AddFriendClickListener(this, 2));
	}

	/**
	 * Input is trimmed before sending, so surrounding spaces are dropped. Empty or all-blank input
	 * becomes "" and is still passed to searchProfile, because there is no length check.
	 */
	public final void searchFriend() {
		try {
			String searchString = this.searchInput.getText().toString().trim();

			// The progress dialog is shown before the list is cleared and the request is made.
			this.showProgressDialog();

			this.searchResults.clear();
			// Setting the adapter again after clear() makes the list rebind to the now-empty
			// results.
			this.userSearchListView.setAdapter(this.searchResultAdapter);

			PTTClient buddyStore = RootActivity.buddyStore;

			buddyStore.searchProfile(searchString);

			// The prompt and empty-state panes are removed from layout while
			// the result list shows.
			this.letsUserSearch.setVisibility(View.GONE);
			this.userSearchEmpty.setVisibility(View.GONE);
			this.userSearchResult.setVisibility(View.VISIBLE);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onBackPressed() {
		Intent intent = new Intent();
		// Tells the caller whether any request was pending when onCreate counted.
		// The result must be set before super.onBackPressed() finishes the activity.
		if (this.newRequestCount > 0) {
			// The extra is always set, so the caller can read "NewRequesting" without needing a
			// default.
			intent.putExtra("NewRequesting", true);
		} else {
			intent.putExtra("NewRequesting", false);
		}
		// RESULT_OK is returned whatever the count, and only the extra differs.
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}

	@Override
	public final void showMessage(String message) {
		// A null message is dropped before any work is posted.
		if (message == null)
			return;

		try
		{
			// runOnUiThread runs the TaskRunner (code 5) straight away on the UI thread, or posts
			// it there from other threads, so this method can be called from any thread.
			runOnUiThread(new TaskRunner(this, message, 5, false));

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
