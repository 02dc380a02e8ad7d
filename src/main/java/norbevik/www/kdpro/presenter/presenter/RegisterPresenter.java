/*
 * Registration contract with one request that takes a User, plus start, success, failure and
 * finish callbacks from the model.
 */
package norbevik.www.kdpro.presenter.presenter;

import norbevik.www.kdpro.model.bean.User;

public interface RegisterPresenter {
    void register(User user);
    void registerSuccess(String successResult);
    void registerFail(String failResult);
    void registerStart();
    void registerFinished();
}
