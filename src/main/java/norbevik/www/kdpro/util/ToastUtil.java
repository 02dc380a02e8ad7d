/*
 * Static helpers that show a toast immediately with Android's short or long duration, taking
 * either text or a string resource id.
 */
package norbevik.www.kdpro.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Toast.makeText treats this int as a string resource id, not a number to display, so an id
     * that does not resolve throws instead of showing anything.
     */
    public static void showShort(Context context, int resourceId) {
        Toast.makeText(context, resourceId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showLong(Context context, int id) {
        Toast.makeText(context, id, Toast.LENGTH_LONG).show();
    }
}
