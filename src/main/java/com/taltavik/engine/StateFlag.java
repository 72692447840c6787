package com.taltavik.engine;

/**
 * Helper class used by MusicTrack for state tracking.
 */
class StateFlag {

    boolean active;
}
