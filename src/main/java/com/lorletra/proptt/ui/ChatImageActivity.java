/*
 * Shows a swipeable viewer for chat images, with the current image's size, type, sender and send
 * time, and saves the current image to shared storage. onCreate reads the launching intent and
 * takes the chat cursor from the channel controller or, failing that, the one-to-one chat room. It
 * then scans that cursor for the row whose first column equals the requested position and gives
 * the cursor to a pager adapter opened at that row. onCreate also sets filePath, userName and
 * chatRoomId. saveImage reads them to either re-encode a cached bitmap or copy the file at
 * filePath, through MediaStore on Android 11 and later, or into a directory under external storage
 * before that. The cursor stays open for the pager and is closed in onDestroy.
 */
package com.lorletra.proptt.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorletra.proptt.embedded.R;
import com.lorletra.propttsdk.utils.DLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import unnamed.ChatImageClickListener2;
import unnamed.ChatImagePagerAdapter;
import unnamed.DateFormats;
import unnamed.MiscUtils;
import unnamed.OneToOneChat;
import unnamed.PagerListener;
import unnamed.ProPttChannelController;
import unnamed.ProPttClient;
import unnamed.WindowTouchListener;

public class ChatImageActivity extends RootActivity {

    public TextView fileSizeView;
    public TextView saveView;
    public TextView fileTypeView;
    public TextView senderView;
    public TextView sendTimeView;

    public ImageView backView;
    public ViewPager imagePager;
    public RelativeLayout imageNumLayout;
    public RelativeLayout imageInfoLayout;
    /**
     * Path of the shown image, taken from column 10 of the matched cursor row; saveImage uses it
     * as the cache key, the copy source and the source of the saved file's extension. It stays
     * empty when no row matches.
     */
    public String filePath = "";
    public String userName;

