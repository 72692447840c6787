/*
 * Runs each delivery as a state machine. updateMode is called repeatedly, reads the static mode
 * and hands off to one handler, which checks ball, batsman, keeper and flag state and may move to
 * another mode. The cycle goes from a timed get-ready pause to running. From running it goes to
 * wait after a hit, or back to get-ready when the ball leaves bounds. The ending and result modes
 * then lead back to get-ready. Most returns to get-ready call resetRound, then Match.countBall,
 * then enterGetReady, in that order. mode and lastRoundTime are static, so every instance shares
 * them.
 */
package com.taltavik.cricket;

import com.taltavik.debug.Logger;
import com.taltavik.engine.PlatformService;

public class GameModeController {
    /**
     * How long, in milliseconds, get-ready lasts before checkReadyTimeout calls startRunning.
     */
    private static final int READY_DELAY_MS = 4000;
    /**
     * Mode codes used by updateMode. Code 0, set by resetModes, matches no case, so nothing
     * advances until a get-ready entry.
     */
    private static final int GET_READY = 1;
    private static final int WAIT = 5;
    private static final int BEFORE_RESULT = 6;
    private static final int ENDING = 4;
    private static final int RUNNING = 2;
    public static int mode;
    public static long lastRoundTime;
    /**
     * Set only when get-ready is entered, and read only by checkReadyTimeout.
     */
    private long modeStartTime;
    CricketScreen gameState = CricketScreen.getInstance();

    public GameModeController() {
        // Writes the static field, so creating any controller clears the shared timestamp.
        this.lastRoundTime = 0;
        Logger.log("current MOde " + mode);
    }

    /**
     * Leaves the machine idle at mode 0 until startGetReady or restartGetReady is called.
     */
    public static void resetModes() {
        mode = 0;
        lastRoundTime = 0;
    }

    public void startGetReady() {
        enterGetReady();
    }

    public void restartGetReady(boolean startFromOrigin) {
        enterGetReadyWith(startFromOrigin);
    }

    public void updateMode() {
        switch (mode) {
            case GET_READY:
                checkReadyTimeout();
                break;
            case RUNNING:
                updateRunning();
                break;
            case ENDING:
                updateEnding();
                break;
            case WAIT:
                updateWaitMode();
                break;
            case BEFORE_RESULT:
                updateResult();
                break;
        }
    }

    /**
     * Stamping the start time here lets checkReadyTimeout fire later. For example, entering at
     * t=10000 switches to running on the first update at or after t=14000.
     */
    private void enterGetReady() {
        mode = GET_READY;
        modeStartTime = PlatformService.timeMillis();
        gameState.touchControls.setModeTwo();
        gameState.updateManager.deactivateAll();
        BallScreen.bowling = false;
        StartButton.wicketHit = false;

        BattingScreen.addRuns(0);
        // Adds one run for a no-ball or wide. The flags are read before startDelivery is called,
        // and resetRound does not clear them.
        if (BallDelivery.noBall || BallDelivery.wideBall) {
            Match.runs = Match.runs + 1;
        }
        Logger.log("SetGetReadyMode");
        BallDelivery.startDelivery();
    }

    /**
     * Does the same as enterGetReady without the log line, and passes startFromOrigin to
     * startDeliveryPersist.
     */
    private void enterGetReadyWith(boolean startFromOrigin) {
        mode = GET_READY;
        modeStartTime = PlatformService.timeMillis();
        gameState.touchControls.setModeTwo();
        gameState.updateManager.deactivateAll();
        BallScreen.bowling = false;
        StartButton.wicketHit = false;
        BattingScreen.addRuns(0);
        if (BallDelivery.noBall || BallDelivery.wideBall) {
            Match.runs = Match.runs + 1;
        }
        BallDelivery.startDeliveryPersist(startFromOrigin);
    }

