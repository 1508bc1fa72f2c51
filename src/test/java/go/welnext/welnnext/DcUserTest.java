/*
 * Robolectric tests that drive the DC user's screens end to end: listing and adding executives,
 * assigning appointments to them, opening KYC details, and scanning then uploading report pages.
 * Each test signs in, builds MainActivity through home(), and navigates with menu clicks and view
 * clicks, advancing the main looper with idle() after each step so handlers and posted work run.
 * Results are checked both on screen (texts, toasts, field errors and hints) and in server.store,
 * which holds what the app actually sent; signIn, waitFor and server are inherited from AppTest.
 * Two class-level shadows replace the camera and the reverse geocoder so captures and addresses
 * produce data; one test swaps in a camera that cannot be opened.
 */
package go.welnext.welnnext;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import backend.Store;

import com.android.volley.RequestQueue;

import go.welnext.welnnext.Activity.CustomerKycDetailActivity;
import go.welnext.welnnext.Activity.ImageCropActivity;
import go.welnext.welnnext.Activity.MainActivity;
import go.welnext.welnnext.Activity.MySingleton;
import go.welnext.welnnext.Activity.ScanAndUploadCamera;
import go.welnext.welnnext.Activity.UploadDcReport;
import go.welnext.welnnext.Other.SessionManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** Issue 6, the DC user: executives, assigning them, KYC detail, DC report upload. */
@Config(shadows = {DcUserTest.PageCamera.class, DcUserTest.PointGeocoder.class})
public class DcUserTest extends AppTest {

    /** The device's camera, whose capture is the JPEG of a 1600x1200 page (Robolectric's hands back no bytes). */
    @Implements(Camera.class)
    public static class PageCamera extends ShadowCamera {
        /**
         * The Camera this shadow is bound to, handed back to the JPEG callback as the device
         * passes its own camera.
         */
        @RealObject Camera real;

