// Stand-in for the com.clj.fastble library's write callback: what BleManager.write reports.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleWriteCallback {

    /** current of total packets written; justWrite holds the bytes of that packet. */
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
