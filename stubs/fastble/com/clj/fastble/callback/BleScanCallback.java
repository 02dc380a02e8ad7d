// Stand-in for the com.clj.fastble library's scan callback: what BleManager.scan reports.
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {

    public abstract void onScanStarted(boolean success);

    /** Every advertisement heard, repeats included. */
    public void onLeScan(BleDevice bleDevice) {
    }

    /** Each device once per scan, the first time it is heard. */
    public abstract void onScanning(BleDevice bleDevice);

    /** The devices heard in this scan, in the order first heard. */
    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
