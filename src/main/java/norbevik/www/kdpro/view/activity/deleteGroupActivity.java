/*
 * Logs into the mesh and sends one fixed data string through the mesh presenter while a
 * non-cancellable progress dialog is shown, then closes itself. With intent extra type 0 it logs
 * into the mesh at once. With any other type it first connects over plain BLE to the address in
 * the "mac" extra, writes a fixed command, disconnects all BLE devices and only then logs into the
 * mesh. The activity is the callback target of three presenters, and every timed step runs on one
 * Handler whose pending posts are dropped in onDestroy.
 */
package norbevik.www.kdpro.view.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.telink.bluetooth.LeBluetooth;
import com.telink.bluetooth.event.NotificationEvent;

import dmax.dialog.SpotsDialog;

import java.io.UnsupportedEncodingException;

import norbevik.www.kdpro.R;
import norbevik.www.kdpro.app.MainApp;
import norbevik.www.kdpro.model.bean.BluetoothBean;
import norbevik.www.kdpro.presenter.impl.BlePresenterImpl;
import norbevik.www.kdpro.presenter.impl.BleWRPresenterImpl;
import norbevik.www.kdpro.presenter.impl.MeshPresentImpl;
import norbevik.www.kdpro.util.LanguageUtil;
import norbevik.www.kdpro.util.LogUtils;
import norbevik.www.kdpro.util.SPUtil;
import norbevik.www.kdpro.view.view.BleOperationView;
import norbevik.www.kdpro.view.view.BleWRView;
import norbevik.www.kdpro.view.view.MeshView;

public class deleteGroupActivity extends BaseActivity implements MeshView,
        BleOperationView, BleWRView {

    //处理时间
    private Handler mHandler = new Handler();

    //mesh连接的presenter
    private MeshPresentImpl mMeshPresenterImpl;

    /**
     * Created only when type is nonzero; the BLE connect callbacks that use it come only on that
     * path.
     */
    private BlePresenterImpl mBlePresenterImpl;

    private BleWRPresenterImpl mBleWRPresenterImpl;

    //Progressbar的dialog
    private AlertDialog dialog;

    //16进制字符表
    private String hexString = "0123456789abcdef";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in every case because onStop and onDestroy call it unconditionally and
        // writeSuccess later switches to it.
        mMeshPresenterImpl = new MeshPresentImpl(this, this);
        mMeshPresenterImpl.create();
        initDialog();
        // Cannot be cancelled by the user; it closes only through dialogDismiss in the
        // seven-second step after mesh login.
        dialog.show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        String languageToLoad = (String) SPUtil.get(newBase, MainApp.CURRENT_LANGUAGE, "nothing");  // your language
        if (languageToLoad.equalsIgnoreCase("nothing")) {
            super.attachBaseContext(newBase);
        } else {
            super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, languageToLoad));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity returns to the foreground, so the chosen connection
        // path starts again; type is 0 when the extra is absent.
        int type = getIntent().getIntExtra("type", 0);
        String mac = getIntent().getStringExtra("mac");
        LogUtils.e("type", "" + type);
        if (type == 0) {
            mMeshPresenterImpl.onstart();
            mMeshPresenterImpl.toConnect();
        } else {
            mBlePresenterImpl = new BlePresenterImpl(this, this);
            mBlePresenterImpl.scanAndConnect(mac);
            // Assigned after scanAndConnect returns; the write that uses it is posted to the
            // Handler from onConnectSuccess, so it runs in a later message after onStart has
            // finished.
            mBleWRPresenterImpl = new BleWRPresenterImpl(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without BLE support the screen closes at once; with BLE off the user is asked to enable
        // it.
        if (!LeBluetooth.getInstance().isSupport(getApplicationContext())) {
            Toast.makeText(this, R.string.ble_not_support, Toast.LENGTH_SHORT).show();
            finish();
        } else if (!LeBluetooth.getInstance().isEnabled()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.open_ble);

            // Cancel closes the screen; enable asks the adapter to turn on and leaves the screen
            // open.
            builder.setNeutralButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteGroupActivity.this.finish();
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
        mMeshPresenterImpl.stopMesh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        mMeshPresenterImpl.destroyMesh();
    }

    /**
     * Returns the GB2312 bytes of str as lowercase hex, two digits per byte, high nibble first;
     * masking before the shift keeps negative bytes in 0..15. For "FFFF" each 'F' is the byte
     * 0x46, giving "46464646". If GB2312 is unavailable the array stays empty and the result is
     * "".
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
            sb.append(this.hexString.charAt((bytes[i] & 0xf0) >> 4));
            sb.append(this.hexString.charAt((bytes[i] & 0x0f) >> 0));
        }

        return sb.toString();
    }

    private void initDialog() {
        dialog = new SpotsDialog(this, R.style.Custom_patent_delete);
        dialog.setCancelable(false);
    }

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
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Waits 500 ms after the BLE connection succeeds, then writes to the service and
                // characteristic ids held in MainApp; writeSuccess continues the flow.
                mBleWRPresenterImpl.write(bleDevice, "68AABB02000000000000", MainApp.SERVICE_WRITE_UUID, MainApp.CHARACTER_WRITE_UUID);
            }
        }, 500);


    }

    @Override
    public void onConnectFail(BleDevice bleDevice, BleException exception) {
        LogUtils.e("main1", "onConnectFail");
        LogUtils.e("main1", exception.toString());
        //连接失败之后隔一段时间再去重新扫描连接
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String mac = deleteGroupActivity.this.getIntent().getStringExtra("mac");
                mBlePresenterImpl.scanAndConnect(mac);
            }
        }, 1000);
    }

    @Override
    public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {

    }

    @Override
    public void writeSuccess(int current, int total, byte[] justWrite) {
        LogUtils.e("main1", "send Success");
        //断开所有的连接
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
    public void CharacteristicChanged(byte[] characteristic) {

    }

    /**
     * Mesh login success, distinct from the BLE overload with parameters. One second later the
     * concatenated payload "68BBAA46464646140038" is sent.
     */
    @Override
    public void onConnectSuccess() {
        Log.e("main1", "Login success");
        //登录成功后发送数据
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMeshPresenterImpl.sendAllData("68BBAA" + encode("FFFF") + "140038");
            }
        }, 1000);

        //7秒后关闭对话框并退出
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("main1", "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@2");
                deleteGroupActivity.this.dialogDismiss();
                deleteGroupActivity.this.finish();
            }
        }, 7000);
    }


    @Override
    public void onConnectFailed() {
        Log.e("main1", "disconnect");
        Toast.makeText(this, "disconnect", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnecting() {
        Log.e("main1", "Login...");
        Toast.makeText(this, "Login...", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNotifyData(NotificationEvent event) {

    }

    @Override
    public void onUserAllNotifyData(NotificationEvent event) {

    }

    @Override
    public void onMeshName(String meshName) {

    }

    @Override
    public void onNotifyAdapter() {

    }

    @Override
    public void dialogShow() {

    }

    @Override
    public void dialogDismiss() {
        // dialog is never null here because onCreate builds it before any presenter work starts.
        this.dialog.dismiss();
    }

    @Override
    public void RefreshAdapter() {

    }
}
