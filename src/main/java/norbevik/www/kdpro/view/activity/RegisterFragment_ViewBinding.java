/*
 * Looks up the register fragment's name, password and sink inputs, its spinner and its button in
 * the inflated view, and stores them in the fragment's fields. Clicks on the button go to
 * onViewClicked. unbind undoes both steps and may run once, after which the fragment's view fields
 * are null.
 */
package norbevik.www.kdpro.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import norbevik.www.kdpro.R;
import norbevik.www.kdpro.ui.AppButton;

/**
 * Binds the register fragment's inputs, type spinner and button. ButterKnife.bind(this, view) in
 * onCreateView calls the (target, View) constructor with the inflated layout.
 */
public class RegisterFragment_ViewBinding implements Unbinder {
    private RegisterFragment target;

    /**
     * Kept apart from target.btnRegister because unbind nulls the fragment's fields before it
     * clears the listener.
     */
    private View viewBtnRegister;

    @UiThread
    public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws IllegalStateException if the id is missing or the view is of another
        // class, and the message carries the quoted field name.
        target.etInputName = Utils.findRequiredViewAsType(source, R.id.et_input_name, "field 'etInputName'", EditText.class);
        target.etInputPassword = Utils.findRequiredViewAsType(source, R.id.et_input_password, "field 'etInputPassword'", EditText.class);
        target.etInputSink = Utils.findRequiredViewAsType(source, R.id.et_input_sink, "field 'etInputSink'", EditText.class);
        target.spanner = Utils.findRequiredViewAsType(source, R.id.spanner, "field 'spanner'", Spinner.class);
        view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onViewClicked'");
        target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", AppButton.class);
        viewBtnRegister = view;
        // The debouncing listener drops clicks that arrive before the main thread's next turn, so
        // a double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterFragment target = this.target;
        // unbind may run only once. A second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etInputName = null;
        target.etInputPassword = null;
        target.etInputSink = null;
        target.spanner = null;
        target.btnRegister = null;

        // The listener's anonymous class holds the fragment, so removing it stops the button from
        // keeping the fragment reachable.
        viewBtnRegister.setOnClickListener(null);
        viewBtnRegister = null;
    }
}
