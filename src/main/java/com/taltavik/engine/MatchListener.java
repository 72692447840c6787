package com.taltavik.engine;

/**
 * The listener interface for receiving animation events.
 */
public interface MatchListener {

    /**
     * On update.
     *
     * @param intValue    the event's int value
     * @param floatValue  the event's float value
     * @param stringValue the event's string value
     */
    void onUpdate(int intValue, float floatValue, String stringValue);

    /**
     * On tick.
     *
     * @param animation the finished animation
     */
    void onTick(int animation);
}
