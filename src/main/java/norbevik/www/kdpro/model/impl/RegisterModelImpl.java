/*
 * Registers a user account: it checks the username and password locally, then posts them with the
 * permission type as a form to the server's register endpoint and reports the outcome to
 * RegisterPresenterImpl. A local check failure calls registerFail and returns without
 * registerStart or registerFinished. After the request is sent, both a network failure and a
 * completed response end with registerFinished, called from OkHttp's background thread.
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
import norbevik.www.kdpro.presenter.impl.RegisterPresenterImpl;

public class RegisterModelImpl {
    private RegisterPresenterImpl mRegisterPresenterImpl;

    public RegisterModelImpl(RegisterPresenterImpl registerPresenterImpl) {
        mRegisterPresenterImpl = registerPresenterImpl;
    }

    public void register(User user) {
        // TextUtils.isEmpty treats null and "" alike, so either one stops the request.
        if (TextUtils.isEmpty(user.getUsername())) {
            mRegisterPresenterImpl.registerFail("用户名不能为空");
            return;
        }
        if (TextUtils.isEmpty(user.getPassword())) {
            mRegisterPresenterImpl.registerFail("密码不能为空");
            return;
        }
        mRegisterPresenterImpl.registerStart();
        // A new client is built for each registration.
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("username", user.getUsername())
                .add("password", user.getPassword())
                .add("permission", "" + user.getType())
                .build();
        Request request = new Request.Builder()
                .url(MainApp.USER_URL_PREFIX + "register")
                .post(requestBody)
                .build();
        // enqueue returns at once and the callbacks run on an OkHttp worker thread, so the
        // presenter has to move work to the UI thread itself if it touches views.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mRegisterPresenterImpl.registerFail("网络不好，请重试");
                mRegisterPresenterImpl.registerFinished();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only HTTP 200 is parsed; any other code closes the response and reports a
                // network error.
                if (response.code()==200){
                    // string() reads the whole body and closes it, so the body can be consumed
                    // only once.
                    String result = response.body().string();
                    Gson gson = new Gson();
                    LoginBean loginBean = gson.fromJson(result, LoginBean.class);
                    // A true result counts as success whatever the error field holds.
                    if (loginBean.isResult()){
                        mRegisterPresenterImpl.registerSuccess("注册成功");
                    }else {
                        // Only error codes 1 and 2 produce a message; any other code only ends the
                        // progress.
                        switch (loginBean.getError()){
                            case 1:
                                mRegisterPresenterImpl.registerFail("数据库插入失败");
                                break;
                            case 2:
                                mRegisterPresenterImpl.registerFail("用户已存在");
                                break;
                        }
                    }
                }else {
                    response.close();
                    mRegisterPresenterImpl.registerFail("网络不好，请重试");
                }
                // Runs after both the 200 and the non-200 branch, so progress ends once a response
                // has been handled.
                mRegisterPresenterImpl.registerFinished();
            }
        });
    }
}
