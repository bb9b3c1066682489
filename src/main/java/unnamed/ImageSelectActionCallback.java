/*
 * Drives the contextual action bar of a multiple-image picker screen. Creating the mode stores it
 * on the activity and zeroes the selected count. The add-image action gathers every image marked
 * selected into a result intent and finishes the activity with RESULT_OK. Destroying the mode
 * clears all selections and the activity's stored mode.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.multipleimageselect.activities.ImageSelectActivity;
import com.lorletra.proptt.multipleimageselect.models.Image;

import java.util.ArrayList;

public final class ImageSelectActionCallback implements ActionMode.Callback {
    public final ImageSelectActivity activity;

    public ImageSelectActionCallback(ImageSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_contextual_action_bar, menu);
        ImageSelectActivity imageSelectActivity = this.activity;
        imageSelectActivity.actionMode = mode;
        imageSelectActivity.countSelected = 0;
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false reports that the menu was not changed during prepare.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.menu_item_add_image) {
            int i = ImageSelectActivity.selectionLimit;
            Intent data = new Intent();
            ArrayList<Image> selected = new ArrayList<>();
            // Selected images keep their list order in the result; unselected ones are skipped.
            int count = this.activity.images.size();
            for (int i2 = 0; i2 < count; i2++) {
                if (((Image) this.activity.images.get(i2)).selected) {
                    selected.add((Image) this.activity.images.get(i2));
                }
            }
            data.putParcelableArrayListExtra("images", selected);
            // The selection travels under the "images" extra.
            this.activity.setResult(Activity.RESULT_OK, data);
            this.activity.finish();
            return true;
        }
        // Any other menu item is left unhandled.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        ImageSelectActivity imageSelectActivity = this.activity;
        // Selections are reset only when the count is positive, so nothing is walked or redrawn
        // when no image was picked.
        if (imageSelectActivity.countSelected > 0) {
            int count = imageSelectActivity.images.size();
            for (int i = 0; i < count; i++) {
                ((Image) this.activity.images.get(i)).selected = false;
            }
            this.activity.countSelected = 0;
            this.activity.adapter.notifyDataSetChanged();
        }
        // Cleared on every destroy, so a null actionMode on the activity means no mode is active.
        this.activity.actionMode = null;
    }
}
