/*
 * Fills WelcomeActivity's skip image and countdown text fields and sends skip taps to
 * onViewClicked. unbind clears both fields and the listener, and it may run only once.
 */
package norbevik.www.kdpro.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import norbevik.www.kdpro.R;

/**
 * Binds the skip image and the countdown text of WelcomeActivity.
 */
public class WelcomeActivity_ViewBinding implements Unbinder {
    private WelcomeActivity target;

    /**
     * Kept so that unbind can remove the listener after target.imSkip is already nulled.
     */
    private View viewImSkip;

    @UiThread
    public WelcomeActivity_ViewBinding(WelcomeActivity target) {
        // Without an explicit source, views are looked up in the activity's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException naming imSkip and onViewClicked if the layout has no
        // im_skip view.
        view = Utils.findRequiredView(source, R.id.im_skip, "field 'imSkip' and method 'onViewClicked'");
        target.imSkip = Utils.castView(view, R.id.im_skip, "field 'imSkip'", ImageView.class);
        viewImSkip = view;
        // An ImageView becomes clickable once it has a listener. The debouncer lets one tap
        // through per main-thread turn, so a quick double tap does not run the skip handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        // tvShow is bound after the listener is set, so a missing tv_show fails only once the skip
        // image is already wired.
        target.tvShow = Utils.findRequiredViewAsType(source, R.id.tv_show, "field 'tvShow'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WelcomeActivity target = this.target;
        // unbind may run only once. A second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imSkip = null;
        target.tvShow = null;

        // Removing the listener drops its captured reference to the activity.
        viewImSkip.setOnClickListener(null);
        viewImSkip = null;
    }
}