    /**
     * Acts only after the innings ends. With a scoreCap of 120: 119 runs is a draw, 120 or more
     * means the player team wins, and 118 or fewer means the opponent wins. Counters are updated
     * only after the toss; the scene changes either way.
     */
    public static void checkScoreBoard() {
        if (Match.inningsEnded == true) {
            Logger.log(" ScoreBoard.totalscore " + Match.runs + " ScoreBoard.requiredScore " + Match.extras);
            // Clears both flags first, so the draw path and the loss path never show an old
            // victory.
            MatchResultScreen.matchDrawn = MatchResultScreen.showVictory = false;
            if (TossScreen.tossDone == true) {
                if (Match.runs == GameManager.scoreCap - 1) {
                    MatchResultScreen.matchDrawn = true;
                } else if (Match.runs >= GameManager.scoreCap) {
                    StatusStore.incrementFirstCounter(GameManager.playerTeam);
                    StatusStore.incrementSecondCounter(GameManager.opponentTeam);
                    MatchResultScreen.firstTeamWon = true;
                    MatchResultScreen.showVictory = true;
                } else if (Match.runs < GameManager.scoreCap) {
                    StatusStore.incrementFirstCounter(GameManager.opponentTeam);
                    StatusStore.incrementSecondCounter(GameManager.playerTeam);
                    MatchResultScreen.firstTeamWon = false;
                }
            }
            GameManager.changeScene(209);
        }
    }

    private void checkReadyTimeout() {
        if (PlatformService.timeMillis() - modeStartTime >= READY_DELAY_MS) {
            startRunning();
        }
    }

    /**
     * The branches are checked in order and only the first match runs. The 2000 ms sleeps block
     * the calling thread before the wicket display or the next ball.
     */
    private void updateWaitMode() {
        if (UpdateManager.ball.isOutOfBounds()) {
            startEndingRound();
            gameState.inputBlocked = true;
            gameState.tutorialOverlay.applyStateLayout(false);
            gameState.tutorialOverlay.checkFinished();
        } else if (BallDelivery.finished && !gameState.inputBlocked && CoinCatcher.keeperState == 2 && CoinCatcher.wicketTaken) {
            PlatformService.sleepThread(2000);
            Match.showWicketInfo();
        } else if (BallDelivery.finished && !gameState.inputBlocked && CoinCatcher.keeperState == 2 && !CoinCatcher.wicketTaken) {
            PlatformService.sleepThread(2000);
            resetRound();
            Match.countBall();
            enterGetReady();
        } else if (BallDelivery.finished && !gameState.inputBlocked && CoinCatcher.keeperState == 3 && !CoinCatcher.wicketTaken) {
            PlatformService.sleepThread(2000);
            resetRound();
            Match.countBall();
            enterGetReady();
        } else if (GameManager.keeperHoldEnded) {
            // The flag is cleared before resetting so the next update does not handle it again.
            GameManager.keeperHoldEnded = false;
            resetRound();
            Match.countBall();
            enterGetReady();
        }
    }

    /**
     * A resolved hit wins over every out-of-bounds check, so a struck ball always goes to wait
     * mode first.
     */
    private void updateRunning() {
        if (UpdateManager.batsman.hitResolved) {
            enterWaitMode();
        } else if (UpdateManager.ball.isOutOfBounds() && StartButton.wicketHit) {
            Match.showWicketInfo();
        } else if (UpdateManager.ball.isOutOfBounds()) {
            // A wide gets an extra 1200 ms pause before the next ball.
            if (BallDelivery.wideBall) {
                PlatformService.sleepThread(1200);
            }
            resetRound();
            Match.countBall();
            enterGetReady();
        } else if (GameManager.keeperHoldEnded) {
            GameManager.keeperHoldEnded = false;
            resetRound();
            Match.countBall();
            enterGetReady();
        } else if (BallDelivery.finished && StartButton.wicketHit) {
            Match.showWicketInfo();
        }
    }

    /**
     * Starts the bowler's delivery and switches the touch controls to mode one for batting.
     */
    private void startRunning() {
        mode = RUNNING;
        UpdateManager.bowler.startDelivery();
        gameState.touchControls.setModeOne();
    }

    /**
     * Turns off scrolling, puts the overlay on level 1 and activates the run meter from zero.
     */
    private void startEndingRound() {
        mode = ENDING;
        ScrollController.active = false;
        gameState.touchControls.setModeThree();
        gameState.tutorialOverlay.spawnLevel(1);
        gameState.updateManager.activateAll();
        gameState.updateManager.resetRunMeter();
    }

