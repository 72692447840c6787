/*
 * Shows the batting-order and bowling panels of a cricket match and sends in a new batsman after a
 * wicket. A static currentState selects what update, renderScreen and the input handlers do. The
 * states cover picking openers or the next batsman, a selection summary, a confirm step with
 * Select and Continue buttons, a batting scorecard and a bowler table. Row labels live in static
 * arrays that are built once from the team lists and afterwards only refreshed, so their text and
 * scroll offsets outlast each screen instance until releaseRows clears them. Key presses become
 * pointer presses at button or cursor positions. A Continue press completes over two frames:
 * render shows a wait message, then the next update commits the batsmen to BattingScreen and
 * changes scene.
 */
package com.taltavik.cricket;

import com.taltavik.debug.Logger;
import com.taltavik.engine.SimpleList;
import com.taltavik.engine.Texture;
import com.taltavik.engine.TextureHolderA;
import com.taltavik.game.Game;
import com.taltavik.game.Point;
import com.taltavik.game.Screen;

public class BatsmanSelectScreen extends Screen {

    /**
     * Shared by every instance and read by the constructor, update, renderScreen and the input
     * handlers. When a screen is built, any value other than the confirm, scorecard or
     * bowler-stats code is replaced by the opener-selection code.
     */
    public static int currentState;
    /**
     * Set to Match.teamOne when initBatsmanList loads that list. Every row loop, selection index
     * and commit reads players from here by position.
     */
    public static SimpleList batsmen;
    public static SimpleList bowlers;
    /**
     * The state codes are mutable statics. resetState writes these same values back, together with
     * currentState 0 and empty lists.
     */
    public static int STATE_SELECT_OPENERS = 1;
    public static int STATE_SELECT_NEXT = 2;
    public static int STATE_DONE = 3;
    public static int STATE_CONFIRM = 4;
    public static int STATE_SCORECARD = 5;
    public static int STATE_BOWLER_STATS = 6;
    /**
     * Static row labels, one array per column, indexed like the batsmen list. They keep their text
     * and scroll offsets between screen instances until releaseRows sets them to null.
     */
    static TextLabel[] batsmanNames;
    static TextLabel[] batsmanOutcomes;
    static TextLabel[] batsmanHandedness;
    static TextLabel[] batsmanRuns;
    static TextLabel[] batsmanBalls;
    /**
     * Bowler row labels, indexed like the bowlers list and moved as a group by scrollBowlersUp and
     * scrollBowlersDown.
     */
    static TextLabel[] bowlerNames;
    static TextLabel[] bowlerFigures;
    static TextLabel[] bowlerOvers;
    static TextLabel[] bowlerRuns;
    static TextLabel[] bowlerWickets;
    final int leftColumnX45 = (int) (Game.screenHeight * 0.45f);
    final int leftColumnX55 = (int) (Game.screenHeight * 0.55f);
    final int leftColumnX65 = (int) (Game.screenHeight * 0.65);
    final int selectButtonX = (int) (Game.screenWidth * 0.3f);
    final int selectButtonY = (int) (Game.screenHeight * 0.8f);
    final int continueButtonX = (int) (Game.screenWidth * 0.7f);
    final int continueButtonY = (int) (Game.screenHeight * 0.8f);
    final float lineSpacing01 = Game.screenHeight * 0.01f;
    final float scrollStep025 = Game.screenHeight * 0.025f;
    final float rowSpacingHalf = Game.screenHeight * 0.025f;
    final int footerY30 = (int) (Game.screenWidth * 0.3f);
    final int footerX15 = (int) (Game.screenWidth * 0.15f);
    final int rowOffsetY40 = (int) (Game.screenHeight * 0.4f);
    final int rowOffsetY50 = (int) (Game.screenHeight * 0.5f);
    final int footerX60 = (int) (Game.screenWidth * 0.6f);
    final int buttonX20 = (int) (Game.screenWidth * 0.2f);
    final int buttonY80Yes = (int) (Game.screenHeight * 0.8f);
    final int buttonX80d = (int) (Game.screenWidth * 0.8f);
    final float titleY06 = Game.screenHeight * 0.06f;
    /**
     * A batsman row is drawn only when its top is greater than scrollTopLimit and no greater than
     * scrollBottomLimit. The batsman scroll methods stop at these same two bounds.
     */
    final float scrollBottomLimit = Game.screenHeight * 0.78f;
    final float scrollTopLimit = Game.screenHeight * 0.2f;

