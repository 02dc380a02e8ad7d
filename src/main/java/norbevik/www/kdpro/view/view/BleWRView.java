/*
 * Callbacks for the outcome of enabling notifications or writing to a BLE device, and for incoming
 * characteristic data.
 */
package norbevik.www.kdpro.view.view;

import com.clj.fastble.exception.BleException;

public interface BleWRView {

    public void notifyFailed(BleException exception);

    public void notifySuccess();

    public void CharacteristicChanged(byte[] bytes);

    public void writeFailed(BleException exception);

    public void writeSuccess(int current, int total, byte[] justWrite);
}
