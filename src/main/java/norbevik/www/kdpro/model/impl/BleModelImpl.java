/*
 * Wraps the FastBle BleManager singleton to scan for BLE devices and connect to them, passing each
 * scan and connection callback on to the BlePresenter given at construction. A scan runs from
 * startScan through startScanBle, which installs a ten-second scan rule, then through
 * bleManagerStartScan. That scan's callback sets isScanningFlag when the scan starts and clears it
 * when the scan finishes, and stopScan cancels only while the flag is set. Connecting by BleDevice
 * or by MAC string uses identical callbacks: on success they request an MTU of 23 and report
 * success, and on disconnect they tell the presenter and also post a DisConnectEvent on the
 * default EventBus.
 */
package norbevik.www.kdpro.model.impl;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import norbevik.www.kdpro.Event.DisConnectEvent;
import norbevik.www.kdpro.model.bean.BluetoothBean;
import norbevik.www.kdpro.presenter.presenter.BlePresenter;
import norbevik.www.kdpro.util.LogUtils;

public class BleModelImpl {
    private Context mContext;
    private BlePresenter mBlePresenter;
    /**
     * Set to true whenever onScanStarted fires, even when its success argument is false, and back
     * to false in onScanFinished.
     */
    private boolean isScanningFlag = false;

    public BleModelImpl(Context context, BlePresenter blePresenter) {
        mContext = context;
        mBlePresenter = blePresenter;
    }

    public void startScan() {
        startScanBle();
    }

    public void stopScan() {
        Log.e("main1", "isScanningFlag = " + isScanningFlag);
        // cancelScan is issued only between the scan's start and finish callbacks, so a stop with
        // no scan running does nothing.
        if (isScanningFlag) {
            BleManager.getInstance().cancelScan();
        }
    }

    public void startConnect(BleDevice data) {
        connect(data);
    }

    /**
     * Passes the MAC string straight to BleManager.connect; its four callbacks match those of
     * connect(BleDevice) one for one.
     */
    public void scanAndConnect(String mac) {
        BleManager.getInstance().connect(mac, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                mBlePresenter.onConnectStart();
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                mBlePresenter.onConnectFail(bleDevice, exception);
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // The MTU request runs without waiting, so the presenter learns of success before
                // any MTU result, and setMtu ignores that result anyway.
                setMtu(bleDevice, 23);
                mBlePresenter.onConnectSuccess(bleDevice, gatt, status);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                mBlePresenter.onDisConnected(isActiveDisConnected, device, gatt, status);
                Log.e("main1", "disconnected");
                // Besides the presenter callback, every subscriber on the default EventBus gets a
                // DisConnectEvent, whether the disconnect was active or not.
                DisConnectEvent disConnectEvent = new DisConnectEvent();
                EventBus.getDefault().post(disConnectEvent);
            }
        });
    }

    private void connect(BleDevice bleDevice) {
        BleManager.getInstance().connect(bleDevice, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                mBlePresenter.onConnectStart();
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                mBlePresenter.onConnectFail(bleDevice, exception);
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                setMtu(bleDevice, 23);
                mBlePresenter.onConnectSuccess(bleDevice, gatt, status);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                mBlePresenter.onDisConnected(isActiveDisConnected, bleDevice, gatt, status);
                Log.e("main1", "disconnected");
                DisConnectEvent disConnectEvent = new DisConnectEvent();
                EventBus.getDefault().post(disConnectEvent);
            }
        });
    }

    /**
     * Both result callbacks are empty, so neither a failure nor the negotiated mtu value reaches
     * the presenter.
     */
    private void setMtu(BleDevice bleDevice, int mtu) {
        BleManager.getInstance().setMtu(bleDevice, mtu, new BleMtuChangedCallback() {
            @Override
            public void onSetMTUFailure(BleException exception) {

            }

            @Override
            public void onMtuChanged(int mtu) {

            }
        });
    }

    private void startScanBle() {
        // Only a timeout of 10000 ms is set, so the scan accepts any device and ends by itself
        // after ten seconds, which leads to onScanFinished.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setScanTimeOut(10000)
                .build();
        // The rule is installed before each scan, so every scan started here uses the ten-second
        // timeout.
        BleManager.getInstance().initScanRule(scanRuleConfig);
        bleManagerStartScan();
    }

    private void bleManagerStartScan() {
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                LogUtils.e("main1", "onScanStarted" + success);
                isScanningFlag = true;
                mBlePresenter.onStartScan();
            }

            @Override
            public void onLeScan(BleDevice bleDevice) {
                super.onLeScan(bleDevice);
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                // Each device found is wrapped in a new BluetoothBean, and info carries the RSSI
                // as text, so an RSSI of -67 becomes "-67".
                BluetoothBean bluetoothBean = new BluetoothBean();
                bluetoothBean.setBleDevice(bleDevice);
                bluetoothBean.setInfo(String.valueOf(bleDevice.getRssi()));
                bluetoothBean.setMac(bleDevice.getMac());
                // Appending "" turns a null device name into the string "null" instead of passing
                // null on.
                bluetoothBean.setName(bleDevice.getName() + "");
                mBlePresenter.onScanning(bluetoothBean);
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                LogUtils.e("main1", "onScanFinished");
                // Cleared here so a later stopScan does not cancel a scan that has already ended.
                isScanningFlag = false;
                mBlePresenter.onScanFinished();
            }
        });
    }
}
