/*
 * Callbacks a login screen implements for progress, success with a User, and errors.
 */
package norbevik.www.kdpro.view.view;

import norbevik.www.kdpro.model.bean.User;

public interface LoginView {
    void showProgress();
    void dismissProgress();
    void loginSuccess(User users);
    void showError(String error);
}
