/*
 * Shows the notices for the current account and server in an expandable list, backed by a local
 * SQLCipher table named "notices". onCreate reads the language, account and server from appState,
 * asks buddyStore for notices and shows a progress dialog. Messages given to onNotice are moved to
 * the UI thread through TaskRunnable. saveNotice stores one row as unread. loadNotices3 reads the
 * rows with the highest ID first, deletes those whose IDs are not in validNoticeIds, turns the
 * rest into SettingItem entries and installs a new adapter over them.
 */
package com.lorletra.proptt.ui;

import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;
import net.zetetic.database.sqlcipher.SQLiteDatabase;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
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
import unnamed.NoticeGroupClickListener;
import unnamed.NoticesDatabaseHelper;
import unnamed.NoticesExpandableAdapter;
import unnamed.PttRepository;
import unnamed.SettingItem;
import unnamed.TaskRunnable;
import unnamed.TextSizeUtil;

public class NoticesActivity extends RootActivity {
    public ExpandableListView noticesList;

    public Resources resources;
    public View actionBar;
    public JSONObject noticeInfo;
    public NoticesDatabaseHelper databaseHelper;
    public NoticesExpandableAdapter adapter;

    //Notices Database와 관련한 변수
    public int maxNoticeId = 0;
    public String lastUpdateTime;
    public String accountName;
    public String serverAddress;

    public int unreadCount;
    /**
     * The adapter is given this same list, not a copy, so clearing and refilling it changes the
     * adapter's data.
     */
    public final ArrayList notices = new ArrayList();
    /**
     * Keyed by notice ID; any non-null value marks that ID as valid. When it is empty,
     * loadNotices3 deletes every stored row for this server and account.
     */
    public final SparseArray validNoticeIds = new SparseArray();
    public String languageCode;
    /**
     * Formats each item's update time in the device locale at medium length. The adapter gets its
     * own long-date format.
     */
    public final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);

    @Override
    public final void onNotice(String message) {
        // The work is posted to the main thread, because Android only allows views to be touched
        // there.
        runOnUiThread(new TaskRunnable(9, this, message));
    }

    /**
     * Each new row starts unread (KEY_READ 0) and is scoped by server address and account. Any
     * exception is logged and the notice is dropped.
     */
    public final void saveNotice(int noticeId, String noticeJson) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("KEY_SERVER_ADDRESS", this.serverAddress);
            contentValues.put("KEY_ACCOUNT", this.accountName);
            contentValues.put("KEY_NOTICE_ID", noticeId);
            contentValues.put("KEY_READ", 0);
            contentValues.put("KEY_NOTICE_JSON", noticeJson);
            DLog.log(this.logTag, contentValues.toString());

            SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
            db.insert("notices", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadNotices3() {
        if(this.notices != null)
            notices.clear();
        
        // Server and account are passed as bound parameters. Descending ID order puts the newest
        // notice first.
        String loadSql = "SELECT * FROM notices WHERE KEY_SERVER_ADDRESS = ? AND KEY_ACCOUNT = ? ORDER BY KEY_NOTICE_ID DESC";
        DLog.log(this.logTag, "loadNotices() : " + loadSql);

        // Notice from DB
        Cursor c = this.databaseHelper.getWritableDatabase().rawQuery(loadSql, new String[]{this.serverAddress, this.accountName});
        try {
        while(c.moveToNext()) {
            // Columns are read by position from SELECT *: index 3 as the notice ID, 4 as the read
            // flag and 5 as the JSON text.
            int noticeID = c.getInt(3);
            // 서버에서 받은 validNoticeIds에 없는(삭제된 NoticeId), 즉 유효하지 않은 ID의 공지는 DB에서 삭제함.
            if(this.validNoticeIds.get(noticeID) == null) {
                // The delete uses appState.serverUrl, the same value onCreate copied into
                // serverAddress for the query.
                String[] args = new String[]{RootActivity.appState.serverUrl, this.accountName, String.valueOf(noticeID)};
                try {
                    SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
                    db.delete("notices", "KEY_SERVER_ADDRESS=? AND KEY_ACCOUNT=? AND KEY_NOTICE_ID=?", args);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // End of valid ID check
                if(noticeID > this.maxNoticeId)
                    this.maxNoticeId = noticeID;

                int isRead = c.getInt(4);
                String noticeJson = c.getString(5);
                JSONObject noticeInfo;
                try {
                    noticeInfo = new JSONObject(noticeJson);

                    String noticeTitle = null;
                    String noticeContent = null;
                    Date updateTime = null;
                    try {
                        //로컬의 데이터가 있는 경우
                        if(languageCode.equals(noticeInfo.getString("Language"))) {
                            noticeTitle = URLDecoder.decode(noticeInfo.getString("LocalTitle"), "UTF-8");
                            noticeContent = URLDecoder.decode(noticeInfo.getString("LocalContent"), "UTF-8");
                        }else { //로컬 데이터가 없기 때문에 영문으로 가져온다.
                            noticeTitle = URLDecoder.decode(noticeInfo.getString("Title"), "UTF-8");
                            noticeContent = URLDecoder.decode(noticeInfo.getString("Content"), "UTF-8");
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        noticeContent = null;
                    }
                    String updateDateText = noticeInfo.getString("UpdateDate");

                    try {
                        // The date is parsed with the UTC format from DateFormats. If parsing
                        // fails, updateTime stays null and the raw UpdateDate text is shown
                        // instead.
                        updateTime = DateFormats.getUtcDateTimeFormat().parse(updateDateText);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String updateDate = updateTime != null ? this.dateFormat.format(updateTime) : updateDateText;
                    notices.add(new SettingItem(noticeID, isRead, noticeTitle, noticeContent, updateDate));

                    DLog.log(this.logTag, "Load from noticeDB => noticeID : " + noticeID + ", read : " + isRead + ", title : " + noticeTitle + ", content : " + noticeContent + ", date : " + updateTime);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
        }
        } finally {
            c.close();
        }

        // A new adapter is built on every load, sharing the notices list filled above.
        NoticesExpandableAdapter noticesAdapter = new NoticesExpandableAdapter();
        noticesAdapter.dateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM);
        noticesAdapter.inflater = LayoutInflater.from(this);
        noticesAdapter.notices = this.notices;
        this.adapter = noticesAdapter;
        this.noticesList.setAdapter(noticesAdapter);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notices);

        setEdgeToEdge(this, false);

        // Reads the stored language preference, falling back to the device's language code when
        // none is saved.
        this.languageCode = appState.getStringPref("KEY_USER_LANUAGE", Locale.getDefault().getLanguage());
        this.accountName = RootActivity.appState.userAccount.title;
        this.serverAddress = RootActivity.appState.serverUrl;

        this.databaseHelper = NoticesDatabaseHelper.getInstance(this);
        this.noticesList = findViewById(R.id.notices_expandable);
        this.resources = getResources();

        this.actionBar = findViewById(R.id.notices_action_bar);
        TextView actionBarTitle = this.actionBar.findViewById(R.id.action_bar_title);
        actionBarTitle.setText(this.resources.getString(R.string.News));
        this.actionBar.findViewById(R.id.back_button).setOnClickListener(new BackClickListener(this, 15));
        this.noticeInfo = PttRepository.getInstance(this).serverConfig;

        try {
            // The value is not used. If NewNotificationCount is missing, the JSONException skips
            // both the notice request and the progress dialog.
            this.noticeInfo.getInt("NewNotificationCount");

            RootActivity.buddyStore.getNotices(0,20);

            showProgressDialog();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.noticesList.setOnGroupClickListener(new NoticeGroupClickListener(this, 0));
    }
}
