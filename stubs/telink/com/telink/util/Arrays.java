// Stand-in for the mesh SDK's byte helper (plain replacement, not the SDK): bytes as hex text.
package com.telink.util;

public final class Arrays {

    private Arrays() {
    }

    /**
     * Each byte as two upper-case hex digits, joined by separator, e.g. {0x0A, (byte) 0xFF}, "," gives "0A,FF".
     */
    public static String bytesToHexString(byte[] array, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(String.format("%02X", array[i] & 0xFF));
        }
        return sb.toString();
    }
}
