// Stand-in for the mesh SDK's notification info (plain replacement, not the SDK): one notification from a desk.
package com.telink.bluetooth.light;

public class NotificationInfo {

    /** Notification opcode (0..255). */
    public int opcode;
    /** Mesh address of the desk that sent it. */
    public int src;
    /** The notification's parameter bytes. */
    public byte[] params;
}
