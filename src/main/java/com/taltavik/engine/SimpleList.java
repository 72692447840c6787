/*
 * Wraps an ArrayList behind a small add, get, remove and size API, forwarding each call to it.
 */
package com.taltavik.engine;

import java.util.ArrayList;

/**
 * A minimal list that wraps java.util.ArrayList internally.
 */
public class SimpleList<T> {
    private ArrayList<T> items;

    public SimpleList() {
        items = new ArrayList<>();
    }

    /**
     * initialCapacity only reserves space, so size() still starts at 0.
     */
    public SimpleList(int initialCapacity) {
        items = new ArrayList<>(initialCapacity);
    }

    public void add(T item) {
        items.add(item);
    }

    public T get(int index) {
        return items.get(index);
    }

    /**
     * Removes the first element equal to item and does nothing if there is none.
     */
    public void remove(T item) {
        items.remove(item);
    }

    /**
     * Shifts later elements down by one, and an index outside 0 to size()-1 throws
     * IndexOutOfBoundsException.
     */
    public void removeAt(int index) {
        items.remove(index);
    }

    public void clear() {
        items.clear();
    }

    public int size() {
        return items.size();
    }

    @Override
    public String toString() {
        return items.toString();
    }
}
