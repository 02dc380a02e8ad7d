// Stand-in for the com.clj.fastble library's BleException: why a BLE operation failed.
package com.clj.fastble.exception;

/**
 * The library's class also offers getCode and getDescription.
 */
public class BleException {
    private final int mCode;
    private final String mDescription;

    /** code is the GATT status where the radio gave one, else -1. */
    public BleException(int code, String description) {
        mCode = code;
        mDescription = description;
    }

    @Override
    public String toString() {
        return "BleException{code=" + mCode + ", description='" + mDescription + "'}";
    }
}
