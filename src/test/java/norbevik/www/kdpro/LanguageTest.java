/*
 * Runs RootGroupActivity in a Chinese locale, opens its language dialog from the toolbar in setUp
 * and clicks the dialog's buttons. It records each ChangeLanguageEvent posted on the default
 * EventBus. The test instance subscribes before the screen is built and unsubscribes in tearDown,
 * so events never cross between tests. Checks cover the saved CURRENT_LANGUAGE value, the screen
 * title, the toolbar menu and a newly built activity.
 */
package norbevik.www.kdpro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import norbevik.www.kdpro.Event.ChangeLanguageEvent;
import norbevik.www.kdpro.app.MainApp;
import norbevik.www.kdpro.util.SPUtil;
import norbevik.www.kdpro.view.activity.ErrorInstructionActivity;
import norbevik.www.kdpro.view.activity.RootGroupActivity;

/** The language dialog switches the app between Chinese (the device's language here) and English. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class LanguageTest {

    /**
     * Filled by onEvent, with one entry per language change the app announced.
     */
    private final List<ChangeLanguageEvent> events = new ArrayList<>();
    private ActivityController<RootGroupActivity> controller;
    private RootGroupActivity activity;
    private Dialog dialog;

    @Subscribe
    public void onEvent(ChangeLanguageEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        Clicks.enable();
        EventBus.getDefault().register(this);
        controller = Robolectric.buildActivity(RootGroupActivity.class).setup();
        activity = controller.get();
        idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.language_switch, 0);
        idle();
        // The language dialog, which choose reuses for every click in a test.
        dialog = ShadowDialog.getLatestDialog();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        controller.pause().stop().destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Each click is followed by 100 ms of idling, so posted relabelling runs before the asserts.
     */
    private void choose(int button) {
        dialog.findViewById(button).performClick();
        idle();
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.tv_show)).getText().toString();
    }

    @Test
    public void choosingEnglishRelabelsTheScreenAndTheNextOneOpensInEnglish() {
        assertEquals("桌子分组", title());
        choose(R.id.btn_language_choose_en);
        assertEquals(1, events.size());
        assertEquals("en", SPUtil.get(activity, MainApp.CURRENT_LANGUAGE, "nothing"));
        assertEquals("Desk groups", title());
        // The menu titles are checked only after the dialog has been closed.
        choose(R.id.im_close);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Sign out", toolbar.getMenu().getItem(0).getTitle().toString());
        assertEquals("Language Switching", toolbar.getMenu().getItem(1).getTitle().toString());

        // A screen built after the switch opens in English with no event of its own; error code 3
        // shows the E03 text.
        ErrorInstructionActivity next = Robolectric.buildActivity(ErrorInstructionActivity.class,
                new Intent().putExtra("error", 3)).setup().get();
        assertEquals("E03: Motor 1 not connected or its position sensor failed. Check the motor cable.",
                ((TextView) next.findViewById(R.id.tv_error)).getText().toString());
    }

    /** Nothing saved: the device's locale decides; once saved, the saved choice does. */
    @Test
    public void choosingTheLanguageInUseChangesNothing() {
        // Choosing Chinese while Chinese is already in use posts no event and saves nothing.
        choose(R.id.btn_language_choose_ch);
        assertEquals(0, events.size());
        assertEquals("nothing", SPUtil.get(activity, MainApp.CURRENT_LANGUAGE, "nothing"));
        assertEquals("桌子分组", title());
        choose(R.id.btn_language_choose_en);
        // A second English click is ignored too, so only switches that change the language are
        // counted.
        choose(R.id.btn_language_choose_en);
        assertEquals(1, events.size());
        choose(R.id.btn_language_choose_ch);
        assertEquals(2, events.size());
        // Switching back saves "zh" and restores the Chinese title.
        assertEquals("zh", SPUtil.get(activity, MainApp.CURRENT_LANGUAGE, "nothing"));
        assertEquals("桌子分组", title());
    }
}
