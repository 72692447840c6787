/*
 * Plays frame-based sprite animations: each sequence is a row of frames with per-frame durations
 * in milliseconds, chosen by setSequence and stepped by calling advance every tick. Time comes
 * from PlatformService.timeMillis, and when a limited loop count runs out the listener Entity is
 * told through onAnimationEnd.
 */
package com.taltavik.game;

import com.taltavik.engine.PlatformService;
import com.taltavik.engine.SpriteLoader;

public class Animator {
    public SpriteLoader[][] frames;
    public int sequence, frame;
    public int[][] durations;
    public long lastFrameTime;
    public int loopsLeft;
    public Entity listener;

    public Animator(Entity listener) {
        frames = new SpriteLoader[1][];
        durations = new int[1][];
        lastFrameTime = PlatformService.timeMillis();
        loopsLeft = -1;
        this.listener = listener;
    }

    /**
     * The constructor leaves one empty slot, so the first call fills slot 0 and later calls expand
     * both arrays before writing the last slot. The total duration is split evenly by integer
     * division: 1000 ms over 3 frames gives 333 each.
     */
    public void addSequence(SpriteLoader[] textures, int duration) {
        if (frames[frames.length - 1] != null) {
            frames = MathUtils.expandVertexMatrix(frames, 1);
            durations = MathUtils.expandIntMatrix(durations, 1);
        }
        frames[frames.length - 1] = textures;
        int[] d = new int[textures.length];
        for (int i = 0; i < textures.length; i++) {
            d[i] = duration / textures.length;
        }
        durations[durations.length - 1] = d;
    }

    public void setSequence(int sequence, boolean forcePlay, int loopCount) {
        if ((this.sequence == sequence && forcePlay) || this.sequence != sequence) {
            frame = 0;
            loopsLeft = loopCount;
            lastFrameTime = PlatformService.timeMillis();
        }
        this.sequence = sequence;
    }

    public void advance() {
        long frameTime = PlatformService.timeMillis();
        // A duration of -1 holds the frame forever; one texture added with duration -1 gets
        // exactly that. The frame moves at most one step per call.
        if (durations[sequence][frame] != -1 && frameTime - lastFrameTime > durations[sequence][frame]) {
            frame++;
            lastFrameTime = frameTime;
            if (frame >= frames[sequence].length) {
                // A non-positive loop count, such as the default -1, only moves further from zero
                // and keeps looping; a count of 1 ends after one pass with the last frame pinned.
                loopsLeft--;
                if (loopsLeft == 0) {
                    frame = frames[sequence].length - 1;
                    listener.onAnimationEnd(sequence);
                } else {
                    frame = 0;
                }
            }
        }
    }

    public int getFrameWidth() {
        return frames[sequence][frame].originalWidth;
    }

    public int getFrameHeight() {
        return frames[sequence][frame].originalHeight;
    }
}
