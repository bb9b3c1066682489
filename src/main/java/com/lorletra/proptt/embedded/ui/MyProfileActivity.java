/*
 * Shows and edits the signed-in user's profile as a list of setting rows under a photo header, and
 * runs the photo capture, pick, crop and upload chain. onCreate builds thirteen rows from the user
 * account, a language map read from an asset and the presence value, then binds them to a
 * SettingListAdapter3. Edits happen in other screens, whose results come back through
 * onActivityResult, which writes the new value to the user object and to the row at a fixed index.
 * Row order is therefore shared state between onCreate, onActivityResult and
 * refreshEmailVerification. A new photo goes camera or gallery, then crop, then display, local
 * save and server upload, all through one temporary file.
 */
package com.lorletra.proptt.embedded.ui;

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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommonUtils;
import unnamed.EmBaseActivity;
import unnamed.LocaleSettings;
import unnamed.ProfileActionClickListener;
import unnamed.PttRepository;
import unnamed.SettingItem;
import unnamed.SettingListAdapter3;
import unnamed.SettingsItemClickListener;
import unnamed.TextSizeUtil;
import unnamed.TouchDispatcher;
import androidx.appcompat.app.AlertDialog;

/**
 * Holds the row list, the adapter and the in-flight photo URI as fields, because onCreate or one
 * request sets them and later onActivityResult calls read them.
 */
public class MyProfileActivity extends EmBaseActivity {

    public Intent intent;

    public LocaleSettings user;
    public AlertDialog activeDialog2;

    /**
     * Thirteen SettingItem rows in fixed order: 0 profile header, 1 user name, 2 level, 3 status
     * message, 4 presence, 5 language, 6 account header, 7 ID, 8 change password, 9 save ID, 10
     * auto login, 11 email address, 12 email verification state. Other methods update rows by
     * these indexes, so inserting or reordering rows shifts every one of them.
     */
    public ArrayList items;
    public View backActionBar;

    public Button loginButton;

    public ListView profileList;
    public SettingListAdapter3 profileAdapter;
    public ImageView profileImage, pictureButton;

    public String languageName, presenceText;
    public ScrollView scrollView;

    public AlertDialog.Builder pendingDialog;
    public AlertDialog.Builder pendingView;
    public AlertDialog progressDialog;

    /**
     * Maps a language tag to its display name, as read by loadLanguageMap; used for the language
     * row at start and after a REQ_SET_LANGUAGE result.
     */
    public HashMap languageMap;

    /**
     * Content URI of the crop file while a capture or crop runs: the camera writes into it, the
     * crop reads and overwrites it, and the REQ_IMAGE_FROM_CAMERA branch decodes it.
     */
    public Uri imageUri;
    public static final int DEFAULT_INT = 0;

    /**
     * 1 means online and 2 busy, set from the presence value in onCreate or from a
     * REQ_CHANGE_PRESENCE result; it stays 0 when the presence value matches neither case.
     */
    public int presenceStatus = DEFAULT_INT;
    /**
     * Codes 3001 to 3003 chain the photo flow: a camera capture returns under REQ_PICK_IMAGE and a
     * gallery pick under REQ_CROP_IMAGE, and both then start a crop that returns under
     * REQ_IMAGE_FROM_CAMERA.
     */
    private static final int REQ_PICK_IMAGE = 3001;
    private static final int REQ_CROP_IMAGE = 3002;
    private static final int REQ_IMAGE_FROM_CAMERA = 3003;


    /**
     * Codes for the edit screens; each result updates one row, and REQ_CHANGE_PWD and
     * REQ_SEND_VERIFY_EMAIL share one branch.
     */
    private static final int REQ_CHANGE_USERNAME = 3004;
    private static final int REQ_CHANGE_STATUSMSG = 3005;
    private static final int REQ_CHANGE_PRESENCE = 3006;
    private static final int REQ_SET_LANGUAGE = 3007;
    private static final int REQ_CHANGE_PWD = 4001;
    private static final int REQ_SEND_VERIFY_EMAIL = 4002;

    /** True if the email account is confirmed. */
    public boolean emailVerified = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, which would otherwise return null.
        setContentView(R.layout.em_activity_my_profile);
        RootActivity.setEdgeToEdge(this, false);

