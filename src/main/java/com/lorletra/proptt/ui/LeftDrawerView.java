/*
 * A drawer view that inflates its layout into itself and fills in two panels. The first page holds
 * the user's friends and the login and sign-up buttons. The share layout holds an organisation
 * tree and a list of organisation members found by search. The constructor only builds the views,
 * adapters and listeners. refresh() fills the friends list, selectedSet and the tree from
 * PttRepository, so nothing appears until it runs. showLoginDialog() replaces any login dialog
 * that is already open with a new one.
 */
package com.lorletra.proptt.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.multilevellistview.MultiLevelListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

import unnamed.ChannelSession;
import unnamed.DateComparator;
import unnamed.DialogButtonListener;
import android.widget.ExpandableListAdapter;
import unnamed.DrawerClickListener;
import unnamed.EmptyTextWatcher;
import unnamed.FriendsListAdapter;
import unnamed.LocaleSettings;
import unnamed.OrganizationListAdapter;
import unnamed.ProPttClient;
import unnamed.ProVisionSettings;
import unnamed.PttRepository;
import unnamed.Record;
import unnamed.TextWatcherDispatcher;
import unnamed.TreeNode2;
import unnamed.TreeNode3;
import androidx.appcompat.app.AlertDialog;

public class LeftDrawerView extends LinearLayout
{
    public final ProPttClient busManager;

    public final ProVisionSettings sessionManager;

    public final LayoutInflater inflater;

    public final View drawerView;

    public final View friendShareView;

    public final LinearLayout firstPage;

    public final LinearLayout shareLayout;

    public final ViewGroup orgContainer;

    public final ExpandableListView orgMemberList;

    public final FriendsListAdapter orgAdapter;

    public final FriendsListAdapter friendsAdapter;

    public final ChannelSession orgTree;

    public final ImageView addFriendsButton;

    public final Button myFriendsButton;

    public final Button recommendButton;

    public final LinearLayout adderLayout;

    public final Button loginButton;

    public final Button signupButton;

    public final EditText searchFriendsEdit;

    public final EditText searchOrgEdit;

    public final TextView searchFriendsText;

    /**
     * The same list object becomes friendsAdapter's children in the constructor. refresh()
     * therefore clears and refills it in place, and the friends list shows the new rows once the
     * adapter is notified.
     */
    public final ArrayList firstList = new ArrayList();

    public final ArrayList secondList = new ArrayList();

    /**
     * refresh() clears and refills this. It gets the status-30 buddies, plus each organisation
     * user whose title is not a key of channelGroupMap.
     */
    public final HashSet selectedSet;

    /**
     * Passed to orgAdapter as its children, so these are the rows of orgMemberList.
     */
    public final ArrayList orgMembers;

    public final PttRepository appManager;

    /**
     * Built with 14. refresh() uses it to order firstList after refilling it.
     */
    public final DateComparator orgSearchFilter;

    public AlertDialog.Builder dialogBuilder;

    /**
     * Holds the dialog from the last showLoginDialog() call, so the next call can dismiss it
     * before showing another.
     */
    public AlertDialog loginDialog;

    public ExpandableListAdapter getAdapter()
    {
        return null;
    }

