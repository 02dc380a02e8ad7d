/*
 * Applies the saved app language to each subclass's base context before its resources load; when
 * no language was saved (the "nothing" default) the system context is used unchanged.
 */
package norbevik.www.kdpro.view.activity;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import norbevik.www.kdpro.app.MainApp;
import norbevik.www.kdpro.util.LanguageUtil;
import norbevik.www.kdpro.util.SPUtil;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        String language = (String) SPUtil.get(newBase, MainApp.CURRENT_LANGUAGE, "nothing");
        if (language.equalsIgnoreCase("nothing")) {
            super.attachBaseContext(newBase);
        } else {
            super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, language));
        }
    }
}
