package go.welnext.welnnext.Activity;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Surface that shows the live picture of an android.hardware.Camera. The activity that owns the
 * camera opens and releases it; this view only draws its preview.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    public static final String TAG = "CameraPreview";
    private SurfaceHolder mHolder;
    private Camera mCamera;

    /**
     * camera may be null. The preview then starts once a camera is handed over through
     * refreshCamera.
     */
    public CameraPreview(Context context, Camera camera) {
        super(context);
        mCamera = camera;
        mHolder = getHolder();
        mHolder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface exists now, so the camera can draw on it.
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        refreshCamera(mCamera);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Nothing here: the activity stops and releases the camera in its onPause.
    }

    /**
     * Adopts a reopened camera and restarts the preview on this surface.
     */
    public void refreshCamera(Camera camera) {
        mCamera = camera;
        startPreview();
    }

    private void startPreview() {
        // Before the surface exists there is nothing to draw on; surfaceCreated starts it later.
        if (mCamera == null || mHolder.getSurface() == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (Exception e) {
            Log.d(TAG, "Error starting camera preview: " + e.getMessage());
        }
    }
}
