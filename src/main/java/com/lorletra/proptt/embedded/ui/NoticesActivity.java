/*
 * Shows the signed-in account's notices for the current server in an expandable list, backed by a
 * local "notices" table. onCreate reads the language, account and server from
 * RootActivity.appState and opens the database helper. When the server config holds an integer
 * NewNotificationCount, it also asks buddyStore for notices and shows a progress dialog. Incoming
 * text reaches onNotice, which hands it to a TaskRunnable on the UI thread; saveNotice stores a
 * notice as unread. loadNotices2 rebuilds the shared notices list from the table and installs a
 * fresh adapter over that same list.
 */
package com.lorletra.proptt.embedded.ui;

import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;
import net.zetetic.database.sqlcipher.SQLiteDatabase;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BackClickListener;
import unnamed.DateFormats;
import unnamed.EmBaseActivity;
import unnamed.GroupClickListener;
import unnamed.NoticesDatabaseHelper;
import unnamed.NoticesExpandableAdapter2;
import unnamed.PttRepository;
import unnamed.SettingItem;
import unnamed.TaskRunnable;
import unnamed.TouchDispatcher;

public class NoticesActivity extends EmBaseActivity {
    public static final int UNSET_INDEX = 0;

    public ScrollView scrollView;
    public ExpandableListView expandableList;

    public NoticesExpandableAdapter2 adapter;

    public String account;
    public String serverAddress2;
    public int noticeCount;

    public int maxNoticeId = 0;

    public View actionBar;

    public JSONObject provisionResult;

    public NoticesDatabaseHelper dbHelper;

    public String extraText;
    public Resources resources;
    public String language;

    /**
     * Acts as a filter in loadNotices2: a stored notice id with no entry here has its row deleted
     * instead of being shown.
     */
    public final SparseArray noticeIds = new SparseArray();
    public final ArrayList notices = new ArrayList();
    /**
     * The code 2 is DateFormat.MEDIUM for both the date and the time; these are the dates shown in
     * the list items.
     */
    public final DateFormat dateFormat = DateFormat.getDateTimeInstance(2, 2);

    @Override
    public final void onNotice(String text)  {
        runOnUiThread(new TaskRunnable(10, this, text));
    }

    /**
     * Every saved notice starts with KEY_READ 0 and is keyed by server address, account and notice
     * id, the same three values loadNotices2 filters and deletes by.
     */
    public final void saveNotice(int noticeId, String noticeJson)  {
        ContentValues values = new ContentValues();
        values.put("KEY_SERVER_ADDRESS", this.serverAddress2);
        values.put("KEY_ACCOUNT", this.account);
        values.put("KEY_NOTICE_ID", noticeId);
        values.put("KEY_READ", 0);
        values.put("KEY_NOTICE_JSON", noticeJson);

        DLog.log(logTag, values.toString());

        dbHelper.getWritableDatabase().insert("notices", (String) null, values);
    }

