/*
 * Drives UserOperationActivity against one desk that Robolectric's Bluetooth shadows play. connect
 * reconnects the last desk through BleActivity with BleDeskTest's helpers, then builds the
 * operation screen from the intent BleActivity started. sent idles in 10 ms steps and records each
 * newly written frame as upper-case hex, while desk feeds notifications straight into the app's
 * GATT callback. Most tests call sent(800) first so the start-up queries are used up before later
 * frames are checked. tearDown disconnects every device through BleManager.
 */
package norbevik.www.kdpro;

import static norbevik.www.kdpro.BleDeskTest.MAC;
import static norbevik.www.kdpro.BleDeskTest.app;
import static norbevik.www.kdpro.BleDeskTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.clj.fastble.utils.HexUtil;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import norbevik.www.kdpro.app.MainApp;
import norbevik.www.kdpro.util.SPUtil;
import norbevik.www.kdpro.view.activity.AboutInformationActivity;
import norbevik.www.kdpro.view.activity.BleActivity;
import norbevik.www.kdpro.view.activity.ErrorInstructionActivity;
import norbevik.www.kdpro.view.activity.LockActivity;
import norbevik.www.kdpro.view.activity.UserHelpActivity;
import norbevik.www.kdpro.view.activity.UserOperationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Driving the connected desk from UserOperationActivity; the desk is played through the Bluetooth shadows. */
@RunWith(RobolectricTestRunner.class)
public class UserOperationTest {
    /**
     * The desk's GATT as returned by BleDeskTest.accept. sent reads its writes, and desk injects
     * notifications into its callback.
     */
    private BluetoothGatt gatt;
    private UserOperationActivity desk;

    /** The user reconnects the last desk from BleActivity, which opens the operation screen. */
    @Before
    public void connect() throws Exception {
        Clicks.enable();
        // The saved name and mac make BleActivity offer this desk on its last-connect card, which
        // the click below taps.
        SPUtil.put(app(), MainApp.SP_LATEST_DEVICE_NAME, "My desk");
        SPUtil.put(app(), MainApp.SP_LATEST_DEVICE_MAC, MAC);
        BleActivity ble = BleDeskTest.openBle();
        BluetoothAdapter adapter = BleDeskTest.bluetooth(true);
        ble.findViewById(R.id.cd_last_connect_device).performClick();
        gatt = BleDeskTest.accept(adapter.getRemoteDevice(MAC));
        Intent intent = shadowOf(ble).getNextStartedActivity();
        // The screen gets exactly the extras BleActivity put in its intent, then is laid out and
        // made visible.
        desk = Robolectric.buildActivity(UserOperationActivity.class, intent).setup().visible().get();
    }

    @After
    public void tearDown() {
        // BleManager is a shared instance, so disconnecting here keeps one test's connection from
        // reaching the next.
        BleManager.getInstance().disconnectAllDevice();
        idle(100);
    }

    /** The frames the app writes to the desk during ms milliseconds, upper-case hex, in order. */
    private List<String> sent(long ms) {
        List<String> frames = new ArrayList<>();
        // Compares references, not contents, so an identical frame written again still counts once
        // the shadow holds a new array. Only the latest write in each 10 ms step is seen, so two
        // writes within one step show as one.
        byte[] last = shadowOf(gatt).getLatestWrittenBytes();
        for (long t = 0; t < ms; t += 10) {
            idle(10);
            byte[] now = shadowOf(gatt).getLatestWrittenBytes();
            if (now != last) {
                frames.add(HexUtil.formatHexString(now).toUpperCase());
                last = now;
            }
        }
        return frames;
    }

    /** The desk notifies a frame. */
    private void desk(String hex) {
        BluetoothGattCharacteristic notify = gatt.getService(UUID.fromString(MainApp.SERVICE_NOTIFY_UUID))
                .getCharacteristic(UUID.fromString(MainApp.CHARACTER_NOTIFY_UUID));
        // Calls the app's callback as if the desk had notified on the notify characteristic.
        // Idling 10 ms then runs whatever the app posted to the main looper.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify, HexUtil.hexStringToBytes(hex));
        idle(10);
    }