    final float headerY28 = Game.screenHeight * 0.28f;
    final float epsilon01 = Game.screenHeight * 0.01f;
    /**
     * Bowler rows use this lower-on-screen top bound instead of scrollTopLimit, which leaves room
     * for the R, O and W headers drawn near headerY28.
     */
    final float bowlerScrollTopLimit = Game.screenHeight * 0.3f;
    /**
     * Position in batsmen of the player sent in by the Continue button. It is also read for the
     * single or first batsman shown in the summary and committed to BattingScreen.
     */
    int firstBatsmanIndex;
    /**
     * Set while a press lands on the up or down arrow. It is cleared on any pointer release, or by
     * a scroll method once the list reaches its bound. While a flag stays set, update moves rows
     * by scrollSpeed pixels each frame.
     */
    boolean scrollUpRequested;
    boolean scrollDownRequested;
    int scrollSpeed = 5;
    /**
     * update overwrites this field and rowStartY22 with smaller values on every frame. Labels
     * built earlier keep their positions, but names drawn at nameColumnX25 + 20 in drawScorecard
     * and drawBowlerStats shift to the new column after the first update.
     */
    int nameColumnX25 = (int) (Game.screenWidth * 0.25f);
    int ballsColumnX = (int) (Game.screenWidth * 0.7f);
    int outcomeColumnX45 = (int) (Game.screenWidth * 0.45f);
    int handColumnX80 = (int) (Game.screenWidth * 0.8f);
    int runsColumnX60 = (int) (Game.screenWidth * 0.6f);
    int bowlerNameX25 = (int) (Game.screenWidth * 0.25f);
    int bowlerFigureX45 = (int) (Game.screenWidth * 0.45f);
    int bowlerOversX60 = (int) (Game.screenWidth * 0.6f);
    int batsmanRunsX60 = (int) (Game.screenWidth * 0.6f);
    int bowlerRunsX70 = (int) (Game.screenWidth * 0.7f);
    int bowlerWicketsX80 = (int) (Game.screenWidth * 0.8f);
    int rowStartY22 = (int) (Game.screenHeight * 0.22f);
    int rowSpacing09 = (int) (Game.screenHeight * 0.09f);
    /**
     * Number of batsmen picked so far. update leaves a selection state for STATE_DONE once this
     * reaches two for openers or one for the next batsman. commitSelection uses it to decide which
     * BattingScreen slots to fill.
     */
    int selectedCount = 0;
    int bowlerRowStartY30 = (int) (Game.screenHeight * 0.3f);
    int secondBatsmanIndex;
    /**
     * Set by onBackKey. While it is true, each update simulates a press on the back button.
     */
    private boolean active;
    private Texture stripImage;
    private Texture stripWhiteImage;
    private Texture grayPanelImage;
    Texture fieldImage;
    TextLabel titleLabel;
    TextLabel yesButton;
    TextLabel noButton;
    TextLabel backButton;
    TextLabel selectButton;
    TextLabel continueButton;
    Texture upButtonImage;
    Texture downButtonImage;
    Point upButtonPos;
    Point downButtonPos;
    private Texture blackPixelImage;
    private Texture notchPanelImage;

    /**
     * Two-frame handshake. The Continue press sets waitPending, the next render draws the wait
     * message and swaps it for commitPending, and the update after that calls commitSelection.
     * This keeps the message on screen for at least one frame before the scene changes.
     */
    private boolean waitPending;
    private boolean commitPending;

    /**
     * Loads the squads if needed, then builds or refreshes the row labels. It also creates the
     * buttons and settles currentState and the title before the first frame.
     */
    public BatsmanSelectScreen() {
        screenId = 208;
        active = false;
        selectedCount = 0;
        stripImage = new Texture("menu/panels/longStrip.png");
        stripWhiteImage = new Texture("menu/panels/longStripWhite.png");
        grayPanelImage = new Texture("menu/panels/grayPanel");
        // The lists must exist before the rows are built, because the row loops read every player
        // by index.
        initBatsmanList();
        initBowlerList();
        // The arrays are sized by Player.squadSize while the build loops run to batsmen.size(), so
        // the list must be no longer than the squad size. The scroll methods walk the whole array,
        // so every slot needs a label.
        if (batsmanNames == null) {
            int rows = Player.squadSize;
            batsmanNames = new TextLabel[rows];
            batsmanOutcomes = new TextLabel[rows];
            batsmanHandedness = new TextLabel[rows];
            batsmanRuns = new TextLabel[rows];
            batsmanBalls = new TextLabel[rows];
            buildBatsmanRows();
        } else {
            // Only the changing texts are rewritten here. Names, handedness and label positions
            // stay as first built, including any scroll offset left by an earlier screen.
            updateBatsmanRows();
        }
        if (bowlerNames == null) {
            int rows = Player.squadSize;
            bowlerNames = new TextLabel[rows];
            bowlerOvers = new TextLabel[rows];
            bowlerFigures = new TextLabel[rows];
            bowlerRuns = new TextLabel[rows];
            bowlerWickets = new TextLabel[rows];
            buildBowlerRows();
        } else {
            updateBowlerRows();
        }
        fieldImage = new Texture("field.png");

        // Default title. It stays in use only in the confirm state, because every other state that
        // reaches the branches below replaces it.
        titleLabel = new TextLabel((int) (Game.screenWidth * 0.5f) - TextLabel.playerFont.stringWidth("Select New Batsman") / 2, (int) titleY06, false, "Select New Batsman");
        yesButton = new TextLabel(buttonX20 - TextLabel.playerFont.stringWidth("Yes") / 2, buttonY80Yes, false, "YES");
        noButton = new TextLabel(buttonX80d - TextLabel.playerFont.stringWidth("No") / 2, buttonY80Yes, false, "NO");
        backButton = new TextLabel((int) (Game.screenWidth * 0.8f), (int) (Game.screenHeight * 0.85f), false, "BACK");
        selectButton = new TextLabel(selectButtonX - TextLabel.playerFont.stringWidth("Select") / 2, selectButtonY, false, "Select");
        continueButton = new TextLabel(continueButtonX - TextLabel.playerFont.stringWidth("Continue") / 2, continueButtonY, false, "Continue");

        // Selection-in-progress and done states are not carried over. Entering with
        // STATE_SELECT_NEXT, STATE_DONE, or 0 after resetState starts again at opener selection.
        if (currentState != STATE_CONFIRM && currentState != STATE_SCORECARD && currentState != STATE_BOWLER_STATS) {
            currentState = STATE_SELECT_OPENERS;
        }
        if (currentState == STATE_SCORECARD) {
            // The scorecard and bowler-stats titles are placed without centring, since
            // drawScorecard and drawBowlerStats centre titleLabel.text themselves and never read
            // the label's position.
            titleLabel = new TextLabel((int) (Game.screenWidth * 0.5f), (int) titleY06, false, "SCORECARD");
        } else if (currentState == STATE_SELECT_NEXT) {
            titleLabel = new TextLabel((int) (Game.screenWidth * 0.5f) - TextLabel.playerFont.stringWidth("Select Next Batsman") / 2, (int) titleY06, false, "Select Next Batsman");
        } else if (currentState == STATE_SELECT_OPENERS) {
            titleLabel = new TextLabel((int) (Game.screenWidth * 0.5f) - TextLabel.playerFont.stringWidth("Select Opening Batsmen") / 2, (int) titleY06, false, "Select Opening Batsmen");
        } else if (currentState == STATE_BOWLER_STATS) {
            titleLabel = new TextLabel((int) (Game.screenWidth * 0.5f), (int) titleY06, false, "BOWLER STATISTICS");
        }

        upButtonImage = new Texture("menu/buttons/up.png");
        downButtonImage = new Texture("menu/buttons/down.png");
        // The arrow centres sit near the right edge at a quarter and three quarters of the screen
        // height. checkScrollButtons tests presses against these same points.
        upButtonPos = new Point(Game.screenWidth * 0.968f, Game.screenHeight * 0.25f);
        downButtonPos = new Point(Game.screenWidth * 0.968f, Game.screenHeight * 0.75f);
        blackPixelImage = new Texture("menu/buttons/blackPixel.png");
        notchPanelImage = new Texture("menu/panels/notchPanel.png");
    }

