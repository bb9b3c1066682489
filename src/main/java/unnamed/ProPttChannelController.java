/*
 * Wraps one PTTChannel for the push-to-talk service. Joins, leaves, locks, unlocks, invites and
 * function calls go to the channel, and each request id returned is kept with a command map in
 * pendingCommands. It also holds per-channel UI state: lock level, floor holder, unread counts and
 * the last message shown in the state bar. Chat and PTT history live in the shared chat and ptt
 * SQLite tables, filtered by server address, account and channel id, or in the per-peer
 * OneToOneChat and PttHistoryStore once chatSession or pttSession is set, as the insert methods do
 * for type "1" channels. A talk runs from startPolling, which opens a .ptt file in primaryQueue
 * and starts timers, to stopPolling, which closes it and stores it with insertPttRecord. A lock
 * passes the checks in requestLock or requestTalk, then tryLock frees the mic and calls the
 * channel; sendUnlock and unlockDelayed release it.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.util.Pair;
import android.util.SparseArray;

import com.lorletra.proptt.embedded.ui.PTTHistoryActivity;
import com.lorletra.proptt.service.PTTService;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.api.PTTChannel;
import com.lorletra.propttsdk.utils.DLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

/**
 * Fields are public and are read and written directly by the service, timers, activities and
 * helper tasks. Only insertChatMessage, insertFileRecord and sendText lock the instance, and
 * stopPolling locks primaryQueue.
 */
public final class ProPttChannelController {
    public String label;
    /**
     * Seconds on the interception countdown; applyLockState sets it to the same delay it
     * schedules.
     */
    public int lockCountdown;
    public ChannelStateListener stateListener;
    /**
     * Lock slot level, -1 when none. setLockLevel(-1) also clears lockHeld. For channels not of
     * type "1", this value on the controller registered in repository.oneToOneChannels is sent as
     * the slotType extra of lock broadcasts; type "1" always sends 3.
     */
    public int lockLevel = -1;
    /**
     * tryLock, unlockDelayed and unlockMaster do nothing while this is false.
     */
    public boolean connected = false;
    public boolean lockHeld = false;
    public boolean active = false;
    public String draftText = "";
    // The floor holder's name (the service sets it on lock states 3/4, clears it at 0).
    public String lockerName = "";
    // The lock message and the text alert of the channel shown on the PTT screen.
    public String lockMessage = "";
    public String noticeMessage = "";
    // Members with the manager and the receive-only role, by user id (Record).
    public HashMap managers = new HashMap();
    public HashMap receivers = new HashMap();
    /**
     * User id to Record of the channel's members. For type "1" channels, getLockTargetId and
     * getChannelDisplayName take the first entry that is not the own account.
     */
    public HashMap channelUsers = new HashMap();
    /**
     * applyLockState lets the own account intercept a lock when its id is a key here and the
     * requester's level is not higher.
     */
    public final HashMap lockedUsers = new HashMap();
    /**
     * requestLock does nothing at all while the own account's title is a key here.
     */
    public final HashMap accountChannels = new HashMap();
    public final HashMap channelNames = new HashMap();
    /**
     * For type "1" channels a lock is refused unless currentUserId is in this set. sendPhoto also
     * uses the channel path whenever the set holds more than one id.
     */
    public final HashSet allowedUserIds = new HashSet();
    /**
     * inviteUser adds each invited id. getLockTargetId and getChannelDisplayName look here for the
     * peer when channelUsers has none.
     */
    public HashSet invitedUserIds = new HashSet();
    /**
     * The third place getChannelDisplayName looks for the peer of a type "1" channel.
     */
    public HashSet otherUserIds = new HashSet();
    public final HashMap userInfos = new HashMap();
    public final HashMap photoCache = new HashMap();
    public final HashMap queuedSends = new HashMap();
    /** User id to the Date of their last SOS on this channel (the full map shows it for five minutes). */
    public final HashMap sosTimes = new HashMap();
    /** User id of the member asking for the lock while getNormalLockStatus() is 4. */
    public String requesterId = "";
    public String displayText = "";
    public String channelLabel = "";
    public String defaultLabel = "";
    public String statusText = "";
    public String pendingText = "";
    public boolean sosActive = false;
    public boolean isRecording = false;
    public boolean isMuted = false;
    // True while this channel carries a video share (set where shareVideo is sent, cleared on unshareVideo).
    public boolean videoShared = false;
    public String recordingPath = "";
    public String unusedText = "";
    public String unusedTextTwo = "";
    /**
     * -1 means not counted yet. Increments are skipped while it is negative, and
     * loadPttUnreadCount fills it from a count query only then. markReadUntil and deleteHistoryDay
     * set it back to -1 to force a recount.
     */
    public int unreadCount = -1;
    /**
     * Same scheme for chat rows: -1 until loadChatUnreadCount counts them.
     */
    public int unreadChatCount = -1;
    /**
     * The .ptt file of the talk in progress. stopPolling writes its header and closes it while
     * holding its monitor.
     */
    public final PttContainer2 primaryQueue = new PttContainer2();
    public final PttContainer2 secondaryQueue = new PttContainer2();
    /**
     * Only setPlayAudio calls with isRecord true store here whether playback was turned off.
     */
    public boolean playAudioSuppressed = false;
    /**
     * Type of the lock in progress, -1 when none. tryLock hands audioManager to the channel only
     * when it is 2. requestLock and requestTalk drop one lock when it is 4 with totUnlocked set in
     * the specific-earphone mode.
     */
    public int lockType = -1;
    public boolean speakerEnabled = false;
    /**
     * Per message id: the chunk slots, and the count of chunks received so far, for
     * combinePhotoChunk. Both entries are removed once a photo is complete.
     */
    public final HashMap photoChunks = new HashMap();
    public final HashMap photoChunkCounts = new HashMap();
    public short sendSequence = 0;
    public ChatDatabase chatDb = null;
    public PttDatabase pttDb = null;
    public final PTTChannel channel;
    public final PTTService service;
    public final ProVisionSettings micController;
    public final AppSettings settings;
    public final PttRepository repository;
    public ChannelEventListener chatListener;
    /**
     * Maps a request id returned by the channel to a map describing the command (commandString and
     * its arguments), so the reply can be matched to it.
     */
    public final SparseArray pendingCommands = new SparseArray();
    /**
     * When set, chat reads and writes go to this per-peer session instead of the channel's rows in
     * the chat table. insertChatMessage and insertFileRecord set it for every type "1" channel.
     */
    public OneToOneChat chatSession = null;
    /**
     * Same for PTT history. insertPttRecord sets it for type "1" channels, and from then on every
     * history query and update here goes through it.
     */
    public PttHistoryStore pttSession = null;
    /** The talk on the floor now (startPolling to stopPolling): when it began and who holds the floor. */
    public long talkStartTime;
    public String talkerId = "";
    /** Where the floor's holder is ("lat|lng", from the floor notice), or "". */
    public String talkerLocation = "";
    public Date lastMessageTime = null;
    public String lastMessageText = "";
    public Date lastChatTime = null;
    public String stateBarText = "";
    /**
     * Set when the time-out released a lock. In the specific-earphone mode with lockType 4, the
     * next lock request is dropped once and this flag is cleared.
     */
    public boolean totUnlocked = false;
    public String currentUserId = "";
    public String channelCode = "";
    /**
     * Set by applyLockState. While true, lock broadcasts send LOCK_STATE 2 instead of the
     * channel's status, and unlocks leave lockType as it is.
     */
    public boolean isLockRequested = false;
    /**
     * Last lock status passed to applyLockState.
     */
    public int pendingLockType = -1;
    /**
     * Runs ChannelTimerTask 2 every second while a talk is being recorded; non-null means a talk
     * is open.
     */
    public Timer pollTimer;
    /**
     * One-shot timer for a delayed unlock after settings.unlockDelay ms; a new lock in tryLock
     * cancels it.
     */
    public Timer unlockDelayTimer;
    /**
     * Ten-second timer that tryLock starts for a normal lock. startPolling cancels it as soon as
     * the talk begins, and stopPolling cancels it too.
     */
    public Timer lockTimeoutTimer;
    /**
     * Runs IdleTimerTask every 250 ms while a talk runs; every startPolling call restarts it.
     */
    public Timer uiRefreshTimer;
    /**
     * Given to the channel in tryLock only when lockType is 2; null is given otherwise.
     */
    public final AudioManagerCallback audioManager = new AudioManagerCallback();
    public final HashSet sentMsgIds = new HashSet();
    public final HashSet receivedMsgIds = new HashSet();
    public final ArrayList historyList = new ArrayList();
    /**
     * The channel's TOT when this controller was built; applyLockState subtracts it from the
     * current TOT.
     */
    public int totSeconds;
    /**
     * Shared by all controllers: the time the chat-deletion action was last started. Across all
     * channels, the action runs at most once a minute.
     */
    public static long lastChatDeletionTime;
    public PTTHistoryActivity historyActivity;
    public RootActivity rootActivity;
    public PTTService attachedService;
    /**
     * True while the interception countdown posted on lockHandler may still fire.
     */
    public boolean lockTimeoutActive = false;
    public Handler lockHandler;
    /**
     * Delay of that countdown, in seconds.
     */
    public int lockDelaySeconds;
    // Retries the lock once the microphone has been released by another app.
    public final ChannelHandler retryHandler = new ChannelHandler(this, Looper.getMainLooper(), 15);

    /**
     * channel must be non-null here, since its TOT is read at once. Every other dependency is a
     * service-wide singleton fetched with the service as context.
     */
    public ProPttChannelController(PTTService service, PTTChannel channel) {
        this.channel = channel;
        this.service = service;
        this.totSeconds = channel.getTOT();
        this.settings = AppSettings.getInstance(service);
        this.repository = PttRepository.getInstance(service);
        this.micController = ProVisionSettings.getInstance(service);
        this.chatDb = ChatDatabase.getInstance(service);
        this.pttDb = PttDatabase.getInstance(service);
    }

