/*
 * Resets ButterKnife's static debounce flag by reflection so that clicks register.
 */
package norbevik.www.kdpro;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

/**
 * ButterKnife drops clicks until a runnable it posts re-enables them; Robolectric drops that runnable
 * when a test ends, so every test starts with clicks enabled again.
 */
final class Clicks {
    static void enable() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, so the receiver is null and the change reaches every listener.
        enabled.setBoolean(null, true);
    }
}
