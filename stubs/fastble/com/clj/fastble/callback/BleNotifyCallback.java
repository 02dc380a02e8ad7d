// Stand-in for the com.clj.fastble library's notify callback: what BleManager.notify reports.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleNotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    /** The value of each notification the device sends. */
    public abstract void onCharacteristicChanged(byte[] data);
}
