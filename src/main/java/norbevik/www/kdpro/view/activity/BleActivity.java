/*
 * Lists nearby Bluetooth LE devices whose names start with WLTB and connects to one. The device
 * can come from the list, from the saved last-device card, or from a MAC address read by the QR
 * scanner. A pull to refresh runs checkPermissions, which checks Bluetooth, the location
 * permission and, from Android 6.0, GPS before asking BlePresenterImpl to scan. Permission and
 * settings replies come back through onRequestPermissionsResult and onActivityResult and rejoin
 * that path. The presenter answers through the BleOperationView callbacks, which fill
 * bluetoothBeans, drive the refresh spinner and wait dialog, and on success save the device name
 * and MAC through SPUtil for onResume to show.
 */
package norbevik.www.kdpro.view.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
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
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import dmax.dialog.SpotsDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import norbevik.www.kdpro.Event.ChangeLanguageEvent;
import norbevik.www.kdpro.R;
import norbevik.www.kdpro.adapter.WltBluetoothAdapter;
import norbevik.www.kdpro.app.MainApp;
import norbevik.www.kdpro.model.bean.BluetoothBean;
import norbevik.www.kdpro.presenter.impl.BlePresenterImpl;
import norbevik.www.kdpro.util.HexUtil;
import norbevik.www.kdpro.util.LanguageUtil;
import norbevik.www.kdpro.util.SPUtil;
import norbevik.www.kdpro.util.ToastUtil;
import norbevik.www.kdpro.util.ViewUtil;
import norbevik.www.kdpro.view.view.BleOperationView;

public class BleActivity extends BaseActivity implements BleOperationView {
    /**
     * Request codes that route the GPS settings return and the location permission reply back into
     * onActivityResult and onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_OPEN_GPS = 1;
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 2;
    private WltBluetoothAdapter wltBluetoothAdapter;
    @BindView(R.id.ble_recycler)
    RecyclerView bleRecycler;
    @BindView(R.id.im_logo)
    ImageView imLogo;
    @BindView(R.id.tv_last_connect_device)
    TextView tvLastConnectDevice;
    @BindView(R.id.tv_last_connect_device_name)
    TextView tvLastConnectDeviceName;

    @BindView(R.id.cd_last_connect_device)
    CardView cdLastConnectDevice;
    @BindView(R.id.tv_new_connect_device)
    TextView tvNewConnectDevice;
    @BindView(R.id.swRefresh)
    SwipeRefreshLayout swRefresh;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.shadow)
    View shadow;
    /**
     * List handed to wltBluetoothAdapter in initAdapter; every change made to it here is followed
     * by a notify call on the adapter, as in onScanning, onResume and the refresh listener.
     */
    private List<BluetoothBean> bluetoothBeans = new ArrayList<>();
    /**
     * Last connected device as saved by onConnectSuccess, reloaded in onCreate and onResume; the
     * MAC is what the last-device card reconnects to.
     */
    private String latestDeviceName;
    private String latestDeviceMAC;
    /**
     * Wait dialog shown in onConnectStart and closed only by onConnectSuccess or onConnectFail; it
     * cannot be cancelled, so the screen stays blocked until one of them runs.
     */
    private AlertDialog dialog;
    private BlePresenterImpl mBlePresenterImpl;
    private Context mContext;
    /**
     * Request code for the QR scanner; its result is read in the REQUEST_CODE case of
     * onActivityResult.
     */
    public final static int REQUEST_CODE = 111;

    /**
     * Lookup table for decode: a character's index is its digit value, so 'a' gives 10 and any
     * character not in the table gives -1.
     */
    private String hexString = "0123456789abcdef";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate so the saved language applies to every resource this screen loads;
        // "nothing" is the fallback passed to SPUtil.get for no stored language, and in that case
        // the system locale is left alone.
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
        setContentView(R.layout.ble_layout);
        // Must run before any @BindView field is used; initAdapter, initToolbar and the lines
        // below all depend on them.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // The BleManager singleton is set up here, before the presenter is built and before any
        // scan can start.
        BleManager.getInstance().init(getApplication());
        BleManager.getInstance().enableLog(true)
                .setMaxConnectCount(7)
                .setOperateTimeout(5000);
        mBlePresenterImpl = new BlePresenterImpl(this, this);
        mContext = this;
        initAdapter();
        initDialog();
        initToolbar();
        latestDeviceName = (String) SPUtil.get(this, MainApp.SP_LATEST_DEVICE_NAME, "");
        latestDeviceMAC = (String) SPUtil.get(this, MainApp.SP_LATEST_DEVICE_MAC, "");

