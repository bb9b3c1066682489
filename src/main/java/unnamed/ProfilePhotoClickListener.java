/*
 * Click handler for three profile photo actions chosen by type: 0 picks an image, 1 takes a photo,
 * and any other value removes the current photo. Each action first dismisses and clears the
 * activity's progress dialog. Picking and taking check runtime permissions first. When a
 * permission is missing they only request it, with a request code that tells which permissions
 * were asked, and the action itself does not run on that click.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.lorletra.proptt.ui.MyProfileActivity;
import com.lorletra.proptt.ui.RootActivity;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.AlertDialog;

public final class ProfilePhotoClickListener implements View.OnClickListener {
    public final int type;
    public final ProfileClickListener listener;

    public ProfilePhotoClickListener(ProfileClickListener profileClickListener, int type) {
        this.type = type;
        this.listener = profileClickListener;
    }

    @Override
    public final void onClick(View v) {
        int type = this.type;
        ProfileClickListener profileClickListener = this.listener;
        switch (type) {
            case 0:
                MyProfileActivity myProfileActivity = profileClickListener.activity;
                AlertDialog dialog = myProfileActivity.progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    myProfileActivity.progressDialog = null;
                }
                // From API 33 (TIRAMISU) no storage permission is checked before picking; below it
                // WRITE_EXTERNAL_STORAGE must be granted, and otherwise it is requested with code
                // 6002.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    myProfileActivity.pickImage();
                    break;
                } else if (ContextCompat.checkSelfPermission(myProfileActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    myProfileActivity.pickImage();
                    break;
                } else {
                    ActivityCompat.requestPermissions(myProfileActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 6002);
                    break;
                }
            case 1:
                MyProfileActivity myProfileActivity2 = profileClickListener.activity;
                AlertDialog dialog2 = myProfileActivity2.progressDialog;
                if (dialog2 != null) {
                    dialog2.dismiss();
                    myProfileActivity2.progressDialog = null;
                }
                // From API 33 only CAMERA is needed, requested with 6001. Below API 33 the checks
                // run in order: both missing asks for both with 6003, only camera missing uses
                // 6001, only storage missing uses 6002, and takePhoto runs only when both are
                // granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(myProfileActivity2, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(myProfileActivity2, new String[]{"android.permission.CAMERA"}, 6001);
                        break;
                    } else {
                        myProfileActivity2.takePhoto();
                        break;
                    }
                } else if (ContextCompat.checkSelfPermission(myProfileActivity2, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(myProfileActivity2, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(myProfileActivity2, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, 6003);
                    break;
                } else if (ContextCompat.checkSelfPermission(myProfileActivity2, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(myProfileActivity2, new String[]{"android.permission.CAMERA"}, 6001);
                    break;
                } else if (ContextCompat.checkSelfPermission(myProfileActivity2, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(myProfileActivity2, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 6002);
                    break;
                } else {
                    myProfileActivity2.takePhoto();
                    break;
                }
            default:
                MyProfileActivity myProfileActivity3 = profileClickListener.activity;
                AlertDialog dialog3 = myProfileActivity3.progressDialog;
                if (dialog3 != null) {
                    dialog3.dismiss();
                    myProfileActivity3.progressDialog = null;
                }
                // Any exception while clearing is printed and shown to the user, so the click
                // never propagates it.
                try {
                    // The stored image and the buddy entry's photo are both cleared, keyed by
                    // userData.title, before the image view is emptied; an exception in any step
                    // skips the steps after it.
                    RootActivity.appState.deleteImage(myProfileActivity3.userData.title);
                    RootActivity.buddyStore.updatePhoto(myProfileActivity3.userData.title, 0, 0, null);
                    myProfileActivity3.profileImage.setImageBitmap(null);
                    AlertDialog dialog4 = myProfileActivity3.progressDialog;
                    if (dialog4 != null) {
                        dialog4.dismiss();
                        myProfileActivity3.progressDialog = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // After a failure the message is shown with LENGTH_LONG and the click returns
                    // normally.
                    Toast.makeText(myProfileActivity3, "Could not remove the photo", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