    public LeftDrawerView(Context ctx, AttributeSet attr)
    {
        super(ctx, attr);
        new HashMap();
        new HashMap();
        selectedSet = new HashSet();
        orgMembers = new ArrayList();
        appManager = PttRepository.getInstance(ctx);
        busManager = ProPttClient.getPrimaryInstance(ctx);
        LocaleSettings userAccount = appManager.userAccount;
        sessionManager = ProVisionSettings.getInstance(ctx);
        this.getResources();
        inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, inflate attaches the layout to this view and returns that root.
        // drawerView is therefore this LinearLayout itself, and the findViewById calls on it
        // search the drawer layout.
        drawerView = inflater.inflate(R.layout.left_drawer, this);
        ImageView profile = drawerView.findViewById(R.id.img_profile);
        ImageView presence = drawerView.findViewById(R.id.img_presence);
        TextView userId = drawerView.findViewById(R.id.text_user_id);
        TextView userName = drawerView.findViewById(R.id.text_user_name);
        friendShareView = drawerView.findViewById(R.id.friend_share_btn);
        // Inflated with no parent, so it is not attached anywhere until adderLayout.addView below.
        // The layout size from its XML is also dropped, which is why explicit layout params are
        // set later.
        firstPage = (LinearLayout) inflater.inflate(R.layout.left_drawer_first, null);
        shareLayout = (LinearLayout) inflater.inflate(R.layout.custom_share, null);
        orgContainer = shareLayout.findViewById(R.id.org_container);
        orgMemberList = shareLayout.findViewById(R.id.expandable_searched_org_members);
        Context context = this.getContext();
        FriendsListAdapter adapter = new FriendsListAdapter();
        adapter.inflater = null;
        adapter.children = new ArrayList();
        adapter.inflater = LayoutInflater.from(context);
        adapter.context = context;
        // This replaces the empty list assigned a few lines above. orgMembers is the list the
        // adapter reads from.
        adapter.children = orgMembers;
        adapter.userState = PttRepository.getInstance(context);
        orgAdapter = adapter;
        orgMemberList.setAdapter(orgAdapter);
        // Opens group 0 so its child rows show without the user tapping the group.
        orgMemberList.expandGroup(0);
        addFriendsButton = drawerView.findViewById(R.id.add_friends_button);
        myFriendsButton = friendShareView.findViewById(R.id.left_btn);
        recommendButton = friendShareView.findViewById(R.id.right_btn);
        adderLayout = drawerView.findViewById(R.id.left_drawer_adder);
        loginButton = firstPage.findViewById(R.id.left_drawer_login_button);
        signupButton = firstPage.findViewById(R.id.drawer_signup_button);
        searchFriendsEdit = firstPage.findViewById(R.id.edit_search_friends);
        searchOrgEdit = shareLayout.findViewById(R.id.edit_search_org_member);
        MultiLevelListView scope = shareLayout.findViewById(R.id.list_organization);
        // The organisation tree, built as the organisation screen builds it; refresh() fills it.
        orgTree = new ChannelSession();
        orgTree.rootNode = new TreeNode2();
        orgTree.visibleNodes = new ArrayList();
        orgTree.expandedNodes = new ArrayList();
        orgTree.adapter = new OrganizationListAdapter(orgTree);
        orgTree.context = (Activity) ctx;
        orgTree.repository = appManager;
        orgTree.provisionSettings = sessionManager;
        // The tree's ordering comes from this comparator built with 17. This is separate from the
        // one built with 16 that refresh() uses to sort the top-level groups.
        orgTree.comparator = new DateComparator(17);
        scope.setAdapter(orgTree);
        // My friends: the buddies in firstList, in rows like the search results'.
        friendsAdapter = new FriendsListAdapter();
        friendsAdapter.inflater = LayoutInflater.from(context);
        friendsAdapter.context = context;
        friendsAdapter.children = firstList;
        friendsAdapter.userState = appManager;
        ExpandableListView friendsList = firstPage.findViewById(R.id.expandable_my_friends);
        friendsList.setAdapter(friendsAdapter);
        friendsList.expandGroup(0);
        // -1 is MATCH_PARENT for both width and height. This is needed because firstPage was
        // inflated without a parent.
        firstPage.setLayoutParams(new LayoutParams(-1, -1));
        // Each DrawerClickListener and DialogButtonListener is given this view and its own number.
        // Which action a click runs depends on that number.
        addFriendsButton.setOnClickListener(new DrawerClickListener(this, 3));
        searchFriendsEdit.addTextChangedListener(new EmptyTextWatcher());
        searchOrgEdit.addTextChangedListener(new TextWatcherDispatcher(this, 11));
        orgSearchFilter = new DateComparator(14);
        drawerView.findViewById(R.id.layout_profile_info).setOnClickListener(new DrawerClickListener(this, 4));
        myFriendsButton.setSelected(true);
        myFriendsButton.setText(R.string.MyFriends);
        recommendButton.setText(R.string.Recommendation);
        loginButton.setOnClickListener(new DrawerClickListener(this, 5));
        myFriendsButton.setOnClickListener(new DrawerClickListener(this, 6));
        recommendButton.setOnClickListener(new DrawerClickListener(this, 0));
        signupButton.setOnClickListener(new DialogButtonListener(this, 1));
        adderLayout.addView(firstPage);
        String searchStr = this.getResources().getString(R.string.SearchFriends);
        SpannableString spannable = new SpannableString(searchStr);
        UnderlineSpan spanString = new UnderlineSpan();
        // Underlines the whole text, from index 0 to its length.
        spannable.setSpan(spanString, 0, spannable.length(), 0);
        searchFriendsText = drawerView.findViewById(R.id.left_drawer_search_friends);
        searchFriendsText.setText(spannable);
        searchFriendsText.setOnClickListener(new DialogButtonListener(this, 2));
    }

