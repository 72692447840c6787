/*
 * Drives one Spine skeleton by playing animations on track 0 chosen by an integer hash, counting
 * finished passes, and reporting finishes and animation events to a MatchListener. The constructor
 * builds a Y-flipped skeleton with its state data and state, and registers a callback that routes
 * Spine complete and event notices to onAnimationLoop and onAnimationEvent. Callers pick an
 * animation with play, playByName or setAnimation, then call update once per frame. A finish
 * flagged by the complete callback becomes onTick at the end of update, and drawing goes through
 * the static render.
 */
package com.taltavik.engine;

import com.taltavik.debug.Logger;
import com.taltavik.game.Point;

public class AnimationPlayer{

    /**
     * One renderer is shared by every player and is read from GameScreen.instance when the class
     * loads, so that instance must already exist; each constructor reads it again.
     */
    static com.esotericsoftware.spine.SkeletonRenderer renderer = GameScreen.instance.skeletonRenderer;

    public int animation;
    /**
     * A value of -1 loops forever, and a positive N plays N passes and then finishes.
     */
    private int loopCount;
    private int loopsPlayed;
    private boolean animationFinished;
    boolean customFlag =false;
    boolean secondaryFlag =false;

    private MatchListener listener;
    public com.esotericsoftware.spine.AnimationStateData stateData;

    public com.esotericsoftware.spine.AnimationState animationState;
    public com.esotericsoftware.spine.Skeleton skeleton;
    public com.badlogic.gdx.graphics.g2d.TextureAtlas atlas;
    private float timeScale;

    public AnimationPlayer(MatchListener listener, com.badlogic.gdx.graphics.g2d.TextureAtlas atlas, com.esotericsoftware.spine.SkeletonData skeletonData){
        renderer = GameScreen.instance.skeletonRenderer;
        this.atlas = atlas;

        skeleton = new com.esotericsoftware.spine.Skeleton(skeletonData);
        skeleton.setFlipY(true);
        stateData = new com.esotericsoftware.spine.AnimationStateData(skeleton.getData());
        animationState = new com.esotericsoftware.spine.AnimationState(stateData);
        animationState.addListener(new com.esotericsoftware.spine.AnimationState.AnimationStateAdapter() {
            @Override
            public void start(com.esotericsoftware.spine.AnimationState.TrackEntry entry) {
            }

            @Override
            public void end(com.esotericsoftware.spine.AnimationState.TrackEntry entry) {
            }

            @Override
            public void complete(com.esotericsoftware.spine.AnimationState.TrackEntry entry) {
                // Completed passes are derived from track time, e.g. 3.0 s over a 1.5 s animation
                // gives 2; onAnimationLoop ignores this value and keeps its own count.
                AnimationPlayer.this.onAnimationLoop(entry.getTrackIndex(), (int)(entry.getTrackTime() / entry.getAnimationEnd()));
            }

            @Override
            public void event(com.esotericsoftware.spine.AnimationState.TrackEntry entry, com.esotericsoftware.spine.Event event) {
                AnimationPlayer.this.onAnimationEvent(entry.getTrackIndex(), event);
            }
        });
        timeScale = 1f;
        this.listener = listener;
    }

    public void onAnimationLoop(int trackIndex, int loopCount) {
        // a loop count of -1 means the animation loops forever
        if(this.loopCount == -1){
            return;
        }
        loopsPlayed++;
        // With loopCount 3, the first two completions restart the non-looping animation and the
        // third flags the finish; loopCount 1 finishes on the first.
        if(loopsPlayed < this.loopCount){
            animationState.setAnimation(0, PlatformService.lookupHash(animation), false);
        } else if(loopsPlayed == this.loopCount){
            animationFinished = true;
        }
    }

    public void onAnimationEvent(int trackIndex, com.esotericsoftware.spine.Event event) {
        // Without a listener the event is dropped; otherwise its int, float and string payloads
        // are passed on.
        if(listener != null)
            listener.onUpdate(event.getInt(), event.getFloat(), event.getString());
    }

    public void playByName(String animName, boolean looping){
        play(PlatformService.hashAndCache(animName), looping);
    }

    public void play(int animation, boolean looping){
        setAnimation(animation, looping ? -1 : 1);
    }

    public void setAnimation(int animation, int loopCount){
        this.animation = animation;
        this.loopCount = loopCount;
        // Counting restarts for the new animation, and Spine loops the track itself only for -1,
        // whose completions onAnimationLoop ignores.
        loopsPlayed = 0;
        animationState.setAnimation(0, PlatformService.lookupHash(this.animation), loopCount == -1);
    }

    public void update(){
        skeleton.updateWorldTransform();
        // Each call advances a fixed step of 1/60 s, whatever the real frame time.
        animationState.update(1/60f * timeScale);
        animationState.apply(skeleton);
        if(animationFinished){
            // The flag is cleared before notifying, so each finish yields one onTick even if the
            // listener starts another animation.
            animationFinished = false;
            if(listener != null)
                listener.onTick(animation);
        }
    }

    /**
     * Draws whatever skeleton is passed in, not necessarily this player's.
     */
    public static void render(com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch batch, com.esotericsoftware.spine.Skeleton skeleton){
        renderer.draw(batch, skeleton);
    }

    @Override
    protected void finalize(){
        Logger.log("GC : "+toString());
    }
}
