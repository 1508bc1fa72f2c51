package go.welnext.welnnext;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import backend.StandInServer;
import backend.Store;

import go.welnext.welnnext.Activity.MySingleton;
import go.welnext.welnnext.Other.SessionManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Starts the backend stand-in for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StandInServer server;

    @Before
    public void startServer() {
        // A fresh request queue, so no reply of an earlier test arrives in this one.
        ReflectionHelpers.setStaticField(MySingleton.class, "mInstance", null);
        server = StandInServer.start();
        System.setProperty("welnext.server", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("welnext.server");
    }

    /** Points the app at a backend that answers every request with this body. Stop it when done. */
    protected static HttpServer answering(String body) throws IOException {
        HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bare.createContext("/", ex -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        bare.start();
        System.setProperty("welnext.server", "http://127.0.0.1:" + bare.getAddress().getPort());
        return bare;
    }

    /** Stores the session that signing in as this seed user stores. */
    protected Store.User signIn(String email) {
        for (Store.User u : server.store.users) {
            if (u.email.equals(email)) {
                new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession(u.user_id, u.user_type_id,
                        u.user_type, u.branch, u.name, u.email, u.contact, u.ic_id, u.state_id, u.business_channel,
                        u.role_id, u.subrole_id, u.dc_parent_id);
                return u;
            }
        }
        throw new AssertionError("no seed user " + email);
    }

    /** Runs the main looper until the condition holds, as the app's replies arrive there. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
