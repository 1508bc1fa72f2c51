package go.welnext.welnnext;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Store;

import com.android.volley.RequestQueue;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PRStream;
import com.jpegkit.JpegImageView;

import go.welnext.welnnext.Activity.MainActivity;
import go.welnext.welnnext.Activity.MySingleton;
import go.welnext.welnnext.Activity.UploadCamera;
import go.welnext.welnnext.Other.SessionManager;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ReportUploadTest extends AppTest {

    /** MainActivity -> menu "upload report"; returns the list once the stand-in's rows are in. */
    private RecyclerView openUploadList(MainActivity main) {
        // The menu is clicked only after the session holds a company list;
        // leavingTheListBeforeItsRequestFails uses the same wait before it changes the server
        // address.
        waitFor(() -> new SessionManager(main).getCompanyList() != null);
        assertTrue(shadowOf(main).clickMenuItem(R.id.upload_report));
        waitFor(() -> {
            RecyclerView list = main.findViewById(R.id.upload_recycler_view);
            // Both counts must be positive: the adapter can hold rows before any are laid out, and
            // findViewHolderForAdapterPosition gives null for a row with no laid-out child.
            return list != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0;
        });
        return main.findViewById(R.id.upload_recycler_view);
    }

    @Test
    public void uploadListShowsTheUsersCases() {
        // ic_id is split on commas, so a user tied to several insurers counts the cases of each;
        // every appointment is matched through the ic_id of its case.
        List<String> insurers = Arrays.asList(signIn("ic.user@example.test").ic_id.split(","));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = openUploadList(main);
        // The first page of the open appointments of the user's insurers.
        long open = server.store.appointments.stream()
                .filter(a -> !Store.isClosed(a) && insurers.contains(server.store.caseById(a.c_id).ic_id)).count();
        // The list shows at most ten rows: with 14 open appointments the adapter holds 10, with 4
        // it holds 4.
        assertEquals(Math.min(open, 10), list.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("Rahul", ((TextView) first.itemView.findViewById(R.id.customer_name)).getText().toString());
        assertEquals("APP9001", ((TextView) first.itemView.findViewById(R.id.customer_app_number)).getText().toString());
        first.itemView.findViewById(R.id.upload_report_btn).performClick();
        // Read from the application's shadow, which records the activity the row's button started;
        // the call also removes that intent from the record.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UploadCamera.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void leavingTheListBeforeItsRequestFails() {
        signIn("ic.user@example.test");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> new SessionManager(main).getCompanyList() != null);
        AtomicBoolean failed = new AtomicBoolean();
        // REQUEST_FINISHED comes whether the request succeeded or failed, so the flag only marks
        // that the appointment list request is over.
        MySingleton.getInstance(main).getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && request.getUrl().contains("filterAppointmentList")) failed.set(true);
        });
        // The network fails (nothing listens on port 1); the user opens the list and goes to "check status" at once.
        System.setProperty("welnext.server", "http://127.0.0.1:1");
        assertTrue(shadowOf(main).clickMenuItem(R.id.upload_report));
        // Runs the fragment transaction at once, so the list is shown and its request sent before
        // the second menu item replaces it.
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shadowOf(main).clickMenuItem(R.id.check_status));
        main.getSupportFragmentManager().executePendingTransactions();
        waitFor(failed::get);
        // The failed reply arrives after the list was left, and the main activity must still be
        // open when it does.
        assertFalse(main.isFinishing());
    }

    private UploadCamera openCamera() {
        signIn("ic.user@example.test");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openUploadList(main).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.upload_report_btn).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UploadCamera camera = Robolectric.buildActivity(UploadCamera.class, next).setup().get();
        // The camera view asks for the camera; the user allows it.
        assertEquals(Manifest.permission.CAMERA, shadowOf(camera).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric only records the permission request, so the test grants the permission and
        // hands the result to the activity itself.
        shadowOf(camera.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        camera.onRequestPermissionsResult(shadowOf(camera).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        return camera;
    }

    @Test
    public void threePhotosSavedAsOnePdf() throws Exception {
        UploadCamera camera = openCamera();
        LinearLayout strip = camera.findViewById(R.id.linear);
        // Each click captures one frame; the loop waits until there are n thumbnails and the nth
        // is 640 px wide, the width of a captured frame.
        for (int n = 1; n <= 3; n++) {
            camera.findViewById(R.id.capture).performClick();
            // n changes in the loop, so the lambda reads this copy instead.
            int shown = n;
            // The thumbnail first shows the red circle placeholder, then the photo.
            waitFor(() -> strip.getChildCount() == shown
                    && ((BitmapDrawable) ((JpegImageView) strip.getChildAt(shown - 1)).getDrawable()).getBitmap().getWidth() == 640);
        }
        // The photos and the PDF are read from the external storage root under fixed names:
        // photo1.jpg to photo3.jpg and example.pdf.
        File dir = Environment.getExternalStorageDirectory();
        // Holds the last decoded photo, so each photo is compared only with its neighbour: 1 with
        // 2, then 2 with 3.
        Bitmap previous = null;
        for (int n = 1; n <= 3; n++) {
            byte[] jpeg = Files.readAllBytes(new File(dir, "photo" + n + ".jpg").toPath());
            Bitmap photo = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            assertEquals(640, photo.getWidth());
            // Each photo is its own picture, and its thumbnail shows it.
            assertFalse(previous != null && photo.sameAs(previous));
            previous = photo;
            Bitmap thumb = ((BitmapDrawable) ((JpegImageView) strip.getChildAt(n - 1)).getDrawable()).getBitmap();
            // sameAs compares size and every pixel, so the thumbnail must match the decoded file
            // exactly.
            assertTrue(photo.sameAs(thumb));
        }

        camera.findViewById(R.id.save).performClick();
        assertEquals("Successfully saved", ShadowToast.getTextOfLatestToast());
        assertTrue(camera.isFinishing());
        PdfReader pdf = new PdfReader(new File(dir, "example.pdf").getPath());
        assertEquals(3, pdf.getNumberOfPages());
        for (int page = 1; page <= 3; page++) {
            PdfDictionary images = pdf.getPageN(page).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
            // Takes the first XObject in the page's resources, so each page is expected to carry
            // its photo as that entry.
            PRStream image = (PRStream) images.getAsStream(images.getKeys().iterator().next());
            // The raw stream must equal the file byte for byte, so the JPEG is embedded as it is
            // and not decoded and compressed again.
            assertArrayEquals(Files.readAllBytes(new File(dir, "photo" + page + ".jpg").toPath()), PdfReader.getStreamBytesRaw(image));
            // Drawn across the A4 page between its 36 pt margins, at the photo's 4:3 ratio.
            assertTrue(new String(pdf.getPageContent(page), "ISO-8859-1").contains("523 0 0 392.25 36 "));
        }
    }

    @Test
    public void saveWithoutPhotoIsRefused() {
        UploadCamera camera = openCamera();
        // No capture has run yet, so the save is refused and no file is written.
        camera.findViewById(R.id.save).performClick();
        assertEquals("Please click Pictures first, then try to save it.", ShadowToast.getTextOfLatestToast());
        assertFalse(camera.isFinishing());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "example.pdf").exists());

        // A photo gone from storage before the save (another app removed it): no PDF, so no success.
        LinearLayout strip = camera.findViewById(R.id.linear);
        camera.findViewById(R.id.capture).performClick();
        // Only the thumbnail count is checked here; the delete below must still find photo1.jpg,
        // since its result is asserted.
        waitFor(() -> strip.getChildCount() == 1);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "photo1.jpg").delete());
        camera.findViewById(R.id.save).performClick();
        // With the file gone no PDF is written, and the camera screen stays open.
        assertEquals("Could not save, please try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(camera.isFinishing());
    }
}
