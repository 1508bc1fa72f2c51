/* Stand-in for the CameraKit camera library (not served by any registry here; a camera is a
   device): a plain FrameLayout. captureImage hands back, on the main thread, a JPEG of a
   generated 640x480 frame, a solid colour with a contrasting circle, different on each capture.
   requestPermissions asks for CAMERA; the lifecycle calls do nothing. */
package com.camerakit;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;

public class CameraKitView extends FrameLayout {
    public interface ImageCallback {
        void onImage(CameraKitView view, byte[] jpeg);
    }

    private int captures;

    public CameraKitView(Context context) {
        super(context);
    }

    public CameraKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void requestPermissions(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 99107);
        }
    }

    public void captureImage(final ImageCallback callback) {
        int n = captures++;
        // The frame is set pixel by pixel, so it holds its picture whatever graphics Robolectric runs.
        int width = 640, height = 480, cx = 120 + (n * 90) % 400, cy = 240;
        int background = Color.HSVToColor(new float[]{(n * 47) % 360, 0.6f, 0.8f});
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int dx = x - cx, dy = y - cy;
                pixels[y * width + x] = dx * dx + dy * dy <= 80 * 80 ? Color.WHITE : background;
            }
        }
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.setPixels(pixels, 0, width, 0, 0, width, height);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        final byte[] jpeg = out.toByteArray();
        new Handler(Looper.getMainLooper()).post(() -> callback.onImage(this, jpeg));
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
