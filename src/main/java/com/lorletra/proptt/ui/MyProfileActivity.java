/*
 * Shows and edits the signed-in user's profile: name, level, status message, connection status,
 * language and picture. onCreate fills the views from the account object held by PttRepository,
 * picks one of two action bars, and attaches click listeners. Child screens report back through
 * onActivityResult, keyed by request code. The picture flow chains requests: a camera shot (3001)
 * or a gallery pick (3002) ends up in one temporary JPEG behind a FileProvider URI, which goes to
 * a crop activity (3003) that writes back into the same URI. The static photoUri carries that
 * location from step to step, and the crop result is shown, saved through appState and uploaded
 * through buddyStore.
 */
package com.lorletra.proptt.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lorletra.proptt.embedded.R;
import com.lorletra.propttsdk.utils.DLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import unnamed.CommonUtils;
import unnamed.DialogButtonListener;
import unnamed.LocaleSettings;
import unnamed.ProfileClickListener;
import unnamed.PttRepository;
import unnamed.TextSizeUtil;
import androidx.appcompat.app.AlertDialog;

public class MyProfileActivity extends RootActivity {
    public ImageView pictureButton,profileImage;
    public TextView userNameText,userLevelText,languageText,statusMessageText,connectionStatusText;
    public View userNameButton,userLevelButton,statusMessageButton,connectionStatusButton,languageButton,logoutButton,emptyButton,actionBar;

    public AlertDialog.Builder pendingHelper;
    /**
     * Dismissed and set to null at the start of every onActivityResult and again in onDestroy, so
     * a dialog is dismissed at most once.
     */
    public AlertDialog progressDialog;
    /**
     * Uses 1 for Online and 2 for Busy. It is set by onCreate and by a 3006 result, and stays 0
     * when the login state ordinal is 0.
     */
    public int connectionStatus;
    /**
     * Static, so it outlives any one instance. It holds the image URI between starting a camera,
     * gallery or crop request and handling its result, and each step overwrites it.
     */
    public static Uri photoUri;
    /**
     * True unless the activity was started with fromSetting set to 1. It decides whether the
     * logout and empty buttons are shown.
     */
    public boolean fromHomeScreen;
    /**
     * The repository's own account object, not a copy, so writes such as the language tag in the
     * 3007 branch change the shared account state.
     */
    public LocaleSettings userData;
    /**
     * Maps a locale tag to its display name, as read from languageList.json. onCreate uses it for
     * the current language and the 3007 branch for the chosen one.
     */
    public HashMap languageNames;