        // The fromSetting extra chooses the chrome: 1 keeps the back bar with a back button, while
        // any other value, including a missing extra read as 0, hides the bar and wires the close
        // button. The int passed to ProfileActionClickListener selects which action it runs.
        int fromSetting = getIntent().getIntExtra("fromSetting", DEFAULT_INT);

        if (fromSetting == 1) {
            backActionBar = findViewById(R.id.my_profile_back_action_bar);
            findViewById(R.id.back_button).setOnClickListener(new ProfileActionClickListener(this, 0));
        } else {
            findViewById(R.id.my_profile_back_action_bar).setVisibility(View.GONE);
            findViewById(R.id.close_button2).setOnClickListener(new ProfileActionClickListener(this, 1));
        }

        loginButton = (Button) findViewById(R.id.login_button);

        LinearLayout profileLayout = findViewById(R.id.profile_layout);

        scrollView = findViewById(R.id.mScrollView);
        profileList = findViewById(R.id.my_account_list_view);

        PttRepository repo = PttRepository.getInstance(this);
        // Language and presence below come from the repository's account; user is reassigned from
        // RootActivity.appState.userAccount before the rows are built.
        user = repo.userAccount;

        // The back action bar only exists when opened from the settings screen
        if (backActionBar != null) {
            TextView title = backActionBar.findViewById(R.id.action_bar_title);
            title.setText(getResources().getString(R.string.MyInfo));
        }

        loginButton.setOnClickListener(new ProfileActionClickListener(this, 2));

