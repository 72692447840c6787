/*
 * Owns the entities for a delivery: the constructor creates them, publishes several through static
 * fields, adds them to one list and starts a delivery. List order is both update order and draw
 * order within each render pass. updateAll updates each entity in turn and drops any that sets
 * removeRequested during its update. renderAll draws in three passes that skip active entities.
 * activateAll and deactivateAll toggle a fixed set of flags plus Ball.launched.
 */
package com.taltavik.cricket;

import com.taltavik.debug.Logger;
import com.taltavik.engine.SimpleList;
import com.taltavik.engine.TextureHolderA;
import com.taltavik.game.Entity;

public class UpdateManager {
    public SimpleList entities = new SimpleList(10);
    TeamPlayer umpire;
    CoinCatcher wicketKeeper;
    TimingMeter runMeter;
    public static Ball ball;
    public static BattingScreen batsman;
    public static BallScreen bowler;
    public static BallShadow ballShadow;
    public static TimingBar fielder;
    /**
     * Cleared before each entity's update; an entity sets it during update() to be removed from
     * the list.
     */
    public static boolean removeRequested = false;
    StartButton stumps;
    private static AnimatedSprite runner;

    public UpdateManager() {
        batsman = new BattingScreen();
        ball = new Ball();
        ball.active = true;
        ballShadow = new BallShadow();
        ballShadow.active = true;
        umpire = new TeamPlayer();
        wicketKeeper = new CoinCatcher();
        runMeter = new TimingMeter();
        fielder = new TimingBar();
        bowler = new BallScreen();
        stumps = new StartButton();
        runner = new AnimatedSprite();

        // This order sets update order and draw order in every pass; runMeter is not added here
        // but by resetRunMeter.
        entities.add(wicketKeeper);
        entities.add(fielder);
        entities.add(stumps);
        entities.add(batsman);
        entities.add(bowler);
        entities.add(ball);
        entities.add(ballShadow);
        entities.add(runner);
        entities.add(umpire);
        Logger.log("" + ballShadow);
        // Called only after the list is filled, so the delivery starts with every entity
        // registered.
        BallDelivery.startDelivery();
    }

    public void runPendingActions() {
        for (int i = 0; i < entities.size(); i++) {
            Entity e = (Entity) entities.get(i);
            // Every entity in state 1001 is cast to Chaser, so only Chaser instances may use that
            // state.
            if (e.state == 1001) ((Chaser) e).tryActivate();
        }
    }

    public void updateAll() {
        for (int i = 0; i < entities.size(); i++) {
            Entity e = (Entity) entities.get(i);
            removeRequested = false;
            e.update();
            if (removeRequested) {
                entities.remove(e);
                // Steps back so that the loop visits index i again after the removal.
                i--;
            }
        }
    }

    public void renderAll(TextureHolderA canvas) {
        for (int i = 0; i < entities.size(); i++) {
            Entity e = (Entity) entities.get(i);
            // First pass: only entities with both active and visible false are drawn.
            if (e.active || e.visible) continue;
            e.render(canvas);
        }
        // Only the first entity in state 1002 is drawn in this pass
        for (int i = 0; i < entities.size(); i++) {
            Entity e = (Entity) entities.get(i);
            // Second pass: at most one inactive entity in state 1002 is drawn, the first in list
            // order.
            if (e.active) continue;
            if (e.state == 1002) {
                e.render(canvas);
                break;
            }
        }

        for (int i = 0; i < entities.size(); i++) {
            Entity e = (Entity) entities.get(i);
            // Third pass: inactive visible entities, drawn last so that they appear above the
            // earlier passes.
            if (e.active) continue;
            if (e.visible) e.render(canvas);
        }
    }

    public void activateAll() {
        umpire.active = true;
        runner.active = true;
        batsman.active = true;
        bowler.active = true;
        wicketKeeper.active = true;
        stumps.active = true;
        Ball.launched = true;
        fielder.active = true;
    }

    public void deactivateAll() {
        umpire.active = false;
        batsman.active = false;
        bowler.active = false;
        wicketKeeper.active = false;
        stumps.active = false;
        Ball.launched = false;
        runner.active = false;
        fielder.active = false;
    }

    /**
     * Clears triggered and adds runMeter back to the list, inactive; each call adds it again.
     */
    void resetRunMeter() {
        runMeter.triggered = false;
        entities.add(runMeter);
        runMeter.active = false;
    }
}
