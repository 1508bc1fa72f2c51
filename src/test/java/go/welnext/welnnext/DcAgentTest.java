/*
 * Drives the DC agent's home screen and the KYC capture against the test server, with Camera,
 * MediaRecorder and Geocoder shadowed to give fixed outputs read from the seed directory. The list
 * tests sign in an agent, build DcAgentHome, force a layout so every row is bound, and click
 * through rows, tabs and pull-to-refresh. The KYC tests chain screens: each capture leaves the KYC
 * screen for CameraActivity, and a fresh KycActivity is built from the intent the camera starts. A
 * GPS fix is then simulated, and submit waits out the screen's 500 ms delay before the store is
 * checked for the new row and uploaded objects.
 */
package go.welnext.welnnext;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import backend.Store;

import com.google.android.material.tabs.TabLayout;

import go.welnext.welnnext.Activity.CameraActivity;
import go.welnext.welnnext.Activity.CameraPreview;
import go.welnext.welnnext.Activity.CustomerKycDetailActivity;
import go.welnext.welnnext.Activity.DcAgentHome;
import go.welnext.welnnext.Activity.KycActivity;
import go.welnext.welnnext.Fragment.OldAssignedCaseToAgent;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The DC agent's two tabs and the KYC capture, against the stand-in. */
@Config(shadows = {DcAgentTest.DeviceCamera.class, DcAgentTest.DeviceRecorder.class, DcAgentTest.DeviceGeocoder.class})
public class DcAgentTest extends AppTest {

    // Reads a whole seed file; the IOException is rethrown unchecked so the shadow methods, which
    // declare no checked exceptions, can call it.
    static byte[] media(String name) {
        try {
            return Files.readAllBytes(Paths.get(Store.SEED_DIR, name));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The camera hands back the stand-in's face photo as its JPEG. */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * Injected by Robolectric as the Camera this shadow belongs to, so the callback receives
         * the same instance a real camera would pass.
         */
        @RealObject Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Only the JPEG callback runs, synchronously inside takePicture; the shutter and raw
            // callbacks are never called.
            jpeg.onPictureTaken(media("kyc_source.jpg"), camera);
        }
    }

    /** The recorder writes the stand-in's video to its output file, showing the other face photo at 3 s. */
    @Implements(MediaRecorder.class)
    public static class DeviceRecorder extends ShadowMediaRecorder {
        @Implementation
        protected void stop() {
            // The parent's own handling of stop runs before the file is written.
            super.stop();
            try {
                // Written to the path the app gave the recorder, so the app finds a real file
                // there after stopping.
                Files.write(Paths.get(getOutputPath()), media("kyc_video.mp4"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            byte[] frame = media("kyc_target.jpg");
            // The frame is registered for this path at 3,000,000 microseconds, so a retriever
            // asking for the frame at 3 s gets this bitmap; a video file that never passed through
            // stop has no registered frame.
            ShadowMediaMetadataRetriever.addFrame(getOutputPath(), 3_000_000L, BitmapFactory.decodeByteArray(frame, 0, frame.length));
        }
    }

    /** The geocoder knows one place. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // Coordinates and max are ignored; every lookup gets this one address.
            Address a = new Address(Locale.getDefault());
            a.setAddressLine(0, "21 Link Road, Malad West, Mumbai");
            // A submission's area is built from these two parts: the number, two spaces, then the
            // locality.
            a.setSubThoroughfare("21");
            a.setLocality("Mumbai");
            return Collections.singletonList(a);
        }
    }

    @Before
    public void grant() {
        // Granted before each test so no screen stops to ask for a permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager location = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // The network provider is enabled so location requests made on it are accepted.
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    private DcAgentHome home(String email) {
        // The session is stored first, since the home screen reads it when created.
        signIn(email);
        return Robolectric.buildActivity(DcAgentHome.class).setup().get();
    }

    private static List<View> rows(RecyclerView list, int count) {
        // Waits for the reply to fill the adapter to exactly the expected count.
        waitFor(() -> list.getAdapter().getItemCount() == count);
        // A 20000-pixel-tall layout gives room for every row, so each position has a bound view
        // holder; without a layout findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < count; i++) out.add(list.findViewHolderForAdapterPosition(i).itemView);
        return out;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Fails here with a clear message rather than with a null pointer later.
        assertNotNull(i);
        return i;
    }

    /** What the pull-down gesture ends in: the layout's refresh listener. */
    private static void pull(SwipeRefreshLayout layout) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
    }

    /** Clicks "View test" and returns the popup's medical and scheduled tests. */
    private static String[] tests(View row) {
        // The previous dialog is remembered so the wait ends only on a newly opened one.
        Dialog before = ShadowDialog.getLatestDialog();
        row.findViewById(R.id.cust_medical_test_agent).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before);
        Dialog d = ShadowDialog.getLatestDialog();
        String[] out = {text(d.getWindow().getDecorView(), R.id.medical_text), text(d.getWindow().getDecorView(), R.id.schedule_text)};
        // Dismissed so the dialog does not stay open over later clicks.
        d.dismiss();
        return out;
    }

