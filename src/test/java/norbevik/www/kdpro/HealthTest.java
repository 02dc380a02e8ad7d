/*
 * Exercises the health features of UserOperationActivity and the two chart screens it opens,
 * against the LitePal database. Tests save HealthRecord rows, or feed height frames to the open
 * desk screen, and advance the main looper through its minute timer. They then read back rows,
 * toasts, the texts a chart draws on a ShadowCanvas and the scale of bar views. The desk
 * controller is kept so tearDown can end its lifecycle, and BleManager is disconnected because it
 * outlives the test.
 */
package norbevik.www.kdpro;

import static norbevik.www.kdpro.BleDeskTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.suke.widget.SwitchButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import norbevik.www.kdpro.app.MainApp;
import norbevik.www.kdpro.model.bean.HealthRecord;
import norbevik.www.kdpro.util.SPUtil;
import norbevik.www.kdpro.view.activity.HealthCoordinateActivity;
import norbevik.www.kdpro.view.activity.HealthDialogActivity;
import norbevik.www.kdpro.view.activity.UserOperationActivity;

/** Health records, sit/stand reminders and the charts built from the records. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class HealthTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Held so tearDown can pause, stop and destroy the desk screen; it stays null when a test
     * never opens one.
     */
    private ActivityController<UserOperationActivity> desk;

    @Before
    public void enableClicks() throws Exception {
        Clicks.enable();
    }

    @After
    public void tearDown() {
        if (desk != null) {
            desk.pause().stop().destroy();
        }
        BleManager.getInstance().disconnectAllDevice();
    }

    /** The desk screen of a user, as BleActivity opens it after a connect. */
    private UserOperationActivity openDesk(String user) {
        // The stored BLE user name decides whose rows the desk screen writes and charts.
        SPUtil.put(app, MainApp.SP_BLE_USER_NAME, user);
        desk = Robolectric.buildActivity(UserOperationActivity.class).setup();
        return desk.get();
    }

    /** The desk reports its height (a 68AADD50 frame, height in bytes 4 and 5). */
    private static void height(UserOperationActivity a, int mm) {
        // The height goes high byte first: 750 mm is 0x02EE, sent as 0x02 and then 0xEE.
        a.CharacteristicChanged(new byte[]{0x68, (byte) 0xAA, (byte) 0xDD, 0x50, (byte) (mm >> 8), (byte) mm, 0, 0, 0, 0x38});
    }

    private static String day(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -daysAgo);
        // The date is formatted as yyyyMMdd, the form the tests use when querying the date column.
        return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
    }

    private static HealthRecord record(String user, int daysAgo) {
        HealthRecord r = new HealthRecord();
        r.setUser(user);
        r.setDate(day(daysAgo));
        return r;
    }

    private static Dialog click(UserOperationActivity a, int id) {
        a.findViewById(id).performClick();
        // Idling lets the click's posted work show its dialog before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void everyMinuteAddsTheCurrentPostureToTodaysRowInTheHoursSlot() {
        UserOperationActivity a = openDesk("alice");
        // 750 mm is counted as standing and 80 mm as sitting; by the end of the following minute,
        // one minute of each is counted in the current slot.
        height(a, 750);
        idle(1000);
        height(a, 80);
        idle(60_000);
        // Two hours share a slot: at 15:00 the slot is 7.
        int slot = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) / 2;

        List<HealthRecord> rows = LitePal.where("user = ?", "alice").find(HealthRecord.class);
        // All the minutes go into a single row for today, not one row per report.
        assertEquals(1, rows.size());
        assertEquals(day(0), rows.get(0).getDate());
        assertEquals(1, rows.get(0).getStand(slot));
        assertEquals(1, rows.get(0).getSit(slot));
        assertEquals(1, rows.get(0).getAllStand());
        assertEquals(1, rows.get(0).getAllSit());
    }

    @Test
    public void sittingForTheSetMinutesToastsStandUp() {
        UserOperationActivity a = openDesk("alice");
        Dialog d = click(a, R.id.menu_health);
        ((EditText) d.findViewById(R.id.dialog_et_sit)).setText("1");
        ((SwitchButton) d.findViewById(R.id.sb_on_off)).setChecked(true);
        // Idling lets the switch change settle before the dialog closes; closing saves the minutes
        // and the on flag, as the next asserts show.
        idle(500);
        d.findViewById(R.id.im_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", SPUtil.get(a, MainApp.SP_HEALTH_SIT, "0"));
        assertEquals(1, SPUtil.get(a, MainApp.SP_HEALTH_ON_OFF, 0));

        // 499 mm counts as sitting; with a one-minute limit, the toast must not appear after 59 s
        // but must appear after 60 s.
        height(a, 499);
        idle(59_000);
        assertNull(ShadowToast.getLatestToast());
        idle(1000);
        assertEquals(a.getString(R.string.please_stand), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weekChartShowsDaysWithKcalFromPersonalInfoAndMonthIsFilled() {
        // Eight days ago lies outside the week, so this row is never charted; it also shows that
        // filling does not duplicate an existing date.
        assertTrue(record("bob", 8).save());
        HealthRecord today = record("bob", 0);
        today.setStand_8(60);
        today.setSit_10(120);
        assertTrue(today.save());
        HealthRecord twoDaysAgo = record("bob", 2);
        twoDaysAgo.setStand_12(48);
        assertTrue(twoDaysAgo.save());

        UserOperationActivity a = openDesk("bob");
        Dialog info = click(a, R.id.menu_userinfo);
        ((EditText) info.findViewById(R.id.dialog_et_height)).setText("180");
        ((EditText) info.findViewById(R.id.dialog_et_weight)).setText("80");
        ((EditText) info.findViewById(R.id.dialog_et_age)).setText("40");
        info.findViewById(R.id.im_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.btn_health_week).performClick();
        Intent week = shadowOf(a).getNextStartedActivity();
        assertEquals(2, week.getIntExtra("type", 0));

        HealthCoordinateActivity chart = Robolectric.buildActivity(HealthCoordinateActivity.class, week).setup().get();
        // male BMR 66 + 13.7*80 + 5*180 - 6.8*40 = 1790: today 1790*1.375*60/480 + 1790*1.2*120/480
        String cals = drawn(chart, R.id.coordinator_cals);
        // the missing days are filled before the charts load: zero bars, only their names
        String empty = "";
        for (int i : new int[]{6, 5, 4, 3, 1}) {
            empty += weekday(chart, i) + " ";
        }
        // Today 307.6 + 537 = 844.6 is drawn as 844, and two days ago 1790*1.375*48/480 = 246.1 is
        // drawn as 246. Saved days come first, then the filled days 6, 5, 4, 3 and 1 days ago.
        assertEquals(weekday(chart, 0) + " 844 " + weekday(chart, 2) + " 246 " + empty, cals);
        // The time chart draws the same days with their standing minutes, 60 and 48.
        assertEquals(weekday(chart, 0) + " 60 " + weekday(chart, 2) + " 48 " + empty, drawn(chart, R.id.coordinator_time));
        // Filling covers the thirty days before today with exactly one row each for this user,
        // including the day that already had one.
        for (int i = 1; i <= 30; i++) {
            assertEquals(1, LitePal.where("date = ? and user = ?", day(i), "bob").count(HealthRecord.class));
        }

        HealthDialogActivity bars = Robolectric.buildActivity(HealthDialogActivity.class, week).setup().get();
        // Idling lets posted work settle before the bar scales are read.
        idle(1500);
        RecyclerView stand = bars.findViewById(R.id.stand_recycler);
        assertEquals(7, stand.getAdapter().getItemCount());
        assertEquals(day(0).substring(4, 6) + "/" + day(0).substring(6), ((TextView) stand.getChildAt(0).findViewById(R.id.name)).getText());
        // Each bar is scaled against the largest value: today's 60 standing minutes gives 1.0, and
        // the 48 from two days ago gives 48/60 = 0.8, second in the same order as the chart.
        assertEquals(1.0f, stand.getChildAt(0).findViewById(R.id.img).getScaleY(), 0.001f);
        assertEquals(0.8f, stand.getChildAt(1).findViewById(R.id.img).getScaleY(), 0.001f);
    }

    @Test
    public void dayChartsShowTodaysRowThoughAnEarlierDayWasSavedFirst() {
        HealthRecord yesterday = record("bob", 1);
        yesterday.setStand_8(30);
        yesterday.setStand_10(60);
        assertTrue(yesterday.save());
        HealthRecord today = record("bob", 0);
        today.setStand_8(12);
        assertTrue(today.save());

        UserOperationActivity a = openDesk("bob");
        a.findViewById(R.id.btn_health_day).performClick();
        Intent day = shadowOf(a).getNextStartedActivity();
        HealthCoordinateActivity chart = Robolectric.buildActivity(HealthCoordinateActivity.class, day).setup().get();
        // Only today's 12 is drawn after the 8:00 am label, and nothing is drawn before 10:00 am,
        // so yesterday's 30 and 60 are left out.
        assertTrue(drawn(chart, R.id.coordinator_time).contains(" 8:00 am 12 10:00 am "));

        HealthDialogActivity bars = Robolectric.buildActivity(HealthDialogActivity.class, day).setup().get();
        idle(1500);
        RecyclerView stand = bars.findViewById(R.id.stand_recycler);
        // The fifth bar is full because today's 12 is the largest value charted.
        assertEquals(1.0f, stand.getChildAt(4).findViewById(R.id.img).getScaleY(), 0.001f);
    }

    private static String weekday(HealthCoordinateActivity chart, int daysAgo) {
        int[] names = {R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday,
                R.string.tursday, R.string.friday, R.string.saturday};
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -daysAgo);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, hence the minus one.
        return chart.getString(names[c.get(Calendar.DAY_OF_WEEK) - 1]);
    }

    /** The texts a chart draws, in order, separated by spaces. */
    private static String drawn(HealthCoordinateActivity chart, int id) {
        // The class's legacy graphics mode is what makes ShadowCanvas keep a history of drawn
        // text.
        Canvas canvas = new Canvas();
        chart.findViewById(id).draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            texts.append(shadow.getDrawnTextEvent(i).text).append(' ');
        }
        return texts.toString();
    }

    @Test
    public void twoUsersEachKeepARowForTheSameDate() {
        assertTrue(record("alice", 0).save());
        assertTrue(record("bob", 0).save());
        // The date alone is not unique: each user keeps a separate row for it.
        assertEquals(2, LitePal.where("date = ?", day(0)).count(HealthRecord.class));
    }
}
