/*
 * Abstract base for game objects: subclasses supply per-tick update, rendering, and the callback
 * an Animator fires when a limited sequence ends.
 */
package com.taltavik.game;

import com.taltavik.engine.TextureHolderA;

public abstract class Entity {
    public static Point sharedBuffer;
    public int state;
    public Point buffer;
    public Animator animator;
    public boolean active;
    public boolean visible;

    public abstract void update();

    public abstract void onAnimationEnd(int sequence);

    public abstract void render(TextureHolderA th);


}