    /**
     * Must run after onCreate, because it needs dbHelper, serverAddress2, account, language and
     * expandableList to be set.
     */
    public final void loadNotices2()  {
        ArrayList<SettingItem> notices = this.notices;
        if(notices != null) {
            notices.clear();
        }

        StringBuilder sb = new StringBuilder();
        Locale locale = Locale.ENGLISH;

        // Quotes in the values are doubled so they stay inside the SQL literals.
        sb.append("SELECT * FROM notices WHERE KEY_SERVER_ADDRESS = '");
        sb.append(String.valueOf(serverAddress2).replace("'", "''"));
        sb.append("'");
        sb.append(" AND KEY_ACCOUNT = '");
        sb.append(String.valueOf(account).replace("'", "''"));
        sb.append("'");
        // Newest first, assuming higher ids are newer notices.
        sb.append(" ORDER BY KEY_NOTICE_ID DESC");

        String query = sb.toString();

        String msg = "loadNotices() : " + query;
        DLog.log(logTag, msg);

        Cursor cursor = dbHelper.query(query);

        while (cursor.moveToNext())  {
            Date updateDate = null;

            // Columns are read by position, so this relies on the table's column order: 3 is the
            // notice id, 4 the read flag and 5 the JSON.
            int noticeID = cursor.getInt(3);
            Object obj = this.noticeIds.get(noticeID);

            if(obj == null)  {
                try {
                    String accountStr = this.serverAddress2;
                    String accountAccount = this.account;

                    String noticeIdStr = String.valueOf(noticeID);

                    String whereClause = "KEY_SERVER_ADDRESS=? AND KEY_ACCOUNT=? AND KEY_NOTICE_ID=?";

                    SQLiteDatabase db = dbHelper.getWritableDatabase();

                    // Removes only the row for this server, account and id; a failure is printed
                    // and the loop continues.
                    db.delete("notices",whereClause,new String[]{accountStr, accountAccount, noticeIdStr});

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else  {
                // Only ever grows from 0; for ids 7 then 5 it ends at 7.
                int maxNoticeId = this.maxNoticeId;
                if(maxNoticeId < noticeID)  {
                    this.maxNoticeId = noticeID;
                }

                int unread = cursor.getInt(4);
                String noticeJson = cursor.getString(5);

                try {

                    JSONObject json = new JSONObject(noticeJson);
                    String title = null;
                    String content;
                    try {
                        String jsonLanguage = json.getString("Language");

                        // A notice whose Language matches the user's language uses LocalTitle and
                        // LocalContent; otherwise it uses Title and Content. Both are URL-decoded
                        // as UTF-8, so "Hi%20there" becomes "Hi there".
                        if (this.language.equals(jsonLanguage)) {
                            title = URLDecoder.decode(json.getString("LocalTitle"), "UTF-8");
                            content = URLDecoder.decode(json.getString("LocalContent"), "UTF-8");
                        } else {
                            title = URLDecoder.decode(json.getString("Title"), "UTF-8");
                            content = URLDecoder.decode(json.getString("Content"), "UTF-8");
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        content = null;
                    }
                    // A missing UpdateDate throws JSONException, which drops this notice from the
                    // list.
                    String updateDateStr = json.getString("UpdateDate");
                    try {
                        updateDate = DateFormats.getUtcDateTimeFormat().parse(updateDateStr);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // If the UTC parse fails, the raw UpdateDate text is shown instead.
                    String formattedDate = updateDate != null ? this.dateFormat.format(updateDate) : updateDateStr;

                    SettingItem item = new SettingItem(noticeID, unread, title, content, formattedDate);
                    notices.add(item);

                    final String preMsg = "Load from noticeDB => ";
                    msg = "noticeID : " + noticeID + ", read : " + unread + ", title : " + title + ", content : " + content + ", date : " + updateDate;
                    DLog.log(logTag, preMsg + msg);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        cursor.close();

        // A new adapter is built on every load. It uses a long date with a medium time, unlike the
        // activity's own dateFormat.
        NoticesExpandableAdapter2 v2 = new NoticesExpandableAdapter2();

        v2.inflater = null;
        v2.dateFormat = DateFormat.getDateTimeInstance(1, 2);

        v2.activity = this;
        v2.inflater = LayoutInflater.from(this);
        // This is the same list object as the notices field, so later changes to that field's
        // contents show through the adapter.
        v2.notices = notices;

        this.adapter = v2;

        this.expandableList.setAdapter(v2);

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_notices);

        RootActivity.setEdgeToEdge(this, false);

        String defaultLanguage = Locale.getDefault().getLanguage();

        this.language = RootActivity.appState.getStringPref("KEY_USER_LANUAGE", defaultLanguage);

        String account = RootActivity.appState.userAccount.title;

        this.account = account;
        this.serverAddress2 = RootActivity.appState.serverUrl;

        this.dbHelper = NoticesDatabaseHelper.getInstance(this);

        this.expandableList =  findViewById(R.id.notices_expandable);
        this.scrollView = findViewById(R.id.scrollView);
        this.resources = this.getResources();

        View actionBar = findViewById(R.id.notices_action_bar);
        this.actionBar = actionBar;
        TextView actionBarTitle = actionBar.findViewById(R.id.action_bar_title);
        String news = this.resources.getString(R.string.News);
        actionBarTitle.setText(news);

        View backButton = this.actionBar.findViewById(R.id.back_button);
        backButton.setOnClickListener(new BackClickListener(this, 16));

        PttRepository pttRepository = PttRepository.getInstance(this);
        JSONObject serverConfig = pttRepository.serverConfig;
        this.provisionResult = serverConfig;
        String msg = "getProvisionResult ;" + this.provisionResult;
        DLog.log(this.logTag, msg);

        try {
            // The value is discarded. Only its presence as an integer decides whether notices are
            // fetched; if it is absent, the JSONException skips both the fetch and the progress
            // dialog.
            this.provisionResult.getInt("NewNotificationCount");

            int max = 20;
            int min = 0;

            // Requests the range from 0 to 20.
            RootActivity.buddyStore.getNotices(min, max);

            this.showProgressDialog();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.expandableList.setOnTouchListener(new TouchDispatcher(this, 22));
        this.expandableList.setOnGroupClickListener(new GroupClickListener(this, 1));
    }

}