    @Test
    public void scheduledAppointments() {
        DcAgentHome home = home("agent.one@example.test");
        RecyclerView list = home.findViewById(R.id.dc_agent_recycler_view);
        View row = rows(list, 1).get(0);
        assertEquals("APP9001", text(row, R.id.customer_application_number));
        assertEquals("Rahul Verma", text(row, R.id.cust_name_agent));
        // The visit time shows as day-month-year, six spaces, then hours and minutes, without
        // seconds.
        assertEquals("10-01-2024      10:30", text(row, R.id.customer_visit_date_and_time));

        row.findViewById(R.id.agent_mobile_agent).performClick();
        Intent dial = next(home);
        // A dial intent, which opens the dialer without placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+919820012345", dial.getDataString());

        String[] t = tests(row);
        // The popup lists the medical tests and the scheduled tests separately.
        assertEquals("CBC, ECG, TMT", t[0]);
        assertEquals("ECG, TMT", t[1]);

        row.findViewById(R.id.upload_kyc_agent).performClick();
        Intent kyc = next(home);
        assertEquals(KycActivity.class.getName(), kyc.getComponent().getClassName());
        // The KYC screen receives both the case id and the appointment id as extras.
        assertEquals("9001", kyc.getStringExtra("case_id"));
        assertEquals("8001", kyc.getStringExtra("app_id"));

        // Pull to refresh shows an appointment assigned meanwhile, without repeating the first.
        synchronized (server.store) {
            // Assigns appointment 8002 to agent 301, this signed-in agent's id, as the dcAgentId
            // check in the KYC test also shows.
            server.store.appointment("8002").agent_id = "301";
        }
        pull(home.findViewById(R.id.refresh));
        // Exactly two rows, so refreshing replaced the list rather than appending to it.
        List<View> two = rows(list, 2);
        assertEquals("APP9002", text(two.get(1), R.id.customer_application_number));
    }

    @Test
    public void completedAppointments() {
        DcAgentHome home = home("agent.one@example.test");
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        assertEquals("Completed Appointments", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        // Idled so the selected tab's fragment and its list exist before rows looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        List<View> rows = rows(home.findViewById(R.id.dc_agent_old_recycler_view), 5);
        String[] apps = {"APP9003", "APP9006", "APP9007", "APP9008", "APP9009"};
        for (int i = 0; i < apps.length; i++) {
            assertEquals(apps[i], text(rows.get(i), R.id.customer_application_number));
            // Completed rows hide the KYC upload button entirely.
            assertEquals(View.GONE, rows.get(i).findViewById(R.id.upload_kyc_agent).getVisibility());
        }
        String[] t = tests(rows.get(0));
        // The two lists can hold the same tests in different orders.
        assertEquals("ECG, CBC, Lipid Profile", t[0]);
        assertEquals("CBC, ECG, Lipid Profile", t[1]);
    }

    /** Pulled while the network fails: the spinner stops and the error shows. */
    private static void pullOffline(SwipeRefreshLayout layout) {
        // Nothing listens on port 1.
        System.setProperty("welnext.server", "http://127.0.0.1:1");
        pull(layout);
        waitFor(() -> !layout.isRefreshing());
        // String.valueOf turns a missing toast into the text null, so the assertion fails instead
        // of throwing.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("NoConnectionError"));
    }

    @Test
    public void scheduledPullEmptiesTheRowsUntilTheReply() {
        DcAgentHome home = home("agent.one@example.test");
        RecyclerView list = home.findViewById(R.id.dc_agent_recycler_view);
        rows(list, 1);
        pull(home.findViewById(R.id.refresh));
        // The next frame, before the reply: no row is left whose buttons would read the emptied list.
        rows(list, 0);
        // No item view remains attached either, not just an empty adapter.
        assertEquals(0, list.getChildCount());
        // The reply then brings back the one row.
        rows(list, 1);
        pullOffline(home.findViewById(R.id.refresh));
    }

    @Test
    public void completedTabBuiltAgainShowsEachCaseOnce() {
        DcAgentHome home = home("agent.one@example.test");
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        rows(home.findViewById(R.id.dc_agent_old_recycler_view), 5);
        synchronized (server.store) {
            // Completing 8001 moves it to this tab, so the rebuilt list should have six rows.
            server.store.appointment("8001").app_status = "Completed";
        }
        // The tab's view is built again on the same fragment, as a pager does for a page it let go.
        Fragment tab = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof OldAssignedCaseToAgent).findFirst().get();
        // commitNow runs each transaction at once, so the view is torn down and built again before
        // rows looks it up.
        home.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        // Six, not eleven: the rebuilt view does not add the fetched cases to the rows the
        // fragment already held.
        rows(home.findViewById(R.id.dc_agent_old_recycler_view), 6);
        // The completed tab has its own refresh layout, pulled offline here.
        pullOffline(home.findViewById(R.id.refresh_oldCase));
    }