    /**
     * Two if-chains run in the same update. The first acts only before the ball is released. The
     * first branch of the second chain acts only after release.
     */
    private void updateEnding() {
        if (UpdateManager.ball.isOutOfBounds() && !CricketScreen.getInstance().showTutorial && !BallDelivery.released) {
            gameState.showTutorial = true;
            // Sets the chaser's distance to zero when the level 2 overlay appears.
            Chaser.minDistance = 0.0;
            gameState.tutorialOverlay.spawnLevel(2);
            gameState.tutorialOverlay.applyStateLayout(false);
        } else if ((!gameState.tutorialOverlay.isInsideFrame(UpdateManager.ball.buffer) || UpdateManager.ball.isOutOfBounds() && CricketScreen.getInstance().showTutorial) && !BallDelivery.released) {
            startResult(Match.addDeliveryRuns());
        }
        if (UpdateManager.ball.isOutOfBounds() && BallDelivery.released) {
            if (CricketScreen.getInstance().showTutorial) {
                // Applying the layout with true and clearing showTutorial brings this path to the
                // resolveHit branch on a later update.
                gameState.tutorialOverlay.applyStateLayout(true);
                gameState.showTutorial = false;
            } else {
                startResult(gameState.updateManager.runMeter.resolveHit());
            }
        } else if (GameManager.keeperHoldEnded) {
            resetRound();
            Match.countBall();
            enterGetReady();
            GameManager.keeperHoldEnded = false;
        } else if (Chaser.hasAttacked) {
            // Result code 3 means the chaser has attacked. The flag is cleared so only one result
            // is queued.
            startResult(3);
            Chaser.hasAttacked = false;
        }
    }

    /**
     * Queues the result code on the screen, shows the ball shadow and switches the controls to
     * mode four.
     */
    private void startResult(int result) {
        mode = BEFORE_RESULT;
        gameState.queueAction(result);
        UpdateManager.ballShadow.active = true;
        gameState.touchControls.setModeFour();
    }

    /**
     * Holds until the run-out screen finishes, then clears its flag after the next ball is set up.
     */
    private void updateResult() {
        if (RunOutScreen.outFinished) {
            resetRound();
            Match.countBall();
            enterGetReady();
            RunOutScreen.outFinished = false;
        }
    }

    /**
     * Locks bat input so no second shot is taken. resetRound unlocks it.
     */
    private void enterWaitMode() {
        mode = WAIT;
        BatInput.locked = true;
        UpdateManager.ball.onHit();
    }

    /**
     * Puts the ball, batsman, keeper, bowler, fielder, run meter, input and per-ball flags back to
     * their pre-delivery state.
     */
    public void resetRound() {
        UpdateManager.ball.reset();
        ScrollController.active = true;
        BallDelivery.finished = false;
        BallDelivery.released = false;
        BallDelivery.straightShotSet = false;
        Chaser.isAttacking = false;
        BatInput.locked = false;
        gameState.showTutorial = false;
        gameState.inputBlocked = false;
        UpdateManager.batsman.ballHit = false;
        UpdateManager.batsman.shotTaken = false;
        UpdateManager.batsman.initPosition();
        UpdateManager.batsman.resetStance();
        Chaser.minDistance = 0.0;
        Match.pendingExtras = 0;
        CoinCatcher.wicketTaken = false;
        gameState.updateManager.wicketKeeper.restart();
        gameState.updateManager.runMeter.reset();
        gameState.updateManager.wicketKeeper.active = false;
        UpdateManager.batsman.ballInReach = false;
        UpdateManager.batsman.hitResolved = false;
        BatInput.reset();
        UpdateManager.bowler.active = false;
        UpdateManager.fielder.resetPosition();
        gameState.shotPending = false;
        CricketScreen.leftKeyHeld = false;
        CricketScreen.rightKeyHeld = false;
        // The run meter is triggered after its reset, so each new ball starts with it running.
        gameState.updateManager.runMeter.trigger();
        // A free hit lasts for one delivery only.
        if (BallDelivery.freeHit) {
            BallDelivery.freeHit = false;
        }
        // Clearing before granting means a no-ball during a free hit earns another one. A wide, or
        // a started game, never grants one.
        if (BallDelivery.noBall && !BallDelivery.wideBall && !MainMenuScreen.gameStarted) {
            BallDelivery.freeHit = true;
            lastRoundTime = PlatformService.timeMillis();
        }
    }
}
