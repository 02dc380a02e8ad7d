/*
 * Connects to a light mesh, lists the devices it reports, and sends each device a group-assignment
 * command when the user confirms a selection. With the intent extra type 0 it connects to the mesh
 * in onStart. Otherwise it first scans for the given mac and connects over plain BLE, writes one
 * command, drops all BLE links and then starts the same mesh connection. Mesh notifications update
 * the shared wltDevices store, and list redraws go through mHandler's UPDATE_LIST message. The add
 * button queues one MessageType per device in linkedListStack; searchRunnable, started in onCreate
 * and removed in onDestroy, sends at most one queued entry per 200 ms pass and closes the screen 2
 * s after the queue runs dry.
 */
package norbevik.www.kdpro.view.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.telink.bluetooth.LeBluetooth;
import com.telink.bluetooth.event.NotificationEvent;
import com.telink.bluetooth.light.ConnectionStatus;
import com.telink.bluetooth.light.OnlineStatusNotificationParser;

import dmax.dialog.SpotsDialog;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import norbevik.www.kdpro.Event.ChangeLanguageEvent;
import norbevik.www.kdpro.R;
import norbevik.www.kdpro.adapter.WltAddMeshAdapter;
import norbevik.www.kdpro.app.MainApp;
import norbevik.www.kdpro.messageQueue.LinkedListStack;
import norbevik.www.kdpro.model.bean.BluetoothBean;
import norbevik.www.kdpro.model.bean.Mesh;
import norbevik.www.kdpro.model.bean.MessageType;
import norbevik.www.kdpro.model.bean.wltDevice;
import norbevik.www.kdpro.model.bean.wltDevices;
import norbevik.www.kdpro.presenter.impl.BlePresenterImpl;
import norbevik.www.kdpro.presenter.impl.BleWRPresenterImpl;
import norbevik.www.kdpro.presenter.impl.MeshPresentImpl;
import norbevik.www.kdpro.ui.AppButton;
import norbevik.www.kdpro.util.LanguageUtil;
import norbevik.www.kdpro.util.LogUtils;
import norbevik.www.kdpro.util.SPUtil;
import norbevik.www.kdpro.util.ViewUtil;
import norbevik.www.kdpro.view.view.BleOperationView;
import norbevik.www.kdpro.view.view.BleWRView;
import norbevik.www.kdpro.view.view.MeshView;

/**
 * Acts as the callback target for the three presenters it creates: MeshPresentImpl and
 * BlePresenterImpl get this activity as both context and view, and BleWRPresenterImpl gets it as
 * its single argument. Callbacks with empty bodies have no effect on this screen.
 */
