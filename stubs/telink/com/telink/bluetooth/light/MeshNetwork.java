// Stand-in for the mesh of desks (and the SDK's link to it): not the SDK and no radio, an in-memory mesh that
// a run fills and reads.
//
// A run (test) uses the static methods:
//   addDesk(meshName, password, meshAddress)  puts a desk in the mesh
//   getFrames()                               every frame the phone sent while logged in (opcode, address, params)
//   feedNotification(opcode, src, params)     a desk sends a notification; it reaches the phone's client as a
//                                             NotificationEvent: opcode OPCODE_ONLINE_STATUS -> ONLINE_STATUS
//                                             (params laid out as in OnlineStatusNotificationParser),
//                                             OPCODE_USER_ALL -> USER_ALL, any other opcode -> ANOTHER_MESSAGE
//   reset()                                   forgets desks, frames and the login
// The phone side (the light service) uses login / logout / enableNotification / send.
// Every event goes to the client on the main looper (posted), so a run sees it after idling the main looper.
package com.telink.bluetooth.light;

import android.os.Handler;
import android.os.Looper;

import com.telink.bluetooth.event.DeviceEvent;
import com.telink.bluetooth.event.NotificationEvent;
import com.telink.util.Arrays;
import com.telink.util.Event;
import com.telink.util.EventListener;

import java.util.ArrayList;
import java.util.List;

public final class MeshNetwork {

    public static final int OPCODE_ONLINE_STATUS = 0xDC;
    public static final int OPCODE_USER_ALL = 0xEA;

    private static final List<Desk> DESKS = new ArrayList<>();
    private static final List<Frame> FRAMES = new ArrayList<>();
    private static EventListener<String> sClient;
    private static Desk sLoggedIn;
    private static boolean sNotify;

    private MeshNetwork() {
    }

    public static synchronized void addDesk(String meshName, String password, int meshAddress) {
        DESKS.add(new Desk(meshName, password, meshAddress));
    }

    public static synchronized List<Frame> getFrames() {
        return new ArrayList<>(FRAMES);
    }

    /**
     * Returns false (nothing delivered) unless the phone is logged in with notifications enabled.
     */
    public static synchronized boolean feedNotification(int opcode, int src, byte[] params) {
        if (sLoggedIn == null || !sNotify) {
            return false;
        }
        NotificationInfo info = new NotificationInfo();
        info.opcode = opcode & 0xFF;
        info.src = src;
        info.params = params;
        String type = info.opcode == OPCODE_ONLINE_STATUS ? NotificationEvent.ONLINE_STATUS
                : info.opcode == OPCODE_USER_ALL ? NotificationEvent.USER_ALL : NotificationEvent.ANOTHER_MESSAGE;
        post(sClient, new NotificationEvent(type, info));
        return true;
    }

    public static synchronized void reset() {
        DESKS.clear();
        FRAMES.clear();
        sClient = null;
        sLoggedIn = null;
        sNotify = false;
    }

    /**
     * Logs in through the first desk with this mesh name and password: the client gets status 0, then 3
     * (meshAddress = that desk) or 4 when no desk matches.
     */
    public static synchronized void login(String meshName, String password, boolean enableNotification,
                                          EventListener<String> client) {
        sClient = client;
        sLoggedIn = null;
        sNotify = false;
        post(client, statusEvent(0, 0));
        for (Desk desk : DESKS) {
            if (desk.meshName.equals(meshName) && desk.password.equals(password)) {
                sLoggedIn = desk;
                break;
            }
        }
        if (sLoggedIn == null) {
            post(client, statusEvent(4, 0));
        } else {
            sNotify = enableNotification;
            post(client, statusEvent(3, sLoggedIn.meshAddress));
        }
    }

    public static synchronized void logout() {
        sLoggedIn = null;
        sNotify = false;
    }

    public static synchronized void enableNotification() {
        sNotify = sLoggedIn != null;
    }

    /**
     * Records the frame; false (not sent) while not logged in.
     */
    public static synchronized boolean send(byte opcode, int address, byte[] params) {
        if (sLoggedIn == null) {
            return false;
        }
        FRAMES.add(new Frame(opcode & 0xFF, address, params.clone()));
        return true;
    }

    private static DeviceEvent statusEvent(int status, int meshAddress) {
        DeviceInfo info = new DeviceInfo();
        info.status = status;
        info.meshAddress = meshAddress;
        return new DeviceEvent(DeviceEvent.STATUS_CHANGED, info);
    }

    private static void post(final EventListener<String> client, final Event<String> event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                client.performed(event);
            }
        });
    }

    private static class Desk {
        final String meshName;
        final String password;
        final int meshAddress;

        Desk(String meshName, String password, int meshAddress) {
            this.meshName = meshName;
            this.password = password;
            this.meshAddress = meshAddress;
        }
    }

    public static class Frame {
        public final int opcode;
        public final int address;
        public final byte[] params;

        Frame(int opcode, int address, byte[] params) {
            this.opcode = opcode;
            this.address = address;
            this.params = params;
        }

        /** e.g. "E4 FFFF 68BBCC01000000000000". */
        @Override
        public String toString() {
            return String.format("%02X %04X ", opcode, address) + Arrays.bytesToHexString(params, "");
        }
    }
}
