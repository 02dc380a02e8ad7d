// Stand-in for the com.clj.fastble library's BleManager: scan, connect, MTU, write, notify and
// disconnect over android.bluetooth, every result delivered on the main thread.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BleManager {
    private static final String TAG = "BleManager";
    /** The client characteristic configuration descriptor that switches notifications on and off. */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static BleManager sInstance;

    private Application mContext;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mLog;
    private int mMaxConnectCount = 7;
    private long mOperateTimeout = 5000;
    private BleScanRuleConfig mScanRule = new BleScanRuleConfig.Builder().build();

    /** The running scan; all null while none runs. */
    private BluetoothLeScanner mScanner;
    private ScanCallback mScanCallback;
    private BleScanCallback mBleScanCallback;
    private List<BleDevice> mScanResults;
    private final Runnable mScanTimeout = new Runnable() {
        @Override
        public void run() {
            cancelScan();
        }
    };

    /** Links being made or made, by MAC, in the order they were asked for. */
    private final Map<String, Connection> mConnections = new LinkedHashMap<>();

    public static synchronized BleManager getInstance() {
        if (sInstance == null) {
            sInstance = new BleManager();
        }
        return sInstance;
    }

    public void init(Application application) {
        mContext = application;
        mHandler = new Handler(Looper.getMainLooper());
    }

    public BleManager enableLog(boolean enable) {
        mLog = enable;
        return this;
    }

    public BleManager setMaxConnectCount(int count) {
        mMaxConnectCount = count;
        return this;
    }

    /** Milliseconds a write or a notify switch may wait for the device before it fails. */
    public BleManager setOperateTimeout(long timeout) {
        mOperateTimeout = timeout;
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        mScanRule = config;
    }

    /**
     * Starts an LE scan that stops after the rule's timeout. It fails at once when Bluetooth is
     * off or a scan already runs.
     */
    public void scan(BleScanCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null || mScanCallback != null) {
            callback.onScanStarted(false);
            return;
        }
        mScanner = scanner;
        mBleScanCallback = callback;
        mScanResults = new ArrayList<>();
        mScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, final ScanResult result) {
                final ScanCallback from = this;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFound(from, result);
                    }
                });
            }
        };
        log("scan for " + mScanRule.getScanTimeOut() + " ms");
        callback.onScanStarted(true);
        // There is no filtering here, so every advertiser is reported. The library passes on only
        // devices that match the BleScanRuleConfig's names, MACs and service UUIDs.
        scanner.startScan(null, new ScanSettings.Builder().build(), mScanCallback);
        mHandler.postDelayed(mScanTimeout, mScanRule.getScanTimeOut());
    }

    private void onFound(ScanCallback from, ScanResult result) {
        if (from != mScanCallback) {
            return;
        }
        ScanRecord record = result.getScanRecord();
        BleDevice device = new BleDevice(result.getDevice(), result.getRssi(), record == null ? null : record.getBytes());
        mBleScanCallback.onLeScan(device);
        for (BleDevice seen : mScanResults) {
            if (seen.getMac().equals(device.getMac())) {
                return;
            }
        }
        mScanResults.add(device);
        mBleScanCallback.onScanning(device);
    }

    /**
     * Stops the running scan and reports what it found, posted to the main thread (never inside the
     * caller's own call); does nothing when no scan runs.
     */
    public void cancelScan() {
        if (mScanCallback == null) {
            return;
        }
        mHandler.removeCallbacks(mScanTimeout);
        mScanner.stopScan(mScanCallback);
        final BleScanCallback callback = mBleScanCallback;
        final List<BleDevice> results = mScanResults;
        mScanner = null;
        mScanCallback = null;
        mBleScanCallback = null;
        mScanResults = null;
        log("scan finished, " + results.size() + " devices");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onScanFinished(results);
            }
        });
    }

    public void connect(String mac, BleGattCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        connect(new BleDevice(adapter.getRemoteDevice(mac), 0, null), callback);
    }

    /** Opens the link, then discovers services; success is reported only after discovery. */
    public void connect(BleDevice bleDevice, BleGattCallback callback) {
        if (mConnections.size() >= mMaxConnectCount) {
            callback.onConnectFail(bleDevice, new BleException(-1, "max connect count " + mMaxConnectCount + " reached"));
            return;
        }
        // There is no check that Bluetooth is on. The library fails the connect at once through
        // onConnectFail when the adapter is off.
        Connection connection = new Connection(bleDevice, callback);
        mConnections.put(bleDevice.getMac(), connection);
        callback.onStartConnect();
        connection.gatt = bleDevice.getDevice().connectGatt(mContext, false, connection);
    }

    public void setMtu(BleDevice bleDevice, int mtu, BleMtuChangedCallback callback) {
        Connection connection = connected(bleDevice);
        // Any MTU is requested here. The library refuses values above 512 or below 23 with
        // onSetMTUFailure before asking the device.
        if (connection == null || !connection.gatt.requestMtu(mtu)) {
            callback.onSetMTUFailure(new BleException(-1, "request mtu failed"));
            return;
        }
        connection.mtuCallback = callback;
    }

    /** Writes data to the characteristic in one packet; onWriteSuccess(1, 1, data) when the device took it. */
    public void write(BleDevice bleDevice, String serviceUUID, String characteristicUUID, byte[] data, BleWriteCallback callback) {
        Connection connection = connected(bleDevice);
        BluetoothGattCharacteristic characteristic = connection == null ? null : connection.find(serviceUUID, characteristicUUID);
        if (characteristic == null) {
            callback.onWriteFailure(new BleException(-1, "device not connected or characteristic not found"));
            return;
        }
        connection.writeCallback = callback;
        connection.written = data;
        // The whole array goes out in one write. By default the library splits data into 20-byte
        // packets and calls onWriteSuccess once per packet with that packet's index and the packet
        // total.
        characteristic.setValue(data);
        if (!connection.gatt.writeCharacteristic(characteristic)) {
            connection.writeCallback = null;
            callback.onWriteFailure(new BleException(-1, "write characteristic failed"));
            return;
        }
        mHandler.postDelayed(connection.writeTimeout, mOperateTimeout);
    }

    /**
     * Switches notifications on through the characteristic's 0x2902 descriptor. onNotifySuccess
     * follows the descriptor write; each notification then reaches onCharacteristicChanged.
     */
    public void notify(BleDevice bleDevice, String serviceUUID, String characteristicUUID, BleNotifyCallback callback) {
        Connection connection = connected(bleDevice);
        BluetoothGattCharacteristic characteristic = connection == null ? null : connection.find(serviceUUID, characteristicUUID);
        BluetoothGattDescriptor descriptor = characteristic == null ? null : characteristic.getDescriptor(CCCD);
        if (descriptor == null || !connection.gatt.setCharacteristicNotification(characteristic, true)) {
            callback.onNotifyFailure(new BleException(-1, "device not connected or characteristic cannot notify"));
            return;
        }
        connection.notifyCallbacks.put(characteristic.getUuid(), callback);
        connection.notifyPending = callback;
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!connection.gatt.writeDescriptor(descriptor)) {
            connection.notifyPending = null;
            connection.notifyCallbacks.remove(characteristic.getUuid());
            callback.onNotifyFailure(new BleException(-1, "write descriptor failed"));
            return;
        }
        mHandler.postDelayed(connection.notifyTimeout, mOperateTimeout);
    }

    /**
     * Returns nothing, while the library's stopNotify returns a boolean.
     */
    public void stopNotify(BleDevice bleDevice, String serviceUUID, String characteristicUUID) {
        Connection connection = connected(bleDevice);
        BluetoothGattCharacteristic characteristic = connection == null ? null : connection.find(serviceUUID, characteristicUUID);
        if (characteristic == null) {
            return;
        }
        connection.notifyCallbacks.remove(characteristic.getUuid());
        connection.gatt.setCharacteristicNotification(characteristic, false);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCCD);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            connection.gatt.writeDescriptor(descriptor);
        }
    }

    /** Drops every link; each one that was up reports onDisConnected(true, ...). */
    public void disconnectAllDevice() {
        for (final Connection connection : new ArrayList<>(mConnections.values())) {
            connection.close();
            if (connection.connected) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        connection.callback.onDisConnected(true, connection.device, connection.gatt, 0);
                    }
                });
            }
        }
    }

    /** The devices whose links are up, in the order they were connected. */
    public List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> devices = new ArrayList<>();
        for (Connection connection : mConnections.values()) {
            if (connection.connected) {
                devices.add(connection.device);
            }
        }
        return devices;
    }

    private Connection connected(BleDevice bleDevice) {
        Connection connection = bleDevice == null ? null : mConnections.get(bleDevice.getMac());
        return connection != null && connection.connected ? connection : null;
    }

    private void log(String message) {
        if (mLog) {
            Log.d(TAG, message);
        }
    }

    /**
     * One link. The radio may call it on any thread; every call is handed to the main thread,
     * where all the state lives.
     */
    private class Connection extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback callback;
        BluetoothGatt gatt;
        boolean connected;
        boolean closed;
        BleMtuChangedCallback mtuCallback;
        BleWriteCallback writeCallback;
        byte[] written;
        BleNotifyCallback notifyPending;
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new HashMap<>();

        final Runnable writeTimeout = new Runnable() {
            @Override
            public void run() {
                BleWriteCallback pending = writeCallback;
                writeCallback = null;
                if (pending != null) {
                    pending.onWriteFailure(new BleException(-1, "write timeout"));
                }
            }
        };
        final Runnable notifyTimeout = new Runnable() {
            @Override
            public void run() {
                BleNotifyCallback pending = notifyPending;
                notifyPending = null;
                if (pending != null) {
                    notifyCallbacks.values().remove(pending);
                    pending.onNotifyFailure(new BleException(-1, "notify timeout"));
                }
            }
        };

        Connection(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        BluetoothGattCharacteristic find(String serviceUUID, String characteristicUUID) {
            BluetoothGattService service = gatt.getService(UUID.fromString(serviceUUID));
            return service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUUID));
        }

        void close() {
            closed = true;
            if (mConnections.get(device.getMac()) == this) {
                mConnections.remove(device.getMac());
            }
            mHandler.removeCallbacks(writeTimeout);
            mHandler.removeCallbacks(notifyTimeout);
            gatt.disconnect();
            gatt.close();
        }

        private void onMain(Runnable runnable) {
            mHandler.post(runnable);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, final int status, final int newState) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (closed) {
                        return;
                    }
                    log(device.getMac() + " state " + newState + " status " + status);
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        if (!connected && !gatt.discoverServices()) {
                            close();
                            callback.onConnectFail(device, new BleException(-1, "discover services failed"));
                        }
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        close();
                        if (connected) {
                            callback.onDisConnected(false, device, gatt, status);
                        } else {
                            callback.onConnectFail(device, new BleException(status, "connect failed"));
                        }
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, final int status) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (closed || connected) {
                        return;
                    }
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        connected = true;
                        callback.onConnectSuccess(device, gatt, status);
                    } else {
                        close();
                        callback.onConnectFail(device, new BleException(status, "discover services failed"));
                    }
                }
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, final int mtu, final int status) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    BleMtuChangedCallback pending = mtuCallback;
                    mtuCallback = null;
                    if (pending == null || closed) {
                        return;
                    }
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        pending.onMtuChanged(mtu);
                    } else {
                        pending.onSetMTUFailure(new BleException(status, "mtu change failed"));
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, final int status) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    mHandler.removeCallbacks(writeTimeout);
                    BleWriteCallback pending = writeCallback;
                    writeCallback = null;
                    if (pending == null || closed) {
                        return;
                    }
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        pending.onWriteSuccess(1, 1, written);
                    } else {
                        pending.onWriteFailure(new BleException(status, "write failed"));
                    }
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, final int status) {
            if (!CCCD.equals(descriptor.getUuid())) {
                return;
            }
            final UUID characteristicUUID = descriptor.getCharacteristic().getUuid();
            onMain(new Runnable() {
                @Override
                public void run() {
                    BleNotifyCallback pending = notifyPending;
                    if (pending == null || closed || pending != notifyCallbacks.get(characteristicUUID)) {
                        return;
                    }
                    mHandler.removeCallbacks(notifyTimeout);
                    notifyPending = null;
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        pending.onNotifySuccess();
                    } else {
                        notifyCallbacks.remove(characteristicUUID);
                        pending.onNotifyFailure(new BleException(status, "write descriptor failed"));
                    }
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            changed(characteristic.getUuid(), value);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            changed(characteristic.getUuid(), characteristic.getValue().clone());
        }

        private void changed(final UUID characteristicUUID, final byte[] value) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    BleNotifyCallback notifyCallback = notifyCallbacks.get(characteristicUUID);
                    if (notifyCallback != null && !closed) {
                        notifyCallback.onCharacteristicChanged(value);
                    }
                }
            });
        }
    }
}
