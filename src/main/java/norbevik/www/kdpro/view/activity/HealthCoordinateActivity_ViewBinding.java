/*
 * Connects HealthCoordinateActivity's five annotated view fields to views found under a source
 * view, and clears them again on unbind.
 */
package norbevik.www.kdpro.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import norbevik.www.kdpro.R;
import norbevik.www.kdpro.ui.AppTextView;
import norbevik.www.kdpro.view.view.CoordinateView;
import norbevik.www.kdpro.view.view.VerticalCoordinateView;

public class HealthCoordinateActivity_ViewBinding implements Unbinder {
  private HealthCoordinateActivity target;

  @UiThread
  public HealthCoordinateActivity_ViewBinding(HealthCoordinateActivity target) {
    // With no explicit source, views are searched under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealthCoordinateActivity_ViewBinding(HealthCoordinateActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the stated class; the quoted
    // field name appears in that error message.
    target.coordinatorCals = Utils.findRequiredViewAsType(source, R.id.coordinator_cals, "field 'coordinatorCals'", CoordinateView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", AppTextView.class);
    target.coordinatorTime = Utils.findRequiredViewAsType(source, R.id.coordinator_time, "field 'coordinatorTime'", CoordinateView.class);
    target.verticalCoordinatorCal = Utils.findRequiredViewAsType(source, R.id.vertical_coordinator_cal, "field 'verticalCoordinatorCal'", VerticalCoordinateView.class);
    target.verticalCoordinatorTime = Utils.findRequiredViewAsType(source, R.id.vertical_coordinator_time, "field 'verticalCoordinatorTime'", VerticalCoordinateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthCoordinateActivity target = this.target;
    // A second unbind throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.coordinatorCals = null;
    target.tvTime = null;
    target.coordinatorTime = null;
    target.verticalCoordinatorCal = null;
    target.verticalCoordinatorTime = null;
  }
}
