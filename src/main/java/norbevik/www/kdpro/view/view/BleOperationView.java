/*
 * Callbacks a screen implements to hear about Bluetooth LE scanning and connecting: scan start,
 * each scan result as a BluetoothBean, scan end, and connection start, success, failure and
 * disconnection.
 */
package norbevik.www.kdpro.view.view;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import norbevik.www.kdpro.model.bean.BluetoothBean;

public interface BleOperationView {

    public void onScanFinished();

    public void onStartScan();

    public void onScanning(BluetoothBean result);

    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    public void onConnectFail(BleDevice bleDevice, BleException exception);

    public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);

    public void onConnectStart();
}
