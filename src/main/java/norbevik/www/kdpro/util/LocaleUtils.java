/*
 * saveUserLocale writes locale.toString() under USER_LOCALE through SPUtil, and needUpdateLocale
 * compares a candidate against that saved text.
 */
package norbevik.www.kdpro.util;

import android.content.Context;

import java.util.Locale;

/**
 * The user's chosen locale, kept in the SPUtil file as its toString form (e.g. "zh_CN", "en").
 */
public class LocaleUtils {

    public static final Locale LOCALE_CHINESE = Locale.SIMPLIFIED_CHINESE;
    public static final Locale LOCALE_ENGLISH = Locale.ENGLISH;

    private static final String USER_LOCALE = "USER_LOCALE";

    public static Locale getCurrentLocale(Context context) {
        // Reads the single deprecated locale field of the current resource configuration.
        return context.getResources().getConfiguration().locale;
    }

    public static void saveUserLocale(Context context, Locale locale) {
        SPUtil.put(context, USER_LOCALE, locale.toString());
    }

    /**
     * True when newUserLocale differs from the saved choice, or, with none saved, from the locale
     * the resources use now.
     */
    public static boolean needUpdateLocale(Context context, Locale newUserLocale) {
        // The empty-string default stands for nothing saved and keeps the String cast valid.
        String saved = (String) SPUtil.get(context, USER_LOCALE, "");
        if (saved.length() == 0) {
            return !newUserLocale.equals(getCurrentLocale(context));
        }
        // Saved "zh_CN" against Locale.ENGLISH compares with "en" and returns true. Saved "en"
        // against Locale.ENGLISH returns false.
        return !newUserLocale.toString().equals(saved);
    }
}
