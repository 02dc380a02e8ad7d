/*
 * Connects UserOperationActivity to its view tree. It looks up 49 views by id, checks each against
 * its declared class and stores it in the activity's fields. It also gives 23 of them a debouncing
 * click listener that calls onViewClicked with the clicked view. Because all 23 listeners reach
 * one method, the passed view is the only thing that tells the calls apart. unbind reverses both
 * steps once: it nulls all fields first, then clears the 23 listeners through the views kept here.
 */
package norbevik.www.kdpro.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import norbevik.www.kdpro.R;
import norbevik.www.kdpro.ui.AppButton;
import norbevik.www.kdpro.ui.AppTextView;

/**
 * Binds UserOperationActivity's views. Every clickable view shares one click handler, which
 * receives the clicked view; the drive buttons get their touch listener from the activity.
 */
public class UserOperationActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It is set to null in unbind, which marks the binding as spent.
     */
    private UserOperationActivity target;

    /**
     * There is one field per clickable view, in the order the constructor binds them. They exist
     * so that unbind can clear listeners after the activity's own fields are already null.
     */
    private View viewMenuHealth;

    private View viewImLock;

    private View viewImUser;

    private View viewImSelect;

    private View viewImWrong;

    private View viewMenuUserinfo;

    private View viewMenuMemorySetting;

    private View viewMenuUpDownSetting;

    private View viewMenuSpeedSetting;

    private View viewMenuGyroSetting;

    private View viewMenuCorrectionHeight;

    private View viewMenuKiloMileChange;

    private View viewMenuDeviceNameSetting;

    private View viewMenuQuit;

    private View viewMenuVersion;

    private View viewLinearOneClick;

    private View viewMenuHelp;

    private View viewMenuAbout;

    private View viewMenuErrorInfo;

    private View viewMenuLanguageChoose;

    private View viewBtnHealthDay;

    private View viewBtnHealthWeek;

    private View viewBtnHealthMonth;

    /**
     * Call this after setContentView. Otherwise the first required lookup, menu_health, throws.
     */
    @UiThread
    public UserOperationActivity_ViewBinding(UserOperationActivity target) {
        // Without an explicit source, views are looked up in the activity's decor view.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binds in a fixed order. The first id that is missing or of the wrong class stops the
     * constructor with an IllegalStateException, which leaves earlier fields set and later ones
     * untouched.
     */
    @UiThread
    public UserOperationActivity_ViewBinding(final UserOperationActivity target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the handler, and it appears in the exception if
        // menu_health is missing.
        view = Utils.findRequiredView(source, R.id.menu_health, "field 'menuHealth' and method 'onViewClicked'");
        // castView checks the found view against AppTextView. A plain TextView with this id would
        // be found but would still throw here.
        target.menuHealth = Utils.castView(view, R.id.menu_health, "field 'menuHealth'", AppTextView.class);
        viewMenuHealth = view;
        // Each listener is a separate instance but calls the same handler, and p0 is the clicked
        // view, here menuHealth itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // imLock is an ImageButton, which is clickable by default. For the plain ImageViews
        // further down, setting a listener is what makes them clickable.
        view = Utils.findRequiredView(source, R.id.im_lock, "field 'imLock' and method 'onViewClicked'");
        target.imLock = Utils.castView(view, R.id.im_lock, "field 'imLock'", ImageButton.class);
        viewImLock = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tvBleName is only looked up, class-checked and stored. It gets no listener.
        target.tvBleName = Utils.findRequiredViewAsType(source, R.id.tv_ble_name, "field 'tvBleName'", TextView.class);
        // imUser is a plain ImageView, so the listener set below is also what makes it clickable.
        view = Utils.findRequiredView(source, R.id.im_user, "field 'imUser' and method 'onViewClicked'");
        target.imUser = Utils.castView(view, R.id.im_user, "field 'imUser'", ImageView.class);
        viewImUser = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // From btnInit to cardView no view gets a click listener here, so btnInit, btnUp and
        // btnDown are only stored for the activity to wire.
        target.btnInit = Utils.findRequiredViewAsType(source, R.id.btn_init, "field 'btnInit'", ImageButton.class);
        target.btnUp = Utils.findRequiredViewAsType(source, R.id.btn_up, "field 'btnUp'", ImageButton.class);
        target.btnDown = Utils.findRequiredViewAsType(source, R.id.btn_down, "field 'btnDown'", ImageButton.class);
        // tvWrongText is checked as AppTextView, not as TextView, so the layout must use that
        // subclass for this id.
        target.tvWrongText = Utils.findRequiredViewAsType(source, R.id.tv_wrong_text, "field 'tvWrongText'", AppTextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
        target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
        target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
        target.tvShowHeight = Utils.findRequiredViewAsType(source, R.id.tv_show_height, "field 'tvShowHeight'", TextView.class);
        // The four memory buttons are plain Buttons bound without listeners, so taps on them never
        // reach onViewClicked through this binding.
        target.btnMemory1 = Utils.findRequiredViewAsType(source, R.id.btn_memory1, "field 'btnMemory1'", Button.class);
        target.btnMemory2 = Utils.findRequiredViewAsType(source, R.id.btn_memory2, "field 'btnMemory2'", Button.class);
        target.btnMemory3 = Utils.findRequiredViewAsType(source, R.id.btn_memory3, "field 'btnMemory3'", Button.class);
        target.btnMemory4 = Utils.findRequiredViewAsType(source, R.id.btn_memory4, "field 'btnMemory4'", Button.class);
        target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
        // imSelect joins the shared handler, like the menu entries further down.
        view = Utils.findRequiredView(source, R.id.im_select, "field 'imSelect' and method 'onViewClicked'");
        target.imSelect = Utils.castView(view, R.id.im_select, "field 'imSelect'", ImageView.class);
        viewImSelect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
        target.imWifi = Utils.findRequiredViewAsType(source, R.id.im_wifi, "field 'imWifi'", ImageView.class);
        // imWrong is wired to the shared handler, while tvWrong beside it is only stored.
        view = Utils.findRequiredView(source, R.id.im_wrong, "field 'imWrong' and method 'onViewClicked'");
        target.imWrong = Utils.castView(view, R.id.im_wrong, "field 'imWrong'", ImageView.class);
        viewImWrong = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvWrong = Utils.findRequiredViewAsType(source, R.id.tv_wrong, "field 'tvWrong'", TextView.class);
        target.imageView5 = Utils.findRequiredViewAsType(source, R.id.imageView5, "field 'imageView5'", ImageView.class);
        target.imageView7 = Utils.findRequiredViewAsType(source, R.id.imageView7, "field 'imageView7'", ImageView.class);
        // The layout id is desk_02 and the field is desk02. Renaming either side needs the
        // matching change here.
        target.desk02 = Utils.findRequiredViewAsType(source, R.id.desk_02, "field 'desk02'", ImageView.class);
        target.linearLeft = Utils.findRequiredViewAsType(source, R.id.linear_left, "field 'linearLeft'", LinearLayout.class);
        // linearRight is checked as RelativeLayout, while linearLeft is a LinearLayout. Changing
        // either container's class in the layout breaks binding.
        target.linearRight = Utils.findRequiredViewAsType(source, R.id.linear_right, "field 'linearRight'", RelativeLayout.class);
        // drawerLayout must be the support DrawerLayout and constraint a PercentRelativeLayout.
        // The layout must use those exact classes or binding throws.
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        target.constraint = Utils.findRequiredViewAsType(source, R.id.constraint, "field 'constraint'", PercentRelativeLayout.class);
        // From here to menu_languageChoose, every entry gets the same listener. The entries differ
        // only in their id and in the class each one is cast to.
        view = Utils.findRequiredView(source, R.id.menu_userinfo, "field 'menuUserinfo' and method 'onViewClicked'");
        target.menuUserinfo = Utils.castView(view, R.id.menu_userinfo, "field 'menuUserinfo'", AppTextView.class);
        viewMenuUserinfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The setting entries are LinearLayouts, so the click is taken on the whole row. A child
        // that handles clicks itself would keep the tap from reaching this listener.
        view = Utils.findRequiredView(source, R.id.menu_memorySetting, "field 'menuMemorySetting' and method 'onViewClicked'");
        target.menuMemorySetting = Utils.castView(view, R.id.menu_memorySetting, "field 'menuMemorySetting'", LinearLayout.class);
        viewMenuMemorySetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_upDownSetting, "field 'menuUpDownSetting' and method 'onViewClicked'");
        target.menuUpDownSetting = Utils.castView(view, R.id.menu_upDownSetting, "field 'menuUpDownSetting'", LinearLayout.class);
        viewMenuUpDownSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_speedSetting, "field 'menuSpeedSetting' and method 'onViewClicked'");
        target.menuSpeedSetting = Utils.castView(view, R.id.menu_speedSetting, "field 'menuSpeedSetting'", LinearLayout.class);
        viewMenuSpeedSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Resource names are case-sensitive, so menu_GyroSetting and menu_Correction_Height must
        // match the layout ids exactly.
        view = Utils.findRequiredView(source, R.id.menu_GyroSetting, "field 'menuGyroSetting' and method 'onViewClicked'");
        target.menuGyroSetting = Utils.castView(view, R.id.menu_GyroSetting, "field 'menuGyroSetting'", LinearLayout.class);
        viewMenuGyroSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_Correction_Height, "field 'menuCorrectionHeight' and method 'onViewClicked'");
        target.menuCorrectionHeight = Utils.castView(view, R.id.menu_Correction_Height, "field 'menuCorrectionHeight'", LinearLayout.class);
        viewMenuCorrectionHeight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_kilo_mile_change, "field 'menuKiloMileChange' and method 'onViewClicked'");
        target.menuKiloMileChange = Utils.castView(view, R.id.menu_kilo_mile_change, "field 'menuKiloMileChange'", LinearLayout.class);
        viewMenuKiloMileChange = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // menuDeviceNameSetting goes back to AppTextView after the LinearLayout rows above it.
        view = Utils.findRequiredView(source, R.id.menu_deviceNameSetting, "field 'menuDeviceNameSetting' and method 'onViewClicked'");
        target.menuDeviceNameSetting = Utils.castView(view, R.id.menu_deviceNameSetting, "field 'menuDeviceNameSetting'", AppTextView.class);
        viewMenuDeviceNameSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // menuQuit is cast to AppButton, and it is the only AppButton in this binding.
        view = Utils.findRequiredView(source, R.id.menu_quit, "field 'menuQuit' and method 'onViewClicked'");
        target.menuQuit = Utils.castView(view, R.id.menu_quit, "field 'menuQuit'", AppButton.class);
        viewMenuQuit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // menuVersion is an AppTextView that becomes clickable only because this listener is set.
        view = Utils.findRequiredView(source, R.id.menu_Version, "field 'menuVersion' and method 'onViewClicked'");
        target.menuVersion = Utils.castView(view, R.id.menu_Version, "field 'menuVersion'", AppTextView.class);
        viewMenuVersion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // linearOneClick is bound like the menu rows even though its id lacks the menu_ prefix, so
        // its taps also reach onViewClicked.
        view = Utils.findRequiredView(source, R.id.linear_one_click, "field 'linearOneClick' and method 'onViewClicked'");
        target.linearOneClick = Utils.castView(view, R.id.linear_one_click, "field 'linearOneClick'", LinearLayout.class);
        viewLinearOneClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // menu_help and menu_about share the handler, and only p0 distinguishes a help tap from an
        // about tap.
        view = Utils.findRequiredView(source, R.id.menu_help, "field 'menuHelp' and method 'onViewClicked'");
        target.menuHelp = Utils.castView(view, R.id.menu_help, "field 'menuHelp'", AppTextView.class);
        viewMenuHelp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_about, "field 'menuAbout' and method 'onViewClicked'");
        target.menuAbout = Utils.castView(view, R.id.menu_about, "field 'menuAbout'", AppTextView.class);
        viewMenuAbout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // menu_errorInfo and menu_languageChoose close the run of entries cast to AppTextView.
        view = Utils.findRequiredView(source, R.id.menu_errorInfo, "field 'menuErrorInfo' and method 'onViewClicked'");
        target.menuErrorInfo = Utils.castView(view, R.id.menu_errorInfo, "field 'menuErrorInfo'", AppTextView.class);
        viewMenuErrorInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_languageChoose, "field 'menuLanguageChoose' and method 'onViewClicked'");
        target.menuLanguageChoose = Utils.castView(view, R.id.menu_languageChoose, "field 'menuLanguageChoose'", AppTextView.class);
        viewMenuLanguageChoose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // cardView2 gets no listener, while the three health buttons after it do.
        target.cardView2 = Utils.findRequiredViewAsType(source, R.id.cardView2, "field 'cardView2'", CardView.class);
        // The day, week and month buttons each pass themselves, so a tap on the week button calls
        // onViewClicked with btnHealthWeek.
        view = Utils.findRequiredView(source, R.id.btn_health_day, "field 'btnHealthDay' and method 'onViewClicked'");
        target.btnHealthDay = Utils.castView(view, R.id.btn_health_day, "field 'btnHealthDay'", Button.class);
        viewBtnHealthDay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_health_week, "field 'btnHealthWeek' and method 'onViewClicked'");
        target.btnHealthWeek = Utils.castView(view, R.id.btn_health_week, "field 'btnHealthWeek'", Button.class);
        viewBtnHealthWeek = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This is the last listener. From here on, all 23 kept view fields are non-null until
        // unbind.
        view = Utils.findRequiredView(source, R.id.btn_health_month, "field 'btnHealthMonth' and method 'onViewClicked'");
        target.btnHealthMonth = Utils.castView(view, R.id.btn_health_month, "field 'btnHealthMonth'", Button.class);
        viewBtnHealthMonth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads target into a local so the field can be nulled at once, while the rest of the
        // method still reaches the activity.
        UserOperationActivity target = this.target;
        // unbind may run only once. A second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling all 49 fields lets the views be collected even if the activity object stays
        // alive.
        target.menuHealth = null;
        target.imLock = null;
        target.tvBleName = null;
        target.imUser = null;
        target.btnInit = null;
        target.btnUp = null;
        target.btnDown = null;
        target.tvWrongText = null;
        target.toolbar = null;
        target.textView3 = null;
        target.tvError = null;
        target.tvUnit = null;
        target.tvShowHeight = null;
        target.btnMemory1 = null;
        target.btnMemory2 = null;
        target.btnMemory3 = null;
        target.btnMemory4 = null;
        target.cardView = null;
        target.imSelect = null;
        target.imageView2 = null;
        target.imWifi = null;
        target.imWrong = null;
        target.tvWrong = null;
        target.imageView5 = null;
        target.imageView7 = null;
        target.desk02 = null;
        target.linearLeft = null;
        target.linearRight = null;
        target.drawerLayout = null;
        target.constraint = null;
        target.menuUserinfo = null;
        target.menuMemorySetting = null;
        target.menuUpDownSetting = null;
        target.menuSpeedSetting = null;
        target.menuGyroSetting = null;
        target.menuCorrectionHeight = null;
        target.menuKiloMileChange = null;
        target.menuDeviceNameSetting = null;
        target.menuQuit = null;
        target.menuVersion = null;
        target.linearOneClick = null;
        target.menuHelp = null;
        target.menuAbout = null;
        target.menuErrorInfo = null;
        target.menuLanguageChoose = null;
        target.cardView2 = null;
        target.btnHealthDay = null;
        target.btnHealthWeek = null;
        target.btnHealthMonth = null;

        // Listeners are cleared through the kept views because the activity's fields are null by
        // now. Each anonymous listener holds the activity, so one left in place would keep the
        // activity reachable from its view.
        viewMenuHealth.setOnClickListener(null);
        viewMenuHealth = null;
        viewImLock.setOnClickListener(null);
        viewImLock = null;
        viewImUser.setOnClickListener(null);
        viewImUser = null;
        viewImSelect.setOnClickListener(null);
        viewImSelect = null;
        viewImWrong.setOnClickListener(null);
        viewImWrong = null;
        viewMenuUserinfo.setOnClickListener(null);
        viewMenuUserinfo = null;
        viewMenuMemorySetting.setOnClickListener(null);
        viewMenuMemorySetting = null;
        viewMenuUpDownSetting.setOnClickListener(null);
        viewMenuUpDownSetting = null;
        viewMenuSpeedSetting.setOnClickListener(null);
        viewMenuSpeedSetting = null;
        viewMenuGyroSetting.setOnClickListener(null);
        viewMenuGyroSetting = null;
        viewMenuCorrectionHeight.setOnClickListener(null);
        viewMenuCorrectionHeight = null;
        viewMenuKiloMileChange.setOnClickListener(null);
        viewMenuKiloMileChange = null;
        viewMenuDeviceNameSetting.setOnClickListener(null);
        viewMenuDeviceNameSetting = null;
        viewMenuQuit.setOnClickListener(null);
        viewMenuQuit = null;
        viewMenuVersion.setOnClickListener(null);
        viewMenuVersion = null;
        viewLinearOneClick.setOnClickListener(null);
        viewLinearOneClick = null;
        viewMenuHelp.setOnClickListener(null);
        viewMenuHelp = null;
        viewMenuAbout.setOnClickListener(null);
        viewMenuAbout = null;
        viewMenuErrorInfo.setOnClickListener(null);
        viewMenuErrorInfo = null;
        viewMenuLanguageChoose.setOnClickListener(null);
        viewMenuLanguageChoose = null;
        viewBtnHealthDay.setOnClickListener(null);
        viewBtnHealthDay = null;
        viewBtnHealthWeek.setOnClickListener(null);
        viewBtnHealthWeek = null;
        // After the last pair the binding holds no references. Binding again needs a new binding
        // object.
        viewBtnHealthMonth.setOnClickListener(null);
        viewBtnHealthMonth = null;
    }
}
