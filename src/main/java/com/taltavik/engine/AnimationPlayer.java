package com.taltavik.engine;

import com.taltavik.debug.Logger;
import com.taltavik.game.Point;

public class AnimationPlayer{

    static com.a.a.p renderer = GameScreen.instance.spritePool;

    public int frame;
    private int loopCount;
    private int loopsPlayed;
    private boolean animationFinished;
    boolean customFlag =false;
    boolean secondaryFlag =false;

    private MatchListener listener;
    public com.a.a.c stateData;

    public com.a.a.b animationState;
    public com.a.a.k skeleton;
    public com.badlogic.gdx.graphics.g2d.f atlas;
    private float timeScale;

    public AnimationPlayer(MatchListener listener, com.badlogic.gdx.graphics.g2d.f atlas, com.a.a.n skeletonData){
        renderer = GameScreen.instance.spritePool;
        this.atlas = atlas;

        skeleton = new com.a.a.k(skeletonData);
        skeleton.a(true);
        stateData = new com.a.a.c(skeleton.c());
        animationState = new com.a.a.b(stateData);
        animationState.a(new com.a.a.b.a() {
            @Override
            public void a(int trackIndex) {
            }

            @Override
            public void b(int trackIndex) {
            }

            @Override
            public void a(int trackIndex, int loopCount) {
                AnimationPlayer.this.onAnimationLoop(trackIndex, loopCount);
            }

            @Override
            public void a(int trackIndex, com.a.a.g event) {
                AnimationPlayer.this.onAnimationEvent(trackIndex, event);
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
        if(loopsPlayed < this.loopCount){
            animationState.a(0, frame, false);
        } else if(loopsPlayed == this.loopCount){
            animationFinished = true;
        }
    }

    public void onAnimationEvent(int trackIndex, com.a.a.g event) {
        if(listener != null)
            listener.onUpdate(event.a(), event.b(), event.c());
    }

    public void playByName(String animName, boolean looping){
        play(PlatformService.hashAndCache(animName), looping);
    }

    public void play(int animation, boolean looping){
        setAnimation(animation, looping ? -1 : 1);
    }

    public void setAnimation(int frame, int loopCount){
        this.frame = frame;
        this.loopCount = loopCount;
        loopsPlayed = 0;
        animationState.a(0, this.frame, loopCount == -1);
    }

    public void update(){
        skeleton.b();
        animationState.a(1/60f * timeScale);
        animationState.a(skeleton);
        if(animationFinished){
            animationFinished = false;
            if(listener != null)
                listener.onTick(frame);
        }
    }

    public static void render(com.badlogic.gdx.graphics.g2d.c batch, com.a.a.k skeleton){
        renderer.a(batch, skeleton, new Point(0,0));
    }

    @Override
    protected void finalize(){
        Logger.log("GC : "+toString());
    }
}
