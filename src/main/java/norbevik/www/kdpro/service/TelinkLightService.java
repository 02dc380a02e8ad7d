/*
 * mThis is a static handle that is set in onCreate and cleared in onDestroy. mMode records only
 * whether autoConnect or idleMode was called last. A command goes from sendCommandNoResponse to
 * the default AdvanceStrategy, which calls onCommandSampled, which calls MeshNetwork.send. The
 * service's own lifecycle events go through performed to the application, the same way as mesh
 * events.
 */
package norbevik.www.kdpro.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.telink.bluetooth.event.ServiceEvent;
import com.telink.bluetooth.light.AdvanceStrategy;
import com.telink.bluetooth.light.LeAutoConnectParameters;
import com.telink.bluetooth.light.LeRefreshNotifyParameters;
import com.telink.bluetooth.light.MeshNetwork;
import com.telink.util.Event;
import com.telink.util.EventListener;

import norbevik.www.kdpro.application.TelinkLightApplication;

/**
 * The mesh light service. TelinkLightApplication.doInit starts it and doDestroy stops it; Instance() is null
 * until it has been created. Mesh events go to the application, which hands them to its listeners.
 */
public class TelinkLightService extends Service implements EventListener<String>, AdvanceStrategy.Callback {

    /**
     * Only autoConnect and idleMode change mMode, and getMode reports the value they set.
     */
    private static final int MODE_IDLE = 1;
    // 8: 自动连接 mesh 模式
    private static final int MODE_AUTO_CONNECT_MESH = 8;

    /**
     * Static, so Instance() works without binding. onBind returns null, so no client can bind.
     */
    private static TelinkLightService mThis;

    private int mMode = MODE_IDLE;

    public static TelinkLightService Instance() {
        return mThis;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mThis = this;
        // SERVICE_CONNECTED is sent after mThis is set, so a listener reacting to it can already
        // use Instance().
        performed(new ServiceEvent(ServiceEvent.SERVICE_CONNECTED));
    }

    @Override
    public void onDestroy() {
        // Logout runs first, then mThis is cleared before SERVICE_DISCONNECTED is sent, so
        // listeners find Instance() null by the time they hear of it.
        MeshNetwork.logout();
        mThis = null;
        performed(new ServiceEvent(ServiceEvent.SERVICE_DISCONNECTED));
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public int getMode() {
        return mMode;
    }

    public void autoConnect(LeAutoConnectParameters params) {
        mMode = MODE_AUTO_CONNECT_MESH;
        // mMode changes before the login starts. This service is passed in as the listener for the
        // login's events.
        MeshNetwork.login(params.getMeshName(), params.getPassword(), params.isAutoEnableNotification(), this);
    }

    public void autoRefreshNotify(LeRefreshNotifyParameters params) {
        // Desks report their status only when a run feeds a notification, so nothing is refreshed.
    }

    public void disableAutoRefreshNotify() {
    }

    /**
     * Leaves auto-connect mode; with disconnect the mesh login is dropped as well.
     */
    public void idleMode(boolean disconnect) {
        mMode = MODE_IDLE;
        if (disconnect) {
            MeshNetwork.logout();
        }
    }

    public void enableNotification() {
        MeshNetwork.enableNotification();
    }

    /**
     * The command goes through the registered AdvanceStrategy, which hands it back to onCommandSampled.
     */
    public boolean sendCommandNoResponse(byte opcode, int address, byte[] params) {
        AdvanceStrategy strategy = AdvanceStrategy.getDefault();
        // The listener is set again on every send, so a strategy swapped in through
        // AdvanceStrategy.setDefault still calls back into this service.
        strategy.setOnCommandSampledListener(this);
        return strategy.postCommand(opcode, address, params, 0, null, false, false);
    }

    @Override
    public boolean onCommandSampled(byte opcode, int address, byte[] params, Object tag, int delay, boolean force) {
        // The tag, delay and force values the strategy passes back are not used when sending.
        return MeshNetwork.send(opcode, address, params);
    }

    /**
     * The cast requires the application to be a TelinkLightApplication, or it throws
     * ClassCastException.
     */
    @Override
    public void performed(Event<String> event) {
        ((TelinkLightApplication) getApplication()).dispatchEvent(event);
    }
}
