package norbevik.www.kdpro.ui;

import android.support.annotation.ArrayRes;
import android.support.annotation.StringRes;

public interface LanguageChangableView {

    /**
     * The Android XML namespace URI. Fields in an interface are implicitly public, static and
     * final.
     */
    public static final String ANDROIDXML = "http://schemas.android.com/apk/res/android";
    /**
     * set text param is id of string
     *
     * @param resId
     */
    public void setTextById(@StringRes int resId);

    /**
     * @param resArrayId array id
     * @param index      the index of textview String
     */
    public void setTextByArrayAndIndex(@ArrayRes int resArrayId, @StringRes int index);

    public void setTextWithString(String string);

    /**
     * in this method do what you want
     */
    public void reLoadLanguage();
}
