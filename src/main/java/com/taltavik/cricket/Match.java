/*
 * Holds static score state for the innings in play, shared with the batting and bowling screens.
 * countBall adds to ballsBowled. completeOver turns six counted balls into an over and then always
 * runs checkInningsEnd, which either ends the innings or changes scene. generateRuns either
 * computes a fractional value or picks a range by deliveryType; it leaves the value in
 * generatedRuns and also returns it truncated.
 */
package com.taltavik.cricket;

import com.taltavik.debug.Logger;
import com.taltavik.engine.PlatformService;
import com.taltavik.engine.SimpleList;
import com.taltavik.game.MatchConfig;

public class Match {
    public static int deliveryType;
    public static int completedOvers;
    public static int ballsBowled;
    public static int runs;
    public static float generatedRuns;
    public static int wickets;
    public static int extras;
    static boolean inningsEnded;
    public static int pendingExtras;
    public static int ballsRemaining;
    public static SimpleList<Player> teamOne;
    public static SimpleList<Player> teamTwo;

    public static void resetMatch() {
        deliveryType = 0;
        completedOvers = 0;
        ballsBowled = 0;
        runs = 0;
        generatedRuns = 0;
        wickets = 0;
        extras = 0;
        pendingExtras = 0;
        ballsRemaining = 0;
        inningsEnded = false;
        teamOne = teamTwo = null;
    }

    public static void completeOver() {
        // Only six counted balls close an over; below that, only the end check runs.
        if (ballsBowled >= 6) {
            completedOvers++;
            UpdateManager.batsman.switchBatsman(1);
            BallScreen.resetBallStreak();
            BallScreen.pickNextBowler();
            ballsBowled = 0;
            // With 5 overs set and 5 completed, this becomes 0, which checkInningsEnd treats as no
            // balls left.
            ballsRemaining = GameManager.overs - completedOvers;
            BatInput.reset();
            GameAssets.loadGrayPanel();
            GameAssets.loadField();
            CricketScreen.screenState = 303;
        }
        checkInningsEnd();
    }

    public static void checkInningsEnd() {
        // The scene changes to 211 only when the innings is over (10 wickets or no balls
        // remaining), volume is 2 and the toss is done; every other combination falls into the
        // branches below.
        if (wickets != 10 && ballsRemaining >= 1 || GameManager.volume != 2 || !TossScreen.tossDone) {
            if (!TossScreen.tossDone && (wickets == 10 || ballsRemaining < 1)) {
                if (wickets == 10) {
                    // The average is wickets divided by 10 and is raised to 1 from 0.6 upward: 4
                    // wickets give 0.4, while 6 give 1.
                    BallScreen.currentBowler.average = BallScreen.currentBowler.wickets / 10.0f;
                    if (BallScreen.currentBowler.average >= 0.6) {
                        BallScreen.currentBowler.average = 1;
                    }
                    // A wicket on the final ball is added once to the bowler's balls, and clearing
                    // the flag stops it from being counted again.
                    if (StartButton.wicketHit) {
                        BallScreen.currentBowler.balls++;
                        StartButton.wicketHit = false;
                    }
                }
                inningsEnded = true;
            } else if (TossScreen.tossDone && (wickets == 10 || ballsRemaining < 1 || runs >= GameManager.scoreCap) && GameManager.volume == 1) {
                if (wickets == 10 || runs >= GameManager.scoreCap) {
                    BallScreen.currentBowler.average = BallScreen.currentBowler.wickets / 10.0f;
                    if (BallScreen.currentBowler.average >= 0.6) {
                        BallScreen.currentBowler.average = 1;
                    }
                }
                if (wickets == 10 && StartButton.wicketHit) {
                    BallScreen.currentBowler.balls++;
                    StartButton.wicketHit = false;
                }
                inningsEnded = true;
            }
        } else {
            GameManager.changeScene(211);
        }
    }

    public static int addDeliveryRuns() {
        int scored = 4;
        SoundManager.playSound(TeamData.boundarySound);

        // The return code differs from the runs added. With no pending extras, 6 runs are added
        // and 5 is returned; with pending extras, 4 are added and 4 is returned. A released ball
        // adds nothing and returns 0. pendingExtras is cleared only in the two scoring cases, and
        // the boundary sound plays in every case.
        if (pendingExtras <= 0 && !BallDelivery.released) {
            pendingExtras = 0;
            runs += 6;
            BattingScreen.addRuns(6);
            scored = 5;
        } else if (!BallDelivery.released) {
            pendingExtras = 0;
            runs += 4;
            BattingScreen.addRuns(4);
        } else {
            scored = 0;
        }

        return scored;
    }

