/*
 * Report upload screen for one appointment. The case id, appointment id, user type and status
 * arrive as intent extras. The image list is reread from the shared scan folder every time the
 * screen resumes. The upload button posts all those images, together with the extras, in a
 * hand-built multipart body through the app-wide Volley queue. A reply with status "200" deletes
 * the sent files and closes the screen; any other status or error only shows a toast.
 */
package go.welnext.welnnext.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import go.welnext.welnnext.Adapters.UploadDcReportAdapter;
import go.welnext.welnnext.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Shows the scanned report images of Download/welnextImg, lets the DC user scan more with
 * ScanAndUploadCamera, and uploads them all for one appointment to uploadDcReport.
 */
public class UploadDcReport extends AppCompatActivity {
    Toolbar toolbar;
    RecyclerView mRecyclerView;
    Button scanButton, uploadButton;
    String caseId, appId, userTypeId, appStatus;
    RequestQueue mRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_dc_report);
        toolbar = findViewById(R.id.upload_dc_report_toolbar);
        mRecyclerView = findViewById(R.id.upload_dc_report_recycler_view);
        scanButton = findViewById(R.id.scan_report_button);
        uploadButton = findViewById(R.id.upload_dc_report_button);
        caseId = getIntent().getStringExtra("case_id");
        appId = getIntent().getStringExtra("app_id");
        userTypeId = getIntent().getStringExtra("user_type_id");
        // Null when no status spinner of the list reported a selection.
        appStatus = getIntent().getStringExtra("app_status");
        // Replaced by an empty string so that the app_status part is sent as an empty value
        // instead of the text "null" that string concatenation would produce.
        if (appStatus == null) {
            appStatus = "";
        }
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        getSupportActionBar().setTitle("Upload Report");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started without waiting for a result; the images it saves appear because
                // onResume rebuilds the list.
                startActivity(new Intent(UploadDcReport.this, ScanAndUploadCamera.class));
            }
        });
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadReport();
            }
        });
    }

    /**
     * The list is rebuilt on every return, so images scanned meanwhile show up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        List<String> imageList = new ArrayList<>();
        for (File file : fileCount()) {
            imageList.add(file.getAbsolutePath());
        }
        // A new adapter is built each time, from absolute paths in the order fileCount returns
        // them.
        mRecyclerView.setAdapter(new UploadDcReportAdapter(this, imageList));
    }

    /**
     * The scanned images sorted by name; UploadDcReportAdapter deletes by these indexes. Empty
     * when the folder is missing.
     */
    public static File[] fileCount() {
        File f = new File(Environment.getExternalStorageDirectory() + "/Download/welnextImg");
        File[] files = f.listFiles();
        // listFiles returns null when the folder does not exist or cannot be read; callers get an
        // empty array instead and need no null check.
        if (files == null) {
            return new File[0];
        }
        // File ordering compares paths, so within one folder this sorts by file name.
        Arrays.sort(files);
        return files;
    }

    /**
     * Sends every image of the folder as one multipart/form-data POST. The body is built by hand:
     * four text parts, then one "report_image" part per image.
     */
    public void uploadReport() {
        mRequestQueue = MySingleton.getInstance(this).getRequestQueue();
        // The file list is read once and captured by both the body builder and the success
        // handler, so only the files that were actually sent get deleted, even if more are scanned
        // before the reply arrives.
        final File[] files = fileCount();
        // The timestamp makes it unlikely that the boundary appears inside the image bytes; the
        // same value must be used in the content type and in every part delimiter.
        final String boundary = "WelnextBoundary" + System.currentTimeMillis();
        String url = "https://portal.example/mobileapi/uploadDcReport?key=YOUR_API_KEY";
        StringRequest mUploadRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply must be JSON with message and status fields; a missing field or
                    // non-JSON text throws and is shown as a toast.
                    JSONObject jObject = new JSONObject(response);
                    String message = jObject.getString("message");
                    if (jObject.getString("status").equals("200")) {
                        // The folder serves every appointment, so the uploaded images go now.
                        for (File file : files) {
                            file.delete();
                        }
                        Toast.makeText(UploadDcReport.this, message, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(UploadDcReport.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(UploadDcReport.this, "" + e, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(UploadDcReport.this, "" + error, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public String getBodyContentType() {
                // The boundary declared here is what the server uses to split the body that
                // getBody builds.
                return "multipart/form-data; boundary=" + boundary;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Each part is "--boundary", its headers, a blank line, then the content and a
                // CRLF, and the body ends with "--boundary--". With two images, for example, the
                // body holds six parts: four text fields and two files.
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                try {
                    writeText(bos, boundary, "case_id", caseId);
                    writeText(bos, boundary, "app_id", appId);
                    writeText(bos, boundary, "user_type_id", userTypeId);
                    writeText(bos, boundary, "app_status", appStatus);
                    for (File file : files) {
                        bos.write(("--" + boundary + "\r\n"
                                + "Content-Disposition: form-data; name=\"report_image\"; filename=\"" + file.getName() + "\"\r\n"
                                + "Content-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                        // Image bytes are copied in 8 KB chunks straight into the in-memory body,
                        // so all the images are held in memory at once while the request is built.
                        FileInputStream fis = new FileInputStream(file);
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = fis.read(buffer)) != -1) {
                            bos.write(buffer, 0, read);
                        }
                        fis.close();
                        bos.write("\r\n".getBytes(StandardCharsets.UTF_8));
                    }
                    bos.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return bos.toByteArray();
            }
        };
        mRequestQueue.add(mUploadRequest);
    }

    /**
     * Writes one text field part; the value is written as UTF-8 with no escaping, so it must not
     * contain the boundary line.
     */
    private static void writeText(ByteArrayOutputStream bos, String boundary, String name, String value) throws IOException {
        bos.write(("--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
                + value + "\r\n").getBytes(StandardCharsets.UTF_8));
    }
}
