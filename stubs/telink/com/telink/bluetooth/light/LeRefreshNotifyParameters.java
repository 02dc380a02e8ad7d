// Stand-in for the mesh SDK's notify-refresh parameters (plain replacement, not the SDK).
package com.telink.bluetooth.light;

public class LeRefreshNotifyParameters extends Parameters {

    private int refreshRepeatCount;
    private int refreshInterval;

    public LeRefreshNotifyParameters setRefreshRepeatCount(int count) {
        this.refreshRepeatCount = count;
        return this;
    }

    public LeRefreshNotifyParameters setRefreshInterval(int interval) {
        this.refreshInterval = interval;
        return this;
    }
}
