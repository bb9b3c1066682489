/*
 * Applies one frame of a floating action button animation, read from the animator's current value
 * as a fraction. Alpha goes through lerpInRange with a 0.0–0.2 window. Scale and the image-matrix
 * value use plain lerp over the whole fraction. The owner FabController stores the interpolated
 * value in imageMatrixScale and fills the shared Matrix from it, and that matrix is then set on
 * the owner's button.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final FabController owner;
    public final float startAlpha, endAlpha, startScaleX, endScaleX, startScaleY, startTranslationX, endTranslationX;
    public final Matrix matrix;

    public FabAnimatorUpdateListener(FabController owner, float startAlpha, float endAlpha, float startScaleX, float endScaleX, float startScaleY, float startTranslationX, float endTranslationX, Matrix matrix) {
        this.owner = owner;
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
        this.startScaleX = startScaleX;
        this.endScaleX = endScaleX;
        this.startScaleY = startScaleY;
        this.startTranslationX = startTranslationX;
        this.endTranslationX = endTranslationX;
        this.matrix = matrix;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values; any other value type fails this cast.
        float fraction = (Float) animation.getAnimatedValue();
        FloatingActionButton fab = owner.button;
        fab.setAlpha(AnimationUtils2.lerpInRange(startAlpha, endAlpha, 0.0F, 0.2F, fraction));
        fab.setScaleX(AnimationUtils2.lerp(startScaleX, endScaleX, fraction));
        // both axes end at the same scale
        fab.setScaleY(AnimationUtils2.lerp(startScaleY, endScaleX, fraction));
        // Example: start 0, end 1 and fraction 0.5 give 0.5, which is both stored on the owner and
        // turned into the matrix on the next line.
        owner.imageMatrixScale = AnimationUtils2.lerp(startTranslationX, endTranslationX, fraction);
        // One Matrix instance is reused on every frame: it is overwritten here and applied right
        // after, so it must not be shared with anything that needs the old contents.
        owner.calculateImageMatrixFromScale(AnimationUtils2.lerp(startTranslationX, endTranslationX, fraction), matrix);
        fab.setImageMatrix(matrix);
    }


}
