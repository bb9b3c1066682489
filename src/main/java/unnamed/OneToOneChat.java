package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.util.Pair;

import com.lorletra.proptt.embedded.R;
import com.lorletra.propttsdk.utils.DLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

/**
 * One-to-one chat room stored in the "chat" table. It keeps a cached preview of the room: last
 * text, last date and unread count. The insert methods keep that preview in step with the rows
 * they write.
 */
public final class OneToOneChat
{
  public final  String             mTag;
  public ChannelEventListener mChannelEventListener;
  public String               mChatroomId;
  public String               mChatroomName;
  public final  Context            mContext;
  public Date                 mLastChatDate;
  public String               mLastChatText;
  public int                  mLastUnreadCount;
  public final  HashMap            mMapDownloadQueue;
  public final  HashMap            mMapDownloadingCount;
  public final  AudioRouter         mMessageSender;
  public long                 mPhotoId;
  public short                mPictureState;
  public ChatDatabase         mChatDatabase;
  public final  PttRepository           mProPTT;
  public String               mServerAddress;
  public String               mUserAccount;

  /**
   * The server address and account are read once here and reused for every row written.
   * refreshUnreadCount and queryNotices instead read the repository's current serverUrl on each
   * call.
   */
  public OneToOneChat(Context ctx, String id, String name)
  {
    mTag = OneToOneChat.class.getSimpleName();
    mChatroomId = "";
    mChatroomName = "";
    mLastChatDate = null;
    mLastChatText = "";
    mLastUnreadCount = 0;
    mPictureState = 0;
    mChatDatabase = null;
    mServerAddress = "";
    mUserAccount = "";
    mMapDownloadQueue = new HashMap();
    mMapDownloadingCount = new HashMap();
    new ArrayList();
    mPhotoId = -1L;
    mChatroomId = id;
    mChatroomName = name;

    mContext = ctx;
    mProPTT = PttRepository.getInstance(ctx);
    mServerAddress = mProPTT.serverUrl;
    mUserAccount = mProPTT.userAccount.title;
    mMessageSender = AudioRouter.getInstance3(ctx);
    mChatDatabase = ChatDatabase.getInstance(ctx);

  }

