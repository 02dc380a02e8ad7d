/*
 * Passes tag and message straight to Log.e, with no filtering or level switch.
 */
package norbevik.www.kdpro.util;

import android.util.Log;

/**
 * Error-level logging under a tag.
 */
public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
