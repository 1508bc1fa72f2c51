/*
 * Lets the user take several photos with the camera view and saves them together as one PDF. Each
 * capture goes to a background thread that writes the JPEG to the external storage root as
 * photoN.jpg, records its path and adds a thumbnail to the horizontal strip. The save button turns
 * the recorded paths, in capture order, into example.pdf at the same root and closes the screen on
 * success. Lifecycle callbacks and permission results are forwarded to CameraKitView so it can
 * open and release the camera.
 */
package go.welnext.welnnext.Activity;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.camerakit.CameraKitView;
import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfWriter;
import com.jpegkit.Jpeg;
import com.jpegkit.JpegImageView;

import go.welnext.welnnext.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UploadCamera extends AppCompatActivity {

    CameraKitView cameraKitView;
    RelativeLayout relativeLayout;
    HorizontalScrollView horizontalScrollView;
    LinearLayout linearLayout;
    JpegImageView imageView;
    TextView saveBtn, captureBtn;
    Jpeg jpeg;
    /**
     * Numbers the saved photos from 1; a new instance starts again at photo1.jpg and overwrites a
     * file of the same name.
     */
    int counter = 1;
    /**
     * Paths of the saved photos in capture order; this order becomes the image order in the PDF.
     */
    List<String> imgsPath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_camera);

        imgsPath = new ArrayList<>();
        cameraKitView = findViewById(R.id.camera);
        relativeLayout = findViewById(R.id.root_view);
        horizontalScrollView = findViewById(R.id.hor);
        linearLayout = findViewById(R.id.linear);
        saveBtn = findViewById(R.id.save);
        captureBtn =findViewById(R.id.capture);

        // Asks for the camera permissions; the answer arrives in onRequestPermissionsResult, which
        // passes it on to the view.
        cameraKitView.requestPermissions(this);

        captureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(UploadCamera.this, "clicked", Toast.LENGTH_SHORT).show();
                cameraKitView.captureImage(new CameraKitView.ImageCallback() {
                    @Override
                    public void onImage(CameraKitView cameraKitView, final byte[] bytes) {
                        // save and show the captured image off the UI thread
                        Thread thread = new Thread(() -> {
                            imageProcessing(imageView, bytes);
                        });
                        thread.start();

                    }
                });
            }
        });



        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!imgsPath.isEmpty()) {
                    // A true result closes the screen; on false the paths stay listed, so saving
                    // can be tried again.
                    if (imgToPdf(imgsPath)) {
                        Toast.makeText(UploadCamera.this, "Successfully saved", Toast.LENGTH_SHORT).show();
                        finish();
                    } else
                        Toast.makeText(UploadCamera.this, "Could not save, please try again.", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(UploadCamera.this, "Please click Pictures first, then try to save it.", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Synchronized so concurrent capture threads take distinct counter values and append to
     * imgsPath one at a time. It shares this lock with imgToPdf, so a save waits for a running
     * capture to finish.
     */
    private synchronized void imageProcessing(JpegImageView imageView, byte[] capturedImage) {

        File photo = new File(Environment.getExternalStorageDirectory(),  "photo" + (counter++) + ".jpg");

        imgsPath.add(photo.getAbsolutePath());

        try (FileOutputStream outputStream = new FileOutputStream(photo.getPath())) {
            outputStream.write(capturedImage);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("CKDemo", "Exception in photo callback");
        }




        JpegImageView thumbnailView = new JpegImageView(UploadCamera.this);
        thumbnailView.setImageDrawable(getDrawable(R.drawable.red_circle_drawable));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(15,10,15,10);
        thumbnailView.setLayoutParams(layoutParams);
        // The thumbnail is built on the worker thread but attached on the UI thread, because views
        // may only be added there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                linearLayout.addView(thumbnailView);
            }
        });


            Jpeg jpeg = new Jpeg(capturedImage);
            // Setting the JPEG is queued with post, so it runs on the UI thread after the view has
            // been attached.
            thumbnailView.post(() -> {
                thumbnailView.setJpeg(jpeg);
            });


    }

    /**
     * Writes each image, in list order, into example.pdf and returns false if any step throws, for
     * example on an unreadable image path.
     */
    private synchronized boolean imgToPdf(List<String> originals) {
        try {
            Document doc = new Document();

            String outpath = Environment.getExternalStorageDirectory().toString();

            PdfWriter.getInstance(doc, new FileOutputStream(outpath + "/example.pdf"));

            doc.open();


            for (String originalImagePath : originals) {
                com.itextpdf.text.Image image = com.itextpdf.text.Image.getInstance(originalImagePath);
                // scale each image to the printable page width
                float scaler = ((doc.getPageSize().getWidth() - doc.leftMargin() - doc.rightMargin() - 0) / image.getWidth()) * 100;
                // With iText's default A4 page (595 pt wide, 36 pt margins on each side) the
                // usable width is 523 pt, so a 1046 px wide photo is scaled to 523/1046*100 = 50
                // percent.
                image.scalePercent(scaler);
                image.setAlignment(com.itextpdf.text.Image.ALIGN_CENTER | com.itextpdf.text.Image.ALIGN_TOP);

                doc.add(image);

            }
            // The PDF is only finished by close; an exception before this point returns false
            // without closing the document.
            doc.close();
            return true;
        }

        catch (Exception e) {
            Log.d("imageException : ", "exception Occured ");
            return false;
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        cameraKitView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraKitView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraKitView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        cameraKitView.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        cameraKitView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
