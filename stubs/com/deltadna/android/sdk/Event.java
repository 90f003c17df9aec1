// Stand-in for DeltaDNA's SDK: a named event with its parameters, as DDNA.recordEvent takes it.
package com.deltadna.android.sdk;

public class Event<E extends Event<E>> {
    final String name;
    final Params params;

    public Event(String name) {
        this(name, new Params());
    }

    public Event(String name, Params params) {
        this.name = name;
        this.params = params;
    }

    @SuppressWarnings("unchecked")
    public E putParam(String key, Object value) {
        params.put(key, value);
        return (E) this;
    }
}
