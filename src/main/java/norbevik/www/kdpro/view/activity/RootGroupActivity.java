/*
 * Shows a list of nearby Bluetooth devices found by repeated timed scans, and sends the user from
 * a chosen entry to the operation, delete or group-edit screens. Each scan result goes through
 * onScanning, which keeps only advertised names that start with "WLT". It adds list entries to the
 * list behind the RecyclerView adapter and records a device whose name has "FFFF" at positions 5–8
 * in the shared FFFF fields; those fields gate the new-group and edit actions. Each scan lasts 5
 * seconds. onScanFinished clears the list and starts again while IntentScanFlag is true, and every
 * screen change clears that flag and stops the scan first. Language switching runs through a
 * dialog, stored preferences and an EventBus event, and the BLE connect and write callbacks send a
 * fixed command and then hand over to a mesh presenter.
 */
package norbevik.www.kdpro.view.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

import dmax.dialog.SpotsDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import norbevik.www.kdpro.Event.ChangeLanguageEvent;
import norbevik.www.kdpro.R;
import norbevik.www.kdpro.adapter.WltMeshSearchAdapter;
import norbevik.www.kdpro.app.MainApp;
import norbevik.www.kdpro.application.TelinkLightApplication;
import norbevik.www.kdpro.model.bean.BluetoothBean;
import norbevik.www.kdpro.model.bean.Mesh;
import norbevik.www.kdpro.model.bean.MeshSearchBean;
import norbevik.www.kdpro.model.bean.wltDevices;
import norbevik.www.kdpro.presenter.impl.BlePresenterImpl;
import norbevik.www.kdpro.presenter.impl.BleWRPresenterImpl;
import norbevik.www.kdpro.presenter.impl.MeshPresentImpl;
import norbevik.www.kdpro.util.LanguageUtil;
import norbevik.www.kdpro.util.LocaleUtils;
import norbevik.www.kdpro.util.LogUtils;
import norbevik.www.kdpro.util.SPUtil;
import norbevik.www.kdpro.util.ToastUtil;
import norbevik.www.kdpro.util.ViewUtil;
import norbevik.www.kdpro.view.view.BleOperationView;
import norbevik.www.kdpro.view.view.BleWRView;

public class RootGroupActivity extends BaseActivity implements BleOperationView, BleWRView {

    /**
     * Controls the scan loop: onScanFinished and reResearchRunnable only start a new scan while
     * this is true. Every path that opens another screen or finishes the activity sets it to false
     * before stopping the scan, so a scan that finishes after that is not restarted.
     */
    private boolean IntentScanFlag = true;
    private List<MeshSearchBean> meshSearchBeanList;
    private WltMeshSearchAdapter wltMeshSearchAdapter;

