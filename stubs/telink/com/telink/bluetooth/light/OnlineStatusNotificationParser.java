// Stand-in for the mesh SDK's online-status parser (plain replacement, not the SDK; this layout is the stand-in's own).
//
// Online-status params layout: records of 2 bytes, back to back, one per desk:
//   byte 0: the desk's mesh address (1..255); 0 marks an unused record, which is skipped
//   byte 1: its state: 0 = OFFLINE, 2 = OFF, any other value = ON
// A trailing odd byte is ignored. Example: {0x01, 0x01, 0x02, 0x00} = desk 1 online (ON), desk 2 OFFLINE.
package com.telink.bluetooth.light;

import java.util.ArrayList;
import java.util.List;

public final class OnlineStatusNotificationParser {

    private OnlineStatusNotificationParser() {
    }

    public static List<DeviceNotificationInfo> parse(byte[] params) {
        List<DeviceNotificationInfo> list = new ArrayList<>();
        for (int i = 0; i + 1 < params.length; i += 2) {
            int meshAddress = params[i] & 0xFF;
            if (meshAddress == 0) {
                continue;
            }
            int state = params[i + 1] & 0xFF;
            DeviceNotificationInfo info = new DeviceNotificationInfo();
            info.meshAddress = meshAddress;
            info.connectStatus = state == 0 ? ConnectionStatus.OFFLINE
                    : state == 2 ? ConnectionStatus.OFF : ConnectionStatus.ON;
            list.add(info);
        }
        return list;
    }

    public static class DeviceNotificationInfo {
        public int meshAddress;
        public ConnectionStatus connectStatus;
    }
}
