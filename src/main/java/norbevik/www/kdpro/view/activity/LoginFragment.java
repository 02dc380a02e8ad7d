/*
 * Login screen fragment that passes the typed name and password to LoginPresenterImpl and reacts
 * to its callbacks. A non-cancelable spinner dialog covers the screen while the presenter works.
 * The callbacks that hide it post to the UI thread, so they can be called from any thread. On
 * success the user's type picks the next activity, and a login flag is saved through SPUtil.
 */
package norbevik.www.kdpro.view.activity;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import dmax.dialog.SpotsDialog;

import norbevik.www.kdpro.R;
import norbevik.www.kdpro.app.MainApp;
import norbevik.www.kdpro.model.bean.User;
import norbevik.www.kdpro.presenter.impl.LoginPresenterImpl;
import norbevik.www.kdpro.util.SPUtil;
import norbevik.www.kdpro.util.ToastUtil;
import norbevik.www.kdpro.view.view.LoginView;

/**
 * A simple {@link Fragment} subclass.
 */
public class LoginFragment extends Fragment implements LoginView {


    @BindView(R.id.et_input_name)
    EditText etInputName;
    @BindView(R.id.et_input_password)
    EditText etInputPassword;
    @BindView(R.id.btn_login)
    Button btnLogin;
    Unbinder unbinder;
    private LoginPresenterImpl loginPresenter;

    /**
     * Created in onCreateView with the activity as context; because it cannot be cancelled, only
     * the callbacks below close it.
     */
    private AlertDialog dialog ;
    public LoginFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        loginPresenter = new LoginPresenterImpl(this);
        dialog = new SpotsDialog(getActivity(),R.style.Custom_patent_login);
        dialog.setCancelable(false);
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void showProgress() {
        // Shows the dialog directly without posting, so the presenter must call this on the main
        // thread.
        dialog.show();
    }

    @Override
    public void dismissProgress() {
        // A callback can arrive after the fragment is detached; with no activity there is nothing
        // to dismiss, so it returns.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void showError(String msg) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(getActivity(),msg);
                dialog.dismiss();
            }
        });

    }

    @Override
    public void loginSuccess(User user) {
        // Returning here skips navigation and the saved login flag entirely.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
        // Type 0, which RegisterFragment saves for a non-root account, opens BleActivity and
        // stores login flag "1" plus the user name; any other type opens RootGroupActivity with
        // flag "2" and no stored name.
        if (user.getType() == 0) {
            Intent intent = new Intent(getActivity(), BleActivity.class);
            startActivity(intent);
            getActivity().finish();
            SPUtil.put(getActivity(), MainApp.SP_IS_LOGIN,"1");
            SPUtil.put(getActivity(),MainApp.SP_BLE_USER_NAME,user.getUsername());
        } else {
            Intent intent = new Intent(getActivity(), RootGroupActivity.class);
            startActivity(intent);
            getActivity().finish();
            SPUtil.put(getActivity(), MainApp.SP_IS_LOGIN,"2");
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings; the bound fields are null after this.
        unbinder.unbind();
    }


    @OnClick(R.id.btn_login)
    public void onViewClicked() {
        // Both fields are passed as typed, untrimmed, and may be empty strings.
        loginPresenter.login(etInputName.getText().toString(),etInputPassword.getText().toString());
    }
}
