/*
 * Read and write access to a button's tint color list, plus a setter for its tint blend mode.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public interface SupportButtonTint {
    void setSupportButtonTintList(ColorStateList newTintList);
    ColorStateList getSupportButtonTintList();
    void setSupportButtonTintMode(PorterDuff.Mode newMode);
}
