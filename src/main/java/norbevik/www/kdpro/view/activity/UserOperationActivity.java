/*
 * Drives a Bluetooth LE device from one screen. The screen raises and lowers the device, stores
 * memory heights and changes its settings, and it shows the height the device reports. Buttons,
 * settings dialogs and reply handlers build hex command strings and push them onto
 * linkedListStack. searchRunnable takes them off that store one per tick and writes them through
 * BleWRPresenterImpl, and it sends a polling frame whenever the store is empty. Replies arrive in
 * CharacteristicChanged, which reads big-endian two-byte values out of each frame, updates fields
 * such as currentHeight and the memory heights, and redraws the main view or whichever dialog
 * currentIsWhichPage names. Two timers on mHandler use currentHeight to time sit and stand
 * reminders each second and to count minutes into per-day HealthRecord rows kept with LitePal.
 */
package norbevik.www.kdpro.view.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.suke.widget.SwitchButton;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import norbevik.www.kdpro.Event.ChangeLanguageEvent;
import norbevik.www.kdpro.Event.DisConnectEvent;
import norbevik.www.kdpro.R;
import norbevik.www.kdpro.app.MainApp;
import norbevik.www.kdpro.messageQueue.LinkedListStack;
import norbevik.www.kdpro.model.bean.HealthRecord;
import norbevik.www.kdpro.presenter.impl.BleWRPresenterImpl;
import norbevik.www.kdpro.ui.AppButton;
import norbevik.www.kdpro.ui.AppTextView;
import norbevik.www.kdpro.util.LanguageUtil;
import norbevik.www.kdpro.util.LocaleUtils;
import norbevik.www.kdpro.util.LogUtils;
import norbevik.www.kdpro.util.SPUtil;
import norbevik.www.kdpro.util.ToastUtil;
import norbevik.www.kdpro.util.ViewUtil;
import norbevik.www.kdpro.view.view.BleWRView;

/**
 * The activity acts as its own BleWRView, so the presenter reports write, notify and incoming-data
 * results through the overrides below. It is also the OnTouchListener for the seven main control
 * buttons that initListener registers.
 */
public class UserOperationActivity extends BaseActivity implements BleWRView, View.OnTouchListener {