    /**
     * Returns the shared state to a fresh start. It restores the state codes, sets currentState to
     * 0 so the next constructor begins at opener selection, and creates empty player lists. The
     * row label arrays are left as they are.
     */
    public static void resetState() {
        STATE_SELECT_OPENERS = 1;
        STATE_SELECT_NEXT = 2;
        STATE_DONE = 3;
        STATE_CONFIRM = 4;
        STATE_SCORECARD = 5;
        STATE_BOWLER_STATS = 6;
        currentState = 0;
        batsmen = new SimpleList<>();
        bowlers = new SimpleList<>();

    }

    /**
     * Loads the opponent squad into Match.teamTwo only when that list does not exist yet.
     * Otherwise bowlers keeps whatever it already refers to.
     */
    private static void initBowlerList() {
        if (Match.teamTwo == null) {
            Match.teamTwo = new SimpleList<>();
            Player.loadOpponentTeam(GameManager.opponentTeam);
            bowlers = Match.teamTwo;
        }
    }

    private static void initBatsmanList() {
        if (Match.teamOne == null) {
            Match.teamOne = new SimpleList<>();
            Player.loadTeam(GameManager.playerTeam);
            batsmen = Match.teamOne;
        }

    }

    /**
     * Makes sure both squads are loaded, then puts the first two players of teamOne into
     * BattingScreen's two batsman slots. teamOne must hold at least two players.
     */
    static void restoreSelectedBatsmen() {
        initBatsmanList();
        initBowlerList();
        BattingScreen.batsmanOne = Match.teamOne.get(0);
        BattingScreen.batsmanTwo = Match.teamOne.get(1);
    }

    /**
     * Lays each batsman on its own row, rowSpacing09 pixels below the previous one, starting at
     * rowStartY22. On a 480-pixel-high screen that gives 105 + 43 × i, so row 6 sits at 363 and
     * row 7 at 406.
     */
    private void buildBatsmanRows() {

        Logger.log("SCREEN " + currentState);

        for (int i = 0; i < batsmen.size(); i++) {
            Player player = (Player) batsmen.get(i);
            batsmanNames[i] = new TextLabel(nameColumnX25, rowStartY22 + (rowSpacing09 * i), false, player.name);
            // score 0: yet to bat, 2: out, anything else: still batting
            String outcome;
            if (player.score == 0) {
                outcome = " ";
            } else if (player.score == 2) {
                outcome = "OUT";
            } else {
                outcome = "NOT OUT";
            }
            batsmanOutcomes[i] = new TextLabel(outcomeColumnX45, rowStartY22 + (rowSpacing09 * i), false, outcome);
            String hand;
            // isSelected decides the handedness text here and in drawSelectionSummary: true shows
            // "Righty", false shows "Lefty".
            if (player.isSelected) {
                hand = "Righty";
            } else {
                hand = "Lefty";
            }
            batsmanHandedness[i] = new TextLabel(handColumnX80, rowStartY22 + (rowSpacing09 * i), false, hand);
            // The runs column is filled from fours and the balls column from wickets.
            // updateBatsmanRows later wraps the balls value in parentheses; this first build does
            // not.
            batsmanRuns[i] = new TextLabel(batsmanRunsX60, rowStartY22 + (rowSpacing09 * i), false, player.fours + "");
            batsmanBalls[i] = new TextLabel(ballsColumnX, rowStartY22 + (rowSpacing09 * i), false, player.wickets + "");
        }
    }

    private void updateBatsmanRows() {
        for (int i = 0; i < batsmen.size(); i++) {
            Player player = (Player) batsmen.get(i);
            batsmanRuns[i].text = player.fours + "";
            batsmanBalls[i].text = "(" + player.wickets + ")";
            batsmanOutcomes[i].text = player.score == 0 ? " " : player.score == 2 ? "Out" : "Not Out";
        }
    }

    /**
     * Bowler rows start at bowlerRowStartY30 and show role, average, runs and balls after the
     * name. The loop count comes from the batsmen list, so bowlers must hold at least that many
     * players.
     */
    private void buildBowlerRows() {
        for (int i = 0; i < batsmen.size(); i++) {
            Player player = (Player) bowlers.get(i);
            bowlerNames[i] = new TextLabel(bowlerNameX25, bowlerRowStartY30 + rowSpacing09 * i, false, player.name);
            bowlerFigures[i] = new TextLabel(bowlerFigureX45, bowlerRowStartY30 + rowSpacing09 * i, false, player.role);
            bowlerOvers[i] = new TextLabel(bowlerOversX60, bowlerRowStartY30 + rowSpacing09 * i, false, player.average + "");
            bowlerRuns[i] = new TextLabel(bowlerRunsX70, bowlerRowStartY30 + rowSpacing09 * i, false, player.runs + "");
            bowlerWickets[i] = new TextLabel(bowlerWicketsX80, bowlerRowStartY30 + rowSpacing09 * i, false, player.balls + "");
        }
    }

