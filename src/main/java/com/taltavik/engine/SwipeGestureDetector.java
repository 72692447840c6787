/*
 * Turns per-pointer touch samples into four-way swipe events sent to the current scene. Callers
 * feed samples with addSample, call detectSwipes to evaluate them, and call removePointer when a
 * pointer lifts. Up to four pointer ids map to slots, and every per-slot array is indexed by that
 * slot. A swipe fires when the net move from the first to the latest sample passes the threshold,
 * and the slot then sits in a 500 ms cooldown.
 */
package com.taltavik.engine;

import com.taltavik.debug.Logger;

public class SwipeGestureDetector {

    int swipeThreshold;
    /**
     * A slot whose first sample is older than this is discarded; plus 100, it also sizes the
     * buffers at 1100 samples taken at least 1 ms apart.
     */
    final int minGestureMs = 1000;
    final int maxGestureMs = minGestureMs + 100;
    /**
     * Pointer id held by each slot; -1 marks a free slot.
     */
    int[] pointerIds = {-1, -1, -1, -1};
    boolean enabled = false;
    public int[][][] pointerPositions = new int[pointerIds.length][maxGestureMs][2];
    public long[][] pointerTimes = new long[pointerIds.length][maxGestureMs];
    int[] startIndex;
    /**
     * Index of the newest sample per slot, -1 when empty; startIndex is only ever set to 0, so
     * reading starts at the first sample.
     */
    int[] endIndex;
    long[] lastSampleTime;
    boolean[] swipeActive;
    long[] swipeStartTime;

    public SwipeGestureDetector() {
        // Requires GameScreen.instance to exist; a design width of 720 gives a threshold of 60.
        swipeThreshold = GameScreen.instance.designWidth() / 12;

        startIndex = new int[pointerIds.length];
        endIndex = new int[pointerIds.length];
        for (int i = 0; i < endIndex.length; i++) {
            endIndex[i] = -1;
        }
        lastSampleTime = new long[pointerIds.length];
        swipeActive = new boolean[pointerIds.length];
        swipeStartTime = new long[pointerIds.length];
    }

    public void addSample(int pointerId, int x, int y) {
        int pIndex = findPointerSlot(pointerId);
        // Drops a sample in the same millisecond as the previous one; a reset sets the stamp to 0,
        // so the next sample is always kept.
        if(System.currentTimeMillis() - lastSampleTime[pIndex] >= 1){

            endIndex[pIndex]++;
            pointerPositions[pIndex][endIndex[pIndex]][0] = x;
            pointerPositions[pIndex][endIndex[pIndex]][1] = y;
            pointerTimes[pIndex][endIndex[pIndex]] = lastSampleTime[pIndex] = System.currentTimeMillis();
        }
    }

    /**
     * Returns the slot bound to the id, else binds the first free slot, else shares slot 0, so
     * clearSwipe and removePointer also bind an untracked id.
     */
    private int findPointerSlot(int pointerId) {
        // find existing pointer
        int len = pointerIds.length;
        for (int i = 0; i < len; i++) {
            if (pointerId == pointerIds[i]) {
                return i;
            }
        }
        // find free slot
        for (int i = 0; i < len; i++) {
            if (pointerIds[i] == -1) {
                pointerIds[i] = pointerId;
                return i;
            }
        }
        // slots full, fall back to the first slot
        return 0;
    }

    public void clearSwipe(int pointerId) {
        int pIndex = findPointerSlot(pointerId);
        swipeActive[pIndex] = false;
    }

    public void removePointer(int pointerId) {
        // Evaluates pending movement first, so a swipe completed as the pointer lifts fires before
        // its samples are wiped.
        detectSwipes();
        // find pointer
        int pIndex = findPointerSlot(pointerId);
        startIndex[pIndex] = 0;
        endIndex[pIndex] = -1;
        lastSampleTime[pIndex] = 0;

        pointerIds[pIndex] = -1;
    }

