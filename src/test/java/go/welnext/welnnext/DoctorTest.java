/*
 * Robolectric tests that sign a doctor in, drive the doctor's home, insurer filter, interpretation
 * and full-screen report screens, and check both what those screens show and what reaches
 * server.store. A RequestQueue event listener counts Volley requests that are queued but not yet
 * finished. home(), pull(), load() and start() build on that count and on the sizes of downloaded
 * files to know when a screen has settled. stopCounting() detaches the listener after each test.
 * Code on the test thread that reads or changes server.store does it inside a block synchronized
 * on it.
 */
package go.welnext.welnnext;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import backend.Store;

import com.android.volley.RequestQueue;
import com.github.barteksc.pdfviewer.PDFView;
import com.tonyodev.fetch2.Fetch;
import com.google.android.material.textfield.TextInputLayout;

import go.welnext.welnnext.Activity.DoctorHome;
import go.welnext.welnnext.Activity.FilterActivity;
import go.welnext.welnnext.Activity.FullScreenInterActivity;
import go.welnext.welnnext.Activity.InterpretationActivity;
import go.welnext.welnnext.Activity.MySingleton;
import go.welnext.welnnext.Fragment.DoctorAssignedInterpretation;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

/** The doctor: assigned cases, report downloads, one insurer's cases, interpretations, full screen. */
public class DoctorTest extends AppTest {

    /**
     * The toast text expected after a successful submit; the submit and fingerprint tests wait for
     * it and compare against it.
     */
    private static final String DONE = "Interpretation submitted successfully";

