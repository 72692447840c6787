/*
 * Wraps a private HashMap in methods that each lock on the RequestParams instance, so single calls
 * from different threads never interleave; has and containsKey give the same answer.
 */
package com.taltavik.riextensions.utilities;

import java.util.HashMap;

/**
 * A key/value map of request and event parameters (shared between threads by the ad manager)
 */
public class RequestParams {

    private final HashMap<Object, Object> map = new HashMap<Object, Object>();

    public synchronized void put(Object key, Object value) {
        map.put(key, value);
    }

    public synchronized Object get(Object key) {
        return map.get(key);
    }

    public synchronized Object remove(Object key) {
        return map.remove(key);
    }

    public synchronized boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    public synchronized boolean containsValue(Object value) {
        return map.containsValue(value);
    }

    public synchronized boolean has(Object key) {
        return map.containsKey(key);
    }

    /**
     * The array is built while the lock is held, so callers can loop over it while other threads
     * change the map.
     */
    public synchronized Object[] keys() {
        return map.keySet().toArray();
    }
}
