package com.taltavik.cricket;

import com.taltavik.debug.Logger;
import com.taltavik.engine.SimpleList;
import com.taltavik.engine.TextureHolderA;
import com.taltavik.game.Entity;

public class UpdateManager {
    public SimpleList entities = new SimpleList(10);
    TeamPlayer backgroundEntity;
    CoinCatcher playerEntity;
    TimingMeter cricketEntity;
    public static Ball uiLayer;
    public static BattingScreen particleLayer;
    public static BallScreen effectsLayer;
    public static BallShadow hudLayer;
    public static TimingBar cameraLayer;
    public static boolean removeRequested = false;
    StartButton ballEntity;
    private static AnimatedSprite timerEntity;

    public UpdateManager() {
        particleLayer = new BattingScreen();
        uiLayer = new Ball();
        uiLayer.active = true;
        hudLayer = new BallShadow();
        hudLayer.active = true;
        backgroundEntity = new TeamPlayer();
        playerEntity = new CoinCatcher();
        cricketEntity = new TimingMeter();
        cameraLayer = new TimingBar();
        effectsLayer = new BallScreen();
        ballEntity = new StartButton();
        timerEntity = new AnimatedSprite();

        entities.add(playerEntity);
        entities.add(cameraLayer);
        entities.add(ballEntity);
        entities.add(particleLayer);
        entities.add(effectsLayer);
        entities.add(uiLayer);
        entities.add(hudLayer);
        entities.add(timerEntity);
        entities.add(backgroundEntity);
        Logger.log("" + hudLayer);
        BallDelivery.startDelivery();
    }

    public void runPendingActions() {
        for (int i = 0; i < entities.size(); i++) {
            Entity e = (Entity) entities.get(i);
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
                i--;
            }
        }
    }

    public void renderAll(TextureHolderA canvas) {
        for (int i = 0; i < entities.size(); i++) {
            Entity e = (Entity) entities.get(i);
            if (e.active || e.visible) continue;
            e.render(canvas);
        }
        // Only the first entity in state 1002 is drawn in this pass
        for (int i = 0; i < entities.size(); i++) {
            Entity e = (Entity) entities.get(i);
            if (e.active) continue;
            if (e.state == 1002) {
                e.render(canvas);
                break;
            }
        }

        for (int i = 0; i < entities.size(); i++) {
            Entity e = (Entity) entities.get(i);
            if (e.active) continue;
            if (e.visible) e.render(canvas);
        }
    }

    public void activateAll() {
        backgroundEntity.active = true;
        timerEntity.active = true;
        particleLayer.active = true;
        effectsLayer.active = true;
        playerEntity.active = true;
        ballEntity.active = true;
        Ball.launched = true;
        cameraLayer.active = true;
    }

    public void deactivateAll() {
        backgroundEntity.active = false;
        particleLayer.active = false;
        effectsLayer.active = false;
        playerEntity.active = false;
        ballEntity.active = false;
        Ball.launched = false;
        timerEntity.active = false;
        cameraLayer.active = false;
    }

    void resetCricketEntity() {
        cricketEntity.triggered = false;
        entities.add(cricketEntity);
        cricketEntity.active = false;
    }
}
