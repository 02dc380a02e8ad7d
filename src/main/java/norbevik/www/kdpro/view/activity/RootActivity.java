/*
 * Main screen that connects to a Bluetooth mesh, lists the devices the mesh reports, and sends
 * text typed in a row to that one device. onCreate builds the list over the shared wltDevices
 * singleton, initialises the application's mesh layer and listens for Bluetooth adapter state
 * changes. onStart subscribes to device, mesh, notification and service events and calls
 * autoConnect, and onStop unsubscribes. Each event reaches performed, which routes it by type to a
 * handler that updates shared device entries, shows a toast or dialog, or posts UPDATE_LIST to
 * mHandler to redraw the list. Typed text is turned into GB2312 hex by encode before being sent.
 */
package norbevik.www.kdpro.view.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.telink.bluetooth.LeBluetooth;
import com.telink.bluetooth.event.DeviceEvent;
import com.telink.bluetooth.event.MeshEvent;
import com.telink.bluetooth.event.NotificationEvent;
import com.telink.bluetooth.event.ServiceEvent;
import com.telink.bluetooth.light.ConnectionStatus;
import com.telink.bluetooth.light.DeviceInfo;
import com.telink.bluetooth.light.LeAutoConnectParameters;
import com.telink.bluetooth.light.LeRefreshNotifyParameters;
import com.telink.bluetooth.light.OnlineStatusNotificationParser;
import com.telink.bluetooth.light.Parameters;
import com.telink.util.Arrays;
import com.telink.util.Event;
import com.telink.util.EventListener;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import norbevik.www.kdpro.R;
import norbevik.www.kdpro.adapter.WltMeshAdapter;
import norbevik.www.kdpro.app.MainApp;
import norbevik.www.kdpro.application.TelinkLightApplication;
import norbevik.www.kdpro.model.bean.Mesh;
import norbevik.www.kdpro.model.bean.NotifyEvent;
import norbevik.www.kdpro.model.bean.wltDevice;
import norbevik.www.kdpro.model.bean.wltDevices;
import norbevik.www.kdpro.service.TelinkLightService;
import norbevik.www.kdpro.util.HexUtil;
import norbevik.www.kdpro.util.LanguageUtil;
import norbevik.www.kdpro.util.SPUtil;

/**
 * 操作主界面
 */

public class RootActivity extends BaseActivity implements EventListener<String> {
    @BindView(R.id.floatButton)
    FloatingActionButton floatButton;
    @BindView(R.id.list_devices)
    RecyclerView listDevices;
    @BindView(R.id.tv_show)
    TextView tvShow;

    /**
     * Used for the toasts shown from the row click listener.
     */
    private Context mContext;
    private WltMeshAdapter wltMeshAdapter;

    /**
     * Only message code handled by mHandler; posting it redraws the device list on the handler's
     * thread.
     */
    private static final int UPDATE_LIST = 0;

    private TelinkLightApplication mApplication;

    /**
     * Set in onResume to the low eight bits of the connected device's mesh address, and in the
     * login-success branch to the full address.
     */
    private int connectMeshAddress;

