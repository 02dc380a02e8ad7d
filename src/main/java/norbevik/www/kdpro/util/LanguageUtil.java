/*
 * attachBaseContext copies the context's current configuration, sets the locale for the given
 * code, and returns a new context built from that copy. The original context is not changed.
 */
package norbevik.www.kdpro.util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives a context whose resources resolve in the saved language ("zh" or "en").
 */
public class LanguageUtil {

    public static Context attachBaseContext(Context context, String language) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(getLocale(language));
        return context.createConfigurationContext(configuration);
    }

    /**
     * "zh" is simplified Chinese (zh_CN); any other code is taken as a bare language.
     */
    private static Locale getLocale(String language) {
        if (LanguageConstants.SIMPLIFIED_CHINESE.equalsIgnoreCase(language)) {
            return Locale.SIMPLIFIED_CHINESE;
        }
        // "en" gives new Locale("en") with no country. A null code throws NullPointerException
        // here.
        return new Locale(language);
    }
}
