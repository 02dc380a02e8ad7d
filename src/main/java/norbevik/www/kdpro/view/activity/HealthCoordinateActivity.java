/*
 * Shows one user's health history as two bar charts: estimated calories, and standing minutes. The
 * data comes from HealthRecord rows stored through LitePal. The launching intent supplies a user
 * name and a period type. onCreate first pads the last 30 days with blank rows, then initAdapter
 * picks the today, week or month pair of loaders. Each loader clears its bean list, queries by
 * yyyyMMdd date string and user, turns rows into labelled beans, sets the axis ceiling and unit on
 * a chart and its separate axis view, then passes the list to the chart.
 */
package norbevik.www.kdpro.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.ParseException;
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
import norbevik.www.kdpro.app.MainApp;
import norbevik.www.kdpro.model.bean.HealthBean;
import norbevik.www.kdpro.model.bean.HealthRecord;
import norbevik.www.kdpro.ui.AppTextView;
import norbevik.www.kdpro.util.LanguageUtil;
import norbevik.www.kdpro.util.SPUtil;
import norbevik.www.kdpro.util.ViewUtil;
import norbevik.www.kdpro.view.view.CoordinateView;
import norbevik.www.kdpro.view.view.VerticalCoordinateView;

public class HealthCoordinateActivity extends Activity {



    /**
     * These views are filled by ButterKnife.bind in onCreate, so they stay null until that call
     * has run.
     */
    @BindView(R.id.coordinator_cals)
    CoordinateView coordinatorCals;
    @BindView(R.id.tv_time)
    AppTextView tvTime;
    @BindView(R.id.coordinator_time)
    CoordinateView coordinatorTime;
    /**
     * These axis views only receive the same ceiling and unit text as their matching chart; no
     * bean list is given to them here.
     */
    @BindView(R.id.vertical_coordinator_cal)
    VerticalCoordinateView verticalCoordinatorCal;
    @BindView(R.id.vertical_coordinator_time)
    VerticalCoordinateView verticalCoordinatorTime;
    /**
     * Comes from the "username" extra and filters every database query, so it must be read before
     * setMonthData and initAdapter run.
     */
    private String userName;

    /**
     * Calorie points go to coordinatorCals and standing-minute points to coordinatorTime; each
     * loader clears its list first, so a second fill replaces the points instead of appending to
     * them.
     */
    private List<HealthBean> healthColsBeanList = new ArrayList<>();
    private List<HealthBean> healthStandBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the chart views inside
        // it.
        setContentView(R.layout.activity_health_coordinate);
        // Registered here and unregistered in onDestroy, so onStringEvent only fires while this
        // activity exists.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);

