/*
 * Fills RootOperationActivity's image, group name, shadow, toolbar, recycler and four drive-button
 * fields from a view tree, and clears them again in unbind. No click listeners are set, so the
 * binding keeps no views of its own and unbind only nulls fields. The activity must already have
 * its content view set when the one-argument constructor runs.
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
import butterknife.internal.Utils;

import norbevik.www.kdpro.R;

/**
 * Binds RootOperationActivity's views. The up, down, init and run-to-place buttons get their
 * touch listener from the activity itself.
 */
public class RootOperationActivity_ViewBinding implements Unbinder {
    /**
     * This is the only state. It is null after unbind, which is how a second unbind is detected.
     */
    private RootOperationActivity target;

    @UiThread
    public RootOperationActivity_ViewBinding(RootOperationActivity target) {
        // Without an explicit source, views are looked up in the activity's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RootOperationActivity_ViewBinding(RootOperationActivity target, View source) {
        this.target = target;

        target.imgShow = Utils.findRequiredViewAsType(source, R.id.img_show, "field 'imgShow'", ImageView.class);
        target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
        // shadow is looked up as a plain View with no class check. Every other field is cast, and
        // a class mismatch throws IllegalStateException naming the field.
        target.shadow = Utils.findRequiredView(source, R.id.shadow, "field 'shadow'");
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        // btnUp, btnDown, imgInit and imgRun2place are all checked as ImageButton, so giving one
        // of them another widget class in the layout fails here at bind time.
        target.btnUp = Utils.findRequiredViewAsType(source, R.id.btn_up, "field 'btnUp'", ImageButton.class);
        target.btnDown = Utils.findRequiredViewAsType(source, R.id.btn_down, "field 'btnDown'", ImageButton.class);
        target.imgInit = Utils.findRequiredViewAsType(source, R.id.img_init, "field 'imgInit'", ImageButton.class);
        target.imgRun2place = Utils.findRequiredViewAsType(source, R.id.img_run2place, "field 'imgRun2place'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RootOperationActivity target = this.target;
        // unbind may run only once. A second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null, so any code that touches them after
        // unbind gets a NullPointerException.
        target.imgShow = null;
        target.tvGroupName = null;
        target.shadow = null;
        target.toolbar = null;
        target.recycler = null;
        target.btnUp = null;
        target.btnDown = null;
        target.imgInit = null;
        target.imgRun2place = null;
    }
}