    private void updateBowlerRows() {
        for (int i = 0; i < batsmen.size(); i++) {
            Player player = (Player) bowlers.get(i);
            bowlerOvers[i].text = player.average + "";
            bowlerRuns[i].text = player.runs + "";
            bowlerWickets[i].text = player.balls + "";
        }
    }

    /**
     * Runs once per frame. It applies a pending back press, scrolls the visible list, moves the
     * selection states to STATE_DONE when enough batsmen are picked, updates the cursor, and
     * finally runs a pending commit.
     */
    @Override
    public void update() {
        nameColumnX25 = (int) (Game.screenWidth * 0.1f);
        rowStartY22 = (int) (Game.screenHeight * 0.1f);
        if (active) {
            // The simulated press only changes anything in the scorecard and bowler-stats states,
            // where a hit on the back button changes scene. The confirm state tests it only
            // against the Select and Continue buttons.
            onPointerPressed(1, backButton.left, backButton.top);
        }
        if (currentState == STATE_SCORECARD) {
            scrollBatsmen();
        } else if (currentState == STATE_CONFIRM || currentState == STATE_DONE) {

        } else if (currentState == STATE_SELECT_OPENERS) {
            scrollBatsmen();
            if (selectedCount >= 2) {
                currentState = STATE_DONE;
                Logger.log("Done;");
            }
        } else if (currentState == STATE_SELECT_NEXT) {
            scrollBatsmen();
            if (selectedCount >= 1) {
                currentState = STATE_DONE;
                Logger.log("Done;");
            }
        } else if (currentState == STATE_BOWLER_STATS) {
            scrollBowlers();
        }
        Cursor.update();
        // commitPending is set only by renderScreen, so a commit always follows a frame that drew
        // the wait message.
        if (commitPending) {
            commitSelection();
        }
    }

    /**
     * The up arrow sets scrollUpRequested, which moves rows down the screen to bring earlier rows
     * back. The down arrow moves rows up to reveal later ones.
     */
    public void scrollBatsmen() {
        if (scrollUpRequested) {
            scrollBatsmenDown();
        }
        if (scrollDownRequested) {
            scrollBatsmenUp();
        }
    }

    public void scrollBowlers() {
        if (scrollUpRequested) {
            scrollBowlersDown();
        }
        if (scrollDownRequested) {
            scrollBowlersUp();
        }
    }

    /**
     * Draws the field and the centred gray panel first, then the panel for the current state. The
     * cursor is drawn last so it stays on top.
     */
    @Override
    public void renderScreen(TextureHolderA graphics, float deltaTime) {

        Texture.drawCentered(graphics.texture, fieldImage, Game.screenWidth / 2, Game.screenHeight / 2);
        Texture.drawAt(graphics.texture, grayPanelImage, Game.screenWidth / 2 - grayPanelImage.getWidth() / 2,
                Game.screenHeight / 2 - grayPanelImage.getHeight() / 2);


        if (currentState == STATE_SCORECARD) {
            drawScorecardScreen(graphics);
        } else if (currentState == STATE_CONFIRM) {
            selectButton.render(graphics);
            continueButton.render(graphics);
            // The flags are switched here rather than in the press handler so that the message is
            // drawn before update commits and leaves the screen.
            if (waitPending) {
                TextLabel.helpFont.drawText("Please Wait....", graphics, Game.screenWidth / 2 - TextLabel.helpFont.stringWidth("Please Wait....") / 2, Game.screenHeight - TextLabel.helpFont.getCapHeight());
                waitPending = false;
                commitPending = true;
            }
        } else if (currentState == STATE_DONE) {
            drawSelectionSummary(graphics);
            if (waitPending) {
                TextLabel.helpFont.drawText("Please Wait....", graphics, Game.screenWidth / 2 - TextLabel.helpFont.stringWidth("Please Wait....") / 2, Game.screenHeight - TextLabel.helpFont.getCapHeight());
                waitPending = false;
                commitPending = true;
            }
        } else if (currentState == STATE_SELECT_OPENERS) {
            drawBatsmanList(graphics);
        } else if (currentState == STATE_SELECT_NEXT) {
            drawScorecard(graphics);
        } else if (currentState == STATE_BOWLER_STATS) {
            drawBowlerStats(graphics);
        }
        Cursor.render(graphics);
    }


    /**
     * Shows the chosen batsman or pair on strips, with handedness and the Yes and No buttons. With
     * no batsman chosen, only the first empty strip is drawn.
     */
    public void drawSelectionSummary(TextureHolderA graphics) {
        Texture.drawAt(graphics.texture, stripImage, Game.screenWidth / 2 - stripImage.getWidth() / 2, (int) (rowOffsetY40 - lineSpacing01));
        if (selectedCount >= 2) {
            Texture.drawAt(graphics.texture, stripImage, Game.screenWidth / 2 - stripImage.getWidth() / 2, (int) (rowOffsetY50 - lineSpacing01));
            // Names are read through firstBatsmanIndex and secondBatsmanIndex, so both must be
            // valid positions in batsmen whenever selectedCount is two or more.
            TextLabel.playerFont.drawText("Opening Batsman ", graphics, (int) (Game.screenWidth * 0.5f - TextLabel.playerFont.stringWidth("Opening Batsman") / 2), (int) (Game.screenHeight * 0.2f));
            TextLabel.helpFont.drawText("" + ((Player) batsmen.get(firstBatsmanIndex)).name, graphics, footerX15, rowOffsetY40);
            TextLabel.helpFont.drawText("" + ((Player) batsmen.get(secondBatsmanIndex)).name, graphics, footerX15, rowOffsetY50);
            TextLabel.helpFont.drawText(((Player) batsmen.get(firstBatsmanIndex)).isSelected ? "Righty" : "Lefty", graphics, footerX60, rowOffsetY40);
            TextLabel.helpFont.drawText(((Player) batsmen.get(secondBatsmanIndex)).isSelected ? "Righty" : "Lefty", graphics, footerX60, rowOffsetY50);
            yesButton.render(graphics);
            noButton.render(graphics);
        } else if (selectedCount >= 1) {
            // The heading is positioned using the width of "Opening Batsman", not the width of its
            // own text.
            TextLabel.playerFont.drawText("Next Batsman ", graphics, (int) (Game.screenWidth * 0.5f - TextLabel.playerFont.stringWidth("Opening Batsman") / 2), (int) (Game.screenHeight * 0.2f));
            TextLabel.helpFont.drawText("" + ((Player) batsmen.get(firstBatsmanIndex)).name, graphics, (int) (Game.screenWidth * 0.15f), (int) (Game.screenHeight * 0.4f));
            TextLabel.helpFont.drawText(((Player) batsmen.get(firstBatsmanIndex)).isSelected ? "Righty" : "Lefty", graphics, (int) (Game.screenWidth * 0.6f), (int) (Game.screenHeight * 0.4f));
            yesButton.render(graphics);
            noButton.render(graphics);
        }
    }

