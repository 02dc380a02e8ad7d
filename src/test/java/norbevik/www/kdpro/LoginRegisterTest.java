/*
 * Drives MainActivity's register and login forms against a UserServer started on a free port for
 * each test. It reads each outcome from the latest toast, the stored preferences or the next
 * started activity. setUp starts the server, points the app's user URL at it and only then builds
 * the activity, and tearDown stops the server. register fills the register form and waits for its
 * toast, while login only taps the button and leaves the waiting to the caller. waitFor pumps the
 * main looper while the network threads answer, so a check made after it sees the callbacks'
 * effects.
 */
package norbevik.www.kdpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import norbevik.www.kdpro.app.MainApp;
import norbevik.www.kdpro.util.SPUtil;
import norbevik.www.kdpro.view.activity.BleActivity;
import norbevik.www.kdpro.view.activity.MainActivity;
import norbevik.www.kdpro.view.activity.RootGroupActivity;
import norbevik.www.kdpro.view.activity.WelcomeActivity;
import userserver.UserServer;

/** Register and log in on MainActivity's two fragments, against the user server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {
    private UserServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        Clicks.enable();
        // Port 0 lets the server choose a free port, and urlPrefix reports it. The prefix must be
        // set before MainActivity is built so that the app's requests go to this server.
        server = UserServer.start(0);
        MainApp.USER_URL_PREFIX = server.urlPrefix();
        // setup() runs the activity through resume and makes it visible, so both fragments' views
        // exist for findViewById.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void registersAUserThenARootAndRefusesAnExistingName() {
        // Spinner item 1 registers an ordinary user and item 0 a root. The third call reuses the
        // name anna and must be refused.
        assertEquals("注册成功", register("anna", "pw", "1", 1));
        assertEquals("注册成功", register("root", "pw", "1", 0));
        assertEquals("用户已存在", register("anna", "other", "1", 1));
        // Ends only once no thread named OkHttp still has android.os.Looper on its stack, so no
        // network callback is still working with the main looper when tearDown stops the server.
        waitFor(() -> Thread.getAllStackTraces().entrySet().stream().noneMatch(e -> e.getKey().getName().startsWith("OkHttp")
                && Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().equals("android.os.Looper"))));
    }

    @Test
    public void registerRejectsAnEmptyPasswordAndAWrongInvitationCode() {
        assertEquals("密码不能为空", register("anna", "", "1", 1));
        // Code 2 differs from the code 1 accepted elsewhere, so the app's invitation_code_error
        // string is expected, read from resources.
        assertEquals(main.getString(R.string.invitation_code_error), register("anna", "pw", "2", 1));
    }

    @Test
    public void userLoginOpensBleActivityAndRemembersTheUser() {
        register("anna", "pw", "1", 1);
        login("anna", "pw");
        // The login reply arrives on a network thread, so the looper is pumped until the user name
        // is stored before the login flag is checked.
        waitFor(() -> "anna".equals(SPUtil.get(main, MainApp.SP_BLE_USER_NAME, "")));
        // SP_IS_LOGIN holds 1 after a user login, and 2 after the root login in the next test.
        assertEquals("1", SPUtil.get(main, MainApp.SP_IS_LOGIN, ""));
        assertOpened(BleActivity.class);
    }

    @Test
    public void rootLoginOpensRootGroupActivityAndTheNextLaunchReturnsThere() {
        register("boss", "pw", "1", 0);
        login("boss", "pw");
        waitFor(() -> "2".equals(SPUtil.get(main, MainApp.SP_IS_LOGIN, "")));
        assertOpened(RootGroupActivity.class);
        // With the first-login flag false and SP_IS_LOGIN still 2, tapping skip on a fresh
        // WelcomeActivity must start RootGroupActivity.
        SPUtil.put(main, MainApp.SP_IS_FIRST_LOGIN, false);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.im_skip).performClick();
        assertEquals(RootGroupActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordOrUnknownNameShowsTheErrorAndStays() {
        register("anna", "pw", "1", 1);
        login("anna", "bad");
        // Each failed attempt is told apart only by its toast text, and login clears the toast
        // record first, so the second wait can't be met by the first message.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        login("nobody", "pw");
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login neither finishes MainActivity nor starts another screen.
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Fills the register form (spinner item 0 = root, 1 = user), taps Register, returns the toast. */
    private String register(String name, String password, String code, int typeItem) {
        // Clearing the toast record makes the wait below end only on this click's toast. The name
        // and password ids occur in both forms, so they are looked up inside register_container.
        ShadowToast.reset();
        ((EditText) main.findViewById(R.id.register_container).findViewById(R.id.et_input_name)).setText(name);
        ((EditText) main.findViewById(R.id.register_container).findViewById(R.id.et_input_password)).setText(password);
        ((EditText) main.findViewById(R.id.et_input_sink)).setText(code);
        ((Spinner) main.findViewById(R.id.spanner)).setSelection(typeItem);
        main.findViewById(R.id.btn_register).performClick();
        // If no toast ever appears, the wait fails with "timed out" after about 10 s.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Same field ids as register, but looked up inside login_container. Nothing is awaited here:
     * callers wait for the preference or the toast they expect.
     */
    private void login(String name, String password) {
        ShadowToast.reset();
        ((EditText) main.findViewById(R.id.login_container).findViewById(R.id.et_input_name)).setText(name);
        ((EditText) main.findViewById(R.id.login_container).findViewById(R.id.et_input_password)).setText(password);
        main.findViewById(R.id.btn_login).performClick();
    }

    private void assertOpened(Class<?> screen) {
        // A successful login finishes MainActivity. The intent it started names the screen,
        // compared by full class name.
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    /**
     * Runs the main looper in 10 ms steps (a SpotsDialog may spin; ButterKnife takes clicks again only
     * once it has run) until done, for at most 10 s. The clock keeps pace with the wall clock, since
     * OkHttp's timeouts read Robolectric's clock.
     */
    private static void waitFor(BooleanSupplier done) {
        // 1000 steps of 10 ms bound the wait to about 10 s of wall time. The do-while always runs
        // at least one step, even when done already holds.
        int step = 0;
        do {
            assertTrue("timed out", step++ < 1000);
            try {
                // A real sleep lets the network threads progress, and idling the looper by the
                // same 10 ms keeps Robolectric's clock in step with the wall clock.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        } while (!done.getAsBoolean());
    }
}