public class AddGroupActivity extends BaseActivity implements MeshView, BleOperationView, BleWRView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.img_logo)
    ImageView imgLogo;
    @BindView(R.id.tv_show)
    TextView tvShow;
    @BindView(R.id.shadow)
    View shadow;
    @BindView(R.id.btn_checkAll)
    AppButton btnCheckAll;
    @BindView(R.id.btn_add_to_group)
    Button btnAddToGroup;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    /**
     * Created in onCreate and used unguarded by onStart, onStop, onDestroy, onKeyDown and
     * searchRunnable, so all of them rely on onCreate having run first.
     */
    private MeshPresentImpl mMeshPresentImpl;
    private WltAddMeshAdapter mWltAddMeshAdapter;
    /**
     * The only message code mHandler acts on; any other what value is ignored.
     */
    private static final int UPDATE_LIST = 0;
    /**
     * dialogShow and dialogDismiss act on whichever instance this field holds at the time, and
     * onViewClicked replaces it with a differently styled dialog.
     */
    private AlertDialog dialog;
    /**
     * Both BLE presenters stay null on the mesh-only path (type 0) and are only created in
     * onStart's else branch, which is also the only path that triggers the write callbacks using
     * them.
     */
    private BlePresenterImpl mBlePresenterImpl;
    private BleWRPresenterImpl mBleWRPresenterImpl;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The default "nothing" means no language was saved, so the system context is kept
        // unchanged; any saved value wraps the context so resources load in that language.
        String language = (String) SPUtil.get(newBase, MainApp.CURRENT_LANGUAGE, "nothing");
        if (language.equalsIgnoreCase("nothing")) {
            super.attachBaseContext(newBase);
        } else {
            super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, language));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group);
        ButterKnife.bind(this);
        // Paired with the unregister at the end of onDestroy; ChangeLanguageEvent posts are
        // delivered to onStringEvent on the main thread.
        EventBus.getDefault().register(this);
        initAdapter();
        initDialog();
        // Stays up until the mesh login succeeds (onConnectSuccess) or the activity is destroyed.
        dialog.show();
        mMeshPresentImpl = new MeshPresentImpl(this, this);
        mMeshPresentImpl.create();
        // Name and factory name are the same fixed value, as are the two passwords; they must be
        // in place before onStart calls toConnect.
        Mesh mesh = new Mesh();
        mesh.name = "WLTM-FFFF";
        mesh.password = "123";
        mesh.factoryName = "WLTM-FFFF";
        mesh.factoryPassword = "123";
        mMeshPresentImpl.setMesh(mesh);
        // Starts the send loop 300 ms after creation; it reschedules itself, so entries queued
        // later by onViewClicked are picked up without restarting it.
        searchHandler.postDelayed(searchRunnable, 300);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ChangeLanguageEvent msg) {
        Log.d("test", "MainActivity got message:" + msg);
        // Re-applies string resources to every view under the content root in place, without
        // recreating the activity.
        ViewUtil.updateViewLanguage(this.findViewById(android.R.id.content));
    }

    @Override
    protected void onStart() {
        super.onStart();
//       type 0 连接 mesh，否则按 mac 进行 BLE 连接
        int type = getIntent().getIntExtra("type", 0);
        // A missing type extra gives 0, so the mesh path is the default; mac is logged on both
        // paths but only used on the BLE path.
        String mac = getIntent().getStringExtra("mac");
        Log.e("main1", mac + "@11111");
        LogUtils.e("main1", type + "@11111");
        if (type == 0) {
            mMeshPresentImpl.onstart();
            mMeshPresentImpl.toConnect();
        } else {
            // The BLE path chains through callbacks: onConnectSuccess(BleDevice, ...) writes a
            // command after 500 ms, and writeSuccess disconnects and starts the mesh 2 s later.
            mBlePresenterImpl = new BlePresenterImpl(this, this);
            mBlePresenterImpl.scanAndConnect(mac);
            mBleWRPresenterImpl = new BleWRPresenterImpl(this);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
//        检查蓝牙是否打开
        if (!LeBluetooth.getInstance().isSupport(getApplicationContext())) {
            Toast.makeText(this, R.string.ble_not_support, Toast.LENGTH_SHORT).show();
            this.finish();
        } else if (!LeBluetooth.getInstance().isEnabled()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.open_ble);
            builder.setNeutralButton("cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AddGroupActivity.this.finish();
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
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Mesh activity stops whenever the screen is hidden; onStart reconnects when it becomes
        // visible again.
        mMeshPresentImpl.stopMesh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The polling loop and the pending tasks are removed first, so none can send through or
        // connect the mesh after destroyMesh.
        searchHandler.removeCallbacks(searchRunnable);
        // Passing null clears every pending message and delayed runnable on mHandler, including
        // the delayed finish and the delayed mesh connect.
        mHandler.removeCallbacksAndMessages(null);
        dialogDismiss();
        Log.e("main1", "ondestroy");
        mMeshPresentImpl.destroyMesh();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Checks only the event's own key code; the fixed command goes to all devices through
            // sendAllData before the default Back handling closes the activity.
            mMeshPresentImpl.sendAllData("68AABB0100000000");
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initAdapter() {
        // The rows come from wltDevices.getInstance().get(); later changes reach the screen only
        // through notifyDataSetChanged calls.
        mWltAddMeshAdapter = new WltAddMeshAdapter(
                wltDevices.getInstance().get());
        mWltAddMeshAdapter.setNotDoAnimationCount(2);
        mWltAddMeshAdapter.openLoadAnimation(4);
        // Load animations play only the first time each row appears, not on every rebind.
        mWltAddMeshAdapter.isFirstOnly(true);
        mWltAddMeshAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(mWltAddMeshAdapter);
    }

    /**
     * 中文编码：按 GB2312 编码后转为十六进制字符串
     */
    public String encode(String str) {
        // 按 GB2312 编码获取字节数组
        byte[] bytes = new byte[0];
        try {
            // If GB2312 is unsupported the exception is printed and bytes stays empty, so the
            // method returns an empty string.
            bytes = str.getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Every byte becomes exactly two lowercase hex digits, e.g. "68" gives the bytes 0x36 0x38
        // and returns "3638".
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        // 将字节数组中每个字节拆解成2位16进制整数
        for (int i = 0; i < bytes.length; i++) {
            // The & promotes the byte to int before masking, so a negative byte still yields a
            // nibble in 0..15; byte 0xD6 (-42) gives 0xD0 >> 4 = 13, "d", and then 0x6, "6".
            sb.append(hexDigits.charAt((bytes[i] & 0xf0) >> 4));
            sb.append(hexDigits.charAt((bytes[i] & 0xf)));
        }
        return sb.toString();
    }

    /**
     * Initialised during construction, so it is set before any call to encode.
     */
    private String hexDigits = "0123456789abcdef";

    private void initDialog() {
        dialog = new SpotsDialog(this,
                R.style.Custom_patent_login);
        // Non-cancelable, so Back or an outside tap cannot close it; only dialogDismiss does.
        dialog.setCancelable(false);
    }

    @Override
    public void onConnectSuccess() {
        Toast.makeText(this, "Login success", Toast.LENGTH_SHORT).show();
        // Runs only a delayed log; the runnable is dropped if onDestroy clears mHandler first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("main1", encode("68"));
            }
        }, 3000);
        dialogDismiss();
    }

    @Override
    public void onConnectFailed() {
        Toast.makeText(this, "disconnect", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnecting() {
        Toast.makeText(this, "Login...", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNotifyData(NotificationEvent event) {
        List<OnlineStatusNotificationParser.DeviceNotificationInfo> notificationInfos =
                (List<OnlineStatusNotificationParser.DeviceNotificationInfo>) event.parse();
        if (notificationInfos != null && notificationInfos.size() > 0) {
            for (OnlineStatusNotificationParser.DeviceNotificationInfo notificationInfo : notificationInfos) {
                int meshAddress = notificationInfo.meshAddress;
                // Unknown addresses get a fresh wltDevice added to the store before its fields are
                // set.
                wltDevice device = wltDevices.getInstance().getByMeshAddress(meshAddress);
                if (device == null) {
                    device = new wltDevice();
                    wltDevices.getInstance().add(device);
                }
                device.meshAddress = meshAddress;
                device.status = notificationInfo.connectStatus;
                device.updateStatus();
                // Offline devices leave the store, so an unknown device reported offline is added
                // and removed in the same pass, leaving the list unchanged.
                if (device.status == ConnectionStatus.OFFLINE) {
                    wltDevices.getInstance().remove(device);
                }
            }
//            更新Adapter
            mHandler.obtainMessage(UPDATE_LIST).sendToTarget();
        }
    }

    @Override
    public void onUserAllNotifyData(NotificationEvent event) {
        // Only 10-byte parameter payloads are read; params[7] holds the mesh address and bytes 4
        // and 5 form a big-endian 16-bit value.
        if (event.getArgs().params.length == 10) {

            int meshAddress = (event.
                    getArgs().
                    params[7] & 0xff);
            wltDevice device = wltDevices.getInstance().getByMeshAddress(meshAddress);
            if (device != null) {
                int lefttemp = event.getArgs().params[4] & 0xff;
                int righttemp = event.getArgs().params[5] & 0xff;
                // Shift binds tighter than |, so this is (left << 8) | right; params[4] = 0x01 and
                // params[5] = 0x2C give 256 + 44 = 300. The value is only logged.
                int curHeight = lefttemp << 8 | righttemp;
                LogUtils.e("wltdevice", device.meshAddress + " ---->  " + curHeight);
            }
        }
    }

    @Override
    public void onMeshName(String name) {
    }

    @Override
    public void onNotifyAdapter() {
        // Unlike RefreshAdapter, this notifies on the calling thread instead of posting
        // UPDATE_LIST.
        if (mWltAddMeshAdapter != null) {
            Log.e("main1", "notify2");
            mWltAddMeshAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void dialogShow() {
        // The guard keeps an already visible dialog from being shown a second time.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void dialogDismiss() {
        dialog.dismiss();
    }

    @Override
    public void RefreshAdapter() {
        mHandler.obtainMessage(UPDATE_LIST).sendToTarget();
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it binds to the
     * main looper; it also runs the delayed runnables posted by the connect and write callbacks.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_LIST:
                    if (mWltAddMeshAdapter != null) {
                        mWltAddMeshAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    @Override
    public void onStartScan() {

    }

    @Override
    public void onScanning(BluetoothBean bluetoothBean) {

    }

    @Override
    public void onScanFinished() {

    }

    @Override
    public void onConnectStart() {
        LogUtils.e("main1", "onConnectStart");
    }

    @Override
    public void onConnectSuccess(final BleDevice bleDevice, BluetoothGatt gatt, int status) {
        LogUtils.e("main1", "send");
        // Waits 500 ms after the GATT connection before the first write; mBleWRPresenterImpl was
        // created in the same onStart branch that started this connection.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBleWRPresenterImpl.write(bleDevice, "68AABB02000000000000", MainApp.SERVICE_WRITE_UUID, MainApp.CHARACTER_WRITE_UUID);
            }
        }, 500);
    }

    @Override
    public void onConnectFail(BleDevice bleDevice, BleException exception) {
        LogUtils.e("main1", "onConnectFail");
        LogUtils.e("main1", exception.toString());
        // Each failure starts a new presenter and a fresh scan-and-connect for the mac from the
        // launching intent.
        String mac = getIntent().getStringExtra("mac");
        mBlePresenterImpl = new BlePresenterImpl(this, this);
        mBlePresenterImpl.scanAndConnect(mac);
    }

    @Override
    public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {

    }

    @Override
    public void writeSuccess(int current, int total, byte[] justWrite) {
        LogUtils.e("main1", "send Success");
        // All fastble connections are dropped first, and the mesh connection starts 2 s later with
        // the same two calls onStart uses for type 0.
        BleManager.getInstance().disconnectAllDevice();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMeshPresentImpl.onstart();
                mMeshPresentImpl.toConnect();
            }
        }, 2000);

    }

    @Override
    public void writeFailed(BleException exception) {

    }

    @Override
    public void notifySuccess() {

    }

    @Override
    public void notifyFailed(BleException exception) {

    }

    @Override
    public void CharacteristicChanged(byte[] data) {
    }



    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // linkedListStack is a raw type, so each entry is cast back to MessageType; one
                // entry is sent per pass.
                MessageType type = (MessageType) linkedListStack.pop();
                int meshAddress=type.getMeshAddress();
                int typenum=type.getType();
                int count=type.getCount();
                Log.e("count",""+count);
                String groupNameString;
                // Type 0 marks a selected device and sends the groupName extra; every other type
                // sends "FFFF" instead.
                if(typenum==0){
                    groupNameString = getIntent().getStringExtra("groupName");
                }  else {
                    groupNameString="FFFF";
                }
                // Payload is prefix, GB2312 hex of the name, one count byte and a fixed suffix;
                // groupName "AB" with count 3 gives "68BBAA" + "4142" + "03" + "0038".
                mMeshPresentImpl.sendData(meshAddress, "68BBAA" + encode(groupNameString) + getHexStringFormInt(count)
                    + "0038");
                // Checked right after each send, so the delayed close is scheduled once the last
                // entry has gone; finish leads to onDestroy, which stops this loop.
                if(linkedListStack.isEmpty()){
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialogDismiss();
                            finish();
                        }
                    }, 2000);
                }
            } catch (Exception e) {
                // Any exception in the pass is only printed, so the repost below still runs.
                e.printStackTrace();
            }
            // The repost sits outside the try, so the loop keeps running every searchInterval ms
            // until onDestroy removes it.
            searchHandler.postDelayed(this, searchInterval);
        }
    };
    /**
     * Delay in milliseconds between passes of searchRunnable.
     */
    private int searchInterval = 200;
    /**
     * Filled by onViewClicked and drained by searchRunnable; both run on the main thread, since
     * searchHandler is also built on it.
     */
    LinkedListStack linkedListStack = new LinkedListStack<>();
    private Handler searchHandler = new Handler();

    public String getHexStringFormInt(int value) {

        // Only the low byte of value survives, so the result is two hex digits; 300 keeps 300 &
        // 0xFF = 44 (0x2C).
        return HexUtil.formatHexString(intToByteArray(value));
    }

    public byte[] intToByteArray(int value) {
        byte[] result = new byte[1];
        result[0] = (byte) ((value) & 0xFF);
        return result;
    }

    @OnClick({R.id.btn_checkAll, R.id.btn_add_to_group})

    public void onViewClicked(View view) {
        // Only used to tell whether at least one device is selected.
        int count = 0;
        switch (view.getId()) {
            case R.id.btn_checkAll:
                List<wltDevice> list = wltDevices.getInstance().get();
                // Marks every device as chosen and never unmarks; an empty list skips the redraw.
                if (list.size() > 0) {
                    for (wltDevice device : list
                            ) {
                        device.setChooseOrNo(true);
                    }
                    mWltAddMeshAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.btn_add_to_group:
                for (int i = 0; i < wltDevices.getInstance().size(); i++) {
                    wltDevice onedata = wltDevices.getInstance().get(i);
                    if (onedata.isChooseOrNo()) {
                        count++;
                    }
                }
                // With nothing selected the button does nothing at all: no dialog and no queued
                // messages.
                if (count != 0) {
                    // Replaces the dialog field with a new non-cancelable one; dialogShow then
                    // shows it, since a new dialog is not yet showing.
                    dialog = new SpotsDialog(this, R.style.Custom_patent_new);
                    dialog.setCancelable(false);
                    dialogShow();
                    // The count sent to each device is the total number of devices in the store,
                    // not the number selected, and is read once before the loop.
                    int deviceCount = wltDevices.getInstance().size();
                    // Every device gets a message, selected ones with type 0 and the rest with
                    // type 1, so unselected devices are sent "FFFF" as their group name.
                    for (int i = 0; i < wltDevices.getInstance().size(); i++) {
                        wltDevice onedata = wltDevices.getInstance().get(i);
                        if (onedata.isChooseOrNo()) {
                            MessageType msg = new MessageType();
                            msg.setMeshAddress(onedata.meshAddress);
                            msg.setType(0);
                            msg.setCount(deviceCount);
                            linkedListStack.push(msg);
                        } else {
                            MessageType msg = new MessageType();
                            msg.setMeshAddress(onedata.meshAddress);
                            msg.setType(1);
                            msg.setCount(deviceCount);
                            linkedListStack.push(msg);
                        }
                    }
                }
                break;
        }
    }
}