  /**
   * Compares Calendar YEAR, MONTH and DAY_OF_MONTH in the default time zone. For example, 23:59
   * and 00:01 of the next day give false. Both dates must be non-null, because Calendar.setTime
   * dereferences its argument.
   */
  public static boolean isSameDay(Date date1, Date date2)
  {
    boolean flag = true;
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date1);
    Calendar calendar1 = Calendar.getInstance();
    calendar1.setTime(date2);
    if (calendar.get(1) != calendar1.get(1)                    ||
    calendar.get(2) != calendar1.get(2) ||
    calendar.get(5) != calendar1.get(5))
        flag = false;
    return flag;
  }

  /**
   * Deletes every row of this room, then clears the cached preview.
   */
  public final void clearChat()
  {
    try
    {
      String useraccount = mProPTT.userAccount.title;
      // The filter is on room id only, so rows of this room under any account or server are
      // removed.
      String query = "KEY_CHATROOM_ID=" + DatabaseUtils.sqlEscapeString(mChatroomId);
      mChatDatabase.deleteWhere(query, true);

      // The cache is reset only after deleteWhere returns. On an exception the old preview is
      // kept.
      mLastChatText = "";
      mLastChatDate = null;
      mLastUnreadCount = 0;

      return;
    } catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Removes a single row by its _id. SQL errors are logged and ignored.
   */
  public final void deleteMessage(long rowId)
  {
    try
    {
      SQLiteDatabase sqlitedatabase = mChatDatabase.getWritableDatabase();
      String query = (new StringBuilder("DELETE FROM chat WHERE _id = ")).append(rowId).append(";").toString();
      sqlitedatabase.execSQL(query);
    } catch(SQLException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * A negative cached count means "not counted yet" and triggers a database recount.
   */
  public final int getUnreadCount()
  {
    if(mLastUnreadCount < 0)
    {
        refreshUnreadCount();
      return mLastUnreadCount;
    } else
    {
      return mLastUnreadCount;
    }
  }


  /**
   * Writes a day-separator row when needed, then the message row. It then applies the history
   * limit, notifies the listener and updates the preview and unread count. Returns the new row id
   * and cm.messageId, which this method never sets.
   */
  public final Pair addMessage(int cellType, int read, String fromID, String fromName, String message, String location,String messageImage, int filesize, int imagestate)
  {

    Date localDate = new Date();
    String userId = mProPTT.userAccount.title;
    String chatRoomId = mChatroomId;
    String serverAddress = mServerAddress;
    // Null means the room has no earlier row for this server and user.
    String timestamp = mChatDatabase.getLastDateByChatroom(chatRoomId, serverAddress, userId);

    if (timestamp != null)
    {
      try
      {

        DateFormat format = DateFormats.getUtcTimestampFormat();
        mLastChatDate = format.parse(timestamp);
      } catch (Exception e)
      {
        e.printStackTrace();
      }
    }


    String chatroomName = mChatroomName;
    String useraccount = mUserAccount;

    // A separator (cell type 4) is added before the first message of the room and before the first
    // message of each new calendar day.
    if (timestamp == null || !isSameDay(localDate, mLastChatDate))
    {

      // The separator is stored as read (KEY_READ 1), so it never adds to the unread count.
      ContentValues contentvaluse = new ContentValues();
      contentvaluse.put("KEY_SERVER_ADDRESS", serverAddress);
      contentvaluse.put("KEY_ACCOUNT", useraccount);
      contentvaluse.put("KEY_CHATROOM_ID", chatRoomId);
      contentvaluse.put("KEY_CELL_TYPE", Integer.valueOf(4));
      contentvaluse.put("KEY_READ", Integer.valueOf(1));
      contentvaluse.put("KEY_USERID", userId);
      contentvaluse.put("KEY_USERNAME", fromName);
      DateFormat tssdf1 = DateFormats.getUtcTimestampFormat();
      contentvaluse.put("KEY_DATE", tssdf1.format(localDate));
      contentvaluse.put("KEY_CHATROOM_NAME", chatroomName);
      contentvaluse.put("KEY_CHANNEL_TYPE", Integer.valueOf(6));
      if (location != null)
        contentvaluse.put("KEY_LOCATION", location);
      long dbRowId = mChatDatabase.insertChat(contentvaluse);
      ChatMessage chatmessage = new ChatMessage();
      chatmessage.rowId = dbRowId;
      chatmessage.cellType = 4;
      chatmessage.userId = userId;
      chatmessage.userName = fromName;
      DateFormat tssdf2 = DateFormats.getUtcTimestampFormat();
      chatmessage.date = tssdf2.format(localDate);
      if (location != null)
        chatmessage.location = location;
      if (mChannelEventListener != null)
        mChannelEventListener.onChatMessage(chatmessage);
    }

    ContentValues contentvaluse = new ContentValues();
    contentvaluse.put("KEY_SERVER_ADDRESS", serverAddress);
    contentvaluse.put("KEY_ACCOUNT", useraccount);
    contentvaluse.put("KEY_CHATROOM_ID", chatRoomId);
    contentvaluse.put("KEY_CELL_TYPE", Integer.valueOf(cellType));
    contentvaluse.put("KEY_READ", Integer.valueOf(read));
    contentvaluse.put("KEY_USERID",fromID);
    contentvaluse.put("KEY_USERNAME", fromName);
    // The message gets its own timestamp, taken after the separator's. Both are written in the
    // format that getLastDateByChatroom's result is parsed with, so later calls can read them
    // back.
    Date localDate2 = new Date();
    DateFormat tssdf3 = DateFormats.getUtcTimestampFormat();
    contentvaluse.put("KEY_DATE", tssdf3.format(localDate2));
    contentvaluse.put("KEY_IMAGE", messageImage);
    contentvaluse.put("KEY_FILESIZE", Integer.valueOf(filesize));
    contentvaluse.put("KEY_PICTURESTATE", Integer.valueOf(imagestate));
    contentvaluse.put("KEY_IMAGE_POSITION", Integer.valueOf(0));
    contentvaluse.put("KEY_MESSAGE",message);
    contentvaluse.put("KEY_CHATROOM_NAME", chatroomName);
    contentvaluse.put("KEY_CHANNEL_TYPE", Integer.valueOf(6));
    if (location != null)
      contentvaluse.put("KEY_LOCATION", location);

    long rowId = mChatDatabase.insertChat(contentvaluse);
    // The limit runs after every insert, so the row just added already counts toward it.
    String chatSelectDeletion = AppSettings.getInstance(mContext).chatSelectDeletion;
    Context context = mContext;

    if (!chatSelectDeletion.equals(""))
    {
      String orderBy = AppSettings.getInstance(context).chatSelectDeletion;

      // Setting codes "12" to "16" map to row limits 10, 20, 50, 100 and 200. Any other code gives
      // "" and skips the deletion.
      switch (orderBy) {
        case "12":
            orderBy = "10";
            break;
        case "13":
            orderBy = "20";
            break;
        case "14":
            orderBy = "50";
            break;
        case "15":
            orderBy = "100";
            break;
        case "16":
            orderBy = "200";
            break;
        default:
            orderBy = "";
            break;
      }
      chatSelectDeletion = orderBy;
      try
      {
        if (!chatSelectDeletion.equals(""))
        {
          mChatDatabase.deleteChatDB(chatSelectDeletion);
        }
      } catch (Exception e)
      {
        e.getStackTrace();
      }

    }

    ChatMessage cm = new ChatMessage();
    cm.rowId = rowId;
    cm.cellType = cellType;
    cm.userId = fromID;
    cm.userName = fromName;
    DateFormat timestamp2 = DateFormats.getUtcTimestampFormat();
    cm.date = timestamp2.format(localDate2);
    cm.message = message;
    cm.image = messageImage;
    cm.pictureState = imagestate;
    cm.fileSize = filesize;
    if (location != null)
      cm.location = location;
    if (mChannelEventListener != null)
      mChannelEventListener.onChatMessage(cm);

    // Only these cell types replace the preview text. Types 9 and 10 show a fixed notice string
    // instead of the message, and all other types leave the preview as it is.
    if (cellType == 2 || cellType == 3 || cellType == 12 || cellType == 13 || cellType == 14)
    {
        mLastChatDate = localDate2;
        mLastChatText = message;
    } else if (cellType == 9)
    {
        mLastChatDate = localDate2;
        mLastChatText = context.getString(R.string.StateBarNotice);
    } else if (cellType == 10)
    {
      mLastChatDate = localDate2;
      mLastChatText = context.getString(R.string.StateBarNotice2);
    }

    // Increments are skipped while the count is negative, so a count that is still pending is not
    // turned into a wrong number. The database lastId is treated the same way.
    if (read == 0)
    {
      //unread message
      if(mLastUnreadCount >= 0)
      {mLastUnreadCount = mLastUnreadCount+1;}
      if(this.mChatDatabase.lastId >= 0) this.mChatDatabase.lastId+=1;
    }
    return new Pair(Long.valueOf(rowId), Long.valueOf(cm.messageId));

  }


  /**
   * Text-only form of addMessage with no image, size 0 and picture state 0.
   */
  public final void sendText(int cellType, int read, String userid, String username, String message, String location)
  {
    addMessage(cellType, read, userid, username, message, location, "", 0, 0);

  }

  /**
   * Same flow as addMessage for a file transfer row. The new row starts with KEY_FILE_STATUS 0,
   * and the preview text is never changed here.
   */
  public final Pair addFileMessage(int cellType, int read, String fromID,String fromName,int fileChannelId, String fileName, String filePath, long fileSize)
  {
    Date localDate = new Date();
    String userId = mProPTT.userAccount.title;
    String chatRoomId = mChatroomId;
    String serverAddress = mServerAddress;
    String timestamp = mChatDatabase.getLastDateByChatroom(chatRoomId, serverAddress, userId);

    if (timestamp != null)
    {
      try
      {
        mLastChatDate = DateFormats.getUtcTimestampFormat().parse(timestamp);
      } catch (Exception e)
      {
        e.printStackTrace();
      }
    }


    String chatroomName = mChatroomName;
    String account = mUserAccount;

    // Same day-separator rule as addMessage. This separator row carries no location.
    if (timestamp == null || !isSameDay(localDate, mLastChatDate))
    {
      ContentValues contentvaluse = new ContentValues();
      contentvaluse.put("KEY_SERVER_ADDRESS", serverAddress);
      contentvaluse.put("KEY_ACCOUNT", account);
      contentvaluse.put("KEY_CHATROOM_ID", chatRoomId);
      contentvaluse.put("KEY_CELL_TYPE", Integer.valueOf(4));
      contentvaluse.put("KEY_READ", Integer.valueOf(1));
      contentvaluse.put("KEY_USERID", userId);
      contentvaluse.put("KEY_USERNAME", fromName);
      SimpleDateFormat sdf = DateFormats.getUtcTimestampFormat();
      contentvaluse.put("KEY_DATE", sdf.format(localDate));
      contentvaluse.put("KEY_CHATROOM_NAME", chatroomName);
      contentvaluse.put("KEY_CHANNEL_TYPE", Integer.valueOf(6));
      long dbRowId = mChatDatabase.insertChat(contentvaluse);
      ChatMessage chatmessage = new ChatMessage();
      chatmessage.rowId = dbRowId;
      chatmessage.cellType = 4;
      chatmessage.userId = userId;
      chatmessage.userName = fromName;
      SimpleDateFormat tssdf;
      tssdf = DateFormats.getUtcTimestampFormat();
      chatmessage.date = tssdf.format(localDate);

      if (mChannelEventListener != null)
      {
        mChannelEventListener.onChatMessage(chatmessage);
      }
    }

    ContentValues contentvaluse = new ContentValues();
    contentvaluse.put("KEY_SERVER_ADDRESS", serverAddress);
    contentvaluse.put("KEY_ACCOUNT", account);
    contentvaluse.put("KEY_CHATROOM_ID", chatRoomId);
    contentvaluse.put("KEY_CELL_TYPE", Integer.valueOf(cellType));
    contentvaluse.put("KEY_READ", Integer.valueOf(read));
    contentvaluse.put("KEY_USERID", fromID);
    contentvaluse.put("KEY_USERNAME", fromName);
    Date localDate2 = new Date();
    SimpleDateFormat tssdf2;
    tssdf2 = DateFormats.getUtcTimestampFormat();
    contentvaluse.put("KEY_DATE", tssdf2.format(localDate2));
    contentvaluse.put("KEY_FILESIZE", Long.valueOf(fileSize));
    contentvaluse.put("KEY_CHATROOM_NAME", chatroomName);
    contentvaluse.put("KEY_CHANNEL_TYPE", Integer.valueOf(6));
    contentvaluse.put("KEY_FILE_CHANNELID", Integer.valueOf(fileChannelId));
    contentvaluse.put("KEY_FILE_NAME", fileName);
    contentvaluse.put("KEY_FILE_PATH",filePath);
    contentvaluse.put("KEY_FILE_STATUS", Integer.valueOf(0));

    long chatIndex = mChatDatabase.insertChat(contentvaluse);
    if (!AppSettings.getInstance(mContext).chatSelectDeletion.equals(""))
    {

      String orderBy = AppSettings.getInstance(mContext).chatSelectDeletion;
      switch (orderBy)
      {
        case "12":
          orderBy = "10";
          break;
        case "13":
          orderBy = "20";
          break;
        case "14":
          orderBy = "50";
          break;
        case "15":
          orderBy = "100";
          break;
        case "16":
          orderBy = "200";
          break;
        default:
          orderBy = "";
          break;
      }
      String chatSelectDeletion = orderBy;
      try
      {
        if (!chatSelectDeletion.equals(""))
        {
          mChatDatabase.deleteChatDB(chatSelectDeletion);
        }
      } catch (Exception e)
      {
        e.getStackTrace();
      }

    }

    ChatMessage cm = new ChatMessage();
    cm.rowId = chatIndex;
    cm.cellType = cellType;
    cm.userId =fromID;
    cm.userName = fromName;
    SimpleDateFormat timestampformat = DateFormats.getUtcTimestampFormat();
    cm.date = timestampformat.format(localDate2);
    cm.fileSize = fileSize;
    cm.fileChannelId = fileChannelId;
    cm.fileName = fileName;
    cm.filePath = filePath;
    cm.fileStatus = 0;



    if (mChannelEventListener != null)
    {
      mChannelEventListener.onChatMessage(cm);
    }

    // For file rows only the preview date moves; mLastChatText stays as it was.
    if (cellType == 2 || cellType == 3 || cellType == 12 || cellType == 13 || cellType == 14)
    {
      mLastChatDate = localDate2;
    } else if (cellType == 9)
    {
      mLastChatDate = localDate2;
    } else if (cellType == 10)
    {
      mLastChatDate = localDate2;
    }

    if (read == 0)
    {
      //unread message
      if(mLastUnreadCount >= 0)
      {mLastUnreadCount = mLastUnreadCount+1;}
      if(this.mChatDatabase.lastId >= 0) this.mChatDatabase.lastId+=1;
    }
    return new Pair(Long.valueOf(chatIndex), Long.valueOf(cm.messageId));
  }

  /**
   * Recounts unread rows only when the cached count is negative. All values are escaped with
   * sqlEscapeString before being concatenated.
   */
  public final void refreshUnreadCount()
  {
    if(mLastUnreadCount >= 0)
    {return;}

    Locale locale = Locale.ENGLISH;

    String account = mProPTT.userAccount.title;
    String serverAddress = mProPTT.serverUrl;
    StringBuilder stringbuilder = new StringBuilder();
    String query = "SELECT count(*) FROM chat WHERE  KEY_CHATROOM_ID =";
    stringbuilder.append(query)
            .append(DatabaseUtils.sqlEscapeString(mChatroomId))
            .append(" AND KEY_ACCOUNT =")
            .append(DatabaseUtils.sqlEscapeString(account))
            .append(" AND KEY_SERVER_ADDRESS = ")
            .append(DatabaseUtils.sqlEscapeString(serverAddress))
            .append(" AND KEY_READ = '0'");

    query = stringbuilder.toString();

    // count(*) always returns exactly one row, so after this the cached count is non-negative.
    Cursor cursor = mChatDatabase.queryChat(query);
    if (cursor.moveToFirst())
        mLastUnreadCount = cursor.getInt(0);
    cursor.close();
  }

  /**
   * Returns rows of cell types 9 and 10, the two notice types used for the preview. The filter is
   * not by account. The caller owns the cursor and must close it.
   */
  public final Cursor queryNotices()
  {
    Locale locale = Locale.ENGLISH;
    String serverAddress = mProPTT.serverUrl;
    String query = "SELECT * FROM chat WHERE KEY_CHATROOM_ID =" + DatabaseUtils.sqlEscapeString(mChatroomId) + " AND KEY_SERVER_ADDRESS = " + DatabaseUtils.sqlEscapeString(serverAddress) + " AND KEY_CELL_TYPE IN('9','10')";

    return mChatDatabase.queryChat(query);
  }

  /**
   * Runs on a new thread so the caller is not blocked.
   */
  public final void startSync()
  {
    (new Thread(new PlaybackRunnable(this, 13))).start();
  }

  /**
   * -1 means no pending photo row. The field is always reset, even when nothing was pending.
   */
  public final void cancelPendingPhoto()
  {
    long photoId = mPhotoId;
    if (photoId != -1L)
    {
      deleteMessage(photoId);
    }
    mPhotoId = -1L;
  }

  /**
   * Returns 0 as soon as the worker thread starts, without waiting for it. Returns -1 for a null
   * bitmap, in which case no thread is started.
   */
  public final int sendPhoto(Bitmap bitmap, long cellindex, Callbacks callbacks)
  {
      DLog.log(mTag, "ProPTTOneToOneChat sendPhoto");
    if (bitmap != null)
    {
      (new Thread(new PhotoSendTask(this, cellindex, callbacks, bitmap, 1))).start();
      return 0;
    } else
    {
      return -1;
    }
  }

  /**
   * The room id is used as the remote account, and the sender's return value is passed back
   * unchanged.
   */
  public final int sendPrivateMessage(String message)
  {
      DLog.log(mTag, (new StringBuilder("ProPTTOneToOneChat sendPrivateMessage message : ")).append(message).toString());
    LocaleSettings senderAccount = mProPTT.userAccount;
    String remoteAccount = mChatroomId;
    return mMessageSender.sendPrivateMessage(remoteAccount, message);
  }

  /**
   * chatIndex is the row's _id as a string. Both values are bound as parameters.
   */
  public final void updatePictureState(int messagePictureState,String chatIndex)
  {
    try
    {
      Locale locale = Locale.ENGLISH;
      String query = "UPDATE chat SET KEY_PICTURESTATE = ? WHERE _id = ?;";
      mChatDatabase.getWritableDatabase().execSQL(query, new Object[] {String.valueOf(messagePictureState), chatIndex});
    } catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Moves every picture row of this room that is still in state 0 to state 2.
   */
  public final void markPicturesFailed()
  {
    Locale locale1 = Locale.ENGLISH;
    String s = "UPDATE chat SET KEY_PICTURESTATE = '2' WHERE KEY_CHATROOM_ID = ? AND KEY_PICTURESTATE = '0';";

    try
    {
        mChatDatabase.getWritableDatabase().execSQL(s, new Object[] {mChatroomId});
    } catch (SQLException sqlexception)
    {
      sqlexception.printStackTrace();
    }
  }
}