        @Implementation
        protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Only the JPEG callback fires, synchronously inside takePicture, so the page bytes
            // reach the app before the capture click returns; the shutter and raw callbacks are
            // never called.
            jpeg.onPictureTaken(jpeg(1600, 1200), real);
        }
    }

    /** The camera while another app holds it: opening it fails, as the device's does. */
    @Implements(Camera.class)
    public static class BusyCamera extends PageCamera {
        /**
         * Extends PageCamera, so takePicture keeps its page behaviour; only open differs, and the
         * app sees the exception a held camera raises.
         */
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    /** The device's reverse geocoder (Robolectric's finds nothing): a point's address names the point. */
    @Implements(Geocoder.class)
    public static class PointGeocoder {
        /**
         * Ignores max and always returns exactly one address whose first line is built from the
         * coordinates' default double formatting, e.g. 19.1197 and 72.8468 give "Near 19.1197,
         * 72.8468", which the KYC card test reads back.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.US);
            a.setAddressLine(0, "Near " + lat + ", " + lng);
            return Collections.singletonList(a);
        }
    }

    // Encodes a w by h all-black RGB image as JPEG bytes; used both for camera captures and for
    // page files written straight to storage.
    static byte[] jpeg(int w, int h) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", out);
        } catch (java.io.IOException e) {
            // An encoding failure is turned into an AssertionError so it fails the calling test
            // instead of being a checked exception.
            throw new AssertionError(e);
        }
        return out.toByteArray();
    }

    private static void idle() {
        // Moves the paused main looper's clock forward 100 ms, running every task due in that
        // window, including short delayed posts that a plain idle would leave waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String text(View root, int id) {
        // String.valueOf makes the shown CharSequence a String for equals checks; a missing view
        // or one that is not a TextView throws instead.
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    private static TextInputLayout field(MainActivity main, int layout) {
        return main.findViewById(layout);
    }

    // Fills the add-executive form in a fixed order: name, mobile, email, address.
    private static void type(MainActivity main, String name, String mobile, String email, String address) {
        int[] ids = {R.id.dc_agent_user_name, R.id.dc_agent_mobile_number, R.id.dc_agent_user_email, R.id.dc_agent_user_address};
        String[] values = {name, mobile, email, address};
        for (int i = 0; i < ids.length; i++) {
            // A null value leaves that field untouched, keeping whatever was typed before; an
            // empty string does set the field, clearing it.
            if (values[i] != null) ((EditText) main.findViewById(ids[i])).setText(values[i]);
            // Idles after every field, even a skipped one, so each field's text watcher and any
            // check it starts run before the next field changes.
            idle();
        }
    }

    /** The DC user's home, once its first screen has stored the session's company list. */
    private MainActivity home() {
        signIn("dc.user@example.test");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The company list is stored by the first screen only after its request returns, so tests
        // start from a settled home screen.
        waitFor(() -> new SessionManager(main).getCompanyList() != null);
        return main;
    }

    private static RecyclerView open(MainActivity main, int item, int list, int rows) {
        // clickMenuItem returns false when no item with that id handles the click, so a missing
        // menu entry fails here instead of at the later lookup.
        assertTrue(shadowOf(main).clickMenuItem(item));
        idle();
        RecyclerView view = main.findViewById(list);
        // Waits for exactly rows items, the count the server's seed data gives for that list.
        waitFor(() -> view.getAdapter().getItemCount() == rows);
        return view;
    }

    private static View row(RecyclerView list, int position) {
        // A position off screen has no view holder until scrolled to and laid out, which the idle
        // allows; without it the lookup below returns null.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The appointment list's column of a case. */
    private static View column(RecyclerView list, String caseId) {
        // Scans rows in adapter order, scrolling to each, and returns the first whose case id text
        // matches; the match is fetched again through row so it is laid out.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            if (text(row(list, i), R.id.case_id).equals(caseId)) return row(list, i);
        throw new AssertionError("no column for case " + caseId);
    }

    // Adds one executive through the form and returns the list shown afterwards, which must then
    // hold rowsAfter rows.
    private static RecyclerView addExecutive(MainActivity main, String name, String mobile, String email, int rowsAfter) {
        main.findViewById(R.id.fab).performClick();
        idle();
        type(main, name, mobile, email, "7 Link Road");
        // "Email " with its trailing space is the hint shown once the email check finds the
        // address free; clicking earlier could act before that check has answered.
        waitFor(() -> "Email ".equals(String.valueOf(field(main, R.id.email_layout).getHint())));
        main.findViewById(R.id.add_agent_Button).performClick();
        // The list view is looked up again each time and checked for null, since after the add the
        // screen showing it is replaced and the old reference may no longer be attached.
        waitFor(() -> main.findViewById(R.id.dc_user_recycler_view) != null
                && ((RecyclerView) main.findViewById(R.id.dc_user_recycler_view)).getAdapter().getItemCount() == rowsAfter);
        assertEquals("User is successfully added to your Dc", ShadowToast.getTextOfLatestToast());
        return main.findViewById(R.id.dc_user_recycler_view);
    }

    @Test
    public void executivesAreListedAddedAndTheirMenuAnswers() {
        MainActivity main = home();
        // The seed data gives this DC two executives, so the list opens with two rows.
        RecyclerView list = open(main, R.id.dc_user_list, R.id.dc_user_recycler_view, 2);
        assertEquals("Ravi Kumar", text(row(list, 0), R.id.agent_name_list));
        assertEquals("agent.two@example.test", text(row(list, 1), R.id.agent_email_list));
        row(list, 1).findViewById(R.id.dc_list_menu_imgBtn).performClick();
        idle();
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The row's popup menu holds three entries; the third, at position 2, answers with the
        // "Inactive agent" toast.
        assertEquals(3, items.getCount());
        items.performItemClick(null, 2, 2);
        assertEquals("Inactive agent", ShadowToast.getTextOfLatestToast());

        addExecutive(main, "Kiran Patil", "9800000311", "kiran.patil@example.test", 3);
        // With Kiran at row 2, Lata lands at row 3, so new executives are appended in the order
        // added.
        list = addExecutive(main, "Lata Menon", "9800000312", "lata.menon@example.test", 4);
        assertEquals("Lata Menon", text(row(list, 3), R.id.agent_name_list));
        assertEquals("9800000311", text(row(list, 2), R.id.agent_mobile_list));
        // Lata was added last, so the second-to-last stored user is Kiran.
        Store.User kiran = server.store.users.get(server.store.users.size() - 2);
        // The stored user carries this DC's 501 as both its user type id and parent id, the
        // DCAGENT type, the typed address, and its mobile number as the password.
        assertEquals("kiran.patil@example.test 501 501 DCAGENT 7 Link Road 9800000311", kiran.email + " " + kiran.user_type_id
                + " " + kiran.dc_parent_id + " " + kiran.user_type + " " + kiran.address + " " + kiran.password);
    }

    @Test
    public void addDcUserChecksEachFieldAndRefusesRegisteredMobileOrEmail() {
        MainActivity main = home();
        open(main, R.id.dc_user_list, R.id.dc_user_recycler_view, 2);
        main.findViewById(R.id.fab).performClick();
        idle();
        // Remembered so the end of the test can show that neither refused submission stored a
        // user.
        int users = server.store.users.size();

        main.findViewById(R.id.add_agent_Button).performClick();
        // On an empty form only the name is flagged on this click; the mobile field has no error
        // yet.
        assertEquals("can not be empty", String.valueOf(field(main, R.id.name_layout).getError()));
        assertNull(field(main, R.id.mobile_no_layout).getError());
        // The name is 26 characters and draws the length error; "98000" has five digits,
        // "kiran@example" lacks a dotted domain, and the empty address counts as empty.
        type(main, "A name of twenty-six chars", "98000", "kiran@example", "");
        assertEquals("name must be less than 30 character", String.valueOf(field(main, R.id.name_layout).getError()));
        assertEquals("Please enter valid 10 digit phone number", String.valueOf(field(main, R.id.mobile_no_layout).getError()));
        assertEquals("enter valid email", String.valueOf(field(main, R.id.email_layout).getError()));
        assertEquals("can not be empty", String.valueOf(field(main, R.id.address_layout).getError()));

        type(main, "Kiran Patil", "9800000301", "kiran.patil@example.test", "7 Link Road");
        assertNull(field(main, R.id.name_layout).getError());
        // The mobile 9800000301 belongs to a registered user, so its hint changes while the email
        // hint still shows the free state.
        waitFor(() -> "user is already registered ".equals(String.valueOf(field(main, R.id.mobile_no_layout).getHint()))
                && "Email ".equals(String.valueOf(field(main, R.id.email_layout).getHint())));
        main.findViewById(R.id.add_agent_Button).performClick();
        assertEquals("this Mobile Number is already registered", ShadowToast.getTextOfLatestToast());

        // Name and address stay as typed; the mobile is now free but the email is agent.two's in
        // capitals, so the email check matches addresses regardless of case.
        type(main, null, "9800000311", "AGENT.TWO@example.test", null);
        waitFor(() -> "Mobile Number".equals(String.valueOf(field(main, R.id.mobile_no_layout).getHint()))
                && "user is already registered ".equals(String.valueOf(field(main, R.id.email_layout).getHint())));
        main.findViewById(R.id.add_agent_Button).performClick();
        assertEquals("this Email is already registered", ShadowToast.getTextOfLatestToast());
        idle();
        // Both refused submissions left the server's user count unchanged.
        assertEquals(users, server.store.users.size());
    }

    /** Records each request the app queues or finishes by its path, e.g. "queued dcUserAdd". */
    private static List<String> requests() {
        // A copy-on-write list because the queue may report events off the test thread while the
        // test reads the list.
        List<String> seen = new CopyOnWriteArrayList<>();
        // The listener is added to the app's shared request queue and is never removed, so it
        // records every request for the rest of the test.
        MySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().addRequestEventListener((r, e) -> {
            // Strips everything up to and including /mobileapi/ plus any query, so a URL ending in
            // /mobileapi/dcUserAdd?id=5 is recorded as dcUserAdd.
            String path = r.getUrl().replaceAll(".*/mobileapi/|\\?.*", "");
            if (e == RequestQueue.RequestEvent.REQUEST_QUEUED) seen.add("queued " + path);
            if (e == RequestQueue.RequestEvent.REQUEST_FINISHED) seen.add("finished " + path);
        });
        return seen;
    }

    /** Opens the add form from the list and fills it with a free mobile and this email. */
    private static void fillNewExecutive(MainActivity main, String email) {
        open(main, R.id.dc_user_list, R.id.dc_user_recycler_view, 2);
        main.findViewById(R.id.fab).performClick();
        idle();
        // 9800000311 is not a registered mobile, so only the email decides whether the form is
        // accepted.
        type(main, "Kiran Patil", "9800000311", email, "7 Link Road");
        waitFor(() -> "Email ".equals(String.valueOf(field(main, R.id.email_layout).getHint())));
    }

    /** A finger's tap, which a disabled view does not take as a click. */
    private static void tap(View v) {
        // Unlike performClick, which runs the listener even on a disabled view, a dispatched down
        // and up reaches the view's touch handling, which turns it into a click only while the
        // view is enabled.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    @Test
    public void aDoubleTapOnAddPostsTheExecutiveOnce() {
        MainActivity main = home();
        // Registered before the form is filled so the add request cannot be missed.
        List<String> requests = requests();
        fillNewExecutive(main, "kiran@mail-box.co.in");
        synchronized (server.store) { // the stand-in answers only after the second tap
            tap(main.findViewById(R.id.add_agent_Button));
            tap(main.findViewById(R.id.add_agent_Button));
        }
        // Only one add request was queued for two taps, because the reply was held back until
        // after the second tap.
        assertEquals(1, Collections.frequency(requests, "queued dcUserAdd"));
        // Once the lock is released the single reply arrives and the list shows three executives.
        waitFor(() -> main.findViewById(R.id.dc_user_recycler_view) != null
                && ((RecyclerView) main.findViewById(R.id.dc_user_recycler_view)).getAdapter().getItemCount() == 3);
        assertEquals("User is successfully added to your Dc", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screensLeftBeforeTheirRequestsFailStayQuiet() {
        MainActivity main = home();
        List<String> requests = requests();
        fillNewExecutive(main, "kiran.patil@example.test");
        System.setProperty("welnext.server", "http://127.0.0.1:1"); // from here on every request fails
        // The add request is sent to the unreachable address and will fail after the test has
        // moved on.
        main.findViewById(R.id.add_agent_Button).performClick();
        for (int item : new int[]{R.id.dc_user_list, R.id.appointment_list}) { // each screen is left before its reply
            assertTrue(shadowOf(main).clickMenuItem(item));
            // Runs the fragment change at once, so each screen is gone before the failure reaches
            // it.
            main.getSupportFragmentManager().executePendingTransactions();
        }
        // Waits until both failures, the add and the executive list reload, have been delivered to
        // their departed screens.
        waitFor(() -> requests.contains("finished dcUserAdd") && requests.contains("finished getAllDCUserList"));
        // After both failures the app is still running and showing the appointment list.
        assertTrue(main.findViewById(R.id.recycler_view) != null);
    }

    @Test
    public void submitBeforeTheExecutivesArriveAssignsNothing() {
        MainActivity main = home();
        // Case 9002 is taken from the four-row appointment list; its Assign cell opens the
        // assignment dialog.
        View col = column(open(main, R.id.appointment_list, R.id.recycler_view, 4), "9002");
        List<String> requests = requests();
        DialogFragment dialog;
        synchronized (server.store) { // the stand-in answers the executives' list only once the dialog has gone
            col.findViewById(R.id.dc_user_textView_scroll).performClick();
            idle();
            dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("DcUserAssignCaseDialog");
            ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // The dialog is already dismissed while the executive list is still held back, so
            // confirming did not wait for the list.
            assertFalse(dialog.isAdded());
        }
        waitFor(() -> requests.contains("finished getAllDCUserList"));
        // Confirming with no executive chosen shows this toast.
        assertEquals("Select Dc Executive", ShadowToast.getTextOfLatestToast());
        // No assignment request was ever queued.
        assertFalse(requests.contains("queued addAssignedDCAgentId"));
    }

    /** From the list's Assign cell, gives the case's appointment to the executive at the spinner position. */
    private void assign(MainActivity main, String caseId, String appId, int position, String agentId, String cell, String shown) {
        // Each call reopens the list, so the check below reads the current assignment.
        RecyclerView list = open(main, R.id.appointment_list, R.id.recycler_view, 4);
        View col = column(list, caseId);
        // The cell's label and the assigned name are read together, e.g. "Assign null" before any
        // assignment and "Re-Assign Meena Shah" after the first.
        assertEquals(cell + " " + shown, text(col, R.id.dc_user_textView_scroll) + " " + text(col, R.id.dc_assigned_textView_scroll));
        col.findViewById(R.id.dc_user_textView_scroll).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("DcUserAssignCaseDialog")).getDialog();
        Spinner executives = dialog.findViewById(R.id.executive_spinner);
        // The spinner fills only when the executive list arrives, so selection waits for its two
        // entries.
        waitFor(() -> executives.getAdapter() != null && executives.getAdapter().getCount() == 2);
        executives.setSelection(position);
        idle();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits on the server's record of the appointment rather than on the screen.
        waitFor(() -> agentId.equals(server.store.appointment(appId).agent_id));
        // The list reloads at once, racing the assignment (left as is), so a fresh load is read next.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
    }

    @Test
    public void anAppointmentIsAssignedThenReassigned() {
        MainActivity main = home();
        // Spinner position 1 is executive 302, shown as Meena Shah in the next call.
        assign(main, "9002", "8002", 1, "302", "Assign", "null");
        // Position 0 is executive 301, Ravi Kumar, and the cell now offers Re-Assign.
        assign(main, "9002", "8002", 0, "301", "Re-Assign", "Meena Shah");
        View col = column(open(main, R.id.appointment_list, R.id.recycler_view, 4), "9002");
        assertEquals("Re-Assign Ravi Kumar", text(col, R.id.dc_user_textView_scroll) + " " + text(col, R.id.dc_assigned_textView_scroll));
    }

    @Test
    public void eachRowsReportUploadCarriesItsOwnAppointmentStatus() {
        MainActivity main = home();
        RecyclerView list = open(main, R.id.appointment_list, R.id.recycler_view, 4);
        ((Spinner) row(list, 0).findViewById(R.id.appointment_status_spn)).setSelection(1);
        idle();
        ((Spinner) row(list, 1).findViewById(R.id.appointment_status_spn)).setSelection(2);
        idle();
        row(list, 0).findViewById(R.id.upload_report_textview_scroll).performClick();
        // Row 0's upload carries "Missed", its own status at spinner index 1, not the index 2
        // chosen on row 1 afterwards.
        assertEquals("Missed", shadowOf(main).getNextStartedActivity().getStringExtra("app_status"));
    }

    @Test
    public void anAssignmentFromAFilteredListReloadsTheWholeList() {
        MainActivity main = home();
        RecyclerView list = open(main, R.id.appointment_list, R.id.recycler_view, 4);
        // Expands the filter panel so the case id field and Go button are on screen.
        main.findViewById(R.id.appointment_list_collapse_expand_button).performClick();
        ((EditText) main.findViewById(R.id.case_id_in_appointment_list)).setText("9002");
        main.findViewById(R.id.go_for_appointment).performClick();
        // The filter for case 9002 narrows the list to a single row.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.dc_user_textView_scroll).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("DcUserAssignCaseDialog")).getDialog();
        Spinner executives = dialog.findViewById(R.id.executive_spinner);
        waitFor(() -> executives.getAdapter() != null && executives.getAdapter().getCount() == 2);
        executives.setSelection(1);
        idle();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "302".equals(server.store.appointment("8002").agent_id));
        // After assigning, the list returns to all four appointments instead of staying filtered.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
    }

    @Test
    public void aFaceScoreOpensTheKycCards() {
        MainActivity main = home();
        View col = column(open(main, R.id.appointment_list, R.id.recycler_view, 4), "9003");
        // Case 9003 is the only one checked here to carry a face score.
        assertEquals("91.25", text(col, R.id.face_score_textView_scroll));
        col.findViewById(R.id.face_score_textView_scroll).performClick();
        // The KYC screen is built from the intent the score click started.
        CustomerKycDetailActivity kyc = Robolectric.buildActivity(CustomerKycDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView cards = kyc.findViewById(R.id.kyc_detail_recycler_view);
        waitFor(() -> cards.getChildCount() == 1);
        View card = cards.getChildAt(0);
        ImageView photo = card.findViewById(R.id.source_image_view_kyc), frame = card.findViewById(R.id.target_image_view_kyc);
        // Both images load asynchronously, so the card is read only once both views have
        // drawables.
        waitFor(() -> photo.getDrawable() != null && frame.getDrawable() != null);
        ShadowVideoView video = Shadow.extract(card.findViewById(R.id.video_view));
        // The video path is built on the server's base URL.
        assertEquals(server.url() + "/8003/video_kyc20240112_110200.mp4", video.getVideoPath());
        // The name joins first and last name without a space, and the location line is
        // PointGeocoder's text for the customer's coordinates.
        assertEquals("SunilJoshi 91.25 WN9003 Near 19.1197, 72.8468", text(card, R.id.kyc_customer_name) + " "
                + text(card, R.id.kyc_face_similarity_score) + " " + text(card, R.id.kyc_customer_case_code) + " "
                + text(card, R.id.kyc_location));

        // The detail panel starts hidden and each detail click toggles it.
        View panel = card.findViewById(R.id.customer_kyc_detail_linear_layout);
        assertEquals(View.GONE, panel.getVisibility());
        card.findViewById(R.id.detail_btn).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        card.findViewById(R.id.detail_btn).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    /** A capture: the camera's JPEG, ImageCropActivity's crop, then uCrop opened on it. Returns the page file. */
    private static File capture(ActivityController<ScanAndUploadCamera> camera, String count) throws Exception {
        camera.get().findViewById(R.id.capture_image).performClick();
        // The counter shows how many pages have been captured so far, "1" after the first capture.
        assertEquals(count, text(camera.get().getWindow().getDecorView(), R.id.img_plus));
        IntentForResult crop = shadowOf(camera.get()).getNextStartedActivityForResult();
        // The camera is paused, as it would be behind the crop screen, before the crop screen is
        // built.
        camera.pause();
        ImageCropActivity cropper = Robolectric.buildActivity(ImageCropActivity.class, crop.intent).setup().get();
        File page = new File(crop.intent.<Uri>getParcelableExtra("uri").getPath());
        // The cropper crops the file named by the uri extra in place and returns that same file's
        // path.
        assertEquals(page.getAbsolutePath(), shadowOf(cropper).getResultIntent().getStringExtra("path"));
        BufferedImage cropped = ImageIO.read(page);
        // The 1600x1200 capture comes back cropped to 1000x1000.
        assertEquals("1000x1000", cropped.getWidth() + "x" + cropped.getHeight());
        // Handing the cropper's result back to the camera is what makes it start uCrop next.
        shadowOf(camera.get()).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        IntentForResult ucrop = shadowOf(camera.get()).getNextStartedActivityForResult();
        assertEquals(Uri.fromFile(page), ucrop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        // uCrop opens on the page without finishing at once.
        assertFalse(Robolectric.buildActivity(UCropActivity.class, ucrop.intent).setup().get().isFinishing());
        camera.resume();
        return page;
    }

    private static void mountStorageAndCamera() {
        // Storage is reported mounted and a camera declared; tests that skip this run with
        // neither.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
    }

    /** The report screen's "scan" button opens the camera screen; it comes back to the front once. */
    private static ScanAndUploadCamera scan() {
        // Starts the report screen directly for case 9002, appointment 8002, with DC user type
        // 501.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), UploadDcReport.class)
                .putExtra("case_id", "9002").putExtra("app_id", "8002").putExtra("user_type_id", "501");
        UploadDcReport upload = Robolectric.buildActivity(UploadDcReport.class, start).setup().get();
        upload.findViewById(R.id.scan_report_button).performClick();
        ActivityController<ScanAndUploadCamera> camera = Robolectric.buildActivity(ScanAndUploadCamera.class,
                shadowOf(upload).getNextStartedActivity()).setup();
        // The pause and resume cycle the camera screen once, as returning to the front does.
        camera.pause().resume();
        return camera.get();
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void scanScreenWhileAnotherAppHoldsTheCamera() {
        mountStorageAndCamera();
        ScanAndUploadCamera camera = scan();
        // Opening the camera fails inside the app, which reports it with this toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Camera is not open error"));
        camera.findViewById(R.id.capture_image).performClick();
        // With no open camera, the capture click takes no picture and the counter stays empty.
        assertEquals("", text(camera.getWindow().getDecorView(), R.id.img_plus));
        camera.onBackPressed();
        // Back still closes the screen.
        assertTrue(camera.isFinishing());
    }

    @Test
    public void scanScreenWhereTheDeviceDeclaresNoCamera() {
        // Storage is not mounted and no camera is declared here, yet the screen opens and back
        // closes it.
        ScanAndUploadCamera camera = scan();
        camera.onBackPressed();
        assertTrue(camera.isFinishing());
    }

    @Test
    public void twoPagesCapturedOneDeletedTheOtherUploaded() throws Exception {
        mountStorageAndCamera();
        MainActivity main = home();
        // The upload is started from case 9002's row, so the report screen gets its extras from
        // the list.
        column(open(main, R.id.appointment_list, R.id.recycler_view, 4), "9002")
                .findViewById(R.id.upload_report_textview_scroll).performClick();
        ActivityController<UploadDcReport> upload = Robolectric.buildActivity(UploadDcReport.class,
                shadowOf(main).getNextStartedActivity()).setup();
        upload.get().findViewById(R.id.scan_report_button).performClick();
        Intent scan = shadowOf(upload.get()).getNextStartedActivity();
        // The report screen is paused while the camera screen is in front, and resumed when it is
        // destroyed, so it reloads its pages.
        upload.pause();
        ActivityController<ScanAndUploadCamera> camera = Robolectric.buildActivity(ScanAndUploadCamera.class, scan).setup();
        File first = capture(camera, "1"), second = capture(camera, "2");
        // The second page's bytes are kept to compare with what the server receives.
        byte[] kept = Files.readAllBytes(second.toPath());
        camera.get().onBackPressed();
        camera.pause().stop().destroy();
        upload.resume();

        RecyclerView pages = upload.get().findViewById(R.id.upload_dc_report_recycler_view);
        assertEquals(2, pages.getAdapter().getItemCount());
        // Deleting row 0 removes the first capture, so rows follow capture order and delete their
        // own file.
        row(pages, 0).findViewById(R.id.report_dc_img).performClick();
        idle();
        assertEquals(1, pages.getAdapter().getItemCount());
        assertFalse(first.exists());
        upload.get().findViewById(R.id.upload_dc_report_button).performClick();
        // A successful upload closes the report screen.
        waitFor(() -> upload.get().isFinishing());
        assertEquals("1 image uploaded", ShadowToast.getTextOfLatestToast());
        // No page files are left on disk after the upload.
        assertEquals(0, UploadDcReport.fileCount().length);
        Store.Appointment a = server.store.appointment("8002");
        // The upload marks the report "Rec'd - Awaiting QC" and the appointment "Completed", and
        // stores one image named after the kept page.
        assertEquals("Rec'd - Awaiting QC Completed 1 " + second.getName(), a.report_status + " " + a.app_status + " "
                + a.report_images.size() + " " + a.report_images.get(0).file_name);
        assertArrayEquals(kept, a.report_images.get(0).data);
    }

    @Test
    public void theReportListDeletesEachRowsOwnFileAndUploadsNothingWithoutPages() throws Exception {
        mountStorageAndCamera();
        File folder = new File(Environment.getExternalStorageDirectory() + "/Download/welnextImg");
        // mkdirs returns true only when it creates the folder, so the folder starts out empty.
        assertTrue(folder.mkdirs());
        for (String t : new String[]{"0", "1", "2"})
            Files.write(new File(folder, "20240110_10000" + t + "tempCustomCamera.jpg").toPath(), jpeg(40, 30));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), UploadDcReport.class)
                .putExtra("case_id", "9002").putExtra("app_id", "8002").putExtra("user_type_id", "501");
        UploadDcReport upload = Robolectric.buildActivity(UploadDcReport.class, start).setup().get();
        RecyclerView pages = upload.findViewById(R.id.upload_dc_report_recycler_view);
        assertEquals(3, pages.getAdapter().getItemCount());
        // Deleting row 1 removes the middle file and leaves the first and last, so each row
        // deletes its own file.
        row(pages, 1).findViewById(R.id.report_dc_img).performClick();
        idle();
        String[] left = folder.list();
        Arrays.sort(left);
        assertEquals("[20240110_100000tempCustomCamera.jpg, 20240110_100002tempCustomCamera.jpg]", Arrays.toString(left));
        // Row 1 now holds the last file and row 0 the first; deleting both empties the folder and
        // the list.
        row(pages, 1).findViewById(R.id.report_dc_img).performClick();
        idle();
        row(pages, 0).findViewById(R.id.report_dc_img).performClick();
        idle();
        // Folder and list are checked empty together in one sum.
        assertEquals(0, folder.list().length + pages.getAdapter().getItemCount());

        upload.findViewById(R.id.upload_dc_report_button).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Uploading with no pages shows "no image", keeps the screen open, and leaves the report
        // status at "Pending".
        assertEquals("no image", ShadowToast.getTextOfLatestToast());
        assertFalse(upload.isFinishing());
        assertEquals("Pending", server.store.appointment("8002").report_status);
    }
}
