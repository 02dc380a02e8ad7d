// Stand-in for the mesh SDK's parameter factory (plain replacement, not the SDK).
package com.telink.bluetooth.light;

public class Parameters {

    public static LeAutoConnectParameters createAutoConnectParameters() {
        return new LeAutoConnectParameters();
    }

    public static LeRefreshNotifyParameters createRefreshNotifyParameters() {
        return new LeRefreshNotifyParameters();
    }
}
