/*
 * Assigns the fragment's two EditText fields and the login button from the inflated view, and
 * routes the button's debounced click to onViewClicked with no arguments. unbind reverses this
 * once.
 */
package norbevik.www.kdpro.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import norbevik.www.kdpro.R;

/**
 * Binds the login fragment's inputs and button. ButterKnife.bind(this, view) in onCreateView
 * calls the (target, View) constructor with the inflated layout.
 */
public class LoginFragment_ViewBinding implements Unbinder {
    private LoginFragment target;

    /**
     * Held separately so unbind can clear the listener after btnLogin has been nulled.
     */
    private View viewBtnLogin;

    @UiThread
    public LoginFragment_ViewBinding(final LoginFragment target, View source) {
        this.target = target;

        View view;
        // Throws at bind time when the id is missing from the layout or the view has another type.
        target.etInputName = Utils.findRequiredViewAsType(source, R.id.et_input_name, "field 'etInputName'", EditText.class);
        target.etInputPassword = Utils.findRequiredViewAsType(source, R.id.et_input_password, "field 'etInputPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
        viewBtnLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // No view is passed, because only one button routes here.
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginFragment target = this.target;
        // unbind may run only once. A second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etInputName = null;
        target.etInputPassword = null;
        target.btnLogin = null;

        // Clearing the listener removes the view's reference to the fragment, which the listener
        // held through target.
        viewBtnLogin.setOnClickListener(null);
        viewBtnLogin = null;
    }
}
