/*
 * put and get open the same private file on each call. put uses apply, which updates the in-memory
 * values at once and writes to disk later, so a get right after a put already sees the new value.
 */
package norbevik.www.kdpro.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All app settings live in one SharedPreferences file. The type of a value follows the type of
 * the default passed to get (String, Integer or Boolean), or of the value passed to put.
 */
public class SPUtil {

    public static final String FILE_NAME = "share_data";

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else {
            // Any other type is stored as its String.valueOf text, so 5L is stored as "5" and null
            // as "null".
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        // A default that is neither Integer nor Boolean is cast to String, so a Long default
        // throws ClassCastException, while null is allowed. Reading a key stored under another
        // type also throws ClassCastException.
        return sp.getString(key, (String) defaultObject);
    }
}
