// Stand-in for the mesh SDK's event base class (plain replacement, not the SDK): an event carries its type.
package com.telink.util;

public class Event<T> {

    protected final T type;

    public Event(T type) {
        this.type = type;
    }

    public T getType() {
        return type;
    }
}