    /** Volley requests sent and not yet answered. */
    private final AtomicInteger pending = new AtomicInteger();
    /**
     * The count is only meaningful once this listener is added to the queue, so home() and the
     * tests add it before building the screen; that way the requests fired on creation are counted
     * too.
     */
    private final RequestQueue.RequestEventListener counter = (request, event) -> {
        if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) pending.incrementAndGet();
        // Each queued request is matched by one finished event, so pending returns to zero only
        // when every request sent so far has been answered or cancelled.
        if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) pending.decrementAndGet();
    };

    @After
    public void stopCounting() {
        // Removes the counter from the queue it was added to, so it stops counting once the test
        // ends.
        MySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().removeRequestEventListener(counter);
    }

    private static File report(String name) {
        // The public Downloads directory is where the tests expect each case's report to land; its
        // length is compared with the served bytes in server.store.reports.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
    }

    private Store.Interpretation entry(String cId) {
        // The lock is taken because the list of interpretations is also read and changed by the
        // server side while screens are live.
        synchronized (server.store) {
            for (Store.Interpretation e : server.store.interpretations) if (e.c_id.equals(cId)) return e;
        }
        // Reached only when no entry has this c_id; the error carries the id, so the failing case
        // is named.
        throw new AssertionError(cId);
    }

    /** Signs the doctor in and opens the doctor's home, storage permissions granted. */
    private DoctorHome home() {
        signIn("doctor@example.test");
        // Granted before the activity is built, since opening the home downloads reports to
        // external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Added before setup() so the list request sent while the screen is created is already
        // counted.
        MySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().addRequestEventListener(counter);
        return Robolectric.buildActivity(DoctorHome.class).setup().get();
    }

    /**
     * Pulls the list down: calls the listener the SwipeRefreshLayout holds, as it does when a pull is let go
     * (its release animation is not drawn under Robolectric), then waits for every reply.
     */
    private void pull(Activity screen) throws Exception {
        SwipeRefreshLayout layout = screen.findViewById(R.id.refresh_inter);
        // The refresh listener is held in a private field, so reflection is the way to call it
        // directly without a drag gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        // Both conditions are needed: the spinner can stop before the report downloads' requests
        // end, and pending can touch zero before the refresh starts.
        waitFor(() -> !layout.isRefreshing() && pending.get() == 0);
    }

    /**
     * The first pull, then 2 s pass: the list's timer reloads it. Waits until the replies are in and the open
     * cases' reports are on disk.
     */
    private void load(DoctorHome home) throws Exception {
        pull(home);
        // The list's reload timer fires after two seconds of looper time, which sends a second
        // round of requests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> pending.get() == 0);
        for (Store.Interpretation e : server.store.interpretations) {
            // Only open cases are waited on; a done case's report is not expected on disk. A file
            // of the served length counts as complete.
            if (!e.done) waitFor(() -> report(e.report_file).length() == server.store.reports.get(e.report_file).length);
        }
    }

    private static View row(Activity screen, int recyclerId, int position) {
        RecyclerView list = screen.findViewById(recyclerId);
        // Scrolls first and lets the looper run 20 ms, so the row is laid out; otherwise
        // findViewHolderForAdapterPosition returns null and the next line throws.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View caseRow(Activity home, int position) {
        return row(home, R.id.dr_assined_case_recycler_view, position);
    }

    private static String text(View parent, int id) {
        // Throws ClassCastException if the id is not a TextView, which makes a wrong id fail
        // loudly.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // Searches the whole window, so views outside the activity's content view are found too.
        return text(screen.getWindow().getDecorView(), id);
    }

    /** A click, then the main looper runs: ButterKnife's click debouncing lets the next click through only after that. */
    private static void click(View view) {
        view.performClick();
        // Without this idle a second click on the same screen would be swallowed by the debounce
        // described above.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks "start interpretation" on a row and opens the screen it starts, with its header and report loaded. */
    private static InterpretationActivity start(Activity from, View row) {
        click(row.findViewById(R.id.start_inter));
        // The started intent is only recorded by the shadow; the next line builds the activity
        // from it by hand.
        Intent intent = shadowOf(from).getNextStartedActivity();
        InterpretationActivity screen = Robolectric.buildActivity(InterpretationActivity.class, intent).setup().get();
        PDFView pdf = screen.findViewById(R.id.pdfView);
        // Waits until both the header text and the PDF have arrived, since they load separately.
        waitFor(() -> text(screen, R.id.ic_tmt_tv).length() > 0 && pdf.getPageCount() > 0);
        return screen;
    }

    /** Types "normal" into every field the screen shows. */
    private static void fill(View view) {
        // An invisible view's whole subtree is skipped, so a hidden form's fields stay empty.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof EditText) ((EditText) view).setText("normal");
        // Recursion reaches every nested child, so one call on a root fills all visible fields
        // below it.
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) fill(((ViewGroup) view).getChildAt(i));
    }

    private static boolean shown(Activity screen, int id) {
        // Walks up while each view is visible; it stops at the first hidden ancestor or at the
        // root.
        View v = screen.findViewById(id);
        while (v.getVisibility() == View.VISIBLE && v.getParent() instanceof View) v = (View) v.getParent();
        // True only when the view and every ancestor up to the root are visible; for example, a
        // VISIBLE field inside a GONE layout gives false, because the loop stops at the layout.
        return v.getVisibility() == View.VISIBLE;
    }

    /** Submits the form and waits for the reply's toast. */
    private static void submit(InterpretationActivity screen) {
        // Clearing first makes the wait below see only the toast from this submit, not one left
        // from earlier.
        ShadowToast.reset();
        click(screen.findViewById(R.id.submit_button));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void assignedCasesShowOnOpeningAndTheirReportsDownload() throws Exception {
        DoctorHome home = home();
        RecyclerView list = home.findViewById(R.id.dr_assined_case_recycler_view);
        // Opening the home loads the doctor's list at once, without a pull.
        waitFor(() -> text(home, R.id.show_record).equals("Total 5 cases has been assigned to you.") && pending.get() == 0);
        // Five rows, matching the header text above.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Ramesh", text(caseRow(home, 0), R.id.case_owner_name_inter));
        assertEquals("APP9101", text(caseRow(home, 1), R.id.app_number_inter));
        for (Store.Interpretation e : server.store.interpretations) {
            byte[] served = server.store.reports.get(e.report_file);
            // Every case in the store gets its report downloaded on opening; the byte comparison
            // after this checks the content as well as the size.
            waitFor(() -> report(e.report_file).length() == served.length);
            assertArrayEquals(served, Files.readAllBytes(report(e.report_file).toPath()));
        }

        // "view test": the IPCASE row shows its inter_test at once, without a call; another row asks the server.
        click(caseRow(home, 0).findViewById(R.id.view_test_inter));
        // The popup is opened synchronously from the row's own data, which the zero pending count
        // next confirms.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("TMT, ECG (in-patient)", text(popup.getWindow().getDecorView(), R.id.inter_test));
        assertEquals(0, pending.get());
        popup.dismiss();
        click(caseRow(home, 1).findViewById(R.id.view_test_inter));
        // The second popup appears only after the server replies, so the test waits for a dialog
        // other than the first one.
        waitFor(() -> ShadowDialog.getLatestDialog() != popup);
        assertEquals("ECG", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.medical_text));

        // The insurer spinner lists the loaded cases' insurers; a choice opens FilterActivity.
        pull(home);
        // The spinner is filled from the cases loaded by the pull.
        Spinner insurers = home.findViewById(R.id.ic_filter_spinner);
        assertEquals(4, insurers.getCount());
        assertEquals("Exide Life Insurance", insurers.getItemAtPosition(1));
        insurers.setSelection(1);
        // Idling lets the spinner's selection listener run, which starts the filter screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Intent filter = shadowOf(home).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), filter.getComponent().getClassName());
        // The chosen insurer name is passed on as the ic_name extra.
        assertEquals("Exide Life Insurance", filter.getStringExtra("ic_name"));
    }

    @Test
    public void insurersShownOnOpeningAndTimerRestsWhileStopped() {
        signIn("doctor@example.test");
        // home() is not used here, so the counter is attached by hand; storage permissions are not
        // granted in this test.
        MySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().addRequestEventListener(counter);
        AtomicInteger loads = new AtomicInteger();
        // A second listener counts only list loads, told apart by the filterAppointmentList text
        // in the URL.
        MySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().contains("filterAppointmentList")) loads.incrementAndGet();
        });
        ActivityController<DoctorHome> screen = Robolectric.buildActivity(DoctorHome.class).setup();
        waitFor(() -> text(screen.get(), R.id.show_record).equals("Total 5 cases has been assigned to you.") && pending.get() == 0);
        // The first load already fills the insurer spinner.
        assertEquals(4, ((Spinner) screen.get().findViewById(R.id.ic_filter_spinner)).getCount());

        // Stopped, the screen reloads nothing; back, it reloads at once and then every minute.
        screen.pause().stop();
        // Three minutes pass with the screen stopped; the count stays at the single load from
        // creation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals(1, loads.get());
        screen.restart().start().resume();
        // The reload happens synchronously during resume, so the count is already two without any
        // idling.
        assertEquals(2, loads.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // One more minute of looper time gives exactly one more load.
        assertEquals(3, loads.get());
    }

    @Test
    public void leavingBeforeTheListArrives() {
        signIn("doctor@example.test");
        MySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().addRequestEventListener(counter);
        // The stand-in answers only once the screen is gone.
        synchronized (server.store) {
            // The whole lifecycle, up to destroy, runs while the store's lock is held.
            Robolectric.buildActivity(DoctorHome.class).setup().pause().stop().destroy();
        }
        // Once the lock is released, the requests sent during creation are answered; the test
        // passes if they all finish without error after the screen is gone.
        waitFor(() -> pending.get() == 0);
    }

    @Test
    public void oneInsurersCases() {
        signIn("doctor@example.test");
        Intent exide = new Intent(RuntimeEnvironment.getApplication(), FilterActivity.class).putExtra("ic_name", "Exide Life Insurance");
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, exide).setup().get();
        // The record line is set only after the reply arrives, so a non-empty text marks the load
        // as done.
        waitFor(() -> text(filter, R.id.record).length() > 0);
        // Two of the five cases belong to this insurer.
        assertEquals("Showing 2 cases out of 5", text(filter, R.id.record));
        assertEquals("Ramesh", text(row(filter, R.id.filter_recycler, 0), R.id.case_owner_name_inter));
        click(row(filter, R.id.filter_recycler, 0).findViewById(R.id.view_test_inter));
        assertEquals("TMT, ECG (in-patient)", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.inter_test));
        // Starting from the filter list passes the case's ids and test type as extras, as checked
        // below.
        click(row(filter, R.id.filter_recycler, 1).findViewById(R.id.start_inter));
        Intent start = shadowOf(filter).getNextStartedActivity();
        assertEquals(InterpretationActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("8105", start.getStringExtra("app_id"));
        assertEquals("9105", start.getStringExtra("case_id"));
        assertEquals("ECG", start.getStringExtra("inter_type"));

        Intent none = new Intent(RuntimeEnvironment.getApplication(), FilterActivity.class).putExtra("ic_name", "Test Insurance Company");
        FilterActivity empty = Robolectric.buildActivity(FilterActivity.class, none).setup().get();
        // With no matching case, the screen finishes by itself and shows the toast checked next.
        waitFor(empty::isFinishing);
        assertEquals(" Test Insurance Companyhas no case for you. ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void interpretationIsSubmittedAndLeavesTheList() throws Exception {
        DoctorHome home = home();
        load(home);
        // Row 1 holds case 9101, an ECG case, as the header values below confirm.
        InterpretationActivity screen = start(home, caseRow(home, 1));
        // The autofill field is hidden until the info toggle is clicked.
        assertFalse(shown(screen, R.id.tmt_interpretation_autofill_field));
        click(screen.findViewById(R.id.hideNshowInfo));
        assertTrue(shown(screen, R.id.tmt_interpretation_autofill_field));
        assertEquals("Pnb Metlife Insurance Company", text(screen, R.id.ic_tmt_tv));
        assertEquals("APP9101", text(screen, R.id.application_number_tmt_tv));
        assertEquals("9101", text(screen, R.id.gowelnext_ref_tmt_tv));
        assertEquals("Neha", text(screen, R.id.client_name_tmt_tv));
        assertEquals("Dr. N. Iyer", text(screen, R.id.doctor_name_tv));
        assertEquals("MH-12345", text(screen, R.id.doctor_registration_no_tmt_tv));
        assertEquals(2, ((PDFView) screen.findViewById(R.id.pdfView)).getPageCount());
        // For this case only the ECG form is shown, so only that form is filled.
        assertTrue(shown(screen, R.id.ecg_interpretation_layout));

        // No fingerprint hardware: Submit posts at once.
        fill(screen.findViewById(R.id.ecg_interpretation_layout));
        // The fingerprint feature is not set in this test, so no dialog or prompt comes between
        // the click and the post.
        submit(screen);
        assertEquals(DONE, ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // The downloaded report is deleted once its interpretation is submitted.
        assertFalse(report("report_9101_ECG.pdf").exists());
        Store.Interpretation e = entry("9101");
        assertTrue(e.done);
        // The posted values include the test type and the doctor's id alongside the typed field
        // values.
        assertEquals("ECG", e.values.get("test_id"));
        assertEquals("701", e.values.get("doctor_id"));
        assertEquals("normal", e.values.get("qrs_complex_ecg"));

        // The submitted case leaves the list only after the next pull, which drops the count from
        // 5 to 4 and moves the next case up to row 1.
        pull(home);
        assertEquals("Total 4 cases has been assigned to you.", text(home, R.id.show_record));
        assertEquals("APP9102", text(caseRow(home, 1), R.id.app_number_inter));
    }

    @Test
    public void reportFullScreenOnTheSamePage() throws Exception {
        DoctorHome home = home();
        load(home);
        // Row 2 is case 9102, a TMT case with a two-page report.
        InterpretationActivity screen = start(home, caseRow(home, 2));
        ((PDFView) screen.findViewById(R.id.pdfView)).jumpTo(1);
        // Jumped to page 1 (the second page, as the index is zero-based) just before, so the
        // full-screen view can be checked to open there.
        click(screen.findViewById(R.id.fullScreen));
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // The full-screen screen receives the report's absolute path rather than its bytes.
        assertEquals(report("report_9102_TMT.pdf").getAbsolutePath(), intent.getStringExtra("pdfFile"));
        FullScreenInterActivity full = Robolectric.buildActivity(FullScreenInterActivity.class, intent).setup().get();
        PDFView pdf = full.findViewById(R.id.pdfView);
        assertEquals(2, pdf.getPageCount());
        assertEquals(1, pdf.getCurrentPage());
        click(full.findViewById(R.id.exitScreen));
        // The exit button finishes the full-screen activity.
        assertTrue(full.isFinishing());
    }

    /**
     * The form follows the test code and the insurer (TMT; TMT and ECG; the opinion sheet for ECG alone and for
     * an IPCASE with both codes); each refuses empty fields, then is submitted and the case leaves the list.
     */
    @Test
    public void formFollowsTestCodeAndRefusesEmptyFields() throws Exception {
        DoctorHome home = home();
        load(home);
        // list position, case; shown: TMT form, ECG form, opinion sheet, TMT opinion, ECG opinion; a required field; test_id
        Object[][] cases = {{2, "9102", true, false, false, false, false, R.id.suggestion_layout, "TMT"},
                {3, "9103", true, true, false, false, false, R.id.rate_layout_ecg, "TMT,ECG"},
                {0, "9104", false, false, true, true, true, R.id.ecg_opinion_layout, "TMT,ECG"},
                {4, "9105", false, false, true, false, true, R.id.ecg_opinion_layout, "ECG"}};
        // Each row's position is taken from the list as first loaded; the loop never pulls, so a
        // submitted case does not shift the others.
        for (Object[] c : cases) {
            InterpretationActivity screen = start(home, caseRow(home, (int) c[0]));
            assertEquals(c[1], text(screen, R.id.gowelnext_ref_tmt_tv));
            assertEquals(c[2], shown(screen, R.id.tmt_interpretation_layout));
            assertEquals(c[3], shown(screen, R.id.ecg_interpretation_layout));
            assertEquals(c[4], shown(screen, R.id.exide_cmo_sheet));
            assertEquals(c[5], shown(screen, R.id.tmt_opinion_layout));
            assertEquals(c[6], shown(screen, R.id.ecg_opinion_layout));

            // With nothing filled in, the click is refused: it sets an error on the required
            // field, shows a toast, and leaves the screen open.
            click(screen.findViewById(R.id.submit_button));
            assertEquals("field can't be empty", ((TextInputLayout) screen.findViewById((int) c[7])).getError());
            assertEquals("some field are missing, please fill that field ", ShadowToast.getTextOfLatestToast());
            assertFalse(screen.isFinishing());
            // A refused submit sends nothing, so the case stays open in the store.
            assertFalse(entry((String) c[1]).done);

            // Fills every visible field on the whole window, whichever forms this case shows.
            fill(screen.findViewById(R.id.submit_button).getRootView());
            // The sheet's other medical opinion may stay empty.
            ((EditText) screen.findViewById(R.id.other_medical_opinion_edt)).setText("");
            // Submitting with the other-opinion field empty still succeeds, which shows that field
            // is not required.
            submit(screen);
            assertEquals(DONE, ShadowToast.getTextOfLatestToast());
            assertTrue(screen.isFinishing());
            Store.Interpretation e = entry((String) c[1]);
            assertTrue(e.done);
            assertEquals(c[8], e.values.get("test_id"));
            // A shown form posts its typed value, and a hidden one posts no key at all. For
            // example, for 9105 the TMT flag is false, so heart_rate_tmt is null; the sheet flag
            // is true, so other_medical_value is the empty string.
            assertEquals((boolean) c[2] ? "normal" : null, e.values.get("heart_rate_tmt"));
            assertEquals((boolean) c[3] ? "normal" : null, e.values.get("qt_interval_ecg"));
            assertEquals((boolean) c[4] ? "" : null, e.values.get("other_medical_value"));
            assertEquals((boolean) c[5] ? "normal" : null, e.values.get("tmt_opinion_value"));
        }
        pull(home);
        // Four of the five cases are submitted in the loop, leaving one.
        assertEquals("Total 1 cases has been assigned to you.", text(home, R.id.show_record));
    }

    @Test
    public void fingerprintGuardsTheSubmit() throws Exception {
        DoctorHome home = home();
        load(home);
        // Both the system feature and the shadow's hardware flag are set, so the screen finds
        // fingerprint hardware.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        InterpretationActivity screen = start(home, caseRow(home, 1));
        fill(screen.findViewById(R.id.ecg_interpretation_layout));

        // Hardware, nothing enrolled: the dialog sends the doctor to enrol a fingerprint.
        sensor.setHasEnrolledFingerprints(false);
        // With no fingerprint enrolled, the click shows an alert instead of posting.
        click(screen.findViewById(R.id.submit_button));
        AlertDialog enrol = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("register atleast one fingerprint", text(enrol.getWindow().getDecorView(), android.R.id.message));
        // The positive button opens the system's fingerprint enrolment settings.
        click(enrol.getButton(Dialog.BUTTON_POSITIVE));
        assertEquals("android.settings.FINGERPRINT_ENROLL", shadowOf(screen).getNextStartedActivity().getAction());

        // Enrolled: the prompt asks for the finger, and only its success submits.
        sensor.setHasEnrolledFingerprints(true);
        click(screen.findViewById(R.id.submit_button));
        // Half a second passes while the prompt waits; the case must still be open, so nothing was
        // posted before authentication.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(entry("9101").done);
        // A successful authentication is what triggers the post.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        waitFor(() -> DONE.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(entry("9101").done);
    }

    @Test
    public void downloadCompletionIsNotified() throws Exception {
        synchronized (server.store) {
            // Every case except 9101 is marked done before the screen opens, so exactly one report
            // is downloaded and only one notification is expected.
            for (Store.Interpretation e : server.store.interpretations) e.done = !e.c_id.equals("9101");
        }
        DoctorHome home = home();
        pull(home);
        NotificationManager manager = home.getSystemService(NotificationManager.class);
        // The notification is replaced as the download progresses; the wait ends once its text
        // reads COMPLETED.
        waitFor(() -> {
            Notification n = shadowOf(manager).getNotification(1);
            return n != null && "COMPLETED".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        });
        Notification done = shadowOf(manager).getNotification(1);
        assertEquals("report_9101_ECG.pdf", done.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Downloadwrapper", done.getChannelId());
        // A finished download shows no progress bar, so the maximum is 0.
        assertEquals(0, done.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        // Only one notification is posted, keyed by id 1.
        assertEquals(1, shadowOf(manager).size());
        waitFor(() -> report("report_9101_ECG.pdf").length() == server.store.reports.get("report_9101_ECG.pdf").length);

        // A second pull downloads the report again; each download's listener leaves the shared Fetch once done.
        pull(home);
        // The home's first fragment is the case list, which owns the Fetch instance used for
        // downloads.
        DoctorAssignedInterpretation list = (DoctorAssignedInterpretation) home.getSupportFragmentManager().getFragments().get(0);
        // Fetch keeps its listeners in a private field, so reflection is used to see that each
        // download's listener removes itself once it is done.
        Field listeners = Fetch.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        waitFor(() -> {
            try {
                return ((List<?>) listeners.get(list.fetch)).isEmpty();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }
}
