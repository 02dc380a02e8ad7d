/*
 * Sits between a Bluetooth LE view and a model in both directions. The view's calls (scan, stop,
 * connect, scan-and-connect) go straight to a BleModelImpl. The model reports scan and connection
 * events back through the BlePresenter callbacks, which this class forwards unchanged to the
 * BleOperationView. The presenter passes itself to the model's constructor, and that is how the
 * model's callbacks reach it.
 */
package norbevik.www.kdpro.presenter.impl;

import android.bluetooth.BluetoothGatt;
import android.content.Context;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import norbevik.www.kdpro.model.bean.BluetoothBean;
import norbevik.www.kdpro.model.impl.BleModelImpl;
import norbevik.www.kdpro.presenter.presenter.BlePresenter;
import norbevik.www.kdpro.view.view.BleOperationView;

public class BlePresenterImpl implements BlePresenter {

    private BleOperationView mBleOperationView;
    private Context mContext;
    private BleModelImpl mBleModelImpl;

    public BlePresenterImpl(Context context, BleOperationView bleOperationView) {
        this.mContext = context;
        this.mBleOperationView = bleOperationView;
        // The view field is set before the model is built, so it is already assigned if the model
        // calls back while it is being constructed.
        mBleModelImpl = new BleModelImpl(context,this);
    }

    public void startScan(){
        mBleModelImpl.startScan();
    }

    public void stopScan(){
        mBleModelImpl.stopScan();
    }

    public void startConnect(BleDevice bleDevice){
        mBleModelImpl.startConnect(bleDevice);
    }

    /**
     * The whole scan-by-address-then-connect sequence is left to the model; the mac string is
     * passed through without checking.
     */
    public void scanAndConnect(String mac){
        mBleModelImpl.scanAndConnect(mac);
    }

    @Override
    public void onStartScan() {
        mBleOperationView.onStartScan();
    }

    @Override
    public void onScanning(BluetoothBean bluetoothBean) {
        mBleOperationView.onScanning(bluetoothBean);
    }

    @Override
    public void onScanFinished() {
        mBleOperationView.onScanFinished();
    }

    @Override
    public void onConnectStart() {
        mBleOperationView.onConnectStart();
    }

    /**
     * The device, its GATT handle and the status code are forwarded untouched; this class does not
     * interpret status.
     */
    @Override
    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt bluetoothGatt, int status) {
        mBleOperationView.onConnectSuccess(bleDevice,bluetoothGatt,status);
    }

    @Override
    public void onConnectFail(BleDevice bleDevice, BleException exception) {
        mBleOperationView.onConnectFail(bleDevice,exception);
    }

    /**
     * The disconnect flag, device, GATT handle and status all pass through exactly as the model
     * gave them.
     */
    @Override
    public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt bluetoothGatt, int status) {
        mBleOperationView.onDisConnected(isActiveDisConnected,bleDevice,bluetoothGatt,status);
    }
}
