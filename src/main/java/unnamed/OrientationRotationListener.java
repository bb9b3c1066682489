/*
 * Orientation listener that tracks a rotation value on one of two activity types and switches
 * between portrait and landscape state flags. The type field picks the activity. Type 0 updates
 * rotationOffset and animates rotateView on the first activity. Any other type updates
 * screenRotation and two flags on the second activity. Both branches follow the same angle rules:
 * a rotation is recomputed only once the angle leaves a band around the current one, and the state
 * flags change only inside narrow bands near the vertical and horizontal angles.
 */
package unnamed;

import android.hardware.SensorManager;
import android.view.OrientationEventListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.VideoShareActivity;

public final class OrientationRotationListener extends OrientationEventListener {
    public final int type;
    public final RootActivity activity;

    /**
     * The first activity is stored and later cast by type; the second only serves as the
     * listener's context.
     */
    public OrientationRotationListener(RootActivity rootActivity, RootActivity context, int type) {
        super(context, SensorManager.SENSOR_DELAY_NORMAL);
        this.type = type;
        this.activity = rootActivity;
    }

    @Override
    public final void onOrientationChanged(int i) {
        int type = this.type;
        RootActivity rootActivity = this.activity;
        switch (type) {
            case 0:
                VideoShareActivity videoShareActivity = (VideoShareActivity) rootActivity;
                // A stored rotation other than 0, 90, 180 or 270 is always recomputed.
                int rotation = videoShareActivity.rotationOffset;
                // the rotation is only re-evaluated once the angle has moved well away from the current one
                if (rotation == 90 ? i < 290 && i >= 70
                        : rotation == 180 ? i < 20 || i >= 160
                        : rotation == 270 ? i < 110 || i >= 250 : rotation != 0 || i < 200 || i >= 340) {
                    // Mapping: 45 to 134 gives 180, 135 to 224 gives 270, 225 to 314 gives 0, and
                    // 315 round through 44 gives 90. Example: with rotation 90, an angle of 60 is
                    // inside the kept band so nothing changes, while an angle of 100 is recomputed
                    // and gives 180.
                    if (i < 315 && i >= 45) {
                        if (i >= 45 && i < 135) {
                            videoShareActivity.rotationOffset = 180;
                        } else if (i >= 135 && i < 225) {
                            videoShareActivity.rotationOffset = 270;
                        } else if (i >= 225 && i < 315) {
                            videoShareActivity.rotationOffset = 0;
                        }
                    } else {
                        videoShareActivity.rotationOffset = 90;
                    }
                }
                // Portrait band: 349 to 10 and 170 to 190 degrees; landscape band: 80 to 100 and
                // 260 to 280. An angle outside both bands changes nothing.
                if ((i >= 349 && i <= 359) || ((i >= 0 && i <= 10) || ((i >= 170 && i <= 179) || (i >= 180 && i <= 190)))) {
                    // The animation runs only on the change into portrait, not on every event
                    // inside the band.
                    if (!videoShareActivity.isPortrait) {
                        videoShareActivity.isPortrait = true;
                        videoShareActivity.isLandscape = false;
                        Animation animationLoadAnimation = AnimationUtils.loadAnimation(videoShareActivity, R.anim.left_rotation);
                        // setFillAfter keeps the view at the animation's end rotation instead of
                        // letting it snap back.
                        animationLoadAnimation.setFillAfter(true);
                        videoShareActivity.rotateView.startAnimation(animationLoadAnimation);
                        break;
                    }
                } else if (((i >= 260 && i <= 270) || ((i >= 271 && i <= 280) || ((i >= 80 && i <= 89) || (i >= 90 && i <= 100)))) && !videoShareActivity.isLandscape) {
                    videoShareActivity.isLandscape = true;
                    videoShareActivity.isPortrait = false;
                    Animation animationLoadAnimation2 = AnimationUtils.loadAnimation(videoShareActivity, R.anim.right_rotation);
                    animationLoadAnimation2.setFillAfter(true);
                    videoShareActivity.rotateView.startAnimation(animationLoadAnimation2);
                    break;
                }
                break;
            default:
                com.lorletra.proptt.embedded.ui.VideoShareActivity videoShareActivity2 = (com.lorletra.proptt.embedded.ui.VideoShareActivity) rootActivity;
                int rotation2 = videoShareActivity2.screenRotation;
                // the rotation is only re-evaluated once the angle has moved well away from the current one
                if (rotation2 == 90 ? i < 290 && i >= 70
                        : rotation2 == 180 ? i < 20 || i >= 160
                        : rotation2 == 270 ? i < 110 || i >= 250 : rotation2 != 0 || i < 200 || i >= 340) {
                    // The same bands and mapping as the first branch, applied to screenRotation.
                    if (i < 315 && i >= 45) {
                        if (i >= 45 && i < 135) {
                            videoShareActivity2.screenRotation = 180;
                        } else if (i >= 135 && i < 225) {
                            videoShareActivity2.screenRotation = 270;
                        } else if (i >= 225 && i < 315) {
                            videoShareActivity2.screenRotation = 0;
                        }
                    } else {
                        videoShareActivity2.screenRotation = 90;
                    }
                }
                if ((i >= 349 && i <= 359) || ((i >= 0 && i <= 10) || ((i >= 170 && i <= 179) || (i >= 180 && i <= 190)))) {
                    // This branch only flips the two flags and starts no animation.
                    if (!videoShareActivity2.isReleasing) {
                        videoShareActivity2.isReleasing = true;
                        videoShareActivity2.isPreviewAllowed = false;
                        break;
                    }
                } else if (((i >= 260 && i <= 270) || ((i >= 271 && i <= 280) || ((i >= 80 && i <= 89) || (i >= 90 && i <= 100)))) && !videoShareActivity2.isPreviewAllowed) {
                    videoShareActivity2.isPreviewAllowed = true;
                    videoShareActivity2.isReleasing = false;
                    break;
                }
                break;
        }
    }
}
