/*
 * Robolectric tests that build screens and views off-device and check what they show. The error
 * instruction activity reads an int "error" extra and must show the text for that code. The drawer
 * adapters must bind string ids to rows and report child clicks with the row position. The chart
 * views must size themselves from their bars, and the wltDevices singleton must find devices by
 * mesh address. Each test builds its own activity, and show() gives a RecyclerView a fixed layout
 * so that its rows exist as child views.
 */
package norbevik.www.kdpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import norbevik.www.kdpro.adapter.DrawerLeftAdapter;
import norbevik.www.kdpro.adapter.DrawerRightAdapter;
import norbevik.www.kdpro.model.bean.HealthBean;
import norbevik.www.kdpro.model.bean.wltDevice;
import norbevik.www.kdpro.model.bean.wltDevices;
import norbevik.www.kdpro.view.activity.ErrorInstructionActivity;
import norbevik.www.kdpro.view.view.CoordinateView;
import norbevik.www.kdpro.view.view.VerticalCoordinateView;

/** The error help screen and the shared parts no screen uses yet. */
@RunWith(RobolectricTestRunner.class)
public class ViewPartsTest {

    @Before
    public void enableClicks() throws Exception {
        Clicks.enable();
    }

    /**
     * Turns the tv_error text into a String so that it can be compared with getString of a
     * resource id.
     */
    private static String errorText(ErrorInstructionActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_error)).getText().toString();
    }

    @Test
    public void errorScreenShowsTheTextOfItsCodeAndCloses() {
        // setup() runs create, start and resume, so the activity has read the extra and filled its
        // views before the assertion.
        ErrorInstructionActivity activity = Robolectric.buildActivity(ErrorInstructionActivity.class,
                new Intent().putExtra("error", 3)).setup().get();
        assertEquals(activity.getString(R.string.error3), errorText(activity));
        // isFinishing() is true once finish() has been called, so the close button must end the
        // screen.
        activity.findViewById(R.id.im_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void errorScreenKeepsTheLayoutTextWithoutAKnownCode() {
        // Built with no Intent extra, so the text the layout already has must stay.
        ErrorInstructionActivity none = Robolectric.buildActivity(ErrorInstructionActivity.class).setup().get();
        assertEquals(none.getString(R.string.error_info_all), errorText(none));
        // 11 is used as a code that the screen has no text for, and the result must match the case
        // with no extra.
        ErrorInstructionActivity eleven = Robolectric.buildActivity(ErrorInstructionActivity.class,
                new Intent().putExtra("error", 11)).setup().get();
        assertEquals(none.getString(R.string.error_info_all), errorText(eleven));
    }

    /**
     * Forces an exact 480x800 measure and layout because a RecyclerView only creates row views
     * during layout. After that, getChildAt(i) is the row at position i, as long as all rows fit
     * on screen.
     */
    private static RecyclerView show(Activity activity, BaseQuickAdapter<?, ?> adapter) {
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(adapter);
        activity.setContentView(recycler);
        recycler.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        return recycler;
    }

    @Test
    public void drawerAdaptersShowStringIdsWithIconsAndReportClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DrawerLeftAdapter left = new DrawerLeftAdapter(Arrays.asList(R.string.menu_memory_setting, R.string.menu_device_name));
        // Index 0 receives the clicked view id and index 1 the position, and -1 means that no
        // click arrived. An array is used because the anonymous listener can only capture final
        // locals.
        final int[] clicked = {-1, -1};
        left.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                clicked[0] = view.getId();
                clicked[1] = position;
            }
        });
        // Takes the second row, so the text, icon and click checks all apply to position 1.
        View row = show(activity, left).getChildAt(1);
        assertEquals(activity.getString(R.string.menu_device_name), ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        ImageView icon = row.findViewById(R.id.im);
        // getCreatedFromResId() gives the resource the drawable was loaded from, so this proves
        // that the adapter chose icon_name for menu_device_name.
        assertEquals(R.drawable.icon_name, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The click goes to the linear child, and the listener must receive that view's id and
        // position 1.
        row.findViewById(R.id.linear).performClick();
        assertEquals(R.id.linear, clicked[0]);
        assertEquals(1, clicked[1]);

        // The right drawer has a single item, so its row is child 0.
        View right = show(activity, new DrawerRightAdapter(Arrays.asList(R.string.menu_help))).getChildAt(0);
        assertEquals(activity.getString(R.string.menu_help), ((TextView) right.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void coordinateViewMeasuresOneSlotPerBar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflated without a parent and never attached, so the test measures and lays out the
        // chart by hand.
        View charts = LayoutInflater.from(activity).inflate(R.layout.activity_health_coordinate, null);
        CoordinateView chart = charts.findViewById(R.id.coordinator_cals);
        int width = MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(220, MeasureSpec.EXACTLY);
        chart.measure(width, height);
        // With no bars yet, the chart takes exactly the width it is given.
        assertEquals(1000, chart.getMeasuredWidth());
        List<HealthBean> bars = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            HealthBean bean = new HealthBean();
            // Gives times 0:00 to 9:00 and values 0, 50 and so on up to 450, so the drawn bars
            // differ in height.
            bean.setTime(i + ":00");
            bean.setCols(i * 50);
            bars.add(bean);
        }
        chart.setHealthBeanList(bars);
        chart.measure(width, height);
        // the layout gives 5 bars a page: (1000 + 20) / 5 per bar
        assertEquals(2040, chart.getMeasuredWidth());
        assertEquals(210, chart.getMeasuredHeight());
        chart.layout(0, 0, 2040, 210);
        // Draws onto a bitmap of the measured size so the drawing code runs over real bars, and
        // the test only requires that draw does not throw.
        chart.draw(new Canvas(Bitmap.createBitmap(2040, 210, Bitmap.Config.ARGB_8888)));

        VerticalCoordinateView axis = charts.findViewById(R.id.vertical_coordinator_cal);
        // An UNSPECIFIED width lets the axis choose its own width. It must still be 210 tall, like
        // the chart, and wider than 70 pixels.
        axis.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), height);
        assertEquals(210, axis.getMeasuredHeight());
        assertTrue(axis.getMeasuredWidth() > 70);
        axis.layout(0, 0, axis.getMeasuredWidth(), 210);
        axis.draw(new Canvas(Bitmap.createBitmap(axis.getMeasuredWidth(), 210, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void coordinateViewWidensWhenBarsArriveAfterLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_health_coordinate);
        // Idling the main looper lets the pending layout pass run, so the chart's parent has a
        // real width before any bars arrive.
        shadowOf(Looper.getMainLooper()).idle();
        CoordinateView chart = activity.findViewById(R.id.coordinator_cals);
        View page = (View) chart.getParent();
        List<HealthBean> bars = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            HealthBean bean = new HealthBean();
            bean.setTime(i + ":00");
            // No cols are set, because only the number of bars matters for the width.
            bars.add(bean);
        }
        chart.setHealthBeanList(bars);
        // Idles again so that the layout the new bars request actually runs.
        shadowOf(Looper.getMainLooper()).idle();
        // Uses the same integer formula as above, taken from the parent's width w: (w + 20) / 5
        // per bar, times 10 bars.
        assertEquals((page.getWidth() + 20) / 5 * 10, chart.getWidth());
    }

    @Test
    public void wltDevicesFindsADeskByMeshAddress() {
        wltDevices devices = wltDevices.getInstance();
        // wltDevices is a shared singleton, so it is emptied first and again at the end to keep
        // devices from other tests out.
        devices.clear();
        wltDevice first = new wltDevice();
        first.meshAddress = 1;
        wltDevice second = new wltDevice();
        second.meshAddress = 2;
        devices.add(first);
        devices.add(second);
        assertSame(second, devices.getByMeshAddress(2));
        // contains takes a mesh address, not a device object.
        assertTrue(devices.contains(1));
        assertFalse(devices.contains(3));
        List<wltDevice> live = devices.get();
        devices.remove(first);
        // get() must return the live list rather than a copy, so removing first after the call
        // still leaves live with size 1.
        assertEquals(1, live.size());
        devices.clear();
    }
}
