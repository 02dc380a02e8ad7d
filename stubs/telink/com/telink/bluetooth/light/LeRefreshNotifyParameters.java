// Stand-in for the mesh SDK's notify-refresh parameters (plain replacement, not the SDK).
package com.telink.bluetooth.light;

public class LeRefreshNotifyParameters extends Parameters {

    /**
     * Both setters here ignore their argument and store nothing, unlike the SDK, which keeps the
     * values.
     */
    public LeRefreshNotifyParameters setRefreshRepeatCount(int count) {
        return this;
    }

    public LeRefreshNotifyParameters setRefreshInterval(int interval) {
        return this;
    }
}
