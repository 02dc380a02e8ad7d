/*
 * Callbacks a BLE model uses to report scan start and finish and each device found, as a
 * BluetoothBean. It also reports the start of a connection and its success, failure or disconnect,
 * with the device, GATT handle and status code.
 */
package norbevik.www.kdpro.presenter.presenter;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import norbevik.www.kdpro.model.bean.BluetoothBean;

public interface BlePresenter {
    void onStartScan();

    void onScanning(BluetoothBean result);

    void onScanFinished();

    void onConnectStart();

    void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    void onConnectFail(BleDevice bleDevice, BleException exception);

    void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status);
}
