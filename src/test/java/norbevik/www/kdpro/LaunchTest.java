/*
 * Builds WelcomeActivity and BannerActivity under Robolectric with preset SPUtil flags, and checks
 * which activity each one starts and when. The first-launch flag sends the welcome screen straight
 * to the intro. Otherwise a three-second countdown, advanced by idling the main looper, opens the
 * BLE screen or the login screen according to the login flag. Skipping or leaving must stop the
 * countdown from opening another screen. The intro's last page opens the login screen.
 */
package norbevik.www.kdpro;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import norbevik.www.kdpro.app.MainApp;
import norbevik.www.kdpro.util.SPUtil;
import norbevik.www.kdpro.view.activity.BannerActivity;
import norbevik.www.kdpro.view.activity.BleActivity;
import norbevik.www.kdpro.view.activity.MainActivity;
import norbevik.www.kdpro.view.activity.WelcomeActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch screen and the intro. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void enableClicks() throws Exception {
        Clicks.enable();
    }

    /**
     * Pops the next recorded intent, so each started activity is seen only once; it returns null
     * when nothing was started since the last call.
     */
    private static String next(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstLaunchOpensBannerOnce() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(BannerActivity.class.getName(), next(welcome));
        assertTrue(welcome.isFinishing());
        // Opening the intro clears the first-launch flag, so later launches count down instead.
        assertFalse((Boolean) SPUtil.get(app, MainApp.SP_IS_FIRST_LOGIN, true));
    }

    @Test
    public void laterLaunchCountsDownThenOpensBleForUser() {
        // Past the first launch and logged in with "1", the countdown ends at BleActivity.
        SPUtil.put(app, MainApp.SP_IS_FIRST_LOGIN, false);
        SPUtil.put(app, MainApp.SP_IS_LOGIN, "1");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TextView count = welcome.findViewById(R.id.tv_show);
        // The count starts at 3 and drops by one each second; nothing opens before the third
        // second has passed.
        assertEquals("3", count.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2", count.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1", count.getText().toString());
        assertNull(next(welcome));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(BleActivity.class.getName(), next(welcome));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void skipOpensLoginAtOnceWhenNotLoggedIn() {
        SPUtil.put(app, MainApp.SP_IS_FIRST_LOGIN, false);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Skip opens the login screen at once because no login flag is saved.
        welcome.findViewById(R.id.im_skip).performClick();
        assertEquals(MainActivity.class.getName(), next(welcome));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five seconds is past the countdown's end, which is long enough for a stray second start
        // to show up.
        assertNull("the countdown must not open a second screen", next(welcome));
    }

    @Test
    public void leavingDuringTheCountdownOpensNothing() {
        SPUtil.put(app, MainApp.SP_IS_FIRST_LOGIN, false);
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Back and then destroy end the screen mid-countdown; idling for five seconds afterwards
        // must start nothing.
        welcome.get().onBackPressed();
        welcome.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(next(welcome.get()));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void chineseBannerShowsItsPagesAndOpensMainFromTheLast() {
        BannerActivity banner = Robolectric.buildActivity(BannerActivity.class).setup().get();
        ViewPager pager = banner.findViewById(R.id.in_viewpager);
        // There are three pages, and the first has the banner_1 background colour.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(app.getResources().getColor(R.color.banner_1),
                ((ColorDrawable) pager.getChildAt(0).getBackground()).getColor());
        banner.findViewById(R.id.frame_intent).performClick();
        // On the first page the click opens nothing; only after jumping to the last page does it
        // open the login screen.
        assertNull(next(banner));
        pager.setCurrentItem(2, false);
        banner.findViewById(R.id.frame_intent).performClick();
        assertEquals(MainActivity.class.getName(), next(banner));
    }
}
