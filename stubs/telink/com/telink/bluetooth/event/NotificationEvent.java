// Stand-in for the mesh SDK's notification event (plain replacement, not the SDK): a notification a desk sent
// through the mesh. parse() reads its params with the online-status layout of OnlineStatusNotificationParser.
package com.telink.bluetooth.event;

import com.telink.bluetooth.light.NotificationInfo;
import com.telink.bluetooth.light.OnlineStatusNotificationParser;
import com.telink.util.Event;

public class NotificationEvent extends Event<String> {

    public static final String ONLINE_STATUS = "com.telink.bluetooth.light.EVENT_ONLINE_STATUS";
    public static final String USER_ALL = "com.telink.bluetooth.light.USER_ALL_MESSAGE";
    public static final String ANOTHER_MESSAGE = "com.telink.bluetooth.light.ANOTHER_MESSAGE";

    private final NotificationInfo args;

    public NotificationEvent(String type, NotificationInfo args) {
        super(type);
        this.args = args;
    }

    public NotificationInfo getArgs() {
        return args;
    }

    /**
     * A List of OnlineStatusNotificationParser.DeviceNotificationInfo read from the params.
     */
    public Object parse() {
        // The SDK chooses a parser by the notification's opcode; here every event type gets this
        // one.
        return OnlineStatusNotificationParser.parse(args.params);
    }
}
