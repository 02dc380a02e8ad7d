/*
 * Connects BleActivity's annotated fields to the views in its layout, and its last-device card to
 * onViewClicked, then undoes both in unbind. Each lookup by id throws an exception naming the
 * field when the view is missing or of the wrong type. The card's click goes through a debouncing
 * listener, and the card view is kept so unbind can remove that listener later.
 */
package norbevik.www.kdpro.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import norbevik.www.kdpro.R;

public class BleActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the bindings as cleared.
     */
    private BleActivity target;

    private View viewCdLastConnectDevice;

    @UiThread
    public BleActivity_ViewBinding(BleActivity target) {
        // With no source view given, lookups start from the window's decor view, so the layout
        // must already be set, as onCreate does before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BleActivity_ViewBinding(final BleActivity target, View source) {
        this.target = target;

        View view;
        target.bleRecycler = Utils.findRequiredViewAsType(source, R.id.ble_recycler, "field 'bleRecycler'", RecyclerView.class);
        target.imLogo = Utils.findRequiredViewAsType(source, R.id.im_logo, "field 'imLogo'", ImageView.class);
        target.tvLastConnectDevice = Utils.findRequiredViewAsType(source, R.id.tv_last_connect_device, "field 'tvLastConnectDevice'", TextView.class);
        target.tvLastConnectDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_last_connect_device_name, "field 'tvLastConnectDeviceName'", TextView.class);
        // The card is fetched once as a plain View so the same object can be cast into the field,
        // kept for unbind, and given the click listener.
        view = Utils.findRequiredView(source, R.id.cd_last_connect_device, "field 'cdLastConnectDevice' and method 'onViewClicked'");
        target.cdLastConnectDevice = Utils.castView(view, R.id.cd_last_connect_device, "field 'cdLastConnectDevice'", CardView.class);
        viewCdLastConnectDevice = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap does not start two
        // reconnects.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.tvNewConnectDevice = Utils.findRequiredViewAsType(source, R.id.tv_new_connect_device, "field 'tvNewConnectDevice'", TextView.class);
        target.swRefresh = Utils.findRequiredViewAsType(source, R.id.swRefresh, "field 'swRefresh'", SwipeRefreshLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // shadow is bound as a plain View with no cast.
        target.shadow = Utils.findRequiredView(source, R.id.shadow, "field 'shadow'");
    }

    @Override
    @CallSuper
    public void unbind() {
        BleActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to its views.
        target.bleRecycler = null;
        target.imLogo = null;
        target.tvLastConnectDevice = null;
        target.tvLastConnectDeviceName = null;
        target.cdLastConnectDevice = null;
        target.tvNewConnectDevice = null;
        target.swRefresh = null;
        target.toolbar = null;
        target.shadow = null;

        viewCdLastConnectDevice.setOnClickListener(null);
        viewCdLastConnectDevice = null;
    }
}
