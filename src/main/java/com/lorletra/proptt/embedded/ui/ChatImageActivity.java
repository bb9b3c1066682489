/*
 * Shows images from the cursor of a one-to-one channel or chat room in a pager, opened at the row
 * whose id matches the "position" extra, with size, type, sender and send time taken from the
 * intent extras. onCreate looks up the channel or room in shared app state, takes its cursor,
 * searches it backwards for that row and reads the row's file path into imagePath. The save button
 * checks storage permission by SDK level and then calls saveImage, which writes a cached bitmap or
 * a byte copy of the file to shared storage. The cursor stays open for the pager until onDestroy.
 */
package com.lorletra.proptt.embedded.ui;

import android.Manifest;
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.DateFormats;
import unnamed.OneToOneChat;
import unnamed.WindowTouchListener;
import unnamed.PagerListener;
import unnamed.ProPttClient;
import unnamed.ChatImagePagerAdapter2;
import unnamed.EmBaseActivity;
import unnamed.ProPttChannelController;

public class ChatImageActivity extends EmBaseActivity {
    public ViewPager imagePager;
    public ImageView backButton;
    public TextView fileSizeText;
    public TextView saveButton;
    public TextView fileTypeText;
    public TextView senderText;
    public TextView sendTimeText;
    public String userName;
    public RelativeLayout imageNumLayout;
    public RelativeLayout imageInfoLayout;
    /**
     * Only one source is used: channel is preferred over chatRoom for both the title and the
     * cursor. If neither id is found in the shared maps, both stay null and the pager gets no
     * adapter.
     */
    public ProPttChannelController channel = null;
    public OneToOneChat chatRoom = null;
    /**
     * Rows of the selected channel or room. Column 0 is matched against the "position" extra and
     * column 10 holds the file path. The activity owns it and closes it in onDestroy, because the
     * pager adapter keeps reading it after onCreate returns.
     */
    public Cursor cursor;
    /**
     * Holds the channel id or chat room id and forms the first part of every saved file name. It
     * stays empty when neither source was found.
     */
    public String fileNamePrefix = "";
    /**
     * Set in onCreate from the row that matched the "position" extra. saveImage uses it both as
     * the cache key and as the source file. It keeps "" when no row matched.
     */
    public String imagePath = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_chat_image);
        RootActivity.setEdgeToEdge(this, false);

        // Missing channelID and position extras fall back to -1, and a missing chatRoomID gives
        // null.
        int channelID = getIntent().getIntExtra("channelID", -1);
        String chatroomId = getIntent().getStringExtra("chatRoomID");
        long position = getIntent().getLongExtra("position", -1);

        this.channel = (ProPttChannelController) RootActivity.appState.oneToOneChannels.get(channelID);
        this.chatRoom = (OneToOneChat) RootActivity.appState.chatRooms.get(chatroomId);

        DLog.log(logTag, "channelID : " + channelID + " channel : " + channel + " chatRoomID : " + chatroomId
                + " chatRoom : " + chatRoom + " position : " + position);

        imagePager = findViewById(R.id.image_pager);
        backButton = findViewById(R.id.back);
        fileSizeText = findViewById(R.id.fileSize);
        saveButton = findViewById(R.id.save);
        fileTypeText = findViewById(R.id.fileType);
        senderText = findViewById(R.id.sender);
        sendTimeText = findViewById(R.id.sendTime);
        imageNumLayout = findViewById(R.id.imageNum);
        imageInfoLayout = findViewById(R.id.imageInfo);

        TextView title = findViewById(R.id.text_title);

        if (null != channel) {
            title.setText(channel.getChannelDisplayName());
        } else if (null != chatRoom) {
            title.setText(chatRoom.mChatroomName);
        }

        Bundle extras = getIntent().getExtras();
        String suffix = extras.getString("suffix");
        // getLong returns 0 when the key is missing, so the label then reads "0 B".
        Long fileSize = extras.getLong("fileSize");
        userName = extras.getString("userName");
        String sendTime = extras.getString("sendTime");

        // Integer thresholds: above 2 MiB the size shows in whole MB, above 2 KiB in whole KB,
        // otherwise in bytes. For example, 3,500,000 exceeds 2,097,152, and 3,500,000 / 1,048,576
        // = 3 gives "3 MB". 5,000 gives 5,000 / 1,024 = 4, so "4 KB". 2,048 is not above 2,048 and
        // shows "2048 B". Division truncates, so 2,097,153 bytes shows "2 MB".
        if (fileSize > (1024 * 1024 * 2)) {
            fileSizeText.setText((fileSize / (1024 * 1024)) + " MB");
        } else if (fileSize > (1024 * 2)) {
            fileSizeText.setText((fileSize / (1024)) + " KB");
        } else {
            fileSizeText.setText(fileSize + " B");
        }

        fileTypeText.setText(suffix); //파일 종류
        senderText.setText(userName); //앨범 소유자
        sendTimeText.setText(sendTime); //전송 시각

        backButton.setOnClickListener(v -> {
            finish();
        });
        saveButton.setOnClickListener(v -> {
            // hasWrite is only logged; each SDK branch below checks again.
            boolean hasWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

            DLog.log(logTag, "hasWrite : " + hasWrite);

            // Each of the three SDK bands requests with its own code (7001, 7002, 7003), and
            // onRequestPermissionsResult maps that code back to saveImage. Above Android 13
            // nothing is requested and saving starts at once.
            if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {

                int permissionStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                int permissionWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                // A request is made only when both permissions are denied; if either one is
                // granted, saveImage runs directly.
                if (permissionStorage != PackageManager.PERMISSION_GRANTED && permissionWrite != PackageManager.PERMISSION_GRANTED) {
                    // The order read then write matters, because onRequestPermissionsResult checks
                    // grantResults[0] and grantResults[1] for code 7001.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 7001);
                } else {
                    saveImage();
                }
            } else if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                int permissionWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (permissionWrite != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 7002);
                } else {
                    saveImage();
                }
            } else if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.TIRAMISU) {
                int permissionWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (permissionWrite != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 7003);
                } else {
                    saveImage();
                }
            } else {
                saveImage();
            }
        });

        //채널내부 이미지갤러리
        if (channel != null) {
            // When channel is set it wins over chatRoom, and the prefix becomes the numeric
            // channel id as text.
            cursor = channel.getChatCursor();
            fileNamePrefix = channel.getChannelId() + "";

        } else if (chatRoom != null) {
            cursor = chatRoom.queryNotices();
            fileNamePrefix = chatRoom.mChatroomId;
        }

        if (cursor != null) {
            // The search starts at the last row and walks backwards, comparing column 0 to the
            // "position" extra, so the match nearest the end wins. For example, with five rows
            // holding 10, 11, 12, 13, 14 and position 12, rows 4 and 3 are checked and row 2
            // matches, so findPosition = 2. An empty cursor makes moveToLast false and skips the
            // loop.
            boolean moveLast = cursor.moveToLast();

            int findPosition = -1;

            while (moveLast) {
                long aLong = cursor.getLong(0);
                if (aLong == position) { //ID와 position 동일할때 position 추출
                    findPosition = cursor.getPosition();
                    break;
                }

                moveLast = cursor.moveToPrevious();
            }

            // With no match, findPosition stays -1 and moveToPosition(-1) returns false. The pager
            // then gets no adapter and imagePath keeps "".
            boolean b = cursor.moveToPosition(findPosition);

            if (b) {
                int pathIndex = 10;
                imagePath = cursor.getString(pathIndex);

                DLog.log(logTag, "cursor count : " + cursor.getCount() + " findPosition : " + findPosition);

                // The adapter is built on this same cursor, so the cursor must stay open until
                // onDestroy. The cursor row index found above is used as the pager's starting
                // page.
                ChatImagePagerAdapter2 adapter = new ChatImagePagerAdapter2(this, cursor);

                imagePager.setAdapter(adapter);
                imagePager.setCurrentItem(findPosition);
            }
        }

        imagePager.setOnTouchListener(new WindowTouchListener(1));

        imagePager.addOnPageChangeListener(new PagerListener(this, 1));
    }

    public static final int INITIAL_INDEX = 0;

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The cursor is null when neither a channel nor a chat room was found, or when the source
        // returned none.
        if (cursor != null) {
            cursor.close();
        }
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The codes match the requests made in the save listener. 7001 asked for two permissions,
        // so both results must be present and granted. A denied or cancelled request, where
        // grantResults can be empty, saves nothing.
        if (requestCode == 7001) {
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                saveImage();
            }
        } else if (requestCode == 7002) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveImage();
            }
        } else if (requestCode == 7003) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveImage();
            }
        }
    }

    //저장버튼 클릭시
    public final void saveImage() {
        // Takes one of two routes. If chatImageCache has an entry for imagePath, the bitmap from
        // loadThumbnail is re-encoded: PNG on Android 11 and above, JPEG below. Otherwise the file
        // at imagePath is copied byte for byte. Each route writes through MediaStore on Android 11
        // and above, or to the external storage images directory below. If the cache entry exists
        // but loadThumbnail returns null, nothing is written and no dialog appears.
        String displayDate = "";
        Bitmap bitmap = null;
        String fileName = "";
        Date todayDate;

        if (RootActivity.appState.chatImageCache.get(imagePath) != null) {
            bitmap = RootActivity.appState.loadThumbnail(imagePath);
            if (bitmap != null) {
                String ext = "";
                try {
                    todayDate = new Date();
                    // If formatting throws, displayDate stays "", and the name becomes the prefix,
                    // user name and two underscores followed by the extension.
                    displayDate = DateFormats.getCompactDateTimeFormat().format(todayDate);
                } catch (Exception e) {
                }

                // The extension keeps its dot and is cut at the last "." anywhere in the path;
                // with no dot it is empty. For example, prefix "12", userName "user1" and path
                // "/data/img/a.jpg" give "12_user1_" plus the formatted date plus ".jpg".
                int extIndex = imagePath.lastIndexOf(".");
                if (extIndex != -1) {
                    ext = imagePath.substring(extIndex);
                }
                fileName = fileNamePrefix + "_" + userName + "_" + displayDate + ext;

                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
                    // IS_PENDING 1 keeps the new row hidden from other apps while its bytes are
                    // written.
                    values.put(MediaStore.Images.Media.IS_PENDING, 1);

                    ContentResolver resolver = getContentResolver();
                    // insert returns the content Uri of the pending row. Both failure paths below
                    // delete that row so no empty entry is left behind.
                    Uri dst = resolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);

                    try {
                        ParcelFileDescriptor pdf = resolver.openFileDescriptor(dst, "w", null);
                        if (pdf != null) {
                            // The whole bitmap is encoded into memory as PNG, which ignores the
                            // quality value of 100. It is then copied in 1024-byte chunks to the
                            // descriptor.
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            byte[] byteArray = stream.toByteArray();
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(byteArray);
                            FileOutputStream fos = new FileOutputStream(pdf.getFileDescriptor());
                            byte[] buf = new byte[1024];
                            int read = 0;
                            while ((read = inputStream.read(buf, 0, buf.length)) != -1) {
                                fos.write(buf, 0, read);
                            }
                            fos.close();
                            inputStream.close();
                            pdf.close();

                            // This update sends the same values, with IS_PENDING still 1, so the
                            // row stays hidden until the flag is cleared further down.
                            resolver.update(dst, values, null, null);
                        }
                        // The folder in the message is fixed text. It is not read back from the
                        // MediaStore row.
                        showInfoDialog(null, getApplicationContext().getString(R.string.ImageSaveComplete) + "\n\n" + getApplicationContext().getString(R.string.ImageSaveComplete2) + "/Pictures/" + fileName, getApplicationContext().getString(R.string.OK), null); //이미지가 저장되었습니다.\n/Pictures/
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // Deleting the pending row and returning here skips the IS_PENDING reset
                        // below.
                        resolver.delete(dst, null, null);
                        showInfoDialog(null, getApplicationContext().getString(R.string.imageSaveFail), getApplicationContext().getString(R.string.OK), null);
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        resolver.delete(dst, null, null);
                        showInfoDialog(null, getApplicationContext().getString(R.string.imageSaveFail), getApplicationContext().getString(R.string.OK), null);
                        return;
                    }

                    // clear the pending flag so the entry becomes visible
                    values.clear();
                    values.put(MediaStore.Images.Media.IS_PENDING, 0);

                    resolver.update(dst, values, null, null);
                } else {
                    // The string concatenation adds no separators, so getImagesDir() must supply
                    // them for the file to land inside that directory.
                    String photoPath = Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + RootActivity.appState.getImagesDir() + fileName;
                    File savefile = new File(Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + RootActivity.appState.getImagesDir());
                    if (!savefile.exists()) {
                        // mkdir creates only the last directory level and its result is not
                        // checked. If it fails, opening the stream throws FileNotFoundException
                        // and the failure dialog appears.
                        savefile.mkdir();
                    }

                    savefile = new File(photoPath);
                    FileOutputStream out = null;

                    try {
                        out = new FileOutputStream(savefile);
                        // Below Android 11 the cached bitmap is written as JPEG at quality 100,
                        // straight into the file stream.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

                        ProPttClient instance = ProPttClient.createWithContext(getApplicationContext());

                        try {
                            // Exceptions from scanMediaFile are only logged, so a finished write
                            // still ends in the success dialog.
                            instance.scanMediaFile(photoPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        showInfoDialog(null, getApplicationContext().getString(R.string.ImageSaveComplete) + "\n\n" + getApplicationContext().getString(R.string.ImageSaveComplete2) + photoPath, getApplicationContext().getString(R.string.OK), null); //이미지가 저장되었습니다.\n/Pictures/
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        showInfoDialog(null, getApplicationContext().getString(R.string.imageSaveFail), getApplicationContext().getString(R.string.OK), null);
                    } finally {
                        // The finally block flushes and closes the stream after both success and
                        // failure; errors on close are only logged.
                        if (out != null) {
                            try {
                                out.flush();
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } else {
            // imagePath is null only when column 10 of the matched row was null. In that case
            // nothing is created and only the failure dialog appears.
            if (imagePath == null) {
                showInfoDialog(null, getApplicationContext().getString(R.string.imageSaveFail), getApplicationContext().getString(R.string.OK), null);
                return;
            }

            // Unlike the cached route, an exception from the date format here is not caught and
            // leaves saveImage.
            SimpleDateFormat dateFormat = DateFormats.getCompactDateTimeFormat();
            Date date = new Date();

            String ext = "";
            String dateText = dateFormat.format(date);
            int extIndex = imagePath.lastIndexOf(".");
            if (extIndex != -1) {
                ext = imagePath.substring(extIndex);
            }

            fileName = fileNamePrefix + "_" + userName + "_" + dateText + ext;


            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
                values.put(MediaStore.Images.Media.IS_PENDING, 1);

                ContentResolver resolver = getContentResolver();
                Uri dst = resolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);

                // try-with-resources closes fos, fis and pdf even when an exception is thrown, so
                // the explicit close calls inside simply run first.
                try (ParcelFileDescriptor pdf = resolver.openFileDescriptor(dst, "w", null)) {
                    if (pdf != null) {
                        // Bytes are copied unchanged in 1024-byte chunks, so the saved file keeps
                        // the source format. A missing source throws FileNotFoundException, which
                        // deletes the pending row.
                        try (FileInputStream fis = new FileInputStream(imagePath);
                             FileOutputStream fos = new FileOutputStream(pdf.getFileDescriptor())) {

                            byte[] buf = new byte[1024];

                            int read = 0;
                            while ((read = fis.read(buf, 0, buf.length)) != -1) {
                                fos.write(buf, 0, read);
                            }

                            fis.close();
                            fos.close();
                        }
                        pdf.close();

                        resolver.update(dst, values, null, null);
                    }

                    // Shown after any pdf result. An IOException here shows a failure dialog
                    // instead.
                    showInfoDialog(null, getApplicationContext().getString(R.string.ImageSaveComplete) + "\n\n" + getApplicationContext().getString(R.string.ImageSaveComplete2) + "/Pictures/" + fileName, getApplicationContext().getString(R.string.OK), null); //이미지가 저장되었습니다.\n/Pictures/
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    resolver.delete(dst, null, null);
                    showInfoDialog(null, getApplicationContext().getString(R.string.imageSaveFail), getApplicationContext().getString(R.string.OK), null);
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    resolver.delete(dst, null, null);
                    showInfoDialog(null, getApplicationContext().getString(R.string.imageSaveFail), getApplicationContext().getString(R.string.OK), null);
                    return;
                }

                // clear the pending flag so the entry becomes visible
                values.clear();
                values.put(MediaStore.Images.Media.IS_PENDING, 0);

                resolver.update(dst, values, null, null);
            } else {
                // As in the cached route, getImagesDir() supplies the separators around the
                // directory name.
                String path = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + RootActivity.appState.getImagesDir() + fileName;

                File savefile = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + RootActivity.appState.getImagesDir());
                if (!savefile.exists()) {
                    savefile.mkdir();
                }

                FileInputStream fis = null;
                FileOutputStream fos = null;

                try {
                    // Any exception while opening or copying shows the failure dialog and returns
                    // before the media scan. The finally block closes whichever streams were
                    // opened, repeating the closes already done on success.
                    fis = new FileInputStream(imagePath);
                    fos = new FileOutputStream(path);

                    byte[] buf = new byte[1024];
                    int read = 0;
                    while ((read = fis.read(buf, 0, buf.length)) != -1) {
                        fos.write(buf, 0, read);
                    }

                    fis.close();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    showInfoDialog(null, getApplicationContext().getString(R.string.imageSaveFail), getApplicationContext().getString(R.string.OK), null);
                    return;
                } finally {
                    try {
                        if (fis != null) {
                            fis.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException ie) {
                        ie.printStackTrace();
                    }
                }

                // Scan errors are only logged, so a completed copy still reports success.
                ProPttClient instance = ProPttClient.createWithContext(getApplicationContext());
                try {
                    instance.scanMediaFile(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The success dialog appears only when the copy above finished.
                showInfoDialog(null, getApplicationContext().getString(R.string.ImageSaveComplete) + "\n\n" + getApplicationContext().getString(R.string.ImageSaveComplete2) + path, getApplicationContext().getString(R.string.OK), null); //이미지가 저장되었습니다.\n/Pictures/
            }
        }
    }
}
