/*
 * Runs one login round trip for LoginPresenterImpl. It checks the fields, calls onStart, posts
 * username and password as a form to MainApp.USER_URL_PREFIX + "login", and maps the JSON reply to
 * onSuccess with a User or to onFailed with a message. On each normal path after onStart,
 * onFinished runs once, after the success or failure callback.
 */
package norbevik.www.kdpro.model.impl;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import norbevik.www.kdpro.app.MainApp;
import norbevik.www.kdpro.model.bean.LoginBean;
import norbevik.www.kdpro.model.bean.User;
import norbevik.www.kdpro.presenter.impl.LoginPresenterImpl;

/**
 * Validates the credentials, posts the login form with OkHttp, and reports the result to
 * LoginPresenterImpl.
 */
public class LoginModelImpl {
    /**
     * Receives every result. Once the request is queued, its callbacks run on OkHttp's thread, not
     * the main thread.
     */
    private LoginPresenterImpl mLoginPresenterImpl;

    public LoginModelImpl(LoginPresenterImpl loginPresenterImpl) {
        mLoginPresenterImpl = loginPresenterImpl;
    }

    public void login(final String username, final String password) {
        // Validation runs before onStart, so an empty field reports failure without any start or
        // finish call.
        if (TextUtils.isEmpty(username)) {
            mLoginPresenterImpl.onFailed("用户名不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            mLoginPresenterImpl.onFailed("密码不能为空");
            return;
        }
        mLoginPresenterImpl.onStart();
        // A new client is built for each login, so no connection pool is shared between logins.
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("username", username)
                .add("password", password)
                .build();
        Request request = new Request.Builder()
                .url(MainApp.USER_URL_PREFIX + "login")
                .post(requestBody)
                .build();
        // enqueue runs these callbacks on an OkHttp background thread, not the main thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mLoginPresenterImpl.onFailed("网络不好，请重试");
                mLoginPresenterImpl.onFinished();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // string() reads the whole body and closes it, so this branch needs no
                    // separate close.
                    String result = response.body().string();
                    Gson gson = new Gson();
                    // A reply of {"result":false,"error":2,"type":0} takes the else branch and
                    // reports the case 2 message.
                    LoginBean loginBean = gson.fromJson(result, LoginBean.class);
                    if (loginBean.isResult()) {
                        User user = new User();
                        user.setUsername(username);
                        user.setPassword(password);
                        // The permission comes only from the server reply: 1 for root and 0 for
                        // user.
                        user.setType(loginBean.getType());
                        mLoginPresenterImpl.onSuccess(user);
                    } else {
                        // Codes 1 and 2 get their own messages. Any other code, 0 included, gets
                        // the generic message.
                        switch (loginBean.getError()) {
                            case 1:
                                mLoginPresenterImpl.onFailed("用户不存在");
                                break;
                            case 2:
                                mLoginPresenterImpl.onFailed("密码错误");
                                break;
                            default:
                                mLoginPresenterImpl.onFailed("登录失败");
                                break;
                        }
                    }
                } else {
                    // The body is not read for a non-200 answer, so the response is closed here to
                    // release the connection.
                    response.close();
                    mLoginPresenterImpl.onFailed("网络不好，请重试");
                }
                // Runs after both the success branch and the failure branch.
                mLoginPresenterImpl.onFinished();
            }
        });
    }
}
