/*
 * Callbacks a BLE read/write model uses to report write progress, failures, notification setup
 * results and changed characteristic data.
 */
package norbevik.www.kdpro.presenter.presenter;

import com.clj.fastble.exception.BleException;

public interface BleWRPresenter {
    void writeSuccess(int current, int total, byte[] justWrite);

    void writeFailed(BleException exception);

    void notifySuccess();

    void notifyFailed(BleException exception);

    void CharacteristicChanged(byte[] data);
}
