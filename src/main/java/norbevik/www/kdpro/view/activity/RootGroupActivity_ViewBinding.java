/*
 * Fills RootGroupActivity's toolbar, recycler, shadow, text, logo and new-group button fields from
 * a view tree, and sends clicks on the new-group button to onViewClicked. unbind clears the fields
 * and the listener. The one-argument constructor must run after the activity's content view is
 * set, or the required lookups throw.
 */
package norbevik.www.kdpro.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import norbevik.www.kdpro.R;

/**
 * Binds RootGroupActivity's views and its new-group click handler.
 */
public class RootGroupActivity_ViewBinding implements Unbinder {
    private RootGroupActivity target;

    /**
     * Holds the clicked view so that unbind can remove its listener after target.imbNewGroup is
     * already null.
     */
    private View viewImbNewGroup;

    @UiThread
    public RootGroupActivity_ViewBinding(RootGroupActivity target) {
        // Without an explicit source, views are looked up in the activity's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RootGroupActivity_ViewBinding(final RootGroupActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        // shadow is kept as a plain View, so a view of any class with this id passes. The other
        // fields must match their declared class, or the lookup throws.
        target.shadow = Utils.findRequiredView(source, R.id.shadow, "field 'shadow'");
        target.tvShow = Utils.findRequiredViewAsType(source, R.id.tv_show, "field 'tvShow'", TextView.class);
        view = Utils.findRequiredView(source, R.id.imb_new_group, "field 'imbNewGroup' and method 'onViewClicked'");
        target.imbNewGroup = Utils.castView(view, R.id.imb_new_group, "field 'imbNewGroup'", ImageButton.class);
        viewImbNewGroup = view;
        // The listener captures target, which is why the parameter is final. The clicked view p0
        // is not passed on, so onViewClicked serves this one button.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        // imgLogo is bound after the listener is set, so a missing img_logo fails only after the
        // new-group button is already wired.
        target.imgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imgLogo'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RootGroupActivity target = this.target;
        // unbind may run only once. A second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.recycler = null;
        target.shadow = null;
        target.tvShow = null;
        target.imbNewGroup = null;
        target.imgLogo = null;

        // Dropping the listener ends the view's reference to the activity through the anonymous
        // class.
        viewImbNewGroup.setOnClickListener(null);
        viewImbNewGroup = null;
    }
}
