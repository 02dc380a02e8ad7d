/*
 * Links ErrorInstructionActivity's close icon and error text fields to the layout views by id, and
 * sends debounced clicks on the icon to onViewClicked. unbind clears both fields and the click
 * listener, and throws if it is called a second time.
 */
package norbevik.www.kdpro.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import norbevik.www.kdpro.R;
import norbevik.www.kdpro.ui.AppTextView;

public class ErrorInstructionActivity_ViewBinding implements Unbinder {
    private ErrorInstructionActivity target;

    private View viewImClose;

    @UiThread
    public ErrorInstructionActivity_ViewBinding(ErrorInstructionActivity target) {
        // Lookups start from the window's decor view, so setContentView must run first, as
        // onCreate does.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ErrorInstructionActivity_ViewBinding(final ErrorInstructionActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.im_close, "field 'imClose' and method 'onViewClicked'");
        target.imClose = Utils.castView(view, R.id.im_close, "field 'imClose'", ImageView.class);
        // The icon view is kept so unbind can remove its listener.
        viewImClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        // A missing tv_error view, or one that is not an AppTextView, throws here with the field
        // name.
        target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", AppTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ErrorInstructionActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imClose = null;
        target.tvError = null;

        viewImClose.setOnClickListener(null);
        viewImClose = null;
    }
}
