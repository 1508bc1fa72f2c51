package go.welnext.welnnext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import go.welnext.welnnext.Activity.Login_Activity;
import go.welnext.welnnext.Activity.LunchingActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashSendsLoggedOutUserToLogin() {
        LunchingActivity splash = Robolectric.buildActivity(LunchingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Login_Activity.class.getName(), next.getComponent().getClassName());
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.login_button));
    }
}
