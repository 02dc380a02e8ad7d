/*
 * Registration screen fragment that builds a User from the form and passes it to
 * RegisterPresenterImpl. The click handler goes ahead only when the invitation field matches a
 * fixed code. The spinner choice decides whether the account is saved as type 1 or type 0, the
 * value LoginFragment later routes on. Presenter callbacks post to the UI thread to toggle the
 * spinner dialog and show the message they are given.
 */
package norbevik.www.kdpro.view.activity;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import dmax.dialog.SpotsDialog;

import norbevik.www.kdpro.R;
import norbevik.www.kdpro.model.bean.User;
import norbevik.www.kdpro.presenter.impl.RegisterPresenterImpl;
import norbevik.www.kdpro.ui.AppButton;
import norbevik.www.kdpro.util.LogUtils;
import norbevik.www.kdpro.util.ToastUtil;
import norbevik.www.kdpro.view.view.RegisterView;

/**
 * A simple {@link Fragment} subclass.
 */
public class RegisterFragment extends Fragment implements RegisterView {


    @BindView(R.id.et_input_name)
    EditText etInputName;
    @BindView(R.id.et_input_password)
    EditText etInputPassword;
    @BindView(R.id.et_input_sink)
    EditText etInputSink;
    /**
     * Its selected item's text is compared with the root_register string, so the root entry must
     * carry exactly that text.
     */
    @BindView(R.id.spanner)
    Spinner spanner;
    @BindView(R.id.btn_register)
    AppButton btnRegister;
    Unbinder unbinder;
    /**
     * Created after binding; the presenter reports back through the RegisterView methods below.
     */
    private RegisterPresenterImpl mRegisterPresenterImpl;

    private AlertDialog dialog ;


    public RegisterFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        unbinder = ButterKnife.bind(this, view);
        mRegisterPresenterImpl = new RegisterPresenterImpl(this);
        dialog = new SpotsDialog(getActivity(),R.style.Custom_patent_register);
        // Because it cannot be cancelled, the dialog closes only through registerSuccess,
        // registerFail or dismissProgress.
        dialog.setCancelable(false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void registerSuccess(String success) {
        // Posted to the UI thread so it can be called from any thread; shows the given text and
        // closes the spinner.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(getActivity(), success);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void registerFail(String fail) {
        // Mirrors registerSuccess: shows the failure text and closes the spinner on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(getActivity(), fail);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void showProgress() {
        // Unlike LoginFragment.showProgress this posts to the UI thread, so it can be called from
        // any thread.
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        });

    }

    @Override
    public void dismissProgress() {
        LogUtils.e("main1","111");
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("main1","222");
                dialog.dismiss();
                LogUtils.e("main1","333");
            }
        });
    }


    @OnClick(R.id.btn_register)
    public void onViewClicked() {

                // The code check ignores case but does not trim the input; on a mismatch only a
                // toast is shown and nothing is sent.
                if (etInputSink.getText().toString().equalsIgnoreCase("1")) {
                    String userName = etInputName.getText().toString();
                    String userPassword = etInputPassword.getText().toString();
                    String type = spanner.getSelectedItem().toString();
                    String rootRegister = getString(R.string.root_register);

                    // Matching the root_register label (case ignored) makes type 1; every other
                    // spinner choice makes type 0. For example, picking the root label sends a
                    // User with type 1, which LoginFragment later opens RootGroupActivity for.
                    if (type.equalsIgnoreCase(rootRegister)) {
                         User user = new User();
                         user.setUsername(userName);
                         user.setPassword(userPassword);
                         user.setType(1);
                         mRegisterPresenterImpl.register(user);

                    } else {
                        User user = new User();
                        user.setUsername(userName);
                        user.setPassword(userPassword);
                        user.setType(0);
                        mRegisterPresenterImpl.register(user);
                    }

                } else {
                    ToastUtil.showShort(getActivity(), R.string.invitation_code_error);
                }


    }
}
