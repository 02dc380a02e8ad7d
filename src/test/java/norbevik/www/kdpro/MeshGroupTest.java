/*
 * Exercises the root-side group screens with MeshNetwork as the mesh and Robolectric's Bluetooth
 * shadows as plain BLE. setUp grants location, enables the adapter and empties both MeshNetwork
 * and the shared wltDevices list. Each test then registers desks with addDesk, chooses the app's
 * mesh with setMesh, opens screens through open and creates TelinkLightService with startService.
 * The order of those last two calls matters, because the service's create idles the looper.
 * Outcomes are read from the recorded mesh frames through frames, from toasts, and from the next
 * started activity through started. tearDown destroys whatever open left in opened, and the
 * service.
 */
package norbevik.www.kdpro;

import static norbevik.www.kdpro.BleDeskTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.telink.bluetooth.light.MeshNetwork;

import dmax.dialog.SpotsDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import norbevik.www.kdpro.adapter.WltMeshSearchAdapter;
import norbevik.www.kdpro.app.MainApp;
import norbevik.www.kdpro.application.TelinkLightApplication;
import norbevik.www.kdpro.model.bean.Mesh;
import norbevik.www.kdpro.model.bean.MeshSearchBean;
import norbevik.www.kdpro.model.bean.wltDevices;
import norbevik.www.kdpro.service.TelinkLightService;
import norbevik.www.kdpro.util.HexUtil;
import norbevik.www.kdpro.util.SPUtil;
import norbevik.www.kdpro.view.activity.AddGroupActivity;
import norbevik.www.kdpro.view.activity.RootActivity;
import norbevik.www.kdpro.view.activity.RootGroupActivity;
import norbevik.www.kdpro.view.activity.RootOperationActivity;
import norbevik.www.kdpro.view.activity.SettingActivity;
import norbevik.www.kdpro.view.activity.deleteGroupActivity;

