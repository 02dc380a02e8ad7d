/*
 * Shows a dialog-style screen with two horizontal bar lists of one user's health records, one
 * built from sit values and one from stand values, all read through LitePal. onCreate reads the
 * user name, pads the last month with empty records, then builds both adapters and fills their
 * lists for the span chosen by the "type" extra: today in two-hour slots, or the last week or
 * month by day. The fetch methods clear and refill the same two list objects the adapters hold, so
 * a notify must follow them. Once the window has focus, the first row's image height is passed to
 * each adapter and both lists are redrawn.
 */
package norbevik.www.kdpro.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import norbevik.www.kdpro.Event.ChangeLanguageEvent;
import norbevik.www.kdpro.R;
import norbevik.www.kdpro.adapter.HealthRecordAdapter;
import norbevik.www.kdpro.app.MainApp;
import norbevik.www.kdpro.model.bean.HealthBean;
import norbevik.www.kdpro.model.bean.HealthRecord;
import norbevik.www.kdpro.ui.AppTextView;
import norbevik.www.kdpro.util.LanguageUtil;
import norbevik.www.kdpro.util.LogUtils;
import norbevik.www.kdpro.util.SPUtil;
import norbevik.www.kdpro.util.ViewUtil;

public class HealthDialogActivity extends Activity {

    /**
     * Filled by ButterKnife.bind in onCreate and null before that call.
     */
    @BindView(R.id.cals_recycler)
    RecyclerView calsRecycler;
    @BindView(R.id.stand_recycler)
    RecyclerView standRecycler;
    @BindView(R.id.tv_time)
    AppTextView tvTime;

