// Stand-in for the mesh SDK's device info (plain replacement, not the SDK): the desk the phone logged in through.
package com.telink.bluetooth.light;

public class DeviceInfo {

    /** Mesh address of the desk (0 while none). */
    public int meshAddress;
    /** 0 = logging in, 3 = logged in, 4 = login failed / disconnected. */
    public int status;
}