/**
 * Groups of desks over the mesh: the desks and their notifications come from the mesh stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MeshGroupTest {

    private TelinkLightApplication app;
    /**
     * Stays null until startService runs, so tearDown destroys it only when a test created it.
     */
    private ServiceController<TelinkLightService> service;
    /**
     * Holds every controller that open built. close takes its controller out, and tearDown
     * destroys whatever remains.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Clicks.enable();
        app = (TelinkLightApplication) RuntimeEnvironment.getApplication();
        // Scanning here needs the coarse location permission and an enabled adapter, so both are
        // set before any screen starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // MeshNetwork is reset through a static call and wltDevices is a getInstance singleton, so
        // both outlive a test. Without emptying them, desks and frames from an earlier test would
        // show up in this one.
        MeshNetwork.reset();
        wltDevices.getInstance().clear();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            // Pause, stop and destroy follow Android's order, so each screen's own teardown runs
            // before the next test starts.
            controller.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
    }

    private void close(ActivityController<?> controller) {
        // Removed first so that tearDown doesn't destroy the same controller a second time.
        opened.remove(controller);
        controller.pause().stop().destroy();
    }

    /** RootOperationActivity (type 0) logged into mesh WLTM0ABCD, which holds desk 1. */
    private RootOperationActivity openLoggedInGroup() {
        // Desk 1 joins WLTM0ABCD with password 123, the same pair setMesh gives the app, so the
        // mesh login succeeds.
        MeshNetwork.addDesk("WLTM0ABCD", "123", 1);
        setMesh(app, "WLTM0ABCD");
        ActivityController<RootOperationActivity> controller = open(RootOperationActivity.class,
                new Intent(app, RootOperationActivity.class).putExtra("type", 0));
        // The service comes after the activity because its create idles the looper. That is safe
        // here only because the successful login dismisses the activity's SpotsDialog.
        startService();
        // visible() lays the screen out, which rows and buttons need before they can be found or
        // touched.
        return controller.visible().get();
    }

    /** Created and resumed, not yet laid out: visible() idles the looper, which spins while a SpotsDialog shows. */
    private <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // Stops at resume, so the caller decides whether to call visible() or to dismiss a spinner
        // first.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume();
        opened.add(controller);
        return controller;
    }

    /**
     * Android creates the service doInit started; Robolectric leaves that to the run. create() idles the looper,
     * so it may follow an activity only when the mesh login will dismiss the activity's SpotsDialog.
     */
    private void startService() {
        service = Robolectric.buildService(TelinkLightService.class).create();
        // Lets the service's start-up work and any mesh login run before the test goes on.
        idle(300);
    }

    /** A showing SpotsDialog animates without end at one instant, so no idle returns: the run closes it first. */
    private static void dismissSpinner() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a SpotsDialog is closed; any other dialog stays for the test to use.
        if (dialog instanceof SpotsDialog) {
            dialog.dismiss();
        }
    }

    private static void advertise(String mac, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        // The scan result has no scan record and an RSSI of -50, so the screens get only the
        // device's name and mac.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner())
                .addScanResult(new ScanResult(device, null, -50, 0));
    }

    /** A desk heard over plain BLE at mac: it connects, offers the write characteristic and takes writes. */
    private static BluetoothGatt connectDesk(String mac) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        // Takes the first GATT the app opened to this device, so the app must already have called
        // connectGatt for this mac.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        // The service and characteristic carry the app's own write UUIDs, so the app finds them on
        // discovery and can write its frame.
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(MainApp.SERVICE_WRITE_UUID), 0);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(MainApp.CHARACTER_WRITE_UUID),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(service);
        // A successful connection lets the app discover services and write. idle(100) runs those
        // callbacks before the gatt is returned for reading writes.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle(100);
        return gatt;
    }

    private static String frames() {
        List<String> list = new ArrayList<>();
        // Every frame MeshNetwork recorded, in order, becomes one list string, which the tests
        // compare whole; no frames gives "[]".
        for (MeshNetwork.Frame frame : MeshNetwork.getFrames()) {
            list.add(frame.toString());
        }
        return list.toString();
    }

    private static View row(Activity activity, int recyclerId, int position, int viewId) {
        RecyclerView recycler = activity.findViewById(recyclerId);
        // findViewHolderForAdapterPosition returns null for a row that isn't laid out, and the
        // call then throws, so the screen must be visible and the row bound.
        return recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    private static void touch(View view, int action) {
        // Times and coordinates are zero, so only the action reaches the touch listener as a
        // difference.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    private static void setMesh(TelinkLightApplication app, String name) {
        // Every mesh gets password 123, which matches addDesk, so only the name decides the login.
        // For example, WLTM0WXYZ fails when the only desk is in WLTM0ABCD.
        Mesh mesh = new Mesh();
        mesh.name = name;
        mesh.password = "123";
        app.setMesh(mesh);
    }

    /** Two desks online (addresses 1 and 2) through the mesh this run logged into. */
    private static void twoDesksOnline() {
        // The result is asserted, so a notification that MeshNetwork doesn't accept fails the test
        // here rather than at a later check.
        assertTrue(MeshNetwork.feedNotification(MeshNetwork.OPCODE_ONLINE_STATUS, 1, new byte[]{1, 1, 2, 1}));
        idle(100);
    }

    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Joins the short class name, the type extra (-1 when absent), mac and groupName (null
        // when absent), or gives null when nothing started. For example
        // ".view.activity.RootOperationActivity 0 00:11:22:33:44:03 null".
        return next == null ? null : next.getComponent().getShortClassName() + " " + next.getIntExtra("type", -1)
                + " " + next.getStringExtra("mac") + " " + next.getStringExtra("groupName");
    }

    @Test
    public void rootGroupListsEachGroupOnceAndOpensIt() {
        // Two WLTB0ABCD desks, one WLTM1WXYZ desk and one WLTB0FFFF desk advertise. The list then
        // holds WLTM0ABCD and WLTM1WXYZ once each: the two ABCD desks share one row and the FFFF
        // desk has none.
        advertise("00:11:22:33:44:01", "WLTB0ABCD");
        advertise("00:11:22:33:44:02", "WLTB0ABCD");
        advertise("00:11:22:33:44:03", "WLTM1WXYZ");
        advertise("00:11:22:33:44:04", "WLTB0FFFF");
        RootGroupActivity activity = open(RootGroupActivity.class, null).visible().get();
        idle(100);
        List<String> names = new ArrayList<>();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        for (MeshSearchBean bean : ((WltMeshSearchAdapter) recycler.getAdapter()).getData()) {
            names.add(bean.getMeshName());
        }
        assertEquals(2, names.size());
        // Row order isn't fixed, so the ABCD row is found by name, and the other row is at 1 -
        // abcd.
        int abcd = names.indexOf("WLTM0ABCD");
        assertEquals("WLTM1WXYZ", names.get(1 - abcd));

        row(activity, R.id.recycler, 1 - abcd, R.id.contentView).performClick();
        // The WLTM group opens with type 0 and its desk's mac. The ABCD group opens with type 1
        // and either of its two macs, hence the pattern.
        assertEquals(".view.activity.RootOperationActivity 0 00:11:22:33:44:03 null", started(activity));
        row(activity, R.id.recycler, abcd, R.id.contentView).performClick();
        assertTrue(started(activity).matches("\\.view\\.activity\\.RootOperationActivity 1 00:11:22:33:44:0[12] null"));
        // Opening the ABCD group also sets the app's mesh name to WLTM0ABCD, although its desks
        // advertised as WLTB0ABCD.
        assertEquals("WLTM0ABCD", app.getMesh().name);
        row(activity, R.id.recycler, abcd, R.id.im_delete).performClick();
        assertTrue(started(activity).matches("\\.view\\.activity\\.deleteGroupActivity 1 00:11:22:33:44:0[12] null"));
        row(activity, R.id.recycler, abcd, R.id.im_edit).performClick();
        // Editing passes the FFFF desk's mac and the four-letter group suffix ABCD.
        assertEquals(".view.activity.AddGroupActivity 1 00:11:22:33:44:04 ABCD", started(activity));

        activity.findViewById(R.id.imb_new_group).performClick();
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_et_group_name)).setText("ABC");
        // Three letters are refused with a toast and nothing starts. Four letters then start
        // AddGroupActivity with the typed name and the FFFF desk's mac.
        dialog.findViewById(R.id.dialog_btn_save).performClick();
        assertEquals("名称长度必须是4", ShadowToast.getTextOfLatestToast());
        assertEquals(null, started(activity));
        ((EditText) dialog.findViewById(R.id.dialog_et_group_name)).setText("WXYZ");
        dialog.findViewById(R.id.dialog_btn_save).performClick();
        assertEquals(".view.activity.AddGroupActivity 1 00:11:22:33:44:04 WXYZ", started(activity));
    }

    @Test
    public void rootGroupNeedsAnFfffDeskToBuildOrEditGroups() {
        // Only a WLTM desk advertises and no FFFF desk is present, so both the new-group button
        // and a row's edit button show current_no_device and start nothing.
        advertise("00:11:22:33:44:03", "WLTM1WXYZ");
        RootGroupActivity activity = open(RootGroupActivity.class, null).visible().get();
        idle(100);
        activity.findViewById(R.id.imb_new_group).performClick();
        idle(100);
        assertEquals(app.getString(R.string.current_no_device), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        row(activity, R.id.recycler, 0, R.id.im_edit).performClick();
        assertEquals(app.getString(R.string.current_no_device), ShadowToast.getTextOfLatestToast());
        assertEquals(null, started(activity));
    }

    @Test
    public void rootOperationLogsInListsDesksAndDrivesThem() {
        RootOperationActivity activity = openLoggedInGroup();
        assertEquals("WLTM0ABCD", ((TextView) activity.findViewById(R.id.tv_group_name)).getText().toString());
        assertEquals("Login success", ShadowToast.getTextOfLatestToast());
        twoDesksOnline();
        // A status report from address 1 gives the first row 300mm. The second row, with no
        // report, shows an empty status.
        MeshNetwork.feedNotification(MeshNetwork.OPCODE_USER_ALL, 1, new byte[]{0, 0, 0, 0, 1, 0x2C, 0, 1, 0, 0});
        idle(100);
        assertEquals("300mm", ((TextView) row(activity, R.id.recycler, 0, R.id.device_status)).getText().toString());
        assertEquals("", ((TextView) row(activity, R.id.recycler, 1, R.id.device_status)).getText().toString());

        View up = activity.findViewById(R.id.btn_up);
        // The first expected frame is sent by the mesh login alone, as the type-1 test shows. The
        // press and the release on up add one E4 frame each to address FFFF, and the second row's
        // right button adds one D0 frame to address 0002.
        touch(up, MotionEvent.ACTION_DOWN);
        touch(up, MotionEvent.ACTION_UP);
        row(activity, R.id.recycler, 1, R.id.right).performClick();
        assertEquals("[E4 FFFF 68BBCC02000000010000, E4 FFFF 68BBCC01000000000000, E4 FFFF 68BBCC01000000010000,"
                + " D0 0002 68BBAA46464646000038]", frames());
    }

    @Test
    public void rootOperationTypeOneWritesOverBleThenLogsIntoMesh() {
        MeshNetwork.addDesk("WLTM0ABCD", "123", 1);
        setMesh(app, "WLTM0ABCD");
        // For type 1 the service exists before the screen, and the spinner is dismissed by hand
        // because no mesh login closes it yet.
        startService();
        open(RootOperationActivity.class,
                new Intent(app, RootOperationActivity.class).putExtra("type", 1).putExtra("mac", "00:11:22:33:44:01"));
        dismissSpinner();
        BluetoothGatt gatt = connectDesk("00:11:22:33:44:01");
        // The 2600 ms idle covers the BLE write, the dropping of the BLE link (no connected
        // devices remain) and the mesh login, which sends its one E4 frame.
        idle(2600);
        assertEquals("68AABB02000000000000", HexUtil.formatHexString(shadowOf(gatt).getLatestWrittenBytes()).toUpperCase());
        assertTrue(BleManager.getInstance().getAllConnectedDevice().isEmpty());
        assertEquals("Login success", ShadowToast.getTextOfLatestToast());
        assertEquals("[E4 FFFF 68BBCC02000000010000]", frames());
    }

    @Test
    public void rootOperationStopsDesksWhenAHoldIsCancelled() {
        RootOperationActivity activity = openLoggedInGroup();
        // Each control is held and then cancelled. After the login frame, every pair yields a
        // press frame and a cancel frame, so a cancelled hold stops the desks as a release does.
        for (int id : new int[]{R.id.btn_up, R.id.btn_down, R.id.img_init, R.id.img_run2place}) {
            touch(activity.findViewById(id), MotionEvent.ACTION_DOWN);
            touch(activity.findViewById(id), MotionEvent.ACTION_CANCEL);
        }
        assertEquals("[E4 FFFF 68BBCC02000000010000, E4 FFFF 68BBCC01000000000000, E4 FFFF 68BBCC01000000010000,"
                + " E4 FFFF 68BBCC02000000000000, E4 FFFF 68BBCC02000000010000, E4 FFFF 68BBCC03000000000000,"
                + " E4 FFFF 68BBCC03000000010000, E4 FFFF 68BBCC04000000000038, E4 FFFF 68BBCC04000000010038]", frames());
    }

    @Test
    public void groupScreensLeftEarlyRunNoPendingTasks() {
        MeshNetwork.addDesk("WLTM0ABCD", "123", 1);
        setMesh(app, "WLTM0ABCD");
        startService();
        ActivityController<RootOperationActivity> operation = open(RootOperationActivity.class,
                new Intent(app, RootOperationActivity.class).putExtra("type", 1).putExtra("mac", "00:11:22:33:44:01"));
        dismissSpinner();
        // The desk connects only after 3000 ms have passed, and the write still follows.
        idle(3000);
        BluetoothGatt gatt = connectDesk("00:11:22:33:44:01");
        idle(500);
        assertEquals("68AABB02000000000000", HexUtil.formatHexString(shadowOf(gatt).getLatestWrittenBytes()).toUpperCase());
        // Closing the screen after its BLE write, then idling 2500 ms, must leave no mesh frame:
        // the destroyed screen never goes on to the mesh login.
        close(operation);
        idle(2500);
        assertEquals("[]", frames());

        ActivityController<deleteGroupActivity> delete = open(deleteGroupActivity.class,
                new Intent(app, deleteGroupActivity.class).putExtra("type", 1).putExtra("mac", "00:11:22:33:44:02"));
        dismissSpinner();
        idle(3000);
        BluetoothDevice desk = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:02");
        // Status 133 with STATE_DISCONNECTED reports a failed connection. After the screen closes
        // and 1500 ms pass, the device still has only one GATT, so no new connection was opened.
        shadowOf(desk).simulateGattConnectionChange(133, BluetoothProfile.STATE_DISCONNECTED);
        idle(100);
        close(delete);
        idle(1500);
        assertEquals(1, shadowOf(desk).getBluetoothGatts().size());
    }

    @Test
    public void rootOperationKeepsOnlyOnlineDesksAndKnownHeights() {
        RootOperationActivity activity = openLoggedInGroup();
        twoDesksOnline();
        // After these reports only desk 1 is listed. Its height stays 0xFFFF, so neither the
        // ten-byte report carrying 3 nor the nine-byte report is applied to it, and its row is
        // labelled DESK-1.
        MeshNetwork.feedNotification(MeshNetwork.OPCODE_ONLINE_STATUS, 1, new byte[]{2, 0});
        MeshNetwork.feedNotification(MeshNetwork.OPCODE_USER_ALL, 1, new byte[]{0, 0, 0, 0, 1, 0x2C, 0, 3, 0, 0});
        MeshNetwork.feedNotification(MeshNetwork.OPCODE_USER_ALL, 1, new byte[]{0, 0, 0, 0, 1, 0x2C, 0, 1, 0});
        idle(100);
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        assertEquals(1, recycler.getAdapter().getItemCount());
        assertEquals(0xFFFF, wltDevices.getInstance().get(0).getHeight());
        assertEquals("DESK-1", ((TextView) row(activity, R.id.recycler, 0, R.id.device_mac)).getText().toString());
    }

    @Test
    public void rootOperationMeshLoginFailsWithoutSuchGroup() {
        MeshNetwork.addDesk("WLTM0ABCD", "123", 1);
        // WLTM0WXYZ names no registered desk's mesh, so the login ends in a "disconnect" toast,
        // and a press on up then records no frame.
        setMesh(app, "WLTM0WXYZ");
        startService();
        ActivityController<RootOperationActivity> controller = open(RootOperationActivity.class,
                new Intent(app, RootOperationActivity.class).putExtra("type", 0));
        dismissSpinner();
        idle(100);
        assertEquals("disconnect", ShadowToast.getTextOfLatestToast());
        touch(controller.get().findViewById(R.id.btn_up), MotionEvent.ACTION_DOWN);
        assertEquals("[]", frames());
    }

    @Test
    public void rootOperationMenusSetPlaceAndSwitchToBle() {
        RootOperationActivity activity = openLoggedInGroup();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Saving the dialog as shown stores 65535 as the specified location.
        toolbar.getMenu().performIdentifierAction(R.id.specified_location, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_btn_save).performClick();
        assertEquals(65535, SPUtil.get(activity, MainApp.SP_SPECIFIED_LOCATION, 0));
        // The press on run-to-place sends one frame, 300 is saved during the hold, and the release
        // frame follows it. switchBLE then sends one more frame and finishes the screen.
        touch(activity.findViewById(R.id.img_run2place), MotionEvent.ACTION_DOWN);
        toolbar.getMenu().performIdentifierAction(R.id.specified_location, 0);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_et_specified_location)).setText("300");
        dialog.findViewById(R.id.dialog_btn_save).performClick();
        touch(activity.findViewById(R.id.img_run2place), MotionEvent.ACTION_UP);
        toolbar.getMenu().performIdentifierAction(R.id.switchBLE, 0);
        assertEquals("[E4 FFFF 68BBCC02000000010000, E4 FFFF 68BBCC04000000000038, E4 FFFF 68BBCC04012C00010038,"
                + " E4 FFFF 68AABB0100000000]", frames());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addGroupSendsGroupNameToChosenDesksAndFfffToOthers() {
        // The desk sits in the factory mesh WLTM-FFFF. The screen is created before the service,
        // so the service's login ends its spinner.
        MeshNetwork.addDesk("WLTM-FFFF", "123", 1);
        ActivityController<AddGroupActivity> controller = open(AddGroupActivity.class,
                new Intent(app, AddGroupActivity.class).putExtra("type", 0).putExtra("groupName", "ABCD"));
        startService();
        AddGroupActivity activity = controller.visible().get();
        twoDesksOnline();
        // With no desk chosen, adding sends nothing. After the first row is chosen, one D0 frame
        // goes to each online desk, 0001 and 0002, and the screen finishes only after a further
        // 2000 ms.
        activity.findViewById(R.id.btn_add_to_group).performClick();
        idle(500);
        assertEquals("[]", frames());
        row(activity, R.id.recycler, 0, R.id.cb_mesh_choose).performClick();
        idle(100);
        activity.findViewById(R.id.btn_add_to_group).performClick();
        dismissSpinner();
        idle(500);
        assertEquals("[D0 0001 68BBAA41424344020038, D0 0002 68BBAA46464646020038]", frames());
        assertFalse(activity.isFinishing());
        idle(2000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteGroupSendsFfffToAllAndCloses() {
        MeshNetwork.addDesk("WLTM0ABCD", "123", 1);
        setMesh(app, "WLTM0ABCD");
        startService();
        ActivityController<deleteGroupActivity> controller = open(deleteGroupActivity.class,
                new Intent(app, deleteGroupActivity.class).putExtra("type", 0));
        dismissSpinner();
        // One E4 frame to all desks is written within 1000 ms, but the screen finishes only after
        // a further 6000 ms.
        idle(1000);
        assertEquals("[E4 FFFF 68BBAA46464646140038]", frames());
        assertFalse(controller.get().isFinishing());
        idle(6000);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void rootActivitySendsTypedTextToOneDesk() {
        MeshNetwork.addDesk("WLTM0ABCD", "123", 1);
        setMesh(app, "WLTM0ABCD");
        ActivityController<RootActivity> controller = open(RootActivity.class, null);
        startService();
        RootActivity activity = controller.visible().get();
        twoDesksOnline();
        // Sending from a row with an empty field shows please_enter_data and records no frame.
        // Typing 中A in the second row sends one D0 frame to address 0002.
        row(activity, R.id.list_devices, 0, R.id.btn_send).performClick();
        assertEquals(app.getString(R.string.please_enter_data), ShadowToast.getTextOfLatestToast());
        ((EditText) row(activity, R.id.list_devices, 1, R.id.et_send)).setText("中A");
        row(activity, R.id.list_devices, 1, R.id.btn_send).performClick();
        assertEquals("[D0 0002 D6D041]", frames());
        // The floating button starts SettingActivity.
        activity.findViewById(R.id.floatButton).performClick();
        idle(100);
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingSavesMeshAndApplicationHoldsItAfterRestart() {
        // Clears whatever mesh the application held, so the settings screen starts without one.
        app.setMesh(null);
        startService();
        SettingActivity activity = open(SettingActivity.class, null).visible().get();
        int[] ids = {R.id.txt_mesh_name, R.id.txt_mesh_password, R.id.txt_factory_name, R.id.txt_factory_password};
        String[] values = {"WLTM0ABCD", "321", "WLTM-FFFF", "123"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(" " + values[i] + " ");
        }
        // Each field was padded with spaces; the values saved and shown later come back without
        // them.
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals("Save Mesh Success", ShadowToast.getTextOfLatestToast());

        app.setMesh(null);
        // With the mesh cleared, calling onCreate again reloads it from storage, so the saved
        // WLTM0ABCD/321 must come back, and a new settings screen shows all four values.
        app.onCreate();
        assertEquals("WLTM0ABCD/321", app.getMesh().name + "/" + app.getMesh().password);
        activity = open(SettingActivity.class, null).visible().get();
        for (int i = 0; i < ids.length; i++) {
            assertEquals(values[i], ((EditText) activity.findViewById(ids[i])).getText().toString());
        }
    }
}
