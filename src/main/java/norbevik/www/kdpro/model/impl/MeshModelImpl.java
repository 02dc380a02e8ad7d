/*
 * Runs a Telink Bluetooth mesh session for MeshPresentImpl: it prepares the application, connects
 * automatically to the stored mesh, sends commands, and turns library events into presenter calls.
 * Calls need an order: create fetches mApplication from the hosting activity, initialises it and
 * registers a Bluetooth state receiver. onstart then subscribes this object to device,
 * notification, mesh and service events, stopMesh unsubscribes it and stops notify refresh, and
 * destroyMesh unregisters the receiver and tears the session down. Library events arrive in
 * performed, which dispatches on the event's type string. autoConnect is reached from connect,
 * from the service connecting and from Bluetooth turning on.
 */
package norbevik.www.kdpro.model.impl;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.telink.bluetooth.event.DeviceEvent;
import com.telink.bluetooth.event.MeshEvent;
import com.telink.bluetooth.event.NotificationEvent;
import com.telink.bluetooth.event.ServiceEvent;
import com.telink.bluetooth.light.ConnectionStatus;
import com.telink.bluetooth.light.DeviceInfo;
import com.telink.bluetooth.light.LeAutoConnectParameters;
import com.telink.bluetooth.light.LeRefreshNotifyParameters;
import com.telink.bluetooth.light.Parameters;
import com.telink.util.Event;
import com.telink.util.EventListener;

import java.util.List;

import norbevik.www.kdpro.application.TelinkLightApplication;
import norbevik.www.kdpro.model.bean.Mesh;
import norbevik.www.kdpro.model.bean.wltDevice;
import norbevik.www.kdpro.model.bean.wltDevices;
import norbevik.www.kdpro.presenter.impl.MeshPresentImpl;
import norbevik.www.kdpro.service.TelinkLightService;
import norbevik.www.kdpro.util.HexUtil;
import norbevik.www.kdpro.util.LogUtils;

public class MeshModelImpl implements EventListener<String> {

    private Context mContext;
    private MeshPresentImpl mMeshPresenterImpl;
    /**
     * Null until create runs; getMeshName, setMesh, onstart, stopMesh, destroyMesh and the
     * connecting branch of autoConnect all dereference it.
     */
    private TelinkLightApplication mApplication;

    public MeshModelImpl(MeshPresentImpl meshPresent, Context context) {
        this.mMeshPresenterImpl = meshPresent;
        this.mContext = context;
    }

    public void connect() {
        autoConnect();
    }

    public void sendData(int dst, String data) {
        // Sends opcode 0xD0 without waiting for a reply to the single address dst, with the hex
        // text converted into parameter bytes.
        byte opcode = (byte) 0xD0;
        TelinkLightService.Instance().sendCommandNoResponse(opcode, dst, HexUtil.hexStringToBytes(data));
        LogUtils.e("send", dst + "" + "------->" + data);
    }

    public void sendAllData(String data) {
        Log.e("send", data);
        // Unlike sendData, the opcode here is 0xE4 and the destination is fixed at 0xFFFF instead
        // of coming from the caller.
        TelinkLightService.Instance().sendCommandNoResponse((byte) 0xE4, 0xFFFF, HexUtil.hexStringToBytes(data));
    }

    public void getMeshName() {
        // Reads the name of the application's current mesh, so create must have run first.
        mMeshPresenterImpl.onMeshName(mApplication.getMesh().name);
    }

    public void create() {
        // The context must be an AppCompatActivity whose application is a TelinkLightApplication,
        // or this cast throws ClassCastException.
        mApplication = (TelinkLightApplication) ((AppCompatActivity) mContext).getApplication();
        mApplication.doInit();
        //registerReceiver
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.setPriority(999);
        // Pairs with unregisterReceiver in destroyMesh; unregistering a receiver that was never
        // registered throws IllegalArgumentException, so destroyMesh needs create first.
        mContext.registerReceiver(mReceiver, filter);
    }