        try {
            // loadLanguageMap never returns null. If the tag has no entry, get returns null and
            // toString throws; the catch absorbs this and leaves languageName null and the
            // language row blank.
            languageMap = loadLanguageMap(this);
            String langTag = user.languageTag;
            DLog.log(logTag, "language : " + langTag);
            if (languageMap != null) {
                languageName = languageMap.get(langTag).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Case 1 gives Busy with presenceStatus 2, and case 2 gives Online with presenceStatus 1;
        // any other result leaves presenceText null and presenceStatus 0.
        int presence = TextSizeUtil.ordinalOf(user.version);
        switch (presence) {
            case 1:
                presenceText = getString(R.string.Busy);
                presenceStatus = 2;
                break;
            case 2:
                presenceText = getString(R.string.Online);
                presenceStatus = 1;
                break;
        }
        user = RootActivity.appState.userAccount;
        items = new ArrayList();

        items.add(new SettingItem(getResources().getString(R.string.ProfileSetting), ""));
        items.add(new SettingItem(getResources().getString(R.string.UserName), user.userName));
        // For example, levelName Gold and level 3 give the subtitle Gold(3).
        items.add(new SettingItem(getResources().getString(R.string.UserLevel), user.levelName + "(" + user.level + ")"));
        items.add(new SettingItem(getResources().getString(R.string.StatusMessage), user.statusMessage));
        items.add(new SettingItem(getResources().getString(R.string.Presence), presenceText));
        // This label is a literal rather than a string resource, so it shows the same in every
        // locale.
        items.add(new SettingItem("Language", languageName));
        items.add(new SettingItem(getResources().getString(R.string.SettingAccount), ""));
        items.add(new SettingItem(getString(R.string.ID), user.title));
        items.add(new SettingItem(getResources().getString(R.string.ChangePassword), ""));
        items.add(new SettingItem(getResources().getString(R.string.SaveID), ""));
        items.add(new SettingItem(getString(R.string.AutoLogin), ""));
        // Rows 11 and 12 share the EmailContact title; row 11 shows the address and row 12 starts
        // empty until refreshEmailVerification fills it.
        items.add(new SettingItem(getString(R.string.EmailContact), user.email));
        items.add(new SettingItem(getString(R.string.EmailContact), ""));

        View profileHeaderView = getLayoutInflater().inflate(R.layout.em_custom_my_profile, null, false);
        profileImage = profileHeaderView.findViewById(R.id.my_profile_image);
        pictureButton = profileHeaderView.findViewById(R.id.picture_register);
        final Bitmap profile;
        // The stored photo is looked up by user.title, the same key the ID row shows and that
        // saveImage uses after a new photo.
        profile = RootActivity.appState.loadImage(user.title);
        profileImage.setImageBitmap(profile);
        // The header is added before setAdapter, which older ListView versions require. It also
        // takes list position 0, so item click positions run one above the items indexes.
        profileList.addHeaderView(profileHeaderView);

        profileAdapter = new SettingListAdapter3(0);
        // The adapter gets its activity, rows, inflater and settings before setAdapter, so its
        // first draw already sees them.
        profileAdapter.activity = this;
        profileAdapter.items = items;
        profileAdapter.inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        profileAdapter.settings = PttRepository.getInstance(this);
        profileList.setAdapter(profileAdapter);

        pictureButton.setOnClickListener(new ProfileActionClickListener(this, 3));

        profileList.setOnTouchListener(new TouchDispatcher(this, 21));
        profileList.setOnItemClickListener(new SettingsItemClickListener(this, 6));

        // Runs only after the adapter is attached, because it writes row 12 and calls
        // notifyDataSetChanged on profileAdapter.
        refreshEmailVerification();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Dismissing here keeps a showing dialog from outliving its window when the activity is
        // destroyed.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Updates the e-mail verification entry of the list from the server configuration.
     */
    public final void refreshEmailVerification() {

        // Nothing happens when no server config is loaded, and row 12 then keeps its current
        // subtitle.
        JSONObject sc = PttRepository.getInstance(this).serverConfig;
        String m = "confirmVerification : " + sc;
        DLog.log(logTag, m);

        if (sc != null) {

            try {
                // getBoolean throws JSONException if CheckedEmail is missing or not a boolean; the
                // catch then leaves row 12 unchanged, but the adapter is still notified.
                boolean verifiedEmail = sc.getBoolean("CheckedEmail");
                if (verifiedEmail) {
                    emailVerified = true;
                    // Clearing the stored waiting flag means a later unconfirmed result shows
                    // VerificationRequired rather than WaitingForVerification.
                    RootActivity.appConfig2.setWaitingForEmailVerification(false);
                    ((SettingItem) items.get(12)).subtitle = getString(R.string.verified);      // Verified.
                    DLog.log(logTag, "Email verified");
                } else {
                    emailVerified = false;
                    // The stored preference picks between the two unverified labels and reads as
                    // false when it was never set.
                    boolean isWaitingForEmailVerification =
                            RootActivity.appConfig2.getBooleanPreference("KEY_WAITING_FOR_EMAIL_VERIFICATION", false);
                    if (isWaitingForEmailVerification) {
                        ((SettingItem) items.get(12)).subtitle = getString(R.string.WaitingForVerification);
                    } else {
                        ((SettingItem) items.get(12)).subtitle = getString(R.string.VerificationRequired);
                    }
                    DLog.log(logTag, "Email verification required");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            profileAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the languageList.json asset, a single JSON object of tag to display name, into a map.
     * Lines are joined without separators before parsing, which JSON tolerates. On any read or
     * parse failure it prints the error and returns what it has so far, which may be empty or
     * partial but is never null.
     */
    public static HashMap loadLanguageMap(MyProfileActivity mpa) {
        HashMap ret = new HashMap();

        try {
            AssetManager as = mpa.getResources().getAssets();
            BufferedReader bReader = null;
            try {
                InputStream is = as.open("languageList.json");
                // UTF-8 is named explicitly so non-Latin display names decode the same whatever
                // the platform default charset is.
                bReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                StringBuilder sb = new StringBuilder();

                String line = null;
                while ((line = bReader.readLine()) != null) {
                    sb.append(line);
                }

                String s = sb.toString();
                JSONObject json = new JSONObject(s);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String v = json.getString(key);
                    ret.put(key, v);
                }

                // The finally block closes the reader on both return paths, and a failure while
                // closing goes to the outer catch.
                return ret;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bReader != null) {
                    bReader.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Starts the camera with the crop file as its output. Without a camera feature, or on any
     * failure, it shows a toast instead. The result returns under REQ_PICK_IMAGE, whose handler
     * starts the crop.
     */
    public final void takePhoto() {
        try {
            PackageManager pm = getPackageManager();

            if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    File outfile = getCropImageFile();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // getUriForFile wraps the file in a content URI under this authority and
                        // throws if the authority or the file's directory is not configured for
                        // the provider; the outer catch turns that into a toast.
                        imageUri = FileProvider.getUriForFile(this, "com.lorletra.proptt.fileprovider", outfile);
                    } else {
                        imageUri = FileProvider.getUriForFile(
                                this,
                                "com.lorletra.proptt.fileprovider", outfile);
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        // Each app that can handle the capture intent is granted read and write on
                        // the URI, so whichever camera runs can write the photo into the file.
                        List<ResolveInfo> resInfoList = getPackageManager()
                                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            grantUriPermission(packageName, imageUri,
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startActivityForResult(intent, REQ_PICK_IMAGE);
                } catch (Exception e) {
                    e.getStackTrace();
                    Toast.makeText(this, R.string.ErrorVideoShareAnnouncer, Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(this, R.string.ErrorVideoShareAnnouncer, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.getStackTrace();
            Toast.makeText(this, R.string.ErrorVideoShareAnnouncer, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lets the user pick any image; the result returns under REQ_CROP_IMAGE with the picked
     * image's URI in the result data.
     */
    public final void pickImageFromGallery(){
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, REQ_CROP_IMAGE);
        }catch (Exception e){
            e.getStackTrace();
            Toast.makeText(this, R.string.ErrorVideoShareAnnouncer, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both branches name the same tmp_crop.jpg, so each capture or pick overwrites the last one.
     * From API 30 the file sits in the app's external cache directory; below that it sits in a
     * ProPTT2 folder at the root of external storage, created by mkdir if absent.
     */
    public final File getCropImageFile() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return new File(getExternalCacheDir(), "tmp_crop.jpg");

        } else {
            File dir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/ProPTT2");
            if (!dir.exists()) {
                dir.mkdir();
            }

            String m = "=================> Environment.getExternalStorageDirectory().getAbsoluteFile() : " + Environment.getExternalStorageDirectory().getAbsoluteFile();
            DLog.log(logTag, m);
            File fout = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/ProPTT2", "tmp_crop.jpg");
            return fout;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any open dialog is dismissed for every result, including cancelled ones, before the
        // result code is checked.
        if (activeDialog2 != null) {
            activeDialog2.dismiss();
            activeDialog2 = null;
        }

        // Cancelled or failed results stop here, so no row, field or photo changes.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQ_PICK_IMAGE:
                try {
                    try {
                        // Asks a crop activity to cut the captured file in place to a 320 by 320
                        // square, reading and writing imageUri, and to return under
                        // REQ_IMAGE_FROM_CAMERA. If no activity handles this action, the exception
                        // is printed and the chain stops.
                        Intent intent = new Intent("com.android.camera.action.CROP");
                        intent.setDataAndType(imageUri, "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        intent.putExtra("outputX", 320);
                        intent.putExtra("outputY", 320);
                        intent.putExtra("aspectX", 1);
                        intent.putExtra("aspectY", 1);
                        intent.putExtra("scale", true);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(intent, REQ_IMAGE_FROM_CAMERA);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.getStackTrace();
                }
                break;
            case REQ_CROP_IMAGE:
                try {
                    // The picked image is read by file path when CommonUtils resolves one,
                    // otherwise through the content resolver. It is then copied into the crop
                    // file, so the crop works on a URI this app's provider grants.
                    imageUri = data.getData();
                    String path = CommonUtils.getPathFromUri(this, imageUri);
                    InputStream in;
                    if (path == null) {
                        in = getApplicationContext().getContentResolver().openInputStream(imageUri);
                    } else {
                        in = new FileInputStream(new File(path));
                    }
                    File outfile = getCropImageFile();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        imageUri = FileProvider.getUriForFile(this, "com.lorletra.proptt.fileprovider", outfile);
                    } else {
                        imageUri = FileProvider.getUriForFile(this, "com.lorletra.proptt.fileprovider", outfile);
                    }
                    // Copy the picked image into the crop file
                    try {
                        // read returns -1 at end of stream, which ends the loop, and the input
                        // stream is closed in finally whether or not the copy succeeds.
                        OutputStream out = new FileOutputStream(outfile);
                        try {
                            byte[] buffer = new byte[4096];
                            int read;
                            while ((read = in.read(buffer)) >= 0) {
                                out.write(buffer, 0, read);
                            }
                        } finally {
                            out.close();
                        }
                    } catch (IOException e) {
                    } finally {
                        in.close();
                    }
                    // Same crop request as after a camera capture, now applied to the copied file.
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(imageUri, "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.putExtra("outputX", 320);
                    intent.putExtra("outputY", 320);
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("scale", true);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, REQ_IMAGE_FROM_CAMERA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case REQ_IMAGE_FROM_CAMERA:
                try {
                    // Nothing happens when imageUri is null; otherwise it holds the crop output
                    // written by the previous step.
                    if (imageUri != null) {
                        imageUri.getPath();
                        Bitmap bitmap = null;
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // The full bitmap is shown and saved locally under user.title before the
                        // upload copy is made.
                        profileImage.setImageBitmap(bitmap);
                        RootActivity.appState.saveImage(user.title, bitmap);


                        /**
                         *  서버에  저장하는 사진크기를 줄이자
                         */
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inSampleSize = 4;

                        Bitmap resizedBitmap = bitmap;

                        // The scaled copy keeps the original width and height, so the size sent to
                        // the server is reduced only by JPEG quality 10 on the 0 to 100 scale.
                        resizedBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 10, outputStream);
                        byte image_bytes[] = outputStream.toByteArray();
                        // updatePhoto receives the user ID, the value 2, the byte count and the
                        // bytes. An upload failure shows a toast, but the local photo stays.
                        int image_size = image_bytes.length;
                        try {
                            RootActivity.buddyStore.updatePhoto(user.title, 2, image_size, image_bytes);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(this, R.string.ErrorVideoShareAnnouncer, Toast.LENGTH_SHORT).show();
                        }
                        // The temporary crop file is removed after use, so the next capture or
                        // pick starts from a new file.
                        File file2 = getCropImageFile();
                        if (file2.exists()) {
                            file2.delete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


            case REQ_CHANGE_USERNAME:
                try {
                    if (data != null) {
                        // Rows hold their own subtitle copy, so both the user field and row 1 are
                        // set from the returned UserName.
                        user.userName = data.getStringExtra("UserName");
                        ((SettingItem) items.get(1)).subtitle = data.getStringExtra("UserName");
                        profileAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }
                break;

            case REQ_CHANGE_STATUSMSG:
                try {
                    if (data != null) {
                        user.statusMessage = data.getStringExtra("StatusMessage");

                        ((SettingItem) items.get(3)).subtitle = data.getStringExtra("StatusMessage");
                        profileAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }
                break;

            case REQ_CHANGE_PRESENCE:
                try {
                    if (data != null) {
                        // ConnectionStatus 1 means online, with user.version 3 and presenceStatus
                        // 1. Any other value, including a missing extra read as 0, means busy,
                        // with user.version 2 and presenceStatus 2.
                        int connection_result = data.getIntExtra("ConnectionStatus", 0);

                        String presence;
                        if (connection_result == 1) {
                            user.version = 3;
                            presenceStatus = 1;
                            presence = getString(R.string.Online);
                        } else {
                            user.version = 2;
                            presenceStatus = 2;
                            presence = getString(R.string.Busy);
                        }

                        ((SettingItem) items.get(4)).subtitle = presence;

                        profileAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }
                break;


            case REQ_SET_LANGUAGE:
                if (data != null) {
                    try {
                        // The display name is looked up first. An unknown or missing locale makes
                        // toString throw before user.languageTag changes, so the catch leaves the
                        // user and row 5 as they were.
                        String displayName = languageMap.get(data.getStringExtra("locale")).toString();
                        user.languageTag = data.getStringExtra("locale");
                        languageName = displayName;
                        ((SettingItem) items.get(5)).subtitle = displayName;
                        profileAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }
                break;

            // Row 12 first shows user.email. refreshEmailVerification then replaces it whenever
            // serverConfig holds a boolean CheckedEmail.
            case REQ_CHANGE_PWD:
            case REQ_SEND_VERIFY_EMAIL:
                try {
                    ((SettingItem) items.get(12)).subtitle = this.user.email;
                    // Both results share this handling and read no extras from data; the
                    // verification state is taken only from the server config.
                    refreshEmailVerification();
                } catch (Exception e) {
                    e.getStackTrace();
                }
                break;
        }
    }
}