    /**
     * Reads the whole asset into one string, parses it as a flat JSON object and copies each key
     * with its string value. A key "en" with value "English" becomes one entry. Every exception is
     * caught, so the result is never null: it is empty if the file is missing or malformed, and
     * holds only the entries read so far if a value fails mid-loop.
     */
    public static HashMap loadLanguages(MyProfileActivity activity) {
        HashMap languages = new HashMap();
        BufferedReader reader = null;

        // assets 의 languageList.json 파일을 읽어서 JSONObject로 변환함.
        // 동시에 파서로 언어 목록을 추출하여 languages 변수에 저장하고 반환함.
        try {
            StringBuilder buf = new StringBuilder();

            AssetManager assetManager = activity.getResources().getAssets();
            InputStream json = assetManager.open("languageList.json");
            // Decoded as UTF-8 so that non-ASCII language names survive. Lines are joined without
            // their breaks, which JSON does not need between tokens.
            reader = new BufferedReader(new InputStreamReader(json, "UTF-8"));

            String line;
            while ((line = reader.readLine()) != null) {
                buf.append(line);
            }

            JSONObject languageList = new JSONObject(buf.toString());
            Iterator keys = languageList.keys();
            while(keys.hasNext()){
                String key = (String) keys.next();
                String value = languageList.getString(key);
                languages.put(key, value);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedReader also closes the InputStreamReader and asset stream under
            // it.
            if(reader != null) {
                try {
                    reader.close();
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return languages;
    }

    /**
     * Returns the same file name every time, so each new shot or copied gallery image replaces the
     * last one. From Android 11 (API R) it uses the app's external cache directory. Below that it
     * uses a ProPTT2 folder at the external storage root, creating that single folder level with
     * mkdir when it is missing.
     */
    public final File getCropFile() {
        File bulletin;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            bulletin = new File(getExternalCacheDir(), "tmp_crop.jpg");
        } else {
            String bulletinDirectory = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/ProPTT2";
            File bulletinPath = new File(bulletinDirectory);
            if (!bulletinPath.exists())
                bulletinPath.mkdir();
            DLog.log(logTag, "=================> Environment.getExternalStorageDirectory().getAbsoluteFile() : " + Environment.getExternalStorageDirectory().getAbsoluteFile());
            bulletin = new File(bulletinDirectory, "tmp_crop.jpg");
        }
        return bulletin;
    }

    //갤러리
    public final void pickImage() {
        // The chosen image comes back to onActivityResult as request 3002. If no activity can be
        // started, a toast is shown instead.
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("vnd.android.cursor.dir/image");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, 3002);

        } catch (Exception e) {
            e.getStackTrace();
            Toast.makeText(this, R.string.ErrorVideoShareAnnouncer, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 카메라 촬영으로 이미지 가져오기
     */
    public final void takePhoto() {
        // Nothing is launched unless the device reports a camera feature; otherwise a toast is
        // shown.
        try {
            if (this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File f = getCropFile();
                Uri photoURI;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    photoURI = FileProvider.getUriForFile(this,
                            "com.lorletra.proptt"+".fileprovider", f);
                } else {
                    photoURI = FileProvider.getUriForFile(this,
                            "com.lorletra.proptt"+".fileprovider", f);
                }

                // Kept in the static field because the camera writes into the given URI, and the
                // 3001 branch needs the same URI to start the crop.
                photoUri = photoURI;

                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                try {
                    // The file belongs to this app's FileProvider, so every activity able to
                    // handle the capture intent gets read and write access to the URI. A failure
                    // here is only logged, and the camera is still started.
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                }catch(Exception e) {
                    e.printStackTrace();
                }
                // The finished shot is handled by the 3001 branch.
                startActivityForResult(intent, 3001);
            } else {
                Toast.makeText(this, R.string.ErrorVideoShareAnnouncer, Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.getStackTrace();
            Toast.makeText(this, R.string.ErrorVideoShareAnnouncer, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The progress dialog is always closed first, whatever the request. After that only RESULT_OK
     * results are handled. A cancelled result or an unknown request code leaves the views and
     * state unchanged.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 프로그레스바 닫기.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        // 결과 코드가 결과 요구 값과 일치 할 때.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The camera has written the full photo into photoUri. The crop activity gets that
                // URI as both input and output, so the cropped square replaces the photo in the
                // same file and then returns as request 3003.
                case 3001: {
                    try {
                        Intent intent = new Intent("com.android.camera.action.CROP");
                        intent.setDataAndType(photoUri, "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        intent.putExtra("outputX", 320); // crop한 이미지의 x축 크기, 결과물의 크기
                        intent.putExtra("outputY", 320); // crop한 이미지의 y축 크기
                        intent.putExtra("aspectX", 1); // crop 박스의 x축 비율, 1&1이면 정사각형
                        intent.putExtra("aspectY", 1); // crop 박스의 y축 비율
                        // With scale set, the crop activity is asked to scale the selection to the
                        // 320x320 output size.
                        intent.putExtra("scale", true);

                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        // Output goes to the same URI as the input, so the 3003 branch can read
                        // the cropped result from photoUri.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        startActivityForResult(intent, 3003);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // The gallery result is copied into the app's own crop file, so the crop activity
                // works on a FileProvider URI to which it has been granted write access. When data
                // is null, the NullPointerException is caught below and nothing else happens.
                case 3002: {
                    try {
                        photoUri = data.getData();
                        // If no file path can be resolved for the URI, the image is read through
                        // the content resolver instead of as a file.
                        String realPath = CommonUtils.getPathFromUri(this, photoUri);
                        InputStream is = null;

                        if (realPath == null) {
                            is = this.getApplicationContext().getContentResolver().openInputStream(photoUri);
                        } else {
                            File file = new File(realPath);
                            is = new FileInputStream(file);
                        }

                        //현재 경로 만들기
                        File f = getCropFile();
                        Uri photoURI;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            photoURI = FileProvider.getUriForFile(this,
                                    "com.lorletra.proptt"+".fileprovider", f);
                        } else {
                            photoURI = FileProvider.getUriForFile(this,
                                    "com.lorletra.proptt"+".fileprovider", f);
                        }

                        // From here on, photoUri points at the app's copy, not at the gallery
                        // item.
                        photoUri = photoURI;

                        try {
                            // Copies in 4 KB chunks until read returns -1. The output is closed in
                            // the finally block even when a write fails.
                            OutputStream output = new FileOutputStream(f);
                            try {
                                byte[] buffer = new byte[4 * 1024]; // or other buffer size
                                int read;
                                while ((read = is.read(buffer)) >= 0) {
                                    output.write(buffer, 0, read);
                                }
                            } finally {
                                output.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                        Intent intent = new Intent("com.android.camera.action.CROP");
                        intent.setDataAndType(photoUri, "image/*");

                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        intent.putExtra("outputX", 320); // crop한 이미지의 x축 크기, 결과물의 크기
                        intent.putExtra("outputY", 320); // crop한 이미지의 y축 크기
                        intent.putExtra("aspectX", 1); // crop 박스의 x축 비율, 1&1이면 정사각형
                        intent.putExtra("aspectY", 1); // crop 박스의 y축 비율
                        intent.putExtra("scale", true);

                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        startActivityForResult(intent, 3003);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Handles the crop result. The bitmap is shown, saved through appState under the
                // account title, recompressed as JPEG and sent to buddyStore.updatePhoto. If
                // getBitmap fails, bm stays null and the image view is cleared. Then bm.getWidth
                // throws, the outer catch takes it, and the upload and file deletion are skipped.
                case 3003: {
                    try {
                        if (photoUri != null) {
                            String filePath = photoUri.getPath();

                            Bitmap bm = null;
                            try {
                                bm = MediaStore.Images.Media.getBitmap(this.getContentResolver(), photoUri);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            profileImage.setImageBitmap(bm);

                            appState.saveImage(userData.title, bm);

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 4;
                            int w = bm.getWidth();
                            int h = bm.getHeight();
                            Bitmap src = bm;
                            // Scaled to its own width and height, so the size stays the same, for
                            // example 320x320 stays 320x320.
                            Bitmap resized = Bitmap.createScaledBitmap(src, w, h, true);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();

                            // Quality 10 out of 100 gives up image quality in exchange for a small
                            // byte array to upload.
                            resized.compress(Bitmap.CompressFormat.JPEG, 10, baos);

                            byte[] photo = baos.toByteArray();

                            try {
                                // An upload failure is swallowed. By this point the picture has
                                // already been saved locally through appState.
                                buddyStore.updatePhoto(userData.title, 2, photo.length, photo);
                            } catch (Exception e) {
                                e.getStackTrace();
                            }

                            File file = new File(photoUri.getPath());
                            if(file.exists()) {
                                file.delete();
                            }
                        }//end of photoUri is null check
                    } catch (Exception e) {
                        e.getStackTrace();
                    }

                    break;
                }
                // The name editor returns the new name in the UserName extra. Only the text view
                // is updated here; onResume later passes that text back to the caller.
                case 3004: {
                    try {
                        if (data != null) {
                            userNameText.setText(data.getStringExtra("UserName"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Only the text view changes; userData.statusMessage is not touched in this
                // activity.
                case 3005: {
                    try {
                        if (data != null) {
                            statusMessageText.setText(data.getStringExtra("StatusMessage"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Any value other than 1, including a missing extra read as 0, is shown as Busy
                // and stored as 2.
                case 3006: {
                    try {
                        if (data != null) {
                            int connectionState = data.getIntExtra("ConnectionStatus", 0);
                            if (connectionState == 1) {
                                connectionStatusText.setText(getString(R.string.Online));
                                this.connectionStatus = 1;
                            } else {
                                connectionStatusText.setText(getString(R.string.Busy));
                                this.connectionStatus = 2;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Shows the display name for the returned locale and stores the tag in the shared
                // account. If the tag is not in languageNames, get returns null and toString
                // throws. The exception is caught before userData.languageTag is assigned, so
                // neither the text nor the tag changes.
                case 3007: {
                    try {
                        if (data != null) {
                            String language = languageNames.get(data.getStringExtra("locale")).toString();
                            languageText.setText(language);
                            userData.languageTag = data.getStringExtra("locale");
                        }
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                    break;
                }
            }//end of switch
        }//end of result ok
    }//end of onActivityForResult

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);

        setEdgeToEdge(this, false);

        // When fromSetting is 1, the back-style action bar is shown and the home-style bar is
        // hidden. Any other value, including a missing extra read as 0, shows the home-style bar
        // with its home and close buttons.
        int fromSetting = getIntent().getIntExtra("fromSetting",0);
        if(fromSetting == 1) {
            actionBar = findViewById(R.id.my_profile_back_action_bar);
            findViewById(R.id.my_profile_home_action_bar).setVisibility(View.GONE);
            findViewById(R.id.back_button).setOnClickListener(new ProfileClickListener(this,  0));
            fromHomeScreen = false;
        }else {
            actionBar = findViewById(R.id.my_profile_home_action_bar);
            findViewById(R.id.my_profile_back_action_bar).setVisibility(View.GONE);
            findViewById(R.id.home_button).setOnClickListener(new DialogButtonListener(3));
            findViewById(R.id.close_button2).setOnClickListener(new ProfileClickListener(this,  1));
            fromHomeScreen = true;
        }

        pictureButton = findViewById(R.id.picture_register);
        userNameButton = findViewById(R.id.user_name_input_button);
        userLevelButton = findViewById(R.id.user_level_input_button);
        userNameText = (TextView) userNameButton.findViewById(R.id.txt_my_name);
        userLevelText = (TextView) userLevelButton.findViewById(R.id.txt_my_level);
        statusMessageButton = findViewById(R.id.status_message_input_button);
        statusMessageText = (TextView) statusMessageButton.findViewById(R.id.txt_my_status_message);
        connectionStatusButton = findViewById(R.id.connection_status_button);
        connectionStatusText = (TextView) connectionStatusButton.findViewById(R.id.txt_connection_status);
        languageButton = findViewById(R.id.language_choice_button);
        logoutButton = findViewById(R.id.logout_button);
        emptyButton = findViewById(R.id.empty_button);
        profileImage = findViewById(R.id.my_profile_image);
        languageText = (TextView) findViewById(R.id.text_language);

        PttRepository userRepository = PttRepository.getInstance(this);
        // userData is the shared account object, so the 3007 branch writes languageTag straight
        // into it. levelName must be non-null, because it is compared with equals.
        userData = userRepository.userAccount;

        //Header 셋팅
        ((TextView)actionBar.findViewById(R.id.action_bar_title)).setText(getResources().getString(R.string.MyProfile));

        //Body 셋팅
        if(!userData.levelName.equals(""))
            userLevelButton.setVisibility(View.VISIBLE);
        else
            userLevelButton.setVisibility(View.GONE);
        userNameText.setText(userData.userName);
        // For example, level name "Staff" with level 3 is shown as "Staff(3)".
        userLevelText.setText(userData.levelName + "(" + userData.level + ")");
        statusMessageText.setText(userData.statusMessage);
        // Uses the same key, the account title, that the 3003 branch uses when it saves a new
        // picture.
        profileImage.setImageBitmap(appState.loadImage(userData.title));

        // These two calls are overridden right away by the branch below, so the result depends
        // only on fromHomeScreen.
        emptyButton.setVisibility(View.VISIBLE);
        logoutButton.setVisibility(View.VISIBLE);
        if(fromHomeScreen) {
            emptyButton.setVisibility(View.VISIBLE);
            logoutButton.setVisibility(View.VISIBLE);
        }else {
            emptyButton.setVisibility(View.GONE);
            logoutButton.setVisibility(View.GONE);
        }

        // Ordinal 1 maps to Busy (connectionStatus 2) and ordinal 2 to Online (connectionStatus
        // 1). Any other value leaves the layout's text and connectionStatus at 0.
        int loginState = TextSizeUtil.ordinal(userData.version);
        switch (loginState) {
            case 0: {
                break;
            }
            case 1: {
                connectionStatusText.setText(getString(R.string.Busy));
                this.connectionStatus = 2;
                break;
            }
            case 2: {
                connectionStatusText.setText(getString(R.string.Online));
                this.connectionStatus = 1;
                break;
            }
        }

        //버튼 라스너 할당
        pictureButton.setOnClickListener(new ProfileClickListener(this,  2));
        userNameButton.setOnClickListener(new ProfileClickListener(this,  3));
        statusMessageButton.setOnClickListener(new ProfileClickListener(this,  4));
        connectionStatusButton.setOnClickListener(new ProfileClickListener(this,  5));
        languageButton.setOnClickListener(new ProfileClickListener( this,  6));
        logoutButton.setOnClickListener(new ProfileClickListener( this,  7));

        // 언어 목록을 가져옴.
        try {
            // loadLanguages never returns null, so the check below always passes. If the current
            // tag has no entry, toString throws, the exception is caught, and languageText keeps
            // its layout text.
            languageNames = loadLanguages(this);

            String locale = userData.languageTag;
            DLog.log(logTag, "language : "+locale);
            if(languageNames != null) {
                String language = languageNames.get(locale).toString();
                languageText.setText(language);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        // The dialog is dismissed here so that it does not outlive the activity's window.
        super.onDestroy();
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    @Override
    public final void onResume() {
        // Sets the result each time the activity resumes, using the name currently shown. Because
        // a child's result is delivered before onResume, a name changed through request 3004 is
        // already included when the caller gets the result.
        super.onResume();

        Intent intent = new Intent();
        intent.putExtra("UserName", userNameText.getText().toString());
        setResult(Activity.RESULT_OK, intent);
    }
}