    /**
     * Created in initAdapter, which onCreate runs before the window can gain focus, so
     * onWindowFocusChanged can use both adapters.
     */
    private HealthRecordAdapter healthColsRecordAdapter;
    private HealthRecordAdapter healthStandRecordAdapter;
    /**
     * Handed by reference to the adapters; the get*Record methods clear and refill these same
     * instances, so reassigning the fields would detach them from the adapters.
     */
    private List<HealthBean> healthColsBeanList = new ArrayList<>();
    private List<HealthBean> healthStandBeanList = new ArrayList<>();
    /**
     * Taken from the "username" extra and used as the user filter in every query, so it must be
     * set before setMonthData and the fetches run.
     */
    private String userName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_health_graph_dialog);
        // Registered here and unregistered in onDestroy, so language change events reach this
        // screen for its whole lifetime.
        EventBus.getDefault().register(this);
        // Stretches the window to full screen width while its height follows the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ButterKnife.bind(this);

        userName = getIntent().getStringExtra("username");
        // Order matters: the padding records must exist before initAdapter queries, or days
        // without a record would be absent from the week and month lists.
        setMonthData();
        initAdapter();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void attachBaseContext(Context newBase) {

        // A missing stored language reads back as the "nothing" default, and then the context is
        // used as is; otherwise it is wrapped so resources load in the stored language.
        String language = (String) SPUtil.get(newBase, MainApp.CURRENT_LANGUAGE, "nothing");
        if (language.equalsIgnoreCase("nothing"))
            super.attachBaseContext(newBase);
        else
            super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, language));
    }

    /**
     * Runs on the main thread because it touches views; relabels every view under the content root
     * after a language change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ChangeLanguageEvent event) {
        Log.d("test", "MainActivity got message:" + event);

        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if(hasFocus) {
            //布局完成后才能获取到条目图片的高度
            LogUtils.e("main1", "focus");

            // Position 0 has no view when a list is empty or not laid out, so getViewByPosition
            // yields null and setHeight is skipped for that adapter.
            ImageView calsImage = (ImageView) healthColsRecordAdapter.getViewByPosition(calsRecycler, 0, R.id.img);
            if (calsImage != null) {
                healthColsRecordAdapter.setHeight(calsImage.getHeight());
            }

            healthColsRecordAdapter.notifyDataSetChanged();

            ImageView standImage = (ImageView) healthStandRecordAdapter.getViewByPosition(standRecycler, 0, R.id.img);
            if (standImage != null) {
                healthStandRecordAdapter.setHeight(standImage.getHeight());
            }

            healthStandRecordAdapter.notifyDataSetChanged();

        }
    }
    private void initAdapter() {
        // Both lists scroll horizontally, one bar per entry.
        calsRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        calsRecycler.setLayoutManager(layoutManager);

        healthColsRecordAdapter = new HealthRecordAdapter(healthColsBeanList);
        // Load animation is on, but the first two items are not animated and each item animates
        // only the first time it appears.
        healthColsRecordAdapter.setNotDoAnimationCount(2);
        healthColsRecordAdapter.openLoadAnimation();
        healthColsRecordAdapter.isFirstOnly(true);
        healthColsRecordAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        calsRecycler.setAdapter(healthColsRecordAdapter);


        standRecycler.setHasFixedSize(true);
        LinearLayoutManager standlayoutManager = new LinearLayoutManager(this);
        standlayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        standRecycler.setLayoutManager(standlayoutManager);

        healthStandRecordAdapter = new HealthRecordAdapter(healthStandBeanList);
        healthStandRecordAdapter.setNotDoAnimationCount(2);
        healthStandRecordAdapter.openLoadAnimation();
        healthStandRecordAdapter.isFirstOnly(true);
        standRecycler.setAdapter(healthStandRecordAdapter);

        // A missing extra defaults to 1 (today); any value other than 1 or 2 selects the month
        // view. The text view shows the unit of the list axis: hour slots for today, days
        // otherwise.
        int type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            getNowCalsRecord();
            getNowStandRecord();
            tvTime.setText(R.string.time_unit);
        } else if (type == 2) {
            getWeekStandRecord();
            getWeekCalsRecord();
            tvTime.setText(R.string.time_unit_day);
        } else {
            getMonthStandRecord();
            getMonthCalsRecord();
            tvTime.setText(R.string.time_unit_day);
        }
        // Needed because the fetches changed the lists in place after setAdapter.
        healthStandRecordAdapter.notifyDataSetChanged();
        healthColsRecordAdapter.notifyDataSetChanged();
    }

    /**
     * Builds twelve two-hour slots from today's record using getSit(i); labels trace as i=0 "0:00
     * am", i=5 "10:00 am", i=6 "12:00 pm", i=7 "2:00 pm", i=11 "10:00 pm". Only the first matching
     * record is read; with none the list stays empty and setMaxCols is not called.
     */
    public void getNowCalsRecord() {
        healthColsBeanList.clear();
        String nowTime = getNowTime();
        // Starts at 1, so the maximum given to the adapter is never below 1, even when every slot
        // is 0.
        float maxCols = 1;
        List<HealthRecord> list = LitePal.where("date = ? and user = ?", nowTime, userName).find(HealthRecord.class);
        if (list.size() > 0) {
            HealthRecord healthRecord = list.get(0);
            for (int i = 0; i < 12; i++) {
                HealthBean healthBean = new HealthBean();
                if (i <= 6) {
                    healthBean.setTime((i * 2) + (i < 6 ? ":00 am" : ":00 pm"));
                } else {
                    healthBean.setTime((i * 2 - 12) + ":00 pm");
                }
                healthBean.setCols(healthRecord.getSit(i));
                healthColsBeanList.add(healthBean);
                if (healthRecord.getSit(i) > maxCols) {
                    maxCols = healthRecord.getSit(i);
                }
            }
            healthColsRecordAdapter.setMaxCols(maxCols);
        }
    }

    /**
     * Same slot layout and labels as getNowCalsRecord, but the values come from getStand(i).
     */
    public void getNowStandRecord() {
        healthStandBeanList.clear();
        String nowTime = getNowTime();
        float maxCols = 1;
        List<HealthRecord> list = LitePal.where("date = ? and user = ? ", nowTime, userName).find(HealthRecord.class);
        if (list.size() > 0) {
            HealthRecord healthRecord = list.get(0);
            for (int i = 0; i < 12; i++) {
                HealthBean healthBean = new HealthBean();
                if (i <= 6) {
                    healthBean.setTime((i * 2) + (i < 6 ? ":00 am" : ":00 pm"));
                } else {
                    healthBean.setTime((i * 2 - 12) + ":00 pm");
                }
                healthBean.setCols(healthRecord.getStand(i));
                healthStandBeanList.add(healthBean);
                if (healthRecord.getStand(i) > maxCols) {
                    maxCols = healthRecord.getStand(i);
                }
            }
            healthStandRecordAdapter.setMaxCols(maxCols);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the activity whenever it stops being visible, so leaving the screen closes the
        // dialog instead of keeping it in the back stack.
        finish();
    }

    /**
     * One entry per record newer than getWeekAgo, labelled MM/dd by slicing the yyyyMMdd date
     * (chars 4-6 month, 6-8 day) and valued by the day's getAllSit total. The > test works on the
     * strings because fixed-width yyyyMMdd digits sort in date order, and it excludes the cut-off
     * day itself. No ordering is requested, so entries follow the order the query returns.
     */
    public void getWeekCalsRecord() {
        healthColsBeanList.clear();
        float maxCols = 1;
        List<HealthRecord> weekDayList = LitePal.where("date > ? and user = ?", getWeekAgo(), userName).find(HealthRecord.class);
        if (weekDayList.size() > 0) {
            for (HealthRecord bean : weekDayList) {
                HealthBean healthBean = new HealthBean();
                healthBean.setTime(bean.getDate().substring(4, 6) + "/" + bean.getDate().substring(6, 8));
                healthBean.setCols(bean.getAllSit());
                healthColsBeanList.add(healthBean);
                if (bean.getAllSit() > maxCols) {
                    maxCols = bean.getAllSit();
                }
            }
            healthColsRecordAdapter.setMaxCols(maxCols);
        }
    }

    /**
     * Stand counterpart of getWeekCalsRecord, valued by getAllStand.
     */
    public void getWeekStandRecord() {
        healthStandBeanList.clear();
        float maxCols = 1;
        List<HealthRecord> weekDayList = LitePal.where("date > ? and user = ?", getWeekAgo(), userName).find(HealthRecord.class);
        if (weekDayList.size() > 0) {
            for (HealthRecord bean : weekDayList) {
                HealthBean healthBean = new HealthBean();
                Log.e("main1", bean.getDate());
                healthBean.setTime(bean.getDate().substring(4, 6) + "/" + bean.getDate().substring(6, 8));
                healthBean.setCols(bean.getAllStand());
                healthStandBeanList.add(healthBean);
                if (bean.getAllStand() > maxCols) {
                    maxCols = bean.getAllStand();
                }
            }
            healthStandRecordAdapter.setMaxCols(maxCols);
        }
    }

    /**
     * Same as the weekly version but with getMonthAgo as the cut-off, so up to about a month of
     * days.
     */
    public void getMonthCalsRecord() {
        healthColsBeanList.clear();
        float maxCols = 1;
        List<HealthRecord> monthDayList = LitePal.where("date > ? and user = ?", getMonthAgo(), userName).find(HealthRecord.class);
        if (monthDayList.size() > 0) {
            for (HealthRecord bean : monthDayList) {
                HealthBean healthBean = new HealthBean();
                healthBean.setTime(bean.getDate().substring(4, 6) + "/" + bean.getDate().substring(6, 8));
                healthBean.setCols(bean.getAllSit());
                healthColsBeanList.add(healthBean);
                if (bean.getAllSit() > maxCols) {
                    maxCols = bean.getAllSit();
                }
            }
            healthColsRecordAdapter.setMaxCols(maxCols);
        }
    }

    /**
     * Stand counterpart of getMonthCalsRecord, valued by getAllStand.
     */
    public void getMonthStandRecord() {
        healthStandBeanList.clear();
        float maxCols = 1;
        List<HealthRecord> monthDayList = LitePal.where("date > ? and user = ?", getMonthAgo(), userName).find(HealthRecord.class);
        if (monthDayList.size() > 0) {
            for (HealthRecord bean : monthDayList) {
                HealthBean healthBean = new HealthBean();
                healthBean.setTime(bean.getDate().substring(4, 6) + "/" + bean.getDate().substring(6, 8));
                healthBean.setCols(bean.getAllStand());
                healthStandBeanList.add(healthBean);
                if (bean.getAllStand() > maxCols) {
                    maxCols = bean.getAllStand();
                }
            }
            healthStandRecordAdapter.setMaxCols(maxCols);
        }
    }

    /**
     * When fewer than 25 records for this user lie after the one-month cut-off, saves an empty
     * record for each of the previous 30 days (today excluded) that has none. Each day is checked
     * on its own, so existing records are never duplicated or overwritten; with 20 records, all 30
     * days are checked and only the missing ones are saved.
     */
    public void setMonthData() {
        if (LitePal.where("date > ? and user = ?", getMonthAgo(), userName).count(HealthRecord.class) < 25) {
            //补齐30天
            for (int i = 30; i > 0; i--) {
                if (LitePal.where("date = ? and user = ?", getOneDayAgo(i), userName).count(HealthRecord.class) == 0) {
                    HealthRecord bean = new HealthRecord();
                    bean.setDate(getOneDayAgo(i));
                    bean.setUser(userName);
                    bean.save();
                }
            }
        }
    }

    /**
     * Today as yyyyMMdd, the format all record dates are matched in.
     */
    private String getNowTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        Date curDate = new Date(System.currentTimeMillis());
        return simpleDateFormat.format(curDate);
    }

    /**
     * Date someDay days before now as yyyyMMdd; adding to DAY_OF_WEEK moves by whole days and
     * rolls across month and year boundaries, so 30 reaches back into the previous month.
     */
    public static String getOneDayAgo(int someDay) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        Date curDate = new Date(System.currentTimeMillis());
        Calendar cal = Calendar.getInstance();
        cal.setTime(curDate);
        cal.add(Calendar.DAY_OF_WEEK, -someDay);
        return simpleDateFormat.format(cal.getTime());
    }

    /**
     * Same day one month back; Calendar clamps the day when that month is shorter, so a 31st
     * becomes that month's last day.
     */
    public static String getMonthAgo() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        Date curDate = new Date(System.currentTimeMillis());
        Calendar cal = Calendar.getInstance();
        cal.setTime(curDate);
        cal.add(Calendar.MONTH, -1);
        return simpleDateFormat.format(cal.getTime());
    }

    /**
     * Seven days back as yyyyMMdd; with "date > ?" the week lists cover the seven days ending
     * today.
     */
    public static String getWeekAgo() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        Date curDate = new Date(System.currentTimeMillis());
        Calendar cal = Calendar.getInstance();
        cal.setTime(curDate);
        cal.add(Calendar.DAY_OF_WEEK, -7);
        return simpleDateFormat.format(cal.getTime());
    }
}
