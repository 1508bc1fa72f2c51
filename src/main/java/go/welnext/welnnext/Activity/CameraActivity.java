package go.welnext.welnnext.Activity;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import go.welnext.welnnext.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Camera screen of the KYC flow. KycActivity finishes itself when it starts this screen, so the
 * result goes back by starting KycActivity again. Extra "true" is "true" for a video and "" for a
 * photo. The file of the other kind ("videoPath" or "imagePath") is passed through unchanged.
 */
public class CameraActivity extends AppCompatActivity {
    public static final String TAG = "CameraActivity";
    /** Long enough for KycActivity, which takes its snapshot at 3 s into the video. */
    private static final int RECORDING_TIME = 5000;

    Camera mCamera;
    CameraPreview mPreview;
    MediaRecorder mMediaRecorder;
    FrameLayout previewLayout;
    Button captureButton;
    Handler handler;
    String caseId, appId, videoPath, imagePath, videoFileName;
    boolean isVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        previewLayout = findViewById(R.id.camera_preview);
        captureButton = findViewById(R.id.capture_button);
        handler = new Handler(Looper.getMainLooper());
        caseId = getIntent().getStringExtra("case_id");
        appId = getIntent().getStringExtra("app_id");
        isVideo = "true".equals(getIntent().getStringExtra("true"));
        videoPath = getIntent().getStringExtra("videoPath");
        imagePath = getIntent().getStringExtra("imagePath");
        // The camera itself is opened in onResume and handed to the preview there.
        mPreview = new CameraPreview(this, null);
        previewLayout.addView(mPreview);
        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isVideo) {
                    startRecording();
                } else {
                    mCamera.takePicture(null, null, getPictureCallback());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCamera == null) {
            mCamera = getCameraInstance();
            mCamera.setDisplayOrientation(90);
            mPreview.refreshCamera(mCamera);
        }
        captureButton.setEnabled(true);
        if (isVideo) {
            captureButton.setText("Record");
        } else {
            captureButton.setText("Capture");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A recording cut short by leaving the screen is dropped; the user records again on return.
        handler.removeCallbacksAndMessages(null);
        releaseMediaRecorder();
        releaseCamera();
    }

    private Camera getCameraInstance() {
        Camera c = null;
        try {
            c = Camera.open();
        } catch (Exception e) {
            Toast.makeText(this, "Camera is not open error " + e, Toast.LENGTH_SHORT).show();
        }
        return c;
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void releaseMediaRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
            // MediaRecorder had the camera unlocked; take it back before it is released.
            mCamera.lock();
        }
    }

    /**
     * Photos and videos both go in Download/customCameraPath, where KycActivity looks for the
     * video by its bare name.
     */
    private File getMediaDir() {
        File mediaDir = new File(Environment.getExternalStorageDirectory() + "/Download/customCameraPath");
        if (!mediaDir.exists()) {
            mediaDir.mkdirs();
        }
        return mediaDir;
    }

    public String uniqueNumber() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
    }

    private Camera.PictureCallback getPictureCallback() {
        return new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // data is the JPEG as captured; it is written unchanged.
                File pictureFile = new File(getMediaDir(), "IMG_" + uniqueNumber() + ".jpg");
                try {
                    FileOutputStream fos = new FileOutputStream(pictureFile);
                    fos.write(data);
                    fos.close();
                } catch (IOException e) {
                    Log.e(TAG, e.toString());
                }
                Intent intent = new Intent(CameraActivity.this, KycActivity.class);
                intent.putExtra("pictureFile", pictureFile.getAbsolutePath());
                if (videoPath != null) {
                    intent.putExtra("videoPath", videoPath);
                }
                intent.putExtra("case_id", caseId);
                intent.putExtra("app_id", appId);
                startActivity(intent);
                finish();
            }
        };
    }

    /**
     * Records camera and microphone for RECORDING_TIME, then stops by itself.
     */
    private void startRecording() {
        videoFileName = "VID_" + uniqueNumber() + ".mp4";
        mMediaRecorder = new MediaRecorder();
        // The camera must be unlocked before MediaRecorder can use it.
        mCamera.unlock();
        mMediaRecorder.setCamera(mCamera);
        // Order matters: sources, then format, then file and encoders.
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mMediaRecorder.setOutputFile(new File(getMediaDir(), videoFileName).getAbsolutePath());
        mMediaRecorder.setVideoSize(640, 480);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        // Portrait, like the preview.
        mMediaRecorder.setOrientationHint(90);
        mMediaRecorder.setPreviewDisplay(mPreview.getHolder().getSurface());
        try {
            mMediaRecorder.prepare();
        } catch (IOException e) {
            Log.e(TAG, e.toString());
            releaseMediaRecorder();
            return;
        }
        mMediaRecorder.start();
        captureButton.setEnabled(false);
        captureButton.setText("Recording...");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopRecording();
            }
        }, RECORDING_TIME);
    }

    private void stopRecording() {
        mMediaRecorder.stop();
        releaseMediaRecorder();
        // KycActivity adds the Download/customCameraPath folder to the bare name.
        Intent intent = new Intent(CameraActivity.this, KycActivity.class);
        intent.putExtra("videoFile", videoFileName);
        if (imagePath != null) {
            intent.putExtra("imagePath", imagePath);
        }
        intent.putExtra("case_id", caseId);
        intent.putExtra("app_id", appId);
        startActivity(intent);
        finish();
    }
}
