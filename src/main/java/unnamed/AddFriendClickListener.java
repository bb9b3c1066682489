/*
 * Handles many of the add-friend screen's clicks with one listener class: the actionId fixed at
 * construction picks the action onClick runs, and each instance reads and changes its
 * AddFriendActivity's fields directly. Row buttons carry their list index as an Integer view tag;
 * the handler finds the user through an adapter, calls the buddy manager held statically on
 * RootActivity, removes that index from the activity's list and notifies the adapter. Request
 * actions also lower newRequestCount, hide the badge at zero and show the empty placeholder once
 * both request lists are empty. The default action rebuilds both request lists, and later request
 * positions index into the lists it fills.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.AddFriendActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddFriendClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: values 0 to 13 have their own case, and any other value runs
     * the default branch that rebuilds the request tab.
     */
    public final int actionId;
    public final AddFriendActivity activity;

    public AddFriendClickListener(AddFriendActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AddFriendActivity addFriendActivity = this.activity;
        switch (this.actionId) {
            case 0:
                // Runs the search first, then hides the soft keyboard using the search field's
                // window token; flag 0 asks for no special hiding behaviour.
                addFriendActivity.searchFriend();
                ((InputMethodManager) addFriendActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(addFriendActivity.searchInput.getWindowToken(), 0);
                return;
            case 1:
                try {
                    // Opens an SMS composer prefilled with two recommendation strings and the
                    // homepage string, joined by newlines; when no app can handle it,
                    // startActivity throws and the catch shows an OK dialog instead.
                    Intent smsIntent = new Intent("android.intent.action.VIEW");
                    smsIntent.putExtra("sms_body", addFriendActivity.getString(R.string.recommendContent1) + "\n" + addFriendActivity.getString(R.string.recommendContent2) + "\n" + addFriendActivity.getString(R.string.HOMEPAGE));
                    smsIntent.setType("vnd.android-dir/mms-sms");
                    addFriendActivity.startActivity(smsIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    addFriendActivity.showOkDialog(addFriendActivity.getString(R.string.NoFoundActivity), addFriendActivity.getString(R.string.OK), null);
                }
                return;
            case 2:
                try {
                    // Builds the same recommendation text as the SMS case, adds a subject, and
                    // sends it through a SEND intent; a missing handler also ends in the OK
                    // dialog.
                    Intent mailIntent = new Intent("android.intent.action.SEND");
                    mailIntent.setType("plain/text");
                    mailIntent.putExtra("android.intent.extra.SUBJECT", addFriendActivity.getString(R.string.recommendTitle));
                    mailIntent.putExtra("android.intent.extra.TEXT", addFriendActivity.getString(R.string.recommendContent1) + "\n" + addFriendActivity.getString(R.string.recommendContent2) + "\n" + addFriendActivity.getString(R.string.HOMEPAGE));
                    addFriendActivity.startActivity(mailIntent);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    addFriendActivity.showOkDialog(addFriendActivity.getString(R.string.NoFoundActivity), addFriendActivity.getString(R.string.OK), null);
                }
                return;
            case 3:
                // The tag must be an Integer index; any other tag throws ClassCastException here.
                // The user is read from the adapter's mItems, while the removal below is from
                // searchResults.
                int addPosition = ((Integer) view.getTag()).intValue();
                JSONObject addUser = (JSONObject) addFriendActivity.searchResultAdapter.mItems.get(addPosition);
                try {
                    String userId = addUser.getString("UserID");
                    String name = null;
                    try {
                        name = URLDecoder.decode(addUser.getString("Name"), "UTF-8");
                    } catch (UnsupportedEncodingException e3) {
                        e3.printStackTrace();
                    }
                    // The value returned by addBuddy is only written to the log.
                    DLog.log(addFriendActivity.logTag, "Sequence : " + RootActivity.buddyStore.buddyManager.addBuddy(userId));
                } catch (JSONException e4) {
                    e4.printStackTrace();
                }
                // remove(int) drops by index, so the tag must still match the list position at
                // click time.
                addFriendActivity.searchResults.remove(addPosition);
                addFriendActivity.searchResultAdapter.notifyDataSetChanged();
                return;
            case 4:
                int deletePosition = ((Integer) view.getTag()).intValue();
                JSONObject deleteUser = (JSONObject) addFriendActivity.searchResultAdapter.mItems.get(deletePosition);
                try {
                    RootActivity.buddyStore.buddyManager.deleteBuddy(deleteUser.getString("UserID"));
                } catch (JSONException e5) {
                    e5.printStackTrace();
                }
                addFriendActivity.searchResults.remove(deletePosition);
                addFriendActivity.searchResultAdapter.notifyDataSetChanged();
                return;
            case 5:
                int cancelPosition = ((Integer) view.getTag()).intValue();
                ArrayList outgoing = addFriendActivity.outgoingRequests;
                ArrayList incoming = addFriendActivity.incomingRequests;
                // The cancelled user is the title of a child in group 0 when there are no incoming
                // requests, otherwise in group 1. Example: with two incoming requests and tag 3,
                // child 3 of group 1 is read and index 3 of outgoing is then removed.
                String cancelUserId = (incoming.isEmpty() ? addFriendActivity.friendRequestAdapter.getChild(0, cancelPosition) : addFriendActivity.friendRequestAdapter.getChild(1, cancelPosition)).title;
                RootActivity.buddyStore.buddyManager.deleteBuddy(cancelUserId);
                DLog.log("\ud655\uc778", "userID :" + cancelUserId + ", position :" + cancelPosition);
                outgoing.remove(cancelPosition);
                addFriendActivity.friendRequestAdapter.notifyDataSetChanged();
                // Non-short-circuit & evaluates both sizes but gives the same result as &&; a
                // non-empty state leaves the views as they are.
                if (incoming.size() == 0 & (outgoing.size() == 0)) {
                    addFriendActivity.requestLayout.findViewById(R.id.request_empty).setVisibility(View.VISIBLE);
                    addFriendActivity.requestLayout.findViewById(R.id.expandable_request).setVisibility(View.GONE);
                }
                return;
            case 6:
                int acceptPosition = ((Integer) view.getTag()).intValue();
                JSONObject acceptUser = (JSONObject) addFriendActivity.searchResultAdapter.mItems.get(acceptPosition);
                try {
                    RootActivity.buddyStore.buddyManager.acceptBuddy(acceptUser.getString("UserID"), true);
                } catch (JSONException e6) {
                    e6.printStackTrace();
                }
                addFriendActivity.searchResults.remove(acceptPosition);
                // newRequestCount falls by one per accepted request, and the badge is hidden only
                // when it reaches exactly zero.
                addFriendActivity.newRequestCount--;
                if (addFriendActivity.newRequestCount == 0) {
                    addFriendActivity.findViewById(R.id.add_friends_badge).setVisibility(View.INVISIBLE);
                }
                addFriendActivity.searchResultAdapter.notifyDataSetChanged();
                return;
            case 7:
                int acceptRequestPosition = ((Integer) view.getTag()).intValue();
                // Accepting from the request list always reads group 0, the incoming group, so the
                // tag indexes incomingRequests.
                RootActivity.buddyStore.buddyManager.acceptBuddy(addFriendActivity.friendRequestAdapter.getChild(0, acceptRequestPosition).title, true);
                addFriendActivity.incomingRequests.remove(acceptRequestPosition);
                addFriendActivity.newRequestCount--;
                if (addFriendActivity.newRequestCount == 0) {
                    addFriendActivity.findViewById(R.id.add_friends_badge).setVisibility(View.INVISIBLE);
                }
                addFriendActivity.friendRequestAdapter.notifyDataSetChanged();
                if (addFriendActivity.incomingRequests.size() == 0 & (addFriendActivity.outgoingRequests.size() == 0)) {
                    addFriendActivity.requestLayout.findViewById(R.id.request_empty).setVisibility(View.VISIBLE);
                    addFriendActivity.requestLayout.findViewById(R.id.expandable_request).setVisibility(View.GONE);
                    return;
                }
                return;
            case 8:
                int denyPosition = ((Integer) view.getTag()).intValue();
                JSONObject denyUser = (JSONObject) addFriendActivity.searchResultAdapter.mItems.get(denyPosition);
                try {
                    RootActivity.buddyStore.buddyManager.denyBuddy(denyUser.getString("UserID"));
                } catch (JSONException e7) {
                    e7.printStackTrace();
                }
                addFriendActivity.searchResults.remove(denyPosition);
                addFriendActivity.newRequestCount--;
                if (addFriendActivity.newRequestCount == 0) {
                    addFriendActivity.findViewById(R.id.add_friends_badge).setVisibility(View.INVISIBLE);
                }
                addFriendActivity.searchResultAdapter.notifyDataSetChanged();
                return;
            case 9:
                int denyRequestPosition = ((Integer) view.getTag()).intValue();
                // Denying from the request list reads group 0 and removes the same index from
                // incomingRequests, like the accept case.
                RootActivity.buddyStore.buddyManager.denyBuddy(addFriendActivity.friendRequestAdapter.getChild(0, denyRequestPosition).title);
                addFriendActivity.incomingRequests.remove(denyRequestPosition);
                addFriendActivity.newRequestCount--;
                if (addFriendActivity.newRequestCount == 0) {
                    addFriendActivity.findViewById(R.id.add_friends_badge).setVisibility(View.INVISIBLE);
                }
                addFriendActivity.friendRequestAdapter.notifyDataSetChanged();
                if (addFriendActivity.incomingRequests.size() == 0 & (addFriendActivity.outgoingRequests.size() == 0)) {
                    addFriendActivity.requestLayout.findViewById(R.id.request_empty).setVisibility(View.VISIBLE);
                    addFriendActivity.requestLayout.findViewById(R.id.expandable_request).setVisibility(View.GONE);
                    return;
                }
                return;
            case 10:
                // Posts TaskRunnable2 with variant 1 onto the action bar's message queue, to run
                // 400 ms later.
                addFriendActivity.actionBar.postDelayed(new TaskRunnable2(this, 1), 400L);
                return;
            case 11:
                Intent result = new Intent();
                // The result tells the caller whether any incoming requests are still counted; -1
                // is Activity.RESULT_OK.
                if (addFriendActivity.newRequestCount > 0) {
                    result.putExtra("NewRequesting", true);
                } else {
                    result.putExtra("NewRequesting", false);
                }
                addFriendActivity.setResult(-1, result);
                addFriendActivity.finish();
                return;
            case 12:
                // Setting null text empties the search field.
                addFriendActivity.searchInput.setText((CharSequence) null);
                return;
            case 13:
                // Marks the clicked view selected, clears searchUserTab's selection and replaces
                // the container's content with the search layout.
                view.setSelected(true);
                addFriendActivity.searchUserTab.setSelected(false);
                addFriendActivity.adderContainer.removeAllViews();
                addFriendActivity.adderContainer.addView(addFriendActivity.searchLayout);
                return;
            default:
                ArrayList outgoingRequests = addFriendActivity.outgoingRequests;
                ArrayList incomingRequests = addFriendActivity.incomingRequests;
                try {
                    // The count and both lists are reset before refilling, so repeated clicks do
                    // not add duplicates.
                    addFriendActivity.newRequestCount = 0;
                    addFriendActivity.searchUserTab.setSelected(true);
                    addFriendActivity.requestsTab.setSelected(false);
                    incomingRequests.clear();
                    outgoingRequests.clear();
                    addFriendActivity.adderContainer.removeAllViews();
                    addFriendActivity.adderContainer.addView(addFriendActivity.requestLayout);
                    // status 20 goes to the incoming list, status 10 to the outgoing list
                    for (Record request : (Collection<Record>) PttRepository.getInstance(addFriendActivity).channelGroupMap.values()) {
                        // Only incoming records raise newRequestCount, and records with other
                        // channelId values are skipped. Example: channelIds 20, 20, 10 and 5 give
                        // two incoming, one outgoing and a count of 2.
                        if (request.channelId == 20) {
                            incomingRequests.add(request);
                            addFriendActivity.newRequestCount++;
                        }
                        if (request.channelId == 10
) {
                            outgoingRequests.add(request);
                        }
                    }
                    if (addFriendActivity.newRequestCount > 0) {
                        addFriendActivity.findViewById(R.id.add_friends_badge).setVisibility(View.VISIBLE);
                    } else {
                        addFriendActivity.findViewById(R.id.add_friends_badge).setVisibility(View.INVISIBLE);
                    }
                    // Both lists are ordered by the activity's emptyListener comparator before the
                    // adapter is notified.
                    Collections.sort(incomingRequests, addFriendActivity.emptyListener);
                    Collections.sort(outgoingRequests, addFriendActivity.emptyListener);
                    addFriendActivity.friendRequestAdapter.notifyDataSetChanged();
                    if (incomingRequests.size() == 0 & (outgoingRequests.size() == 0)) {
                        addFriendActivity.requestLayout.findViewById(R.id.request_empty).setVisibility(View.VISIBLE);
                        addFriendActivity.requestLayout.findViewById(R.id.expandable_request).setVisibility(View.GONE);
                    } else {
                        addFriendActivity.requestLayout.findViewById(R.id.request_empty).setVisibility(View.GONE);
                        addFriendActivity.requestLayout.findViewById(R.id.expandable_request).setVisibility(View.VISIBLE);
                    }
                    // Every group is expanded so the incoming and outgoing sections open fully.
                    for (int group = 0; group < addFriendActivity.friendRequestAdapter.getGroupCount(); group++) {
                        addFriendActivity.requestListView.expandGroup(group);
                    }
                    return;
                } catch (Exception e8) {
                    e8.printStackTrace();
                    return;
                }
        }
    }
}