    /**
     * True when both dates fall on the same calendar day in the default time zone. Calendar fields
     * 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. Example: 23:59 and 00:01 of the next day give
     * false; 00:01 and 23:59 of one day give true.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        boolean sameYear = cal1.get(1) == cal2.get(1);
        boolean sameMonth = cal1.get(2) == cal2.get(2);
        if (cal1.get(5) == cal2.get(5) && sameMonth && sameYear) {
            return true;
        }
        return false;
    }

    /**
     * Collects the distinct channel ids in the ptt table for the repository's current server and
     * account, in cursor order. Each id is read as an int from column 0, and the list is empty
     * when there are none.
     */
    public static ArrayList loadChannelIds(RootActivity activity) {
        ArrayList channelIds = new ArrayList();
        PttDatabase db = PttDatabase.getInstance(activity);
        Locale locale = Locale.ENGLISH;
        Cursor cursor = db.getWritableDatabase().rawQuery("SELECT DISTINCT KEY_CHANNEL_ID FROM ptt WHERE KEY_SERVER_ADDRESS = ? AND KEY_ACCOUNT = ?", new String[]{PttRepository.getInstance(activity).serverUrl, PttRepository.getInstance(activity).userAccount.title});
        if (cursor.moveToFirst()) {
            do {
                channelIds.add(Integer.valueOf(cursor.getInt(0)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return channelIds;
    }

    /**
     * Returns the given instant plus one day minus one second. From 00:00:00 that is 23:59:59 of
     * the same day, but from 10:30:00 it is 10:29:59 of the next day, so callers pass the start of
     * a day. Any exception gives null.
     */
    public static Date endOfDay(Date date) {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DAY_OF_YEAR, 1);
            cal.add(Calendar.SECOND, -1);
            return cal.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final String getOwnerName() {
        if (this.channel != null) {
            return this.channel.getOwnerName();
        }
        return "";
    }

    /**
     * With a pttSession, the session's count is returned. Otherwise the cached count is returned,
     * counted first by loadPttUnreadCount if it is still negative.
     */
    public final int getPttUnreadCount() {
        if (this.pttSession != null) {
            return this.pttSession.getUnreadCount();
        }
        if (this.unreadCount < 0) {
            loadPttUnreadCount();
        }
        return this.unreadCount;
    }

    public final int getStatus() {
        if (this.channel != null) {
            return this.channel.getStatus();
        }
        return 0;
    }

    public final int getTOT() {
        if (this.channel != null) {
            return this.channel.getTOT();
        }
        return 0;
    }

    /**
     * Falls back to channelCode, which loadLastChatMessage and loadLastPttMessage fill from the
     * stored channel type number.
     */
    public final String getType() {
        if (this.channel != null) {
            return this.channel.getType();
        }
        return this.channelCode;
    }

    /**
     * Stores a chat message and notifies chatListener. For type "1" channels, and whenever
     * chatSession is set, the OneToOneChat session takes the message and its result is returned.
     * Otherwise a row is added to the chat table. A day separator row (cell type 4) comes first
     * when the channel has no chat yet or its last one is from another day. Returns the new row id
     * paired with the list position that the chat screen gives chatMsg. The method is synchronized on this controller so the separator
     * check and the inserts of two calls do not interleave.
     */
    public final Pair insertChatMessage(int type, int read, String userId, String userName, String message, String location, String msgContent, int filesize, int pictureState) {
        synchronized (this) {
            // Before the message is stored, the PTT service is started with the
            // action.chat.deletion intent, at most once a minute across all controllers since
            // lastChatDeletionTime is static. Example: calls at 0 s, 30 s and 61 s start it at 0 s
            // and 61 s.
            long curTime = System.currentTimeMillis();
            if (curTime - lastChatDeletionTime > 60000L) {
                Intent intent;
                // The service class to start is picked from the running package name.
                if (this.service.getPackageName().equals("com.lorletra.proptt.embedded")) {
                    try {
                        TextToSpeech tts = com.lorletra.proptt.embedded.service.PTTService.textToSpeech;
                        intent = new Intent(this.service, com.lorletra.proptt.embedded.service.PTTService.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        intent = null;
                    }
                } else {
                    intent = new Intent(this.service, PTTService.class);
                }
                intent.setAction("action.chat.deletion");
                // From API 26 the service is started through the foreground-start helper and
                // repository.talking is set; earlier releases use startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CompatUtils.startPttServiceForegroundCompat(this.service, intent);
                    this.repository.talking = true;
                } else {
                    this.service.startService(intent);
                }
                lastChatDeletionTime = curTime;
            }
            // For type "1" channels, the per-peer OneToOneChat keyed by getLockTargetId in
            // repository.chatRooms is found or created. It is titled with the peer's subtitle, or
            // empty when the peer is not in channelSpeakers. It becomes chatSession, so the
            // session branch below is taken.
            if (getType().equals("1")) {
                String targetId = getLockTargetId();
                OneToOneChat chatSession2 = (OneToOneChat) this.repository.chatRooms.get(targetId);
                if (chatSession2 == null) {
                    Record member = (Record) this.repository.channelSpeakers.get(targetId);
                    chatSession2 = new OneToOneChat(this.service, getLockTargetId(), member != null ? member.subtitle : "");
                    this.repository.chatRooms.put(targetId, chatSession2);
                }
                this.chatSession = chatSession2;
            }
            String ip = this.repository.serverUrl;
            String account = this.repository.userAccount.title;
            // The session stores the message itself. lastChatTime is then refreshed from the
            // chatroom's newest stored date; a parse failure leaves it as it was.
            if (this.chatSession != null) {
                Pair result = this.chatSession.addMessage(type, read, userId, userName, message, location, msgContent, filesize, pictureState);
                new Date();
                String last7 = this.chatDb.getLastDateByChatroom(this.chatSession.mChatroomId, this.repository.serverUrl, this.repository.userAccount.title);
                if (last7 != null) {
                    try {
                        this.lastChatTime = DateFormats.getUtcTimestampFormat().parse(last7);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                return result;
            } else {
                Date today = new Date();
                String accountName = this.repository.userAccount.title;
                String last8 = this.chatDb.getLastDateByChannel(getChannelId(), ip, accountName);
                Date lastChatDate = null;
                if (last8 != null) {
                    try {
                        lastChatDate = DateFormats.getUtcTimestampFormat().parse(last8);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
                // A separator row goes first when the channel has no chat yet for this server and
                // account, or isSameDay says its newest row is from another day. Example: last row
                // at 23:50, this message at 00:05 the next day, so a cell type 4 row is written
                // and sent to chatListener before the message.
                if (last8 == null || !isSameDay(today, lastChatDate)) {
                    // The separator is stored as read (KEY_READ 1) under the own account id, so it
                    // never adds to the unread counts.
                    ContentValues cv = new ContentValues();
                    cv.put("KEY_SERVER_ADDRESS", ip);
                    cv.put("KEY_ACCOUNT", account);
                    cv.put("KEY_CHANNEL_ID", Integer.valueOf(getChannelId()));
                    cv.put("KEY_CELL_TYPE", 4);
                    cv.put("KEY_READ", 1);
                    cv.put("KEY_USERID", accountName);
                    cv.put("KEY_USERNAME", userName);
                    cv.put("KEY_DATE", DateFormats.getUtcTimestampFormat().format(today));
                    cv.put("KEY_CHANNEL_TYPE", Integer.valueOf(getChannelTypeCode()));
                    if (location != null) {
                        cv.put("KEY_LOCATION", location);
                    }
                    long timeRowId = this.chatDb.insertChat(cv);
                    ChatMessage timeMsg = new ChatMessage();
                    timeMsg.rowId = timeRowId;
                    timeMsg.cellType = 4;
                    timeMsg.userId = accountName;
                    timeMsg.userName = userName;
                    timeMsg.date = DateFormats.getUtcTimestampFormat().format(today);
                    if (location != null) {
                        timeMsg.location = location;
                    }
                    ChannelEventListener chatListener2 = this.chatListener;
                    if (chatListener2 != null) {
                        chatListener2.onChatMessage(timeMsg);
                    }
                }
                // The message row itself: msgContent goes to KEY_IMAGE with image position 0, and
                // KEY_DATE takes the same moment that chatMsg gets below.
                ContentValues cv2 = new ContentValues();
                cv2.put("KEY_SERVER_ADDRESS", ip);
                cv2.put("KEY_ACCOUNT", account);
                cv2.put("KEY_CHANNEL_ID", Integer.valueOf(getChannelId()));
                cv2.put("KEY_CELL_TYPE", Integer.valueOf(type));
                cv2.put("KEY_READ", Integer.valueOf(read));
                cv2.put("KEY_USERID", userId);
                cv2.put("KEY_USERNAME", userName);
                Date now = new Date();
                cv2.put("KEY_DATE", DateFormats.getUtcTimestampFormat().format(now));
                cv2.put("KEY_IMAGE", msgContent);
                cv2.put("KEY_FILESIZE", Integer.valueOf(filesize));
                cv2.put("KEY_PICTURESTATE", Integer.valueOf(pictureState));
                cv2.put("KEY_IMAGE_POSITION", 0);
                cv2.put("KEY_MESSAGE", message);
                cv2.put("KEY_CHANNEL_TYPE", Integer.valueOf(getChannelTypeCode()));
                if (location != null) {
                    cv2.put("KEY_LOCATION", location);
                }
                long timeRowId2 = this.chatDb.insertChat(cv2);
                // When a deletion choice is set, codes "12" to "16" become the counts "10", "20",
                // "50", "100" and "200", handed to deleteChatDB after each insert. Any other code
                // does nothing, and failures are ignored. Example: "14" calls deleteChatDB("50").
                if (!this.settings.chatSelectDeletion.equals("")) {
                    String custom_chat_delete_count = this.settings.chatSelectDeletion;
                    String scope_custom;
                    switch (custom_chat_delete_count) {
                        case "12":
                            scope_custom = "10";
                            break;
                        case "13":
                            scope_custom = "20";
                            break;
                        case "14":
                            scope_custom = "50";
                            break;
                        case "15":
                            scope_custom = "100";
                            break;
                        case "16":
                            scope_custom = "200";
                            break;
                        default:
                            scope_custom = "";
                            break;
                    }
                    try {
                        if (!scope_custom.equals("")) {
                            this.chatDb.deleteChatDB(scope_custom);
                        }
                    } catch (Exception e4) {
                        e4.getStackTrace();
                    }
                }
                // Mirrors the stored row for the listener; its row id is what later updates such
                // as updatePictureState and deleteChatMessage use.
                ChatMessage chatMsg = new ChatMessage();
                chatMsg.rowId = timeRowId2;
                chatMsg.cellType = type;
                chatMsg.userId = userId;
                chatMsg.userName = userName;
                chatMsg.date = DateFormats.getUtcTimestampFormat().format(now);
                chatMsg.message = message;
                chatMsg.image = msgContent;
                chatMsg.pictureState = pictureState;
                chatMsg.fileSize = filesize;
                if (location != null) {
                    chatMsg.location = location;
                }
                ChannelEventListener chatListener3 = this.chatListener;
                if (chatListener3 != null) {
                    chatListener3.onChatMessage(chatMsg);
                }
                // Only cell types 2, 3, 12, 13 and 14 and notices 9 and 10 move lastChatTime and
                // the state bar text. Types 9 and 10 show fixed notice strings instead of the
                // message.
                if (type == 2 || type == 3 || type == 12 || type == 13 || type == 14) {
                    this.lastChatTime = now;
                    this.stateBarText = message;
                } else if (type == 9) {
                    this.lastChatTime = now;
                    this.stateBarText = this.service.getString(com.lorletra.proptt.embedded.R.string.StateBarNotice);
                } else if (type == 10) {
                    this.lastChatTime = now;
                    this.stateBarText = this.service.getString(com.lorletra.proptt.embedded.R.string.StateBarNotice2);
                }
                // An unread message bumps this channel's count and the database-wide count only if
                // each is already known (non-negative). An uncounted value stays -1 until a count
                // query fills it.
                if (read == 0) {
                    int i = this.unreadChatCount;
                    if (i >= 0) {
                        this.unreadChatCount = i + 1;
                    }
                    ChatDatabase chatDatabase = this.chatDb;
                    int i2 = chatDatabase.lastId;
                    if (i2 >= 0) {
                        chatDatabase.lastId = i2 + 1;
                    }
                }
                return new Pair<>(timeRowId2, (long) chatMsg.position);
            }
        }
    }

    /**
     * Stores a plain text message with no content, file size 0 and picture state 0;
     * insertChatMessage re-enters this monitor.
     */
    public final synchronized void sendText(int chatType, int read, String userId, String userName, String message, String location) {
        insertChatMessage(chatType, read, userId, userName, message, location, "", 0, 0);
    }

    /**
     * Stores one PTT clip in the history and tells an open history screen about it. Type "1"
     * channels go through the per-peer PttHistoryStore, found or created in repository.pttRooms
     * like the chat session, which then stores the clip alone. Otherwise rows go into the ptt
     * table: a day header when needed, then the clip row. Every exception is caught and printed.
     */
    public final void insertPttRecord(int read, String userId, String userName, String locationDis, String localPath, int duration, int lockIndex) {
        PttDatabase database = this.pttDb;
        try {
            if (getType().equals("1")) {
                String targetId2 = getLockTargetId();
                PttHistoryStore pttSession2 = this.repository.pttRooms.get(targetId2);
                if (pttSession2 == null) {
                    Record member = (Record) this.repository.channelSpeakers.get(targetId2);
                    pttSession2 = new PttHistoryStore(this.service, getLockTargetId(), member != null ? member.subtitle : "");
                    this.repository.pttRooms.put(targetId2, pttSession2);
                }
                this.pttSession = pttSession2;
            }
            String account = this.repository.userAccount.title;
            String ip = this.repository.serverUrl;
            if (this.pttSession != null) {
                this.pttSession.addMessage(read, duration, userId, userName, locationDis, localPath);
                return;
            }
            // A header row (cell type 1) is added when the channel has no rows for this server and
            // account, or its date map lacks today's key in the dot date format. Example: clips
            // stored only for yesterday, so today's first clip writes a header and then itself.
            Date today = new Date();
            String latestDate = database.getLatestDate(getChannelId(), ip, account);
            Set dateMap = database.getDateMapForChannel(getChannelId()).keySet();
            String dateKey = DateFormats.getDotDateFormat().format(today);
            if (latestDate == null || !dateMap.contains(dateKey)) {
                ContentValues cv = new ContentValues();
                cv.put("KEY_SERVER_ADDRESS", ip);
                cv.put("KEY_ACCOUNT", account);
                cv.put("KEY_CHANNEL_ID", Integer.valueOf(getChannelId()));
                cv.put("KEY_CELL_TYPE", 1);
                cv.put("KEY_READ", 1);
                cv.put("KEY_USERID", userId);
                cv.put("KEY_USERNAME", userName);
                cv.put("KEY_DATE", DateFormats.getUtcTimestampFormat().format(today));
                cv.put("KEY_CHANNEL_TYPE", Integer.valueOf(getChannelTypeCode()));
                cv.put("KEY_CHANNEL_NAME", getChannelDisplayName());
                // For type code 6 (type "1"), rows also carry currentUserId in KEY_CHANNEL_ID_11,
                // and the items carry it as channelName.
                if (getChannelTypeCode() == 6) {
                    cv.put("KEY_CHANNEL_ID_11", this.currentUserId);
                }
                long headerRowId = database.getWritableDatabase().insert("ptt", null, cv);
                ChannelItem2 timeItem = new ChannelItem2();
                timeItem.rowId = headerRowId;
                timeItem.cellType = 1;
                timeItem.read = 1;
                timeItem.userId = userId;
                timeItem.userName = userName;
                timeItem.date = DateFormats.getUtcTimestampFormat().format(today);
                timeItem.channelId = getChannelId();
                if (getChannelTypeCode() == 6) {
                    timeItem.channelName = this.currentUserId;
                }
                // An attached history screen receives each new item on its UI thread through
                // TaskRunnable 12.
                Activity pTTHistoryActivity = this.historyActivity;
                if (pTTHistoryActivity != null) {
                    pTTHistoryActivity.runOnUiThread(new TaskRunnable(12, pTTHistoryActivity, timeItem));
                }
            }
            // The clip row: cell type 0 with its media path, duration and lock index, and the same
            // date string as the header.
            ContentValues cv2 = new ContentValues();
            cv2.put("KEY_SERVER_ADDRESS", ip);
            cv2.put("KEY_ACCOUNT", account);
            cv2.put("KEY_CHANNEL_ID", Integer.valueOf(getChannelId()));
            cv2.put("KEY_READ", Integer.valueOf(read));
            cv2.put("KEY_USERID", userId);
            cv2.put("KEY_USERNAME", userName);
            cv2.put("KEY_DATE", DateFormats.getUtcTimestampFormat().format(today));
            cv2.put("KEY_LOCATION", locationDis);
            cv2.put("KEY_MEDIA_PATH", localPath);
            cv2.put("KEY_DURATION", Integer.valueOf(duration));
            cv2.put("KEY_CELL_TYPE", 0);
            cv2.put("KEY_CHANNEL_TYPE", Integer.valueOf(getChannelTypeCode()));
            cv2.put("KEY_CHANNEL_NAME", getChannelDisplayName());
            if (getChannelTypeCode() == 6) {
                cv2.put("KEY_CHANNEL_ID_11", this.currentUserId);
            }
            cv2.put("KEY_LOCK_INDEX", Integer.valueOf(lockIndex));
            long recordRowId = database.getWritableDatabase().insert("ptt", null, cv2);
            ChannelItem2 item = new ChannelItem2();
            item.rowId = recordRowId;
            item.cellType = 0;
            item.read = read;
            item.userId = userId;
            item.userName = userName;
            item.date = DateFormats.getUtcTimestampFormat().format(today);
            item.mediaPath = localPath;
            item.duration = duration;
            item.lockIndex = lockIndex;
            if (locationDis != null) {
                item.location = locationDis;
            }
            item.channelId = getChannelId();
            if (getChannelTypeCode() == 6) {
                item.channelName = this.currentUserId;
            }
            Activity pTTHistoryActivity2 = this.historyActivity;
            if (pTTHistoryActivity2 != null) {
                pTTHistoryActivity2.runOnUiThread(new TaskRunnable(12, pTTHistoryActivity2, item));
            }
            // Unread bumps follow the chat rule: only counts already known are incremented.
            if (read == 0) {
                int i = this.unreadCount;
                if (i >= 0) {
                    this.unreadCount = i + 1;
                }
                if (database.mUnreadCount >= 0) {
                    database.mUnreadCount++;
                }
            }
            // The channel's last PTT entry takes the talker's name and this moment.
            this.lastMessageText = userName;
            this.lastMessageTime = today;
        } catch (Exception e4) {
            e4.printStackTrace();
        }
    }

    /**
     * Stores a file message the way insertChatMessage stores text: the same once-a-minute deletion
     * start, per-peer session for type "1" channels, day separator (here without a location),
     * trimming and unread rules. The row keeps the file's channel id, name, path and size, with
     * KEY_FILE_STATUS 0. Returns the session's result, or the row id paired with
     * chatMsg.messageId.
     */
    public final Pair insertFileRecord(int chatType, int read, String userId, String userName, String message, int fileChannelId, String fileName, String filePath, long fileSize) {
        synchronized (this) {
            Intent _intent;
            long curTime = System.currentTimeMillis();
            if (curTime - lastChatDeletionTime > 60000L) {
                if (this.service.getPackageName().equals("com.lorletra.proptt.embedded")) {
                    try {
                        TextToSpeech tts = com.lorletra.proptt.embedded.service.PTTService.textToSpeech;
                        _intent = new Intent(this.service, com.lorletra.proptt.embedded.service.PTTService.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        _intent = null;
                    }
                } else {
                    _intent = new Intent(this.service, PTTService.class);
                }
                _intent.setAction("action.chat.deletion");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CompatUtils.startPttServiceForegroundCompat(this.service, _intent);
                    this.repository.talking = true;
                } else {
                    this.service.startService(_intent);
                }
                lastChatDeletionTime = curTime;
            }
            if (getType().equals("1")) {
                String chatKey = getLockTargetId();
                OneToOneChat chatDb2 = (OneToOneChat) this.repository.chatRooms.get(chatKey);
                if (chatDb2 == null) {
                    Record member = (Record) this.repository.channelSpeakers.get(chatKey);
                    chatDb2 = new OneToOneChat(this.service, getLockTargetId(), member != null ? member.subtitle : "");
                    this.repository.chatRooms.put(chatKey, chatDb2);
                }
                this.chatSession = chatDb2;
            }
            String ip = this.repository.serverUrl;
            String account = this.repository.userAccount.title;
            // Session path: the session stores the file message, and lastChatTime follows the
            // chatroom's newest date.
            if (this.chatSession != null) {
                Pair result = this.chatSession.addFileMessage(chatType, read, userId, userName, fileChannelId, fileName, filePath, fileSize);
                new Date();
                String last12 = this.chatDb.getLastDateByChatroom(this.chatSession.mChatroomId, this.repository.serverUrl, this.repository.userAccount.title);
                if (last12 != null) {
                    try {
                        this.lastChatTime = DateFormats.getUtcTimestampFormat().parse(last12);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                return result;
            } else {
                Date today = new Date();
                String accountName = this.repository.userAccount.title;
                String last13 = this.chatDb.getLastDateByChannel(getChannelId(), ip, accountName);
                Date lastChatDate = null;
                if (last13 != null) {
                    try {
                        lastChatDate = DateFormats.getUtcTimestampFormat().parse(last13);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
                // Same separator rule as for text: no chat yet, or the newest row is from another
                // day.
                if (last13 == null || !isSameDay(today, lastChatDate)) {
                    ContentValues cv = new ContentValues();
                    cv.put("KEY_SERVER_ADDRESS", ip);
                    cv.put("KEY_ACCOUNT", account);
                    cv.put("KEY_CHANNEL_ID", Integer.valueOf(getChannelId()));
                    cv.put("KEY_CELL_TYPE", 4);
                    cv.put("KEY_READ", 1);
                    cv.put("KEY_USERID", accountName);
                    cv.put("KEY_USERNAME", userName);
                    cv.put("KEY_DATE", DateFormats.getUtcTimestampFormat().format(today));
                    cv.put("KEY_CHANNEL_TYPE", Integer.valueOf(getChannelTypeCode()));
                    long timeRowId = this.chatDb.insertChat(cv);
                    ChatMessage timeMsg = new ChatMessage();
                    timeMsg.rowId = timeRowId;
                    timeMsg.cellType = 4;
                    timeMsg.userId = accountName;
                    timeMsg.userName = userName;
                    timeMsg.date = DateFormats.getUtcTimestampFormat().format(today);
                    ChannelEventListener chatListener2 = this.chatListener;
                    if (chatListener2 != null) {
                        chatListener2.onChatMessage(timeMsg);
                    }
                }
                ContentValues cv2 = new ContentValues();
                cv2.put("KEY_SERVER_ADDRESS", ip);
                cv2.put("KEY_ACCOUNT", account);
                cv2.put("KEY_CHANNEL_ID", Integer.valueOf(getChannelId()));
                cv2.put("KEY_CELL_TYPE", Integer.valueOf(chatType));
                cv2.put("KEY_READ", Integer.valueOf(read));
                cv2.put("KEY_USERID", userId);
                cv2.put("KEY_USERNAME", userName);
                Date now = new Date();
                cv2.put("KEY_DATE", DateFormats.getUtcTimestampFormat().format(now));
                cv2.put("KEY_FILESIZE", Long.valueOf(fileSize));
                cv2.put("KEY_CHANNEL_TYPE", Integer.valueOf(getChannelTypeCode()));
                cv2.put("KEY_FILE_CHANNELID", Integer.valueOf(fileChannelId));
                cv2.put("KEY_FILE_NAME", fileName);
                cv2.put("KEY_FILE_PATH", filePath);
                cv2.put("KEY_FILE_STATUS", 0);
                long timeRowId2 = this.chatDb.insertChat(cv2);
                if (!this.settings.chatSelectDeletion.equals("")) {
                    String custom_chat_delete_count = this.settings.chatSelectDeletion;
                    String scope_custom;
                    switch (custom_chat_delete_count) {
                        case "12":
                            scope_custom = "10";
                            break;
                        case "13":
                            scope_custom = "20";
                            break;
                        case "14":
                            scope_custom = "50";
                            break;
                        case "15":
                            scope_custom = "100";
                            break;
                        case "16":
                            scope_custom = "200";
                            break;
                        default:
                            scope_custom = "";
                            break;
                    }
                    try {
                        if (!scope_custom.equals("")) {
                            this.chatDb.deleteChatDB(scope_custom);
                        }
                    } catch (Exception e4) {
                        e4.getStackTrace();
                    }
                }
                ChatMessage chatMsg = new ChatMessage();
                chatMsg.rowId = timeRowId2;
                chatMsg.cellType = chatType;
                chatMsg.userId = userId;
                chatMsg.userName = userName;
                chatMsg.date = DateFormats.getUtcTimestampFormat().format(now);
                chatMsg.fileSize = fileSize;
                chatMsg.fileChannelId = fileChannelId;
                chatMsg.fileName = fileName;
                chatMsg.filePath = filePath;
                chatMsg.fileStatus = 0;
                ChannelEventListener chatListener3 = this.chatListener;
                if (chatListener3 != null) {
                    chatListener3.onChatMessage(chatMsg);
                }
                // message only feeds the state bar text here; the row itself does not store it.
                if (chatType == 2 || chatType == 3 || chatType == 12 || chatType == 13 || chatType == 14) {
                    this.lastChatTime = now;
                    this.stateBarText = message;
                } else if (chatType == 9) {
                    this.lastChatTime = now;
                    this.stateBarText = this.service.getString(com.lorletra.proptt.embedded.R.string.StateBarNotice);
                } else if (chatType == 10) {
                    this.lastChatTime = now;
                    this.stateBarText = this.service.getString(com.lorletra.proptt.embedded.R.string.StateBarNotice2);
                }
                if (read == 0) {
                    int i = this.unreadChatCount;
                    if (i >= 0) {
                        this.unreadChatCount = i + 1;
                    }
                    ChatDatabase chatDatabase = this.chatDb;
                    int i2 = chatDatabase.lastId;
                    if (i2 >= 0) {
                        chatDatabase.lastId = i2 + 1;
                    }
                }
                // Unlike insertChatMessage, the row id is paired with chatMsg.messageId here.
                return new Pair<>(timeRowId2, chatMsg.messageId);
            }
        }
    }

    /**
     * Invites an account to this channel. currentUserId is set before the request, so later lock
     * checks and display names refer to the invitee. The request id maps to an InviteUser command
     * with ReceiverID, and type "1" channels are registered in repository.clientChannels under
     * that account. Exceptions are printed and dropped.
     */
    public final void inviteUser(String accountName) {
        try {
            if (this.channel != null) {
                this.currentUserId = accountName;
                int requestId = this.channel.invite(accountName);
                HashMap commandMap = new HashMap();
                commandMap.put("commandString", "InviteUser");
                commandMap.put("ReceiverID", accountName);
                this.pendingCommands.put(requestId, commandMap);
                this.invitedUserIds.add(accountName);
                if (getType().equals("1")) {
                    this.repository.clientChannels.put(accountName, this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean isChannelForeground() {
        if (this.channel != null) {
            return this.channel.isForeground();
        }
        return false;
    }

    public final boolean isUseVox() {
        if (this.channel != null) {
            return this.channel.isUseVox();
        }
        return false;
    }

    public final void join() {
        if (this.channel != null) {
            this.channel.join();
        }
    }

    public final void leave() {
        PTTChannel channel2 = this.channel;
        DLog.log("ProPTTChannel", "## leave channel : " + channel2);
        if (channel2 != null) {
            channel2.leave();
        }
    }

    /**
     * Counts this channel's unread chat rows (KEY_READ 0) for the current account and server, but
     * only while the cached count is negative; a known count is kept.
     */
    public final void loadChatUnreadCount() {
        if (this.unreadChatCount < 0) {
            Locale locale = Locale.ENGLISH;
            String get_one_to_one_unread_msg_count = "SELECT count(*) FROM chat WHERE  KEY_CHANNEL_ID ='" + String.valueOf(getChannelId()) + "' AND KEY_ACCOUNT = ? AND KEY_SERVER_ADDRESS = ? AND KEY_READ = '0'";
            Cursor cr = this.chatDb.getWritableDatabase().rawQuery(get_one_to_one_unread_msg_count, new String[]{this.repository.userAccount.title, this.repository.serverUrl});
            if (cr.moveToFirst()) {
                this.unreadChatCount = cr.getInt(0);
            }
            cr.close();
        }
    }

    /**
     * Returns the channel's notice rows (cell types 9 and 10) for the current server, or the
     * session's notices when chatSession is set. The cursor is returned open.
     */
    public final Cursor getChatCursor() {
        if (this.chatSession != null) {
            return this.chatSession.queryNotices();
        }
        Locale locale = Locale.ENGLISH;
        String msg = "SELECT * FROM chat WHERE KEY_CHANNEL_ID ='" + getChannelId() + "' AND KEY_SERVER_ADDRESS = ? AND KEY_CELL_TYPE IN('9','10')";
        return this.chatDb.getWritableDatabase().rawQuery(msg, new String[]{this.repository.serverUrl});
    }

    /**
     * Fills the state bar from the channel's newest chat row, by _id, of cell type 2, 3, 9, 10, 12
     * or 13, then loads the unread chat count. Columns are read by position: 4 is the cell type, 8
     * the date, 9 the message and 14 the channel type number, so this relies on the chat table's
     * column order.
     */
    public final void loadLastChatMessage() {
        PttRepository repository2 = this.repository;
        String account = repository2.userAccount.title;
        Context context = this.service;
        ChatDatabase chatDb2 = ChatDatabase.getInstance(context);
        Locale locale = Locale.ENGLISH;
        Cursor cursor = chatDb2.getWritableDatabase().rawQuery("SELECT DISTINCT * FROM chat WHERE KEY_CHANNEL_ID = '" + String.valueOf(getChannelId()) + "' AND KEY_SERVER_ADDRESS = ? AND KEY_ACCOUNT = ? AND (KEY_CELL_TYPE = '2' OR KEY_CELL_TYPE = '3' OR KEY_CELL_TYPE = '10' OR KEY_CELL_TYPE = '9' OR KEY_CELL_TYPE = '12' OR KEY_CELL_TYPE = '13') ORDER BY _id DESC LIMIT 1", new String[]{repository2.serverUrl, account});
        DateFormat df = DateFormats.getTimestampFormat();
        while (cursor.moveToNext()) {
            int chatType2 = cursor.getInt(4);
            String dateStr = cursor.getString(8);
            String message = cursor.getString(9);
            String key;
            // Reverse of getChannelTypeCode: 1 S, 2 F, 3 P, 4 C, 5 G, 6 "1", anything else empty.
            // channelCode is what getType returns when channel is null.
            switch (cursor.getInt(14)) {
                case 1:
                    key = "S";
                    break;
                case 2:
                    key = "F";
                    break;
                case 3:
                    key = "P";
                    break;
                case 4:
                    key = "C";
                    break;
                case 5:
                    key = "G";
                    break;
                case 6:
                    key = "1";
                    break;
                default:
                    key = "";
                    break;
            }
            this.channelCode = key;
            if (chatType2 == 2 || chatType2 == 3 || chatType2 == 12 || chatType2 == 13 || chatType2 == 14) {
                this.stateBarText = message;
            } else if (chatType2 == 9) {
                this.stateBarText = context.getString(com.lorletra.proptt.embedded.R.string.StateBarNotice);
            } else if (chatType2 == 10) {
                this.stateBarText = context.getString(com.lorletra.proptt.embedded.R.string.StateBarNotice2);
            }
            try {
                this.lastChatTime = df.parse(dateStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        loadChatUnreadCount();
    }

    /**
     * Same for PTT: the newest clip row (cell type 0) sets channelCode, lastMessageTime and
     * lastMessageText, which takes the row's media path from column 6. The date is column 7 and
     * the channel type number column 12. Errors are printed, and the unread count is loaded either
     * way.
     */
    public final void loadLastPttMessage() {
        PttRepository repository2 = this.repository;
        try {
            String account = repository2.userAccount.title;
            PttDatabase pttDatabase = PttDatabase.getInstance(this.service);
            Locale locale = Locale.ENGLISH;
            Cursor cursor = pttDatabase.getWritableDatabase().rawQuery("SELECT DISTINCT * FROM ptt WHERE KEY_CHANNEL_ID = '" + String.valueOf(getChannelId()) + "' AND KEY_SERVER_ADDRESS = ? AND KEY_ACCOUNT = ? AND KEY_CELL_TYPE = '0' ORDER BY _id DESC LIMIT 1", new String[]{repository2.serverUrl, account});
            DateFormat df = DateFormats.getTimestampFormat();
            while (cursor.moveToNext()) {
                String mediaPath2 = cursor.getString(6);
                String date = cursor.getString(7);
                String key;
                switch (cursor.getInt(12)) {
                    case 1:
                        key = "S";
                        break;
                    case 2:
                        key = "F";
                        break;
                    case 3:
                        key = "P";
                        break;
                    case 4:
                        key = "C";
                        break;
                    case 5:
                        key = "G";
                        break;
                    case 6:
                        key = "1";
                        break;
                    default:
                        key = "";
                        break;
                }
                this.channelCode = key;
                try {
                    this.lastMessageTime = df.parse(date);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.lastMessageText = mediaPath2;
            }
            cursor.close();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        loadPttUnreadCount();
    }

    /**
     * Counts the channel's unread ptt rows for the account and server, only while unreadCount is
     * negative.
     */
    public final void loadPttUnreadCount() {
        if (this.unreadCount < 0) {
            Locale locale = Locale.ENGLISH;
            String get_one_to_one_unread_msg_count = "SELECT count(*) FROM ptt WHERE  KEY_CHANNEL_ID ='" + String.valueOf(getChannelId()) + "' AND KEY_ACCOUNT = ? AND KEY_SERVER_ADDRESS = ? AND KEY_READ = '0'";
            Cursor cr = this.pttDb.getWritableDatabase().rawQuery(get_one_to_one_unread_msg_count, new String[]{this.repository.userAccount.title, this.repository.serverUrl});
            if (cr.moveToFirst()) {
                this.unreadCount = cr.getInt(0);
            }
            cr.close();
        }
    }

    /**
     * Counts every ptt row of the channel for the account and server, header rows (cell type 1)
     * included; with pttSession set, the session counts instead.
     */
    public final int countPttRecords() {
        if (this.pttSession != null) {
            return this.pttSession.countRecords();
        }
        Locale locale = Locale.ENGLISH;
        String account = this.repository.userAccount.title;
        String ip = this.repository.serverUrl;
        String selection = "SELECT count(*) FROM ptt WHERE KEY_ACCOUNT = ? AND KEY_SERVER_ADDRESS = ? AND KEY_CHANNEL_ID = '" + getChannelId() + "'";
        Cursor cursor = this.pttDb.getWritableDatabase().rawQuery(selection, new String[]{account, ip});
        int total = 0;
        if (cursor.moveToFirst()) {
            total = cursor.getInt(0);
        }
        cursor.close();
        return total;
    }

    /**
     * Returns the channel's ptt rows whose KEY_DATE string lies between date and endOfDay(date),
     * both ends included, oldest first. With pttSession set, the session's day query is used.
     * Dates are compared as formatted strings.
     */
    public final Cursor getPttHistoryCursor(Date date) {
        if (this.pttSession != null) {
            return this.pttSession.queryDay(date);
        }
        DateFormat df = DateFormats.getUtcTimestampFormat();
        Date dayEnd = endOfDay(date);
        String cursor = df.format(date);
        String cursor2 = df.format(dayEnd);
        Locale locale = Locale.ENGLISH;
        String account = this.repository.userAccount.title;
        String ip = this.repository.serverUrl;
        String selection = "SELECT * FROM ptt WHERE KEY_DATE BETWEEN '" + cursor + "' AND '" + cursor2 + "' AND KEY_ACCOUNT = ? AND KEY_SERVER_ADDRESS = ? AND KEY_CHANNEL_ID ='" + getChannelId() + "' ORDER BY KEY_DATE ASC";
        return this.pttDb.getWritableDatabase().rawQuery(selection, new String[]{account, ip});
    }

    /**
     * Lock entry point with a force flag. It runs only when channel is set and the own account is
     * not in accountChannels. Type "1" channels with a micController session id go on only when
     * that id is "1". force is stored in repository.talking, then the refusals below each reset
     * lockType to -1 before tryLock runs with force.
     */
    public final void requestLock(int lockType2, boolean force) {
        if (this.channel != null) {
            PttRepository repository2 = this.repository;
            HashMap accountChannels2 = this.accountChannels;
            if (accountChannels2 == null || !accountChannels2.containsKey(repository2.userAccount.title)) {
                if (getType().equals("1")) {
                    ProVisionSettings micController2 = this.micController;
                    if (micController2.sessionId != null) {
                        if (!getType().equals("1")) {
                            return;
                        }
                        String sessionId = micController2.sessionId;
                        if (sessionId == null || !sessionId.equals("1")) {
                            return;
                        }
                    }
                }
                repository2.talking = force;
                // On type "1" channels, only a peer in allowedUserIds may be talked to.
                if (getType().equals("1") && !this.allowedUserIds.contains(this.currentUserId)) {
                    setLockType(-1);
                    return;
                }
                // Drops one lock right after a time-out release in the specific-earphone mode, and
                // clears the flag so the next request passes.
                if (this.settings.useEarphoneType == EarphoneButtonMode.SPECIFIC_EARPHONE && this.lockType == 4 && this.totUnlocked) {
                    this.totUnlocked = false;
                    DLog.log("ProPTTChannel", "Lock skipped because unlocked by TOT. EarphoneButton is SPECIFIC_EARPHONE");
                    setLockType(-1);
                    return;
                }
                // A muted mic never locks.
                if (repository2.micMuted) {
                    setLockType(-1);
                    return;
                }
                Activity currActivity = ActivityStack.getInstance().getTopActivity();
                PTTService service2 = this.service;
                // With useVideoProfile and a normal lock (type 0), both RECORD_AUDIO and CAMERA must
                // be granted (0 is PERMISSION_GRANTED). Otherwise only RECORD_AUDIO is checked.
                // Missing permissions are requested from the top activity, if any, with code 5000,
                // and this request is dropped.
                if (repository2.useVideoProfile && lockType2 == 0) {
                    int audioPermission = ContextCompat.checkSelfPermission(service2, "android.permission.RECORD_AUDIO");
                    int cameraPermission = ContextCompat.checkSelfPermission(service2, "android.permission.CAMERA");
                    if (audioPermission != PackageManager.PERMISSION_GRANTED || cameraPermission != PackageManager.PERMISSION_GRANTED) {
                        if (audioPermission != PackageManager.PERMISSION_GRANTED && cameraPermission != PackageManager.PERMISSION_GRANTED) {
                            if (currActivity != null) {
                                ActivityCompat.requestPermissions(currActivity, new String[]{"android.permission.RECORD_AUDIO", "android.permission.CAMERA"}, 5000);
                            }
                            setLockType(-1);
                            return;
                        }
                        if (audioPermission != PackageManager.PERMISSION_GRANTED) {
                            if (currActivity != null) {
                                ActivityCompat.requestPermissions(currActivity, new String[]{"android.permission.RECORD_AUDIO"}, 5000);
                            }
                            setLockType(-1);
                            return;
                        }
                        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                            if (currActivity != null) {
                                ActivityCompat.requestPermissions(currActivity, new String[]{"android.permission.CAMERA"}, 5000);
                            }
                            setLockType(-1);
                        }
                        return;
                    }
                } else if (ContextCompat.checkSelfPermission(service2, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                    if (currActivity != null) {
                        ActivityCompat.requestPermissions(currActivity, new String[]{"android.permission.RECORD_AUDIO"}, 5000);
                    }
                    setLockType(-1);
                    return;
                }
                tryLock(lockType2, force);
            }
        }
    }

    /**
     * Marks read every ptt row of the channel from date (included) to endOfDay(date) (excluded),
     * for the current server and account; with pttSession set, the session does it. The channel
     * count is reset to -1 for a recount. The database-wide count is reset too when this channel
     * had a known non-zero count.
     */
    public final void markReadUntil(Date date) {
        try {
            if (this.pttSession != null) {
                this.pttSession.markDayRead(date);
                return;
            }
            ContentValues values = new ContentValues();
            values.put("KEY_READ", 1);
            DateFormat df = DateFormats.getUtcTimestampFormat();
            Date dayEnd = endOfDay(date);
            String dateStartGMT0 = df.format(date);
            String dateEndGMT0 = df.format(dayEnd);
            String[] whereArgs = new String[]{this.repository.serverUrl, this.repository.userAccount.title, String.valueOf(this.channel.getChannelID()), dateStartGMT0, dateEndGMT0};
            DLog.log("ProPTTChannel", "whereClause : KEY_SERVER_ADDRESS=? AND KEY_ACCOUNT=? AND KEY_CHANNEL_ID=? AND KEY_DATE>=? AND KEY_DATE<?");
            DLog.log("ProPTTChannel", "dateStartGMT0 : " + dateStartGMT0 + " dateEndGMT0 : " + dateEndGMT0);
            this.pttDb.getWritableDatabase().update("ptt", values, "KEY_SERVER_ADDRESS=? AND KEY_ACCOUNT=? AND KEY_CHANNEL_ID=? AND KEY_DATE>=? AND KEY_DATE<?", whereArgs);
            if (this.unreadCount > 0) {
                this.pttDb.mUnreadCount = -1;
            }
            this.unreadCount = -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Begins a talk on this channel. The file, header and poll timer are set up only when no talk
     * is open (pollTimer null), so a repeated call only cancels the lock time-out and restarts the
     * UI timer. All exceptions are printed and dropped.
     */
    public final void startPolling() {
        try {
            if (this.pollTimer == null) {
                this.pollTimer = new Timer();
                // ChannelTimerTask 2 first runs after one second, then every second.
                this.pollTimer.schedule(new ChannelTimerTask(2, this), 1000L, 1000L);
                // A talk starts: its file (primaryQueue) is kept under the history folder until the floor is free.
                this.talkStartTime = System.currentTimeMillis();
                // The talker is whoever displayText names at this moment; stopPolling compares it
                // with the own account.
                this.talkerId = this.displayText;
                PttContainer2.mkdirs(this.repository.getHistoryPath());
                // Its one audio track, coded as the channel's media profile codes it for the players (MediaController.startAudioPlayer).
                this.primaryQueue.header.addTrack();
                this.primaryQueue.header.channelConfig = 1;
                TrackInfo track = (TrackInfo) ((ArrayList) this.primaryQueue.header.runnable).get(0);
                // The upper profile bits choose the sample rate: 131072 gives 16000, 262144 gives
                // 24000, 458752 gives 48000, and anything else gives 8000. A low nibble of 4 gives
                // codec 20, otherwise 17. Example: profile 262148 (262144 + 4) gives codec 20 at
                // 24000.
                int profile = this.channel.getLockMediaProfile() & 0xf0000;
                track.codec = (this.channel.getLockMediaProfile() & 0xf) == 4 ? 20 : 17;
                track.timescale = profile == 131072 ? 16000 : profile == 262144 ? 24000 : profile == 458752 ? 48000 : 8000;
                // The file is named by talkStartTime in milliseconds with a .ptt suffix, opened
                // for read and write, and rewound to its start.
                this.primaryQueue.open(this.repository.getHistoryPath() + File.separator + this.talkStartTime + ".ptt", "rw");
                this.primaryQueue.rewind();
            }
            // The talk has begun, so the ten-second lock time-out from tryLock is no longer
            // needed.
            if (this.lockTimeoutTimer != null) {
                this.lockTimeoutTimer.cancel();
                this.lockTimeoutTimer = null;
            }
            try {
                if (this.uiRefreshTimer != null) {
                    this.uiRefreshTimer.cancel();
                    this.uiRefreshTimer = null;
                }
                this.uiRefreshTimer = new Timer();
                this.uiRefreshTimer.schedule(new IdleTimerTask(this), 250L, 250L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Ends the talk opened by startPolling, if any, and cancels every timer of the talk and the
     * lock. lastMessageTime becomes now even when no talk was open. Exceptions are printed and
     * dropped.
     */
    public final void stopPolling() {
        try {
            if (this.pollTimer != null) {
                this.pollTimer.cancel();
                this.pollTimer = null;
                // The talk ends with the floor: it goes into the PTT history, read when it was my own.
                boolean mine = this.talkerId.equals(this.repository.userAccount.title);
                // Its duration is its last frame's time (AppContext2.recordFrame), where its playback ends (PttPlayer.onAudioPlayed).
                int duration = this.primaryQueue.header.encodingPcmBitConfig;
                this.primaryQueue.header.audioTrack = DateFormats.getUtcTimestampFormat().format(new Date(this.talkStartTime));
                // Name for the record: the own user name for my talk, else the floor holder's
                // name.
                String name = mine ? this.repository.userAccount.userName : this.lockerName;
                this.primaryQueue.header.playerThread = name;
                this.primaryQueue.header.buffer = getChannelDisplayName();
                String path = this.primaryQueue.path;
                // a frame that comes in meanwhile (AppContext2.recordFrame) goes in before the header or not at all
                synchronized (this.primaryQueue) {
                    // The duration read earlier is replaced by the value read under the lock, so a
                    // frame added in between is counted.
                    duration = this.primaryQueue.header.encodingPcmBitConfig;
                    this.primaryQueue.writeHeader();
                    this.primaryQueue.close();
                }
                // My own talks are stored as read and without a location; the current lockType
                // becomes the record's lock index.
                insertPttRecord(mine ? 1 : 0, this.talkerId, name, mine ? "" : this.talkerLocation, path, duration, this.lockType);
                // Its talker's state takes the record's place (none here): a state with a label keeps the
                // centre button shown. The talk is the one that the centre button and the last-PTT keys
                // (recentSoundPaths) and the channel's replay (channelSoundPaths) play.
                ActiveChannel talk = this.repository.getChannelState(this);
                if (talk != null) {
                    talk.label = "";
                }
                this.repository.channelSoundPaths.put(this, path);
                this.repository.addRecentText(path);
            }
            // These cancels run whether or not a talk was open.
            if (this.lockTimeoutTimer != null) {
                this.lockTimeoutTimer.cancel();
                this.lockTimeoutTimer = null;
            }
            if (this.unlockDelayTimer != null) {
                this.unlockDelayTimer.cancel();
                this.unlockDelayTimer = null;
            }
            if (this.uiRefreshTimer != null) {
                this.uiRefreshTimer.cancel();
                this.uiRefreshTimer = null;
            }
            this.lastMessageTime = new Date();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts an invite from the given requester; the request id maps to an InviteAccept command
     * with RequesterID.
     */
    public final void acceptInvite(String accpetedId) {
        try {
            if (this.channel != null) {
                int requestId = this.channel.acceptInvite(accpetedId);
                HashMap commandMap = new HashMap();
                commandMap.put("commandString", "InviteAccept");
                commandMap.put("RequesterID", accpetedId);
                this.pendingCommands.put(requestId, commandMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts ChatSyncTask 1 on a new thread on every call; no handle to the thread is kept here.
     */
    public final void startWorker() {
        new Thread(new ChatSyncTask(1, this)).start();
    }

    /**
     * Calls the channel's configured function with an empty parameter and records a CallFunction
     * command for the reply.
     */
    public final void callDefaultFunction() {
        if (this.channel != null) {
            try {
                DLog.log("ProPTTChannel", "callFunction : " + this.channel.getFunction());
                int requestId = this.channel.callFunction(this.channel.getFunction(), "");
                HashMap commandMap = new HashMap();
                commandMap.put("commandString", "CallFunction");
                commandMap.put("functionName", this.channel.getFunction());
                commandMap.put("parameter", "");
                this.pendingCommands.put(requestId, commandMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lock request from the talk key. First, when the mic is not muted and neither the speaker nor
     * a headset is in use, it turns the speakerphone on and sets speakerForcedOn. It then applies
     * requestLock's refusals, without the accountChannels and session id gates, and calls tryLock
     * without force.
     */
    public final void requestTalk(int lockType2) {
        PttRepository repository2 = this.repository;
        PTTService service2 = this.service;
        if (!repository2.micMuted) {
            AudioRouter speaker = AudioRouter.getInstance3(service2);
            if (!speaker.speakerPhoneOn && !repository2.headsetConnected) {
                repository2.speakerForcedOn = true;
                speaker.setSpeakerPhone(true);
            }
        }
        // talking is always cleared here, where requestLock stores its force flag instead.
        repository2.talking = false;
        if (getType().equals("1") && !this.allowedUserIds.contains(this.currentUserId)) {
            setLockType(-1);
            return;
        }
        if (this.settings.useEarphoneType == EarphoneButtonMode.SPECIFIC_EARPHONE && this.lockType == 4 && this.totUnlocked) {
            this.totUnlocked = false;
            DLog.log("ProPTTChannel", "Lock skipped because unlocked by TOT. EarphoneButton is SPECIFIC_EARPHONE");
            setLockType(-1);
            return;
        }
        if (repository2.micMuted) {
            setLockType(-1);
            return;
        }
        Activity currActivity = ActivityStack.getInstance().getTopActivity();
        // Same permission gate as requestLock: each missing permission is requested with code 5000
        // and this request is dropped.
        if (repository2.useVideoProfile && lockType2 == 0) {
            int audioPermission = ContextCompat.checkSelfPermission(service2, "android.permission.RECORD_AUDIO");
            int cameraPermission = ContextCompat.checkSelfPermission(service2, "android.permission.CAMERA");
            if (audioPermission != PackageManager.PERMISSION_GRANTED || cameraPermission != PackageManager.PERMISSION_GRANTED) {
                if (audioPermission != PackageManager.PERMISSION_GRANTED && cameraPermission != PackageManager.PERMISSION_GRANTED) {
                    if (currActivity != null) {
                        ActivityCompat.requestPermissions(currActivity, new String[]{"android.permission.RECORD_AUDIO", "android.permission.CAMERA"}, 5000);
                    }
                    setLockType(-1);
                    return;
                }
                if (audioPermission != PackageManager.PERMISSION_GRANTED) {
                    if (currActivity != null) {
                        ActivityCompat.requestPermissions(currActivity, new String[]{"android.permission.RECORD_AUDIO"}, 5000);
                    }
                    setLockType(-1);
                    return;
                }
                if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                    if (currActivity != null) {
                        ActivityCompat.requestPermissions(currActivity, new String[]{"android.permission.CAMERA"}, 5000);
                    }
                    setLockType(-1);
                }
                return;
            }
        } else if (ContextCompat.checkSelfPermission(service2, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
            if (currActivity != null) {
                ActivityCompat.requestPermissions(currActivity, new String[]{"android.permission.RECORD_AUDIO"}, 5000);
            }
            setLockType(-1);
            return;
        }
        tryLock(lockType2, false);
    }

    /**
     * Calls the channel's SOS function; the recorded map holds functionName and parameter but no
     * commandString.
     */
    public final void sendSos() {
        try {
            if (this.channel != null) {
                int requestId = this.channel.callFunction("SOS", "");
                HashMap commandMap = new HashMap();
                commandMap.put("functionName", "SOS");
                commandMap.put("parameter", "");
                this.pendingCommands.put(requestId, commandMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a photo. With no chat session, or more than one allowed user, a PhotoSendTask on a new
     * thread sends it over the channel, and a null photo or channel sends nothing. Otherwise the
     * per-peer session sends it. Exceptions are printed.
     */
    public final void sendPhoto(Bitmap photo, long msgId, Callbacks photoSend) {
        try {
            if (this.chatSession == null || this.allowedUserIds.size() > 1) {
                if (this.channel != null) {
                    DLog.log("ProPTTChannel", "sendPhoto");
                    if (photo != null) {
                        new Thread(new PhotoSendTask(this, msgId, photoSend, photo, 0)).start();
                    }
                }
            } else {
                this.chatSession.sendPhoto(photo, msgId, photoSend);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reassembles a photo sent in chunks numbered 0 to chunkSize, so chunkSize + 1 chunks in all.
     * A message id's first chunk creates chunkSize empty slots. Each chunk is inserted at its
     * index and the slot pushed right is removed, except the last chunk, which is appended. When
     * calls reach chunkSize + 1, the slots are joined in order, both maps drop the id and the
     * bytes are returned. Before that, and on any exception, null is returned.
     */
    public final byte[] combinePhotoChunk(String msgId, int currChunk, int chunkSize, byte[] photoData) {
        HashMap photoSegmentCounts = this.photoChunkCounts;
        HashMap photoDatalist = this.photoChunks;
        try {
            byte[] imgBuf = null;
            List photoDatasize = (List) photoDatalist.get(msgId);
            if (photoDatasize == null) {
                ArrayList slots = new ArrayList(chunkSize + 1);
                photoDatasize = slots;
                for (int i = 0; i < chunkSize; i++) {
                    slots.add(null);
                }
                photoDatalist.put(msgId, photoDatasize);
            }
            DLog.log("ProPTTChannel", "combinePhotoSeg photoDatasize : " + photoDatasize.size());
            DLog.log("ProPTTChannel", "combinePhotoSegement msgID : " + msgId + " currChunk : " + currChunk + " chunkSize : " + chunkSize + " photoData : " + photoDatasize);
            // Example with chunkSize 2, starting from [-,-]. Chunk 2 appends: [-,-,c2]. Chunk 0
            // gives [c0,-,-,c2], then [c0,-,c2]. Chunk 1 gives [c0,c1,-,c2], then [c0,c1,c2] on
            // the third call, so the photo is joined.
            photoDatasize.add(currChunk, photoData);
            if (currChunk != chunkSize) {
                photoDatasize.remove(currChunk + 1);
            }
            Integer curSize = (Integer) photoSegmentCounts.get(msgId);
            if (curSize == null) {
                curSize = 0;
            }
            // The counter counts calls, not distinct chunk numbers, so a chunk received twice also
            // counts twice.
            int count = curSize.intValue() + 1;
            photoSegmentCounts.put(msgId, Integer.valueOf(count));
            if (count == chunkSize + 1) {
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                for (int i2 = 0; i2 < photoDatasize.size(); i2++) {
                    byte[] tmp2 = (byte[]) photoDatasize.get(i2);
                    try {
                        bo.write(tmp2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                imgBuf = bo.toByteArray();
                photoDatalist.remove(msgId);
                photoSegmentCounts.remove(msgId);
            }
            return imgBuf;
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * With a chat session, the text goes to the peer as a private message; otherwise it goes out
     * as a public message on the channel, if there is one. Nothing is stored locally here.
     */
    public final void sendPublicMessage(String message) {
        try {
            LocaleSettings _userAccount = this.repository.userAccount;
            if (this.chatSession != null) {
                this.chatSession.sendPrivateMessage(message);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (this.channel == null) {
            return;
        }
        try {
            DLog.log("ProPTTChannel", "sendPublicMessage message : " + message);
            this.channel.sendPublicMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes one chat row by _id, or through the session when chatSession is set.
     */
    public final void deleteChatMessage(long id) {
        try {
            if (this.chatSession != null) {
                this.chatSession.deleteMessage(id);
            } else {
                this.chatDb.getWritableDatabase().execSQL("DELETE FROM chat WHERE _id = " + id + ";");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setPlay true turns channel playback off, since the channel gets !setPlay. The value is
     * stored in playAudioSuppressed only when isRecord is true.
     */
    public final void setPlayAudio(boolean setPlay, boolean isRecord) {
        if (this.channel != null) {
            if (isRecord) {
                this.playAudioSuppressed = setPlay;
            }
            this.channel.setEnablePlayAudio(!setPlay);
        }
    }

    /**
     * Clears the channel's chat: state bar text and time, every chat row with this channel id, and
     * any emergency channel entry whose controller has the same id. The database-wide count loses
     * this channel's known unread chats, and the channel count becomes 0.
     */
    public final void clearHistory() {
        ChatDatabase chatDb2 = this.chatDb;
        try {
            this.stateBarText = "";
            this.lastChatTime = null;
            String account = this.repository.userAccount.title;
            chatDb2.deleteWhere("KEY_CHANNEL_ID=" + getChannelId(), true);
            SparseArray currentChannels = this.repository.emergencyChannels;
            int size = currentChannels.size();
            for (int i = 0; i < size; i++) {
                ActiveChannel channelInfo = (ActiveChannel) currentChannels.valueAt(i);
                ProPttChannelController channel2 = channelInfo.channel;
                if (channel2 != null && channel2.getChannelId() == getChannelId()) {
                    channelInfo.reset();
                }
            }
            if (this.unreadChatCount > 0) {
                chatDb2.lastId -= this.unreadChatCount;
            }
            this.unreadChatCount = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the channel's PTT history, through pttSession when set, else by deleting every ptt
     * row with this channel id. The database-wide unread count loses this channel's known count,
     * and the channel count becomes 0.
     */
    public final void clearPttHistory() {
        PttDatabase pttDb2 = this.pttDb;
        try {
            if (this.pttSession != null) {
                this.pttSession.clearHistory();
                return;
            }
            String account = this.repository.userAccount.title;
            pttDb2.deleteWhere("KEY_CHANNEL_ID=" + getChannelId());
            if (this.unreadCount > 0) {
                pttDb2.mUnreadCount -= this.unreadCount;
            }
            this.unreadCount = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setSendAudio(boolean enable) {
        if (this.channel != null) {
            this.channel.setEnableSendAudio(enable);
        }
    }

    /**
     * Changes the channel's foreground flag only when it differs.
     */
    public final void setForeground(boolean bForeground) {
        if (this.channel != null && this.channel.isForeground() != bForeground) {
            this.channel.setForeground(bForeground);
        }
    }

    /**
     * Deletes the channel's ptt rows from day (included) to endOfDay(day) (excluded), or lets
     * pttSession clear that day. Both unread counts are then reset to -1 for a recount; the
     * database-wide one only when this channel had a known non-zero count.
     */
    public final void deleteHistoryDay(Date day) {
        PttDatabase pttDb2 = this.pttDb;
        try {
            if (this.pttSession != null) {
                this.pttSession.clearDay(day);
                return;
            }
            DateFormat df = DateFormats.getUtcTimestampFormat();
            Date dayEnd = endOfDay(day);
            String cursor = df.format(day);
            String cursor2 = df.format(dayEnd);
            pttDb2.deleteWhere("KEY_CHANNEL_ID=" + this.channel.getChannelID() + " AND KEY_DATE>='" + cursor + "' AND KEY_DATE<'" + cursor2 + "'");
            DLog.log("ProPTTChannel", "deletePTTHistoryDay pttBadgeCount : " + this.unreadCount + " pttDB.pttAllBadgeCount : " + pttDb2.mUnreadCount);
            if (this.unreadCount > 0) {
                pttDb2.mUnreadCount = -1;
            }
            this.unreadCount = -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setLockMediaProfile(int value) {
        if (this.channel != null) {
            this.channel.setLockMediaProfile(value);
        }
    }

    /**
     * Each change is logged with the current normal lock status before lockType is overwritten.
     */
    public final void setLockType(int type) {
        DLog.log("ProPTTChannel", "setLockType current this.lockType : " + this.lockType + " lockType : " + type + " getLockState : " + getNormalLockStatus());
        this.lockType = type;
    }

    /**
     * Formats the channel number. Type "1" shows "-". Type "S" splits after three digits
     * ("1234567" gives "123-4567"). Types "F" and "P" split after three and seven ("12345678901"
     * gives "123-4567-8901"). Other types show the number as it is. A number too short for its
     * split, or any other exception, gives "".
     */
    public final String getChannelDisplayNo() {
        if (this.channel != null) {
            try {
                String type = this.channel.getType();
                String number = this.channel.getChannelNo();
                if (type.equals("1")) {
                    return "-";
                }
                if (!type.equals("S")) {
                    if (!type.equals("F") && !type.equals("P")) {
                        return number;
                    }
                    return number.substring(0, 3) + "-" + number.substring(3, 7) + "-" + number.substring(7);
                }
                if (number != null) {
                    return number.substring(0, 3) + "-" + number.substring(3);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Replaces this channel's share of the database-wide unread total: the old known count is
     * subtracted and the new value added. Example: total 10, channel 3, value 1 gives 8. With
     * pttSession set, the session takes the value and unreadCount is left as it was.
     */
    public final void setPttUnreadCount(int value) {
        int pttBadgeCount = this.unreadCount;
        PttDatabase pttDatabase = this.pttDb;
        if (pttBadgeCount > 0) {
            pttDatabase.mUnreadCount -= pttBadgeCount;
        }
        pttDatabase.mUnreadCount += value;
        if (this.pttSession != null) {
            this.pttSession.setUnreadCount(value);
            return;
        }
        this.unreadCount = value;
    }

    public final int getChannelId() {
        if (this.channel != null) {
            return this.channel.getChannelID();
        }
        return 0;
    }

    /**
     * Handles a lock state change for this channel. It stores bLock and the status, then fetches
     * the controller registered for the channel id in repository.oneToOneChannels, which the
     * checks and broadcasts below read. Locking may start an interception countdown and broadcasts
     * LOCK_STATE 2 to LockStateReceiver. Unlocking acts only when the normal lock status is 4: it
     * cancels the countdown and broadcasts the current state.
     */
    public final void applyLockState(int lockStatus, boolean bLock) {
        this.isLockRequested = bLock;
        this.pendingLockType = lockStatus;
        PttRepository repository2 = this.repository;
        SparseArray oneToOneChannels = repository2.oneToOneChannels;
        PTTChannel pttChannel = this.channel;
        ProPttChannelController findProPttChannelController = (ProPttChannelController) oneToOneChannels.get(pttChannel.getChannelID());
        Context context = this.service;
        if (bLock) {
            if (this.settings.isUseInterception) {
                try {
                    ActiveChannel pendingState = repository2.pendingState;
                    // Interception compares the level (Record.flags) of the pending requester with
                    // the own account's. An empty key leaves both flags false.
                    boolean peerLevelHigher = false;
                    boolean peerLevelLower = false;
                    if (pendingState != null) {
                        String userInfoKey = pendingState.key;
                        if (!userInfoKey.equals("")) {
                            int peerLevel = ((Record) repository2.channelSpeakers.get(userInfoKey)).flags;
                            int myLevel = repository2.userAccount.flags;
                            if (peerLevel < myLevel) {
                                peerLevelLower = true;
                            } else if (peerLevel > myLevel) {
                                peerLevelHigher = true;
                            }
                        }
                    }
                    // A countdown is scheduled when the channel is not of type "1" and any of
                    // these holds: the own account owns the channel, it is a locked user and the
                    // requester is not higher, or the requester is lower.
                    if ((repository2.userAccount.title.equals(findProPttChannelController.getOwnerId())
                            || findProPttChannelController.lockedUsers.containsKey(repository2.userAccount.title) && !peerLevelHigher
                            || peerLevelLower) && !findProPttChannelController.getType().equals("1")) {
                        this.lockTimeoutActive = true;
                        int maxRetries = this.micController.maxRetries;
                        // Delay = maxRetries minus how much the TOT has changed since
                        // construction, raised to 3 s unless maxRetries is 1. Example: maxRetries
                        // 10, TOT 30 now and 25 at construction gives 5 s. maxRetries 5 with a
                        // change of 4 gives 1, raised to 3.
                        int delay = maxRetries - (getTOT() - this.totSeconds);
                        this.lockDelaySeconds = delay;
                        if (delay < 3 && maxRetries != 1) {
                            this.lockDelaySeconds = 3;
                            delay = 3;
                        }
                        this.lockCountdown = delay;
                        this.lockHandler = new Handler(Looper.getMainLooper());
                        // TaskRunnable 17 runs on the main looper after lockDelaySeconds seconds.
                        this.lockHandler.postDelayed(new TaskRunnable(17, this, findProPttChannelController), this.lockDelaySeconds * 1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            LocaleSettings _userAccount = repository2.userAccount;
            try {
                Intent intent = new Intent(context, LockStateReceiver.class);
                intent.putExtra("LOCK_STATE", 2);
                intent.putExtra("channelID", pttChannel.getChannelID());
                intent.putExtra("MASTER_LOCK_STATE", pttChannel.getMasterLockStatus());
                int i = 3;
                if (!pttChannel.getType().equals("1")) {
                    i = findProPttChannelController.lockLevel;
                }
                // slotType is 3 for type "1" channels, else the registered controller's lockLevel.
                intent.putExtra("slotType", i);
                intent.setAction("action.Lock");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.sendBroadcast(intent);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            RootActivity activity = this.rootActivity;
            if (activity != null) {
                // The float window is told the channel is now locked, since !bLock is false.
                activity.notifyFloatWindow(this, !bLock);
            }
        } else if (getNormalLockStatus() == 4) {
            Handler handler = this.lockHandler;
            if (handler != null) {
                this.lockTimeoutActive = false;
                // Removes messages with what 0 from lockHandler, where the countdown was posted.
                handler.removeMessages(0);
            }
            try {
                Intent intent2 = new Intent(context, LockStateReceiver.class);
                // The registered controller's isLockRequested decides the value: 2 while a lock is
                // requested, else the channel's actual normal lock status.
                if (!findProPttChannelController.isLockRequested) {
                    intent2.putExtra("LOCK_STATE", getNormalLockStatus());
                } else {
                    intent2.putExtra("LOCK_STATE", 2);
                }
                intent2.putExtra("MASTER_LOCK_STATE", pttChannel.getMasterLockStatus());
                intent2.putExtra("channelID", pttChannel.getChannelID());
                int i2 = 3;
                if (!pttChannel.getType().equals("1")) {
                    i2 = findProPttChannelController.lockLevel;
                }
                intent2.putExtra("slotType", i2);
                intent2.setAction("action.Lock");
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.sendBroadcast(intent2);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            RootActivity activity = this.rootActivity;
            if (activity != null) {
                activity.notifyFloatWindow(this, !bLock);
            }
        }
    }

    /**
     * Name shown for the channel; other types use the channel name. A type "1" channel is named
     * after its peer: the first non-own member of channelUsers, invitedUserIds, then otherUserIds
     * (the last two looked up in channelSpeakers, "" when unknown). Next comes the owner's name
     * when someone else owns it, then currentUserId's speaker name, then the channel name. First
     * means first in hash iteration order. A null channel or an exception gives "".
     */
    public final String getChannelDisplayName() {
        if (this.channel != null) {
            try {
                if (this.channel.getType().equals("1")) {
                    String account = this.repository.userAccount.title;
                    Iterator valis = this.channelUsers.values().iterator();
                    while (valis.hasNext()) {
                        Record val = (Record) valis.next();
                        if (val != null && !val.title.equals(account)) {
                            return val.subtitle;
                        }
                    }
                    Iterator it = this.invitedUserIds.iterator();
                    while (it.hasNext()) {
                        String _userId = (String) it.next();
                        if (!_userId.equals(account)) {
                            Record val2 = (Record) this.repository.channelSpeakers.get(_userId);
                            if (val2 == null) {
                                return "";
                            }
                            return val2.subtitle;
                        }
                    }
                    Iterator it2 = this.otherUserIds.iterator();
                    while (it2.hasNext()) {
                        String _userId2 = (String) it2.next();
                        if (!_userId2.equals(account)) {
                            Record val3 = (Record) this.repository.channelSpeakers.get(_userId2);
                            if (val3 == null) {
                                return "";
                            }
                            return val3.subtitle;
                        }
                    }
                    if (!this.channel.getOwnerID().equals(account)) {
                        return this.channel.getOwnerName();
                    }
                    Record val4 = (Record) this.repository.channelSpeakers.get(this.currentUserId);
                    if (val4 != null) {
                        return val4.subtitle;
                    }
                    return this.channel.getChannelName();
                } else {
                    return this.channel.getChannelName();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Level -1 also clears lockHeld; other levels leave it as it is.
     */
    public final void setLockLevel(int level) {
        this.lockLevel = level;
        if (level == -1) {
            this.lockHeld = false;
        }
    }

    public final String getChannelNo() {
        if (this.channel != null) {
            return this.channel.getChannelNo();
        }
        return "";
    }

    public final void setUseBluetooth(boolean value) {
        if (this.channel != null) {
            this.channel.setUseBluetooth(value);
        }
    }

    /**
     * Number stored in KEY_CHANNEL_TYPE: "1" gives 6, S 1, F 2, P 3, C 4, G 5, anything else 0.
     * loadLastChatMessage and loadLastPttMessage map it back.
     */
    public final int getChannelTypeCode() {
        String chatType2 = getType();
        if (chatType2.equals("1")) {
            return 6;
        }
        if (chatType2.equals("S")) {
            return 1;
        }
        if (chatType2.equals("F")) {
            return 2;
        }
        if (chatType2.equals("P")) {
            return 3;
        }
        if (chatType2.equals("C")) {
            return 4;
        }
        if (chatType2.equals("G")) {
            return 5;
        }
        return 0;
    }

    public final void setUseVox(boolean value) {
        if (this.channel != null) {
            this.channel.setUseVox(value);
        }
    }

    /**
     * Returns the session's count when chatSession is set, else the cached count, counted first if
     * it is negative.
     */
    public final int getChatUnreadCount() {
        if (this.chatSession != null) {
            return this.chatSession.getUnreadCount();
        }
        if (this.unreadChatCount < 0) {
            loadChatUnreadCount();
        }
        return this.unreadChatCount;
    }

    /**
     * Sends the actual lock request. It goes on only when connected and the normal lock is free
     * (status 0), force is set, or a master lock (type 1) is asked. The mic is freed first, then a
     * waiting unlock is cancelled and a normal lock arms a ten-second time-out. Next the
     * interception countdown stops and the speakerphone state is saved. Then the master, forced
     * normal or normal lock is called; normal locks also update the float window and broadcast the
     * lock state.
     */
    public final void tryLock(int lockType2, boolean force) {
        if (this.channel != null) {
            DLog.log("ProPTTChannel", "tryLock isConnected : " + this.connected + " channel.getLockStatus : " + this.channel.getNormalLockStatus());
            if (this.connected && (this.channel.getNormalLockStatus() == 0 || force || lockType2 == 1)) {
                PttRepository repository2 = this.repository;
                Context context = this.service;
                // From API 29 the stop-mic request is broadcast and the lock goes on without
                // probing the mic.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    context.sendBroadcast(new Intent("android.intent.action.proptt2.stopmic.request"));
                } else {
                    // Probe whether the microphone is free; if not, ask the holder to release it and retry later.
                    boolean isRecordingAvailable = true;
                    // Below API 29, a short AudioRecord start shows whether another app holds the
                    // mic; the recorder is released in every case.
                    AudioRecord recordInstance = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_DEFAULT, 44100);
                    try {
                        if (recordInstance.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                            isRecordingAvailable = false;
                        }
                        recordInstance.startRecording();
                        if (recordInstance.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                            recordInstance.stop();
                            isRecordingAvailable = false;
                        }
                        recordInstance.stop();
                    } finally {
                        recordInstance.release();
                    }
                    // Busy mic: the channel and lock type are left in the repository, the holder
                    // is asked to stop, and retryHandler retries after 2000 ms. No lock is sent
                    // now.
                    if (!isRecordingAvailable) {
                        repository2.pendingMicChannel = this;
                        repository2.micRequestType = lockType2;
                        context.sendBroadcast(new Intent("android.intent.action.proptt2.stopmic.request"));
                        this.retryHandler.sendEmptyMessageDelayed(0, 2000L);
                        return;
                    }
                }
                // A new lock cancels a delayed unlock still waiting.
                if (this.unlockDelayTimer != null) {
                    this.unlockDelayTimer.cancel();
                    this.unlockDelayTimer = null;
                }
                // Only one time-out timer exists at a time. ChannelTimerTask 0 fires once after 10
                // s unless startPolling or stopPolling cancels it first.
                if (lockType2 == 0 && this.lockTimeoutTimer == null) {
                    this.lockTimeoutTimer = new Timer();
                    this.lockTimeoutTimer.schedule(new ChannelTimerTask(0, this), 10000L);
                }
                if (this.lockType == 2) {
                    this.channel.setAudioManager(this.audioManager);
                } else {
                    this.channel.setAudioManager(null);
                }
                if (this.lockHandler != null) {
                    this.lockTimeoutActive = false;
                    this.lockHandler.removeMessages(0);
                }
                AudioRouter speaker = AudioRouter.getInstance3(context);
                // Saved so sendUnlock can turn the speakerphone back on when auto-off is enabled.
                speaker.restoreSpeaker = speaker.speakerPhoneOn;
                if (lockType2 == 1) {
                    // Lock type 1 asks for the master lock; anything else asks for the normal
                    // lock, forced when force is set.
                    this.channel.lockMasterChannel();
                } else if (force) {
                    this.channel.lockNormalChannel(force);
                } else {
                    this.channel.lockNormalChannel();
                }
                if (this.rootActivity != null && lockType2 == 0) {
                    this.rootActivity.notifyFloatWindow(this, false);
                }
                LocaleSettings _userAccount = repository2.userAccount;
                if (lockType2 == 0) {
                    // With the floating PTT setting, a lock-request broadcast goes to this app's
                    // own package.
                    if (this.settings.isFloatingPtt) {
                        Intent v1Intent = new Intent("com.lorletra.proptt.ACTION_REQUEST_LOCK");
                        v1Intent.setPackage(context.getPackageName());
                        context.sendBroadcast(v1Intent);
                    }
                    // The lock state broadcast is sent only when a controller is registered for
                    // this channel id.
                    ProPttChannelController findProPttChannelController = (ProPttChannelController) repository2.oneToOneChannels.get(this.channel.getChannelID());
                    if (findProPttChannelController != null) {
                        Intent v1Intent2 = new Intent(context, LockStateReceiver.class);
                        if (!findProPttChannelController.isLockRequested) {
                            v1Intent2.putExtra("LOCK_STATE", getNormalLockStatus());
                        } else {
                            v1Intent2.putExtra("LOCK_STATE", 2);
                        }
                        v1Intent2.putExtra("MASTER_LOCK_STATE", this.channel.getMasterLockStatus());
                        v1Intent2.putExtra("channelID", this.channel.getChannelID());
                        int slotType = 3;
                        if (!this.channel.getType().equals("1")) {
                            slotType = findProPttChannelController.lockLevel;
                        }
                        v1Intent2.putExtra("slotType", slotType);
                        v1Intent2.setAction("action.Lock");
                        v1Intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.sendBroadcast(v1Intent2);
                    }
                }
            }
        }
    }

    /**
     * Releases the lock. With unlockDelay 0 it unlocks at once, first turning the speakerphone
     * back on when auto-off is enabled and restoreSpeaker (saved in tryLock) is set. Otherwise
     * ChannelTimerTask 1 runs once after unlockDelay ms, and a call while that timer waits
     * schedules nothing new. Exceptions are printed.
     */
    public final void sendUnlock() {
        AppSettings settings2 = this.settings;
        DLog.log("ProPTTChannel", "[ProPTTChannelLOCK] sendUnlock unlockDelayTimer : " + this.unlockDelayTimer);
        try {
            if (settings2.unlockDelay == 0) {
                AudioRouter speaker = AudioRouter.getInstance3(this.service);
                if (settings2.outputSpeakerAutoOffEnabled && speaker.restoreSpeaker) {
                    speaker.setSpeakerPhone(true);
                }
                unlockDelayed();
            } else if (this.unlockDelayTimer == null) {
                this.unlockDelayTimer = new Timer();
                this.unlockDelayTimer.schedule(new ChannelTimerTask(1, this), settings2.unlockDelay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the distinct days with ptt rows for the channel, account and server, or the session's
     * list. Each KEY_DATE is parsed with the UTC format, then formatted and parsed again with the
     * dot date format, which drops the time of day. The set removes repeats, and unparseable rows
     * are skipped. The list is sorted with DateComparator 25; when empty, it holds one entry, the
     * current Date.
     */
    public final ArrayList getHistoryDates() {
        if (this.pttSession != null) {
            return this.pttSession.getHistoryDates();
        }
        DateFormat utcDf = DateFormats.getUtcTimestampFormat();
        DateFormat dotDf = DateFormats.getDotDateFormat();
        HashSet cursorGmt0 = new HashSet();
        Locale locale = Locale.ENGLISH;
        String account = this.repository.userAccount.title;
        String ip = this.repository.serverUrl;
        Cursor cursor = this.pttDb.getWritableDatabase().rawQuery("SELECT KEY_DATE FROM ptt WHERE KEY_ACCOUNT = ? AND KEY_SERVER_ADDRESS = ? AND KEY_CHANNEL_ID ='" + getChannelId() + "'", new String[]{account, ip});
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                try {
                    cursorGmt0.add(dotDf.parse(dotDf.format(utcDf.parse(cursor.getString(0)))));
                } catch (Exception e) {
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        ArrayList dates = new ArrayList();
        Iterator it = cursorGmt0.iterator();
        while (it.hasNext()) {
            dates.add((Date) it.next());
        }
        Collections.sort(dates, new DateComparator(25));
        if (dates.size() == 0) {
            dates.add(new Date());
        }
        return dates;
    }

    /**
     * Sends the normal unlock only when connected, the normal lock is held or requested by me, and
     * no unlock is already requested by me. lockType is reset unless a lock is requested.
     */
    public final void unlockDelayed() {
        if (this.channel != null) {
            try {
                DLog.log("ProPTTChannel", "[ProPTTChannelLOCK] unlockDelayed lockState : " + getNormalLockStatus());
                if (this.connected && (this.channel.isNormalLockedByMe() || this.channel.isNormalLockRequestedByMe())) {
                    if (!this.channel.isNormalUnlockRequestedByMe()) {
                        DLog.log("ProPTTChannel", "[ProPTTChannelLOCK] sendUnlock");
                        this.channel.unlockNormalChannel();
                        if (!this.isLockRequested) {
                            setLockType(-1);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the floor holder's name, not channelLabel.
     */
    public final String getChannelLabel() {
        return lockerName;
    }

    /** Re-applies the channel's stored playback amp (KEY_CH_AMP of its id) to its player. */
    public final void refreshVolume() {
        if (this.channel != null) {
            this.channel.setPlayAmplification(settings.getChannelAmp(getChannelId()));
        }
    }

    /**
     * Master counterpart of unlockDelayed, without a delay: it unlocks only a master lock held or
     * requested by me with no unlock pending.
     */
    public final void unlockMaster() {
        try {
            if (this.channel != null) {
                try {
                    if (this.connected && (this.channel.isMasterLockedByMe() || this.channel.isMasterLockRequestedByMe())) {
                        if (!this.channel.isMasterUnlockRequestedByMe()) {
                            this.channel.unlockMasterChannel();
                            if (!this.isLockRequested) {
                                setLockType(-1);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * A null or empty channelLabel is replaced by defaultLabel and stored, so later calls return
     * it directly.
     */
    public final String getChannelLabel2() {
        if (this.channelLabel == null || this.channelLabel.equals("")) {
            this.channelLabel = this.defaultLabel;
        }
        return this.channelLabel;
    }

    /**
     * videoShared is cleared even when there is no channel.
     */
    public final void stopVideoShare(int cameraId) {
        if (this.channel != null) {
            this.channel.unshareVideo(cameraId);
        }
        this.videoShared = false;
    }

    /**
     * Returns the newest _id in the ptt table for the current server and account across all
     * channels, or -1 when there is none. Both branches run the same query and differ only in
     * context. _id is read from column 0 as an int.
     */
    public final long getLastRecordId() {
        if (this.pttSession != null) {
            Context context = this.pttSession.context;
            PttDatabase pttDatabase = PttDatabase.getInstance(context);
            Locale locale = Locale.ENGLISH;
            Cursor cursor = pttDatabase.getWritableDatabase().rawQuery("SELECT * FROM ptt WHERE KEY_SERVER_ADDRESS = ? AND KEY_ACCOUNT = ? ORDER BY _id DESC LIMIT 1", new String[]{PttRepository.getInstance(context).serverUrl, PttRepository.getInstance(context).userAccount.title});
            long _id = -1;
            if (cursor.moveToFirst()) {
                _id = cursor.getInt(0);
            }
            cursor.close();
            return _id;
        }
        PTTService context2 = this.service;
        PttDatabase pttDatabase2 = PttDatabase.getInstance(context2);
        Locale locale2 = Locale.ENGLISH;
        Cursor cursor2 = pttDatabase2.getWritableDatabase().rawQuery("SELECT * FROM ptt WHERE KEY_SERVER_ADDRESS = ? AND KEY_ACCOUNT = ? ORDER BY _id DESC LIMIT 1", new String[]{PttRepository.getInstance(context2).serverUrl, PttRepository.getInstance(context2).userAccount.title});
        long _id2 = -1;
        if (cursor2.moveToFirst()) {
            _id2 = cursor2.getInt(0);
        }
        cursor2.close();
        return _id2;
    }

    /**
     * Clears repository.visible and records an UnsSubscribeChannel command for the reply.
     */
    public final void unsubscribe() {
        try {
            if (this.channel != null) {
                this.repository.visible = false;
                int requestId = this.channel.unsubscribe();
                HashMap commandMap = new HashMap();
                commandMap.put("commandString", "UnsSubscribeChannel");
                this.pendingCommands.put(requestId, commandMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats lastMessageTime as yyyy-MM-dd HH:mm:ss in the default time zone; "" when there is
     * none.
     */
    public final String getLastGmtTime() {
        try {
            if (this.lastMessageTime != null) {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(this.lastMessageTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Sets KEY_PICTURESTATE of one chat row by _id, or through the session when chatSession is
     * set.
     */
    public final void updatePictureState(int state, String msgID) {
        try {
            if (this.chatSession != null) {
                this.chatSession.updatePictureState(state, msgID);
            } else {
                ChatDatabase chatDb2 = this.chatDb;
                Locale locale = Locale.ENGLISH;
                String sql = "UPDATE chat SET KEY_PICTURESTATE = '" + state + "' WHERE _id = ?;";
                chatDb2.getWritableDatabase().execSQL(sql, new Object[]{msgID});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final int getNormalLockStatus() {
        if (this.channel != null) {
            return this.channel.getNormalLockStatus();
        }
        return 0;
    }

    /**
     * Marks one ptt row read. Both counts drop by one only when the row was not read already, so
     * repeated calls change nothing. loadPttUnreadCount then recounts only if the count is
     * negative. Example: unread 3 gives 2, while an uncounted -1 becomes -2 and is replaced by a
     * fresh count.
     */
    public final void markRead(String _id) {
        try {
            if (this.pttSession != null) {
                this.pttSession.markRecordRead(_id);
                return;
            }
            PttDatabase pttDatabase = this.pttDb;
            Locale locale = Locale.ENGLISH;
            String sql = "UPDATE ptt SET KEY_READ = '1' WHERE _id = ?;";
            if (pttDatabase.getReadStatus(_id) != 1) {
                pttDatabase.getWritableDatabase().execSQL(sql, new Object[]{_id});
                pttDatabase.mUnreadCount--;
                this.unreadCount--;
            }
            loadPttUnreadCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final int getMasterLockStatus() {
        if (this.channel != null) {
            return this.channel.getMasterLockStatus();
        }
        return 0;
    }

    /**
     * Formats lastMessageTime with the locale's best pattern for a month, day, year and 12-hour
     * time skeleton; "" when there is none.
     */
    public final String getLocalizedTime() {
        try {
            if (this.lastMessageTime != null) {
                Locale loc = Locale.getDefault();
                return new SimpleDateFormat(android.text.format.DateFormat.getBestDateTimePattern(loc, "MM/dd/yyyy hh:mm:ss")).format(new Date(this.lastMessageTime.getTime()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Finds the peer of a type "1" channel: the first key of channelUsers other than the own
     * account, else the first invited id even if it is the own one, else "". The chatRooms and
     * pttRooms entries are keyed by this id.
     */
    public final String getLockTargetId() {
        String account = this.repository.userAccount.title;
        for (Object key : this.channelUsers.keySet()) {
            if (!key.equals(account)) {
                return (String) key;
            }
        }
        Iterator it = this.invitedUserIds.iterator();
        if (it.hasNext()) {
            return (String) it.next();
        }
        return "";
    }

    public final String getOwnerId() {
        if (this.channel != null) {
            return this.channel.getOwnerID();
        }
        return "";
    }
}
