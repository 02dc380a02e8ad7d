/*
 * Callbacks for registration progress, success with a token, or failure.
 */
package norbevik.www.kdpro.view.view;

public interface RegisterView {
    void showProgress();
    void dismissProgress();
    void registerSuccess(String token);
    void registerFail(String error);
}
