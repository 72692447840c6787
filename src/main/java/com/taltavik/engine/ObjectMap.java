/*
 * Wraps a public HashMap, forwarding lookups, inserts and clear, and copies its values or keys
 * into new Object arrays in the map's iteration order.
 */
package com.taltavik.engine;

import com.taltavik.game.MathUtils;

import java.util.HashMap;
import java.util.Iterator;

public class ObjectMap<K, V> {

    boolean changed = false;

    public HashMap<K, V> map = new HashMap<K, V>();

    public V get(K key) {
        return map.get(key);
    }

    public void put(K key, V value) {
        map.put(key, value);
    }

    public boolean containsKey(K key) {
        return map.containsKey(key);
    }

    /**
     * Returns Object[] because a V[] cannot be created generically, so callers cast each element.
     */
    public Object[] values() {
        Iterator<V> it = map.values().iterator();
        Object[] result = new Object[map.size()];
        int i=0;
        while(it.hasNext()){
            if(i>=result.length){
                result=MathUtils.expandObjectArray(result, 1);
            }
            V value=it.next();
            result[i++]=value;
        }
        return result;
    }

    /**
     * The array is sized to the map, so every key fills exactly one slot.
     */
    public Object[] keys() {
        Iterator<K> it = map.keySet().iterator();
        Object[] result = new Object[map.size()];
        int i=0;
        while(it.hasNext()){
            K key=it.next();
            result[i++]=key;
        }
        return result;
    }

    public void clear() {
        map.clear();
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
