/*
 * Holds state for the whole process: the current Mesh, the device from the last DeviceEvent, and a
 * map from event type to listeners. LitePal must be initialized in onCreate before the Mesh query
 * runs. doInit starts TelinkLightService, whose events all come back through dispatchEvent to the
 * listeners registered for that event's type.
 */
package norbevik.www.kdpro.application;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.telink.bluetooth.event.DeviceEvent;
import com.telink.bluetooth.light.AdvanceStrategy;
import com.telink.bluetooth.light.DeviceInfo;
import com.telink.util.Event;
import com.telink.util.EventListener;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norbevik.www.kdpro.model.bean.Mesh;
import norbevik.www.kdpro.model.bean.MySampleAdvanceStrategy;
import norbevik.www.kdpro.service.TelinkLightService;

/**
 * The application: sets up LitePal, holds the current Mesh (at start the last one stored), starts and stops
 * TelinkLightService and hands the mesh events to the listeners registered for their type.
 */
public class TelinkLightApplication extends Application {

    /**
     * Null when no stored row has a name. isEmptyMesh also treats a missing name or password as
     * empty.
     */
    private Mesh mesh;
    private DeviceInfo connectDevice;
    /**
     * Listeners for one type run in the order they were added, and each list holds a listener at
     * most once. A list stays in the map once it is created, even after it is emptied.
     */
    private final Map<String, List<EventListener<String>>> mEventListeners = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        LitePal.initialize(this);
        // The rows are filtered to those with a name, and the last row the query returns is used,
        // so with three rows that is meshes.get(2).
        List<Mesh> meshes = LitePal.where("name is not null").find(Mesh.class);
        if (meshes.size() > 0) {
            mesh = meshes.get(meshes.size() - 1);
        }
    }

    public void doInit() {
        startService(new Intent(this, TelinkLightService.class));
        // 每个命令都经过这个策略发送
        AdvanceStrategy.setDefault(new MySampleAdvanceStrategy());
    }

    public void doDestroy() {
        stopService(new Intent(this, TelinkLightService.class));
        // Only a DeviceEvent in dispatchEvent changes connectDevice otherwise, so it is reset here
        // when the service stops.
        connectDevice = null;
    }

    public Mesh getMesh() {
        return mesh;
    }

    public void setMesh(Mesh mesh) {
        this.mesh = mesh;
    }

    public boolean isEmptyMesh() {
        return mesh == null || TextUtils.isEmpty(mesh.name) || TextUtils.isEmpty(mesh.password);
    }

    /**
     * The desk the mesh login went through, or null while not logged in.
     */
    public DeviceInfo getConnectDevice() {
        return connectDevice;
    }

    public void addEventListener(String eventType, EventListener<String> listener) {
        List<EventListener<String>> listeners = mEventListeners.get(eventType);
        if (listeners == null) {
            listeners = new ArrayList<>();
            mEventListeners.put(eventType, listeners);
        }
        // contains uses equals, so adding the same listener twice for one type stores it once. The
        // same listener can still sit under several types.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The caller names no type, so the listener is removed from every type's list.
     */
    public void removeEventListener(EventListener<String> listener) {
        for (List<EventListener<String>> listeners : mEventListeners.values()) {
            listeners.remove(listener);
        }
    }

    /**
     * Called by TelinkLightService on the main thread for every mesh event.
     */
    public void dispatchEvent(Event<String> event) {
        if (event instanceof DeviceEvent) {
            DeviceInfo info = ((DeviceEvent) event).getArgs();
            // Every DeviceEvent overwrites connectDevice: it becomes the event's device when
            // status is 3 and null for any other status.
            connectDevice = info.status == 3 ? info : null;
        }
        List<EventListener<String>> listeners = mEventListeners.get(event.getType());
        if (listeners == null) {
            return;
        }
        // The loop walks a copy, so a listener that adds or removes listeners inside performed
        // causes no ConcurrentModificationException on the live list.
        for (EventListener<String> listener : new ArrayList<>(listeners)) {
            listener.performed(event);
        }
    }
}
