/*
 * Camera capture screen: shows a live preview, takes a JPEG on tap, saves it under
 * Download/welnextImg on external storage and passes it through two crop steps. The capture
 * callback writes the file, updates the thumbnail and file count, then starts ImageCropActivity.
 * When that activity returns a path, onActivityResult hands it to UCrop, which crops the file in
 * place. The one Camera field is opened in inIt and onResume, released in onPause and on toolbar
 * back, and set to null on release so the next onResume reopens it.
 */
package go.welnext.welnnext.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yalantis.ucrop.UCrop;

import go.welnext.welnnext.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ScanAndUploadCamera extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.scan_upload_camera_toolbar)
    Toolbar toolbar;

    @BindView(R.id.capture_image)
    TextView captureTv;

    @BindView(R.id.image_screen_shot)
    ImageView imageScreenShotTv;

    @BindView(R.id.img_plus)
    TextView imgCount;

    @BindView(R.id.flash_light)
    TextView flashLightTv;

    /**
     * Null after release or when opening failed; onResume reopens it only in that state.
     */
    Camera camera;

    File mPictureFile;


    /**
     * Static, so the last decoded capture outlives this activity and is shared by every instance.
     */
    public static Bitmap bitmap;

    @BindView(R.id.upload_camera_previev)
    LinearLayout uploadCameraPreview;

    CameraPreview cameraPreviewCls;
    public static final String TAG = "UPLOAD";
    public static final String INTENT_IMAGE_PICKER_OPTION = "image_picker_option";
    public static final String PICTURE_IMAGE_PATH = "picture_image_path";
    /**
     * Both false by default, so cropImage applies neither the aspect ratio nor the size cap unless
     * they are changed.
     */
    private boolean lockAspectRatio = false, setBitmapMaxWidthHeight = false;
    /**
     * Used only when those flags are set: a 16:9 crop and a 1000 by 1000 pixel limit.
     */
    private int ASPECT_RATIO_X = 16, ASPECT_RATIO_Y = 9, bitmapMaxWidth = 1000, bitmapMaxHeight = 1000;
    String key;
    public static final int REQUEST_IMAGE = 100;
    public static final int REQUEST_IMAGE_CUST = 111;
    /**
     * These keys match the literal extra names launchImageCrop puts on its intent.
     */
    public static final String INTENT_LOCK_ASPECT_RATIO = "lock_aspect_ratio";
    public static final String INTENT_ASPECT_RATIO_X = "aspect_ratio_x";
    public static final String INTENT_ASPECT_RATIO_Y = "aspect_ratio_Y";
    public static final String INTENT_BITMAP_MAX_WIDTH = "max_width";
    public static final String INTENT_BITMAP_MAX_HEIGHT = "max_height";
    public static final String INTENT_IMAGE_COMPRESSION_QUALITY = "compression_quality";
    public static final String INTENT_SET_BITMAP_MAX_WIDTH_HEIGHT = "set_bitmap_max_width_height";
    /**
     * JPEG quality handed to UCrop on its 0 to 100 scale.
     */
    private int IMAGE_COMPRESSION = 80;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_upload_camera);

        // Must run before inIt and listener, which both use the bound views.
        ButterKnife.bind(this);
        inIt();
        listener();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume after onCreate finds the camera opened by inIt and skips this; later
        // ones follow an onPause that released it.
        if (camera == null) {
            camera = getCameraInstance();
            if (camera != null && cameraPreviewCls != null) {
                // Rotates the preview 90 degrees to match a portrait display.
                camera.setDisplayOrientation(90);
                cameraPreviewCls.refreshCamera(camera);
            }
        } else {
            Log.d("nu", "no null");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Frees the device camera while the screen is not in front, so other apps can open it.
        releaseCamera();
    }

    private void inIt() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseCamera();
                onBackPressed();
            }
        });
        // Without any camera the preview view is never created, so cameraPreviewCls stays null and
        // onResume skips the refresh.
        if (checkDeviceHasCamera()) {
            camera = getCameraInstance();
            // Created even when opening failed, so the preview can receive a null camera.
            cameraPreviewCls = new CameraPreview(this, camera);
            uploadCameraPreview.addView(cameraPreviewCls);
            if (camera != null) {
                camera.startPreview();
            }
        }


    }

    private void listener() {
        captureTv.setOnClickListener(this);
        flashLightTv.setOnClickListener(this);
        imageScreenShotTv.setOnClickListener(this);
    }

    private Camera getCameraInstance() {
        Camera c = null;
        try {
            // With no argument, Camera.open opens the first back-facing camera and throws if it is
            // busy or unavailable; the toast shows the reason and null is returned.
            c = Camera.open();
        } catch (Exception e) {
            Toast.makeText(this, "Camera is not open error " + e, Toast.LENGTH_SHORT).show();
        }
        return c;
    }

    private boolean checkDeviceHasCamera() {
        // FEATURE_CAMERA_ANY counts front, back and external cameras.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            return true;
        } else {
            return false;
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.capture_image:
                    // Null when the camera could not be opened; getCameraInstance has shown why.
                    if (camera == null) {
                        break;
                    }
                    // The raw-data callback is null, so only the shutter event and the JPEG bytes
                    // arrive, asynchronously, in the callbacks below.
                    camera.takePicture(shutterCallback(), null, getPictureCallback());
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                break;

            case R.id.flash_light:
                break;

            case R.id.image_screen_shot:
                if (fileCount() <= 0) {
                    return;
                }
                break;
        }

    }
    /**
     * Asks ImageCropActivity for a square crop capped at 1000 by 1000; request code 2 sends its
     * result to the first branch of onActivityResult.
     */
    private void launchImageCrop(Uri uri) {
        Intent intent = new Intent(ScanAndUploadCamera.this, ImageCropActivity.class);
        intent.putExtra("uri", uri);
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);
        intent.putExtra("set_bitmap_max_width_height", true);
        intent.putExtra("max_width", 1000);
        intent.putExtra("max_height", 1000);
        startActivityForResult(intent, 2);

    }

    /**
     * The shutter callback takes no action on the shutter event.
     */
    private Camera.ShutterCallback shutterCallback() {
        Camera.ShutterCallback mShutterCallback;
        mShutterCallback = new Camera.ShutterCallback() {
            public void onShutter() {

            }
        };
        return mShutterCallback;
    }

    private Camera.PictureCallback getPictureCallback() {
        Camera.PictureCallback picture;
        picture = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // The decoded bitmap goes to the static field, while the file below receives the
                // original JPEG bytes unchanged.
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                mPictureFile = getOutputMediaFile(1);
                // Null when external storage is not mounted, in which case the capture is dropped
                // without notice.
                if (mPictureFile == null) {
                    return;
                } else {
                    // try-with-resources closes the stream again after the explicit close, which
                    // has no further effect.
                    try (FileOutputStream fos = new FileOutputStream(mPictureFile)) {
                        fos.write(data);
                        fos.close();
                        if (mPictureFile.exists()) {
                            imageScreenShotTv.setImageURI(Uri.parse(mPictureFile.toString()));
                            // Counts every entry in the folder, so the number includes this
                            // capture and all earlier ones.
                            imgCount.setText(String.valueOf(fileCount()));
                            launchImageCrop(Uri.parse(mPictureFile.toString()));
                        }
                    } catch (IOException e) {
                        Log.e(TAG, e.toString());
                    }
                }
            }
        };
        return picture;
    }

    private void cropImage(final Uri sourceUri) {

        UCrop.Options options = new UCrop.Options();
        options.setCompressionQuality(IMAGE_COMPRESSION);
        options.setToolbarColor(ContextCompat.getColor(this, R.color.welnextBlue));
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.welnextBlue));
        options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.welnextBlue));

        if (lockAspectRatio)
            options.withAspectRatio(ASPECT_RATIO_X, ASPECT_RATIO_Y);

        if (setBitmapMaxWidthHeight)
            options.withMaxResultSize(bitmapMaxWidth, bitmapMaxHeight);

        // Crop in place: source and destination are the same file
        UCrop.of(sourceUri, sourceUri)
                .withOptions(options)
                .start(ScanAndUploadCamera.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 2) {
            // ImageCropActivity returns the file path under the "path" extra, which is turned into
            // a file URI for UCrop.
            Uri sourceUri = Uri.fromFile(new File(String.valueOf(data.getExtras().get("path"))));
            cropImage(sourceUri);
        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            // Source and destination are the same file, so the output URI points back at the
            // cropped capture.
            UCrop.getOutput(data);
        } else if (resultCode == UCrop.RESULT_ERROR) {
             UCrop.getError(data);
        }
    }

    private int fileCount() {
        File f = new File(Environment.getExternalStorageDirectory() + "/Download/welnextImg");
        File[] files = f.listFiles();
        // listFiles returns null when the folder does not exist or cannot be read, and that counts
        // as zero.
        int num = (files != null) ? files.length : 0;
        return num;
    }


    public File getOutputMediaFile(int type) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/Download/welnextImg");
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        // Names are the second-resolution timestamp followed by "tempCustomCamera.jpg", so two
        // captures within one second share a name and the second overwrites the first.
        String timeStampImage = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        timeStampImage = timeStampImage + "tempCustomCamera.jpg";
        // Only type 1 yields a file; any other type returns null like unmounted storage.
        if (type == 1) {
            return new File(mediaStorageDir, timeStampImage);

        }
        return null;
    }

    /**
     * Hands the path back to the caller with result code 2 and closes the screen through the
     * default back handling.
     */
    private void setResultOk(Uri path) {
        Intent resultIntent = getIntent();
        resultIntent.putExtra("path", path);
        setResult(2, resultIntent);
        super.onBackPressed();
    }

}
