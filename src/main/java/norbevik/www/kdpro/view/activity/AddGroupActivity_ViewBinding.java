/*
 * Fills AddGroupActivity's view fields from a source view and wires two buttons, and unbind undoes
 * both. The constructor runs on the UI thread after the layout exists, because each required
 * lookup throws when its id is missing. unbind nulls the fields and removes the listeners from the
 * views it kept.
 */
package norbevik.www.kdpro.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import norbevik.www.kdpro.R;
import norbevik.www.kdpro.ui.AppButton;

/**
 * Binds AddGroupActivity's views. Check-all and add-to-group share one click handler, which
 * receives the clicked view.
 */
public class AddGroupActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind, and a null value marks the bindings as gone.
     */
    private AddGroupActivity target;

    /**
     * Kept so unbind can still remove the listener after target.btnCheckAll has been nulled.
     */
    private View viewBtnCheckAll;

    private View viewBtnAddToGroup;

    @UiThread
    public AddGroupActivity_ViewBinding(AddGroupActivity target) {
        // Without an explicit source, views are looked up in the activity's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddGroupActivity_ViewBinding(final AddGroupActivity target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException, with the quoted description in its message, when the id is
        // missing or the view has another type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.imgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imgLogo'", ImageView.class);
        target.tvShow = Utils.findRequiredViewAsType(source, R.id.tv_show, "field 'tvShow'", TextView.class);
        // Bound as a plain View, with no type check.
        target.shadow = Utils.findRequiredView(source, R.id.shadow, "field 'shadow'");
        view = Utils.findRequiredView(source, R.id.btn_checkAll, "field 'btnCheckAll' and method 'onViewClicked'");
        // The cast requires the view with this id to be an AppButton.
        target.btnCheckAll = Utils.castView(view, R.id.btn_checkAll, "field 'btnCheckAll'", AppButton.class);
        viewBtnCheckAll = view;
        // Drops a click that arrives before the previous click's handling has been posted back, so
        // a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on, so onViewClicked can tell the two buttons apart
                // by id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_add_to_group, "field 'btnAddToGroup' and method 'onViewClicked'");
        target.btnAddToGroup = Utils.castView(view, R.id.btn_add_to_group, "field 'btnAddToGroup'", Button.class);
        viewBtnAddToGroup = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddGroupActivity target = this.target;
        // unbind may run only once. A second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the binding counts as cleared even if a later
        // step throws.
        this.target = null;

        target.toolbar = null;
        target.imgLogo = null;
        target.tvShow = null;
        target.shadow = null;
        target.btnCheckAll = null;
        target.btnAddToGroup = null;
        target.recycler = null;

        // Removing the listeners drops their reference to the activity, which they held through
        // target.
        viewBtnCheckAll.setOnClickListener(null);
        viewBtnCheckAll = null;
        viewBtnAddToGroup.setOnClickListener(null);
        viewBtnAddToGroup = null;
    }
}
