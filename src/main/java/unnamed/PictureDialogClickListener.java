package unnamed;

import android.app.Dialog;
import android.view.View;

import com.lorletra.proptt.ui.RootActivity;

/**
 * The profile photo dialog of the embedded profile screen (opened by ProfileActionClickListener;
 * the phone screen's is ProfilePhotoClickListener): 0 picks a picture from the gallery, 1 takes one
 * with the camera, 2 deletes the photo (locally and on the server). Each closes the dialog.
 */
public final class PictureDialogClickListener implements View.OnClickListener {
    public final com.lorletra.proptt.embedded.ui.MyProfileActivity emActivity;
    public final int kind;

    public PictureDialogClickListener(ProfileActionClickListener listener, int kind) {
        this.emActivity = listener.activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = emActivity.activeDialog2;
        if (dialog != null) {
            dialog.dismiss();
        }
        switch (kind) {
            case 0:
                emActivity.pickImageFromGallery();
                return;
            case 1:
                emActivity.takePhoto();
                return;
            default: {
                String id = emActivity.user.title;
                RootActivity.appState.deleteImage(id);
                RootActivity.buddyStore.updatePhoto(id, 0, 0, null);
                emActivity.profileImage.setImageBitmap(RootActivity.appState.loadImage(id));
                return;
            }
        }
    }
}
