// Stand-in for the mesh SDK's device event (plain replacement, not the SDK): the login status of the device
// the phone is connected to (DeviceInfo.status 0 = logging in, 3 = logged in, 4 = failed / disconnected).
package com.telink.bluetooth.event;

import com.telink.bluetooth.light.DeviceInfo;
import com.telink.util.Event;

public class DeviceEvent extends Event<String> {

    public static final String STATUS_CHANGED = "com.telink.bluetooth.light.EVENT_STATUS_CHANGED";

    private final DeviceInfo args;

    public DeviceEvent(String type, DeviceInfo args) {
        super(type);
        this.args = args;
    }

    public DeviceInfo getArgs() {
        return args;
    }
}
