/*
 * Callbacks a login model raises around an attempt: start, success with the user, failure text,
 * and finish.
 */
package norbevik.www.kdpro.presenter.presenter;

import norbevik.www.kdpro.model.bean.User;

public interface LoginPresenter {
    void onSuccess(User user);
    void onFailed(String errorInfo);
    void onStart();
    void onFinished();
}
