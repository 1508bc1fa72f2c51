package go.welnext.welnnext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import go.welnext.welnnext.Activity.DcAgentHome;
import go.welnext.welnnext.Activity.DoctorHome;
import go.welnext.welnnext.Activity.Login_Activity;
import go.welnext.welnnext.Activity.LunchingActivity;
import go.welnext.welnnext.Activity.MainActivity;
import go.welnext.welnnext.Other.SessionManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {

    private static String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Gives null when nothing was started. getNextStartedActivity also removes the intent, so
        // a second call sees the next one.
        return next == null ? null : next.getComponent().getClassName();
    }

    private String splashRoute() {
        LunchingActivity splash = Robolectric.buildActivity(LunchingActivity.class).setup().get();
        // 2 s of main looper time lets the splash's delayed start run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return nextScreen(splash);
    }

    @Test
    public void splashRoutesBySession() {
        // Runs first, before any signIn, so no session exists and the splash goes to the login
        // screen.
        assertEquals(Login_Activity.class.getName(), splashRoute());
        signIn("agent.one@example.test");
        assertEquals(DcAgentHome.class.getName(), splashRoute());
        signIn("doctor@example.test");
        assertEquals(DoctorHome.class.getName(), splashRoute());
        signIn("dc.user@example.test");
        assertEquals(MainActivity.class.getName(), splashRoute());
        signIn("ic.user@example.test");
        assertEquals(MainActivity.class.getName(), splashRoute());
    }

    private Login_Activity login(String email, String password) {
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        ((EditText) login.findViewById(R.id.email_edt)).setText(email);
        ((EditText) login.findViewById(R.id.password_edt)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    @Test
    public void signInStoresSessionAndOpensHome() {
        // Each row holds the email, the password, the home class expected and the user_type the
        // session must hold.
        String[][] users = {{"agent.one@example.test", "pass301", DcAgentHome.class.getName(), "DCAGENT"},
                {"doctor@example.test", "pass401", DoctorHome.class.getName(), "DOCTOR"},
                {"ic.user@example.test", "pass101", MainActivity.class.getName(), "ICUSER"}};
        for (String[] user : users) {
            Login_Activity login = login(user[0], user[1]);
            // peek leaves the intent in place, so nextScreen below can still take it.
            waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
            assertEquals(user[2], nextScreen(login));
            SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
            assertTrue(session.isLoggedIn());
            assertEquals(user[3], session.getUserDetails().get("user_type"));
        }
    }

    @Test
    public void wrongPasswordIsRefused() {
        Login_Activity login = login("ic.user@example.test", "nope");
        // Waits for any toast, then checks its text; the trailing space is part of the expected
        // message.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("please provide email and password correctly ", ShadowToast.getTextOfLatestToast());
        assertFalse(new SessionManager(login).isLoggedIn());
        // No activity was started, so nextScreen gives null.
        assertEquals(null, nextScreen(login));

        // A reply without "Apistatus" (here the stand-in's insurer list) also leaves the screen usable.
        System.setProperty("welnext.server", server.url() + "/mobileapi/iclist?");
        login.findViewById(R.id.login_button).performClick();
        // Two toasts in all: the wrong password's and this reply's.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        // The most recent dialog must no longer be showing once this reply is handled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void signOutFromEachHome() {
        signIn("ic.user@example.test");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shadowOf(main).clickMenuItem(R.id.logout));
        assertFalse(new SessionManager(main).isLoggedIn());
        // Here the login screen is read from the application's shadow; for the agent below, it is
        // read from the activity's own shadow.
        assertEquals(Login_Activity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        signIn("doctor@example.test");
        DoctorHome doctor = Robolectric.buildActivity(DoctorHome.class).setup().get();
        assertTrue(shadowOf(doctor).clickMenuItem(R.id.logout));
        assertFalse(new SessionManager(doctor).isLoggedIn());
        assertEquals(Login_Activity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        signIn("agent.one@example.test");
        DcAgentHome agent = Robolectric.buildActivity(DcAgentHome.class).setup().get();
        // The agent home is checked for its tab layout before its menu is used.
        assertNotNull(agent.findViewById(R.id.tabLayout));
        assertTrue(shadowOf(agent).clickMenuItem(R.id.change_password));
        // Change password only shows this toast.
        assertEquals("soon this functionality will be available", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(agent).clickMenuItem(R.id.logout));
        assertFalse(new SessionManager(agent).isLoggedIn());
        assertEquals(Login_Activity.class.getName(), nextScreen(agent));
        // Signing out also finishes the agent home.
        assertTrue(agent.isFinishing());
    }
}
