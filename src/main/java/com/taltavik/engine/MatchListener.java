package com.taltavik.engine;

/**
 * The listener interface for receiving match events.
 */
public interface MatchListener {

    /**
     * On update.
     *
     * @param over         the over
     * @param overslashBall the overslash ball
     * @param team         the team
     */
    void onUpdate(int over, float overslashBall, String team);

    /**
     * On tick.
     *
     * @param ball the ball
     */
    void onTick(int ball);
}