    /**
     * State of the last "FFFF" device seen by onScanning. hasFFFF gates both the new-group button
     * and the edit action, and the other three values are copied into the AddGroupActivity intent.
     * onStop and a successful save reset all four, so the next attempt needs a new sighting.
     */
    private int FFFFMode = 0;
    private String FFFFName = "";
    private boolean hasFFFF = false;
    private String FFFFMAC = "";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler)
    RecyclerView recycler;

    private AlertDialog dialog;
    @BindView(R.id.shadow)
    View shadow;
    @BindView(R.id.tv_show)
    TextView tvShow;
    @BindView(R.id.imb_new_group)
    ImageButton imbNewGroup;

    private BleWRPresenterImpl mBleWRPresenterImpl;

    /**
     * Main-thread handler that schedules the delayed rescan and the delayed BLE steps after a
     * connect and after a write. The rescan callback is removed in onStop and onDestroy so it
     * cannot fire after the screen is gone.
     */
    private Handler mHandler = new Handler();
    private TelinkLightApplication mApplication;

    private BlePresenterImpl mBlePresenterImpl;
    private MeshPresentImpl mMeshPresenterImpl;
    @BindView(R.id.img_logo)
    ImageView imgLogo;


    @Override
    protected void attachBaseContext(Context newBase) {
        // The default "nothing" marks that no language has been saved yet; in that case the base
        // context is used as is, and otherwise it is wrapped for the saved language before the
        // activity attaches to it.
        String currentLanguage = (String) SPUtil.get(newBase, MainApp.CURRENT_LANGUAGE, "nothing");
        Log.e("currentlanguage", currentLanguage);
        if (currentLanguage.equalsIgnoreCase("nothing")) {
            super.attachBaseContext(newBase);
        }else {
            super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, currentLanguage));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_root_group);
        // Registering with EventBus here and unregistering in onDestroy keeps onStringEvent
        // subscribed for the whole life of the activity.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        mBlePresenterImpl=new BlePresenterImpl(this,this);
        mBleWRPresenterImpl=new BleWRPresenterImpl(this);
        // The BleManager singleton is set up before requestLocation at the end of onCreate,
        // because that call starts a scan through it.
        BleManager.getInstance().init(getApplication());
        // Allows up to 7 connections at once and gives each BLE operation 5000 ms before it times
        // out.
        BleManager.getInstance()
                .enableLog(true)
                .setMaxConnectCount(7)
                .setOperateTimeout(5000);
        mApplication = ((TelinkLightApplication) getApplication());
        meshSearchBeanList = new ArrayList<>();
        initToolbar();
        initDialog();
        initAdapter();
        requestLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The flag is cleared before stopScan, so if stopping the scan triggers onScanFinished,
        // the scan is not started again on a destroyed activity.
        IntentScanFlag = false;
        mBlePresenterImpl.stopScan();
        mHandler.removeCallbacks(reResearchRunnable);
    }

    /**
     * 操作以后回到当前界面进行语言切换
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ChangeLanguageEvent event) {
        Log.d("test", "MainActivity got message:" + event);
        // Reapplies the current language to the texts of the whole content view; it runs on the
        // main thread because the subscription asks for ThreadMode.MAIN.
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen starts from an empty list and an empty wltDevices singleton,
        // so entries from an earlier visit are not shown again.
        meshSearchBeanList.clear();
        wltMeshSearchAdapter.notifyDataSetChanged();
        wltDevices.getInstance().clear();
        // Schedules a fresh scan 6 seconds after resuming; reResearchRunnable turns the scan flag
        // back on, because leaving the screen had turned it off.
        mHandler.postDelayed(reResearchRunnable, 6000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHandler.removeCallbacks(reResearchRunnable);
        // Clears the recorded FFFF device when the screen is no longer visible, so a sighting from
        // before cannot enable the new-group or edit action later.
        FFFFMode = 0;
        FFFFName = "";
        hasFFFF = false;
        FFFFMAC = "";
    }

    private void initDialog() {
        // A progress dialog that the user cannot dismiss with back; it is set up here and not
        // shown anywhere in this class.
        dialog = new SpotsDialog(this, R.style.Custom_patent_delete);
        dialog.setCancelable(false);
    }

    private void initAdapter() {
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        wltMeshSearchAdapter = new WltMeshSearchAdapter(meshSearchBeanList);
        // Load animation settings: the first 2 items are not animated, and isFirstOnly(false)
        // plays the animation again every time an item is bound, not only the first time.
        wltMeshSearchAdapter.setNotDoAnimationCount(2);
        wltMeshSearchAdapter.openLoadAnimation(4);
        wltMeshSearchAdapter.isFirstOnly(false);
        wltMeshSearchAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.contentView:
                        LogUtils.e("main1", "aaaaaaaa");
                        IntentScanFlag = false;
                        mBlePresenterImpl.stopScan();
                        // contentView and im_delete build the same Mesh from the tapped entry and
                        // differ only in the screen they open. Example realMeshName "WLTB1A2B3"
                        // gives mode "B", so type 1, and mesh name "WLTM1A2B3". Names need at
                        // least 9 characters for these substrings, which onScanning ensures for
                        // every entry it adds.
                        MeshSearchBean meshSearchBean = (MeshSearchBean) adapter.getItem(position);
                        Mesh connectMesh = new Mesh();
                        String connectName = meshSearchBean.getRealMeshName();
                        // The fourth character is the mode letter that onScanning sorted on: "M"
                        // sends type 0 and anything else sends type 1.
                        String connectSub = connectName.substring(3, 4);
                        connectMesh.name = "WLTM" + connectName.substring(4, 9);
                        connectMesh.password = "123";
                        // factoryName takes the list's mesh name. For "B" entries that is already
                        // the "WLTM"-prefixed form, and for "M" entries it is the advertised name
                        // itself.
                        connectMesh.factoryName = meshSearchBean.getMeshName();
                        connectMesh.factoryPassword = "123";
                        // The Mesh is stored on the application object, not in the intent, so the
                        // next screen reads it from there.
                        mApplication.setMesh(connectMesh);
                        Intent operationIntent = new Intent(RootGroupActivity.this, RootOperationActivity.class);
                        if (connectSub.equalsIgnoreCase("M")) {
                            operationIntent.putExtra("type", 0);
                            Log.e("main1", "aaa");
                        } else {
                            operationIntent.putExtra("type", 1);
                            Log.e("main1", "bbb");
                        }
                        // The scanned MAC travels in the intent so the next screen can address the
                        // same device.
                        operationIntent.putExtra("mac", meshSearchBean.getMac());
                        startActivity(operationIntent);
                        break;
                    case R.id.im_delete:
                        LogUtils.e("main1", "ccccccc");
                        IntentScanFlag = false;
                        mBlePresenterImpl.stopScan();
                        // Same Mesh setup as the contentView case, written into the application
                        // object before deleteGroupActivity starts.
                        MeshSearchBean searchBean = (MeshSearchBean) adapter.getItem(position);
                        Mesh mesh = new Mesh();
                        String name = searchBean.getRealMeshName();
                        String sub = name.substring(3, 4);
                        mesh.name = "WLTM" + name.substring(4, 9);
                        mesh.password = "123";
                        mesh.factoryName = searchBean.getMeshName();
                        mesh.factoryPassword = "123";
                        mApplication.setMesh(mesh);
                        Intent intent = new Intent(RootGroupActivity.this, deleteGroupActivity.class);
                        if (sub.equalsIgnoreCase("M")) {
                            intent.putExtra("type", 0);
                            Log.e("main1", "aaa");
                        } else {
                            intent.putExtra("type", 1);
                            Log.e("main1", "bbb");
                        }
                        intent.putExtra("mac", searchBean.getMac());
                        startActivity(intent);
                        break;
                    case R.id.im_edit:
                        LogUtils.e("main1", "bbbbbb");
                        // Editing needs a recorded FFFF device because the FFFF mode, name and MAC
                        // go into the intent; without one only a toast is shown.
                        if (!hasFFFF) {
                            ToastUtil.showShort(RootGroupActivity.this, R.string.current_no_device);
                        } else {
                            IntentScanFlag = false;
                            mBlePresenterImpl.stopScan();
                            Intent editIntent = new Intent(RootGroupActivity.this, AddGroupActivity.class);
                            MeshSearchBean editBean = (MeshSearchBean) adapter.getItem(position);
                            String edit_name = editBean.getRealMeshName();
                            editIntent.putExtra("type", FFFFMode);
                            editIntent.putExtra("name", FFFFName);
                            editIntent.putExtra("mac", FFFFMAC);
                            // The group name is the four characters at positions 5–8 of the tapped
                            // entry's real name; for "WLTM1A2B3" that is "A2B3".
                            editIntent.putExtra("groupName", edit_name.substring(5, 9));
                            startActivity(editIntent);
                        }
                        break;
                }
            }
        });
        recycler.setAdapter(wltMeshSearchAdapter);
    }

    /**
     * 搜索重试runnable
     */
    private Runnable reResearchRunnable = new Runnable() {
        @Override
        public void run() {
            // Turns the flag back on first, because leaving the screen had cleared it and
            // onScanFinished would otherwise not keep the scan loop going.
            IntentScanFlag = true;
            requestLocation();
        }
    };

    private void initToolbar() {
        toolbar.inflateMenu(R.menu.root_group_menu);
        toolbar.setOnMenuItemClickListener(
                new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        int menuItemId = item.getItemId();
                        // 移出登录状态
                        if (menuItemId == R.id.quit) {
                            // Logging out stores "0" under the login key and opens MainActivity.
                            // It then stops the scan, clears the device singleton and finishes
                            // this screen.
                            SPUtil.put(RootGroupActivity.this, MainApp.SP_IS_LOGIN, "0");
                            Intent intent = new Intent(RootGroupActivity.this, MainActivity.class);
                            startActivity(intent);
                            // Cleared before stopScan so the stopped scan is not restarted by
                            // onScanFinished.
                            IntentScanFlag = false;
                            mBlePresenterImpl.stopScan();
                            wltDevices.getInstance().clear();
                            finish();
                        }
                        // 修改语言
                        else if (menuItemId == R.id.language_switch) {
                            showLanguageChooseDialog();
                        }

                        return true;
                    }
                });
    }

    /**
     * 选择语言,切换语言
     *
     * @param locale
     */
    public void switchLanguage(Locale locale) {
        // 获得res资源对象
        Configuration config = getResources().getConfiguration();
        Resources resources = getResources();
        // 获得屏幕参数：主要是分辨率，像素等。
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Changes the locale in the activity's resource configuration and applies it with the
        // current display metrics, so resource strings loaded after this use the new language.
        config.locale = locale;
        resources.updateConfiguration(config, dm);
    }

    /**
     * 弹出语言切换dialog
     */
    private void showLanguageChooseDialog() {

        // 1.得到LayoutInflater对象
        LayoutInflater inflater = LayoutInflater.from(this);
        // 2.把布局文件联系为view
        final View dialog_language_choose = inflater.inflate(R.layout.dialog_language_choose, null, false);
        // 3.获取控件
        final Button btn_language_choose_ch = (Button) dialog_language_choose.findViewById(R.id.btn_language_choose_ch);
        final Button btn_language_choose_en = (Button) dialog_language_choose.findViewById(R.id.btn_language_choose_en);
        // 4.创建dialog
        android.support.v7.app.AlertDialog.Builder dialog_language_choose_builder = new android.support.v7.app.AlertDialog.Builder(this);
        // 5.给dialog设置View
        dialog_language_choose_builder.setView(dialog_language_choose);

        final android.support.v7.app.AlertDialog dialog_language_choose_dialog = dialog_language_choose_builder.show();

        ImageView im_close = (ImageView) dialog_language_choose.findViewById(R.id.im_close);

        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_language_choose_dialog.dismiss();
            }
        });

        // Defaults to "zh" when nothing is stored, so with no saved choice the Chinese button is
        // shown as selected.
        String currentChoose = (String) SPUtil.get(this, MainApp.CURRENT_LANGUAGE, "zh");

        Log.e("currentChoose",currentChoose);

        // Only the current language's button is given the pressed background here; the other
        // button keeps the background set in the layout.
        switch (currentChoose) {
            case "zh":
                btn_language_choose_ch.setBackgroundResource(R.drawable.btn_history_press);
                break;
            case "en":
                btn_language_choose_en.setBackgroundResource(R.drawable.btn_history_press);
                break;
        }

        dialog_language_choose_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // When the dialog closes, the toolbar titles are set from the stored language with
                // fixed strings. This relies on the first two menu items being logout and language
                // switch, in that order.
                String current = (String) SPUtil.get(RootGroupActivity.this, MainApp.CURRENT_LANGUAGE, "zh");

                switch (current) {
                    case "zh":
                        toolbar.getMenu().getItem(0).setTitle("退出");
                        toolbar.getMenu().getItem(1).setTitle("语言切换");
                        break;
                    case "en":
                        toolbar.getMenu().getItem(0).setTitle("Sign out");
                        toolbar.getMenu().getItem(1).setTitle("Language Switching");
                        break;
                }

            }
        });

        btn_language_choose_ch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens if the locale is already Chinese. Otherwise the button highlight
                // is swapped, then the locale is saved, the resources are switched, listeners are
                // told through the event, and the choice is stored for attachBaseContext and this
                // dialog.
                if (LocaleUtils.needUpdateLocale(RootGroupActivity.this, LocaleUtils.LOCALE_CHINESE)) {

                    btn_language_choose_ch.setBackgroundResource(R.drawable.btn_history_press);
                    btn_language_choose_en.setBackgroundResource(R.drawable.btn_history_normal);

                    LocaleUtils.saveUserLocale(RootGroupActivity.this, LocaleUtils.LOCALE_CHINESE);
                    switchLanguage(Locale.CHINESE);

                    ChangeLanguageEvent event = new ChangeLanguageEvent();
                    // EventBus delivers the event to onStringEvent on the main thread. Here that
                    // happens before CURRENT_LANGUAGE is written on the next line.
                    EventBus.getDefault().post(event);

                    SPUtil.put(RootGroupActivity.this, MainApp.CURRENT_LANGUAGE, "zh");

                }

            }
        });


        btn_language_choose_en.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same steps as the Chinese button, applied to English; nothing happens if English
                // is already in use.
                if (LocaleUtils.needUpdateLocale(RootGroupActivity.this, LocaleUtils.LOCALE_ENGLISH)) {

                    btn_language_choose_ch.setBackgroundResource(R.drawable.btn_history_normal);
                    btn_language_choose_en.setBackgroundResource(R.drawable.btn_history_press);

                    LocaleUtils.saveUserLocale(RootGroupActivity.this, LocaleUtils.LOCALE_ENGLISH);
                    switchLanguage(Locale.ENGLISH);

                    ChangeLanguageEvent event = new ChangeLanguageEvent();
                    EventBus.getDefault().post(event);
                    SPUtil.put(RootGroupActivity.this, MainApp.CURRENT_LANGUAGE, "en");

                }
            }
        });
    }


    @Override
    public void onStartScan() {
    }

    @Override
    public void onScanning(BluetoothBean bluetoothBean) {
        // Names that are null or shorter than 4 characters are skipped, because the prefix and
        // mode checks below read characters 0–3.
        String name = bluetoothBean.getName();
        if (name == null) {
        } else {
            if (name.length() < 4) {
            } else {
                // The prefix check ignores case. The fourth character picks the branch: "B" and
                // "M" are handled, and any other letter is ignored.
                if (name.substring(0, 3).equalsIgnoreCase("WLT")) {
                    Log.e("name", name);
                    String mode = name.substring(3, 4);
                    // A "B" name needs at least 9 characters, since positions 5–8 are read.
                    // "WLTB1FFFF" is recorded as the FFFF device with mode 1, its name and its
                    // MAC, and is not added to the list.
                    if (mode.equalsIgnoreCase("B") && name.length() >= 9) {
                        MeshSearchBean meshSearchBean = new MeshSearchBean();
                        if (name.substring(5, 9).equalsIgnoreCase("FFFF")) {
                            FFFFMode = 1;
                            FFFFName = name;
                            hasFFFF = true;
                            FFFFMAC = bluetoothBean.getMac();
                            Log.e("main10", FFFFMAC);
                            Log.e("FFFFMode1", "" + FFFFMode);
                        } else {
                            // Other "B" names are listed under a mesh name that swaps the prefix
                            // to "WLTM" and keeps characters 4–8; for example, "WLTB1A2B3" is
                            // listed as "WLTM1A2B3".
                            meshSearchBean.setMeshName("WLTM" + name.substring(4, 9));
                            meshSearchBean.setRealMeshName(name);
                            meshSearchBean.setMac(bluetoothBean.getMac());
                            // contains uses MeshSearchBean's equals to decide whether a repeated
                            // sighting is skipped. A new entry is added at the end, and
                            // notifyItemInserted refreshes only that row.
                            if (meshSearchBeanList.contains(meshSearchBean)) {
                                Log.e("main1", "contains");
                            } else {
                                meshSearchBeanList.add(meshSearchBean);
                                wltMeshSearchAdapter.notifyItemInserted(meshSearchBeanList.size() - 1);
                            }
                        }
                    } else if (mode.equalsIgnoreCase("M")) {
                        // "M" names shorter than 9 characters are dropped. Longer ones are listed
                        // under their advertised name unchanged, using the same duplicate check as
                        // "B" names.
                        if (name.length() < 9) {

                        } else {
                            // An "M" sighting of "FFFF" only sets hasFFFF and mode 0. FFFFName and
                            // FFFFMAC keep whatever an earlier "B" sighting stored.
                            if (name.substring(5, 9).equalsIgnoreCase("FFFF")) {
                                hasFFFF = true;
                                FFFFMode = 0;
                                LogUtils.e("FFFFMode2", "" + FFFFMode);
                            } else {
                                MeshSearchBean meshSearchBean = new MeshSearchBean();
                                meshSearchBean.setMeshName(name);
                                meshSearchBean.setRealMeshName(name);
                                meshSearchBean.setMac(bluetoothBean.getMac());
                                if (meshSearchBeanList.contains(meshSearchBean)) {
                                    Log.e("main1", "contains");
                                } else {
                                    meshSearchBeanList.add(meshSearchBean);
                                    wltMeshSearchAdapter.notifyItemInserted(meshSearchBeanList.size() - 1);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onScanFinished() {
        // The list is rebuilt on every scan: it is emptied when a scan ends, and the next scan,
        // started while the flag is true, fills it again.
        meshSearchBeanList.clear();
        wltMeshSearchAdapter.notifyDataSetChanged();
        if(IntentScanFlag)
        {
            requestLocation();
        }

    }

    @Override
    public void onConnectStart() {

    }


    @Override
    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
        LogUtils.e("main1", "send");
        // The write is delayed 500 ms after the connection is reported, and it reuses the
        // connected BleDevice that this callback received.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Sends a fixed hex command to the write service and characteristic defined in
                // MainApp; writeSuccess then takes over.
                mBleWRPresenterImpl.write(bleDevice, "68AABB02000000000000", MainApp.SERVICE_WRITE_UUID, MainApp.CHARACTER_WRITE_UUID);
            }
        }, 500);
    }

    @Override
    public void onConnectFail(BleDevice bleDevice, BleException bleException) {
        LogUtils.e("main1","onConnectFail");
        LogUtils.e("main1",bleException.toString());
        // A failed connection only logs the exception and shows a toast; no retry is started here.
        ToastUtil.showShort(RootGroupActivity.this,"切换失败，重试");
    }

    @Override
    public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
    }


    private void requestLocation() {
        // Both branches start the same scan, limited to 5000 ms; when that time runs out,
        // onScanFinished is called and the loop continues.
        if (PermissionsUtil.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                    .setScanTimeOut(5000).build();
            BleManager.getInstance().initScanRule(scanRuleConfig);
            mBlePresenterImpl.startScan();
        } else {
            // Without coarse location permission the scan waits for the user's answer. If the user
            // grants it, the same scan rule is set and the scan starts.
            PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                            .setScanTimeOut(5000).build();
                    BleManager.getInstance().initScanRule(scanRuleConfig);
                    mBlePresenterImpl.startScan();
                }

                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    // If the permission is refused, the screen closes, because scanning cannot run
                    // without it.
                    finish();
                }
            }, Manifest.permission.ACCESS_COARSE_LOCATION);
        }

    }

    @OnClick(R.id.imb_new_group)
    public void onViewClicked() {
        // Creating a group needs a recorded FFFF device, because its mode, name and MAC go to
        // AddGroupActivity.
        if (!hasFFFF) {
            ToastUtil.showShort(RootGroupActivity.this, R.string.current_no_device);
        } else {
            // 1.得到LayoutInflater对象
            LayoutInflater inflater = LayoutInflater.from(this);
            // 2.把布局文件联系为view
            final View dialog_input_group_info = inflater.inflate(R.layout.dialog_input_group_info, null, false);
            // 3.获取控件
            Button dialog_btn_save = (Button) dialog_input_group_info.findViewById(R.id.dialog_btn_save);
            final EditText dialog_et_group_name = (EditText) dialog_input_group_info.findViewById(R.id.dialog_et_group_name);
            // 4.创建dialog
            android.support.v7.app.AlertDialog.Builder dialog_input_group_info_builder = new android.support.v7.app.AlertDialog.Builder(this);
            // 5.给dialog设置View
            dialog_input_group_info_builder.setView(dialog_input_group_info);
            final android.support.v7.app.AlertDialog dialog_input_group_info_dialog = dialog_input_group_info_builder.show();
            ImageView im_close = (ImageView) dialog_input_group_info.findViewById(R.id.im_close);
            im_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dialog_input_group_info_dialog.dismiss();
                }
            });
            dialog_btn_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty input is ignored without any message. Any other input must be exactly
                    // 4 characters, to match the four-character group names read from scanned
                    // names.
                    if (!dialog_et_group_name.getText().toString().equalsIgnoreCase("")) {
                        if (dialog_et_group_name.getText().toString().length() != 4) {
                            ToastUtil.showShort(RootGroupActivity.this, "名称长度必须是4");
                        } else {
                            String name = dialog_et_group_name.getText().toString();
                            // The scan is stopped and its loop disabled before leaving, so the
                            // scan does not keep adding entries while AddGroupActivity is open.
                            IntentScanFlag = false;
                            mBlePresenterImpl.stopScan();
                            Intent intent = new Intent(RootGroupActivity.this, AddGroupActivity.class);
                            intent.putExtra("type", FFFFMode);
                            intent.putExtra("name", FFFFName);
                            intent.putExtra("groupName", name);
                            intent.putExtra("mac", FFFFMAC);
                            startActivity(intent);
                            // The FFFF values are already copied into the intent extras, so
                            // clearing them now only means another group needs a new FFFF
                            // sighting.
                            FFFFMode = 0;
                            FFFFName = "";
                            hasFFFF = false;
                            FFFFMAC = "";
                            dialog_input_group_info_dialog.dismiss();
                        }
                    }
                }
            });

        }
    }

    @Override
    public void writeSuccess(int current, int total, byte[] justWrite) {
        LogUtils.e("main1","send Success");
        // After a successful write, every BLE connection is dropped, and 2 seconds later the mesh
        // presenter is started and asked to connect.
        BleManager.getInstance().disconnectAllDevice();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMeshPresenterImpl.onstart();
                mMeshPresenterImpl.toConnect();
            }
        },2000);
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
     * Lowercase hex digits that encode looks up by nibble value from 0 to 15.
     */
    private String hexString = "0123456789abcdef";

    /**
     * Encodes the string in GB2312 and writes each byte as two lowercase hex digits. If that
     * charset is not supported, the stack trace is printed and the result is an empty string.
     */
    public String encode(String str) {
        byte[] bytes = new byte[0];
        try {
            bytes = str.getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The output is always twice the byte count, so the builder is given exactly that
        // capacity.
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        //将字节数组中每个字节拆解成2位16进制整数
        for (int i = 0; i < bytes.length; i++) {
            // Masking after the byte is widened to int gives 0–15 for each nibble, even for
            // negative bytes. For example, byte 0xB0 (-80) gives (0xB0 >> 4) = 11, which is 'b',
            // and 0xB0 & 0x0F = 0, which is '0', so the pair is "b0".
            sb.append(hexString.charAt((bytes[i] & 0xf0) >> 4));
            sb.append(hexString.charAt((bytes[i] & 0x0f)));
        }
        return sb.toString();
    }
}