    // ---- KYC capture: each screen is built from the intent the one before started.

    private static KycActivity kyc(Intent intent) {
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(KycActivity.class, intent).setup().get();
    }

    /** A GPS fix at the given place; waits until the screen shows it. */
    private static void locate(KycActivity kyc, double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // Stamped with the current time, as a fix from a real provider would be.
        fix.setTime(System.currentTimeMillis());
        // Delivered to whatever listeners the screen registered with the location manager.
        shadowOf(kyc.getSystemService(LocationManager.class)).simulateLocation(fix);
        waitFor(() -> kyc.findViewById(R.id.view_location).getVisibility() == View.VISIBLE);
    }

    /** "Take photo" or "Record video", then the camera screen's button; returns the KYC screen it starts. */
    private static KycActivity capture(KycActivity kyc, int button) {
        kyc.findViewById(button).performClick();
        // The KYC screen finishes itself when it opens the camera, so the caller must continue
        // with the screen this returns.
        assertTrue(kyc.isFinishing());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, next(kyc)).setup().get();
        // The camera screen must have put its preview into the preview container.
        assertTrue(((ViewGroup) camera.findViewById(R.id.camera_preview)).getChildAt(0) instanceof CameraPreview);
        camera.findViewById(R.id.capture_button).performClick();
        // Five seconds of main-looper time pass, so delayed steps of the capture run before the
        // camera's next intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return kyc(next(camera));
    }