        // With no saved name the last-device heading and card are hidden; onResume shows them
        // again once a name exists.
        if (latestDeviceName.equals("")) {
            tvLastConnectDevice.setVisibility(View.GONE);
            cdLastConnectDevice.setVisibility(View.GONE);

        } else {
            tvLastConnectDeviceName.setText(latestDeviceName);
        }


        // Pull to refresh empties the list first so a new scan starts clean, then runs the checks
        // that end in startScan. The spinner stays on until onScanFinished, onConnectStart or a
        // failed Bluetooth check turns it off.
        swRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                bluetoothBeans.clear();
                wltBluetoothAdapter.notifyDataSetChanged();
                checkPermissions();
            }
        });

    }

    //用来接收事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ChangeLanguageEvent changeLanguageEvent) {
        // EventBus calls this on the main thread when a ChangeLanguageEvent is posted; the content
        // root is passed to ViewUtil so the shown texts follow the new language without recreating
        // the screen.
        Log.d("test", "MainActivity got message:" + changeLanguageEvent);
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so EventBus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    private void initToolbar() {
        toolbar.inflateMenu(R.menu.user_menu);   //菜单项
        //菜单项的点击监听事件
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                //根据item的id来分辨用户的点击 item点击监听事件
                int menuItemId = item.getItemId();
                // Quit stores "0" as the login flag, returns to MainActivity, closes this screen
                // and stops any running scan.
                if (menuItemId == R.id.quit) {
                    SPUtil.put(BleActivity.this, MainApp.SP_IS_LOGIN, "0");

                    Intent intent = new Intent(BleActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    mBlePresenterImpl.stopScan();
                } else if (menuItemId == R.id.scan_connect) {
                    // Scan-connect opens CaptureActivity. Without camera permission it asks first
                    // and opens the scanner only on a grant; a denial does nothing. The scan
                    // result comes back in onActivityResult under REQUEST_CODE.
                    if (PermissionsUtil.hasPermission(BleActivity.this, Manifest.permission.CAMERA)) {
                        //已获取摄像头权限，直接打开二维码扫描

                        Intent intent = new Intent(BleActivity.this.getApplication(), CaptureActivity.class);

                        startActivityForResult(intent, REQUEST_CODE);

                    } else {
                        //动态申请摄像头权限
                        PermissionsUtil.requestPermission(BleActivity.this.getApplication(), new PermissionListener() {
                                    @Override
                                    public void permissionGranted(@NonNull String[] permissions) {
                                        Intent intent = new Intent(BleActivity.this.getApplication(), CaptureActivity.class);

                                        startActivityForResult(intent, REQUEST_CODE);
                                    }

                                    @Override
                                    public void permissionDenied(@NonNull String[] permissions) {
                                    }
                                },
                                Manifest.permission.CAMERA);
                    }
                }
                // Every item returns true, so each click counts as handled.
                return true;
            }
        });
    }

    private void initDialog() {
        dialog = new SpotsDialog(this, R.style.Custom_patent);//连接时的等待弹窗
        dialog.setCancelable(false);
    }


    /**
     * Sets up the device list. Tapping a child view in a row stops the scan and connects to that
     * row's BleDevice, and the progress comes back through onConnectStart and the later callbacks.
     */
    private void initAdapter() {
        bleRecycler.setHasFixedSize(true);
        bleRecycler.setLayoutManager(new LinearLayoutManager(BleActivity.this));
        wltBluetoothAdapter = new WltBluetoothAdapter(bluetoothBeans);
        wltBluetoothAdapter.setNotDoAnimationCount(2);
        wltBluetoothAdapter.openLoadAnimation(4);
        wltBluetoothAdapter.isFirstOnly(false);
        wltBluetoothAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                mBlePresenterImpl.stopScan();

                // The row's item is read from the adapter by position, so it is the same entry
                // held in bluetoothBeans at that index.
                BluetoothBean bluetoothBean = (BluetoothBean) adapter.getItem(position);
                BleDevice bleDevice = bluetoothBean.getBleDevice();
                mBlePresenterImpl.startConnect(bleDevice);
            }
        });

        bleRecycler.setAdapter(wltBluetoothAdapter);

    }


    @Override
    public void onStartScan() {
        ToastUtil.showShort(mContext, R.string.start_scan);
    }

    @Override
    public void onScanning(BluetoothBean result) {
        // Only names of at least four characters that begin with WLTB, in any case, reach the
        // list. For example "wltb01" is added, while "WLT" or a null name is dropped. Each
        // accepted result is appended and only the new last row is reported to the adapter.
        String resultName = result.getName();
        if (resultName != null && resultName.length() >= 4) {
            String company = resultName.substring(0, 4);
            if (company.equalsIgnoreCase("WLTB")) {
                //将合法结果直接添加到列表中
                bluetoothBeans.add(result);
                wltBluetoothAdapter.notifyItemInserted(bluetoothBeans.size() - 1);
            }
        }

    }

    @Override
    public void onScanFinished() {
        // Ends the pull-to-refresh spinner once the presenter reports the scan over.
        swRefresh.setRefreshing(false);
        ToastUtil.showShort(mContext, R.string.stop_scan);
    }

    @Override
    public void onConnectStart() {
        // Hides the refresh spinner and blocks the screen with the wait dialog until the connect
        // succeeds or fails.
        swRefresh.setRefreshing(false);
        dialog.show();
    }

    @Override
    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
        // The operation screen is opened first and the name and MAC saved after; onResume reads
        // them back when the user returns here.
        dialog.dismiss();
        Intent userIntent = new Intent(BleActivity.this, UserOperationActivity.class);
        startActivity(userIntent);
        //连接成功后存储相应的值在SP中
        if (bleDevice.getScanRecord() == null) {
            //没有广播数据时沿用上次连接的设备名
            SPUtil.put(BleActivity.this, MainApp.SP_LATEST_DEVICE_NAME, tvLastConnectDeviceName.getText().toString());
            SPUtil.put(BleActivity.this, MainApp.SP_LATEST_DEVICE_MAC, bleDevice.getMac());

        } else {
            byte scanRecord[] = bleDevice.getScanRecord();
            // Byte 7 holds a length L. With two hex characters per byte, hex characters 18 to
            // 16+2L are bytes 9 to 7+L, which is L-1 bytes. For example, L=5 gives substring(18,
            // 26), which is bytes 9 to 12. decode expects lowercase hex digits. An L of 0, or one
            // reaching past the record, names nothing, and the last device name is kept as above.
            int length = scanRecord[7] & 0xFF;
            String userName = tvLastConnectDeviceName.getText().toString();
            // Bound check example: L=5 needs a record of at least 13 bytes, so a 12-byte record
            // keeps the fallback name.
            if (length > 0 && 8 + length <= scanRecord.length) {
                //将广播域数据以GB2312编码的形式进行解码
                String subUserName = HexUtil.formatHexString(bleDevice.getScanRecord()).substring(18, 16 + 2 * length);
                // decode packs the hex pairs back into bytes and reads them as GB2312 text.
                userName = decode(subUserName);
            }

            SPUtil.put(BleActivity.this, MainApp.SP_LATEST_DEVICE_NAME, userName);
            SPUtil.put(BleActivity.this, MainApp.SP_LATEST_DEVICE_MAC, bleDevice.getMac());

        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the saved device, and shows its card once there is one, because onConnectSuccess
        // may have changed it while another screen was on top. It also clears the stale scan list.
        latestDeviceName = (String) SPUtil.get(this, MainApp.SP_LATEST_DEVICE_NAME, "");
        latestDeviceMAC = (String) SPUtil.get(this, MainApp.SP_LATEST_DEVICE_MAC, "");

        tvLastConnectDeviceName.setText(latestDeviceName);
        if (!latestDeviceName.equals("")) {
            tvLastConnectDevice.setVisibility(View.VISIBLE);
            cdLastConnectDevice.setVisibility(View.VISIBLE);
        }
        this.bluetoothBeans.clear();
        wltBluetoothAdapter.notifyDataSetChanged();


    }

    @Override
    public void onConnectFail(BleDevice bleDevice, BleException exception) {
        // Only the dialog is closed; the list and spinner are left as they are.
        dialog.dismiss();
    }

    @Override
    public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {

    }


    @OnClick(R.id.cd_last_connect_device)
    public void onViewClicked() {
        // Reconnects by scanning for the saved MAC, but only with Bluetooth on; otherwise a toast
        // is shown and the refresh spinner is cleared.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!adapter.isEnabled()) {
            Toast.makeText(this, getString(R.string.please_open_blue), Toast.LENGTH_SHORT).show();
            swRefresh.setRefreshing(false);
        } else {
            mBlePresenterImpl.scanAndConnect(latestDeviceMAC);
        }

    }

    /**
     * 系统定位授权
     */
    private void checkPermissions() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth being off ends the chain here and clears the spinner that the refresh started.
        if (!adapter.isEnabled()) {
            Toast.makeText(this, getString(R.string.please_open_blue), Toast.LENGTH_SHORT).show();
            swRefresh.setRefreshing(false);
            return;
        }

        //因为此功能需要GPS的支持,需要添加对位置的权限
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        // Each permission already held goes straight to onPermissionGranted; the rest are
        // requested together and come back in onRequestPermissionsResult.
        List<String> permissionDeniedList = new ArrayList<>();
        for (String permission : permissions) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, permission);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(permission);
            } else {
                permissionDeniedList.add(permission);
            }
        }
        if (!permissionDeniedList.isEmpty()) {
            String[] deniedPermissions = permissionDeniedList.toArray(new String[permissionDeniedList.size()]);
            ActivityCompat.requestPermissions(this, deniedPermissions, REQUEST_CODE_PERMISSION_LOCATION);
        }
    }

    private void onPermissionGranted(String permission) {
        // Only ACCESS_FINE_LOCATION is handled; any other name passes through the switch with no
        // effect.
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                //用于6.0以上版本对蓝牙扫描设备获取位置的检测
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !checkGPSIsOpen()) {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.notifyTitle)
                            .setMessage(R.string.gpsNotifyMsg)
                            .setNegativeButton(R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    })
                            .setPositiveButton(R.string.setting,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            startActivityForResult(intent, REQUEST_CODE_OPEN_GPS);
                                        }
                                    })

                            .setCancelable(false)
                            .show();

                } else {
                    //GPS已经开启
                    mBlePresenterImpl.startScan();

                }
                break;
        }
    }

    /**
     * 判断GPS是否开启
     *
     * @return true 表示开启
     */
    private boolean checkGPSIsOpen() {
        LocationManager locationManager = (LocationManager) this
                .getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as GPS off.
        if (locationManager == null)
            return false;
        return locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


    /**
     * 打开GPS设置及二维码扫描设备的回执
     *
     * @param requestCode 请求码
     * @param resultCode  回执码
     * @param data        返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_OPEN_GPS:
                // After the location settings screen the scan starts only if GPS is now on;
                // otherwise nothing runs until the next refresh.
                if (checkGPSIsOpen()) {
                    mBlePresenterImpl.startScan();
                }
                break;
            //扫描二维码
            case REQUEST_CODE:
                // 处理扫描结果
                if (null != data) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    // result_type 1 carries the scanned text in result_string, which is used only
                    // if it looks like a MAC; 2 only shows an error toast. Any other value, a null
                    // intent or a missing bundle does nothing.
                    if (bundle.getInt("result_type") == 1) {
                        String result = bundle.getString("result_string");
                        boolean isresult = stringIsMac(result);
                        if (isresult) {

                            // Any running scan is stopped before the presenter scans for and
                            // connects to the scanned address.
                            mBlePresenterImpl.stopScan();
                            mBlePresenterImpl.scanAndConnect(result);

                        } else {
                            Toast.makeText(this, R.string.scan_error_1, Toast.LENGTH_SHORT).show();

                        }

                    } else if (bundle.getInt("result_type") == 2) {
                        Toast.makeText(this, R.string.scan_error, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    //判读是不是Mac地址
    private boolean stringIsMac(String val) {
        String trueMacAddress = "([A-Fa-f0-9]{2}:){5}[A-Fa-f0-9]{2}";
        // String.matches needs the whole text to fit: six hex pairs joined by colons, in either
        // case. So "AA:bb:0C:1D:2E:3F" passes, while "AA-BB-0C-1D-2E-3F" or "AABB0C1D2E3F" fails.
        return val.matches(trueMacAddress);
    }

    /**
     * 申请定位权限的回执
     *
     * @param requestCode  请求码
     * @param permissions  权限名称
     * @param grantResults 赋予结果
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                 @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grants are matched to names by index. A cancelled request gives empty arrays and nothing
        // runs, and a denial leaves the scan unstarted.
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_LOCATION:
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            onPermissionGranted(permissions[i]);
                        }
                    }
                }
                break;
        }
    }

    //hex字符串转GB2312字符串

    public String decode(String bytes) {
        // Packs each pair of hex characters into one byte, with the first character as the high
        // four bits, then reads the bytes as GB2312. For example "4142" becomes 0x41, 0x42 and
        // decodes to "AB". The input must have even length, or charAt(i + 1) runs past the end. A
        // charset failure is caught and yields an empty string.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(
                bytes.length() / 2);
        // 将每2位16进制整数组装成一个字节
        for (int i = 0; i < bytes.length(); i += 2)
            baos.write((hexString.indexOf(bytes.charAt(i)) << 4 | hexString
                    .indexOf(bytes.charAt(i + 1))));
        String bb = "";
        try {
            bb = new String(baos.toByteArray(), "GB2312");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bb;

    }

}
