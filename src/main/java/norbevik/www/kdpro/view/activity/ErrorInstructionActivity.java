/*
 * Shows the text for one error number passed in the "error" extra, in a full-width window sized to
 * its content, and closes when the close icon is tapped. Numbers 1 to 10 each pick one string from
 * errorCode; a missing extra or any other number leaves the layout's own text. The saved language
 * is applied when the context is attached, and again on each ChangeLanguageEvent received while
 * the screen is registered between onCreate and onDestroy.
 */
package norbevik.www.kdpro.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import norbevik.www.kdpro.Event.ChangeLanguageEvent;
import norbevik.www.kdpro.R;
import norbevik.www.kdpro.app.MainApp;
import norbevik.www.kdpro.ui.AppTextView;
import norbevik.www.kdpro.util.LanguageUtil;
import norbevik.www.kdpro.util.SPUtil;
import norbevik.www.kdpro.util.ViewUtil;

public class ErrorInstructionActivity extends Activity {
    @BindView(R.id.tv_error)
    AppTextView tvError;
    @BindView(R.id.im_close)
    ImageView imClose;
    private int error;
    /**
     * Holds ten entries, one per error number; the range check in onCreate depends on that count.
     */
    int[] errorCode = new int[]{
            R.string.error1, R.string.error2, R.string.error3, R.string.error4, R.string.error5,
            R.string.error6, R.string.error7, R.string.error8, R.string.error9, R.string.error10,

    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // "nothing" is the fallback for no stored language, in which case the system locale is
        // kept.
        String language = (String) SPUtil.get(newBase, MainApp.CURRENT_LANGUAGE, "nothing");
        if (language.equalsIgnoreCase("nothing")) {
            super.attachBaseContext(newBase);
        } else {
            super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, language));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_error_info);
        ButterKnife.bind(this);
        // Fills the screen width and fits the height to the content.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // 0xFF is the fallback when the extra is absent, and it fails the range test. For example
        // error 3 shows errorCode[2], while 0, 11 or 0xFF change nothing.
        error = intent.getIntExtra("error", 0xFF);
        // 错误码从1开始，对应errorCode中的下标error - 1
        if (error != 0xFF && error > 0 && error < 11) {
            tvError.setText(getString(errorCode[error - 1]));
        }
    }

    //用来接收事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ChangeLanguageEvent changeLanguageEvent) {
        Log.d("test", "MainActivity got message:" + changeLanguageEvent);
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    @OnClick(R.id.im_close)
    public void onViewClicked() {
        // The close icon only finishes this screen; nothing is returned.
        finish();
    }
}