    public void stopMesh() {
        mApplication.removeEventListener(this);
        // Stops the refresh started at the end of autoConnect; once this listener is removed,
        // onstart must run again before events arrive here.
        TelinkLightService.Instance().disableAutoRefreshNotify();
    }

    public void destroyMesh() {
        mContext.unregisterReceiver(mReceiver);
        TelinkLightService.Instance().idleMode(false);
        mApplication.doDestroy();
        // The shared device list is emptied so a later session starts without devices left over
        // from this one.
        wltDevices.getInstance().clear();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing extra defaults to 0, which matches neither case, so nothing happens.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        // Turning Bluetooth off takes no action here; only STATE_ON triggers a
                        // reconnect.
                        break;
                    case BluetoothAdapter.STATE_ON:
                        // Idle mode is switched on before autoConnect is asked to reconnect the
                        // mesh.
                        TelinkLightService.Instance().idleMode(true);
                        Log.e("main1", "STATE_ON");
                        autoConnect();
                        break;
                }
            }
        }
    };

    /**
     * 自动连接当前 mesh，并开启自动刷新 Notify
     */
    private void autoConnect() {
        Log.e("autoConnect", "autoconnect1");
        // When Instance() returns null, both the connection and the notify refresh are skipped and
        // only the logs run.
        if (TelinkLightService.Instance() != null) {
            Log.e("autoConnect", "autoconnect6");
            // 8: 自动连接 mesh 模式
            if (TelinkLightService.Instance().getMode() != 8) {

                // Clearing and refreshing the adapter happen before the empty-mesh check, so the
                // device list is wiped even when no mesh is stored and no connection is tried.
                wltDevices.getInstance().clear();

                mMeshPresenterImpl.onNotifyAdapter();

                Log.e("autoConnect", "autoconnect2");
                if (mApplication.isEmptyMesh()) {
                    LogUtils.e("main1", "mesh is null");
                    // Returning here also skips the notify refresh below, so with no mesh stored
                    // nothing is started.
                    return;
                }

                Mesh mesh = mApplication.getMesh();

                LeAutoConnectParameters connectParams = Parameters.createAutoConnectParameters();
                connectParams.setMeshName(mesh.name);
                connectParams.setPassword(mesh.password);
                // Notifications are also turned on by hand in onDeviceStatusChanged when status 3
                // arrives.
                connectParams.autoEnableNotification(true);
                Log.e("main1", mesh.name);
                TelinkLightService.Instance().autoConnect(connectParams);
                Log.e("autoConnect", "autoconnect3");
            }

            /**
             * 自动刷新Notify参数
             */
            LeRefreshNotifyParameters refreshNotifyParams = Parameters.createRefreshNotifyParameters();
            // This block runs even when the mode is already 8, so a reconnect request while
            // connected still restarts the notify refresh.
            refreshNotifyParams.setRefreshRepeatCount(2);
            refreshNotifyParams.setRefreshInterval(2000);
            //开启自动刷新Notify
            TelinkLightService.Instance().autoRefreshNotify(refreshNotifyParams);
            Log.e("autoConnect", "autoconnect4");
        }
        Log.e("autoConnect", "autoconnect5");

    }


    private void onDeviceStatusChanged(DeviceEvent event) {
        Log.e("onDeviceStatusChanged", "onDeviceStatusChanged1");
        DeviceInfo deviceInfo = event.getArgs();
        // Status values are raw ints: 0 reports connecting, 3 success and 4 failure, and any other
        // value is ignored.
        switch (deviceInfo.status) {
            case 0:
                mMeshPresenterImpl.onConnecting();
                break;
            case 3:
                mMeshPresenterImpl.onConnectSuccess();
                Log.e("main1", "enableNotification1");
                // Notifications are enabled on every status-3 event, after the presenter has been
                // told of success.
                TelinkLightService.Instance().enableNotification();
                Log.e("main1", "enableNotification2");
                break;
            case 4:
                mMeshPresenterImpl.onConnectFailed();
                break;
            default:
                break;
        }
        Log.e("onDeviceStatusChanged", "onDeviceStatusChanged2");
    }

    private void onOnlineStatusNotify(NotificationEvent event) {
        mMeshPresenterImpl.onNotifyData(event);
    }

    private void onUserAllNotify(NotificationEvent event) {
        mMeshPresenterImpl.onUserAllNotify(event);
    }

    private void onMeshOffline(MeshEvent event) {
        Log.e("main1", "onMeshOffline");
        // Every known device is marked OFFLINE and updates its own status, then the adapter is
        // refreshed once for the whole list.
        List<wltDevice>wltDeviceList = wltDevices.getInstance().get();
        for (wltDevice wltdevice:wltDeviceList){
            wltdevice.status = ConnectionStatus.OFFLINE;
            wltdevice.updateStatus();
        }
        Log.e("main1", "notify3");
        mMeshPresenterImpl.onNotifyAdapter();
    }

    private void onMeshError(MeshEvent event) {
        // Errors are only logged; the presenter gets no callback.
        Log.e("onMeshError", "onMeshError");

    }

    @Override
    public void performed(Event<String> event) {
        // Each case casts the event to the class that matches its type string, so a type raised
        // with another event class would throw ClassCastException.
        switch (event.getType()) {
            case NotificationEvent.ONLINE_STATUS:
                Log.e("ONLINE_STATUS", "ONLINE_STATUS");
                onOnlineStatusNotify((NotificationEvent) event);
                break;
            case NotificationEvent.USER_ALL:
                onUserAllNotify((NotificationEvent) event);
                break;
            case NotificationEvent.ANOTHER_MESSAGE:
                Log.e("ONLINE_STATUS", "ANOTHER_MESSAGE");
                Log.e("main1", event.getType());
                break;
            case DeviceEvent.STATUS_CHANGED:
                Log.e("STATUS_CHANGED", "STATUS_CHANGED");
                this.onDeviceStatusChanged((DeviceEvent) event);
                break;
            case MeshEvent.OFFLINE:
                Log.e("OFFLINE", "OFFLINE");
                this.onMeshOffline((MeshEvent) event);
                break;
            case MeshEvent.ERROR:
                Log.e("ERROR", "ERROR");
                this.onMeshError((MeshEvent) event);
                break;
            case ServiceEvent.SERVICE_CONNECTED:
                onServiceConnected((ServiceEvent) event);
                break;
            case ServiceEvent.SERVICE_DISCONNECTED:
                Log.e("SERVICE_DISCONNECTED", "SERVICE_DISCONNECTED");
                onServiceDisconnected((ServiceEvent) event);
                break;
        }
    }

    /* 服务链接建立
     * @param event
     */
    private void onServiceConnected(ServiceEvent event) {
        // Once the service has started, connection starts automatically.
        autoConnect();
    }

    /**
     * Only logs; no state is reset when the service disconnects.
     */
    private void onServiceDisconnected(ServiceEvent event) {
        Log.e("main1", "onServiceDisconnected");
    }


    public void onstart() {
        // Seven event types are subscribed here and routed by performed; stopMesh removes this
        // listener from all of them.
        mApplication.addEventListener(DeviceEvent.STATUS_CHANGED, this);
        mApplication.addEventListener(NotificationEvent.ONLINE_STATUS, this);
        mApplication.addEventListener(ServiceEvent.SERVICE_CONNECTED, this);
        mApplication.addEventListener(MeshEvent.OFFLINE, this);
        mApplication.addEventListener(MeshEvent.ERROR, this);
        mApplication.addEventListener(NotificationEvent.ANOTHER_MESSAGE, this);
        mApplication.addEventListener(NotificationEvent.USER_ALL, this);
    }

    public void setMesh(Mesh mesh) {
        // The stored mesh supplies the name and password that the next autoConnect uses, and the
        // name that getMeshName reports.
        mApplication.setMesh(mesh);
    }
}
