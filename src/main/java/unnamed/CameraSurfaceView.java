/*
 * Ties a Camera opened with Camera.open() to this surface's lifecycle. Creating the surface opens
 * the camera and attaches the holder as its preview display, a surface change starts the preview,
 * and destruction stops the preview, releases the camera and clears the field. Every branch on
 * mode does the same work.
 */
package unnamed;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public final class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	public SurfaceHolder holder;
	public final int mode;
	public Camera camera;

	public CameraSurfaceView(final Context context, int $mode) {
		super(context);
		this.mode = $mode;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		switch (this.mode) {
			case 0 -> {
				// A failure to attach the display is only logged, so the camera stays open and
				// later callbacks still use it.
				this.camera = Camera.open();
				try {
					camera.setPreviewDisplay(this.holder);
				} catch (Exception e) {
					Log.e("CameraSurfaceView", "Failed to set camera preview.", e);
				}
			}
			default -> {
				this.camera = Camera.open();

				try {
					camera.setPreviewDisplay(this.holder);
				} catch (Exception e) {
					Log.e("CameraSurfaceView", "Failed to set camera preview.", e);
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		switch (this.mode) {
			// This needs surfaceCreated to have run first, since camera is null before that.
			case 0 -> camera.startPreview();
			default -> camera.startPreview();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		switch (this.mode) {
			case 0 -> {
				camera.stopPreview();
				camera.release();
				this.camera = null;
			}
			default -> {
				camera.stopPreview();
				camera.release();
				this.camera = null;
			}
		}
	}
}