    /** Submit; the screen waits 500 ms for the credential before it uploads. */
    private static void submit(KycActivity kyc) {
        kyc.findViewById(R.id.submit_kyc_button).performClick();
        // SECRET_KEY is filled when the credential reply arrives; only then are the 500 ms idled
        // so the delayed upload runs.
        waitFor(() -> ReflectionHelpers.getField(kyc, "SECRET_KEY") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private Store.Kyc submitted(KycActivity kyc, String appId) {
        // Counting first lets the check require exactly one new row per submit, whatever rows
        // already exist for the appointment.
        int before = kycRows(appId).size();
        submit(kyc);
        waitFor(kyc::isFinishing);
        assertEquals("your Kyc has been successfully submitted", ShadowToast.getTextOfLatestToast());
        List<Store.Kyc> rows = kycRows(appId);
        assertEquals(before + 1, rows.size());
        // The new row is taken to be the last one in the store's order.
        return rows.get(rows.size() - 1);
    }

    private List<Store.Kyc> kycRows(String appId) {
        List<Store.Kyc> out = new ArrayList<>();
        synchronized (server.store) {
            for (Store.Kyc k : server.store.kyc) if (k.app_id.equals(appId)) out.add(k);
        }
        return out;
    }

    private byte[] object(String key) {
        synchronized (server.store) {
            Store.S3Object o = server.store.s3.get(key);
            // The key is the assertion message, so a failure names the missing object.
            assertNotNull(key, o);
            return o.data;
        }
    }

    @Test
    public void kycWithPhotoAndVideo() {
        DcAgentHome home = home("agent.one@example.test");
        rows(home.findViewById(R.id.dc_agent_recycler_view), 1).get(0).findViewById(R.id.upload_kyc_agent).performClick();
        KycActivity kyc = kyc(next(home));
        // No alert dialog has appeared on opening, with every permission already granted.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        kyc = capture(kyc, R.id.take_photo_button);
        assertNotNull(((ImageView) kyc.findViewById(R.id.photo_view)).getDrawable());
        kyc = capture(kyc, R.id.record_video_button);
        // The photo still shows on the screen built after the video capture.
        assertNotNull(((ImageView) kyc.findViewById(R.id.photo_view)).getDrawable());
        String video = shadowOf((VideoView) kyc.findViewById(R.id.vedio_veiw)).getVideoPath();
        // Recordings are written under the Download folder's customCameraPath with a VID_ prefix.
        assertTrue(video, video.contains("/Download/customCameraPath/VID_"));

        locate(kyc, 19.1197, 72.8468);
        assertEquals("19.1197", text(kyc.findViewById(R.id.view_location), R.id.lat_kyc));
        // The address line comes from the geocoder shadow, the latitude from the simulated fix.
        assertEquals("21 Link Road, Malad West, Mumbai", text(kyc.findViewById(R.id.view_location), R.id.addr_kyc));

        Store.Kyc row = submitted(kyc, "8001");
        assertEquals("9001", row.c_id);
        assertEquals("301", row.dcAgentId);
        assertEquals("19.1197", row.lat);
        assertEquals("72.8468", row.lng);
        assertEquals("21  Mumbai", row.area);
        // Each object key starts with the appointment id, then the kind of upload.
        assertTrue(row.sourcePicPath, row.sourcePicPath.startsWith("8001/sourceImage"));
        assertTrue(row.targetPicPath, row.targetPicPath.startsWith("8001/targetImage"));
        assertTrue(row.videoPath, row.videoPath.startsWith("8001/video_kyc"));
        // The video is uploaded byte for byte as recorded.
        assertArrayEquals(media("kyc_video.mp4"), object(row.videoPath));
        assertNotNull(BitmapFactory.decodeByteArray(object(row.sourcePicPath), 0, object(row.sourcePicPath).length));
        assertNotNull(BitmapFactory.decodeByteArray(object(row.targetPicPath), 0, object(row.targetPicPath).length));
        // The stand-in's similarity of the two uploaded images, above the app's threshold of 20.
        double score = Double.parseDouble(row.picMatchScore);
        assertTrue(row.picMatchScore, score >= 20 && score <= 100);
        // A submission with both images gets Face Matched, while the photo-only and video-only
        // ones below get Submitted.
        assertEquals("Face Matched", row.custKYCStatus);

        Intent show = new Intent(RuntimeEnvironment.getApplication(), CustomerKycDetailActivity.class)
                .putExtra("case_id", "9001").putExtra("app_id", "8001");
        CustomerKycDetailActivity detail = Robolectric.buildActivity(CustomerKycDetailActivity.class, show).setup().get();
        View card = rows(detail.findViewById(R.id.kyc_detail_recycler_view), 1).get(0);
        assertEquals(row.picMatchScore, text(card, R.id.kyc_face_similarity_score));
        // First and last name are joined without a space.
        assertEquals("RahulVerma", text(card, R.id.kyc_customer_name));
        assertEquals("21 Link Road, Malad West, Mumbai", text(card, R.id.kyc_location));
        // The detail plays the video from the server's URL followed by the object key.
        assertEquals(server.url() + "/" + row.videoPath, shadowOf((VideoView) card.findViewById(R.id.video_view)).getVideoPath());
    }

    @Test
    public void kycSubmitBranches() {
        DcAgentHome home = home("agent.two@example.test");
        View row = rows(home.findViewById(R.id.dc_agent_recycler_view), 1).get(0);
        // Agent two's one scheduled appointment is 8004.
        assertEquals("APP9004", text(row, R.id.customer_application_number));

        row.findViewById(R.id.upload_kyc_agent).performClick();
        KycActivity empty = kyc(next(home));
        submit(empty);
        // The screen stays open after this refusal, so the test waits on the toast instead of on
        // finishing.
        waitFor(() -> "please first capture the image and video then submit".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, kycRows("8004").size());

        row.findViewById(R.id.upload_kyc_agent).performClick();
        Store.Kyc photo = submitted(capture(kyc(next(home)), R.id.take_photo_button), "8004");
        assertTrue(photo.sourcePicPath, photo.sourcePicPath.startsWith("8004/sourceImage"));
        assertNotNull(object(photo.sourcePicPath));
        // Concatenating to the empty string proves all three are empty strings; a null would add
        // the text null.
        assertEquals("", photo.targetPicPath + photo.videoPath + photo.picMatchScore);
        assertEquals("Submitted", photo.custKYCStatus);
        // 302 is agent two's id.
        assertEquals("302", photo.dcAgentId);

        row.findViewById(R.id.upload_kyc_agent).performClick();
        Store.Kyc video = submitted(capture(kyc(next(home)), R.id.record_video_button), "8004");
        assertTrue(video.targetPicPath, video.targetPicPath.startsWith("8004/targetImage"));
        assertTrue(video.videoPath, video.videoPath.startsWith("8004/video_kyc"));
        assertNotNull(object(video.targetPicPath));
        assertArrayEquals(media("kyc_video.mp4"), object(video.videoPath));
        // Here only the source picture and the score are empty.
        assertEquals("", video.sourcePicPath + video.picMatchScore);
        assertEquals("Submitted", video.custKYCStatus);
    }

    @Test
    public void kycSubmitFailuresLeaveTheScreenUsable() throws IOException {
        DcAgentHome home = home("agent.two@example.test");
        View row = rows(home.findViewById(R.id.dc_agent_recycler_view), 1).get(0);
        String failed = "something went wrong please try again or contact to acme solution";

        // The credential answers after the screen's half-second wait; a second submit goes through.
        row.findViewById(R.id.upload_kyc_agent).performClick();
        KycActivity photo = capture(kyc(next(home)), R.id.take_photo_button);
        // Holding the store's lock across the click and the 500 ms is how this test makes the
        // credential answer after the wait.
        synchronized (server.store) {
            photo.findViewById(R.id.submit_kyc_button).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // After the failure the progress dialog is closed, so the screen can be used again.
        assertFalse(((Dialog) ReflectionHelpers.getField(photo, "mProgressDialog")).isShowing());
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        // The same screen then submits successfully.
        submitted(photo, "8004");

        // A video-only submit the server refuses, then the retry.
        row.findViewById(R.id.upload_kyc_agent).performClick();
        KycActivity video = capture(kyc(next(home)), R.id.record_video_button);
        String caseId;
        synchronized (server.store) {
            caseId = server.store.appointment("8004").c_id;
            // Case id 0 makes the server refuse the submission; the real id is saved to restore it
            // afterwards.
            server.store.appointment("8004").c_id = "0";
        }
        // The count is taken first because the failure text may already be the latest toast from
        // the previous step.
        int toasts = ShadowToast.shownToastCount();
        submit(video);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        synchronized (server.store) {
            server.store.appointment("8004").c_id = caseId;
        }
        submitted(video, "8004");

        // A video with no frame at 3 s gives no snapshot to upload.
        Files.write(Paths.get(Environment.getExternalStorageDirectory() + "/Download/customCameraPath/VID_short.mp4"), media("kyc_video.mp4"));
        row.findViewById(R.id.upload_kyc_agent).performClick();
        // The videoFile extra points the screen at that file instead of a fresh recording.
        KycActivity shortVideo = kyc(next(home).putExtra("videoFile", "VID_short.mp4"));
        submit(shortVideo);
        waitFor(() -> !((Dialog) ReflectionHelpers.getField(shortVideo, "mProgressDialog")).isShowing());
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        // Still the two earlier rows: the failed submit stored nothing.
        assertEquals(2, kycRows("8004").size());
    }

    @Test
    public void kycDetailWithoutCoordinates() {
        // The server's null for a coordinate reads as the text "null".
        synchronized (server.store) {
            // Only the latitude is nulled, yet the location cell still comes out empty.
            for (Store.Kyc k : server.store.kyc) if (k.app_id.equals("8003")) k.lat = "null";
        }
        Intent show = new Intent(RuntimeEnvironment.getApplication(), CustomerKycDetailActivity.class)
                .putExtra("case_id", "9003").putExtra("app_id", "8003");
        CustomerKycDetailActivity detail = Robolectric.buildActivity(CustomerKycDetailActivity.class, show).setup().get();
        View card = rows(detail.findViewById(R.id.kyc_detail_recycler_view), 1).get(0);
        // The stored score is shown as it is.
        assertEquals("91.25", text(card, R.id.kyc_face_similarity_score));
        assertEquals("", text(card, R.id.kyc_location));
    }
}
