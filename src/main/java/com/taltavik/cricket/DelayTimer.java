/*
 * Counts tick calls while active and returns true each time the count passes the delay, then
 * restarts the count, so it fires repeatedly until stopped.
 */
package com.taltavik.cricket;

public class DelayTimer {
    private final float delay;
    public boolean active;
    private int counter;

    public DelayTimer(float delayInSeconds) {
        // The delay is kept in ticks: 1 second gives 30, so tick first returns true on the 31st
        // call after start.
        delay = 30 * delayInSeconds;
    }

    public boolean tick() {
        boolean delayReached = false;
        if (active) {
            counter++;
            if (counter > delay) {
                delayReached = true;
                reset();
            }
        }
        return delayReached;
    }

    public void start() {
        if (!active) {
            active = true;
            reset();
        }
    }

    public void stop() {
        active = false;
        reset();
    }

    private void reset() {
        counter = 0;
    }
}
