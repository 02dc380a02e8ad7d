/*
 * Drives a group of mesh-networked devices from one screen: holding a button sends one hex frame
 * to all devices on touch-down and another on release, and a list shows the devices reported by
 * mesh notifications. The launching intent's "type" extra picks the path: 0 connects to the mesh
 * directly, and any other value first connects over plain BLE to the "mac" device, writes one
 * frame, disconnects, and only then starts the mesh connection. Device state lives in the
 * wltDevices singleton, which the notification callbacks update and the adapter reads, with list
 * refreshes funnelled through mHandler onto the main thread. The language choice is stored through
 * SPUtil under CURRENT_LANGUAGE, applied in attachBaseContext and broadcast over EventBus so open
 * views can be relabelled.
 */
package norbevik.www.kdpro.view.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import norbevik.www.kdpro.Event.ChangeLanguageEvent;
import norbevik.www.kdpro.R;
import norbevik.www.kdpro.adapter.WltMeshAdapter;
import norbevik.www.kdpro.app.MainApp;
import norbevik.www.kdpro.model.bean.BluetoothBean;
import norbevik.www.kdpro.model.bean.wltDevice;
import norbevik.www.kdpro.model.bean.wltDevices;
import norbevik.www.kdpro.presenter.impl.BlePresenterImpl;
import norbevik.www.kdpro.presenter.impl.BleWRPresenterImpl;
import norbevik.www.kdpro.presenter.impl.MeshPresentImpl;
import norbevik.www.kdpro.service.TelinkLightService;
import norbevik.www.kdpro.util.LanguageUtil;
import norbevik.www.kdpro.util.LocaleUtils;
import norbevik.www.kdpro.util.LogUtils;
import norbevik.www.kdpro.util.SPUtil;
import norbevik.www.kdpro.util.ViewUtil;
import norbevik.www.kdpro.view.view.BleOperationView;
import norbevik.www.kdpro.view.view.BleWRView;
import norbevik.www.kdpro.view.view.MeshView;

/**
 * Serves as the view for three presenters at once, so its callbacks are split between the mesh
 * path and the BLE entry path, and many BLE callbacks are left empty.
 */
public class RootOperationActivity extends BaseActivity implements MeshView, BleOperationView, BleWRView, View.OnTouchListener {

