/*
 * Robolectric tests that drive the insurer's screens of MainActivity: the add-case form, the
 * appointment list, the closed list and the case list, each opened through its options-menu item.
 * They check what the screens show, their toasts and dialogs, and the cases the local server's
 * store holds afterwards. Before each test, a Volley listener is hooked to the shared request
 * queue, the user signs in, and the activity is built. The helpers idle and settle advance the
 * main looper only while no request is queued and unfinished, and every click, pick and save goes
 * through them. The seeded store and the inherited server, signIn, waitFor and answering come from
 * AppTest.
 */
package go.welnext.welnnext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.Store;

import com.android.volley.RequestQueue;
import com.sun.net.httpserver.HttpServer;

import go.welnext.welnnext.Activity.CustomerKycDetailActivity;
import go.welnext.welnnext.Activity.MainActivity;
import go.welnext.welnnext.Activity.MySingleton;
import go.welnext.welnnext.Other.SessionManager;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test starts from a fresh sign-in of the same insurer user and a newly built MainActivity,
 * so filters, forms and table contents never carry over between tests.
 */
public class InsurerHomeTest extends AppTest {

    private MainActivity main;
    private static final AtomicInteger inFlight = new AtomicInteger();
    /**
     * A queued request adds one and a finished one takes one away, so a reply that arrives during
     * a frame shows up as the count returning to zero.
     */
    private final RequestQueue.RequestEventListener counter = (request, event) -> {
        if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) inFlight.incrementAndGet();
        if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) inFlight.decrementAndGet();
    };

    /** Spinner picks reach the listener through layout, as on a device, not at once from Robolectric's shadow. */
    @Before
    public void realSpinners() {
        // Set before the activity is built, so the spinners it creates already use real selection.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        inFlight.set(0);
        // Hooked before the activity is built, so the requests it sends while starting are counted
        // too.
        MySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().addRequestEventListener(counter);
        signIn("ic.user@example.test");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The screens fill their insurer pickers from the session's company list, so no test
        // starts until the start-up requests have stored it.
        waitFor(() -> new SessionManager(main).getCompanyList() != null);
    }

    @After
    public void plainSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        MySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().removeRequestEventListener(counter);
    }

    /**
     * Idles before the click so earlier requests are answered, clicks the menu item through the
     * activity's shadow (failing if it is not handled), idles again, and returns the root view of
     * whatever fragment now sits in the frame container.
     */
    private View open(int menuId) {
        idle();
        assertTrue(shadowOf(main).clickMenuItem(menuId));
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.frame).getView();
    }

    /** Lets the screen come to rest: its requests answered, its views laid out. */
    private static void idle() {
        // With a condition that always holds, this returns after the first five calm frames.
        settle(() -> true);
    }

    /**
     * Runs frames one at a time, each only once every reply is in, until five calm frames have passed
     * and the condition holds. A reply then never lands between a spinner's layout and its selection
     * callback, which a device's timing makes rare and a burst of test frames would make common.
     */
    private static void settle(BooleanSupplier condition) {
        // A one-element array, because the lambda cannot assign to a local variable.
        int[] calm = {0};
        waitFor(() -> {
            // While any request is unfinished, no frame is run at all, so layout never goes ahead
            // of an outstanding reply.
            if (inFlight.get() > 0) return false;
            // Advances the main looper by one frame of 16 ms, close to a 60 Hz display.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // A request queued during the frame resets the run to zero: calm counts of 1, 2, then
            // a new request give 0, and five more calm frames are needed.
            calm[0] = inFlight.get() > 0 ? 0 : calm[0] + 1;
            // Five calm frames are the minimum, so even a true condition costs at least 80 ms of
            // looper time.
            return calm[0] >= 5 && condition.getAsBoolean();
        });
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Each click is followed by idling, so the screen's requests and layout triggered by it
        // are done before the next step.
        idle();
    }

    /**
     * Sets the text only and does not idle, since typing by itself sends no request in these
     * tests.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the item is in the spinner's list, because lists are filled from server replies
     * and indexOf would otherwise give -1. The selection then reaches the listener during the
     * following idle.
     */
    private static void pick(View root, int id, String item) {
        Spinner s = root.findViewById(id);
        settle(() -> items(s).contains(item));
        s.setSelection(items(s).indexOf(item));
        idle();
    }

    private static List<String> items(Spinner s) {
        List<String> out = new ArrayList<>();
        // A spinner with no adapter yields an empty list; each item is turned into text with
        // String.valueOf, so non-string items compare by their toString.
        for (int i = 0; s.getAdapter() != null && i < s.getAdapter().getCount(); i++) out.add(String.valueOf(s.getAdapter().getItem(i)));
        return out;
    }

    /** Clicks the view and returns the dialog it opens, once it shows. */
    private static AlertDialog dialogOf(View root, int id) {
        // Remembering the latest dialog before the click means a dialog that was already open does
        // not count; only a new one that is showing ends the wait, and it is cast to AlertDialog.
        Dialog before = ShadowDialog.getLatestDialog();
        root.findViewById(id).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first search that checks a view before its children and returns the first match, or
     * null when no view of the type exists below it.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    /** Ticks the named items of a dialog's list. */
    private static void tick(Dialog d, String... names) {
        // Uses the first ListView in the dialog. For each name, every item whose text equals it is
        // clicked, so a duplicated name is clicked as often as it appears and a name that matches
        // nothing is passed over.
        ListView list = find(d.getWindow().getDecorView(), ListView.class);
        for (String name : names) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (name.equals(String.valueOf(list.getAdapter().getItem(i)))) list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        idle();
    }

    /** A multi-spinner as a user works it: tap, search, tick, OK. */
    private static void multiPick(View root, int id, String search, String... names) {
        // Typing the search and idling before ticking lets the list filter first. The ticks are
        // then confirmed with the positive button; an empty search leaves the whole list.
        AlertDialog d = dialogOf(root, id);
        find(d.getWindow().getDecorView(), EditText.class).setText(search);
        idle();
        tick(d, names);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Opens the filter form, sets one field (typed, or picked in its multi-spinner) and presses Go. */
    private static void filter(View list, int toggle, int field, String value, int go) {
        click(list, toggle);
        // Any field that is not an EditText is treated as a multi-spinner and worked with an empty
        // search.
        if (list.findViewById(field) instanceof EditText) type(list, field, value);
        else multiPick(list, field, "", value);
        click(list, go);
    }

    /** The table's columns, each bound by the screen's adapter. */
    private static List<View> columns(View root) {
        // Binds every position into a freshly created holder rather than reading the
        // RecyclerView's children, so columns scrolled off screen are included and no two
        // positions share a view.
        RecyclerView rv = root.findViewById(R.id.recycler_view);
        RecyclerView.Adapter a = rv.getAdapter();
        List<View> out = new ArrayList<>();
        for (int i = 0; i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            out.add(h.itemView);
        }
        return out;
    }

    private static String cells(View c) {
        // The six cells joined by single spaces, for example "9106 Nina Pnb Metlife Insurance
        // Company 2031-03-14 09:05:00 Mumbai Center".
        int[] ids = {R.id.case_id, R.id.case_owner_name, R.id.insurance_company, R.id.appointment_date, R.id.dc_city, R.id.visit_type};
        List<String> out = new ArrayList<>();
        for (int id : ids) out.add(text(c, id));
        return String.join(" ", out);
    }

    private static List<String> caseIds(View root) {
        List<String> out = new ArrayList<>();
        for (View c : columns(root)) out.add(text(c, R.id.case_id));
        return out;
    }

    private static View showing(View root, String count) {
        // Compares in lower case against the count given as text, so "0" waits for "showing 0
        // appointment, swipe…"; it returns the root so calls can be chained.
        waitFor(() -> text(root, R.id.middle_tv).toLowerCase().startsWith("showing " + count + " appointment, swipe"));
        return root;
    }

    /** The tests popup of a column: its medical and scheduled tests. */
    private static String testsPopup(View column) {
        // Reads both texts of the popup as "medical / scheduled", then dismisses it so it does not
        // stay over the screen for the next step.
        AlertDialog d = dialogOf(column, R.id.medical_test);
        String shown = text(d.getWindow().getDecorView(), R.id.medical_text) + " / " + text(d.getWindow().getDecorView(), R.id.schedule_text);
        d.dismiss();
        return shown;
    }

    /**
     * Picks follow the form's order, insurer first and state before city before centre. Each pick
     * waits until its item is listed, so a list filled in reply to an earlier pick is ready. Phone
     * and pin have the 10 and 6 digits the form checks for.
     */
    private void fillCase(View v, String insurer, String name, String state, String city, String dc) {
        pick(v, R.id.insurance_company, insurer);
        pick(v, R.id.business_channel, "Agency");
        type(v, R.id.customer_name, name);
        type(v, R.id.customer_phone_number, "9876543210");
        type(v, R.id.customer_email, "cust@mail.com");
        type(v, R.id.address, "1 Park Street");
        type(v, R.id.pin_code, "400001");
        pick(v, R.id.gender, "Female");
        pick(v, R.id.state, state);
        pick(v, R.id.city, city);
        pick(v, R.id.preferred_dc_spinner, dc);
        pick(v, R.id.type_visit_dc_spinner, "Center");
        type(v, R.id.application_proposal_number, "APP-" + name);
        type(v, R.id.follow_up_detail, "call first");
    }

    /** Picks the appointment date and time in DateAndTimePickerFragment. */
    private void pickDate(View v, int year, int month, int day, int hour, int minute) {
        // The picker's dialog is taken from the fragment registered under the tag "picker" once
        // the click has idled.
        click(v, R.id.date_time_button);
        Dialog d = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("picker")).getDialog();
        DatePicker date = d.findViewById(R.id.datePickerExample);
        TimePicker time = d.findViewById(R.id.timePickerExample);
        // DatePicker months start at 0, so the 1-based month is lowered: March, given as 3, is set
        // as 2.
        date.updateDate(year, month - 1, day);
        time.setHour(hour);
        time.setMinute(minute);
        ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private String save(View v) {
        Dialog before = ShadowDialog.getLatestDialog();
        v.findViewById(R.id.save_button).performClick();
        // Settling, rather than only waiting, lets the save request finish; the dialog sought must
        // be a new AlertDialog that is showing.
        settle(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()); // after the two seconds of the progress dialog
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        // Reads the message before the positive button closes the dialog; the text is returned for
        // the caller to compare.
        String message = text(shown.getWindow().getDecorView(), android.R.id.message);
        shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return message;
    }

    @Test
    public void twoAddedCasesGetTheirIdsAndShowInTheAppointmentAndCaseLists() {
        // The store hands out case ids in sequence, so the first save here gets 9106 and the
        // second 9107.
        View v = open(R.id.add_case);
        fillCase(v, "Pnb Metlife Insurance Company", "Nina", "Maharashtra", "Mumbai", "Andheri Diagnostics");
        // Only one tier is offered for Mumbai.
        assertEquals(Arrays.asList("Tier 1"), items(v.findViewById(R.id.tier)));
        pick(v, R.id.customer_profile_sp, "HNI");
        AlertDialog tests = dialogOf(v, R.id.individual_test_button);
        tick(tests, "CBC", "ECG");
        tests.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        tick(dialogOf(v, R.id.package_test_button), "Cardiac Package");
        // Each picked test is followed by "  ,  ", the last one included, while the package text
        // has no separator.
        assertEquals("CBC  ,  ECG  ,  ", text(v, R.id.individual_text_view));
        assertEquals("Cardiac Package", text(v, R.id.package_text_view));
        pickDate(v, 2031, 3, 14, 9, 5);
        // The button shows the day and month padded but the hour and minute unpadded, so 9:05
        // reads "9:5 ".
        assertEquals("14/03/2031       9:5 ", text(v, R.id.date_time_button));
        assertEquals("Detail successfully submitted and your case id is  : 9106", save(v));

        v = open(R.id.add_case);
        fillCase(v, "Exide Life Insurance", "Omar", "Karnataka", "Bengaluru", "Koramangala Scans");
        AlertDialog tests2 = dialogOf(v, R.id.individual_test_button);
        tick(tests2, "Lipid Profile");
        tests2.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pickDate(v, 2031, 11, 2, 16, 30);
        assertEquals("Detail successfully submitted and your case id is  : 9107", save(v));

        Store.Case nina = server.store.caseById("9106"), omar = server.store.caseById("9107");
        // Nina's insurer, city, package and profile as stored by the server, followed by her two
        // individual tests as ids.
        assertEquals(Arrays.asList("1", "101", "22", "HNI"), Arrays.asList(nina.ic_id, nina.city_id, nina.package_id, nina.profile_type));
        assertEquals(Arrays.asList("11", "12"), nina.test_ids);
        // Omar picked no package, so his package_id is stored as an empty string; his one test is
        // id 14.
        assertEquals(Arrays.asList("8", "201", "", "14"), Arrays.asList(omar.ic_id, omar.city_id, omar.package_id, String.join(",", omar.test_ids)));
        // The eight seeded appointments come first, so the two new ones are columns 8 and 9.
        List<View> cols = columns(showing(open(R.id.appointment_list), "10"));
        assertEquals("9106 Nina Pnb Metlife Insurance Company 2031-03-14 09:05:00 Mumbai Center", cells(cols.get(8)));
        assertEquals("9107 Omar Exide Life Insurance 2031-11-02 16:30:00 Bengaluru Center", cells(cols.get(9)));
        assertEquals("CBC, ECG, TMT / CBC, ECG, TMT", testsPopup(cols.get(8)));
        assertEquals("Lipid Profile / Lipid Profile", testsPopup(cols.get(9)));

        // In the case list, the header counts from 1 ("Case Id 9" for column 8), and the
        // appointment number (8106) differs from the case id (9106).
        View table = caseTable(open(R.id.case_list), 10);
        assertEquals("Case Id 9 | HNI  " + nina.rec_date + " Appointment Confirmed 8106 Pnb Metlife Insurance Company"
                + " Fresh Self Nina CBC, ECG, TMT Mumbai Mumbai Maharashtra Tier 1", column(table, 8));
        assertEquals("Case Id 10 |   " + omar.rec_date + " Appointment Confirmed 8107 Exide Life Insurance"
                + " Fresh Self Omar Lipid Profile Bengaluru Bengaluru Karnataka Tier 1", column(table, 9));
    }

    /** The case list's table once it holds this many columns. */
    private static View caseTable(View root, int columns) {
        // The scrollable part holds one row per label, 15 in all (the fixed label column has 15
        // children); the wait ends once the first row has one cell per column.
        ViewGroup cells = root.findViewById(R.id.scrollable_part);
        settle(() -> cells.getChildCount() == 15 && ((ViewGroup) cells.getChildAt(0)).getChildCount() == columns);
        return root;
    }

    /** A column of the case list's table: its header, then the cell of each label. */
    private static String column(View root, int index) {
        ViewGroup cells = root.findViewById(R.id.scrollable_part);
        List<String> out = new ArrayList<>();
        // Collects cell index of every row; the first row's cell becomes the header and the others
        // are joined by spaces after " | ".
        for (int i = 0; i < cells.getChildCount(); i++) out.add(((TextView) ((ViewGroup) cells.getChildAt(i)).getChildAt(index)).getText().toString());
        return out.get(0) + " | " + String.join(" ", out.subList(1, out.size()));
    }

    /** The appointment number of each column. */
    private static String appointmentNumbers(View root) {
        // The row at index 5 holds the appointment numbers, such as 8001.
        ViewGroup row = (ViewGroup) ((ViewGroup) root.findViewById(R.id.scrollable_part)).getChildAt(5);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) out.add(((TextView) row.getChildAt(i)).getText().toString());
        return String.join(",", out);
    }

    @Test
    public void appointmentListFiltersShowsTestsAndOpensTheKycDetail() {
        // The open list starts with eight appointments.
        View list = showing(open(R.id.appointment_list), "8");
        assertEquals(Arrays.asList("9001", "9002", "9003", "9004", "9005", "9101", "9103", "9105"), caseIds(list));
        assertEquals("CBC, ECG, TMT / ECG, TMT", testsPopup(columns(list).get(0)));
        View scored = columns(list).get(2);
        // A column with a face score shows it, and clicking it starts the KYC detail screen with
        // that column's case id and appointment id as extras.
        assertEquals("91.25", text(scored, R.id.face_score_textView_scroll));
        scored.findViewById(R.id.face_score_textView_scroll).performClick();
        Intent kyc = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomerKycDetailActivity.class.getName(), kyc.getComponent().getClassName());
        assertEquals("9003 8003", kyc.getStringExtra("case_id") + " " + kyc.getStringExtra("app_id"));

        // The toggle makes the filter form visible before its fields are worked.
        click(list, R.id.appointment_list_collapse_expand_button);
        assertEquals(View.VISIBLE, list.findViewById(R.id.appointment_list_design).getVisibility());
        // The search "exide" filters the dialog's list before the insurer is ticked, and the field
        // then shows the ticked name.
        multiPick(list, R.id.insurance_company_in_appointment_list, "exide", "Exide Life Insurance");
        assertEquals("Exide Life Insurance", text(list, R.id.insurance_company_in_appointment_list));
        click(list, R.id.go_for_appointment);
        showing(list, "3");
        assertEquals(Arrays.asList("9002", "9004", "9105"), caseIds(list));
        // For Exide's first case, the tests cell reads "Click to view test" instead of a test
        // list.
        assertEquals("Click to view test", text(columns(list).get(0), R.id.medical_test));
    }

    @Test
    public void eachAppointmentFilterNarrowsTheListAndAnEmptyResultSaysSo() {
        // Each row gives a field, the value to enter and the case ids expected. The expected count
        // is found by splitting the ids: "9003,9101,9103,9105" gives 4, so the test waits for
        // "showing 4 appointment".
        Object[][] filters = {
                {R.id.appointment_status_in_appointment_list, "Rescheduled", "9004"},
                {R.id.case_status_in_appointment_list, "Medicals Done - Report Awaited", "9003,9101,9103,9105"},
                {R.id.report_status_in_appointment_list, "Pending", "9001,9002,9004,9005"},
                {R.id.case_id_in_appointment_list, "9005", "9005"},
                {R.id.application_number_in_appointment_list, "APP9002", "9002"}};
        for (Object[] f : filters) {
            // The list is reopened for each filter, so only one filter applies at a time.
            View list = showing(open(R.id.appointment_list), "8");
            filter(list, R.id.appointment_list_collapse_expand_button, (int) f[0], (String) f[1], R.id.go_for_appointment);
            assertEquals(f[2], String.join(",", caseIds(showing(list, String.valueOf(((String) f[2]).split(",").length)))));
        }
        View list = showing(open(R.id.appointment_list), "8");
        // 9006 is a closed case, so the open list finds nothing; it says "showing 0" but keeps its
        // eight earlier columns.
        type(list, R.id.case_id_in_appointment_list, "9006");
        click(list, R.id.go_for_appointment);
        showing(list, "0");
        assertEquals(8, caseIds(list).size());
    }

    @Test
    public void goPressedAgainShowsTheSearchOnce() {
        View list = showing(open(R.id.appointment_list), "8");
        // Go pressed a second time with the same filter must leave three columns, not the same
        // results appended twice.
        filter(list, R.id.appointment_list_collapse_expand_button, R.id.insurance_company_in_appointment_list, "Exide Life Insurance", R.id.go_for_appointment);
        click(list, R.id.go_for_appointment);
        assertEquals(Arrays.asList("9002", "9004", "9105"), caseIds(showing(list, "3")));
    }

    @Test
    public void closedListPagesOnScrollFiltersByDateRangeAndShowsTests() {
        // The closed list reports six appointments but first shows a page of five.
        View list = showing(open(R.id.close_list), "6");
        assertEquals(Arrays.asList("9006", "9007", "9008", "9009", "9010"), caseIds(list));
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        rv.smoothScrollBy(50, 0); // a first swipe comes to rest
        idle();
        rv.smoothScrollBy(5000, 0); // the next one reaches the end and loads the next page
        // Settling until six columns exist lets the page request sent by the second swipe come
        // back.
        settle(() -> caseIds(list).size() == 6);
        assertEquals("9011", caseIds(list).get(5));

        click(list, R.id.close_appointment_list_collapse_expand_button);
        // The filter form is expanded first, then the range dialog is read.
        AlertDialog range = dialogOf(list, R.id.date_range_button);
        ((DatePicker) range.findViewById(R.id.start_date_picker)).updateDate(2023, 11, 1);
        ((DatePicker) range.findViewById(R.id.end_date_picker)).updateDate(2023, 11, 10);
        range.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Months start at 0, so 11 is December; the button shows the day and month unpadded.
        assertEquals("1/12/2023   to   10/12/2023", text(list, R.id.date_range_button));
        click(list, R.id.go_for_appointment_close);
        showing(list, "2");
        assertEquals(Arrays.asList("9006", "9007"), caseIds(list));
        assertEquals("CBC, ECG, TMT / CBC, ECG, TMT", testsPopup(columns(list).get(1)));
    }

    @Test
    public void eachClosedFilterNarrowsTheList() {
        // The same table layout as the open list's filters: field, value, expected ids.
        Object[][] filters = {{R.id.insurance_company_in_close_appointment_list, "Exide Life Insurance", "9007,9009"},
                {R.id.case_id_in_close_appointment_list, "9010", "9010"},
                {R.id.application_number_in_close_appointment_list, "APP9011", "9011"}};
        for (Object[] f : filters) {
            View list = showing(open(R.id.close_list), "6");
            filter(list, R.id.close_appointment_list_collapse_expand_button, (int) f[0], (String) f[1], R.id.go_for_appointment_close);
            assertEquals(f[2], String.join(",", caseIds(showing(list, String.valueOf(((String) f[2]).split(",").length)))));
        }
    }

    /** Two swipes, the second to the end of the table, then rest until the condition holds. */
    private static void swipeToEnd(RecyclerView rv, BooleanSupplier condition) {
        rv.smoothScrollBy(50, 0);
        idle();
        rv.smoothScrollBy(5000, 0);
        settle(condition);
    }

    @Test
    public void closedListSearchesFromItsFirstPageAndPagesTheRowsItShows() {
        View list = showing(open(R.id.close_list), "6");
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        RecyclerView.Adapter a = rv.getAdapter();
        // One holder of view type 0 is bound twice, to check that a reused column drops the
        // earlier column's face score.
        RecyclerView.ViewHolder h = a.createViewHolder(rv, 0);
        a.bindViewHolder(h, 0); // 9006, with a face score
        a.bindViewHolder(h, 1); // the same column reused for 9007, without one
        assertEquals("NA", text(h.itemView, R.id.face_score_textView_scroll));
        h.itemView.findViewById(R.id.face_score_textView_scroll).performClick();
        // Clicking "NA" starts no activity.
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        click(list, R.id.close_appointment_list_collapse_expand_button);
        click(list, R.id.go_for_appointment_close); // no filter: six rows, five a page
        // With no filter, the second page holds only 9011, and after the swipe the table shows
        // just that row.
        swipeToEnd(rv, () -> caseIds(list).equals(Arrays.asList("9011")));
        type(list, R.id.case_id_in_close_appointment_list, "9010");
        click(list, R.id.go_for_appointment_close);
        // A search started after paging goes back to the first page, so 9010 is found.
        assertEquals(Arrays.asList("9010"), caseIds(showing(list, "1")));

        type(list, R.id.case_id_in_close_appointment_list, "9999");
        click(list, R.id.go_for_appointment_close);
        // A search with no match says "showing 0" and keeps the five columns of the first page.
        assertEquals(5, caseIds(showing(list, "0")).size());
        // Swiping to the end then appends the next page's row, giving six.
        swipeToEnd(rv, () -> caseIds(list).size() == 6);
        assertEquals("9011", caseIds(list).get(5));

        // Clears the case id so that only the date range applies: 8 to 22 December 2023.
        type(list, R.id.case_id_in_close_appointment_list, "");
        AlertDialog range = dialogOf(list, R.id.date_range_button);
        ((DatePicker) range.findViewById(R.id.start_date_picker)).updateDate(2023, 11, 8);
        ((DatePicker) range.findViewById(R.id.end_date_picker)).updateDate(2023, 11, 22);
        range.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        click(list, R.id.go_for_appointment_close);
        List<String> five = Arrays.asList("9007", "9008", "9009", "9010", "9011");
        assertEquals(five, caseIds(showing(list, "5")));
        // Scrolled back to the start so the two swipes can again reach the end.
        rv.scrollToPosition(0);
        idle();
        // Ends once the table cannot scroll further right; the extra 200 ms and the idle that
        // follows let the empty second page arrive before checking that the five columns stay.
        swipeToEnd(rv, () -> !rv.canScrollHorizontally(1)); // asks for the second page, which is empty
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        idle();
        assertEquals(five, caseIds(list));
    }

    @Test
    public void eachCaseListPickNarrowsTheTable() {
        // These fields are plain spinners, so one pick narrows the table to three columns, checked
        // through their appointment numbers.
        Object[][] picks = {{R.id.insurance_company_in_case_list, "Exide Life Insurance", "8002,8004,8105"},
                {R.id.branch_in_case_list, "Pune", "8005,8101,8103"},
                {R.id.case_status_in_case_list, "Appointment Confirmed", "8001,8002,8005"}};
        for (Object[] p : picks) {
            View v = caseTable(open(R.id.case_list), 8);
            assertEquals("8001,8002,8003,8004,8005,8101,8103,8105", appointmentNumbers(v));
            // The filter form starts hidden each time the case list opens.
            assertEquals(View.GONE, v.findViewById(R.id.case_list_design).getVisibility());
            click(v, R.id.case_list_collapse_expand_button);
            pick(v, (int) p[0], (String) p[1]);
            assertEquals(p[2], appointmentNumbers(caseTable(v, 3)));
        }
        // The fixed column holds one label for each of the 15 rows.
        ViewGroup labels = main.findViewById(R.id.fixed_column);
        assertEquals(15, labels.getChildCount());
        assertEquals("Case Id 1 | Normal  02/01/2024 Appointment Confirmed 8001 Pnb Metlife Insurance Company"
                + " Fresh Self Rahul ECG, TMT Mumbai Mumbai Maharashtra Tier 1", column(main.findViewById(R.id.frame), 0));
    }

    @Test
    public void insurerIdsWithASpaceOrWithoutANameStillShowInThePickers() {
        // The store is changed while holding its own lock; the insurer ids get a space after a
        // comma and an id, 13, for which no insurer name exists.
        synchronized (server.store) {
            signIn("ic.user@example.test").ic_id = "1, 8,13";
        }
        signIn("ic.user@example.test"); // the session as a login with these insurer ids stores it
        View cases = open(R.id.case_list);
        // The id without a name appears in the picker as the bare id, after the prompt and the two
        // named insurers.
        assertEquals(Arrays.asList("Select insurance company", "Pnb Metlife Insurance Company", "Exide Life Insurance", "13"),
                items(cases.findViewById(R.id.insurance_company_in_case_list)));
        // The open and closed lists must still offer Exide for picking with these ids.
        View list = open(R.id.appointment_list);
        click(list, R.id.appointment_list_collapse_expand_button);
        multiPick(list, R.id.insurance_company_in_appointment_list, "", "Exide Life Insurance");
        assertEquals("Exide Life Insurance", text(list, R.id.insurance_company_in_appointment_list));
        list = open(R.id.close_list);
        click(list, R.id.close_appointment_list_collapse_expand_button);
        multiPick(list, R.id.insurance_company_in_close_appointment_list, "", "Exide Life Insurance");
        assertEquals("Exide Life Insurance", text(list, R.id.insurance_company_in_close_appointment_list));
    }

    private String refusal(View v) {
        // Clears earlier toasts, so the text returned is the one caused by this Save.
        ShadowToast.reset();
        click(v, R.id.save_button);
        return ShadowToast.getTextOfLatestToast();
    }

    private String fieldError(View v, int id, String bad) {
        // The current good value is kept and typed back after the refusal, so each check leaves
        // the form valid except for the field under test.
        String good = text(v, id);
        type(v, id, bad);
        assertEquals("provide data in mandatory field that is highlighted", refusal(v));
        type(v, id, good);
        // Returns the field's error as text, "null" when none is set.
        return String.valueOf(((EditText) v.findViewById(id)).getError());
    }

    @Test
    public void addCaseRefusesAtTheFirstFaultyFieldWithItsMessage() {
        View v = open(R.id.add_case);
        // Each row holds the toast expected, the spinner's id as text and the value to pick. The
        // loop shows that Save stops at the first unpicked spinner in this order, and picking it
        // moves the refusal on to the next one.
        String[][] spinners = {{"select insurance company", String.valueOf(R.id.insurance_company), "Pnb Metlife Insurance Company"},
                {"select business Channel company", String.valueOf(R.id.business_channel), "Agency"},
                {"select gender", String.valueOf(R.id.gender), "Male"},
                {"select State ", String.valueOf(R.id.state), "Maharashtra"},
                {"select city", String.valueOf(R.id.city), "Pune"}};
        for (String[] s : spinners) {
            assertEquals(s[0], refusal(v));
            pick(v, Integer.parseInt(s[1]), s[2]);
        }
        // Once every spinner is picked, the next refusal is for the tests, which also shows a
        // highlighted hint.
        assertEquals("select one of the test or both", refusal(v));
        assertEquals(View.VISIBLE, v.findViewById(R.id.validation_text_for_test).getVisibility());
        // Ticking a package alone, without confirming the dialog, hides the hint again.
        tick(dialogOf(v, R.id.package_test_button), "Basic Health Check");
        assertEquals(View.GONE, v.findViewById(R.id.validation_text_for_test).getVisibility());
        type(v, R.id.customer_name, "Nina");
        type(v, R.id.customer_phone_number, "9876543210");
        type(v, R.id.customer_email, "nina@mail.com");
        type(v, R.id.address, "1 Park Street");
        type(v, R.id.pin_code, "411001");
        type(v, R.id.application_proposal_number, "APPX");
        type(v, R.id.follow_up_detail, "none");
        // An empty phone gets its own message; the next lines give one bad value per field with
        // the message it produces.
        assertEquals("can not be empty", fieldError(v, R.id.customer_phone_number, ""));
        assertEquals("Please enter valid 10 digit phone number", fieldError(v, R.id.customer_phone_number, "98765 4321"));
        assertEquals("Please enter valid 6 digit pin code", fieldError(v, R.id.pin_code, "4110"));
        assertEquals("enter valid email", fieldError(v, R.id.customer_email, "nina@mail"));
        assertEquals("name must be less than 30 character", fieldError(v, R.id.customer_name, "Nina Anjali Ramaswamy Iyer"));
        // No refusal stored anything; the valid save then gets 9106 and stores the picked package
        // as id 21.
        assertEquals(null, server.store.caseById("9106"));
        assertEquals("Detail successfully submitted and your case id is  : 9106", save(v));
        assertEquals("21", server.store.caseById("9106").package_id);
    }

    /** Opens the form, picks what comes before the state and presses Save. */
    private String refusalBeforeTheState() {
        // Picks only the spinners that come before the state, so Save's first fault is the missing
        // state.
        View v = open(R.id.add_case);
        pick(v, R.id.insurance_company, "Pnb Metlife Insurance Company");
        pick(v, R.id.business_channel, "Agency");
        pick(v, R.id.gender, "Female");
        return refusal(v);
    }

    @Test
    public void addCaseAsksForTheStateWhenTheStatesComeWithoutListOrNotAtAll() throws Exception {
        // First the states request gets "{}", a reply without a list, and then no reply at all;
        // both leave the state unpicked, and Save asks for it.
        HttpServer empty = answering("{}");
        assertEquals("select State ", refusalBeforeTheState());
        empty.stop(0); // its port now refuses every request
        assertEquals("select State ", refusalBeforeTheState());
    }

    @Test
    public void addCaseSendsOnlyTheTestsStillPickedEvenForACityWithoutTier() {
        synchronized (server.store) {
            server.store.city("102").tier_id = "9"; // Pune has no tier
            Store.Test lipid = new Store.Test();
            lipid.test_id = "16";
            lipid.test_name = "Lipid Profile"; // Exide's own test of that name
            server.store.tests.add(lipid);
            // Exide's fourth listed test now points to the new test, which has the same name as an
            // existing one.
            server.store.insurer("8").test_ids.set(3, "16");
        }
        View v = open(R.id.add_case);
        fillCase(v, "Pnb Metlife Insurance Company", "Ann", "Maharashtra", "Pune", "Pune Health Lab");
        // An email with a hyphen and a multi-part domain is accepted.
        type(v, R.id.customer_email, "ann@mail-2.co.in");
        AlertDialog tests = dialogOf(v, R.id.individual_test_button);
        tick(tests, "CBC");
        tests.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Reopening the tests dialog and pressing its neutral button ends with Ann's case stored
        // with no test ids.
        dialogOf(v, R.id.individual_test_button).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals("Detail successfully submitted and your case id is  : 9106", save(v));

        v = open(R.id.add_case);
        pick(v, R.id.insurance_company, "Pnb Metlife Insurance Company");
        // A dialog for Pnb's tests, opened and cancelled before the insurer changes to Exide, must
        // not leave its tests behind.
        dialogOf(v, R.id.individual_test_button).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        fillCase(v, "Exide Life Insurance", "Ben", "Maharashtra", "Mumbai", "Andheri Diagnostics");
        tests = dialogOf(v, R.id.individual_test_button);
        tick(tests, "Lipid Profile");
        tests.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Detail successfully submitted and your case id is  : 9107", save(v));
        Store.Case ann = server.store.caseById("9106"), ben = server.store.caseById("9107");
        // Ann is stored with her own email and Pune's city id although Pune has no tier, and Ben's
        // Lipid Profile is stored as Exide's id 16.
        assertEquals(Arrays.asList("ann@mail-2.co.in", "102", "", "16"),
                Arrays.asList(ann.email, ann.city_id, String.join(",", ann.test_ids), String.join(",", ben.test_ids)));
    }

    @Test
    public void appointmentDateStartsTodayBefore6pmAndLaterFrom6pm() {
        // Both default zones are saved and restored in the finally block, because clockAt replaces
        // them and later tests would inherit the shifted zone.
        TimeZone zone = TimeZone.getDefault();
        android.icu.util.TimeZone icuZone = android.icu.util.TimeZone.getDefault();
        // The next Monday after today's date in UTC, so it always lies in the future.
        LocalDate monday = LocalDate.now(ZoneOffset.UTC).with(TemporalAdjusters.next(DayOfWeek.MONDAY));
        try {
            // Rows give the clock time and the earliest day allowed at that time: Monday 10:00
            // allows Monday, Monday 20:00 allows Tuesday, and Friday 20:00 allows the following
            // Monday.
            View v = open(R.id.add_case);
            // A Monday at 10:00 and at 20:00, and that week's Friday at 20:00, with the earliest day each allows.
            Object[][] clocks = {{monday.atTime(10, 0), monday}, {monday.atTime(20, 0), monday.plusDays(1)},
                    {monday.plusDays(4).atTime(20, 0), monday.plusDays(7)}};
            for (Object[] clock : clocks) {
                clockAt((LocalDateTime) clock[0]);
                // The picked date lies long in the past, so the button shows the earliest allowed
                // day, with the time as picked.
                pickDate(v, 2020, 1, 1, 9, 0); // a day long past is held at the earliest day
                assertEquals(((LocalDate) clock[1]).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) + "       9:0 ",
                        text(v, R.id.date_time_button));
            }
        } finally {
            android.icu.util.TimeZone.setDefault(icuZone);
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Sets the device's clock so that it reads this local time: Robolectric's clock to the JVM's, which the app and
     * the time picker read, and both default zones (the date picker's is ICU's) to the offset from now to that time.
     */
    private static void clockAt(LocalDateTime local) {
        // Robolectric's clock is set to the JVM's current time, so both read the same instant.
        long now = System.currentTimeMillis();
        SystemClock.setCurrentTimeMillis(now);
        // The offset makes the present moment read as the given local time. For example, at 12:00
        // UTC with a target of 10:00 three days later, the offset is 3 days minus 2 hours. Targets
        // here lie at most about twelve days ahead, well inside the roughly 24.8 days an int of
        // milliseconds can hold.
        int offset = (int) (local.toInstant(ZoneOffset.UTC).toEpochMilli() - now);
        android.icu.util.TimeZone.setDefault(new android.icu.util.SimpleTimeZone(offset, "device"));
        TimeZone.setDefault(new SimpleTimeZone(offset, "device"));
    }
}