    /**
     * Checked before chatRoom in onCreate, so when both lookups succeed the channel's title,
     * cursor and id are used.
     */
    public ProPttChannelController channel = null;
    public OneToOneChat chatRoom = null;
    /**
     * Shared with the pager adapter, so it must stay open while the pager shows images; onDestroy
     * closes it.
     */
    public Cursor cursor;
    /**
     * Prefix of saved file names: the channel id as decimal text for a channel, the room id for a
     * chat room, or empty if neither was found.
     */
    public String chatRoomId = "";
    public static final int INITIAL_INDEX = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_image);
        setEdgeToEdge(this, false);
        // A missing channelID or position extra becomes -1; the position default matches a row
        // only if some row's first column holds -1.
        int channelId = getIntent().getIntExtra("channelID", -1);
        String chatRoomId = getIntent().getStringExtra("chatRoomID");
        long position = getIntent().getLongExtra("position", -1);
        // Either lookup can yield null; each result is checked before use.
        channel = (ProPttChannelController) appState.oneToOneChannels.get(channelId);
        chatRoom = (OneToOneChat) appState.chatRooms.get(chatRoomId);
        DLog.log(logTag, "channelID : " + channelId + " channel : " + channel + " chatRoomID : " +
                chatRoomId + " chatRoom : " + chatRoom + " position : " + position);
        TextView titleText = findViewById(R.id.text_title);

        imagePager = findViewById(R.id.image_pager);

        backView = findViewById(R.id.back);
        fileSizeView = findViewById(R.id.fileSize);
        saveView = findViewById(R.id.save);
        fileTypeView = findViewById(R.id.fileType);
        senderView = findViewById(R.id.sender);
        sendTimeView = findViewById(R.id.sendTime);

        imageNumLayout = findViewById(R.id.imageNum);
        imageInfoLayout = findViewById(R.id.imageInfo);

        if (channel != null) {
            titleText.setText(channel.getChannelDisplayName());
        } else {
            if (chatRoom != null)
                titleText.setText(chatRoom.mChatroomName);
        }

        // The info bar values come from the same intent; fileSize is a byte count.
        Bundle extras = getIntent().getExtras();
        String fileType = extras.getString("suffix");
        long fileSize = extras.getLong("fileSize");
        userName = extras.getString("userName");
        String sendTime = extras.getString("sendTime");
        // Sizes above 2 MiB show in whole MB, and sizes above 2 KiB show in whole KB. Integer
        // division drops the remainder, so 5,500,000 bytes shows "5 MB" and 3,000 bytes shows "2
        // KB". Exactly 2,097,152 bytes is not above the MB limit and shows "2048 KB".
        if (fileSize > 1024 * 1024 * 2) {
            long mb = 1024 * 1024;
            fileSize = fileSize / mb;
            fileSizeView.setText(fileSize + " MB");
        } else if (fileSize > 1024 * 2) {
            long kb = 1024;
            fileSize = fileSize / kb;
            fileSizeView.setText(fileSize + " KB");
        } else {
            fileSizeView.setText(fileSize + " B");
        }
        fileTypeView.setText(fileType);
        senderView.setText(userName);
        sendTimeView.setText(sendTime);

        // The same listener class serves both views; the second argument picks its action, 0 for
        // back and 1 for save.
        backView.setOnClickListener(new ChatImageClickListener2(this, 0));
        saveView.setOnClickListener(new ChatImageClickListener2(this, 1));

        // When neither source was found, cursor stays null and the pager is left without an
        // adapter.
        if (channel != null) {
            cursor = channel.getChatCursor();
            chatRoomId = "" + channel.getChannelId();
        } else if (chatRoom != null) {
            cursor = chatRoom.queryNotices();
            chatRoomId = chatRoom.mChatroomId;
        }

        // Stays -1 when there is no cursor or no row matches.
        int findPosition = -1;
        if (cursor != null) {
            // 여기서 커서를 검색해서 현재 포지션을 찾는다.
            boolean isScrollable = cursor.moveToLast();
            while (isScrollable) {
                long pos = cursor.getLong(0);
                if (pos == position) {
                    findPosition = cursor.getPosition();
                    break;
                }
                isScrollable = cursor.moveToPrevious();
            }
            // moveToPosition(-1) returns false, so an unmatched position sets no adapter and
            // filePath stays empty.
            boolean isFind = cursor.moveToPosition(findPosition);

            if (isFind) {
                // Pager pages and cursor rows share one index because the adapter gets this same
                // cursor, so findPosition also selects the page.
                filePath = cursor.getString(10);
                DLog.log(logTag, "cursor count : " + cursor.getCount() + " findPosition : " + findPosition);
                ChatImagePagerAdapter adapter = new ChatImagePagerAdapter(this, cursor);
                // The adapter is set before setCurrentItem because a pager without an adapter
                // ignores the request.
                imagePager.setAdapter(adapter);
                imagePager.setCurrentItem(findPosition);
            }
        }

        // Touch and page-change listeners are added even when no adapter was set.
        imagePager.setOnTouchListener(new WindowTouchListener(0));
        imagePager.addOnPageChangeListener(new PagerListener(this, 0));
    }

    /**
     * Takes the cache path when the chat image cache holds an entry for filePath, and otherwise
     * the file-copy path. Each path writes through MediaStore on Android 11 and later and directly
     * into external storage before that. A dialog reports success or failure.
     */
    public final void saveImage() {
        if (appState.chatImageCache.get(filePath) != null) {
            Bitmap bitmap = appState.loadThumbnail(filePath);
            // A null bitmap ends the method with no file and no dialog.
            if (bitmap != null) {
                String formatFileName = "";
                // If formatting throws, the timestamp part stays empty and the file name is still
                // built.
                try {
                    formatFileName = DateFormats.getCompactDateTimeFormat().format(new Date());
                } catch (Exception e) {
                }
                String extension = "";
                // The extension keeps its dot: "/x/img.jpg" gives ".jpg", and a path with no dot
                // gives no extension.
                int extIndex = filePath.lastIndexOf(".");
                if (extIndex != -1) {
                    extension = filePath.substring(extIndex);
                }
                // Joins room id, user name and timestamp with underscores: room "12", user "kim",
                // stamp S and ".png" give "12_kim_S.png".
                String filename = MiscUtils.appendAll(new StringBuilder().append(chatRoomId).append("_"), userName, "_", formatFileName, extension);
                String extStorage;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Keep the entry pending until the file has been written.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
                    values.put(MediaStore.Images.Media.IS_PENDING, 1);
                    ContentResolver contentResolver = getContentResolver();
                    // The returned Uri is used to open the file for writing, for both updates and
                    // for deletion after a failure.
                    Uri item = contentResolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
                    ParcelFileDescriptor pdf = null;
                    FileOutputStream out = null;
                    try {
                        // Mode "w" gives a writable descriptor on the file behind the new row.
                        pdf = contentResolver.openFileDescriptor(item, "w", null);
                        if (pdf != null) {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // The bitmap is encoded to PNG in memory and then streamed to the
                            // descriptor; PNG is lossless, so the quality value has no effect.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                            byte[] bitmapData = baos.toByteArray();
                            ByteArrayInputStream in = new ByteArrayInputStream(bitmapData);
                            out = new FileOutputStream(pdf.getFileDescriptor());

                            int length = 0;
                            byte[] buffer = new byte[1024];
                            // Copies in 1024-byte chunks until read returns -1.
                            while ((length = in.read(buffer, 0, 1024)) != -1) {
                                out.write(buffer, 0, length);
                            }

                            // These closes sit inside the try, so a close failure reaches the
                            // IOException handler; closeQuietly in the finally block covers exits
                            // that skip them.
                            if (out != null)
                                out.close();
                            if (in != null)
                                in.close();
                            if (pdf != null)
                                pdf.close();
                            // Sends the same values again, still with IS_PENDING 1, so the row
                            // stays hidden until the update after the try.
                            contentResolver.update(item, values, null, null);
                        }
                        // The location in the message is "/Pictures/" plus the file name, built as
                        // text rather than read back from the row.
                        showInfoDialog(null, getApplicationContext().getString(com.lorletra.proptt.embedded.R.string.ImageSaveComplete) + "\n\n" + getApplicationContext().getString(com.lorletra.proptt.embedded.R.string.ImageSaveComplete2) + "/Pictures/" + filename, getApplicationContext().getString(com.lorletra.proptt.embedded.R.string.OK), null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        showInfoDialog(null, getApplicationContext().getString(com.lorletra.proptt.embedded.R.string.imageSaveFail), getApplicationContext().getString(com.lorletra.proptt.embedded.R.string.OK), null);
                        contentResolver.delete(item, null, null);
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        showInfoDialog(null, getApplicationContext().getString(com.lorletra.proptt.embedded.R.string.imageSaveFail), getApplicationContext().getString(com.lorletra.proptt.embedded.R.string.OK), null);
                        contentResolver.delete(item, null, null);
                        return;
                    } finally {
                        closeQuietly(out);
                        closeQuietly(pdf);
                    }
                    // Reached only after success, since a caught exception removes the entry and
                    // returns, so IS_PENDING is cleared and the saved entry becomes visible.
                    values.clear();
                    values.put(MediaStore.Images.Media.IS_PENDING, 0);
                    contentResolver.update(item, values, null, null);

                } else {
                    // The target is the external storage root, then appState.getImagesDir(), then
                    // the name, joined by plain concatenation, so the directory string must supply
                    // the separators.
                    extStorage = Environment.getExternalStorageDirectory().getAbsolutePath() + appState.getImagesDir() + filename;

                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + appState.getImagesDir());

                    if (!file.exists()) {
                        // mkdir creates only the last level and its result is ignored; if the
                        // directory is still missing, opening the stream throws
                        // FileNotFoundException.
                        file.mkdir();
                    }

                    FileOutputStream fos = null;
                    File f = new File(extStorage);
                    try {
                        fos = new FileOutputStream(f);
                        // This path writes JPEG straight to the file, unlike the PNG written
                        // through MediaStore.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        ProPttClient client = ProPttClient.createWithContext(getApplicationContext());
                        try {
                            // A scan failure is only logged, and the success dialog still shows.
                            client.scanMediaFile(extStorage);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                        showInfoDialog(null, getApplicationContext().getString(com.lorletra.proptt.embedded.R.string.ImageSaveComplete) + "\n\n" + getApplicationContext().getString(com.lorletra.proptt.embedded.R.string.ImageSaveComplete2) + extStorage, getApplicationContext().getString(com.lorletra.proptt.embedded.R.string.OK), null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        showInfoDialog(null, getApplicationContext().getString(com.lorletra.proptt.embedded.R.string.imageSaveFail), getApplicationContext().getString(com.lorletra.proptt.embedded.R.string.OK), null);
                    } finally {
                        // Flushing and closing in finally releases the stream on success and
                        // failure alike; a close error is only logged.
                        if (fos != null) {
                            try {
                                fos.flush();
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

        } else {
            // An empty filePath passes this check, then fails when the source file is opened.
            if (filePath == null) {
                showInfoDialog(null, getApplicationContext().getString(com.lorletra.proptt.embedded.R.string.imageSaveFail), getApplicationContext().getString(com.lorletra.proptt.embedded.R.string.OK), null);
            } else {
                String formatFileName = DateFormats.getCompactDateTimeFormat().format(new Date());
                String extension = "";
                int extIndex = filePath.lastIndexOf(".");
                if (extIndex != -1) {
                    extension = filePath.substring(extIndex);
                }
                String filename = MiscUtils.appendAll(new StringBuilder().append(chatRoomId).append("_"), userName, "_", formatFileName, extension);
                String extStorage;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Keep the entry pending until the file has been written.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
                    values.put(MediaStore.Images.Media.IS_PENDING, 1);
                    ContentResolver contentResolver = getContentResolver();
                    Uri item = contentResolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
                    ParcelFileDescriptor pdf = null;
                    FileInputStream in = null;
                    FileOutputStream out = null;
                    try {
                        pdf = contentResolver.openFileDescriptor(item, "w", null);
                        if (pdf != null) {
                            in = new FileInputStream(filePath);
                            out = new FileOutputStream(pdf.getFileDescriptor());

                            int length = 0;
                            byte[] buffer = new byte[1024];
                            while ((length = in.read(buffer, 0, 1024)) != -1) {
                                out.write(buffer, 0, length);
                            }

                            if (in != null)
                                in.close();
                            if (out != null)
                                out.close();
                            if (pdf != null)
                                pdf.close();
                            contentResolver.update(item, values, null, null);
                        }
                        showInfoDialog(null, getApplicationContext().getString(com.lorletra.proptt.embedded.R.string.ImageSaveComplete) + "\n\n" + getApplicationContext().getString(com.lorletra.proptt.embedded.R.string.ImageSaveComplete2) + "/Pictures/" + filename, getApplicationContext().getString(com.lorletra.proptt.embedded.R.string.OK), null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        showInfoDialog(null, getApplicationContext().getString(com.lorletra.proptt.embedded.R.string.imageSaveFail), getApplicationContext().getString(com.lorletra.proptt.embedded.R.string.OK), null);
                        contentResolver.delete(item, null, null);
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        showInfoDialog(null, getApplicationContext().getString(com.lorletra.proptt.embedded.R.string.imageSaveFail), getApplicationContext().getString(com.lorletra.proptt.embedded.R.string.OK), null);
                        contentResolver.delete(item, null, null);
                        return;
                    } finally {
                        // If the copy stops partway, all three resources are still closed here.
                        closeQuietly(in);
                        closeQuietly(out);
                        closeQuietly(pdf);
                    }
                    // Runs only after success, since a caught failure removes the entry and
                    // returns before this point.
                    values.clear();
                    values.put(MediaStore.Images.Media.IS_PENDING, 0);
                    contentResolver.update(item, values, null, null);

                } else {
                    extStorage = Environment.getExternalStorageDirectory().getAbsolutePath() + appState.getImagesDir() + filename;

                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + appState.getImagesDir());

                    if (!file.exists()) {
                        file.mkdir();
                    }

                    FileInputStream is = null;
                    FileOutputStream fos = null;
                    try {
                        is = new FileInputStream(filePath);
                        fos = new FileOutputStream(extStorage);
                        byte[] buffer = new byte[1024];

                        while (true) {
                            int read = is.read(buffer, 0, buffer.length);
                            if (read == -1)
                                break;

                            fos.write(buffer, 0, read);
                        }
                        is.close();
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        showInfoDialog(null, getApplicationContext().getString(com.lorletra.proptt.embedded.R.string.imageSaveFail), getApplicationContext().getString(com.lorletra.proptt.embedded.R.string.OK), null);
                        return;
                    } finally {
                        try {
                            if (is != null) {
                                is.close();
                            }
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached only after the copy finished; a scan failure is logged without
                    // stopping the success dialog.
                    ProPttClient client = ProPttClient.createWithContext(getApplicationContext());
                    try {
                        client.scanMediaFile(extStorage);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    showInfoDialog(null, getApplicationContext().getString(com.lorletra.proptt.embedded.R.string.ImageSaveComplete) + "\n\n" + getApplicationContext().getString(com.lorletra.proptt.embedded.R.string.ImageSaveComplete2) + extStorage, getApplicationContext().getString(com.lorletra.proptt.embedded.R.string.OK), null);

                }
            }
        }
    }

    /**
     * Skips null and logs close failures instead of throwing, so cleanup in finally cannot replace
     * the outcome already reached.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Null when neither a channel nor a chat room was found; otherwise this releases the
        // cursor the pager adapter used.
        if (cursor != null)
            cursor.close();
    }

    /**
     * An accepted result calls saveImage again directly; denied, empty or unknown results are
     * ignored without a message.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request 7001 saves only if the first
        // two results were both granted; 7002 and 7003 check just the first.
        if (requestCode == 7001) {
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                saveImage();
        } else if (requestCode == 7002) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                saveImage();
        } else if (requestCode == 7003) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                saveImage();
        }
    }
}
