package unnamed;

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

/**
 * One listener shared by many views of AddFriendActivity. actionId selects what onClick does, and
 * any id not matched by cases 0 to 13 falls through to the default branch, which rebuilds the
 * request lists.
 */
public final class AddFriendClickListener implements View.OnClickListener {
    public final int actionId;
    public final AddFriendActivity activity;

    public AddFriendClickListener(AddFriendActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.actionId;
        AddFriendActivity addFriendActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = AddFriendActivity.INITIAL_COUNT;
                // Runs the search first, then hides the soft keyboard from the input field's
                // window.
                addFriendActivity.searchFriend();
                ((InputMethodManager) addFriendActivity.getSystemService("input_method")).hideSoftInputFromWindow(addFriendActivity.searchInput.getWindowToken(), 0);
                return;
            case 1:
                try {
                    // If no app can handle this SMS intent, startActivity throws and the alert
                    // dialog is shown instead of the composer.
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.putExtra("sms_body", addFriendActivity.getString(R.string.recommendContent1) + "\n" + addFriendActivity.getString(R.string.recommendContent2) + "\n" + addFriendActivity.getString(R.string.HOMEPAGE));
                    intent.setType("vnd.android-dir/mms-sms");
                    addFriendActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    addFriendActivity.showOkDialog(addFriendActivity.getString(R.string.NoFoundActivity), addFriendActivity.getString(R.string.OK), null);
                }
                return;
            case 2:
                try {
                    // Sends the same recommendation text as the SMS branch, with a subject added.
                    // If no activity can handle it, the same alert is shown.
                    Intent intent2 = new Intent("android.intent.action.SEND");
                    intent2.setType("plain/text");
                    intent2.putExtra("android.intent.extra.SUBJECT", addFriendActivity.getString(R.string.recommendTitle));
                    intent2.putExtra("android.intent.extra.TEXT", addFriendActivity.getString(R.string.recommendContent1) + "\n" + addFriendActivity.getString(R.string.recommendContent2) + "\n" + addFriendActivity.getString(R.string.HOMEPAGE));
                    addFriendActivity.startActivity(intent2);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    addFriendActivity.showOkDialog(addFriendActivity.getString(R.string.NoFoundActivity), addFriendActivity.getString(R.string.OK), null);
                }
                return;
            case 3:
                // The clicked view's tag must hold an Integer position. That one index is used
                // both to read the adapter items and to remove from searchResults.
                int intValue = ((Integer) view.getTag()).intValue();
                JSONObject jSONObject = (JSONObject) addFriendActivity.searchResultAdapter.mItems.get(intValue);
                try {
                    String string = jSONObject.getString("UserID");
                    String str = null;
                    try {
                        // The name arrives URL-encoded and is decoded as UTF-8 before the request
                        // is sent.
                        str = URLDecoder.decode(jSONObject.getString("Name"), "UTF-8");
                    } catch (UnsupportedEncodingException e3) {
                        e3.printStackTrace();
                    }
                    DLog.log(addFriendActivity.logTag, "Sequence : " + RootActivity.buddyStore.buddyManager.addBuddy(string));
                } catch (JSONException e4) {
                    e4.printStackTrace();
                }
                // The row is removed even when reading UserID threw, so the list shrinks whether
                // or not the request went out.
                addFriendActivity.searchResults.remove(intValue);
                addFriendActivity.searchResultAdapter.notifyDataSetChanged();
                return;
            case 4:
                int intValue2 = ((Integer) view.getTag()).intValue();
                JSONObject jSONObject2 = (JSONObject) addFriendActivity.searchResultAdapter.mItems.get(intValue2);
                try {
                    RootActivity.buddyStore.buddyManager.deleteBuddy(jSONObject2.getString("UserID"));
                } catch (JSONException e5) {
                    e5.printStackTrace();
                }
                addFriendActivity.searchResults.remove(intValue2);
                addFriendActivity.searchResultAdapter.notifyDataSetChanged();
                return;
            case 5:
                int intValue3 = ((Integer) view.getTag()).intValue();
                ArrayList arrayList = addFriendActivity.outgoingRequests;
                ArrayList arrayList2 = addFriendActivity.incomingRequests;
                // Incoming requests occupy group 0 whenever there are any. When there are none,
                // outgoing requests move up to group 0, so this reads the child from whichever
                // group holds the outgoing ones.
                String str2 = (arrayList2.isEmpty() ? addFriendActivity.friendRequestAdapter.getChild(0, intValue3) : addFriendActivity.friendRequestAdapter.getChild(1, intValue3)).title;
                RootActivity.buddyStore.buddyManager.deleteBuddy(str2);
                DLog.log("\ud655\uc778", "userID :" + str2 + ", position :" + intValue3);
                arrayList.remove(intValue3);
                addFriendActivity.friendRequestAdapter.notifyDataSetChanged();
                // When both lists are empty, the placeholder is shown (0 is VISIBLE) and the
                // expandable list is removed from layout (8 is GONE).
                if (arrayList2.size() == 0 & (arrayList.size() == 0)) {
                    addFriendActivity.requestLayout.findViewById(R.id.request_empty).setVisibility(View.VISIBLE);
                    addFriendActivity.requestLayout.findViewById(R.id.expandable_request).setVisibility(View.GONE);
                }
                return;
            case 6:
                int intValue4 = ((Integer) view.getTag()).intValue();
                JSONObject jSONObject3 = (JSONObject) addFriendActivity.searchResultAdapter.mItems.get(intValue4);
                try {
                    RootActivity.buddyStore.buddyManager.acceptBuddy(jSONObject3.getString("UserID"), true);
                } catch (JSONException e6) {
                    e6.printStackTrace();
                }
                addFriendActivity.searchResults.remove(intValue4);
                // Accepting or denying an incoming request lowers newRequestCount. The badge
                // becomes INVISIBLE (4) only when the count lands exactly on zero.
                int i9 = addFriendActivity.newRequestCount - 1;
                addFriendActivity.newRequestCount = i9;
                if (i9 == 0) {
                    addFriendActivity.findViewById(R.id.add_friends_badge).setVisibility(View.INVISIBLE);
                }
                addFriendActivity.searchResultAdapter.notifyDataSetChanged();
                return;
            case 7:
                int intValue5 = ((Integer) view.getTag()).intValue();
                // Incoming requests are always child group 0 here, so the tag position indexes
                // incomingRequests directly.
                String str3 = addFriendActivity.friendRequestAdapter.getChild(0, intValue5).title;
                RootActivity.buddyStore.buddyManager.acceptBuddy(str3, true);
                addFriendActivity.incomingRequests.remove(intValue5);
                int i11 = addFriendActivity.newRequestCount - 1;
                addFriendActivity.newRequestCount = i11;
                if (i11 == 0) {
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
                int intValue6 = ((Integer) view.getTag()).intValue();
                JSONObject jSONObject4 = (JSONObject) addFriendActivity.searchResultAdapter.mItems.get(intValue6);
                try {
                    RootActivity.buddyStore.buddyManager.denyBuddy(jSONObject4.getString("UserID"));
                } catch (JSONException e7) {
                    e7.printStackTrace();
                }
                addFriendActivity.searchResults.remove(intValue6);
                int i13 = addFriendActivity.newRequestCount - 1;
                addFriendActivity.newRequestCount = i13;
                if (i13 == 0) {
                    addFriendActivity.findViewById(R.id.add_friends_badge).setVisibility(View.INVISIBLE);
                }
                addFriendActivity.searchResultAdapter.notifyDataSetChanged();
                return;
            case 9:
                int intValue7 = ((Integer) view.getTag()).intValue();
                RootActivity.buddyStore.buddyManager.denyBuddy(addFriendActivity.friendRequestAdapter.getChild(0, intValue7).title);
                addFriendActivity.incomingRequests.remove(intValue7);
                int i15 = addFriendActivity.newRequestCount - 1;
                addFriendActivity.newRequestCount = i15;
                if (i15 == 0) {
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
                // Posts TaskRunnable2 variant 1 to run 400 ms later on the action bar's message
                // queue.
                addFriendActivity.actionBar.postDelayed(new TaskRunnable2(this, 1), 400L);
                return;
            case 11:
                Intent intent3 = new Intent();
                // Tells the caller whether unhandled incoming requests remain. Result code -1 is
                // RESULT_OK.
                if (addFriendActivity.newRequestCount > 0) {
                    intent3.putExtra("NewRequesting", true);
                } else {
                    intent3.putExtra("NewRequesting", false);
                }
                addFriendActivity.setResult(-1, intent3);
                addFriendActivity.finish();
                return;
            case 12:
                addFriendActivity.searchInput.setText((CharSequence) null);
                return;
            case 13:
                // The container holds one layout at a time, so it is emptied before the search
                // layout is added.
                view.setSelected(true);
                addFriendActivity.searchUserTab.setSelected(false);
                addFriendActivity.adderContainer.removeAllViews();
                addFriendActivity.adderContainer.addView(addFriendActivity.searchLayout);
                return;
            default:
                // Rebuilds both request lists from the repository. newRequestCount is reset before
                // the loop so that it ends equal to the number of status-20 entries. For example,
                // three entries with status 20 and one with status 10 give a count of 3 and a
                // visible badge.
                int i20 = AddFriendActivity.INITIAL_COUNT;
                ArrayList arrayList3 = addFriendActivity.outgoingRequests;
                ArrayList arrayList4 = addFriendActivity.incomingRequests;
                try {
                    addFriendActivity.newRequestCount = 0;
                    addFriendActivity.searchUserTab.setSelected(true);
                    addFriendActivity.requestsTab.setSelected(false);
                    arrayList4.clear();
                    arrayList3.clear();
                    addFriendActivity.adderContainer.removeAllViews();
                    addFriendActivity.adderContainer.addView(addFriendActivity.requestLayout);
                    // status 20 goes to the incoming list, status 10 to the outgoing list
                    for (Record baseSettings : (Collection<Record>) PttRepository.getInstance(addFriendActivity).channelGroupMap.values()) {
                        if (baseSettings.channelId == 20) {
                            arrayList4.add(baseSettings);
                            addFriendActivity.newRequestCount++;
                        }
                        if (baseSettings.channelId == 10
) {
                            arrayList3.add(baseSettings);
                        }
                    }
                    if (addFriendActivity.newRequestCount > 0) {
                        addFriendActivity.findViewById(R.id.add_friends_badge).setVisibility(View.VISIBLE);
                    } else {
                        addFriendActivity.findViewById(R.id.add_friends_badge).setVisibility(View.INVISIBLE);
                    }
                    // Both lists are sorted with the same comparator before the adapter is told to
                    // refresh.
                    Collections.sort(arrayList4, addFriendActivity.emptyListener);
                    Collections.sort(arrayList3, addFriendActivity.emptyListener);
                    addFriendActivity.friendRequestAdapter.notifyDataSetChanged();
                    if (arrayList4.size() == 0 & (arrayList3.size() == 0)) {
                        addFriendActivity.requestLayout.findViewById(R.id.request_empty).setVisibility(View.VISIBLE);
                        addFriendActivity.requestLayout.findViewById(R.id.expandable_request).setVisibility(View.GONE);
                    } else {
                        addFriendActivity.requestLayout.findViewById(R.id.request_empty).setVisibility(View.GONE);
                        addFriendActivity.requestLayout.findViewById(R.id.expandable_request).setVisibility(View.VISIBLE);
                    }
                    // Expands every group so requests are visible without tapping their headers.
                    for (int i19 = 0; i19 < addFriendActivity.friendRequestAdapter.getGroupCount(); i19++) {
                        addFriendActivity.requestListView.expandGroup(i19);
                    }
                    return;
                } catch (Exception e8) {
                    e8.printStackTrace();
                    return;
                }
        }
    }
}
