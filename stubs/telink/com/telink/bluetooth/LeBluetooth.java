// Stand-in for the mesh SDK's Bluetooth helper (plain replacement, not the SDK), over BluetoothAdapter.
package com.telink.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

public class LeBluetooth {

    private static final LeBluetooth INSTANCE = new LeBluetooth();

    public static LeBluetooth getInstance() {
        return INSTANCE;
    }

    /** True when the device has a Bluetooth adapter. */
    public boolean isSupport(Context context) {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public boolean isEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public boolean enable(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.enable();
    }
}
