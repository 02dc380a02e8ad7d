/*
 * Bridges BleWRPresenterImpl to the FastBle manager for writing to a GATT characteristic and
 * subscribing to one, and hands every library callback back to that presenter. A write takes its
 * payload as a hex string and converts it to bytes before sending. notify registers a callback
 * that forwards each change of the characteristic's value, and stopNotify ends the subscription
 * for the same service and characteristic pair.
 */
package norbevik.www.kdpro.model.impl;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;

import norbevik.www.kdpro.presenter.impl.BleWRPresenterImpl;

public class BleWRModelImpl {
    private BleWRPresenterImpl mBleWrImpl;

    public BleWRModelImpl(BleWRPresenterImpl bleWRImpl) {
        this.mBleWrImpl = bleWRImpl;
    }

    public void write(BleDevice bleDevice,String data ,String writeServiceUUID,String writeCharacterUUID){
        // data must be hex text; for example "A1B2" becomes the two bytes 0xA1 and 0xB2 before the
        // write.
        BleManager.getInstance().write(bleDevice,writeServiceUUID,writeCharacterUUID, HexUtil.hexStringToBytes(data), new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                // current and total come from the library and let the presenter follow progress
                // when the payload goes out as more than one packet.
                mBleWrImpl.writeSuccess(current,total,justWrite);
            }

            @Override
            public void onWriteFailure(BleException exception) {
                mBleWrImpl.writeFailed(exception);
            }
        });
    }


    public void notify(BleDevice bleDevice,String notifyServiceUUID,String notifyCharacterUUID){
        BleManager.getInstance().notify(bleDevice, notifyServiceUUID, notifyCharacterUUID, new BleNotifyCallback() {
            @Override
            public void onNotifySuccess() {
                mBleWrImpl.notifySuccess();
            }

            @Override
            public void onNotifyFailure(BleException exception) {
                mBleWrImpl.notifyFailed(exception);
            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                // Fires for each value change after notifications are on, and the raw bytes go to
                // the presenter unchanged.
                mBleWrImpl.CharacteristicChanged(data);
            }
        });
    }

    /**
     * Pass the same UUIDs that were given to notify so the matching subscription is ended.
     */
    public void stopNotify(BleDevice bleDevice,String notifyServiceUUID,String notifyCharacterUUID){
        BleManager.getInstance().stopNotify(bleDevice,notifyServiceUUID,notifyCharacterUUID);
    }

}
