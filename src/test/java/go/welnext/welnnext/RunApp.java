package go.welnext.welnnext;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import backend.StandInServer;

import go.welnext.welnnext.Activity.LunchingActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: starts the app as its host would (mvn -B test -Dtest=RunApp). It starts the backend
 * stand-in, points the app at it, launches the splash, lets it pass, and shows the next screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    @Test
    public void run() throws Exception {
        StandInServer server = StandInServer.start();
        System.setProperty("welnext.server", server.url());
        System.out.println("Backend stand-in at " + server.url());

        Activity splash = Robolectric.buildActivity(LunchingActivity.class).setup().get();
        // Moves the main looper clock on by 2 s, which runs work posted with delays inside that
        // span, such as the splash's hand-off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The next activity's class comes from the intent the splash started, and that intent is
        // passed on as its launch intent.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen showing: " + screen.getClass().getSimpleName());

        View root = screen.getWindow().getDecorView();
        // Sized to the decor view; under NATIVE graphics mode, draw paints real pixels into this
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // target/ is resolved against the working directory and must exist, or the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
        // Reached only if nothing above threw.
        server.stop();
    }
}