    /**
     * Every field annotated with BindView is filled by ButterKnife.bind in onCreate, so none of
     * them can be used before that call. initListener and the dialog helpers rely on that binding.
     */
    @BindView(R.id.menu_health)
    AppTextView menuHealth;
    @BindView(R.id.im_lock)
    ImageButton imLock;
    @BindView(R.id.tv_ble_name)
    TextView tvBleName;
    @BindView(R.id.im_user)
    ImageView imUser;
    @BindView(R.id.btn_init)
    ImageButton btnInit;
    @BindView(R.id.btn_up)
    ImageButton btnUp;
    @BindView(R.id.btn_down)
    ImageButton btnDown;
    @BindView(R.id.tv_wrong_text)
    AppTextView tvWrongText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.textView3)
    TextView textView3;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.tv_show_height)
    TextView tvShowHeight;
    @BindView(R.id.btn_memory1)
    Button btnMemory1;
    @BindView(R.id.btn_memory2)
    Button btnMemory2;
    @BindView(R.id.btn_memory3)
    Button btnMemory3;
    @BindView(R.id.btn_memory4)
    Button btnMemory4;
    @BindView(R.id.cardView)
    CardView cardView;
    @BindView(R.id.im_select)
    ImageView imSelect;
    @BindView(R.id.imageView2)
    ImageView imageView2;
    @BindView(R.id.im_wifi)
    ImageView imWifi;
    @BindView(R.id.im_wrong)
    ImageView imWrong;
    @BindView(R.id.tv_wrong)
    TextView tvWrong;
    @BindView(R.id.imageView5)
    ImageView imageView5;
    @BindView(R.id.imageView7)
    ImageView imageView7;
    @BindView(R.id.desk_02)
    ImageView desk02;
    @BindView(R.id.linear_left)
    LinearLayout linearLeft;
    @BindView(R.id.linear_right)
    RelativeLayout linearRight;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.constraint)
    PercentRelativeLayout constraint;
    @BindView(R.id.menu_userinfo)
    AppTextView menuUserinfo;
    @BindView(R.id.menu_memorySetting)
    LinearLayout menuMemorySetting;
    @BindView(R.id.menu_upDownSetting)
    LinearLayout menuUpDownSetting;
    @BindView(R.id.menu_speedSetting)
    LinearLayout menuSpeedSetting;
    @BindView(R.id.menu_GyroSetting)
    LinearLayout menuGyroSetting;
    @BindView(R.id.menu_Correction_Height)
    LinearLayout menuCorrectionHeight;
    @BindView(R.id.menu_kilo_mile_change)
    LinearLayout menuKiloMileChange;
    @BindView(R.id.menu_deviceNameSetting)
    AppTextView menuDeviceNameSetting;
    @BindView(R.id.menu_quit)
    AppButton menuQuit;
    @BindView(R.id.menu_Version)
    AppTextView menuVersion;
    @BindView(R.id.linear_one_click)
    LinearLayout linearOneClick;
    @BindView(R.id.menu_help)
    AppTextView menuHelp;
    @BindView(R.id.menu_about)
    AppTextView menuAbout;
    @BindView(R.id.menu_errorInfo)
    AppTextView menuErrorInfo;
    @BindView(R.id.menu_languageChoose)
    AppTextView menuLanguageChoose;
    @BindView(R.id.cardView2)
    CardView cardView2;
    @BindView(R.id.btn_health_day)
    Button btnHealthDay;
    @BindView(R.id.btn_health_week)
    Button btnHealthWeek;
    @BindView(R.id.btn_health_month)
    Button btnHealthMonth;
    /**
     * Created in onCreate after binding. Every notify, write and stopNotify call to the device
     * goes through it, and it calls back into the BleWRView overrides of this activity.
     */
    private BleWRPresenterImpl mBleWRPresenterImpl;
    /**
     * Each dialog field is assigned when its show method runs and keeps pointing at that dialog
     * after dismissal. CharacteristicChanged and setAllUnChooseOneChoose look up views through
     * these fields, so a reply that updates a dialog needs that show method to have run at least
     * once.
     */
    AlertDialog dialog_memory_dialog;
    AlertDialog dialog_stoke_dialog;
    AlertDialog dialog_stoke_speed_dialog;
    AlertDialog dialog_change_name_dialog;
    AlertDialog dialog_gyro_setting_dialog;
    AlertDialog dialog_one_click_operation_dialog;
    AlertDialog dialog_health_setting_dialog;
    AlertDialog dialog_run2_one_place_dialog;
    AlertDialog dialog_long_sit_dialog;
    AlertDialog dialog_init_height_dialog;
    AlertDialog dialog_cm_and_inch_dialog;
    /**
     * The first connected device found in onCreate, or null when none was connected. write drops
     * frames while it is null.
     */
    private BleDevice currentBleDevice;
    /**
     * Holds outgoing frames as hex strings. Controls, dialogs and reply handlers push here instead
     * of writing directly. write is called only from searchRunnable, which takes one entry per
     * tick, so frames leave one at a time from the send loop.
     */
    LinkedListStack linkedListStack = new LinkedListStack();
    /**
     * searchHandler runs the send loop and mHandler runs the health timers. Both are created when
     * the activity is constructed, on the main thread, so their runnables run on that thread
     * alongside click and touch handlers.
     */
    private Handler searchHandler = new Handler();
    private Handler mHandler = new Handler();
    /**
     * Delay in milliseconds before the next send tick. searchRunnable sets it to 100 when idle and
     * to 30 while frames are waiting.
     */
    private int searchInterval = 100;
    /**
     * Latest memory slot heights, from a 68AADD20 reply or from a save in the memory dialog. The
     * value 65535 renders as a blank button through setButtonText.
     */
    private int memory_1 = 0;
    private int memory_2 = 0;
    private int memory_3 = 0;
    private int memory_4 = 0;
    /**
     * Used as the scale divisor in initUpStokeHeight until a 68AADD10 reply or the speed dialog
     * sets a real stroke.
     */
    private int defaultStokeHeight = 1000;
    /**
     * 0 sends live height frames to the main view, 1 to the memory dialog and 2 to the stroke
     * dialog. The two show methods set it, and their dismiss listeners put it back to 0.
     */
    private int currentIsWhichPage = 0;
    /**
     * Base height subtracted from currentHeight before the desk image is scaled. onCreate loads it
     * from SP_INIT_HEIGHT, and it is replaced by a 68AADD36 reply or by a save in the init-height
     * dialog.
     */
    private int initDefaultHeight = 0;
    private int initUpStokeHeight = defaultStokeHeight;
    /**
     * Set when the 68AACC05 toast is shown, so that releasing btn_init cancels that toast once and
     * clears the flag.
     */
    private boolean isToasting = false;
    /**
     * Last error code from a 68AADD60 frame, passed as the "error" extra when im_wrong is tapped.
     */
    private int operationError = 0;
    /**
     * The send loop. It reposts itself on every run, so after onCreate starts it, it keeps running
     * until onDestroy removes it.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
                // With nothing pending it sends MainApp.INIT_HEIGHT_SELECT and waits 100 ms. While
                // frames wait it sends one every 30 ms, so five queued frames leave in about 150
                // ms.
                if (linkedListStack.isEmpty()) {
                    searchInterval = 100;
                    String hexString = MainApp.INIT_HEIGHT_SELECT;
                    write(hexString);
                } else {
                    searchInterval = 30;
                    // If taking an entry from the store fails, the exception is printed and the
                    // loop still reposts below, so one bad entry cannot stop the polling.
                    try {
                        String hexString = linkedListStack.pop().toString();
                        write(hexString);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            // The repost sits outside both branches and after the try, so the loop stays alive
            // whatever happened during this tick.
            searchHandler.postDelayed(this, searchInterval);
        }
    };
    /**
     * Reminder limits in minutes, parsed from the strings stored under SP_HEALTH_SIT and
     * SP_HEALTH_STAND. healthRunnable compares its per-second counters with these limits times 60.
     */
    private int sit_health_time = 0;
    private int stand_health_time = 0;
    /**
     * The value 1 turns reminders on. Any other value makes healthRunnable clear both counters
     * every second.
     */
    private int healthOnOff = 0;
    private boolean sitOrStandFlag = false;
    /**
     * Consecutive seconds spent in the current posture. A tick in one posture resets the counter
     * of the other posture, so crossing the threshold starts the count again.
     */
    private int currentSitTime = 0;
    private int currentStandTime = 0;
    /**
     * Runs once a second. With stand_health_time 30, after 1800 consecutive seconds at a height of
     * 500 or more the please_sit toast appears and counting starts again from 0. A limit of 0 is
     * never reached, because the counter is already 1 when it is first compared.
     */
    private Runnable healthRunnable = new Runnable() {
        @Override
        public void run() {
            if (healthOnOff == 1) {
                // 500 is the boundary between standing and sitting, both here and in
                // recordRunnable.
                if (currentHeight >= 500) {
                    currentSitTime = 0;
                    currentStandTime++;
                    if (currentStandTime == stand_health_time * 60) {
                        ToastUtil.showShort(UserOperationActivity.this, R.string.please_sit);
                        currentStandTime = 0;
                    }
                } else {
                    currentStandTime = 0;
                    currentSitTime++;
                    if (currentSitTime == sit_health_time * 60) {
                        ToastUtil.showShort(UserOperationActivity.this, R.string.please_stand);
                        currentSitTime = 0;
                    }
                }
            } else {
                currentStandTime = 0;
                currentSitTime = 0;
            }

            // Reposted even while reminders are off, so switching them on in the health dialog
            // takes effect on the next tick without a restart.
            mHandler.postDelayed(this, 1000);
        }
    };
    /**
     * Key for HealthRecord rows and the "username" extra passed to HealthCoordinateActivity.
     * initHealth sets it from SP_BLE_USER_NAME, with "0" when nothing is saved.
     */
    private String username;

    /**
     * Date key for HealthRecord rows: eight digits in year, month, day order, taken from the
     * current time in the default time zone.
     */
    private String getNowTime() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        java.util.Date date = new java.util.Date(System.currentTimeMillis());
        return df.format(date);
    }

    /**
     * sitOrStand: 1 站着 0 坐着
     */
    private void setRecord(HealthRecord healthRecord,int sitOrStand) {
        // The hour from 0 to 23 picks a two-hour bucket named by its even start hour, so hour 13
        // adds one to sit_12 or stand_12. recordRunnable calls this once a minute, so each bucket
        // counts minutes. HOUR_OF_DAY stays within 0 to 23, so the default branches are never
        // taken.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Any value other than 0 is counted as standing.
        if (sitOrStand == 0) {
            switch (hour) {
                case 0:
                    healthRecord.setSit_0(healthRecord.getSit_0() + 1);
                    break;
                case 1:
                    healthRecord.setSit_0(healthRecord.getSit_0() + 1);
                    break;
                case 2:
                    healthRecord.setSit_2(healthRecord.getSit_2() + 1);
                    break;
                case 3:
                    healthRecord.setSit_2(healthRecord.getSit_2() + 1);
                    break;
                case 4:
                    healthRecord.setSit_4(healthRecord.getSit_4() + 1);
                    break;
                case 5:
                    healthRecord.setSit_4(healthRecord.getSit_4() + 1);
                    break;
                case 6:
                    healthRecord.setSit_6(healthRecord.getSit_6() + 1);
                    break;
                case 7:
                    healthRecord.setSit_6(healthRecord.getSit_6() + 1);
                    break;
                case 8:
                    healthRecord.setSit_8(healthRecord.getSit_8() + 1);
                    break;
                case 9:
                    healthRecord.setSit_8(healthRecord.getSit_8() + 1);
                    break;
                case 10:
                    healthRecord.setSit_10(healthRecord.getSit_10() + 1);
                    break;
                case 11:
                    healthRecord.setSit_10(healthRecord.getSit_10() + 1);
                    break;
                case 12:
                    healthRecord.setSit_12(healthRecord.getSit_12() + 1);
                    break;
                case 13:
                    healthRecord.setSit_12(healthRecord.getSit_12() + 1);
                    break;
                case 14:
                    healthRecord.setSit_14(healthRecord.getSit_14() + 1);
                    break;
                case 15:
                    healthRecord.setSit_14(healthRecord.getSit_14() + 1);
                    break;
                case 16:
                    healthRecord.setSit_16(healthRecord.getSit_16() + 1);
                    break;
                case 17:
                    healthRecord.setSit_16(healthRecord.getSit_16() + 1);
                    break;
                case 18:
                    healthRecord.setSit_18(healthRecord.getSit_18() + 1);
                    break;
                case 19:
                    healthRecord.setSit_18(healthRecord.getSit_18() + 1);
                    break;
                case 20:
                    healthRecord.setSit_20(healthRecord.getSit_20() + 1);
                    break;
                case 21:
                    healthRecord.setSit_20(healthRecord.getSit_20() + 1);
                    break;
                case 22:
                    healthRecord.setSit_22(healthRecord.getSit_22() + 1);
                    break;
                case 23:
                    healthRecord.setSit_22(healthRecord.getSit_22() + 1);
                    break;
                default:
                    break;
            }
        } else {
            switch (hour) {
                case 0:
                    healthRecord.setStand_0(healthRecord.getStand_0() + 1);
                    break;
                case 1:
                    healthRecord.setStand_0(healthRecord.getStand_0() + 1);
                    break;
                case 2:
                    healthRecord.setStand_2(healthRecord.getStand_2() + 1);
                    break;
                case 3:
                    healthRecord.setStand_2(healthRecord.getStand_2() + 1);
                    break;
                case 4:
                    healthRecord.setStand_4(healthRecord.getStand_4() + 1);
                    break;
                case 5:
                    healthRecord.setStand_4(healthRecord.getStand_4() + 1);
                    break;
                case 6:
                    healthRecord.setStand_6(healthRecord.getStand_6() + 1);
                    break;
                case 7:
                    healthRecord.setStand_6(healthRecord.getStand_6() + 1);
                    break;
                case 8:
                    healthRecord.setStand_8(healthRecord.getStand_8() + 1);
                    break;
                case 9:
                    healthRecord.setStand_8(healthRecord.getStand_8() + 1);
                    break;
                case 10:
                    healthRecord.setStand_10(healthRecord.getStand_10() + 1);
                    break;
                case 11:
                    healthRecord.setStand_10(healthRecord.getStand_10() + 1);
                    break;
                case 12:
                    healthRecord.setStand_12(healthRecord.getStand_12() + 1);
                    break;
                case 13:
                    healthRecord.setStand_12(healthRecord.getStand_12() + 1);
                    break;
                case 14:
                    healthRecord.setStand_14(healthRecord.getStand_14() + 1);
                    break;
                case 15:
                    healthRecord.setStand_14(healthRecord.getStand_14() + 1);
                    break;
                case 16:
                    healthRecord.setStand_16(healthRecord.getStand_16() + 1);
                    break;
                case 17:
                    healthRecord.setStand_16(healthRecord.getStand_16() + 1);
                    break;
                case 18:
                    healthRecord.setStand_18(healthRecord.getStand_18() + 1);
                    break;
                case 19:
                    healthRecord.setStand_18(healthRecord.getStand_18() + 1);
                    break;
                case 20:
                    healthRecord.setStand_20(healthRecord.getStand_20() + 1);
                    break;
                case 21:
                    healthRecord.setStand_20(healthRecord.getStand_20() + 1);
                    break;
                case 22:
                    healthRecord.setStand_22(healthRecord.getStand_22() + 1);
                    break;
                case 23:
                    healthRecord.setStand_22(healthRecord.getStand_22() + 1);
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Once a minute, finds or creates today's HealthRecord for username, adds one to the bucket
     * for the current posture and hour, and saves the row. The first run comes one second after
     * onCreate, so even a short visit records one minute.
     */
    private Runnable recordRunnable = new Runnable() {
        @Override
        public void run() {
            String now = getNowTime();
            LogUtils.e("main1",now);
            // The lookup matches both user and date, so a new day or another user starts a new
            // row. If several rows match, only the first is updated.
            List<HealthRecord> healthRecords = LitePal.where("user = ? and date = ?",username,now).find(HealthRecord.class);
            // When no row matches, a new one gets its date and user set before the first increment
            // and save.
            if(healthRecords.size()==0){
                HealthRecord healthRecord = new HealthRecord();
                healthRecord.setDate(now);
                healthRecord.setUser(username);
                // As in healthRunnable, a height of 500 or more counts as standing.
                if(currentHeight >= 500){
                    setRecord(healthRecord,1);
                }else{
                    setRecord(healthRecord,0);
                }
                healthRecord.save();
            }else{
                HealthRecord healthRecord = healthRecords.get(0);
                LogUtils.e("main1",""+healthRecords.size());
                if(currentHeight >= 500){
                    setRecord(healthRecord,1);
                }else{
                    setRecord(healthRecord,0);
                }
                healthRecord.save();
            }
            // Rescheduled for one minute later after every run.
            mHandler.postDelayed(this,1000 * 60);
        }
    };
    /**
     * The order matters here. Views are bound before initListener uses them, the presenter exists
     * before the delayed notify call, and the timers start only after initHealth has filled the
     * limits they read.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_operate_layout);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        initHealth();
        initListener();
        mBleWRPresenterImpl = new BleWRPresenterImpl(this);
        // Only the first connected device is driven. With none connected, currentBleDevice stays
        // null and write drops every frame.
        List<BleDevice> bleDevices = BleManager.getInstance().getAllConnectedDevice();
        if (bleDevices.size() > 0) {
            currentBleDevice = bleDevices.get(0);
        }
        // Notification is requested 300 ms after creation, and the send loop starts 300 ms after
        // that request, so notify is asked for before the first frame is written.
        searchHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBleWRPresenterImpl.notify(currentBleDevice, MainApp.SERVICE_NOTIFY_UUID, MainApp.CHARACTER_NOTIFY_UUID);
                searchHandler.postDelayed(searchRunnable, 300);
            }
        }, 300);
        mHandler.postDelayed(healthRunnable, 1000);
        mHandler.postDelayed(recordRunnable, 1000);
        // These frames are queued well before the send loop starts, so its first ticks send
        // INIT_HEIGHT_SELECT, MEMORY_SELECT twice and CORRECTION_HEIGHT_SELECT rather than the
        // idle poll.
        String searchHexString = MainApp.INIT_HEIGHT_SELECT;
        linkedListStack.push(searchHexString);
        searchHexString = MainApp.MEMORY_SELECT;
        linkedListStack.push(searchHexString);
        searchHexString = MainApp.MEMORY_SELECT;
        linkedListStack.push(searchHexString);
        String initHexString = MainApp.CORRECTION_HEIGHT_SELECT;
        linkedListStack.push(initHexString);
        // The stored base height drives the image scale until a 68AADD36 reply replaces it.
        initDefaultHeight = (int) SPUtil.get(this, MainApp.SP_INIT_HEIGHT, 0);
        // The last device name is only shown in the toolbar. The username field used for health
        // records is set in initHealth.
        String deviceName = (String) SPUtil.get(this, MainApp.SP_LATEST_DEVICE_NAME, "");
        tvBleName.setText(deviceName);
    }

    /**
     * "nothing" is the default that means no language has been chosen, so the base context is used
     * as is. Otherwise LanguageUtil wraps the context for the saved code before any resources are
     * loaded.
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


    /**
     * The sit and stand limits are stored as strings and parsed here, while the on-off flag is
     * stored as an int. showHealthSettingDialog writes them back with the same types, which these
     * casts depend on.
     */
    private void initHealth() {
        sit_health_time = Integer.parseInt((String) SPUtil.get(this, MainApp.SP_HEALTH_SIT, "0"));
        stand_health_time = Integer.parseInt((String) SPUtil.get(this, MainApp.SP_HEALTH_STAND, "0"));
        healthOnOff = (int) SPUtil.get(this, MainApp.SP_HEALTH_ON_OFF, 0);
        username = (String) SPUtil.get(this,MainApp.SP_BLE_USER_NAME,"0");
    }

    /**
     * All seven buttons share onTouch, which tells them apart by view id.
     */
    private void initListener() {
        btnUp.setOnTouchListener(this);
        btnDown.setOnTouchListener(this);
        btnMemory1.setOnTouchListener(this);
        btnMemory4.setOnTouchListener(this);
        btnMemory2.setOnTouchListener(this);
        btnMemory3.setOnTouchListener(this);
        btnInit.setOnTouchListener(this);

    }

    /**
     * Removes the send loop and both timers so they stop running against a finished activity. It
     * then stops notification and disconnects every BLE device, so leaving this screen ends the
     * connection.
     */
    @Override
    protected void onDestroy() {
        Log.e("main1", "onDestroy");
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        searchHandler.removeCallbacks(searchRunnable);
        mHandler.removeCallbacks(healthRunnable);
        mHandler.removeCallbacks(recordRunnable);
        mBleWRPresenterImpl.stopNotify(currentBleDevice, MainApp.SERVICE_NOTIFY_UUID, MainApp.CHARACTER_NOTIFY_UUID);
        BleManager.getInstance().disconnectAllDevice();
    }

    /**
     * A DisConnectEvent posted elsewhere closes this screen on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DisConnectEvent event) {
        finish();
    }

    /**
     * Logs each written frame except the idle poll, which searchRunnable sends every 100 ms while
     * nothing is queued.
     */
    @Override
    public void writeSuccess(int current, int total, byte[] justWrite) {
        String result = HexUtil.formatHexString(justWrite);
        if (!result.equalsIgnoreCase(MainApp.INIT_HEIGHT_SELECT)) {
            Log.e("main1", "send----->" + result);
        }
    }

    /**
     * Failures are only logged. The frame has already left linkedListStack and is not pushed
     * again.
     */
    @Override
    public void writeFailed(BleException exception) {
        Log.e("main1", "writeFail");
        Log.e("main1", exception.toString());
    }

    /**
     * Only logged. The send loop keeps running whether notify succeeded or not.
     */
    @Override
    public void notifySuccess() {
        Log.e("main1", "notifySuccess");
    }

    /**
     * Only logged, like notifySuccess.
     */
    @Override
    public void notifyFailed(BleException exception) {
        Log.e("main1", "notifyFail");
    }

    /**
     * Last height decoded from a 68AADD50 frame. CharacteristicChanged writes it, and it is read
     * by the health timers, the stroke and memory save buttons and the init-height check.
     */
    int currentHeight = 0;
    /**
     * Vertical scale factors for desk02. fromWhere starts at 1 and holds the last scale applied,
     * so each imageMove call animates on from there.
     */
    float fromWhere = 1f;
    float toWhere = 1f;
    int up_down_choose = 0;
    /**
     * Last up and down limits taken from a 68AADD33 reply.
     */
    int upStork = 0;
    int downStork = 0;

    /**
     * Grows or shrinks desk02 vertically while its bottom stays put, and shifts imageView5 by the
     * height added, so that it stays on the top edge. With desk02 200 px high and a scale going
     * from 1 to 1.25, the image becomes 250 px tall and imageView5 moves from 0 to -50 px. The 10
     * ms duration makes each change close to a jump.
     */
    public void imageMove(float fromWhere, float toWhere) {
        // The pivot at the bottom-left corner keeps the base fixed while only the top edge moves.
        desk02.setPivotX(0.0f);
        desk02.setPivotY(desk02.getHeight());
        ObjectAnimator animator = ObjectAnimator.ofFloat(desk02, "scaleY", fromWhere, toWhere);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(imageView5, "translationY",
                -desk02.getHeight() * (fromWhere - 1f), -desk02.getHeight() * (toWhere - 1f));
        AnimatorSet set = new AnimatorSet();
        set.play(animator).with(translationYAnimator);
        set.setDuration(10);
        set.start();
    }

    /**
     * Dispatches incoming frames on their first four bytes, written as eight hex digits. Only
     * frames of length 10 or 14 are read, and any other length is ignored. Two-byte values are
     * big-endian: bytes 0x02 and 0x9A give 0x029A, which is 666.
     */
    @Override
    public void CharacteristicChanged(final byte[] data) {
        if (data.length == 10 | data.length == 14) {
            String result = HexUtil.formatHexString(data, false);
            // 68AADD50 frames are left out of the log, and every other accepted frame is logged.
            if (!result.substring(0, 8).equalsIgnoreCase("68AADD50")) {
                Log.e("main1", "recv----->" + result);
            }
            // The prefix is uppercased, so the match does not depend on the letter case HexUtil
            // produces.
            switch (result.substring(0, 8).toUpperCase()) {
                case "68AADD50":
                    int left = data[4] & 0xFF;
                    int right = data[5] & 0xFF;
                    // The height comes from bytes 4 and 5, high byte first.
                    currentHeight = left << 8 | right;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // With currentHeight 900, initDefaultHeight 650 and initUpStokeHeight
                            // 1000, the scale is (900 - 650) / 1000 + 1 = 1.25. current is a
                            // float, so the division does not truncate to 0. The animation runs
                            // only when the scale has changed.
                            if (currentIsWhichPage == 0) {
                                setHeightText(tvShowHeight, currentHeight);
                                float current = currentHeight - initDefaultHeight;
                                toWhere = current / initUpStokeHeight + 1;
                                if (toWhere != fromWhere) {
                                    imageMove(fromWhere, toWhere);
                                    fromWhere = toWhere;
                                }
                            } else if (currentIsWhichPage == 1) {
                                // While a dialog is open, the height goes to that dialog's label
                                // together with its unit, and the desk image is not updated.
                                TextView dialog_tv_show_height = (TextView) dialog_memory_dialog.findViewById(R.id.dialog_tv_show_height);
                                setText(dialog_tv_show_height, currentHeight);
                            } else if (currentIsWhichPage == 2) {
                                TextView dialog_tv_show_height = (TextView) dialog_stoke_dialog.findViewById(R.id.dialog_tv_show_height);
                                setText(dialog_tv_show_height, currentHeight);
                            }
                        }
                    });
                    break;

                // Up limit in bytes 4 and 5, down limit in bytes 6 and 7. Both are shown in the
                // stroke dialog, kept in upStork and downStork, and persisted to SP_UP_STORK and
                // SP_DOWN_STORK.
                case "68AADD33":
                    //上行程高度也就是总行程
                    final int stokeUpLeft = data[4] & 0xFF;
                    final int stokeUpRight = data[5] & 0xFF;
                    final int stokeUpHeight = stokeUpLeft << 8 | stokeUpRight;
                    final int stokeDownLeft = data[6] & 0xFF;
                    final int stokeDownRight = data[7] & 0xFF;
                    final int stokeDownHeight = stokeDownLeft << 8 | stokeDownRight;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TextView stokeUpTv = (TextView) dialog_stoke_dialog.findViewById(R.id.dialog_tv_show_up_stoke);
                            setText(stokeUpTv, stokeUpHeight);
                            upStork = stokeUpHeight;
                            downStork = stokeDownHeight;
                            SPUtil.put(UserOperationActivity.this, MainApp.SP_UP_STORK, stokeUpHeight);
                            TextView stokeDownTv = (TextView) dialog_stoke_dialog.findViewById(R.id.dialog_tv_show_down_stoke);
                            setText(stokeDownTv, stokeDownHeight);
                            SPUtil.put(UserOperationActivity.this, MainApp.SP_DOWN_STORK, stokeDownHeight);
                        }
                    });

                    break;
                // Four memory heights in bytes 4 to 11, which needs the 14-byte frame. The main
                // buttons and fields update on every page. The memory dialog buttons and the
                // SP_MEMORY copies update only while that dialog is open on page 1.
                case "68AADD20":
                    final int memory1Left = data[4] & 0xFF;
                    final int memory1Right = data[5] & 0xFF;
                    final int memory1Height = memory1Left << 8 | memory1Right;
                    final int memory2Left = data[6] & 0xFF;
                    final int memory2Right = data[7] & 0xFF;
                    final int memory2Height = memory2Left << 8 | memory2Right;
                    final int memory3Left = data[8] & 0xFF;
                    final int memory3Right = data[9] & 0xFF;
                    final int memory3Height = memory3Left << 8 | memory3Right;
                    final int memory4Left = data[10] & 0xFF;
                    final int memory4Right = data[11] & 0xFF;
                    final int memory4Height = memory4Left << 8 | memory4Right;
                    memory_1 = memory1Height;
                    memory_2 = memory2Height;
                    memory_3 = memory3Height;
                    memory_4 = memory4Height;
                    setButtonText(btnMemory1, memory_1);
                    setButtonText(btnMemory2, memory_2);
                    setButtonText(btnMemory3, memory_3);
                    setButtonText(btnMemory4, memory_4);
                    if (currentIsWhichPage == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Button dialog_btn_save_memory_1 = (Button) dialog_memory_dialog.findViewById(R.id.dialog_btn_save_memory_1);
                                setButtonText(dialog_btn_save_memory_1, memory1Height);
                                SPUtil.put(UserOperationActivity.this,MainApp.SP_MEMORY_1,memory1Height);
                                Button dialog_btn_save_memory_2 = (Button) dialog_memory_dialog.findViewById(R.id.dialog_btn_save_memory_2);
                                setButtonText(dialog_btn_save_memory_2, memory2Height);
                                SPUtil.put(UserOperationActivity.this,MainApp.SP_MEMORY_2,memory2Height);
                                Button dialog_btn_save_memory_3 = (Button) dialog_memory_dialog.findViewById(R.id.dialog_btn_save_memory_3);
                                setButtonText(dialog_btn_save_memory_3, memory3Height);
                                SPUtil.put(UserOperationActivity.this,MainApp.SP_MEMORY_3,memory3Height);
                                Button dialog_btn_save_memory_4 = (Button) dialog_memory_dialog.findViewById(R.id.dialog_btn_save_memory_4);
                                setButtonText(dialog_btn_save_memory_4, memory4Height);
                                SPUtil.put(UserOperationActivity.this,MainApp.SP_MEMORY_4,memory4Height);
                            }
                        });
                    }
                    break;
                // The reported base height replaces initDefaultHeight at once, so the next height
                // frame rescales the image from it. The dialog field shows millimetres, or whole
                // inches in the other unit: 700 becomes 0.394 × 700 / 10 = 27.58, formatted as 28.
                case "68AADD36":
                    int initHeightLeft = data[4] & 0xFF;
                    int initHeightRight = data[5] & 0xFF;
                    final int initHeight = initHeightLeft << 8 | initHeightRight;
                    initDefaultHeight = initHeight;
                    if (dialog_init_height_dialog != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                EditText dialog_et_init_height = (EditText) dialog_init_height_dialog.findViewById(R.id.dialog_et_init_height);
                                if(((String) SPUtil.get(UserOperationActivity.this, MainApp.SP_CM_INCH_SAVE, "公")).equals("公")){
                                    dialog_et_init_height.setText(""+initHeight);
                                }else{
                                    DecimalFormat decimalFormat = new DecimalFormat("0");
                                    String result = decimalFormat.format(0.394 * initHeight / 10);
                                    dialog_et_init_height.setText(""+result);
                                }
                            }
                        });

                    }
                    break;

                // Byte 4, which is hex digits 8 and 9, set to 00 turns the one-click switch off,
                // and any other value turns it on. onOrOff mirrors that state. This branch uses
                // dialog_one_click_operation_dialog directly.
                case "68AADD06":
                    final SwitchButton sb_on_off = (SwitchButton) dialog_one_click_operation_dialog.findViewById(R.id.sb_on_off);
                    if (result.substring(8, 10).equalsIgnoreCase("00")) {
                        sb_on_off.setChecked(false);
                        onOrOff = false;
                    } else {
                        sb_on_off.setChecked(true);
                        onOrOff = true;
                    }
                    break;
                // Byte 4 picks the highlighted gyro button. Text outside 00 to 04 leaves every
                // button unselected and gyroIndex unchanged.
                case "68AADD35":
                    setAllUnChooseOneChoose(result.substring(8, 10));
                    break;
                // Speed comes from byte 4 and stroke from bytes 5 and 6. The value 65535 is still
                // shown in the stroke field but is not taken as the scale divisor.
                case "68AADD10":
                    int stokeLeft = data[5] & 0xFF;
                    int stokeRight = data[6] & 0xFF;
                    final int stoke = stokeLeft << 8 | stokeRight;
                    if (stoke != 65535) {
                        initUpStokeHeight = stoke;
                    }
                    EditText dialog_et_stoke_setting = (EditText) dialog_stoke_speed_dialog.findViewById(R.id.dialog_et_stoke_setting);
                    EditText dialog_et_speed_setting = (EditText) dialog_stoke_speed_dialog.findViewById(R.id.dialog_et_speed_setting);
                    dialog_et_stoke_setting.setText("" + stoke);
                    dialog_et_speed_setting.setText("" + (data[4] & 0xFF));

                    break;
                // Code 0 hides the error row. Any other code shows it with at least two digits, so
                // 7 appears as "07" and 12 as "12".
                case "68AADD60":
                    LogUtils.e("main1", "ERROR");
                    int error = data[4] & 0xFF;
                    operationError = error;
                    if (error == 0) {
                        tvWrongText.setVisibility(View.INVISIBLE);
                        tvWrong.setVisibility(View.INVISIBLE);
                        imWrong.setVisibility(View.INVISIBLE);
                        tvWrong.setText("");
                    } else {
                        tvWrongText.setVisibility(View.VISIBLE);
                        tvWrong.setVisibility(View.VISIBLE);
                        imWrong.setVisibility(View.VISIBLE);
                        if (error < 10) {
                            tvWrong.setText("0" + error);
                        } else {
                            tvWrong.setText("" + error);
                        }
                    }
                    break;
                case "68AADD70":
                    LongSitDialog();
                    break;
                // The toast is kept in a field and flagged, so the btn_init release in onTouch can
                // cancel it.
                case "68AACC05":
                    isToasting = true;
                    toast = Toast.makeText(UserOperationActivity.this, R.string.init_finish, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    break;
            }
        }
    }

    /**
     * The init_finish toast from the last 68AACC05 frame. It stays null until the first such frame
     * arrives.
     */
    Toast toast;

    /**
     * Mirrors the one-click state reported by a 68AADD06 frame. It starts as true.
     */
    boolean onOrOff = true;

    /**
     * Each main control queues its START frame on ACTION_DOWN and its STOP frame on ACTION_UP or
     * ACTION_CANCEL, so every press is followed by a stop frame even when the gesture is
     * cancelled. Returning false leaves the event unconsumed, so the button keeps its normal
     * pressed state.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.btn_down:
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    String hexString = MainApp.DOWN_CONTROL_STOP;
                    linkedListStack.push(hexString);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    String hexString = MainApp.DOWN_CONTROL_START;
                    linkedListStack.push(hexString);
                }
                break;
            // Releasing btn_init also queues MEMORY_SELECT after INIT_STOP, and it cancels the
            // init_finish toast if one is flagged.
            case R.id.btn_init:
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    String hexString = MainApp.INIT_STOP;
                    linkedListStack.push(hexString);
                    String searchHexString = MainApp.MEMORY_SELECT;
                    linkedListStack.push(searchHexString);
                    if (isToasting) {
                        isToasting = false;
                        toast.cancel();
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    String hexString = MainApp.INIT_START;
                    linkedListStack.push(hexString);
                }
                break;
            case R.id.btn_memory1:
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    String hexString = MainApp.MEMORY_1_STOP;
                    linkedListStack.push(hexString);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    String hexString = MainApp.MEMORY_1_START;
                    linkedListStack.push(hexString);
                }
                break;
            case R.id.btn_memory2:
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    String hexString = MainApp.MEMORY_2_STOP;
                    linkedListStack.push(hexString);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    String hexString = MainApp.MEMORY_2_START;
                    linkedListStack.push(hexString);
                }
                break;
            case R.id.btn_memory3:
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    String hexString = MainApp.MEMORY_3_STOP;
                    linkedListStack.push(hexString);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    String hexString = MainApp.MEMORY_3_START;
                    linkedListStack.push(hexString);
                }
                break;
            case R.id.btn_memory4:
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    String hexString = MainApp.MEMORY_4_STOP;
                    linkedListStack.push(hexString);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    String hexString = MainApp.MEMORY_4_START;
                    linkedListStack.push(hexString);
                }
                break;
            case R.id.btn_up:
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    Log.e("main1", "aaa");
                    String hexString = MainApp.UP_CONTROL_STOP;
                    linkedListStack.push(hexString);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.e("main1", "bbb");
                    String hexString = MainApp.UP_CONTROL_START;
                    linkedListStack.push(hexString);
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Only searchRunnable calls this. With no device the frame is dropped silently.
     */
    public void write(String string) {
        if (currentBleDevice != null) {
            mBleWRPresenterImpl.write(currentBleDevice, string, MainApp.SERVICE_WRITE_UUID, MainApp.CHARACTER_WRITE_UUID);
        }
    }

    /**
     * Opens the stroke dialog. It queues UP_AND_DOWN_SELECT, whose 68AADD33 reply fills the
     * labels, and it sets page 2 so live heights go to this dialog. The dialog is shown first, and
     * the send loop runs on the same main thread, so the reply handler finds dialog_stoke_dialog
     * already set.
     */
    private void showStokeSettingDialog() {
        View dialog_stoke_setting = LayoutInflater.from(this).inflate(R.layout.dialog_stroke_setting, null, false);
        final RelativeLayout linear_up_stoke = (RelativeLayout) dialog_stoke_setting.findViewById(R.id.linear_up_stoke);
        final RelativeLayout linear_down_stoke = (RelativeLayout) dialog_stoke_setting.findViewById(R.id.linear_down_stoke);
        final TextView dialog_tv_show_up_stoke = (TextView) dialog_stoke_setting.findViewById(R.id.dialog_tv_show_up_stoke);
        final TextView dialog_tv_show_down_stoke = (TextView) dialog_stoke_setting.findViewById(R.id.dialog_tv_show_down_stoke);
        ImageView btn_up = (ImageView) dialog_stoke_setting.findViewById(R.id.btn_up);
        ImageView btn_down = (ImageView) dialog_stoke_setting.findViewById(R.id.btn_down);
        ImageView dialog_btn_up_clear = (ImageView) dialog_stoke_setting.findViewById(R.id.dialog_btn_up_clear);
        ImageView dialog_btn_down_clear = (ImageView) dialog_stoke_setting.findViewById(R.id.dialog_btn_down_clear);
        AlertDialog.Builder dialog_stoke_builder = new AlertDialog.Builder(this);
        dialog_stoke_builder.setView(dialog_stoke_setting);
        dialog_stoke_dialog = dialog_stoke_builder.show();
        ImageView im_close = (ImageView) dialog_stoke_setting.findViewById(R.id.im_close);
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_stoke_dialog.dismiss();
            }
        });
        String searchHexString = MainApp.UP_AND_DOWN_SELECT;
        linkedListStack.push(searchHexString);
        currentIsWhichPage = 2;
        dialog_stoke_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                currentIsWhichPage = 0;
            }
        });
        // These listeners return true to consume the touch, and they dim the image to half alpha
        // while it is held, which stands in for a pressed state.
        btn_up.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    String hexString = MainApp.UP_CONTROL_STOP;
                    linkedListStack.push(hexString);
                    ((ImageView) v).setAlpha(1.0f);
                    Log.e("main1", "" + btnDown);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    String hexString = MainApp.UP_CONTROL_START;
                    linkedListStack.push(hexString);
                    ((ImageView) v).setAlpha(0.5f);
                }
                return true;
            }
        });
        btn_down.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    String hexString = MainApp.DOWN_CONTROL_STOP;
                    linkedListStack.push(hexString);
                    ((ImageView) v).setAlpha(1.0f);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    String hexString = MainApp.DOWN_CONTROL_START;
                    linkedListStack.push(hexString);
                    ((ImageView) v).setAlpha(0.5f);
                }
                return true;
            }
        });
        // Takes the current height as the up limit and sends it in a 68AAEE04 frame: header, the
        // two value bytes as hex, then the fixed tail. The label updates locally without waiting
        // for a reply.
        linear_up_stoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hexString = "68AAEE04" + getHexStringFormInt(currentHeight) + "00000038";
                linkedListStack.push(hexString);
                setText(dialog_tv_show_up_stoke, currentHeight);
            }
        });
        // Same as the up limit, but with the 68AAEE06 header and the down label.
        linear_down_stoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hexString = "68AAEE06" + getHexStringFormInt(currentHeight) + "00000038";
                linkedListStack.push(hexString);
                setText(dialog_tv_show_down_stoke, currentHeight);
            }
        });
        // Clearing sends a fixed frame and blanks the label, because setText renders 65535 as
        // empty.
        dialog_btn_up_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hexString = "68AAEE05000000000038";
                linkedListStack.push(hexString);
                setText(dialog_tv_show_up_stoke, 65535);
            }
        });
        dialog_btn_down_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hexString = "68AAEE07000000000038";
                linkedListStack.push(hexString);
                setText(dialog_tv_show_down_stoke, 65535);
            }
        });
    }

    /**
     * Opens the memory dialog and sets page 1, so live heights go to its label. It queues
     * MEMORY_SELECT, and while this page is open the 68AADD20 reply fills its buttons and the
     * SP_MEMORY copies.
     */
    private void showMemorySettingDialog() {
        View dialog_memory_setting = LayoutInflater.from(this).inflate(R.layout.dialog_memory_setting, null, false);
        Button dialog_btn_save_memory_1 = (Button) dialog_memory_setting.findViewById(R.id.dialog_btn_save_memory_1);
        Button dialog_btn_save_memory_2 = (Button) dialog_memory_setting.findViewById(R.id.dialog_btn_save_memory_2);
        Button dialog_btn_save_memory_3 = (Button) dialog_memory_setting.findViewById(R.id.dialog_btn_save_memory_3);
        Button dialog_btn_save_memory_4 = (Button) dialog_memory_setting.findViewById(R.id.dialog_btn_save_memory_4);
        ImageView btn_up = (ImageView) dialog_memory_setting.findViewById(R.id.btn_up);
        ImageView btn_down = (ImageView) dialog_memory_setting.findViewById(R.id.btn_down);
        AlertDialog.Builder dialog_memory_builder = new AlertDialog.Builder(this);
        dialog_memory_builder.setView(dialog_memory_setting);
        dialog_memory_dialog = dialog_memory_builder.show();
        ImageView im_close = (ImageView) dialog_memory_setting.findViewById(R.id.im_close);
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_memory_dialog.dismiss();
            }
        });
        String searchHexString = MainApp.MEMORY_SELECT;
        linkedListStack.push(searchHexString);
        currentIsWhichPage = 1;
        dialog_memory_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                currentIsWhichPage = 0;
            }
        });
        // Each save button stores the current height in its slot, with headers 68AAEE0C to
        // 68AAEE0F for slots 1 to 4. It updates the dialog button, the field and the main-screen
        // button at once, without waiting for a reply.
        dialog_btn_save_memory_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hexString = "68AAEE0C" + getHexStringFormInt(currentHeight) + "00000038";
                linkedListStack.push(hexString);
                setButtonText(((Button) v), currentHeight);
                memory_1 = currentHeight;
                setButtonText(btnMemory1, memory_1);
            }
        });
        dialog_btn_save_memory_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hexString = "68AAEE0D" + getHexStringFormInt(currentHeight) + "00000038";
                linkedListStack.push(hexString);
                setButtonText(((Button) v), currentHeight);
                memory_2 = currentHeight;
                setButtonText(btnMemory2, memory_2);
            }
        });
        dialog_btn_save_memory_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hexString = "68AAEE0E" + getHexStringFormInt(currentHeight) + "00000038";
                linkedListStack.push(hexString);
                setButtonText(((Button) v), currentHeight);
                memory_3 = currentHeight;
                setButtonText(btnMemory3, memory_3);

            }
        });
        dialog_btn_save_memory_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hexString = "68AAEE0F" + getHexStringFormInt(currentHeight) + "00000038";
                linkedListStack.push(hexString);
                setButtonText(((Button) v), currentHeight);
                memory_4 = currentHeight;
                setButtonText(btnMemory4, memory_4);
            }
        });
        // Same hold-to-move handling as in the stroke dialog: START on press, STOP on release or
        // cancel, half alpha while held.
        btn_up.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    String hexString = MainApp.UP_CONTROL_STOP;
                    linkedListStack.push(hexString);
                    Log.e("main1", "" + btnDown);
                    ((ImageView) v).setAlpha(1.0f);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    String hexString = MainApp.UP_CONTROL_START;
                    linkedListStack.push(hexString);
                    ((ImageView) v).setAlpha(0.5f);
                }
                return true;
            }
        });
        btn_down.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    String hexString = MainApp.DOWN_CONTROL_STOP;
                    linkedListStack.push(hexString);
                    ((ImageView) v).setAlpha(1.0f);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    String hexString = MainApp.DOWN_CONTROL_START;
                    linkedListStack.push(hexString);
                    ((ImageView) v).setAlpha(0.5f);
                }
                return true;
            }
        });
    }

    /**
     * Opens the base-height dialog. It queues CORRECTION_HEIGHT_SELECT, and the 68AADD36 reply
     * fills the field once dialog_init_height_dialog has been set. The unit label follows
     * SP_CM_INCH_SAVE.
     */
    private void showInitHeightDialog() {
        View dialog_init_height = LayoutInflater.from(this).inflate(R.layout.dialog_init_height, null, false);
        Button dialog_btn_save = (Button) dialog_init_height.findViewById(R.id.dialog_btn_save);
        TextView dialog_tv_cm_or_inch = (TextView) dialog_init_height.findViewById(R.id.dialog_tv_cm_or_inch);
        EditText dialog_et_init_height = (EditText) dialog_init_height.findViewById(R.id.dialog_et_init_height);
        AlertDialog.Builder dialog_init_height_builder = new AlertDialog.Builder(this);
        dialog_init_height_builder.setView(dialog_init_height);
        dialog_init_height_dialog = dialog_init_height_builder.show();
        ImageView im_close = (ImageView) dialog_init_height.findViewById(R.id.im_close);
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_init_height_dialog.dismiss();
            }
        });
        String cmOrInch = (String) SPUtil.get(UserOperationActivity.this, MainApp.SP_CM_INCH_SAVE, "公");
        String initHexString = MainApp.CORRECTION_HEIGHT_SELECT;
        linkedListStack.push(initHexString);
        if (cmOrInch.equals("公")) {
            dialog_tv_cm_or_inch.setText("mm");
        } else {
            dialog_tv_cm_or_inch.setText("inch");
        }
        dialog_btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty field does nothing and leaves the dialog open.
                if (!dialog_et_init_height.getText().toString().equalsIgnoreCase("")) {
                    int realHeight = 0;
                    int height = Integer.parseInt(dialog_et_init_height.getText().toString());
                    String hexString = "";
                    // The unit is read again at save time, so a unit change made while the dialog
                    // was open is still honoured.
                    String cmOrInch = (String) SPUtil.get(UserOperationActivity.this, MainApp.SP_CM_INCH_SAVE, "公");
                    if (cmOrInch.equals("公")) {
                        // In inches the value becomes millimetres: 20 in gives 20 × 2.54 × 10,
                        // about 508, truncated by the int cast.
                        realHeight = height;
                    } else {
                        //英制转公制的计算方式
                        realHeight = (int) (height * 2.54 * 10);
                    }
                    // The new base must be at least the travel already above the old base,
                    // currentHeight minus initDefaultHeight. With current 900 and base 650 the
                    // travel is 250, so entering 200 mm shows init_height_tip with 250 mm and
                    // keeps the dialog open. In inch mode a travel of 254 is shown as 10.0 inch.
                    int shenchangliang = currentHeight - initDefaultHeight;
                    if(realHeight < shenchangliang){
                        if(((String)SPUtil.get(UserOperationActivity.this,MainApp.SP_CM_INCH_SAVE,"公")).equals("公")){
                            String toastStr = getResources().getString(R.string.init_height_tip) + "  " + shenchangliang + "mm" ;
                            ToastUtil.showShort(UserOperationActivity.this,toastStr);
                        }else{
                            DecimalFormat decimalFormat = new DecimalFormat(".0");
                            String result = decimalFormat.format(0.394 * shenchangliang / 10);
                            String toastStr = getResources().getString(R.string.init_height_tip) + "  " + result + "inch";
                            ToastUtil.showShort(UserOperationActivity.this,toastStr);
                        }
                    }else{
                        // On success the new base applies to the image scale at once, goes out in
                        // millimetres in a 68AAEE02 frame and is persisted to SP_INIT_HEIGHT. Two
                        // seconds later mHandler queues MEMORY_SELECT.
                        initDefaultHeight = realHeight;
                        if (cmOrInch.equals("公")) {
                            hexString = "68AAEE02" + getHexStringFormInt(height) + "00000038";
                        } else {
                            //英制转公制的计算方式
                            hexString = "68AAEE02" + getHexStringFormInt((int) (height * 2.54 * 10)) + "00000038";
                        }
                        linkedListStack.push(hexString);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                String hexString = MainApp.MEMORY_SELECT;
                                linkedListStack.push(hexString);
                            }
                        },2000);
                        SPUtil.put(UserOperationActivity.this, MainApp.SP_INIT_HEIGHT, realHeight);
                        dialog_init_height_dialog.dismiss();
                    }

                }
            }
        });

    }

    /**
     * Switches the display unit. A stored value of "公" means millimetres and any other value means
     * inches. Every formatter reads SP_CM_INCH_SAVE on each call, so the choice applies on the
     * next redraw of each label or button.
     */
    private void showCmAndInchDialog() {
        View dialog_cm_and_inch = LayoutInflater.from(this).inflate(R.layout.dialog_cm_and_inch, null, false);
        Button btn_mm = (Button) dialog_cm_and_inch.findViewById(R.id.btn_mm);
        Button btn_inch = (Button) dialog_cm_and_inch.findViewById(R.id.btn_inch);
        AlertDialog.Builder dialog_cm_and_inch_builder = new AlertDialog.Builder(this);
        dialog_cm_and_inch_builder.setView(dialog_cm_and_inch);
        dialog_cm_and_inch_dialog = dialog_cm_and_inch_builder.show();
        ImageView im_close = (ImageView) dialog_cm_and_inch.findViewById(R.id.im_close);
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_cm_and_inch_dialog.dismiss();
            }
        });
        // The stored choice is highlighted, and with no stored value the default counts as
        // millimetres.
        String currentChoose = (String) SPUtil.get(this, MainApp.SP_CM_INCH_SAVE, "公");
        if(currentChoose.equals("公")){
            btn_mm.setBackgroundResource(R.drawable.btn_language_selected);
        }else{
            btn_inch.setBackgroundResource(R.drawable.btn_language_selected);
        }
        btn_mm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the flag, sends the fixed frame for this unit and rewrites the main
                // height at once. It then queues MEMORY_SELECT, which gets new memory values to
                // render in the new unit. setText puts the value and unit into tvShowHeight, and
                // the next height frame redraws it through setHeightText.
                SPUtil.put(UserOperationActivity.this,MainApp.SP_CM_INCH_SAVE,"公");
                String hexString = "68AAEE08000000000038";
                linkedListStack.push(hexString);
                setText(tvShowHeight,currentHeight);
                String searchHexString = MainApp.MEMORY_SELECT;
                linkedListStack.push(searchHexString);
                dialog_cm_and_inch_dialog.dismiss();
            }
        });
        btn_inch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SPUtil.put(UserOperationActivity.this,MainApp.SP_CM_INCH_SAVE,"英");
                String hexString = "68AAEE09000000000038";
                linkedListStack.push(hexString);
                setText(tvShowHeight,currentHeight);
                String searchHexString = MainApp.MEMORY_SELECT;
                linkedListStack.push(searchHexString);
                dialog_cm_and_inch_dialog.dismiss();
            }
        });

    }

    /**
     * Renames the device. The new name is shown and persisted before any frame is sent, and it
     * goes out split across two frames.
     */
    private void showChangeNameDialog() {
        View dialog_change_name = LayoutInflater.from(this).inflate(R.layout.dialog_change_name, null, false);
        Button dialog_btn_save = (Button) dialog_change_name.findViewById(R.id.dialog_btn_save);
        EditText dialog_et_change_name = (EditText) dialog_change_name.findViewById(R.id.dialog_et_change_name);
        AlertDialog.Builder dialog_change_name_builder = new AlertDialog.Builder(this);
        dialog_change_name_builder.setView(dialog_change_name);
        dialog_change_name_dialog = dialog_change_name_builder.show();
        ImageView im_close = (ImageView) dialog_change_name.findViewById(R.id.im_close);
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_change_name_dialog.dismiss();
            }
        });
        dialog_btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dialog_et_change_name.getText().toString().equalsIgnoreCase("")) {
                    String name = dialog_et_change_name.getText().toString();
                    // Padding is counted in characters, not bytes, so a name of one-byte
                    // characters always reaches at least 26 hex digits. "Desk" gives 8 hex digits
                    // plus 18 zeros. A two-byte GB2312 character adds 4 hex digits but uses up
                    // only 2 of the padding.
                    String fix = "000000000000000000000000";
                    int size = name.length();
                    tvBleName.setText(name);
                        SPUtil.put(UserOperationActivity.this,MainApp.SP_LATEST_DEVICE_NAME,name);
                    if (size < 13) {
                        name = encode(name) + fix.substring(0, (13 - size) * 2);
                    }else{
                        name = encode(name);
                    }
                    // The first frame carries hex digits 0 to 13, which is 7 bytes. The second
                    // carries digits 14 to 25 plus a 00 byte. Each frame is therefore 10 bytes,
                    // and anything past 26 digits is dropped.
                    String hexString = "68AAAA" + name.substring(0,14);
                    LogUtils.e("main1", hexString);
                    linkedListStack.push(hexString);
                    hexString = "68BBAB" + name.substring(14,26) + "00";
                    LogUtils.e("main1", hexString);
                    linkedListStack.push(hexString);
                    dialog_change_name_dialog.dismiss();
                }
            }
        });


    }

    /**
     * Opens the speed and stroke dialog. SPEED_AND_STORK_SELECT is queued before the dialog is
     * shown, but it only leaves on a later tick of the main-thread send loop. By then
     * dialog_stoke_speed_dialog is set for the 68AADD10 reply handler.
     */
    private void showStokeSpeedDialog() {
        View dialog_stoke_speed = LayoutInflater.from(this).inflate(R.layout.dialog_stoke_speed, null, false);
        Button dialog_btn_save = (Button) dialog_stoke_speed.findViewById(R.id.dialog_btn_save);
        EditText dialog_et_stoke_setting = (EditText) dialog_stoke_speed.findViewById(R.id.dialog_et_stoke_setting);
        EditText dialog_et_speed_setting = (EditText) dialog_stoke_speed.findViewById(R.id.dialog_et_speed_setting);
        String hexString = MainApp.SPEED_AND_STORK_SELECT;
        linkedListStack.push(hexString);
        AlertDialog.Builder dialog_stoke_speed_builder = new AlertDialog.Builder(this);
        dialog_stoke_speed_builder.setView(dialog_stoke_speed);
        dialog_stoke_speed_dialog = dialog_stoke_speed_builder.show();
        ImageView im_close = (ImageView) dialog_stoke_speed.findViewById(R.id.im_close);
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_stoke_speed_dialog.dismiss();
            }
        });
        // An out-of-range speed falls back to 40, so 50 and 15 both become 40. An out-of-range
        // stroke falls back to 440, so 700 becomes 440. The speed frame is queued three times,
        // then the stroke frame once.
        dialog_btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An emptied field is ignored, and the dialog stays open.
                if (dialog_et_speed_setting.getText().toString().equals("") || dialog_et_stoke_setting.getText().toString().equals("")) {
                    return;
                }
                int speed = Integer.parseInt(dialog_et_speed_setting.getText().toString());
                if (speed > 40 | speed < 20) {
                    speed = 40;
                }
                int stoke = Integer.parseInt(dialog_et_stoke_setting.getText().toString());
                if (stoke > 663 | stoke < 440) {
                    stoke = 440;
                }

                String hexString = "68AAEE03" + getHexStringFormInt(speed) + "00000038";
                linkedListStack.push(hexString);
                linkedListStack.push(hexString);
                linkedListStack.push(hexString);
                hexString = "68AAEE10" + getHexStringFormInt(stoke) + "00000038";
                linkedListStack.push(hexString);
                // The stroke applies to the image scale locally, without waiting for a reply.
                initUpStokeHeight = stoke;
                dialog_stoke_speed_dialog.dismiss();
            }
        });


    }

    /**
     * Opens the gyro dialog. GYRO_LEVEL_SELECT is queued, and its 68AADD35 reply preselects a
     * button. The level buttons only move the highlight and gyroIndex, and nothing is sent until
     * save is pressed.
     */
    private void showGryoSettingDialog() {
        View dialog_groy_setting = LayoutInflater.from(this).inflate(R.layout.dialog_groy_setting, null, false);
        Button dialog_btn_close = (Button) dialog_groy_setting.findViewById(R.id.dialog_btn_close);
        Button dialog_btn_level1 = (Button) dialog_groy_setting.findViewById(R.id.dialog_btn_level1);
        Button dialog_btn_level2 = (Button) dialog_groy_setting.findViewById(R.id.dialog_btn_level2);
        Button dialog_btn_level3 = (Button) dialog_groy_setting.findViewById(R.id.dialog_btn_level3);
        Button dialog_btn_level4 = (Button) dialog_groy_setting.findViewById(R.id.dialog_btn_level4);
        Button dialog_btn_save = (Button) dialog_groy_setting.findViewById(R.id.dialog_btn_save);
        AlertDialog.Builder dialog_gyro_setting_builder = new AlertDialog.Builder(this);
        dialog_gyro_setting_builder.setView(dialog_groy_setting);
        dialog_gyro_setting_dialog = dialog_gyro_setting_builder.show();
        ImageView im_close = (ImageView) dialog_groy_setting.findViewById(R.id.im_close);
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_gyro_setting_dialog.dismiss();
            }
        });

        String hexString = MainApp.GYRO_LEVEL_SELECT;
        linkedListStack.push(hexString);
        dialog_btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllUnChooseOneChoose("00");
            }
        });
        dialog_btn_level1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllUnChooseOneChoose("01");
            }
        });
        dialog_btn_level2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllUnChooseOneChoose("02");
            }
        });
        dialog_btn_level3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllUnChooseOneChoose("03");
            }
        });
        dialog_btn_level4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllUnChooseOneChoose("04");

            }
        });
        dialog_btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String hexString = MainApp.GYRO_CLOSE;
                // Maps gyroIndex 0 to 4 to the close or level frame. Any other index keeps
                // GYRO_CLOSE.
                switch (gyroIndex) {
                    case 0:
                        hexString = MainApp.GYRO_CLOSE;
                        break;
                    case 1:
                        hexString = MainApp.GYRO_LEVEL1;
                        break;
                    case 2:
                        hexString = MainApp.GYRO_LEVEL2;
                        break;
                    case 3:
                        hexString = MainApp.GYRO_LEVEL3;
                        break;
                    case 4:
                        hexString = MainApp.GYRO_LEVEL4;
                        break;
                }
                linkedListStack.push(hexString);
                dialog_gyro_setting_dialog.dismiss();
            }
        });

    }

    /**
     * Opens the one-click dialog and queues ONE_OPERATION_SELECT. Its 68AADD06 reply sets the
     * switch through dialog_one_click_operation_dialog.
     */
    private void showOneClickOperationDialog() {
        View dialog_one_click_operation = LayoutInflater.from(this).inflate(R.layout.dialog_one_click_operation, null, false);
        SwitchButton sb_on_off = (SwitchButton) dialog_one_click_operation.findViewById(R.id.sb_on_off);
        AlertDialog.Builder dialog_one_click_operation_builder = new AlertDialog.Builder(this);
        dialog_one_click_operation_builder.setView(dialog_one_click_operation);
        dialog_one_click_operation_dialog = dialog_one_click_operation_builder.show();
        ImageView im_close = (ImageView) dialog_one_click_operation.findViewById(R.id.im_close);
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_one_click_operation_dialog.dismiss();
            }
        });
        String hexString = MainApp.ONE_OPERATION_SELECT;
        linkedListStack.push(hexString);
        // Each toggle sends the fixed on or off frame at once, because this dialog has no save
        // button.
        sb_on_off.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    String hexString = "68AAEE0B110000000038";
                    linkedListStack.push(hexString);
                } else {
                    String hexString = "68AAEE0B000000000038";
                    linkedListStack.push(hexString);
                }
            }
        });
    }

    /**
     * Opens the reminder settings, prefilled from SPUtil. Changes take effect only when the dialog
     * is dismissed.
     */
    public void showHealthSettingDialog() {
        View dialog_health_setting_operation = LayoutInflater.from(this).inflate(R.layout.dialog_health_setting_operation, null, false);
        SwitchButton sb_on_off = (SwitchButton) dialog_health_setting_operation.findViewById(R.id.sb_on_off);
        EditText dialog_et_sit = (EditText) dialog_health_setting_operation.findViewById(R.id.dialog_et_sit);
        EditText dialog_et_stand = (EditText) dialog_health_setting_operation.findViewById(R.id.dialog_et_stand);
        String sit = (String) SPUtil.get(UserOperationActivity.this, MainApp.SP_HEALTH_SIT, "0");
        String stand = (String) SPUtil.get(UserOperationActivity.this, MainApp.SP_HEALTH_STAND, "0");
        int onOff = (int) SPUtil.get(UserOperationActivity.this, MainApp.SP_HEALTH_ON_OFF, 0);
        dialog_et_sit.setText(sit);
        dialog_et_stand.setText(stand);
        if (onOff == 1) {
            sb_on_off.setChecked(true);
        }
        AlertDialog.Builder dialog_health_setting_builder = new AlertDialog.Builder(this);
        dialog_health_setting_builder.setView(dialog_health_setting_operation);
        dialog_health_setting_dialog = dialog_health_setting_builder.show();
        ImageView im_close = (ImageView) dialog_health_setting_operation.findViewById(R.id.im_close);
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_health_setting_dialog.dismiss();
            }
        });
        // Runs however the dialog closes, whether by the close icon, back or an outside tap. It
        // persists the limits as strings and the switch as 0 or 1, and updates the fields
        // healthRunnable reads. An empty limit is stored as "0".
        dialog_health_setting_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                String sit = dialog_et_sit.getText().toString();
                String stand = dialog_et_stand.getText().toString();
                boolean ischeck = sb_on_off.isChecked();
                if (sit.equalsIgnoreCase("")) {
                    SPUtil.put(UserOperationActivity.this, MainApp.SP_HEALTH_SIT, "0");
                    sit_health_time = 0;
                } else {
                    SPUtil.put(UserOperationActivity.this, MainApp.SP_HEALTH_SIT, sit);
                    sit_health_time = Integer.parseInt(sit);
                }
                if (stand.equalsIgnoreCase("")) {
                    SPUtil.put(UserOperationActivity.this, MainApp.SP_HEALTH_STAND, "0");
                    stand_health_time = 0;
                } else {
                    SPUtil.put(UserOperationActivity.this, MainApp.SP_HEALTH_STAND, stand);
                    stand_health_time = Integer.parseInt(stand);
                }
                if (!ischeck) {
                    healthOnOff = 0;
                    SPUtil.put(UserOperationActivity.this, MainApp.SP_HEALTH_ON_OFF, 0);
                } else {
                    healthOnOff = 1;
                    SPUtil.put(UserOperationActivity.this, MainApp.SP_HEALTH_ON_OFF, 1);
                }
            }
        });
    }

    /**
     * Shared between the gender buttons and the dismiss listener of the personal-info dialog. It
     * is reloaded from INFO_MALE each time that dialog opens.
     */
    public int maleOrFemale = 0; //0 male  1 female
    /**
     * Lowercase hex digit table used by encode and decode. The local variables named hexString
     * elsewhere in this class hide it inside their own scope.
     */
    private String hexString = "0123456789abcdef";

    /**
     * Shows the stored gender, height, weight and age, with defaults of 175, 65 and 30. The gender
     * buttons only change maleOrFemale and the highlight. Everything is persisted when the dialog
     * is dismissed.
     */
    public void showPersonalInfoDialog() {
        View dialog_personal_info_operation = LayoutInflater.from(this).inflate(R.layout.dialog_personal_info_operation, null, false);
        TextView tv_user_info = (TextView) dialog_personal_info_operation.findViewById(R.id.tv_user_info);
        Button btn_male = (Button) dialog_personal_info_operation.findViewById(R.id.btn_male);
        Button btn_female = (Button) dialog_personal_info_operation.findViewById(R.id.btn_female);
        EditText dialog_et_height = (EditText) dialog_personal_info_operation.findViewById(R.id.dialog_et_height);
        EditText dialog_et_weight = (EditText) dialog_personal_info_operation.findViewById(R.id.dialog_et_weight);
        EditText dialog_et_age = (EditText) dialog_personal_info_operation.findViewById(R.id.dialog_et_age);
        maleOrFemale = (int) SPUtil.get(this, MainApp.INFO_MALE, 0);
        int info_height = (int) SPUtil.get(this, MainApp.INFO_HEIGHT, 175);
        int info_weight = (int) SPUtil.get(this, MainApp.INFO_WEIGHT, 65);
        int info_age = (int) SPUtil.get(this, MainApp.INFO_AGE, 30);
        if (maleOrFemale == 0) {
            btn_male.setBackgroundResource(R.drawable.btn_history_press);
        } else {
            btn_female.setBackgroundResource(R.drawable.btn_history_press);
        }
        dialog_et_height.setText("" + info_height);
        dialog_et_weight.setText("" + info_weight);
        dialog_et_age.setText("" + info_age);
        tv_user_info.setText(username);
        AlertDialog.Builder dialog_personal_info_builder = new AlertDialog.Builder(this);
        dialog_personal_info_builder.setView(dialog_personal_info_operation);
        final AlertDialog dialog_personal_info_dialog = dialog_personal_info_builder.show();
        ImageView im_close = (ImageView) dialog_personal_info_operation.findViewById(R.id.im_close);
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_personal_info_dialog.dismiss();
            }
        });
        btn_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maleOrFemale = 0;
                btn_male.setBackgroundResource(R.drawable.btn_history_press);
                btn_female.setBackgroundResource(R.drawable.btn_history_normal);
            }
        });
        btn_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maleOrFemale = 1;
                btn_male.setBackgroundResource(R.drawable.btn_history_normal);
                btn_female.setBackgroundResource(R.drawable.btn_history_press);
            }
        });
        dialog_personal_info_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                String tv_height = dialog_et_height.getText().toString();
                String tv_weight = dialog_et_weight.getText().toString();
                String tv_age = dialog_et_age.getText().toString();
                int height = 175;
                int weight = 65;
                int age = 30;
                // An empty field falls back to the default set above rather than to the value
                // saved earlier.
                if (!tv_height.equalsIgnoreCase("")) {
                    height = Integer.parseInt(dialog_et_height.getText().toString());
                }
                if (!tv_weight.equalsIgnoreCase("")) {
                    weight = Integer.parseInt(dialog_et_weight.getText().toString());
                }
                if (!tv_age.equalsIgnoreCase("")) {
                    age = Integer.parseInt(dialog_et_age.getText().toString());
                }
                SPUtil.put(UserOperationActivity.this, MainApp.INFO_MALE, maleOrFemale);
                SPUtil.put(UserOperationActivity.this, MainApp.INFO_HEIGHT, height);
                SPUtil.put(UserOperationActivity.this, MainApp.INFO_WEIGHT, weight);
                SPUtil.put(UserOperationActivity.this, MainApp.INFO_AGE, age);
            }
        });
    }

    /**
     * Sends the entered value with header 68AACC04. Press sends it with tail 00000038 and release
     * with tail 00010038.
     */
    private void Run2OnePlaceDialog() {
        View dialog_run2_one_place = LayoutInflater.from(this).inflate(R.layout.dialog_run2_one_place, null, false);
        Button dialog_btn_save = (Button) dialog_run2_one_place.findViewById(R.id.dialog_btn_save);
        final EditText dialog_et_place = (EditText) dialog_run2_one_place.findViewById(R.id.dialog_et_place);
        AlertDialog.Builder dialog_run2_one_place_builder = new AlertDialog.Builder(this);
        dialog_run2_one_place_builder.setView(dialog_run2_one_place);
        dialog_run2_one_place_dialog = dialog_run2_one_place_builder.show();
        dialog_btn_save.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // An empty field sends nothing.
                if (dialog_et_place.getText().toString().equals("")) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    String hexString = "68AACC04" + getHexStringFormInt(Integer.parseInt(dialog_et_place.getText().toString())) + "00010038";
                    linkedListStack.push(hexString);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    String hexString = "68AACC04" + getHexStringFormInt(Integer.parseInt(dialog_et_place.getText().toString())) + "00000038";
                    linkedListStack.push(hexString);
                }
                // Returning false leaves the touch unconsumed, so the button still gets its normal
                // press handling.
                return false;
            }
        });
    }

    /**
     * Shown whenever a 68AADD70 frame arrives. Each frame creates a new dialog.
     */
    private void LongSitDialog() {
        View dialog_long_sit = LayoutInflater.from(this).inflate(R.layout.dialog_long_sit, null, false);
        Button dialog_btn_save = (Button) dialog_long_sit.findViewById(R.id.dialog_btn_save);
        AlertDialog.Builder dialog_long_sit_builder = new AlertDialog.Builder(this);
        dialog_long_sit_builder.setView(dialog_long_sit);
        dialog_long_sit_dialog = dialog_long_sit_builder.show();
        // The button closes the dialog that dialog_long_sit_dialog points to at the moment of the
        // click.
        dialog_btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_long_sit_dialog.dismiss();
            }
        });
    }

    /**
     * Opens the language dialog. The stored code defaults to "zh", and a code other than "zh" or
     * "en" highlights neither button.
     */
    private void showLanguageChooseDialog() {
        View dialog_language_choose = LayoutInflater.from(this).inflate(R.layout.dialog_language_choose, null, false);
        final Button btn_language_choose_ch = (Button) dialog_language_choose.findViewById(R.id.btn_language_choose_ch);
        final Button btn_language_choose_en = (Button) dialog_language_choose.findViewById(R.id.btn_language_choose_en);
        AlertDialog.Builder dialog_language_choose_builder = new AlertDialog.Builder(this);
        dialog_language_choose_builder.setView(dialog_language_choose);
        final AlertDialog dialog_language_choose_dialog = dialog_language_choose_builder.show();
        ImageView im_close = (ImageView) dialog_language_choose.findViewById(R.id.im_close);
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
                // Acts only when LocaleUtils reports that a change is needed. It then saves the
                // locale, updates the resources and posts ChangeLanguageEvent, which this activity
                // also receives, and it stores CURRENT_LANGUAGE for attachBaseContext on the next
                // creation.
                if (LocaleUtils.needUpdateLocale(UserOperationActivity.this, LocaleUtils.LOCALE_CHINESE)) {
                    btn_language_choose_ch.setBackgroundResource(R.drawable.btn_history_press);
                    btn_language_choose_en.setBackgroundResource(R.drawable.btn_history_normal);
                    LocaleUtils.saveUserLocale(UserOperationActivity.this, LocaleUtils.LOCALE_CHINESE);
                    switchLanguage(Locale.CHINESE);
                    ChangeLanguageEvent event = new ChangeLanguageEvent();
                    EventBus.getDefault().post(event);
                    SPUtil.put(UserOperationActivity.this, MainApp.CURRENT_LANGUAGE, "zh");
                }
            }
        });
        btn_language_choose_en.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LocaleUtils.needUpdateLocale(UserOperationActivity.this, LocaleUtils.LOCALE_ENGLISH)) {
                    btn_language_choose_ch.setBackgroundResource(R.drawable.btn_history_normal);
                    btn_language_choose_en.setBackgroundResource(R.drawable.btn_history_press);
                    LocaleUtils.saveUserLocale(UserOperationActivity.this, LocaleUtils.LOCALE_ENGLISH);
                    switchLanguage(Locale.ENGLISH);
                    ChangeLanguageEvent event = new ChangeLanguageEvent();
                    EventBus.getDefault().post(event);
                    SPUtil.put(UserOperationActivity.this, MainApp.CURRENT_LANGUAGE, "en");
                }
            }
        });
    }

    /**
     * Relabels the views under the content root after a language change, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ChangeLanguageEvent event) {
        Log.d("test", "MainActivity got message:" + event);
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }

    /**
     * Updates the shared Resources configuration in place, so strings loaded after this use the
     * new locale.
     */
    public void switchLanguage(Locale locale) {
        Configuration config = getResources().getConfiguration();
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        config.locale = locale;
        resources.updateConfiguration(config, dm);
    }

    /**
     * Formats a height with its unit. The value 65535 gives an empty label. 1000 gives "1000 mm",
     * or 0.394 × 1000 / 10 = 39.4 shown as "39.4 in". The ".0" pattern drops a leading zero, so 5
     * becomes ".2 in".
     */
    public void setText(TextView textView, int text) {
        if (text == 65535) {
            textView.setText("");
        } else {
            if(((String)SPUtil.get(UserOperationActivity.this,MainApp.SP_CM_INCH_SAVE,"公")).equals("公")){
                textView.setText("" + text + " mm");
            }else{
                DecimalFormat decimalFormat = new DecimalFormat(".0");
                String result = decimalFormat.format(0.394 * text / 10);
                textView.setText("" + result + " in");
            }

        }
    }

    /**
     * Like setText, but the unit goes to tvUnit instead of the value label. The "0.0" pattern
     * keeps the leading zero, so 5 becomes "0.2".
     */
    public void setHeightText(TextView textView, int text) {
        if (text == 65535) {
            textView.setText("");
        } else {
            if(((String)SPUtil.get(UserOperationActivity.this,MainApp.SP_CM_INCH_SAVE,"公")).equals("公")){
                textView.setText("" + text);
                tvUnit.setText("mm");
            }else{
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                String result = decimalFormat.format(0.394 * text / 10);
                textView.setText("" + result);
                tvUnit.setText("in");
            }

        }
    }

    /**
     * Button version of setText. The "0.0" pattern gives "39.4 in" for 1000.
     */
    public void setButtonText(Button button, int text) {
        if (text == 65535) {
            button.setText("");
        } else {
            if(((String)SPUtil.get(UserOperationActivity.this,MainApp.SP_CM_INCH_SAVE,"公")).equals("公")){
                button.setText("" + text + " mm");
            }else{
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                String result = decimalFormat.format(0.394 * text / 10);
                Log.e("main1",text + "@" + result + "@" + 0.394 * text / 10);
                button.setText(result + " in");
            }
        }
    }

    /**
     * Produces the two-byte hex field used in the middle of the 68AAEE, 68AACC and similar frames.
     */
    public String getHexStringFormInt(int num) {
        return HexUtil.formatHexString(intToByteArray(num));
    }

    /**
     * Keeps only the low 16 bits, high byte first. 440 gives 0x01 and 0xB8, and 70000 (0x11170)
     * gives 0x11 and 0x70, losing the top bits.
     */
    public byte[] intToByteArray(int i) {
        byte[] result = new byte[2];
        result[0] = (byte) ((i >> 8) & 0xFF);
        result[1] = (byte) (i & 0xFF);
        return result;
    }

    /**
     * Resets all five gyro buttons, then highlights the one for which and stores its index. It
     * needs dialog_gyro_setting_dialog to exist, and the 68AADD35 handler calls it as well as the
     * buttons do.
     */
    public void setAllUnChooseOneChoose(String which) {
        Button dialog_btn_close = (Button) dialog_gyro_setting_dialog.findViewById(R.id.dialog_btn_close);
        Button dialog_btn_level1 = (Button) dialog_gyro_setting_dialog.findViewById(R.id.dialog_btn_level1);
        Button dialog_btn_level2 = (Button) dialog_gyro_setting_dialog.findViewById(R.id.dialog_btn_level2);
        Button dialog_btn_level3 = (Button) dialog_gyro_setting_dialog.findViewById(R.id.dialog_btn_level3);
        Button dialog_btn_level4 = (Button) dialog_gyro_setting_dialog.findViewById(R.id.dialog_btn_level4);
        dialog_btn_close.setBackgroundResource(R.drawable.btn_history_normal);
        dialog_btn_level1.setBackgroundResource(R.drawable.btn_history_normal);
        dialog_btn_level2.setBackgroundResource(R.drawable.btn_history_normal);
        dialog_btn_level3.setBackgroundResource(R.drawable.btn_history_normal);
        dialog_btn_level4.setBackgroundResource(R.drawable.btn_history_normal);
        switch (which) {
            case "00":
                gyroIndex = 0;
                dialog_btn_close.setBackgroundResource(R.drawable.btn_history_press);
                break;
            case "01":
                gyroIndex = 1;
                dialog_btn_level1.setBackgroundResource(R.drawable.btn_history_press);
                break;
            case "02":
                gyroIndex = 2;
                dialog_btn_level2.setBackgroundResource(R.drawable.btn_history_press);
                break;
            case "03":
                gyroIndex = 3;
                dialog_btn_level3.setBackgroundResource(R.drawable.btn_history_press);
                break;
            case "04":
                gyroIndex = 4;
                dialog_btn_level4.setBackgroundResource(R.drawable.btn_history_press);
                break;
        }
    }

    /**
     * Gyro level chosen in the dialog, from 0 to 4. Save maps it to a frame, and it keeps its
     * value between openings of the dialog.
     */
    private int gyroIndex = 0;

    /**
     * The left and right drawers open from im_select and im_user, the settings dialogs open from
     * their menu entries, and other screens are started with their extras.
     */
    @OnClick({R.id.im_select, R.id.im_lock, R.id.im_user, R.id.linear_one_click, R.id.btn_health_day, R.id.btn_health_week, R.id.btn_health_month, R.id.menu_health, R.id.menu_memorySetting, R.id.menu_upDownSetting, R.id.menu_speedSetting, R.id.menu_GyroSetting, R.id.menu_kilo_mile_change, R.id.menu_deviceNameSetting, R.id.menu_quit, R.id.menu_help, R.id.menu_about, R.id.menu_errorInfo, R.id.im_wrong, R.id.menu_Correction_Height, R.id.menu_userinfo, R.id.menu_Version, R.id.menu_languageChoose})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_select:
                drawerLayout.openDrawer(linearLeft);
                break;
            case R.id.im_user:
                drawerLayout.openDrawer(linearRight);
                break;
            case R.id.im_lock:
                Intent lockIntent = new Intent(this, LockActivity.class);
                startActivity(lockIntent);
                break;
            case R.id.linear_one_click:
                showOneClickOperationDialog();
                break;
            case R.id.menu_upDownSetting:
                showStokeSettingDialog();
                break;
            case R.id.menu_memorySetting:
                showMemorySettingDialog();
                break;
            case R.id.menu_speedSetting:
                showStokeSpeedDialog();
                break;
            case R.id.menu_deviceNameSetting:
                showChangeNameDialog();
                break;
            case R.id.menu_Correction_Height:
                showInitHeightDialog();
                break;
            case R.id.menu_GyroSetting:
                showGryoSettingDialog();
                break;
            case R.id.menu_kilo_mile_change:
                showCmAndInchDialog();
                break;
            case R.id.menu_Version:
                ToastUtil.showShort(this, R.string.version_now);
                break;
            // Clears the task and returns to BleActivity. This activity is destroyed with the
            // task, and its onDestroy disconnects all devices.
            case R.id.menu_quit:
                Intent quitIntent = new Intent(UserOperationActivity.this, BleActivity.class);
                quitIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(quitIntent);
                break;
            case R.id.menu_userinfo:
                showPersonalInfoDialog();
                break;
            case R.id.menu_health:
                showHealthSettingDialog();
                break;
            case R.id.menu_help:
                Intent helpIntent = new Intent(this, UserHelpActivity.class);
                startActivity(helpIntent);
                break;
            case R.id.menu_about:
                Intent aboutIntent = new Intent(this, AboutInformationActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.menu_errorInfo:
                Intent errorIntent = new Intent(this, ErrorInstructionActivity.class);
                startActivity(errorIntent);
                break;
            // Passes the last reported error code, so the instruction screen can show it.
            case R.id.im_wrong:
                Intent showErrorIntent = new Intent(this, ErrorInstructionActivity.class);
                showErrorIntent.putExtra("error", operationError);
                startActivity(showErrorIntent);
                break;
            case R.id.menu_languageChoose:
                showLanguageChooseDialog();
                break;
            // The day, week and month buttons pass type 1, 2 and 3 with username to the chart
            // screen.
            case R.id.btn_health_day:
                Intent intent = new Intent(this, HealthCoordinateActivity.class);
                intent.putExtra("type",1);
                intent.putExtra("username",username);
                startActivity(intent);
                break;
            case R.id.btn_health_week:
                Intent weekIntent = new Intent(this, HealthCoordinateActivity.class);
                weekIntent.putExtra("type",2);
                weekIntent.putExtra("username",username);
                startActivity(weekIntent);
                break;
            case R.id.btn_health_month:
                Intent monthIntent = new Intent(this, HealthCoordinateActivity.class);
                monthIntent.putExtra("type",3);
                monthIntent.putExtra("username",username);
                startActivity(monthIntent);
                break;
        }
    }


    /**
     * Reverses encode. Each pair of lowercase hex digits becomes one byte, so "41" gives 0x41, and
     * the bytes are read as GB2312. An uppercase digit is not found in hexString, and an odd
     * length makes charAt(i + 1) throw.
     */
    public String decode(String bytes) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(bytes.length() / 2);
        for (int i = 0; i < bytes.length(); i += 2)
            baos.write((hexString.indexOf(bytes.charAt(i)) << 4 | hexString.indexOf(bytes.charAt(i + 1))));
        String bb = "";
        try {
            bb = new String(baos.toByteArray(), "GB2312");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bb;
    }

    /**
     * Lowercase hex of the GB2312 bytes of str. For example, "A" gives "41".
     */
    public String encode(String str) {
        LogUtils.e("main3", str);
        byte[] bytes = str.getBytes(java.nio.charset.Charset.forName("GB2312")); //将字符串转换为byte数组
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // High nibble first, then low nibble, so each byte gives exactly two digits.
            sb.append(hexString.charAt((bytes[i] & 0xf0) >> 4));
            sb.append(hexString.charAt((bytes[i] & 0x0f) >> 0));
        }
        return sb.toString();
    }

    /**
     * Uppercase variant of encode, with the same byte order, over the bytes of str.getBytes()
     * (the platform charset) instead of GB2312.
     */
    public static String str2HexStr(String str) {
        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        byte[] bs = str.getBytes();
        int bit;

        for (int i = 0; i < bs.length; i++) {
            // The mask also removes the sign extension of the byte: 0xC8, stored as -56, masks to
            // 0xC0, shifts to 12 and gives 'C'.
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(chars[bit]);
            bit = bs[i] & 0x0f;
            sb.append(chars[bit]);
        }
        return sb.toString().trim();
    }


}
