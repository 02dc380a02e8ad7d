// Stand-in for the mesh SDK's device connection status (plain replacement, not the SDK).
package com.telink.bluetooth.light;

public enum ConnectionStatus {
    OFF, ON, OFFLINE
}
