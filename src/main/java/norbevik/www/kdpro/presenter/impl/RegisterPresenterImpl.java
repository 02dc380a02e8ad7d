/*
 * Sends a User to RegisterModelImpl for registration and maps the model's callbacks onto the
 * RegisterView. Start shows progress, finish dismisses it, and success or failure pass their
 * result strings through unchanged.
 */
package norbevik.www.kdpro.presenter.impl;

import norbevik.www.kdpro.model.bean.User;
import norbevik.www.kdpro.model.impl.RegisterModelImpl;
import norbevik.www.kdpro.presenter.presenter.RegisterPresenter;
import norbevik.www.kdpro.view.view.RegisterView;

public class RegisterPresenterImpl implements RegisterPresenter {

    private RegisterModelImpl mRegisterModelImpl;
    private RegisterView mRegisterView;

    public RegisterPresenterImpl(RegisterView registerView) {
        this.mRegisterView = registerView;
        // Giving the model this presenter is what lets it call registerStart, registerSuccess,
        // registerFail and registerFinished.
        this.mRegisterModelImpl = new RegisterModelImpl(this);
    }


    @Override
    public void register(User user) {
        mRegisterModelImpl.register(user);
    }

    @Override
    public void registerSuccess(String successResult) {
        mRegisterView.registerSuccess(successResult);
    }

    @Override
    public void registerFail(String errorResult) {
        mRegisterView.registerFail(errorResult);
    }

    @Override
    public void registerStart() {
        mRegisterView.showProgress();
    }

    @Override
    public void registerFinished() {
        mRegisterView.dismissProgress();
    }
}