    private void touch(int id, int action) {
        // Event times come from SystemClock.uptimeMillis, the clock that Robolectric's idling
        // advances.
        long t = SystemClock.uptimeMillis();
        desk.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, 5, 0));
    }

    private void click(int id) {
        desk.findViewById(id).performClick();
        idle(10);
    }

    private String text(int id) {
        return text(desk.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void pollLoopSendsQueriesThenUpStartAndStop() {
        // 800 ms take in the start-up writes. Only the first six are checked, since the height
        // query then repeats on every tick.
        List<String> start = sent(800);
        // notifications switched on (0x2902 := 0100), then the queued queries, then the height query each tick
        assertEquals(Arrays.asList("0100", MainApp.INIT_HEIGHT_SELECT, MainApp.MEMORY_SELECT, MainApp.MEMORY_SELECT,
                MainApp.CORRECTION_HEIGHT_SELECT, MainApp.INIT_HEIGHT_SELECT), start.subList(0, 6));
        assertEquals("My desk", text(R.id.tv_ble_name));

        // Press and release on up give the start frame, then the stop frame, then polling resumes
        // with the height query.
        touch(R.id.btn_up, MotionEvent.ACTION_DOWN);
        touch(R.id.btn_up, MotionEvent.ACTION_UP);
        List<String> frames = sent(200);
        assertEquals(Arrays.asList(MainApp.UP_CONTROL_START, MainApp.UP_CONTROL_STOP, MainApp.INIT_HEIGHT_SELECT), frames.subList(0, 3));

        // a hold that the system cancels (a dialog takes focus) stops the desk as a release does
        touch(R.id.btn_down, MotionEvent.ACTION_DOWN);
        touch(R.id.btn_down, MotionEvent.ACTION_CANCEL);
        assertEquals(Arrays.asList(MainApp.DOWN_CONTROL_START, MainApp.DOWN_CONTROL_STOP), sent(200).subList(0, 2));
    }

    @Test
    public void deskFramesShowHeightMemoriesAndErrors() {
        sent(800);
        // The height report shows as 750 with the unit mm.
        desk("68AADD5002EE00000038");
        assertEquals("750", text(R.id.tv_show_height));
        assertEquals("mm", text(R.id.tv_unit));

        // The third memory slot shows an empty label, while the other three show their values with
        // mm.
        desk("68AADD2002BC0320FFFF044C0038");
        assertEquals("700 mm", text(R.id.btn_memory1));
        assertEquals("800 mm", text(R.id.btn_memory2));
        assertEquals("", text(R.id.btn_memory3));
        assertEquals("1100 mm", text(R.id.btn_memory4));

        // An error frame shows its code 07 and the error icon; a code of 00 later hides the code
        // text.
        desk("68AADD60070000000038");
        assertEquals("07", text(R.id.tv_wrong));
        assertEquals(View.VISIBLE, desk.findViewById(R.id.im_wrong).getVisibility());
        desk("68AADD60000000000038");
        assertEquals(View.INVISIBLE, desk.findViewById(R.id.tv_wrong).getVisibility());

        desk("68AACC05000000000038");
        assertEquals(desk.getString(R.string.init_finish), ShadowToast.getTextOfLatestToast());
        // This frame opens the long-sitting dialog, and its save button closes it.
        desk("68AADD70000000000038");
        Dialog longSit = dialog();
        assertTrue(longSit.isShowing());
        longSit.findViewById(R.id.dialog_btn_save).performClick();
        assertFalse(longSit.isShowing());

        // Choosing inches writes the unit frame, and a later height report then shows 39.4 with
        // the unit in.
        click(R.id.menu_kilo_mile_change);
        dialog().findViewById(R.id.btn_inch).performClick();
        assertTrue(sent(300).contains("68AAEE09000000000038"));
        desk("68AADD5003E800000038");
        assertEquals("39.4", text(R.id.tv_show_height));
        assertEquals("in", text(R.id.tv_unit));
    }

    @Test
    public void initHeightDialogRefusesBaseBelowCurrentExtension() {
        sent(800);
        desk("68AADD5004B000000038"); // 1200 mm
        click(R.id.menu_Correction_Height);
        Dialog dialog = dialog();
        desk("68AADD3602BC00000038"); // base 700 mm: 500 mm extended
        EditText base = dialog.findViewById(R.id.dialog_et_init_height);
        assertEquals("700", base.getText().toString());

        // 400 is below the current extension of 500 mm (1200 - 700), so the save is refused. The
        // toast names the 500mm, the dialog stays open and the frame for 400 is never written.
        base.setText("400");
        dialog.findViewById(R.id.dialog_btn_save).performClick();
        assertEquals(desk.getString(R.string.init_height_tip) + "  500mm", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(sent(300).contains("68AAEE02019000000038"));

        // 600 is not below 500, so the dialog closes, the frame is written and 600 is stored as
        // SP_INIT_HEIGHT.
        base.setText("600");
        dialog.findViewById(R.id.dialog_btn_save).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(sent(300).contains("68AAEE02025800000038"));
        assertEquals(600, SPUtil.get(app(), MainApp.SP_INIT_HEIGHT, 0));
    }

    @Test
    public void speedDialogReplacesOutOfRangeValues() {
        sent(800);
        click(R.id.menu_speedSetting);
        Dialog dialog = dialog();
        assertTrue(sent(300).contains(MainApp.SPEED_AND_STORK_SELECT));
        desk("68AADD101E0226000038"); // speed 30, stroke 550
        EditText speed = dialog.findViewById(R.id.dialog_et_speed_setting);
        EditText stroke = dialog.findViewById(R.id.dialog_et_stoke_setting);
        assertEquals("30", speed.getText().toString());
        assertEquals("550", stroke.getText().toString());

        speed.setText(""); // an emptied field: the save is ignored
        dialog.findViewById(R.id.dialog_btn_save).performClick();
        // An empty stroke field also makes the save do nothing, so the dialog is still open.
        speed.setText("15");
        stroke.setText("");
        dialog.findViewById(R.id.dialog_btn_save).performClick();
        assertTrue(dialog.isShowing());

        // With both fields filled the save goes through: the expected writes are the same speed
        // frame three times, then one stroke frame.
        stroke.setText("700");
        dialog.findViewById(R.id.dialog_btn_save).performClick();
        assertEquals(Arrays.asList("68AAEE03002800000038", "68AAEE03002800000038", "68AAEE03002800000038",
                "68AAEE1001B800000038"), sent(300).subList(0, 4));
    }

    @Test
    public void nameDialogSendsTheNameInTwoFramesInOrder() {
        sent(800);
        click(R.id.menu_deviceNameSetting);
        Dialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.dialog_et_change_name)).setText("WLTB-升降桌");
        // The name goes out in two frames with different headers, and both the label and the saved
        // latest-device name take the new name.
        dialog.findViewById(R.id.dialog_btn_save).performClick();
        // GB2312, as the scan record is read back: 升降桌 is C9FD BDB5 D7C0
        assertEquals(Arrays.asList("68AAAA574C54422DC9FD", "68FE074AD5332906A082"), sent(200).subList(0, 2));
        assertEquals("WLTB-升降桌", text(R.id.tv_ble_name));
        assertEquals("WLTB-升降桌", SPUtil.get(app(), MainApp.SP_LATEST_DEVICE_NAME, ""));
    }

    @Test
    public void settingsDialogsSendWhatTheUserChose() {
        sent(800);
        desk("68AADD5002EE00000038");
        // The stroke dialog shows the desk's reported upper and lower limits. Tapping the up row
        // writes a frame whose value bytes match the height frame fed just before.
        click(R.id.menu_upDownSetting);
        Dialog stroke = dialog();
        desk("68AADD3304B002BC0038");
        assertEquals("1200 mm", text(stroke.findViewById(R.id.dialog_tv_show_up_stoke)));
        assertEquals("700 mm", text(stroke.findViewById(R.id.dialog_tv_show_down_stoke)));
        stroke.findViewById(R.id.linear_up_stoke).performClick();
        assertTrue(sent(200).contains("68AAEE0402EE00000038"));
        stroke.dismiss();

        click(R.id.menu_memorySetting);
        // Saving memory 2 writes a frame with those same value bytes, and the second memory button
        // shows 750 mm.
        dialog().findViewById(R.id.dialog_btn_save_memory_2).performClick();
        assertTrue(sent(200).contains("68AAEE0D02EE00000038"));
        assertEquals("750 mm", text(R.id.btn_memory2));
        dialog().dismiss();

        click(R.id.menu_GyroSetting);
        Dialog gyro = dialog();
        desk("68AADD35020000000038");
        // Level 3 followed by save writes MainApp.GYRO_LEVEL3.
        gyro.findViewById(R.id.dialog_btn_level3).performClick();
        gyro.findViewById(R.id.dialog_btn_save).performClick();
        assertTrue(sent(200).contains(MainApp.GYRO_LEVEL3));

        click(R.id.linear_one_click);
        SwitchButton oneClick = dialog().findViewById(R.id.sb_on_off);
        // The desk's one-click report checks the switch, and toggling it must write the asserted
        // frame within 1000 ms.
        desk("68AADD06110000000038");
        assertTrue(oneClick.isChecked());
        oneClick.toggle();
        assertTrue(sent(1000).contains("68AAEE0B000000000038"));
    }

    @Test
    public void menuOpensScreensAndDisconnectClosesIt() {
        sent(800);
        // Each tap must start its screen. getNextStartedActivity takes that intent off the queue,
        // so the next pass reads the next one.
        int[] ids = {R.id.im_lock, R.id.menu_help, R.id.menu_about, R.id.menu_errorInfo, R.id.menu_quit};
        Class<?>[] screens = {LockActivity.class, UserHelpActivity.class, AboutInformationActivity.class,
                ErrorInstructionActivity.class, BleActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(ids[i]);
            assertEquals(screens[i].getName(), shadowOf(desk).getNextStartedActivity().getComponent().getClassName());
        }
        // After error 05 is reported, tapping the error icon passes 5 as the int extra error.
        desk("68AADD60050000000038");
        click(R.id.im_wrong);
        assertEquals(5, shadowOf(desk).getNextStartedActivity().getIntExtra("error", 0));

        // Status 0 with new state 0 (STATE_DISCONNECTED) reports that the desk dropped the link,
        // after which the screen finishes.
        shadowOf(BleDeskTest.bluetooth(true).getRemoteDevice(MAC)).simulateGattConnectionChange(0, 0);
        idle(100);
        assertTrue(desk.isFinishing());
    }
}