    @BindView(R.id.img_show)
    ImageView imgShow;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.shadow)
    View shadow;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.btn_up)
    ImageButton btnUp;
    @BindView(R.id.btn_down)
    ImageButton btnDown;
    @BindView(R.id.img_init)
    ImageButton imgInit;
    @BindView(R.id.img_run2place)
    ImageButton imgRun2place;

    private WltMeshAdapter wltMeshAdapter;
    private MeshPresentImpl mMeshPresenterImpl;
    /**
     * Spinner shown from onCreate and hidden by dialogDismiss on mesh login; initDialog builds it
     * non-cancelable, so Back and outside touches cannot close it.
     */
    private AlertDialog dialog;
    /**
     * The only message code mHandler handles; each message triggers a full notifyDataSetChanged.
     */
    private static final int UPDATE_LIST = 0;
    /**
     * Both BLE presenters are created only on the BLE entry path in onStart, and onConnectFail
     * replaces mBlePresenterImpl, so with type 0 they remain null.
     */
    private BlePresenterImpl mBlePresenterImpl;
    private BleWRPresenterImpl mBleWRPresenterImpl;

    @Override
    protected void attachBaseContext(Context newBase) {

        // The "nothing" default marks that no language was ever saved, in which case the plain
        // context keeps the system locale; otherwise LanguageUtil wraps it with the stored code
        // before this activity's resources are built.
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
        setContentView(R.layout.activity_root_operation);
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);
        mMeshPresenterImpl = new MeshPresentImpl(this, this);
        // The mesh presenter must exist before any touch or menu listener below can fire, since
        // every one of them sends through it.
        mMeshPresenterImpl.create();
        initAdapter();
        initToolbar();
        initDialog();
        // initDialog must run before this call because dialog is null until then.
        dialog.show();
        mMeshPresenterImpl.getMeshName();
        // Touch listeners are used instead of click listeners because each control needs one frame
        // for press and a different one for release.
        btnDown.setOnTouchListener(this);
        btnUp.setOnTouchListener(this);
        imgInit.setOnTouchListener(this);
        imgRun2place.setOnTouchListener(this);


    }

    /**
     * Runs on the main thread for every ChangeLanguageEvent, including the ones this activity
     * posts from its own language dialog, and hands the content root to ViewUtil.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ChangeLanguageEvent event) {
        Log.d("test", "MainActivity got message:" + event);
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));

    }

    /**
     * Each control sends one frame to every device on ACTION_DOWN and a second frame on ACTION_UP
     * or ACTION_CANCEL; handling CANCEL as well means a gesture taken over by a parent view still
     * sends the release frame. Returning false leaves the event unconsumed, so the button's own
     * touch handling also runs.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        switch (view.getId()) {
            case R.id.btn_up:

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                    mMeshPresenterImpl.sendAllData("68BBCC01000000000000");

                }

                if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    mMeshPresenterImpl.sendAllData("68BBCC01000000010000");
                }
                break;

            case R.id.btn_down:
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    mMeshPresenterImpl.sendAllData("68BBCC02000000000000");
                }

                if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    mMeshPresenterImpl.sendAllData("68BBCC02000000010000");
                }
                break;
            case R.id.img_init:
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    mMeshPresenterImpl.sendAllData("68BBCC03000000000000");
                }

                if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    mMeshPresenterImpl.sendAllData("68BBCC03000000010000");
                }
                break;
            case R.id.img_run2place:
                // Read on every touch event, so a value saved from the location dialog takes
                // effect on the next press without a restart.
                int specified_location = (int) SPUtil.get(this, MainApp.SP_SPECIFIED_LOCATION, 0);

                // 65535 is what the location dialog stores when the field is left empty; it goes
                // out as location 0. Example: a stored 300 is sent as "68BBCC04", then the hex of
                // the bytes 0x01 0x2C, then "00000038" on press.
                if (specified_location==65535){
                    specified_location=0;
                }

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    LogUtils.e("main10", "68BBCC04" + getHexStringFormInt(specified_location) + "00000038");

                    mMeshPresenterImpl.sendAllData("68BBCC04" + getHexStringFormInt(specified_location) + "00000038");
                }

                if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Carries the same location bytes as the press frame; only the trailing part
                    // differs.
                    mMeshPresenterImpl.sendAllData("68BBCC04" + getHexStringFormInt(specified_location) + "00010038");
                }
                break;
        }

        return false;
    }

    /**
     * Produces the hex text of num as two big-endian bytes, so the result always describes exactly
     * the low 16 bits.
     */
    public String getHexStringFormInt(int num){

        return HexUtil.formatHexString(intToByteArray(num));
    }
    /**
     * High byte first. Example: 300 = 0x012C gives {0x01, 0x2C}; 70000 = 0x11170 keeps only
     * 0x1170, giving {0x11, 0x70}; -1 gives {0xFF, 0xFF}.
     */
    public byte[] intToByteArray(int i) {

        byte[] result = new byte[2];

        result[0] = (byte)((i >> 8) & 0xFF);

        result[1] = (byte)(i & 0xFF);

        return result;

    }

    private void initDialog() {
        // The SpotsDialog is held in the AlertDialog field, which is all that dialogShow and
        // dialogDismiss need.
        dialog = new SpotsDialog(this, R.style.Custom_patent_login);
        dialog.setCancelable(false);
    }

    private void initToolbar() {

        // The menu is inflated straight into the toolbar, which is why onResume can retitle its
        // items by index 0 and 1.
        toolbar.inflateMenu(R.menu.root_operation_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int menuItemId = item.getItemId();
                if (menuItemId == R.id.switchBLE) {
                    //切换到BLE模式
                    mMeshPresenterImpl.sendAllData("68AABB0100000000");
                    // The mesh frame is sent before the service goes into idle mode (staying
                    // connected) and the screen closes.
                    TelinkLightService.Instance().idleMode(false);
                    finish();
                } else if (menuItemId == R.id.specified_location) {
                    //指定工位设置
                    showSpecifiedLocationDialog();
                }else if (menuItemId == R.id.language_switch) {

                    //语言切换设置
                    showLanguageChooseDialog();
                }
                // Returning true marks every menu click as handled, including ids not matched
                // above.
                return true;

            }
        });

    }

    /**
     * Edits the stored location used by the run-to-place button; builder.show() both creates and
     * shows the dialog, and the close icon and save button dismiss it through that returned
     * reference.
     */
    private void showSpecifiedLocationDialog() {
        View dialog_specified_location = LayoutInflater.from(this).inflate(R.layout.dialog_specified_location, null, false);
        Button dialog_btn_save = dialog_specified_location.findViewById(R.id.dialog_btn_save);
        final EditText dialog_et_specified_location = dialog_specified_location.findViewById(R.id.dialog_et_specified_location);

        final android.support.v7.app.AlertDialog.Builder dialog_specified_location_builder = new android.support.v7.app.AlertDialog.Builder(this);
        dialog_specified_location_builder.setView(dialog_specified_location);

        final android.support.v7.app.AlertDialog dialog_specified_location_dialog = dialog_specified_location_builder.show();
        ImageView im_close = dialog_specified_location.findViewById(R.id.im_close);
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                dialog_specified_location_dialog.dismiss();
            }
        });
        dialog_btn_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Apart from the empty case, the typed decimal text is stored unchanged, so a
                // value above 65535 is later cut to its low 16 bits by intToByteArray.
                if (dialog_et_specified_location.getText().toString().equalsIgnoreCase("")) {
                    //没有输入位置，位置设置为0xFFFF
                    SPUtil.put(RootOperationActivity.this, MainApp.SP_SPECIFIED_LOCATION, 65535);
                } else {
                    int specified_location = Integer.parseInt(dialog_et_specified_location.getText().toString());
                    SPUtil.put(RootOperationActivity.this, MainApp.SP_SPECIFIED_LOCATION, specified_location);
                }
                dialog_specified_location_dialog.dismiss();
            }
        });
    }

    private void initAdapter() {
        // The adapter is built from the wltDevices singleton's list, and the child-click handler
        // reads that same singleton by position, so both rely on the same ordering.
        wltMeshAdapter = new WltMeshAdapter(wltDevices.getInstance().get());

        // Load-animation settings from BaseQuickAdapter: the first two items are not animated, and
        // each item animates only on its first appearance.
        wltMeshAdapter.setNotDoAnimationCount(2);
        wltMeshAdapter.openLoadAnimation(4);
        wltMeshAdapter.isFirstOnly(true);

        wltMeshAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.right:
                        wltDevice wltDevice = wltDevices.getInstance().get(position);
                        Log.e("main1", "" + wltDevice.getMeshAddress());

                        // Addressed to that one device's mesh address instead of to all devices.
                        // encode("FFFF") turns each ASCII 'F' byte 0x46 into "46", so the frame is
                        // "68BBAA46464646000038".
                        mMeshPresenterImpl.sendData(wltDevice.meshAddress, "68BBAA"+encode("FFFF")+"000038");

                        break;
                    default:
                        break;
                }
            }
        });
        // The adapter must already hold its list here; later changes to wltDevices reach the
        // screen only through notifyDataSetChanged.
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(wltMeshAdapter);

    }


    /**
     * Runs on every return to the foreground after onStop has stopped the mesh, so the mesh path
     * restarts and reconnects each time, while the BLE path builds fresh presenters and scans for
     * the "mac" device again.
     */
    @Override
    protected void onStart() {
        super.onStart();

        int type = getIntent().getIntExtra("type", 0);
        String mac = getIntent().getStringExtra("mac");

        if (type == 0) {
            //在Mesh入口模式
            mMeshPresenterImpl.onstart();
            mMeshPresenterImpl.toConnect();
        } else {
            //在BLE入口模式
            mBlePresenterImpl = new BlePresenterImpl(this, this);
            mBlePresenterImpl.scanAndConnect(mac);

            // onConnectSuccess uses this presenter to write the first frame once the BLE link is
            // up.
            mBleWRPresenterImpl = new BleWRPresenterImpl(this);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onStart has already begun connecting. Without BLE support the screen closes;
        // with BLE switched off the user is asked, where cancel finishes and enable asks
        // LeBluetooth to turn it on.
        if (!LeBluetooth.getInstance().isSupport(getApplicationContext())) {
            Toast.makeText(this, "ble not support", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            if (!LeBluetooth.getInstance().isEnabled()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.open_ble);
                builder.setNeutralButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
                builder.setNegativeButton("enable", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        LeBluetooth.getInstance().enable(getApplicationContext());
                    }
                });
                builder.show();
            }

            // The default here is "zh", unlike the "nothing" marker in attachBaseContext, so with
            // nothing saved the first two menu items get Chinese titles; any other stored value
            // leaves the titles as inflated.
            String current = (String) SPUtil.get(this, MainApp.CURRENT_LANGUAGE, "zh");

            switch (current) {
                case "zh":

                    toolbar.getMenu().getItem(0).setTitle("切换BLE模式");
                    toolbar.getMenu().getItem(1).setTitle("指定位置设置");
                    break;
                case "en":
                    toolbar.getMenu().getItem(0).setTitle("Switching BLE mode");
                    toolbar.getMenu().getItem(1).setTitle("Specify position settings");
                    break;


            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Pairs with onStart, which starts the mesh again on the next return when type is 0.
        mMeshPresenterImpl.stopMesh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the delayed writes and reconnects posted on mHandler so none of them run after the
        // screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        // The same frame the Switch BLE menu item sends, sent before destroyMesh while the mesh
        // connection is still in place.
        mMeshPresenterImpl.sendAllData("68AABB0100000000");
        mMeshPresenterImpl.destroyMesh();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Milliseconds between runs of autoConnectMesh, here 6000.
     */
    private int autoConnectInterval = 6 * 1000;


    /**
     * Stops, restarts and reconnects the mesh, then re-posts itself on handler, so once posted it
     * repeats every autoConnectInterval until its callbacks are removed.
     */
    private Runnable autoConnectMesh = new Runnable() {
        @Override
        public void run() {
            mMeshPresenterImpl.stopMesh();
            mMeshPresenterImpl.onstart();
            mMeshPresenterImpl.toConnect();


            handler.postDelayed(autoConnectMesh, autoConnectInterval);
        }
    };




    private Handler handler = new Handler();


    /**
     * Created with the activity on the main thread, so handleMessage and every runnable posted
     * here run on the main thread; RefreshAdapter relies on this to touch the RecyclerView only
     * from that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_LIST:
                    // The null check covers a message handled before initAdapter has set the
                    // adapter.
                    if (wltMeshAdapter != null) {
                        wltMeshAdapter.notifyDataSetChanged();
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


    /**
     * First step of the BLE entry path: after a 500 ms pause it writes one fixed frame to the
     * MainApp write service and characteristic, and writeSuccess then carries on toward the mesh.
     */
    @Override
    public void onConnectSuccess(final BleDevice bleDevice, final BluetoothGatt gatt, int status) {
        LogUtils.e("main1", "send");

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBleWRPresenterImpl.write(bleDevice, "68AABB02000000000000", MainApp.SERVICE_WRITE_UUID, MainApp.CHARACTER_WRITE_UUID);
            }
        }, 500);


    }


    @Override
    public void onConnectFail(BleDevice bleDevice, BleException error) {
        // Each failure builds a new BlePresenterImpl and scans for the same "mac" extra again.
        LogUtils.e("main1", "onConnectFail");
        LogUtils.e("main1", error.toString());

        String mac = getIntent().getStringExtra("mac");
        mBlePresenterImpl = new BlePresenterImpl(this, this);
        mBlePresenterImpl.scanAndConnect(mac);

    }

    @Override
    public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {

    }

    /**
     * Second step of the BLE entry path: drops every link held by BleManager, then after 2 s
     * starts and connects the mesh, the same calls onStart makes for type 0.
     */
    @Override
    public void writeSuccess(int current, int total, byte[] justWrite) {
        LogUtils.e("main1", "send Success");

        BleManager.getInstance().disconnectAllDevice();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                mMeshPresenterImpl.onstart();
                mMeshPresenterImpl.toConnect();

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



    /**
     * Mesh login done: hides the spinner shown in onCreate and sends to all devices the frame
     * btn_down sends on release; 3 s later it passes 0xE4, 0 and the bytes of another fixed frame
     * straight to TelinkLightService instead of going through the presenter.
     */
    @Override
    public void onConnectSuccess() {
        Toast.makeText(this, "Login success", Toast.LENGTH_SHORT).show();
        dialogDismiss();
        mMeshPresenterImpl.sendAllData("68BBCC02000000010000");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TelinkLightService.Instance().sendCommandNoResponse((byte) 0xE4, 0, norbevik.www.kdpro.util.HexUtil.hexStringToBytes("68BB0001000001000038"));
                Log.e("main1", "68BB0001000001000038");
            }
        }, 3000);
    }

    @Override
    public void onConnectFailed() {
        Toast.makeText(this, "disconnect", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnecting() {
        Toast.makeText(this, "Login...", Toast.LENGTH_SHORT).show();
    }

    /**
     * Merges status reports into wltDevices: an unknown address gets a new entry, each entry takes
     * the reported status, and an entry reported offline is removed, so only online devices stay
     * listed. One refresh follows each non-empty batch, while an empty or null list changes
     * nothing.
     */
    @Override
    public void onNotifyData(NotificationEvent event) {
        List<OnlineStatusNotificationParser.DeviceNotificationInfo> notificationInfoList = (List<OnlineStatusNotificationParser.DeviceNotificationInfo>) event.parse();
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
                if (wltDevice.status == ConnectionStatus.OFFLINE) {
                    wltDevices.getInstance().remove(wltDevice);
                }
            }
            mMeshPresenterImpl.RefreshAdapter();
        }

    }

    @Override
    public void onUserAllNotifyData(NotificationEvent event) {
        // Accepts only 10-byte params: byte 7 is the mesh address and bytes 4 and 5 form a
        // big-endian height, masked with 0xFF so a byte such as 0x9C is not read as negative.
        // Example: 0x01 and 0x2C give 300. An unknown address or an unchanged height returns
        // without a refresh, while a frame of any other length still triggers one.
        if (event.getArgs().params.length == 10) {
            int meshAddress = event.getArgs().params[7] & 0xFF;
            wltDevice wltDevice = wltDevices.getInstance().getByMeshAddress(meshAddress);
            if (wltDevice == null)
                return;

            int h = event.getArgs().params[4] & 0xFF;
            int l = event.getArgs().params[5] & 0xFF;
            int height = h << 8 | l;
            LogUtils.e("wltdevice", wltDevice.meshAddress + " ---->  " + height);
            if (wltDevice.getHeight() == height)
                return;

            wltDevice.setHeight(height);
        }
        mMeshPresenterImpl.RefreshAdapter();

    }


    @Override
    public void onMeshName(String name) {
        tvGroupName.setText(name);
    }

    /**
     * Refreshes directly on the calling thread, unlike RefreshAdapter, which posts to mHandler.
     */
    @Override
    public void onNotifyAdapter() {
        if (wltMeshAdapter != null) {
            Log.e("main1", "notify2");
            wltMeshAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void dialogShow() {
        dialog.show();
    }

    @Override
    public void dialogDismiss() {
        dialog.dismiss();
    }

    @Override
    public void RefreshAdapter() {
        // Posts UPDATE_LIST instead of refreshing here, so a caller on any thread hands the actual
        // refresh to mHandler's main thread.
        mHandler.obtainMessage(UPDATE_LIST).sendToTarget();
    }

    //实现切换语言功能
    public void switchLanguage(Locale locale) {
        // Changes the locale of this activity's Resources in place, so later string lookups use
        // it; text already shown in views is not touched here.
        Configuration config = getResources().getConfiguration();
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        config.locale = locale;
        resources.updateConfiguration(config, dm);//语言更换生效的代码!
    }

    //语言切换对话框
    private void showLanguageChooseDialog() {
        // Highlights the button of the stored language, default "zh". Each button acts only when
        // LocaleUtils reports the locale differs, then swaps highlights, saves the locale, updates
        // resources, posts ChangeLanguageEvent and stores the code that attachBaseContext and
        // onResume read.
        View dialog_language_choose = LayoutInflater.from(this).inflate(R.layout.dialog_language_choose, null, false);
        final Button btn_language_choose_ch = dialog_language_choose.findViewById(R.id.btn_language_choose_ch);
        final Button btn_language_choose_en = dialog_language_choose.findViewById(R.id.btn_language_choose_en);
        final android.support.v7.app.AlertDialog.Builder dialog_language_choose_builder = new android.support.v7.app.AlertDialog.Builder(this);
        dialog_language_choose_builder.setView(dialog_language_choose);
        final android.support.v7.app.AlertDialog dialog_language_choose_dialog = dialog_language_choose_builder.show();
        ImageView im_close = dialog_language_choose.findViewById(R.id.im_close);
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_language_choose_dialog.dismiss();
            }
        });

        String currentChoose = (String) SPUtil.get(this, MainApp.CURRENT_LANGUAGE, "zh");
        switch (currentChoose) {
            case "zh":

                btn_language_choose_ch.setBackgroundResource(R.drawable.btn_history_press);
                break;
            case "en":
                btn_language_choose_en.setBackgroundResource(R.drawable.btn_history_press);
                break;


        }

        btn_language_choose_ch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LocaleUtils.needUpdateLocale(RootOperationActivity.this, LocaleUtils.LOCALE_CHINESE)) {

                    btn_language_choose_ch.setBackgroundResource(R.drawable.btn_history_press);
                    btn_language_choose_en.setBackgroundResource(R.drawable.btn_history_normal);

                    LocaleUtils.saveUserLocale(RootOperationActivity.this, LocaleUtils.LOCALE_CHINESE);
                    switchLanguage(Locale.CHINESE);
                    ChangeLanguageEvent event = new ChangeLanguageEvent();
                    EventBus.getDefault().post(event);
                    // Stored last; attachBaseContext applies it whenever an activity is next
                    // created.
                    SPUtil.put(RootOperationActivity.this, MainApp.CURRENT_LANGUAGE, "zh");
                }
            }
        });
        btn_language_choose_en.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LocaleUtils.needUpdateLocale(RootOperationActivity.this, LocaleUtils.LOCALE_ENGLISH)) {

                    btn_language_choose_ch.setBackgroundResource(R.drawable.btn_history_normal);
                    btn_language_choose_en.setBackgroundResource(R.drawable.btn_history_press);
                    LocaleUtils.saveUserLocale(RootOperationActivity.this, LocaleUtils.LOCALE_ENGLISH);
                    switchLanguage(Locale.ENGLISH);
                    ChangeLanguageEvent event = new ChangeLanguageEvent();
                    EventBus.getDefault().post(event);
                    SPUtil.put(RootOperationActivity.this, MainApp.CURRENT_LANGUAGE, "en");
                }
            }
        });


    }

    /**
     * Digit table indexed by each nibble in encode, which makes its output lowercase.
     */
    private String hexString = "0123456789abcdef";
    /**
     * Hex-encodes the GB2312 bytes of str, high nibble first, masking before the shift so every
     * index stays within 0 to 15; an ASCII character is one byte, so "FFFF" yields "46464646".
     */
    public String encode(String str) {
        byte[] bytes = new byte[0];
        try {
            bytes = str.getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            sb.append(hexString.charAt((bytes[i] & 0xf0) >> 4));
            sb.append(hexString.charAt((bytes[i] & 0xf)));
        }
        return sb.toString();
    }

}
