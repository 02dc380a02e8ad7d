/*
 * Decides where the app goes at launch. On the first launch it clears the first-launch flag and
 * opens the banner screen at once. Later launches show a countdown, then open one of three screens
 * chosen by the stored login state. The countdown runnable, the skip icon and onDestroy share one
 * Handler, and each removes the runnable so it cannot fire after the screen moves on.
 */
package norbevik.www.kdpro.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import norbevik.www.kdpro.R;
import norbevik.www.kdpro.app.MainApp;
import norbevik.www.kdpro.util.LanguageUtil;
import norbevik.www.kdpro.util.SPUtil;

public class WelcomeActivity extends BaseActivity {

    @BindView(R.id.im_skip)
    ImageView imSkip;
    @BindView(R.id.tv_show)
    TextView tvShow;

    private Handler handler = new Handler();

    /**
     * The runnable decrements before showing, so the text reads 3, 2, 1 a second apart and skip
     * runs about three seconds after the first post.
     */
    private int now = 4;

    private Runnable skipRunnable = new Runnable() {
        @Override
        public void run() {
            now--;
            if (now == 0) {
                skip();
                return;
            }
            tvShow.setText(now + "");
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        String languageToLoad = (String) SPUtil.get(newBase, MainApp.CURRENT_LANGUAGE, "nothing");  // your language
        if (languageToLoad.equalsIgnoreCase("nothing")) {
            super.attachBaseContext(newBase);
        } else {
            super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, languageToLoad));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isFirst = (boolean) SPUtil.get(this, MainApp.SP_IS_FIRST_LOGIN, true);
        if (isFirst) {
            // The flag is written false before leaving, so the banner opens only once; this branch
            // finishes without setting a layout or binding views.
            SPUtil.put(this, MainApp.SP_IS_FIRST_LOGIN, false);
            Intent intent = new Intent(this, BannerActivity.class);
            startActivity(intent);
            finish();
        } else {
            setContentView(R.layout.layout_welcome);
            ButterKnife.bind(this);
            handler.post(skipRunnable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(skipRunnable);
    }

    @OnClick(R.id.im_skip)
    public void onViewClicked() {
        skip();
    }

    private void skip() {
        handler.removeCallbacks(skipRunnable);
        // Login state is a string: "0" opens MainActivity, "1" BleActivity, "2" RootGroupActivity;
        // any other value opens nothing, but the screen still finishes.
        String isLogin = (String) SPUtil.get(this,
                MainApp.SP_IS_LOGIN, "0");
        switch (isLogin) {
            case "0":
                Intent registerIntent = new Intent(this, MainActivity.class);
                startActivity(registerIntent);
                break;
            case "1":
                Intent userIntent = new Intent(this, BleActivity.class);
                startActivity(userIntent);
                break;
            case "2":
                Intent rootIntent = new Intent(this, RootGroupActivity.class);
                startActivity(rootIntent);
                break;
        }
        finish();
    }
}