    public void detectSwipes() {
        int pIndex;

        long ct = System.currentTimeMillis();
        for (pIndex = 0; pIndex < pointerIds.length; pIndex++) {

            // Because firing a swipe empties the buffer, this test also delays the cooldown
            // release below until a new sample arrives.
            if (pointerIds[pIndex] == -1 || endIndex[pIndex] == -1) {
                // no pointer
                continue;

            } else if (swipeActive[pIndex]) {
                // swipe active wait for new one
                int debounceLimit = 500;

                // After 500 ms the slot is freed entirely, so the pointer's next sample starts a
                // fresh gesture.
                if(ct - swipeStartTime[pIndex] > debounceLimit){
                    startIndex[pIndex] = 0;
                    endIndex[pIndex] = -1;
                    lastSampleTime[pIndex] = 0;
                    pointerIds[pIndex] = -1;
                    swipeActive[pIndex] = false;
                }

                continue;

            } else if(pointerTimes != null && startIndex != null){
                try {
                    // A gesture whose first sample is over 1000 ms old is discarded and its slot
                    // freed, with no event sent.
                    if (pointerTimes[pIndex][startIndex[pIndex]] != 0 && ct - pointerTimes[pIndex][startIndex[pIndex]] > minGestureMs) {
                        startIndex[pIndex] = 0;
                        endIndex[pIndex] = -1;
                        lastSampleTime[pIndex] = 0;
                        pointerIds[pIndex] = -1;
                        swipeActive[pIndex] = false;
                    } else {

                        int dX = pointerPositions[pIndex][startIndex[pIndex]][0] - pointerPositions[pIndex][endIndex[pIndex]][0];
                        int dY = pointerPositions[pIndex][startIndex[pIndex]][1] - pointerPositions[pIndex][endIndex[pIndex]][1];

                        // The dominant axis picks the direction; with threshold 60, first
                        // (400,300) and latest (320,310) give dX 80 and dY -10, so code 118 is
                        // sent.
                        if (Math.abs(dX) > Math.abs(dY)) {
                            if (Math.abs(dX) > swipeThreshold) {
                                if (dX > 0) {
                                    GameScreen.instance.scene.onSwipe(118, pointerIds[pIndex]);
                                    swipeActive[pIndex] = true;
                                    swipeStartTime[pIndex] = ct;
                                    // clear
                                    startIndex[pIndex] = 0;
                                    endIndex[pIndex] = -1;
                                    lastSampleTime[pIndex] = 0;
                                } else {
                                    GameScreen.instance.scene.onSwipe(119, pointerIds[pIndex]);
                                    swipeActive[pIndex] = true;
                                    swipeStartTime[pIndex] = ct;
                                    // clear
                                    startIndex[pIndex] = 0;
                                    endIndex[pIndex] = -1;
                                    lastSampleTime[pIndex] = 0;
                                }
                            }
                        } else {
                            if (Math.abs(dY) > swipeThreshold) {
                                if (dY > 0) {
                                    GameScreen.instance.scene.onSwipe(120, pointerIds[pIndex]);
                                    swipeActive[pIndex] = true;
                                    swipeStartTime[pIndex] = ct;
                                    // clear
                                    startIndex[pIndex] = 0;
                                    endIndex[pIndex] = -1;
                                    lastSampleTime[pIndex] = 0;
                                } else {
                                    GameScreen.instance.scene.onSwipe(121, pointerIds[pIndex]);
                                    swipeActive[pIndex] = true;
                                    swipeStartTime[pIndex] = ct;
                                    // clear
                                    startIndex[pIndex] = 0;
                                    endIndex[pIndex] = -1;
                                    lastSampleTime[pIndex] = 0;
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                    // The catch sits inside the loop, so a failure on one slot is logged and the
                    // remaining slots are still checked.
                    Logger.error("|--- MyGesture[EXCEPTION]: ", e);
                }
            }
        }
    }

}
