package go.welnext.welnnext.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Screenless step after a capture in ScanAndUploadCamera. It cuts the centre of the picture to the
 * asked aspect ratio, shrinks it to the asked maximum size, writes it back over the same JPEG file
 * and returns that file's path in the "path" extra.
 */
public class ImageCropActivity extends AppCompatActivity {
    public static final String TAG = "ImageCrop";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Uri is a plain file path without a scheme, so getPath() is the path itself.
        Uri uri = getIntent().getParcelableExtra("uri");
        File file = new File(uri.getPath());
        boolean lockAspectRatio = getIntent().getBooleanExtra("lock_aspect_ratio", false);
        boolean setBitmapMaxWidthHeight = getIntent().getBooleanExtra("set_bitmap_max_width_height", false);
        int aspectRatioX = getIntent().getIntExtra("aspect_ratio_x", 1);
        int aspectRatioY = getIntent().getIntExtra("aspect_ratio_Y", 1);
        int maxWidth = getIntent().getIntExtra("max_width", 1000);
        int maxHeight = getIntent().getIntExtra("max_height", 1000);

        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        // An unreadable capture is handed back as it is.
        if (bitmap != null) {
            if (lockAspectRatio) {
                bitmap = cropCenter(bitmap, aspectRatioX, aspectRatioY);
            }
            if (setBitmapMaxWidthHeight) {
                bitmap = scaleDown(bitmap, maxWidth, maxHeight);
            }
            try {
                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.close();
            } catch (IOException e) {
                Log.e(TAG, e.toString());
            }
        }

        Intent resultIntent = new Intent();
        resultIntent.putExtra("path", file.getAbsolutePath());
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Keeps the largest centred part of the bitmap that has the ratio x:y.
     */
    private Bitmap cropCenter(Bitmap bitmap, int x, int y) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        int cropHeight = width * y / x;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * x / y;
        }
        return Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
    }

    /**
     * Shrinks the bitmap, keeping its ratio, until it fits in maxWidth x maxHeight. A smaller
     * bitmap is left as it is.
     */
    private Bitmap scaleDown(Bitmap bitmap, int maxWidth, int maxHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= maxWidth && height <= maxHeight) {
            return bitmap;
        }
        float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
        return Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
    }
}
