/*
 * Runs the app end to end under Robolectric: it starts a UserServer, points
 * MainApp.USER_URL_PREFIX at it, then launches WelcomeActivity twice and prints every screen
 * reached. Each launch builds the welcome screen and advances the main looper a second at a time
 * until it finishes. It then builds whichever activity was started, from the recorded intent. Both
 * launches share the app's saved preferences, so the first sees a fresh install and the second
 * does not.
 */
package norbevik.www.kdpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

import norbevik.www.kdpro.app.MainApp;
import norbevik.www.kdpro.view.activity.WelcomeActivity;
import userserver.UserServer;

/**
 * Starts the app as Android would (`mvn -B test -Pstart`, see README): the user server stand-in on a
 * loopback port, then the manifest's Application and the launcher WelcomeActivity; the first launch opens
 * the intro, a second launch counts down and opens the screen the login state names. Prints each screen
 * with the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The port comes from the "port" system property, or 0 when it is unset.
        UserServer server = UserServer.start(Integer.getInteger("port", 0));
        // This is set before any activity is built, so the app's requests go to this server.
        MainApp.USER_URL_PREFIX = server.urlPrefix();
        System.out.println("user server: " + MainApp.USER_URL_PREFIX);
        launch();
        launch();
        server.stop();
    }

    private void launch() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        show(welcome);
        // The loop takes at most four one-second steps and ends early once the welcome screen
        // finishes; the screen is printed after every step.
        for (int second = 0; second < 4 && !welcome.isFinishing(); second++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            show(welcome);
        }
        // The application's shadow records the intent the welcome screen started; the opened class
        // is loaded from its component name and built with that intent.
        Intent next = Shadows.shadowOf(welcome.getApplication()).getNextStartedActivity();
        Activity opened = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next)
                .setup().get();
        show(opened);
    }

    private static void show(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("[" + activity.getClass().getSimpleName() + "]" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // An invisible view is skipped together with all its children, so hidden texts never
        // print.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
