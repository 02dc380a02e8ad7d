/*
 * Drives BleActivity against Robolectric's Bluetooth, location and permission shadows. Helpers
 * grant permissions, switch the adapter on or off and queue scan results shaped like a desk's
 * advertisement. Once the app has asked to connect, a helper answers as the desk with a service
 * and a connected state. Each test opens the screen, feeds it scans, pulls to refresh or clicks,
 * then checks the toasts, the listed rows, the started activity and what SPUtil saved. The
 * BleManager instance outlives a test, so tearDown disconnects every device.
 */
package norbevik.www.kdpro;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.UUID;

import javax.imageio.ImageIO;

import norbevik.www.kdpro.app.MainApp;
import norbevik.www.kdpro.util.SPUtil;
import norbevik.www.kdpro.view.activity.BleActivity;
import norbevik.www.kdpro.view.activity.MainActivity;
import norbevik.www.kdpro.view.activity.UserOperationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Finding a desk over BLE, connecting to it and the QR code of its MAC; Robolectric's Bluetooth shadows play the desk. */
@RunWith(RobolectricTestRunner.class)
public class BleDeskTest {
    /**
     * The desk's address; the tests that store a MAC or reconnect by MAC compare against it.
     */
    static final String MAC = "A4:C1:38:12:34:56";
    /**
     * The UUID of the descriptor that accept places on the notify characteristic.
     */
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main-looper tasks due within the next ms of simulated time; the app's delayed
     * posts, such as the end of the scan, only fire through this.
     */
    static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Switches the shadowed default adapter on or off and returns it, so a test can go straight on
     * to getBluetoothLeScanner.
     */
    static BluetoothAdapter bluetooth(boolean on) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(on);
        return adapter;
    }

    /** The desk's side of a connection the app asked for: its fff0 service, then the link comes up. */
    static BluetoothGatt accept(BluetoothDevice device) {
        ShadowDialog.getLatestDialog().dismiss(); // the spinning wait dialog never lets the looper idle
        // Precondition: the app has already called connect on this device; the first GATT it
        // opened is the one answered.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(MainApp.SERVICE_WRITE_UUID), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(MainApp.CHARACTER_WRITE_UUID),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.fromString(MainApp.CHARACTER_NOTIFY_UUID),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        // The service is found when the app runs discovery, and notification is allowed on the
        // notify characteristic.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        // Reporting the link as connected drives the app's connection callback; idling lets what
        // it posts run before the caller checks the started activity.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle(100);
        return gatt;
    }

    /** A desk advertising: the device name, and in the scan record the GB2312 name the user gave it. */
    static BluetoothDevice advertise(String mac, String deviceName, String recordName) throws Exception {
        // The length byte counts the type byte too: "升降桌" is three two-byte GB2312 characters, 6
        // bytes, so the default is 7.
        return advertise(mac, deviceName, recordName, recordName.getBytes("GB2312").length + 1);
    }

    /** As above, with the name's length byte (offset 7, counting the type byte) given. */
    static BluetoothDevice advertise(String mac, String deviceName, String recordName, int lengthByte) throws Exception {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(deviceName);
        byte[] name = recordName.getBytes("GB2312");
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        // The length byte is written as given, even when it disagrees with the name bytes that
        // follow; recordWhoseNameLengthDoesNotFitKeepsTheLastName relies on passing 0 and 30.
        record.write(new byte[]{2, 1, 6, 3, 3, (byte) 0xF0, (byte) 0xFF, (byte) lengthByte, 9});
        record.write(name);
        // A fixed signal strength of -60 and the current elapsed time stamp the result.
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(record.toByteArray()), -60, SystemClock.elapsedRealtimeNanos());
        // The result is queued on the shadow scanner for the app's scan to report; every test here
        // queues its results before pulling.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).addScanResult(result);
        return device;
    }

    /** The user's pull-down on the list (the listener the spinner calls once its drop animation ends). */
    static void pull(BleActivity activity) throws Exception {
        // The refresh listener sits in SwipeRefreshLayout's private mListener field; calling it
        // directly skips the spinner animation that would otherwise lead to it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swRefresh))).onRefresh();
        idle(100);
    }

    static BleActivity openBle() throws Exception {
        // Granting location and camera and turning GPS on lets a refresh pass the checks that
        // refreshNeedsBluetoothLocationPermissionAndGps takes away one by one.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // visible() attaches the window, so the RecyclerView lays out its rows and
        // findViewHolderForAdapterPosition can find them.
        BleActivity activity = Robolectric.buildActivity(BleActivity.class).setup().visible().get();
        idle(100);
        return activity;
    }

    @Before
    public void enableClicks() throws Exception {
        // Without this, the first click in a test could be dropped by the debounce.
        Clicks.enable();
    }

    @After
    public void tearDown() {
        // BleManager is reached through getInstance and so is shared; without disconnecting, one
        // test's connection would carry over into the next.
        BleManager.getInstance().disconnectAllDevice();
        idle(100);
    }

    @Test
    public void scanListsWltbDeskAndTapConnectsAndStoresItsName() throws Exception {
        BleActivity activity = openBle();
        bluetooth(true);
        BluetoothDevice desk = advertise(MAC, "WLTB-0001", "升降桌");
        // A device without the WLTB name must not be listed, which the single-row assertion below
        // checks.
        advertise("11:22:33:44:55:66", "Headphones", "x");
        pull(activity);
        assertEquals(activity.getString(R.string.start_scan), ShadowToast.getTextOfLatestToast());
        idle(10000); // the scan's 10 s
        assertEquals(activity.getString(R.string.stop_scan), ShadowToast.getTextOfLatestToast());
        RecyclerView list = activity.findViewById(R.id.ble_recycler);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("WLTB-0001", ((TextView) row.findViewById(R.id.bluetooth_name)).getText().toString());
        // Tapping the row starts the connect; accept then plays the desk's side, after which
        // UserOperationActivity opens.
        row.performClick();
        accept(desk);
        assertEquals(UserOperationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The saved name comes from the scan record rather than the device name, and the MAC is
        // saved along with it.
        assertEquals("升降桌", SPUtil.get(app(), MainApp.SP_LATEST_DEVICE_NAME, ""));
        assertEquals(MAC, SPUtil.get(app(), MainApp.SP_LATEST_DEVICE_MAC, ""));
    }

    @Test
    public void recordWhoseNameLengthDoesNotFitKeepsTheLastName() throws Exception {
        SPUtil.put(app(), MainApp.SP_LATEST_DEVICE_NAME, "My desk");
        BleActivity activity = openBle();
        bluetooth(true);
        // Length 0 and 30 both leave no readable name: one claims no bytes, the other claims more
        // bytes than the record holds.
        advertise(MAC, "WLTB-0001", "升降桌", 0); // no name
        advertise("A4:C1:38:12:34:57", "WLTB-0002", "升降桌", 30); // longer than the record
        pull(activity);
        idle(10000);
        RecyclerView list = activity.findViewById(R.id.ble_recycler);
        // Rows are reached by position but connected by the MAC they show, since their order is
        // not asserted.
        for (int i = 0; i < 2; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            String mac = ((TextView) row.findViewById(R.id.bluetooth_mac)).getText().toString();
            row.performClick();
            accept(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac));
            // Each connect keeps the name saved before, while the MAC follows the device just
            // connected.
            assertEquals("My desk", SPUtil.get(app(), MainApp.SP_LATEST_DEVICE_NAME, ""));
            assertEquals(mac, SPUtil.get(app(), MainApp.SP_LATEST_DEVICE_MAC, ""));
        }
    }

    @Test
    public void refreshNeedsBluetoothLocationPermissionAndGps() throws Exception {
        BleActivity activity = openBle();
        // With Bluetooth off, a refresh only shows a toast, and the last-device card opens no
        // GATT.
        bluetooth(false);
        pull(activity);
        assertEquals(activity.getString(R.string.please_open_blue), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.cd_last_connect_device).performClick();
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)).getBluetoothGatts().isEmpty());

        bluetooth(true);
        shadowOf((Application) app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With the permission denied, a refresh asks for it instead of scanning.
        pull(activity);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // The app receives a grant (0 is PERMISSION_GRANTED), but GPS is now off, so it shows the
        // GPS dialog and starts no scan, as the empty callback list confirms.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        assertEquals(activity.getString(R.string.gpsNotifyMsg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(shadowOf(bluetooth(true).getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void lastDeviceCardReconnectsByMac() throws Exception {
        SPUtil.put(app(), MainApp.SP_LATEST_DEVICE_NAME, "My desk");
        SPUtil.put(app(), MainApp.SP_LATEST_DEVICE_MAC, MAC);
        BleActivity activity = openBle();
        // The card shows the stored name before any scan has run.
        assertEquals("My desk", ((TextView) activity.findViewById(R.id.tv_last_connect_device_name)).getText().toString());
        bluetooth(true);
        activity.findViewById(R.id.cd_last_connect_device).performClick();
        // The card connects straight to the stored MAC; no scan result is queued for it.
        accept(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC));
        assertEquals(UserOperationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Reconnecting this way leaves the stored name unchanged.
        assertEquals("My desk", SPUtil.get(app(), MainApp.SP_LATEST_DEVICE_NAME, ""));
    }

    /** The camera stand-in sees a PNG of a QR code holding text. */
    static void scanQrCode(BleActivity activity, String text) throws Exception {
        // The code is 200 by 200 pixels, dark where the matrix bit is set and white elsewhere.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        File png = File.createTempFile("camera", ".png");
        png.deleteOnExit();
        ImageIO.write(image, "png", png);
        // The capture screen is pointed at the PNG through its static pictureFile field.
        CaptureActivity.pictureFile = png.getPath();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.scan_connect, 0);
        // The scan menu item starts the capture screen for a result. Building that screen from the
        // same intent with create() alone produces its result, which is handed back to BleActivity
        // as a returned activity result.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, request.intent).create().get();
        shadowOf(activity).receiveResult(request.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    @Test
    public void menuScansQrCodeOfMacAndQuitLogsOut() throws Exception {
        BleActivity activity = openBle();
        bluetooth(true);
        // A QR code that holds no MAC only shows an error toast.
        scanQrCode(activity, "http://example.com/desk");
        assertEquals(activity.getString(R.string.scan_error_1), ShadowToast.getTextOfLatestToast());

        scanQrCode(activity, MAC);
        accept(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC));
        assertEquals(UserOperationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.quit, 0);
        // Quitting stores "0" as the login flag, opens the login screen and finishes this one.
        assertEquals("0", SPUtil.get(app(), MainApp.SP_IS_LOGIN, ""));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