    /**
     * Draws only rows inside the scroll window. Batsmen with score 0 use font 2 and the others use
     * the label's own font. On a 480-pixel screen the window is above 96 and at or below 374.4, so
     * unscrolled rows at 105 + 43 × i show rows 0 to 6.
     */
    public void drawBatsmanList(TextureHolderA graphics) {
        titleLabel.render(graphics);
        for (int i = 0; i < batsmen.size(); i++) {
            if (batsmanNames[i].top > scrollBottomLimit || batsmanNames[i].top <= scrollTopLimit) {
                continue;
            }
            Texture.drawAt(graphics.texture, stripImage, Game.screenWidth / 2 - stripImage.getWidth() / 2, (int) (batsmanNames[i].top - lineSpacing01));
            if (((Player) batsmen.get(i)).score != 0) {
                batsmanNames[i].render(graphics);
                batsmanOutcomes[i].render(graphics);
                batsmanHandedness[i].render(graphics);
            } else {
                batsmanNames[i].renderWithFont(graphics, 2);
                batsmanOutcomes[i].renderWithFont(graphics, 2);
                batsmanHandedness[i].renderWithFont(graphics, 2);
            }
        }

        if (selectedCount == 1) {
            TextLabel.helpFont.drawText("Please choose 2nd Batsman", graphics, (int) (Game.screenWidth * 0.5f - TextLabel.helpFont.stringWidth("Please choose 2nd Batsman") / 2), (int) (Game.screenHeight * 0.85f));
        }

        // The arrows are drawn centred on upButtonPos and downButtonPos, the same points
        // checkScrollButtons tests.
        Texture.drawAt(graphics.texture, upButtonImage, (int) (upButtonPos.x - upButtonImage.getWidth() / 2), (int) (upButtonPos.y - upButtonImage.getHeight() / 2));
        Texture.drawWithTransform(graphics.texture, downButtonImage, (int) (downButtonPos.x - downButtonImage.getWidth() / 2), (int) (downButtonPos.y - downButtonImage.getHeight() / 2), downButtonImage.getWidth() / 2, downButtonImage.getHeight() / 2, 0, -1, 1);
    }


