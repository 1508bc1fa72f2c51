/*
 * Drives the case-status lookup end to end, once from the login screen's StatusActivity and once
 * inside MainActivity for a signed-in user. Each test picks an insurer and a criterion by their
 * visible labels, types a value and taps Go; a null intent from go means the screen refused, and a
 * non-null one builds TableStatusResult. That table has 17 rows, one per value, and one column per
 * appointment found, which cell and columns read by row and column. Some tests point the app at a
 * bare server or an unreachable port to reach the failure paths.
 */
package go.welnext.welnnext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import backend.Store;

import com.sun.net.httpserver.HttpServer;

import go.welnext.welnnext.Activity.Login_Activity;
import go.welnext.welnnext.Activity.MainActivity;
import go.welnext.welnnext.Activity.StatusActivity;
import go.welnext.welnnext.Activity.TableStatusResult;
import go.welnext.welnnext.Other.SessionManager;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CaseStatusTest extends AppTest {

    /** Spinners select as on a device: the listener hears of it after layout, with the selected view. */
    @Before
    public void realSpinnerSelection() {
        // Cleared again in the @After method, so other test classes keep Robolectric's default
        // spinner behaviour.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void defaultSpinnerSelection() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Taps the case-status button on the login screen, checks the started intent targets
     * StatusActivity, builds that screen from the same intent, then waits until the insurer reply
     * has given the spinner an adapter.
     */
    private StatusActivity openStatusFromLogin() {
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        login.findViewById(R.id.case_status_button).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(StatusActivity.class.getName(), intent.getComponent().getClassName());
        StatusActivity status = Robolectric.buildActivity(StatusActivity.class, intent).setup().get();
        Spinner insurers = status.findViewById(R.id.company_name_spinner);
        waitFor(() -> insurers.getAdapter() != null);
        return status;
    }

    /** Picks insurer and criterion by their labels, types the value, taps Go; returns what Go started. */
    private static Intent go(Activity screen, String insurer, String criterion, String value) {
        select(screen.findViewById(R.id.company_name_spinner), insurer);
        select(screen.findViewById(R.id.criteria_spinner), criterion);
        ((EditText) screen.findViewById(R.id.data_edt)).setText(value);
        screen.findViewById(R.id.go_button).performClick();
        // getNextStartedActivity returns null when nothing was started, so a refused Go yields
        // null, which the tests check with assertNull.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void select(Spinner spinner, String label) {
        // A null label leaves the spinner where it is, which on a fresh screen is the prompt at
        // position 0.
        if (label == null) return;
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Items are compared with equals, so a label must match the adapter's String exactly,
            // capitals included.
            if (label.equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i);
                return;
            }
        }
        // Fails instead of leaving the previous selection, which would make Go run with the wrong
        // insurer or criterion.
        throw new AssertionError("no spinner item " + label);
    }

    private TableStatusResult result(Intent intent) {
        assertEquals(TableStatusResult.class.getName(), intent.getComponent().getClassName());
        TableStatusResult table = Robolectric.buildActivity(TableStatusResult.class, intent).setup().get();
        TableLayout values = table.findViewById(R.id.scrollable_part);
        // The 17 rows exist even when no case matched, so this wait ends on the reply either way;
        // with no match each row simply has no cells.
        waitFor(() -> values.getChildCount() == 17);
        return table;
    }

    /** The text of value row {@code row} (0 = header) in case column {@code col}. */
    private static TextView cell(Activity table, int row, int col) {
        TableRow r = (TableRow) ((TableLayout) table.findViewById(R.id.scrollable_part)).getChildAt(row);
        return (TextView) r.getChildAt(col);
    }

    private static int columns(Activity table) {
        // Counted on row 0, so a table without any case column reports 0.
        return ((TableRow) ((TableLayout) table.findViewById(R.id.scrollable_part)).getChildAt(0)).getChildCount();
    }

    @Test
    public void publicLookupFromLoginScreen() {
        StatusActivity status = openStatusFromLogin();
        Spinner insurers = status.findViewById(R.id.company_name_spinner);
        // One item per insurer in the store plus the prompt at position 0.
        assertEquals(1 + server.store.insurers.size(), insurers.getAdapter().getCount());
        assertEquals("Select insurance Company", insurers.getAdapter().getItem(0));

        Intent intent = go(status, "Pnb Metlife Insurance Company", "Case Id", "9001");
        // The extras carry the chosen insurer's id, here 1, and a criterion key rather than the
        // labels shown.
        assertEquals("1", intent.getStringExtra("companyId"));
        assertEquals("case_id", intent.getStringExtra("criteria_value"));
        TableStatusResult table = result(intent);
        assertEquals(1, columns(table));
        // One expected text per row, top to bottom, for the single case column; row 3 is the case
        // id, row 6 the appointment status and row 16 the tests link.
        String[] expected = {"Appointment 1", "02/01/2024", "Normal", "9001", "APP9001", "Appointment Confirmed", "Scheduled",
                "Rahul", "Fresh", "Mumbai", "Maharashtra", "Tier 1", "2024-01-10 10:30:00", "Center",
                "Andheri Diagnostics", "Mumbai", "View test"};
        for (int row = 0; row < expected.length; row++) {
            assertEquals(expected[row], cell(table, row, 0).getText().toString());
        }

        // "View test" asks for appointment 8001's tests: the case's test plus its package, and the scheduled ones.
        cell(table, 16, 0).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("CBC, ECG, TMT", ((TextView) popup.findViewById(R.id.medical_text)).getText().toString());
        assertEquals("ECG, TMT", ((TextView) popup.findViewById(R.id.schedule_text)).getText().toString());
        assertTrue(popup.findViewById(R.id.medical_test_layout).isShown());
        assertFalse(popup.findViewById(R.id.inter_test_linear_layout).isShown());

        // The same screen finds a case by its application number.
        TableStatusResult byApp = result(go(status, "Exide Life Insurance", "Application", "APP9004"));
        // Row 3 holds the case id and row 6 the status, as in the first lookup's expected values.
        assertEquals("9004", cell(byApp, 3, 0).getText().toString());
        assertEquals("Rescheduled", cell(byApp, 6, 0).getText().toString());

        status.findViewById(R.id.back_button).performClick();
        assertTrue(status.isFinishing());
    }

    @Test
    public void insurerListWithoutDataLeavesThePrompt() throws Exception {
        // A backend whose insurer list answers "404" with no Data array: the screen keeps its prompt.
        HttpServer bare = answering("{\"status\":\"404\"}");
        try {
            StatusActivity status = openStatusFromLogin();
            Spinner insurers = status.findViewById(R.id.company_name_spinner);
            // Only the prompt: with no Data array the reply adds no insurer items.
            assertEquals(1, insurers.getAdapter().getCount());
            assertNull(go(status, null, "Case Id", "9001"));
            assertEquals("select insurance company", ShadowToast.getTextOfLatestToast());
        } finally {
            bare.stop(0);
        }
    }

    @Test
    public void lookupInsideAppForSignedInUsersInsurers() {
        // The session must exist before MainActivity is built, as its lookup uses the signed-in
        // user's insurers.
        signIn("ic.user@example.test");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Spinner insurers = main.findViewById(R.id.company_name_spinner);
        waitFor(() -> insurers.getAdapter() != null);
        // Only the user's insurers 1 and 8, after the prompt; the list is kept for the later screens.
        assertEquals(3, insurers.getAdapter().getCount());
        // Position 0 is the prompt, so position 2 is the second of the user's two insurers.
        assertEquals("Exide Life Insurance", insurers.getAdapter().getItem(2));
        // The session's company list holds a name outside those two, so it keeps the whole fetched
        // list, not just the spinner's items.
        assertTrue(new SessionManager(main).getCompanyList().contains("Bharti AXA Life Insurance Ltd"));
        assertFalse(main.findViewById(R.id.back_button).isShown());

        // A customer's mobile finds the case; a second appointment of it gives a second column.
        Store.Appointment again = new Store.Appointment();
        // A second appointment on case 9004, with only its id, case and status set.
        again.app_id = "8050";
        again.c_id = "9004";
        again.app_status = "Scheduled";
        synchronized (server.store) {
            server.store.appointments.add(again);
        }
        TableStatusResult table = result(go(main, "Exide Life Insurance", "Customer Email id/Mobile no.", "9820012348"));
        assertEquals(2, columns(table));
        assertEquals("Anita", cell(table, 7, 0).getText().toString());
        // Row 6 tells the columns apart: the original appointment is rescheduled, the added one
        // scheduled.
        assertEquals("Rescheduled", cell(table, 6, 0).getText().toString());
        assertEquals("Scheduled", cell(table, 6, 1).getText().toString());

        // next_tv scrolls the case columns to the right.
        HorizontalScrollView scroll = table.findViewById(R.id.hrztl_scroll);
        assertEquals(0, scroll.getScrollX());
        table.findViewById(R.id.next_tv).performClick();
        assertTrue(scroll.getScrollX() > 0);
    }

    @Test
    public void insideAppGoWaitsForTheInsurerListAndAnInsurerItLacksShowsItsId() {
        signIn("ic.user@example.test");
        System.setProperty("welnext.server", "http://127.0.0.1:1"); // the insurer list cannot be fetched
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no insurer list fetched the spinner has nothing to pick, so Go refuses with the
        // same toast as an unpicked insurer.
        assertNull(go(offline, null, null, "9001"));
        assertEquals("select insurance company", ShadowToast.getTextOfLatestToast());

        System.setProperty("welnext.server", server.url());
        synchronized (server.store) {
            // signIn returns the store's own user, so this changes the seed record; 13 is an id
            // the insurer list has no name for.
            signIn("ic.user@example.test").ic_id = "1,8,13";
        }
        signIn("ic.user@example.test"); // the session as a login with these insurer ids stores it
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Spinner insurers = main.findViewById(R.id.company_name_spinner);
        waitFor(() -> insurers.getAdapter() != null);
        // With no name for 13, its item at position 3 shows the bare id as its label.
        assertEquals("13", insurers.getAdapter().getItem(3));
        assertEquals("13", go(main, "13", "Case Id", "9001").getStringExtra("companyId"));
    }

    @Test
    public void refusalsAndEmptyResults() {
        StatusActivity status = openStatusFromLogin();
        // A value of spaces alone counts as empty.
        assertNull(go(status, "Pnb Metlife Insurance Company", "Case Id", "  "));
        assertEquals("Please Provide Data", ShadowToast.getTextOfLatestToast());
        assertNull(go(status, "Select insurance Company", "Case Id", "9001"));
        assertEquals("select insurance company", ShadowToast.getTextOfLatestToast());

        // Case 9002 belongs to insurer 8, so insurer 1 finds nothing: the names stay, no case column.
        TableStatusResult none = result(go(status, "Pnb Metlife Insurance Company", "Case Id", "9002"));
        // The table still opens, with this toast, instead of Go being refused.
        assertEquals("Data is not available according to your selection", ShadowToast.getTextOfLatestToast());
        assertEquals(0, columns(none));
        // The fixed name column keeps its 17 rows while the value side has no columns.
        assertEquals(17, ((TableLayout) none.findViewById(R.id.fixed_column)).getChildCount());

        // A case with no appointment shows its values, with the tests link blanked and inert.
        TableStatusResult noApp = result(go(status, "Pnb Metlife Insurance Company", "Customer Email id/Mobile no.", "Farhan.Shaikh@example.test"));
        // Found by email, case 9012 fills row 3 though it has no appointment.
        assertEquals("9012", cell(noApp, 3, 0).getText().toString());
        assertEquals("", cell(noApp, 16, 0).getText().toString());
        // With no appointment to list tests for, the link is empty and has no click listener.
        assertFalse(cell(noApp, 16, 0).hasOnClickListeners());

        // Inside the app, the same checks.
        signIn("ic.user@example.test");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Spinner insurers = main.findViewById(R.id.company_name_spinner);
        waitFor(() -> insurers.getAdapter() != null);
        assertNull(go(main, "Pnb Metlife Insurance Company", "Case Id", ""));
        // This screen's empty-value toast reads differently from StatusActivity's.
        assertEquals("Provide Data", ShadowToast.getTextOfLatestToast());
        // This screen's prompt is capitalised differently, so it is selected by its own label.
        assertNull(go(main, "Select Insurance Company", "Case Id", "9001"));
        assertEquals("select insurance company", ShadowToast.getTextOfLatestToast());
    }
}