    /**
     * The "nothing" default means no language was saved, so the base context is used as is; any
     * other value makes LanguageUtil wrap it before resources are loaded.
     */
    @Override
    protected void attachBaseContext(Context newBase) {

        String language = (String) SPUtil.get(newBase, MainApp.CURRENT_LANGUAGE, "nothing");
        if (language.equalsIgnoreCase("nothing")) {
            super.attachBaseContext(newBase);
        } else {
            super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, language));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_root);
        EventBus.getDefault().register(this);
        // Fills floatButton, listDevices and tvShow; this must happen before initData, which uses
        // listDevices.
        ButterKnife.bind(this);
        requestLocation();
        initData();

        mContext = this;

        mApplication = (TelinkLightApplication) this.getApplication();
        // Paired with doDestroy in onDestroy.
        mApplication.doInit();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY - 1);
        // Unregistered in onDestroy; it calls autoConnect again when the adapter turns on.
        this.registerReceiver(mReceiver, filter);
    }

    /**
     * The adapter is built over the list from wltDevices, so later changes to those entries appear
     * after notifyDataSetChanged.
     */
    private void initData() {
        wltMeshAdapter = new WltMeshAdapter(wltDevices.getInstance().get());
        wltMeshAdapter.setNotDoAnimationCount(2);
        wltMeshAdapter.openLoadAnimation(4);
        wltMeshAdapter.isFirstOnly(true);
        wltMeshAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Finds the EditText inside the clicked row by adapter position.
                EditText etSend = (EditText) adapter.getViewByPosition(listDevices, position, R.id.et_send);
                // Empty input only shows a toast and nothing is sent.
                if (etSend.getText().toString().equals("")) {
                    Toast.makeText(mContext, R.string.please_enter_data, Toast.LENGTH_SHORT).show();
                } else {
                    wltDevice wltDevice1 = (wltDevice) adapter.getItem(position);
                    // Offline devices are skipped without any message.
                    if (wltDevice1.status != ConnectionStatus.OFFLINE) {
                        // The text is GB2312-encoded to hex by encode, e.g. "A" gives "41", then
                        // converted by HexUtil and sent with opcode 0xD0 to the row's mesh address
                        // without waiting for a reply.
                        TelinkLightService.Instance().sendCommandNoResponse((byte) 0xD0, wltDevice1.meshAddress, HexUtil.hexStringToBytes(encode(etSend.getText().toString())));
                    }
                }
            }
        });
        listDevices.setLayoutManager(new LinearLayoutManager(mContext));
        listDevices.setAdapter(wltMeshAdapter);
    }

    @Subscribe//注册事件,用于观察者模式订阅事件对象
    public void notify(NotifyEvent notifyEvent) {
    }

    /**
     * The request runs only when coarse location is not yet granted; granting does nothing more,
     * denying closes the screen.
     */
    private void requestLocation() {
        if (!PermissionsUtil.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            PermissionsUtil.requestPermission(this.getApplication(), new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permission) {
                }

                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    finish();
                }
            }, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    //跳转到SettingActivity界面
    @OnClick(R.id.floatButton)
    public void onViewClicked() {
        Intent SettingIntent = new Intent(this, SettingActivity.class);
        startActivity(SettingIntent);
    }

    /**
     * Listeners added here are all removed together in onStop, so events are handled only between
     * onStart and onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mApplication.addEventListener(DeviceEvent.STATUS_CHANGED, this);
        mApplication.addEventListener(NotificationEvent.ONLINE_STATUS, this);
        mApplication.addEventListener(ServiceEvent.SERVICE_CONNECTED, this);
        mApplication.addEventListener(MeshEvent.OFFLINE, this);
        mApplication.addEventListener(MeshEvent.ERROR, this);
        mApplication.addEventListener(NotificationEvent.ANOTHER_MESSAGE, this);
        mApplication.addEventListener(NotificationEvent.USER_ALL, this);
        Log.e("main1", "onStart");
        autoConnect();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Without BLE support the screen closes at once.
        if (!LeBluetooth.getInstance().isSupport(getApplicationContext())) {
            Toast.makeText(this, "ble not support", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // When Bluetooth is off, "cancel" closes the screen and "enable" asks the adapter to
            // turn on; once it reports STATE_ON, mReceiver calls autoConnect.
            if (!LeBluetooth.getInstance().isEnabled()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.open_ble);
                builder.setNeutralButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.setNegativeButton("enable", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LeBluetooth.getInstance().enable(getApplicationContext());
                    }
                });
                builder.show();
            }

            // getConnectDevice is checked for null, so the address is kept only when a device is
            // connected.
            DeviceInfo deviceInfo = mApplication.getConnectDevice();
            if (deviceInfo != null) {
                connectMeshAddress = mApplication.getConnectDevice().meshAddress & 0xFF;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mApplication.removeEventListener(this);
        // Stops the periodic notify refresh that autoConnect starts.
        TelinkLightService.Instance().disableAutoRefreshNotify();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
        mApplication.doDestroy();
        // Clears the shared device list so a later instance starts empty.
        wltDevices.getInstance().clear();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing extra reads as 0; only STATE_ON acts, every other state is ignored.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (blueState) {
                    case BluetoothAdapter.STATE_ON:
                        TelinkLightService.Instance().idleMode(true);
                        Log.e("main1", "STATE_ON");
                        autoConnect();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * 自动重连参数和刷新Notify参数
     */
    private void autoConnect() {
        Log.e("autoConnect", "autoconnect1");
        // While the service instance is null nothing is done; onServiceConnected calls this again
        // later.
        if (TelinkLightService.Instance() != null) {
            Log.e("autoConnect", "autoconnect6");
            // 8: auto-connect mode already running
            if (TelinkLightService.Instance().getMode() != 8) {
                // The old device list is cleared and redrawn before a new connection, so devices
                // from an earlier mesh do not stay on screen.
                wltDevices.getInstance().clear();
                if (wltMeshAdapter != null) {
                    Log.e("main1", "notify2");
                    wltMeshAdapter.notifyDataSetChanged();
                }
                Log.e("autoConnect", "autoconnect2");
                // With no saved mesh there is nothing to connect to; the return also skips the
                // notify refresh below.
                if (this.mApplication.isEmptyMesh()) {
                    return;
                }
                Mesh mesh = this.mApplication.getMesh();
                // The connection uses the saved mesh name and password and turns on notifications
                // after login, which is what delivers the status events handled below.
                LeAutoConnectParameters connectParams = Parameters.createAutoConnectParameters();
                connectParams.setMeshName(mesh.name);
                connectParams.setPassword(mesh.password);
                connectParams.autoEnableNotification(true);
                Log.e("main1", mesh.name);
                TelinkLightService.Instance().autoConnect(connectParams);
                Log.e("autoConnect", "autoconnect3");
            }
            // Reached both after starting a new connection and when the mode is already 8; the
            // refresh repeats twice at 2000 ms intervals.
            LeRefreshNotifyParameters refreshNotifyParams = Parameters.createRefreshNotifyParameters();
            refreshNotifyParams.setRefreshRepeatCount(2);
            refreshNotifyParams.setRefreshInterval(2 * 1000);
            TelinkLightService.Instance().autoRefreshNotify(refreshNotifyParams);
            Log.e("autoConnect", "autoconnect4");
        }
        Log.e("autoConnect", "autoconnect5");
    }

    /**
     * Created as a field while the activity is built, so it runs on that thread; handlers post
     * UPDATE_LIST to it, and it also runs the delayed commands after login.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_LIST:
                    if (wltMeshAdapter != null) {
                        wltMeshAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    /**
     * Status codes 0, 4 and 3 each show a toast; any other code is only logged.
     */
    private void onDeviceStatusChanged(DeviceEvent event) {
        Log.e("onDeviceStatusChanged", "onDeviceStatusChanged1");
        DeviceInfo deviceInfo = event.getArgs();
        switch (deviceInfo.status) {
            case 0:
                Toast.makeText(this, "Login...", Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(this, "disconnect", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                // On code 3 notifications are enabled at once, and 3000 ms later two 0xE4 commands
                // go out: one to 0xffff with an empty payload, one to 0x0000 with the bytes from
                // hex "68".
                connectMeshAddress = mApplication.getConnectDevice().meshAddress;
                Toast.makeText(this, "Login success", Toast.LENGTH_SHORT).show();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TelinkLightService.Instance().sendCommandNoResponse((byte) 0xE4, 0xffff, new byte[]{});
                        TelinkLightService.Instance().sendCommandNoResponse((byte) 0xE4, 0x0000, HexUtil.hexStringToBytes("68"));
                        // Logs encode("68"), which encodes the characters '6' (0x36) and '8'
                        // (0x38) and prints "3638".
                        Log.e("main1", encode("68"));
                    }
                }, 3000);
                Log.e("main1", "enableNotification1");
                TelinkLightService.Instance().enableNotification();
                Log.e("main1", "enableNotification2");
                break;
        }
        Log.e("onDeviceStatusChanged", "onDeviceStatusChanged2");
    }

    private void onOnlineStatusNotify(NotificationEvent event) {
        Log.e("parame", Arrays.bytesToHexString(event.getArgs().params, ","));
        // The raw parameters are shown as comma-separated hex; the TextView is set through
        // runOnUiThread.
        final String result = Arrays.bytesToHexString(event.getArgs().params, ",");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvShow.setText(result);
            }
        });
        List<OnlineStatusNotificationParser.DeviceNotificationInfo> notificationInfoList
                = (List<OnlineStatusNotificationParser.DeviceNotificationInfo>) event.parse();
        // A null or empty parse result leaves the list unchanged and posts no redraw.
        if (notificationInfoList != null && notificationInfoList.size() > 0) {
            for (OnlineStatusNotificationParser.DeviceNotificationInfo notificationInfo : notificationInfoList) {
                int meshAddress = notificationInfo.meshAddress;
                // Entries are matched by mesh address, so a repeated report updates the existing
                // device instead of adding a second one; unknown addresses get a new entry.
                wltDevice wltDevice = wltDevices.getInstance().getByMeshAddress(meshAddress);
                if (wltDevice == null) {
                    wltDevice = new wltDevice();
                    wltDevices.getInstance().add(wltDevice);
                }
                wltDevice.meshAddress = meshAddress;
                wltDevice.status = notificationInfo.connectStatus;
                wltDevice.updateStatus();
            }
            // One redraw is posted per batch, not one per device.
            mHandler.obtainMessage(UPDATE_LIST).sendToTarget();
        }
    }


    /**
     * Only shows the raw parameters as hex; no device entry changes.
     */
    private void onUserAllNotify(final NotificationEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvShow.setText(Arrays.bytesToHexString(event.getArgs().params, ","));
            }
        });
    }

    private void onAnotherMessageNotify(NotificationEvent event) {

        // Same merge as onOnlineStatusNotify, but the raw bytes are not shown.
        List<OnlineStatusNotificationParser.DeviceNotificationInfo> notificationInfoList
                = (List<OnlineStatusNotificationParser.DeviceNotificationInfo>) event.parse();

        if (notificationInfoList != null && notificationInfoList.size() > 0) {
            for (OnlineStatusNotificationParser.DeviceNotificationInfo notificationInfo : notificationInfoList) {
                int meshAddress = notificationInfo.meshAddress;
                wltDevice wltDevice = wltDevices.getInstance().getByMeshAddress(meshAddress);
                if (wltDevice == null) {
                    wltDevice = new wltDevice();
                    wltDevices.getInstance().add(wltDevice);
                }
                wltDevice.meshAddress = meshAddress;
                wltDevice.status = notificationInfo.connectStatus;
                wltDevice.updateStatus();
            }
            mHandler.obtainMessage(UPDATE_LIST).sendToTarget();
        }
    }

    /**
     * Covers the case where onStart ran before the service existed, since autoConnect does nothing
     * while Instance() is null.
     */
    private void onServiceConnected(ServiceEvent event) {
        Log.e("main1", "onServiceConnected");
        autoConnect();
    }

    private void onServiceDisconnected(ServiceEvent event) {
        Log.e("main1", "onServiceDisconnected");
    }

    private void onMeshOffline(MeshEvent event) {
        Log.e("main1", "onMeshOffline");
        // Entries are kept and marked OFFLINE rather than removed, so rows stay visible and the
        // send listener skips them.
        List<wltDevice> wltDeviceList = wltDevices.getInstance().get();
        for (wltDevice wltDevice : wltDeviceList) {
            wltDevice.status = ConnectionStatus.OFFLINE;
            wltDevice.updateStatus();
        }
        Log.e("main1", "notify3");
        wltMeshAdapter.notifyDataSetChanged();
    }

    private void onMeshError(MeshEvent event) {
        Log.e("onMeshError", "onMeshError");
        // The message asks the user to restart Bluetooth because Bluetooth has a problem.
        new AlertDialog.Builder(this).setMessage("蓝牙出问题了，重启蓝牙试试!!").show();
    }

    /**
     * Single entry point for events from mApplication; each cast matches the type in its case, and
     * unknown types are ignored.
     */
    @Override
    public void performed(Event<String> event) {
        switch (event.getType()) {
            case NotificationEvent.ONLINE_STATUS:
                this.onOnlineStatusNotify((NotificationEvent) event);
                break;
            case NotificationEvent.USER_ALL:
                this.onUserAllNotify((NotificationEvent) event);
                break;
            case NotificationEvent.ANOTHER_MESSAGE:
                this.onAnotherMessageNotify((NotificationEvent) event);
                break;
            case DeviceEvent.STATUS_CHANGED:
                this.onDeviceStatusChanged((DeviceEvent) event);
                break;
            case MeshEvent.OFFLINE:
                this.onMeshOffline((MeshEvent) event);
                break;
            case MeshEvent.ERROR:
                this.onMeshError((MeshEvent) event);
                break;
            case ServiceEvent.SERVICE_CONNECTED:
                this.onServiceConnected((ServiceEvent) event);
                break;
            case ServiceEvent.SERVICE_DISCONNECTED:
                this.onServiceDisconnected((ServiceEvent) event);
                break;
            default:
                break;
        }
    }


    /**
     * Hex digits indexed by nibble value 0 to 15.
     */
    private String hexString = "0123456789abcdef";

    /**
     * Returns two lowercase hex digits per GB2312 byte; if the charset is unsupported, bytes stays
     * empty and the result is "".
     */
    public String encode(String str) {

        //按GB2312编码获取字节数组

        byte[] bytes = new byte[0];
        try {
            bytes = str.getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);

        //将字节数组中每个字节拆解成2位16进制整数

        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xf0 before shifting gives the high nibble 0 to 15 even for negative
            // bytes: 0xD6 (-42) gives 0xD0 >> 4 = 13, so 'd'.
            sb.append(hexString.charAt((bytes[i] & 0xf0) >> 4));
            // Low nibble; for 0xD6 this is 6.
            sb.append(hexString.charAt((bytes[i] & 0x0f) >> 0));
        }

        return sb.toString();
    }
}
