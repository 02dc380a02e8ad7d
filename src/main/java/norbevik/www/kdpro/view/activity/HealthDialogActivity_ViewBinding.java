/*
 * Looks up the three views that HealthDialogActivity binds with ButterKnife, stores them in its
 * fields, and clears those fields on unbind.
 */
package norbevik.www.kdpro.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import norbevik.www.kdpro.R;
import norbevik.www.kdpro.ui.AppTextView;

public class HealthDialogActivity_ViewBinding implements Unbinder {
  private HealthDialogActivity target;

  @UiThread
  public HealthDialogActivity_ViewBinding(HealthDialogActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealthDialogActivity_ViewBinding(HealthDialogActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or has another type, naming the field in
    // its message.
    target.calsRecycler = Utils.findRequiredViewAsType(source, R.id.cals_recycler, "field 'calsRecycler'", RecyclerView.class);
    target.standRecycler = Utils.findRequiredViewAsType(source, R.id.stand_recycler, "field 'standRecycler'", RecyclerView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", AppTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthDialogActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calsRecycler = null;
    target.standRecycler = null;
    target.tvTime = null;
  }
}
