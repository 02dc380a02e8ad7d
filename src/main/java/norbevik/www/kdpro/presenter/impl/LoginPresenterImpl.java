/*
 * Runs a login through LoginModelImpl and turns the model's callbacks into view actions. Start
 * shows progress, success delivers the user, failure shows the error text, and finish dismisses
 * progress.
 */
package norbevik.www.kdpro.presenter.impl;

import norbevik.www.kdpro.model.bean.User;
import norbevik.www.kdpro.model.impl.LoginModelImpl;
import norbevik.www.kdpro.presenter.presenter.LoginPresenter;
import norbevik.www.kdpro.view.view.LoginView;

public class LoginPresenterImpl implements LoginPresenter {

    private LoginView loginView;
    private LoginModelImpl loginModelImpl;

    public LoginPresenterImpl(LoginView loginView){
        this.loginView = loginView;
        this.loginModelImpl = new LoginModelImpl(this);
    }

    /**
     * Account and password go to the model without validation; results come back only through the
     * callbacks below.
     */
    public void login(String account, String pwd) {
        loginModelImpl.login(account, pwd);
    }

    @Override
    public void onSuccess(User user) {
        loginView.loginSuccess(user);
    }

    @Override
    public void onFailed(String errorInfo) {
        loginView.showError(errorInfo);
    }

    @Override
    public void onStart() {
        loginView.showProgress();
    }

    @Override
    public void onFinished() {
        loginView.dismissProgress();
    }
}
