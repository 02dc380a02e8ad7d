/*
 * Routes BLE write and notification requests from a BleWRView to a BleWRModelImpl, and relays the
 * model's results back to the view: write progress, failures, the outcome of notification setup,
 * and incoming characteristic data. Each request carries the device plus service and
 * characteristic UUID strings, which are passed through without checking. The presenter keeps no
 * state beyond the view and model references.
 */
package norbevik.www.kdpro.presenter.impl;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import norbevik.www.kdpro.model.impl.BleWRModelImpl;
import norbevik.www.kdpro.presenter.presenter.BleWRPresenter;
import norbevik.www.kdpro.view.view.BleWRView;

public class BleWRPresenterImpl implements BleWRPresenter {

    private BleWRView mBleWRView;
    private BleWRModelImpl mBleWRModelImpl;

    public BleWRPresenterImpl(BleWRView bleWRView) {
        this.mBleWRView = bleWRView;
        // The model receives this presenter so it can report through the BleWRPresenter callbacks.
        this.mBleWRModelImpl = new BleWRModelImpl(this);
    }

    /**
     * hex is handed to the model as text; this class neither converts nor validates it.
     */
    public void write(BleDevice bleDevice,String hex,String writeServiceUUID,String writeCharctUUID){
        mBleWRModelImpl.write(bleDevice,hex,writeServiceUUID,writeCharctUUID);
    }

    public void notify(BleDevice bleDevice,String notifyServiceUUID,String notifyCharctUUID){
        mBleWRModelImpl.notify(bleDevice,notifyServiceUUID,notifyCharctUUID);
    }

    public void stopNotify(BleDevice bleDevice,String notifyServiceUUID,String notifyCharctUUID){
        mBleWRModelImpl.stopNotify(bleDevice,notifyServiceUUID,notifyCharctUUID);
    }

    @Override
    public void writeSuccess(int current, int total, byte[] justWrite) {
       mBleWRView.writeSuccess(current,total,justWrite);
    }

    @Override
    public void writeFailed(BleException exception) {
        mBleWRView.writeFailed(exception);
    }

    @Override
    public void notifySuccess() {
        mBleWRView.notifySuccess();
    }

    @Override
    public void notifyFailed(BleException exception) {
        mBleWRView.notifyFailed(exception);
    }

    @Override
    public void CharacteristicChanged(byte[] data) {
        mBleWRView.CharacteristicChanged(data);
    }
}