    static int generateRuns() {
        if (MainMenuScreen.gameStarted) {
            // For example, draws of 2, 5 and 1 give (7 + 2 + 0.5) / 3, about 3.17, which is
            // returned as 3.
            Match.generatedRuns = 6 + 1 + (PlatformService.randomBelow(4)) + (PlatformService.randomBelow(10) / 10.0f);
            generatedRuns /= (PlatformService.randomBelow(3) + 2);
        } else {
            // A deliveryType outside 1 to 4 leaves generatedRuns as it was, so the previous value
            // is returned again.
            switch (deliveryType) {
                case 1:
                    pickSingleRuns();
                    break;
                case 2:
                    pickMidRuns();
                    break;
                case 3:
                    pickRunsByLevel();
                    break;
                case 4:
                    pickHighRuns();
                    break;
            }
        }

        return (int) Match.generatedRuns;
    }

    public static void showWicketInfo() {
        Logger.log("showPlayerInfoAfterWicket........................................");
        // Score 2 marks this batsman, and selectNextBatsman keeps any player at 2 while choosing
        // the first one still at 0. The ball is counted before the wicket and the next batsman are
        // recorded.
        BattingScreen.currentBatsman.score = 2;
        countBall();
        BallScreen.addWicket();
        selectNextBatsman();
        GameModeController.checkScoreBoard();
    }

    private static void selectNextBatsman() {
        for (int i = 0; i < BatsmanSelectScreen.batsmen.size(); i++) {
            Player player = (Player) BatsmanSelectScreen.batsmen.get(i);

            // The first two entries are set to 1 unless they are at 2, so they are never picked as
            // the replacement.
            if (i == 0 || i == 1) {
                if (player.score != 2) {
                    player.score = 1;
                }
            }

            if (player.score == 0) {
                player.score = 1;
                Logger.log("Score Board - Set NextBatsman, Selected Player = " + player.name);

                // The new player takes the slot the current batsman held; if no player is at 0,
                // both slots stay as they were, but the scene still changes.
                if (BattingScreen.currentBatsman.equals(BattingScreen.batsmanOne)) BattingScreen.batsmanOne = player;
                else BattingScreen.batsmanTwo = player;
                break;
            }
        }

        GameManager.changeScene(202);
    }

    /**
     * Counts the ball.
     * Increments the ball counter by one unless it is a no-ball or a wide.
     */
    public static void countBall() {
        if (!BallDelivery.noBall && !BallDelivery.wideBall) ballsBowled++;
    }

    /**
     * Resets all match-related counters and flags.
     */
    public static void resetScore() {
        // Unlike resetMatch, this leaves deliveryType, pendingExtras, ballsRemaining and both
        // teams untouched.
        completedOvers = 0;
        ballsBowled = 0;
        runs = 0;
        generatedRuns = 0;
        wickets = 0;
        extras = 0;
        inningsEnded = false;
    }

    //Picks a value between 1, and 3, inclusive.
    static int pickSingleRuns() {
        generatedRuns = (PlatformService.randomBelow(3)) + 1;
        return (int) generatedRuns;
    }

    //Picks a value between 3, and 5, inclusive.
    static int pickMidRuns() {
        generatedRuns = (PlatformService.randomBelow(3)) + 3;
        return (int) generatedRuns;
    }

    static int pickRunsByLevel() {
        // Only 2 and 5 overs have their own range; any other overs count uses the 10-over
        // settings.
        if (GameManager.overs == 2) {
            generatedRuns = MatchConfig.minRunRateOvers2 + (PlatformService.randomBelow(MatchConfig.maxExtraRunRateOvers2));
        } else if (GameManager.overs == 5) {
            generatedRuns = MatchConfig.minRunRateOvers5 + (PlatformService.randomBelow(MatchConfig.maxExtraRunRateOvers5));
        } else {
            generatedRuns = MatchConfig.minRunRateOvers10 + (PlatformService.randomBelow(MatchConfig.maxExtraRunRateOvers10));
        }
        return (int) generatedRuns;
    }

    //Picks a value between 10, and 12, inclusive.
    static int pickHighRuns() {
        generatedRuns = (PlatformService.randomBelow(3)) + 10;
        return (int) generatedRuns;
    }
}
