// Stand-in for the com.clj.fastble library's BleDevice: a device as heard in a scan or named by MAC.
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

public class BleDevice {
    private final BluetoothDevice mDevice;
    private final int mRssi;
    private final byte[] mScanRecord;

    /** scanRecord is null for a device named by MAC without a scan. */
    public BleDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        mDevice = device;
        mRssi = rssi;
        mScanRecord = scanRecord;
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    public String getName() {
        return mDevice.getName();
    }

    public String getMac() {
        return mDevice.getAddress();
    }

    public int getRssi() {
        return mRssi;
    }

    /** The raw advertisement bytes, or null. */
    public byte[] getScanRecord() {
        return mScanRecord;
    }
}