    /**
     * Each row gets one of three styles based on score. Not-out batsmen get a translucent white
     * strip with black text at 0.6 scale. Dismissed ones get the normal strip with a 0.65-scale
     * name. Those yet to bat get a 0.6 help-font name and font 2 columns.
     */
    public void drawScorecard(TextureHolderA graphics) {
        // The notch panel is scaled across by text width over panel width, so it spans the
        // unscaled title, and is scaled 0.7 vertically. The title itself is drawn at 0.7 and
        // centred by hand: a 300-pixel title becomes 210 wide and starts 105 pixels left of
        // centre.
        Texture.drawWithTransform(graphics.texture, notchPanelImage, Game.screenWidth / 2 - notchPanelImage.getWidth() / 2, 0, notchPanelImage.getWidth() / 2, 0, 0, TextLabel.playerFont.stringWidth(titleLabel.text) / (float) notchPanelImage.getWidth(), 0.7f);
        TextLabel.playerFont.drawTextScaled(titleLabel.text, graphics.texture, Game.screenWidth / 2 - (int) ((TextLabel.playerFont.stringWidth(titleLabel.text) * 0.7f) / 2f), (int) ((notchPanelImage.getHeight() - TextLabel.playerFont.getCapHeight() * 0.7f) / 4f), 0.7f, 0.7f);
        for (int i = 0; i < batsmen.size(); i++) {
            if (batsmanNames[i].top > scrollBottomLimit || batsmanNames[i].top <= scrollTopLimit) {
                continue;
            }
            if (((Player) batsmen.get(i)).score != 0) {
                // The case-insensitive match is needed because buildBatsmanRows writes "NOT OUT"
                // while updateBatsmanRows writes "Not Out". Both forms select this style.
                if (batsmanOutcomes[i].text.equalsIgnoreCase("NOT OUT")) {
                    // batsmen still at the crease get a white strip with dark text
                    Texture.drawAlpha(graphics.texture, stripWhiteImage, Game.screenWidth / 2 - stripImage.getWidth() / 2, (int) (batsmanNames[i].top - lineSpacing01) - 4, 0, 0, 0, stripImage.getWidth() / (float) stripWhiteImage.getWidth(), 1, 200);
                    TextLabel.helpFont.drawTextScaledTinted(batsmanNames[i].text, graphics.texture, nameColumnX25 + 20, batsmanNames[i].top, 0, 0, 0, 255, 0.6F, 0.6F);
                    TextLabel.helpFont.drawTextScaledTinted(batsmanOutcomes[i].text, graphics.texture, batsmanOutcomes[i].left, batsmanOutcomes[i].top, 0, 0, 0, 255, 0.6F, 0.6F);
                    TextLabel.helpFont.drawTextScaledTinted(batsmanBalls[i].text, graphics.texture, batsmanBalls[i].left, batsmanBalls[i].top, 0, 0, 0, 255, 0.6F, 0.6F);
                    TextLabel.helpFont.drawTextScaledTinted(batsmanHandedness[i].text, graphics.texture, batsmanHandedness[i].left, batsmanHandedness[i].top, 0, 0, 0, 255, 0.6F, 0.6F);
                    TextLabel.helpFont.drawTextScaledTinted(batsmanRuns[i].text, graphics.texture, batsmanRuns[i].left, batsmanRuns[i].top, 0, 0, 0, 255, 0.6F, 0.6F);
                } else {
                    Texture.drawAt(graphics.texture, stripImage, Game.screenWidth / 2 - stripImage.getWidth() / 2, (int) (batsmanNames[i].top - lineSpacing01) - 4);
                    TextLabel.playerFont.drawTextScaled(batsmanNames[i].text, graphics.texture, nameColumnX25 + 20, batsmanNames[i].top, 0.65f, 0.65f);
                    batsmanOutcomes[i].render(graphics);
                    batsmanBalls[i].render(graphics);
                    batsmanHandedness[i].render(graphics);
                    batsmanRuns[i].render(graphics);

                }
            } else {
                Texture.drawAt(graphics.texture, stripImage, Game.screenWidth / 2 - stripImage.getWidth() / 2, (int) (batsmanNames[i].top - lineSpacing01) - 4);
                TextLabel.helpFont.drawTextScaled(batsmanNames[i].text, graphics.texture, nameColumnX25 + 20, batsmanNames[i].top, 0.6f, 0.6f);
                batsmanOutcomes[i].render(graphics);
                batsmanBalls[i].renderWithFont(graphics, 2);
                batsmanRuns[i].renderWithFont(graphics, 2);
                batsmanHandedness[i].renderWithFont(graphics, 2);
            }
        }
        Texture.drawAt(graphics.texture, upButtonImage, (int) (upButtonPos.x - upButtonImage.getWidth() / 2), (int) (upButtonPos.y - upButtonImage.getHeight() / 2));
        Texture.drawWithTransform(graphics.texture, downButtonImage, (int) (downButtonPos.x - downButtonImage.getWidth() / 2), (int) (downButtonPos.y - downButtonImage.getHeight() / 2), downButtonImage.getWidth() / 2, downButtonImage.getHeight() / 2, 0, -1, 1);
    }

    /**
     * Uses the same title treatment as drawScorecard, plus a back button and column headers. On a
     * 480-pixel screen the first bowler row starts at 144, which equals the 144.0 top bound, so it
     * is skipped until the list is scrolled down.
     */
    public void drawBowlerStats(TextureHolderA graphics) {

        Texture.drawWithTransform(graphics.texture, notchPanelImage, Game.screenWidth / 2 - notchPanelImage.getWidth() / 2, 0, notchPanelImage.getWidth() / 2, 0, 0, TextLabel.playerFont.stringWidth(titleLabel.text) / (float) notchPanelImage.getWidth(), 0.7f);
        TextLabel.playerFont.drawTextScaled(titleLabel.text, graphics.texture, Game.screenWidth / 2 - (int) ((TextLabel.playerFont.stringWidth(titleLabel.text) * 0.7f) / 2), (int) ((notchPanelImage.getHeight() - TextLabel.playerFont.getCapHeight() * 0.7f) / 4), 0.7f, 0.7f);

        // A one-pixel image is stretched to the label's text size at 0.6 scale plus 20 pixels,
        // starting 10 pixels up and to the left. This leaves a 10-pixel border around the back
        // label.
        Texture.drawWithTransform(graphics.texture, blackPixelImage, backButton.left - 10, backButton.top - 10, 0, 0, 0, TextLabel.helpFont.stringWidth(backButton.text) * 0.6f + 20, TextLabel.helpFont.getCapHeight() * 0.6f + 20);
        backButton.renderWithFont(graphics, 2);
        TextLabel.helpFont.drawText("R", graphics, bowlerRunsX70, (int) (headerY28 - TextLabel.helpFont.getCapHeight()));
        TextLabel.helpFont.drawText("O", graphics, bowlerOversX60, (int) (headerY28 - TextLabel.helpFont.getCapHeight()));
        TextLabel.helpFont.drawText("W", graphics, bowlerWicketsX80, (int) (headerY28 - TextLabel.helpFont.getCapHeight()));
        for (int i = 0; i < bowlers.size(); i++) {
            if (bowlerNames[i].top > scrollBottomLimit || bowlerNames[i].top <= bowlerScrollTopLimit) {
                continue;
            }
            Texture.drawAt(graphics.texture, stripImage, Game.screenWidth / 2 - stripImage.getWidth() / 2, (int) (bowlerNames[i].top - lineSpacing01) - 4);

            TextLabel.playerFont.drawTextScaled(bowlerNames[i].text, graphics.texture, nameColumnX25 + 20, bowlerNames[i].top, 0.65f, 0.65f);
            bowlerFigures[i].render(graphics);
            TextLabel.playerFont.drawTextScaled(bowlerOvers[i].text, graphics.texture, bowlerOversX60, bowlerOvers[i].top, 0.65f, 0.65f);
            TextLabel.playerFont.drawTextScaled(bowlerRuns[i].text, graphics.texture, bowlerRunsX70, bowlerRuns[i].top, 0.65f, 0.65f);
            TextLabel.playerFont.drawTextScaled(bowlerWickets[i].text, graphics.texture, bowlerWicketsX80, bowlerWickets[i].top, 0.65f, 0.65f);
        }
        Texture.drawAt(graphics.texture, upButtonImage, (int) (upButtonPos.x - upButtonImage.getWidth() / 2), (int) (upButtonPos.y - upButtonImage.getHeight() / 2));
        Texture.drawWithTransform(graphics.texture, downButtonImage, (int) (downButtonPos.x - downButtonImage.getWidth() / 2), (int) (downButtonPos.y - downButtonImage.getHeight() / 2), downButtonImage.getWidth() / 2, downButtonImage.getHeight() / 2, 0, -1, 1);
    }