    /**
     * Shows what the app holds now: the buddies (status 30 in channelGroupMap) in my friends, the
     * organisation's top groups in the tree, and the buddies and the organisation's other users in
     * selectedSet, where the organisation search looks.
     */
    public final void refresh()
    {
        firstList.clear();
        selectedSet.clear();
        for (Object value : appManager.channelGroupMap.values()) {
            // Only records with channelId 30 count as friends. They go both into firstList for
            // display and into selectedSet.
            if (((Record) value).channelId == 30) {
                firstList.add(value);
                selectedSet.add(value);
            }
        }
        Collections.sort(firstList, orgSearchFilter);
        ArrayList top = new ArrayList();
        for (int i = 0; i < appManager.groupIndexArray.size(); i++) {
            TreeNode3 node = (TreeNode3) appManager.groupIndexArray.valueAt(i);
            for (Object user : node.users.values()) {
                // Users whose title is already a key of channelGroupMap are skipped, whatever
                // their status. For example, a user with a map entry whose channelId is 31 lands
                // in neither firstList nor selectedSet.
                if (!appManager.channelGroupMap.containsKey(((Record) user).title)) {
                    selectedSet.add(user);
                }
            }
            // Only level-0 groups become direct children of the tree's root.
            if (node.level == 0) {
                top.add(node);
            }
        }
        Collections.sort(top, new DateComparator(16));
        // The root's children are replaced before updateVisibleNodes, so the visible rows are
        // worked out from the new groups rather than the old ones.
        orgTree.rootNode.setChildren(orgTree.wrapNodes(top, orgTree.rootNode));
        orgTree.updateVisibleNodes();
        // Called after firstList is sorted, so the friends list redraws in its final order.
        friendsAdapter.notifyDataSetChanged();
    }

    public final void showLoginDialog()
    {
        // A new builder and view are made on every call, so each dialog is independent of the last
        // one.
        dialogBuilder = new AlertDialog.Builder(getContext());
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.custom_ok_cancel_dialog, null, false);
        TextView title = view.findViewById(R.id.dialog_title);
        title.setText(R.string.AlertLogin);
        TextView button = view.findViewById(R.id.txt_delete_button);
        // The layout's delete button is relabelled as the Login button. The cancel button keeps
        // its own text.
        button.setText(R.string.Login);
        view.findViewById(R.id.txt_delete_button).setOnClickListener(new DrawerClickListener(this, 1));
        view.findViewById(R.id.txt_cancel_button).setOnClickListener(new DrawerClickListener(this, 2));
        dialogBuilder.setView(view);
        // Dismissing before show() keeps at most one login dialog open from this view.
        if (loginDialog != null)
            loginDialog.dismiss();
        loginDialog = dialogBuilder.show();
    }
}
