// Stand-in for the mesh SDK's event listener interface (plain replacement, not the SDK).
package com.telink.util;

public interface EventListener<T> {

    void performed(Event<T> event);
}