        userName = getIntent().getStringExtra("username");
        // setMonthData saves placeholder rows for missing days before the charts are filled
        // from the database, so they show on this launch.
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
        // Runs before onCreate; "nothing" is the fallback when no language was saved (compared
        // ignoring case), and then the base context is used unchanged, otherwise LanguageUtil
        // wraps it for the saved language.
        String currentLanguage =  (String) SPUtil.get(newBase, MainApp.CURRENT_LANGUAGE, "nothing");
        if (currentLanguage.equalsIgnoreCase("nothing"))
            super.attachBaseContext(newBase);
        else{
            Context context = LanguageUtil.attachBaseContext(newBase, currentLanguage);
            super.attachBaseContext(context);
        }

    }


    /**
     * Delivered on the main thread because it touches views; it reapplies the current language to
     * every view under the content root without recreating the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ChangeLanguageEvent message) {
        Log.d("test", "MainActivity got message:" + message);

        View view = findViewById(android.R.id.content);
        ViewUtil.updateViewLanguage(view);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // The activity finishes whenever it stops, so returning to it needs a fresh launch, which
        // reloads and re-pads the data.
        finish();
    }

    private void initAdapter(){
        // A missing "type" means 1; type 1 shows today in two-hour buckets, 2 shows recent days by
        // weekday, and any other value shows the last month by MM/dd.
        int type = getIntent().getIntExtra("type",1);
        if (type == 1){
            getNowCalsRecord();
            getNowStandRecord();
            tvTime.setText(R.string.time_unit);
        }else if (type ==2){
            getWeekStandRecord();
            getWeekCalsRecord();
            tvTime.setText(R.string.time_unit_day);
        }else {
            getMonthStandRecord();
            getMonthCalsRecord();
            tvTime.setText(R.string.time_unit_day);
        }
    }

    public void getNowCalsRecord(){
        healthColsBeanList.clear();
        String nowDate = getNowTime();
        float max = 1;
        // Only the first row for today is read; with no row the list stays empty, and the chart
        // still gets its axis settings and the empty list.
        List<HealthRecord> list = LitePal.where("date = ? and user = ?",nowDate,userName)
                .find(HealthRecord.class);
        if (list.size() >0) {
            HealthRecord tempRecord = list.get(0);
            // Twelve 2-hour buckets. i = 0..5 give "0:00 am".."10:00 am", i = 6 gives "12:00 pm",
            // and i = 7..11 give "2:00 pm".."10:00 pm".
            for (int i = 0; i < 12; i++) {
                HealthBean tempBean = new HealthBean();
                if (i <= 6)
                    tempBean.setTime(2 * i + (i < 6 ? ":00 am" : ":00 pm"));
                else
                    tempBean.setTime(2 * i - 12 + ":00 pm");
                // Each bucket's calories come from that bucket's standing and sitting minutes; for
                // example, 60 standing and 0 sitting with the default BMR of 1627.5 gives 279.
                tempBean.setCols(getCals(tempRecord.getStand(i),tempRecord.getSit(i)));
                healthColsBeanList.add(tempBean);
                if (tempRecord.getSit(i)>max)
                    max = tempRecord.getSit(i);
            }
        }
        coordinatorCals.setCalsOrTime(true);
        // Fixed ceiling of 480 KCal per two-hour bucket, set regardless of the data.
        coordinatorCals.setVerticalCoordinateMaxScale(480);
        coordinatorCals.setVerticalCoordinateText("KCal");
        verticalCoordinatorCal.setVerticalCoordinateMaxScale(480);
        verticalCoordinatorCal.setVerticalCoordinateText("KCal");
        coordinatorCals.setHealthBeanList(healthColsBeanList);
    }

    public void getNowStandRecord(){
        healthStandBeanList.clear();
        String nowDate = getNowTime();
        float max = 1;
        List<HealthRecord> list = LitePal.where("date = ? and user = ? ",nowDate,userName)
                .find(HealthRecord.class);
        if (list.size() >0) {
            HealthRecord tempRecord = list.get(0);
            for (int i = 0; i < 12; i++) {
                HealthBean tempBean = new HealthBean();
                if (i <= 6)
                    tempBean.setTime(2 * i + (i < 6 ? ":00 am" : ":00 pm"));
                else
                    tempBean.setTime(2 * i - 12 + ":00 pm");
                // Charts the raw standing minutes stored for bucket i, against the fixed 60-minute
                // ceiling set below.
                tempBean.setCols(tempRecord.getStand(i));
                healthStandBeanList.add(tempBean);
                if (tempRecord.getStand(i)>max)
                    max = tempRecord.getStand(i);
            }
        }
        coordinatorTime.setCalsOrTime(false);
        coordinatorTime.setVerticalCoordinateMaxScale(60);
        coordinatorTime.setVerticalCoordinateText("min");
        verticalCoordinatorTime.setVerticalCoordinateMaxScale(60);
        verticalCoordinatorTime.setVerticalCoordinateText("min");
        coordinatorTime.setHealthBeanList(healthStandBeanList);
    }

    public void getWeekCalsRecord(){
        healthColsBeanList.clear();
        float max = 1;
        // Dates strictly after the one seven days back, so from six days ago through today and any
        // later date; no ordering is requested, so bars follow the order LitePal returns.
        List<HealthRecord> list = LitePal.where("date > ? and user = ?",getWeekAgo(),userName)
                .find(HealthRecord.class);
        if (list.size() >0) {
            for (HealthRecord tempRecord : list){
                HealthBean tempBean = new HealthBean();
                // Labels each bar with the localized weekday name of the record's date.
                tempBean.setTime(getWeek(tempRecord.getDate()));
                // Daily totals from getAllStand and getAllSit go through the same per-minute
                // formula as the hourly buckets.
                tempBean.setCols(getCals(tempRecord.getAllStand(),tempRecord.getAllSit()));
                healthColsBeanList.add(tempBean);
                if (tempRecord.getAllSit()>max)
                    max = tempRecord.getAllSit();
            }
        }
        coordinatorCals.setCalsOrTime(true);
        // The week and month views use a 9600 ceiling on both charts.
        coordinatorCals.setVerticalCoordinateMaxScale(9600);
        coordinatorCals.setVerticalCoordinateText("KCal");
        verticalCoordinatorCal.setVerticalCoordinateMaxScale(9600);
        verticalCoordinatorCal.setVerticalCoordinateText("KCal");
        coordinatorCals.setHealthBeanList(healthColsBeanList);
    }

    public void getWeekStandRecord(){
        healthStandBeanList.clear();
        float max = 1;
        List<HealthRecord> list = LitePal.where("date > ? and user = ?",getWeekAgo(),userName)
                .find(HealthRecord.class);
        if (list.size() >0) {
            for (HealthRecord tempRecord : list){
                HealthBean tempBean = new HealthBean();
                tempBean.setTime(getWeek(tempRecord.getDate()));
                // Daily standing total for the record.
                tempBean.setCols(tempRecord.getAllStand());
                healthStandBeanList.add(tempBean);
                if (tempRecord.getAllStand()>max)
                    max = tempRecord.getAllStand();
            }
        }
        coordinatorTime.setCalsOrTime(false);
        coordinatorTime.setVerticalCoordinateMaxScale(9600);
        coordinatorTime.setVerticalCoordinateText("min");
        verticalCoordinatorTime.setVerticalCoordinateMaxScale(9600);
        verticalCoordinatorTime.setVerticalCoordinateText("min");
        coordinatorTime.setHealthBeanList(healthStandBeanList);
    }

    public void getMonthCalsRecord(){
        healthColsBeanList.clear();
        float max = 1;
        // Fixed-width yyyyMMdd strings compare in date order, so the string comparison keeps days
        // after the one-month cutoff.
        List<HealthRecord> list = LitePal.where("date > ? and user = ?",getMonthAgo(),userName)
                .find(HealthRecord.class);
        if (list.size() >0) {
            for (HealthRecord tempRecord : list){
                HealthBean tempBean = new HealthBean();
                // Characters 4–6 and 6–8 of a yyyyMMdd date give an MM/dd label; a date shorter
                // than eight characters throws StringIndexOutOfBoundsException.
                tempBean.setTime(tempRecord.getDate().substring(4,6)+"/"+tempRecord.getDate().substring(6,8));
                tempBean.setCols(getCals(tempRecord.getAllStand(),tempRecord.getAllSit()));
                healthColsBeanList.add(tempBean);
                if (tempRecord.getAllSit()>max)
                    max = tempRecord.getAllSit();
            }
        }
        coordinatorCals.setCalsOrTime(true);
        coordinatorCals.setVerticalCoordinateMaxScale(9600);
        coordinatorCals.setVerticalCoordinateText("KCal");
        verticalCoordinatorCal.setVerticalCoordinateMaxScale(9600);
        verticalCoordinatorCal.setVerticalCoordinateText("KCal");
        coordinatorCals.setHealthBeanList(healthColsBeanList);
    }

    public void getMonthStandRecord(){
        healthStandBeanList.clear();
        float max = 1;
        List<HealthRecord> list = LitePal.where("date > ? and user = ?",getMonthAgo(),userName)
                .find(HealthRecord.class);
        if (list.size() >0) {
            for (HealthRecord tempRecord : list){
                HealthBean tempBean = new HealthBean();
                // The same MM/dd label as the calorie chart, so bars in both charts line up by
                // day.
                tempBean.setTime(tempRecord.getDate().substring(4,6)+"/"+tempRecord.getDate().substring(6,8));
                tempBean.setCols(tempRecord.getAllStand());
                healthStandBeanList.add(tempBean);
                if (tempRecord.getAllStand()>max)
                    max = tempRecord.getAllStand();
            }
        }
        coordinatorTime.setCalsOrTime(false);
        coordinatorTime.setVerticalCoordinateMaxScale(9600);
        coordinatorTime.setVerticalCoordinateText("min");
        verticalCoordinatorTime.setVerticalCoordinateMaxScale(9600);
        verticalCoordinatorTime.setVerticalCoordinateText("min");
        coordinatorTime.setHealthBeanList(healthStandBeanList);

    }

    // Creates empty records for missing days of the last 30 days
    public void setMonthData(){
        // Padding runs only when fewer than 25 rows fall after the month cutoff. Then each of the
        // 30 days before today is checked, and a row is saved only where none exists, so existing
        // days are not duplicated. Today itself is never padded.
        int size = LitePal.where("date > ? and user = ?",getMonthAgo(),userName).count(HealthRecord.class);
        if (size < 25){
            for (int i =30; i>0 ;i--){
                if (LitePal.where("date = ? and user = ?",getOneDayAgo(i),userName).count(HealthRecord.class) == 0){
                    HealthRecord healthRecord = new HealthRecord();
                    healthRecord.setDate(getOneDayAgo(i));
                    healthRecord.setUser(userName);


                    // Saved with only date and user set; every other field keeps whatever
                    // HealthRecord starts it with.
                    healthRecord.save();
                }
            }
        }
    }


    private String getNowTime(){
        // Today's date in the default time zone, in the same yyyyMMdd form as stored dates and the
        // query cutoffs.
        SimpleDateFormat sdf = new SimpleDateFormat( "yyyyMMdd" );
        Date date = new Date( System.currentTimeMillis() );
        return sdf.format(date);
    }

    public static String getOneDayAgo(int someDay) {
        SimpleDateFormat sdf =new SimpleDateFormat( "yyyyMMdd" );
        Date date =new Date(System.currentTimeMillis());
        Calendar calendar =Calendar.getInstance();
        calendar.setTime(date);
        // Adding to DAY_OF_WEEK moves the date by whole days across week and month boundaries, so
        // someDay = 30 gives the date 30 days before today.
        calendar.add(Calendar.DAY_OF_WEEK,- someDay);
        return sdf.format(calendar.getTime());
    }
    public static String getMonthAgo() {
        SimpleDateFormat sdf =new SimpleDateFormat( "yyyyMMdd" );
        Date date =new Date(System.currentTimeMillis());
        Calendar calendar =Calendar.getInstance();
        calendar.setTime(date);
        // Calendar clamps the day-of-month when the previous month is shorter; for example, from
        // the 31st into a 30-day month it lands on the 30th.
        calendar.add(Calendar.MONTH,-1);
        return sdf.format(calendar.getTime());
    }
    public static String getWeekAgo() {
        SimpleDateFormat sdf =new SimpleDateFormat( "yyyyMMdd" );
        Date date =new Date(System.currentTimeMillis());
        Calendar calendar =Calendar.getInstance();
        calendar.setTime(date);
        // Seven days back; callers compare against it with a strict greater-than.
        calendar.add(Calendar.DAY_OF_WEEK,-7);
        return sdf.format(calendar.getTime());
    }

    private String getWeek(String pTime) {
        String Week = "";

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Calendar c = Calendar.getInstance();
        // If parsing fails, c keeps the current time, so the label falls back to today's weekday.
        try {
            c.setTime(format.parse(pTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so exactly one branch matches and
        // the result is a single weekday name.
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            Week += getResources().getString(R.string.sunday);
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 2) {
            Week += getResources().getString(R.string.monday);
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 3) {
            Week += getResources().getString(R.string.tuesday);
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 4) {
            Week += getResources().getString(R.string.wednesday);
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 5) {
            Week += getResources().getString(R.string.tursday);
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 6) {
            Week += getResources().getString(R.string.friday);
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 7) {
            Week += getResources().getString(R.string.saturday);
        }
        return Week;

    }

    /**
     * Uses saved profile values, or 175, 65 and 30 when unset. With those defaults, maleOrFemale == 0
     * gives 66 + 890.5 + 875 − 204 = 1627.5, and the other branch gives 65 + 1274 + 315 − 141 =
     * 1513.
     */
    public float getBMR(){
        // Each cast requires the stored value, or its default, to come back as an Integer.
        int maleOrFemale = (Integer) SPUtil.get(this,MainApp.INFO_MALE,0);
        int height = (Integer) SPUtil.get(this,MainApp.INFO_HEIGHT,175);
        int weight = (Integer) SPUtil.get(this,MainApp.INFO_WEIGHT,65);
        int age = (Integer) SPUtil.get(this,MainApp.INFO_AGE,30);
        float BMR;
        if (maleOrFemale == 0){
            BMR = (float)(66+13.7*weight+5*height-6.8*age);
        }else{
            BMR = (float)(65+19.6*weight+1.8*height-4.7*age);
        }
        return BMR;
    }

    public int getCals(int standTime,int sitTime){
        // Standing minutes get a 1.375 factor and sitting minutes a 1.2 factor, each converted to
        // hours and divided by 8. For example, BMR 1627.5 with 0 standing and 60 sitting gives
        // 1627.5·1.2/8 = 244.125, truncated to 244. getBMR runs twice, so preferences are read
        // twice per call.
        int cals = (int)((getBMR() *1.375)*standTime/60/8+ (getBMR() *1.2*sitTime/60/8));
        return cals;
    }
}
