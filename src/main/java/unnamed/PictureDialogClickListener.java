package unnamed;

import android.app.Dialog;
import android.view.View;

import com.lorletra.proptt.ui.RootActivity;

/**
 * The profile photo dialog of either profile screen (opened by ProfileClickListener on the phone
 * screen, ProfileActionClickListener on the embedded one): 0 picks a picture from the gallery,
 * 1 takes one with the camera, 2 deletes the photo (locally and on the server). Each closes the
 * dialog.
 */
public final class PictureDialogClickListener implements View.OnClickListener {
    public final com.lorletra.proptt.ui.MyProfileActivity activity;
    public final com.lorletra.proptt.embedded.ui.MyProfileActivity emActivity;
    public final int kind;

    public PictureDialogClickListener(ProfileClickListener listener, int kind) {
        this.activity = listener.activity;
        this.emActivity = null;
        this.kind = kind;
    }

    public PictureDialogClickListener(ProfileActionClickListener listener, int kind) {
        this.activity = null;
        this.emActivity = listener.activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = activity != null ? activity.progressDialog : emActivity.activeDialog2;
        if (dialog != null) {
            dialog.dismiss();
        }
        switch (kind) {
            case 0:
                if (activity != null) activity.pickImage(); else emActivity.pickImageFromGallery();
                return;
            case 1:
                if (activity != null) activity.takePhoto(); else emActivity.takePhoto();
                return;
            default: {
                String id = activity != null ? activity.userData.title : emActivity.user.title;
                RootActivity.appState.deleteImage(id);
                RootActivity.buddyStore.updatePhoto(id, 0, 0, null);
                (activity != null ? activity.profileImage : emActivity.profileImage).setImageBitmap(RootActivity.appState.loadImage(id));
                return;
            }
        }
    }
}