    /**
     * Adds the back button to the batting scorecard. Its dark box is sized from the player font at
     * 0.65 scale.
     */
    public void drawScorecardScreen(TextureHolderA graphics) {
        Texture.drawWithTransform(graphics.texture, blackPixelImage, backButton.left - 10, backButton.top - 10, 0, 0, 0, TextLabel.playerFont.stringWidth(backButton.text) * 0.65f + 20, TextLabel.playerFont.getCapHeight() * 0.65f + 20);
        backButton.render(graphics);
        drawScorecard(graphics);
    }

    /**
     * Turns keys into pointer presses at fixed targets so that key play shares the touch logic.
     * Codes 103 and 108 press at the cursor position when there is one.
     */
    @Override
    public void onKeyPressed(int keyCode) {
        Cursor.onKeyDown(keyCode);
        if ((keyCode == 103 || keyCode == 108) && Cursor.cursorPos != null) {
            onPointerPressed(keyCode, (int) Cursor.cursorPos.x, (int) Cursor.cursorPos.y);
        }
        // In the confirm state, code 101 presses twice: first at the Select button here, then at
        // the Yes button's position below, because that state does not return early.
        if (currentState == STATE_CONFIRM && keyCode == 101) {
            onPointerPressed(keyCode, selectButton.left, selectButton.top);
        }
        // The selection states take input only through codes 103 and 108 above.
        if (currentState == STATE_SELECT_OPENERS || currentState == STATE_SELECT_NEXT) {
            return;
        }
        if (currentState == STATE_BOWLER_STATS || currentState == STATE_SCORECARD) {
            if (keyCode == 102) {
                onPointerPressed(keyCode, backButton.left, backButton.top);
            }
            return;
        }
        if (keyCode == 101) {
            onPointerPressed(keyCode, yesButton.left, yesButton.top);
        } else if (keyCode == 102) {
            onPointerPressed(keyCode, noButton.left, noButton.top);
        }
    }

    /**
     * Release mirrors the press path, so holding 103 or 108 on an arrow keeps scrolling until the
     * key is let go.
     */
    @Override
    public void onKeyReleased(int keyCode) {
        Cursor.onKeyUp(keyCode);
        if ((keyCode == 103 || keyCode == 108) && Cursor.cursorPos != null) {
            onPointerReleased(keyCode, (int) Cursor.cursorPos.x, (int) Cursor.cursorPos.y);
        }
    }

    /**
     * Scorecard and bowler-stats presses can start scrolling or leave through the back button.
     * Confirm presses choose between picking the next batsman by hand and sending one in
     * automatically. Presses in other states do nothing here.
     */
    @Override
    public void onPointerPressed(int action, int x, int y) {
        if (currentState == STATE_BOWLER_STATS) {
            checkScrollButtons(x, y);
            if (backButton.containsWithMarginXY(x, y, 118, 29)) {
                GameManager.changeScene(209);
            }
        } else if (currentState == STATE_SCORECARD) {
            checkScrollButtons(x, y);
            if (backButton.containsWithMarginXY(x, y, 118, 29)) {
                GameManager.changeScene(209);
            }
        } else if (currentState == STATE_CONFIRM) {
            // If currentBatsman is not batsmanOne, the batsmanTwo slot is cleared. The screen then
            // moves on to choosing the next batsman.
            if (selectButton.containsWithMargin(x, y, 59)) {
                if (!BattingScreen.currentBatsman.equals(BattingScreen.batsmanOne)) {
                    BattingScreen.batsmanTwo = null;
                }
                currentState = STATE_SELECT_NEXT;
            }
            if (continueButton.containsWithMargin(x, y, 8)) {
                // Clearing the matching slot tells commitSelection where the new batsman goes: it
                // fills a null batsmanOne first, otherwise batsmanTwo.
                if (BattingScreen.currentBatsman.equals(BattingScreen.batsmanOne)) {
                    BattingScreen.batsmanOne = null;
                } else {
                    BattingScreen.batsmanTwo = null;
                }
                // the first batsman who has not batted yet comes in next
                for (int i = 0; i < batsmen.size(); i++) {
                    if (((Player) batsmen.get(i)).score == 0) {
                        ((Player) batsmen.get(i)).score = 1;
                        Logger.log("Selected Player = " + ((Player) batsmen.get(i)).name);
                        // If no player has score 0, the loop finds nothing and firstBatsmanIndex
                        // keeps its previous value. Score 1 makes the chosen player show as not
                        // out on later row updates.
                        firstBatsmanIndex = i;
                        break;
                    }
                }
                // The state stays STATE_CONFIRM, so the next render draws the wait message and
                // arms the commit.
                selectedCount = 1;
                waitPending = true;
                return;
            }
        }
    }

    /**
     * The hit area reaches a full image width and height on either side of each arrow's centre,
     * twice the drawn size. A 40 by 40 arrow therefore responds across an 80 by 80 square.
     */
    public void checkScrollButtons(int x, int y) {
        if (x >= upButtonPos.x - upButtonImage.getWidth() && x <= upButtonPos.x + upButtonImage.getWidth() && y >= upButtonPos.y - upButtonImage.getHeight() && y <= upButtonPos.y + upButtonImage.getHeight()) {
            scrollUpRequested = true;
        }
        if (x >= downButtonPos.x - downButtonImage.getWidth() && x <= downButtonPos.x + downButtonImage.getWidth() && y >= downButtonPos.y - downButtonImage.getHeight() && y <= downButtonPos.y + downButtonImage.getHeight()) {
            scrollDownRequested = true;
        }
    }

