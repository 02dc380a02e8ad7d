/*
 * Connects RootActivity's annotated fields and click method to views in its layout and undoes that
 * in unbind. The constructor finds floatButton, list_devices and tv_show under the given root, by
 * default the window's decor view, failing if one is missing or of the wrong type. Clicks on the
 * button reach onViewClicked through a debouncing listener.
 */
package norbevik.www.kdpro.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import norbevik.www.kdpro.R;

public class RootActivity_ViewBinding implements Unbinder {
  private RootActivity target;

  private View viewFloatButton;

  @UiThread
  public RootActivity_ViewBinding(RootActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RootActivity_ViewBinding(final RootActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.floatButton, "field 'floatButton' and method 'onViewClicked'");
    target.floatButton = Utils.castView(view, R.id.floatButton, "field 'floatButton'", FloatingActionButton.class);
    viewFloatButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.listDevices = Utils.findRequiredViewAsType(source, R.id.list_devices, "field 'listDevices'", RecyclerView.class);
    target.tvShow = Utils.findRequiredViewAsType(source, R.id.tv_show, "field 'tvShow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RootActivity target = this.target;
    // Unbinding is allowed once; a second call throws, because target is nulled here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.floatButton = null;
    target.listDevices = null;
    target.tvShow = null;

    // The listener is removed and the view reference dropped so the activity is no longer
    // reachable from it.
    viewFloatButton.setOnClickListener(null);
    viewFloatButton = null;
  }
}
