/*
 * Walks the tree depth first from any root. A view reloads before its children, and a ViewGroup
 * that is also a LanguageChangableView does both.
 */
package norbevik.www.kdpro.util;

import android.view.View;
import android.view.ViewGroup;

import norbevik.www.kdpro.ui.LanguageChangableView;

public class ViewUtil {

    /**
     * Walks the tree under view and has every LanguageChangableView reload its text.
     */
    public static void updateViewLanguage(View view) {
        if (view instanceof LanguageChangableView) {
            ((LanguageChangableView) view).reLoadLanguage();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order.
            for (int i = 0; i < group.getChildCount(); i++) {
                updateViewLanguage(group.getChildAt(i));
            }
        }
    }
}