    /**
     * Any release stops both scroll directions, wherever it happens.
     */
    @Override
    public void onPointerReleased(int action, int x, int y) {
        scrollDownRequested = false;
        scrollUpRequested = false;
    }

    @Override
    public void onPointerDragged(int action, int x, int y) {

    }

    /**
     * Only records the request. update turns it into a back-button press on the next frame.
     */
    @Override
    public void onBackKey() {
        active = true;
    }

    @Override
    public void onSwipe(int direction) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * Only the notch panel and black pixel textures are disposed; the other texture fields are
     * just set to null. The screen must not be rendered after this call.
     */
    @Override
    public void unload() {

        if (notchPanelImage != null) {
            notchPanelImage.dispose();
        }
        notchPanelImage = null;

        if (blackPixelImage != null) {
            blackPixelImage.dispose();
        }
        blackPixelImage = null;
        stripImage = null;
        grayPanelImage = null;
        fieldImage = null;
        upButtonImage = null;
        downButtonImage = null;

    }

    @Override
    public void onAdDownloaded(String spot) {

    }

    @Override
    public void onAdDownloadFailed(String spot) {

    }

    /**
     * With two picks, both BattingScreen slots are replaced from firstBatsmanIndex and
     * secondBatsmanIndex. With one pick, the player fills batsmanOne if it was cleared, otherwise
     * batsmanTwo. Both paths change to scene 202.
     */
    private void commitSelection() {
        if (selectedCount >= 2) {
            BattingScreen.batsmanOne = (Player) batsmen.get(firstBatsmanIndex);
            BattingScreen.batsmanTwo = (Player) batsmen.get(secondBatsmanIndex);
            GameManager.changeScene(202);
        }
        // The two checks never both pass, because a count of two or more never equals one.
        if (selectedCount == 1) {
            Logger.log("" + BattingScreen.batsmanOne);
            Logger.log("" + BattingScreen.batsmanTwo);
            if (BattingScreen.batsmanOne == null) {
                BattingScreen.batsmanOne = (Player) batsmen.get(firstBatsmanIndex);
            } else {
                BattingScreen.batsmanTwo = (Player) batsmen.get(firstBatsmanIndex);
            }
            GameManager.changeScene(202);
        }
    }

    /**
     * Moves every column down while the first row is still at or above scrollTopLimit. Once it has
     * come inside the window, the flag is cleared instead. With limit 96, a first row at 95 moves
     * to 100 and then stops.
     */
    private void scrollBatsmenDown() {
        if (batsmanNames[0].top <= scrollTopLimit) {
            for (int i = 0; i < batsmanNames.length; i++) {
                batsmanNames[i].top += scrollSpeed;
                batsmanOutcomes[i].top += scrollSpeed;
                batsmanBalls[i].top += scrollSpeed;
                batsmanRuns[i].top += scrollSpeed;
                batsmanHandedness[i].top += scrollSpeed;
            }
        } else {
            scrollUpRequested = false;
        }
    }

    /**
     * Moves rows up while the last row is at or below scrollBottomLimit. An unscrolled 11-row list
     * on a 480-pixel screen has its last row at 535, so 33 steps of 5 bring it to 370 before the
     * flag clears.
     */
    private void scrollBatsmenUp() {
        if (batsmanNames[batsmanNames.length - 1].top >= scrollBottomLimit) {
            for (int i = 0; i < batsmanNames.length; i++) {
                batsmanNames[i].top -= scrollSpeed;
                batsmanOutcomes[i].top -= scrollSpeed;
                batsmanBalls[i].top -= scrollSpeed;
                batsmanRuns[i].top -= scrollSpeed;
                batsmanHandedness[i].top -= scrollSpeed;
            }
        } else {
            scrollDownRequested = false;
        }
    }

    /**
     * Applies the same rule as scrollBatsmenUp to the bowler columns. The loops take their length
     * from batsmanNames, which is allocated with the same Player.squadSize.
     */
    private void scrollBowlersUp() {
        if (bowlerNames[batsmanNames.length - 1].top >= scrollBottomLimit) {
            for (int i = 0; i < batsmanNames.length; i++) {
                bowlerNames[i].top -= scrollSpeed;
                bowlerOvers[i].top -= scrollSpeed;
                bowlerFigures[i].top -= scrollSpeed;
                bowlerRuns[i].top -= scrollSpeed;
                bowlerWickets[i].top -= scrollSpeed;
            }
        } else {
            scrollDownRequested = false;
        }
    }

    /**
     * Uses bowlerScrollTopLimit, so the first bowler row stops just inside the bowler window
     * rather than the batting one.
     */
    private void scrollBowlersDown() {
        if (bowlerNames[0].top <= bowlerScrollTopLimit) {
            for (int i = 0; i < batsmanNames.length; i++) {
                bowlerNames[i].top += scrollSpeed;
                bowlerOvers[i].top += scrollSpeed;
                bowlerFigures[i].top += scrollSpeed;
                bowlerRuns[i].top += scrollSpeed;
                bowlerWickets[i].top += scrollSpeed;
            }
        } else {
            scrollUpRequested = false;
        }
    }

    /**
     * After this, the next constructor allocates fresh arrays and builds every row from the
     * current lists at unscrolled positions, instead of only refreshing their texts.
     */
    public static void releaseRows() {
        batsmanNames = null;
        batsmanOutcomes = null;
        batsmanHandedness = null;
        batsmanRuns = null;
        batsmanBalls = null;

        bowlerOvers = null;
        bowlerNames = null;
        bowlerRuns = null;
        bowlerFigures = null;
        bowlerWickets = null;
    }
}
