/*
 * Runs the coin toss as a two-phase state machine held in tossPhase: 105 drops the coin under a
 * simple gravity step while spinning its animation, and 106 grows black bars over the screen and
 * then shows the field, the coin face and the result. update and render switch on the same phase,
 * so each frame advances and draws the current step. Besides its own static coinLanded and
 * tossDone flags, it writes static state in CoinTossScreen and TossHand. resolveToss sets coinSide
 * and userWonToss, which the result drawing reads; until it runs they keep their defaults of 0 and
 * false.
 */
package com.taltavik.cricket;

import com.taltavik.engine.PlatformService;
import com.taltavik.engine.SpriteLoader;
import com.taltavik.engine.Texture;
import com.taltavik.engine.TextureHolderA;
import com.taltavik.game.Animator;
import com.taltavik.game.BitmapFont;
import com.taltavik.game.Color2;
import com.taltavik.game.Entity;
import com.taltavik.game.Game;
import com.taltavik.game.Point;

public class TossScreen extends Entity
{
    static boolean coinLanded;
    static boolean tossDone;
    /**
     * Computed once at class load from the screen size: an 800-wide screen gives 4. A screen under
     * 200 pixels gives 0, and doubling 0 keeps the bars at 0, so curtainOpen would never be set.
     */
    private static int curtainStepX = Game.screenWidth / 200;
    private static int curtainStepY = Game.screenHeight / 200;
    private BitmapFont helpFont;
    int userCoinSide;
    long tossStartTime;
    boolean curtainOpen;
    int coinSide;
    boolean userWonToss;
    boolean revealed;
    public Button2 batFirstButton;
    public Button2 batFirstButtonHighlight;
    public Button2 bowlFirstButton;
    public Button2 bowlFirstButtonHighlight;
    int frameCount = 0;
    /**
     * 105 is the coin drop, 106 the curtain and result; update and render do nothing for any other
     * value.
     */
    int tossPhase = 105;
    public boolean batFirstSelected = false;
    public boolean bowlFirstSelected = false;
    Texture headImage;
    Texture tailImage;
    BitmapFont scoreFont;
    private int curtainWidth;
    private int curtainHeight;
    public TextLabel batLabel;
    public TextLabel ballLabel;
    private Texture fieldImage;
    public TossScreen()
    {
        this.buffer = new Point(Game.screenWidth / 2, Game.screenHeight / 2);
        // sharedBuffer.y is the coin's vertical speed, starting at -7 so the coin first moves up.
        this.sharedBuffer = new Point(0.0f, -7.0f);
        this.animator = new Animator(this);
        this.animator.addSequence(SpriteLoader.loadSprites("menu/tossAnimation/coin_animation", null), 200);
        this.headImage = new com.taltavik.engine.Texture("menu/tossAnimation/head.png");
        this.tailImage = new com.taltavik.engine.Texture("menu/tossAnimation/tail.png");
        this.scoreFont = new com.taltavik.game.BitmapFont("font/scoreFont");
        // The bars start at one step each and animateCurtain doubles them.
        this.curtainWidth = curtainStepX;
        this.curtainHeight = curtainStepY;
        this.batLabel = new TextLabel((int)(Game.screenWidth * 0.2f), (int)(Game.screenHeight * 0.85f), false, "BAT");
        this.ballLabel = new TextLabel((int)(Game.screenWidth * 0.8f), (int)(Game.screenHeight * 0.85f), false, "BALL");
        initButtons();
        this.fieldImage = new com.taltavik.engine.Texture("field.png");
    }

    private void initButtons(){
        helpFont = new com.taltavik.game.BitmapFont( "font/helpFont/fonts");
        // Centred at an eighth of the width and half the screen wide, so the box extends past the
        // left edge: on an 800-wide screen the centre is 100 and it runs from -100 to 300; the
        // bowl-first pair mirrors this at seven eighths. Labels are set after construction, with
        // padding spaces.
        batFirstButton = new Button2(Game.screenWidth/8, (int)(Game.screenHeight*0.85f),  Game.screenWidth/2,50,"", helpFont);
        batFirstButton.setLabel(" BAT FIRST");
        // The highlight copies use the white gradient image at the same place; drawTossResult
        // picks one of each pair by the selected flags.
        batFirstButtonHighlight = new Button2(Game.screenWidth/8, (int)(Game.screenHeight*0.85f), Game.screenWidth/2,50,"", helpFont, "menu/buttons/gradientButtonWhite.png");
        batFirstButtonHighlight.setLabel(" BAT FIRST");
        bowlFirstButton = new Button2(Game.screenWidth * 7/8, (int)(Game.screenHeight*0.85f), Game.screenWidth/2, 50,"", helpFont);
        bowlFirstButton.setLabel("BOWL FIRST ");
        bowlFirstButtonHighlight = new Button2(Game.screenWidth * 7/8, (int)(Game.screenHeight*0.85f), Game.screenWidth/2,50, "", helpFont, "menu/buttons/gradientButtonWhite.png");
        bowlFirstButtonHighlight.setLabel("BOWL FIRST ");
    }

    @Override
    public void update()
    {
        switch (this.tossPhase)
        {
            case 105:
            {
                this.animateCoinDrop();
            }
            break;
            case 106:
            {
                this.animateCurtain();
            }
            break;
        }
    }

    private void animateCoinDrop()
    {
        // Position moves by the current speed before the speed changes; the clamp stops the coin's
        // top edge at the top of the screen.
        this.buffer.y += this.sharedBuffer.y;
        if (this.buffer.y < this.animator.getFrameHeight() / 2)
        {
            this.buffer.y = (float)(this.animator.getFrameHeight() / 2);
        }
        // Speed reaches 0 at the top of the rise, after about 70 updates of +0.1 from -7;
        // coinLanded is set from then on and is never cleared here.
        if (this.sharedBuffer.y >= 0.0f)
        {
            TossScreen.coinLanded = true;
        }
        // scrollOffset grows while the coin rises (negative speed) and shrinks while it falls;
        // once coinLanded is set and the offset has dropped to 0 or below, it is reset to half the
        // screen height.
        if (TossScreen.coinLanded && CoinTossScreen.scrollOffset <= 0)
        {
            CoinTossScreen.scrollOffset = Game.screenHeight / 2;
        }
        else
        {
            CoinTossScreen.scrollOffset -= this.sharedBuffer.y;
        }
        // The local alias refers to the same Point, so this changes the field's speed.
        final Point sharedBuffer = this.sharedBuffer;
        sharedBuffer.y += 0.1f;
        // The phase ends when the coin, after landing, falls to 70% of the height: on an 800-high
        // screen it starts at 400, rises about 250 to near 150, then falls to 560. The start time
        // is recorded and CoinTossScreen is told the result is shown.
        if (this.buffer.y >= 0.7f * Game.screenHeight && TossScreen.coinLanded)
        {
            this.tossStartTime = PlatformService.timeMillis();
            this.tossPhase = 106;
            CoinTossScreen.tossResultShown = true;
        }
        this.animator.advance();
    }

    @Override
    public void render(final TextureHolderA g)
    {
        switch (this.tossPhase)
        {
            case 105:
            {
                com.taltavik.engine.Texture.drawFrame(g.texture, this.animator.frames[this.animator.sequence][this.animator.frame], (int)(this.buffer.x - this.animator.getFrameWidth() / 2), (int)(this.buffer.y - this.animator.getFrameHeight() / 2));
            }
            break;
            case 106:
            {
                this.drawTossScene(g);
            }
            break;
        }
    }

    private void drawTossScene(final TextureHolderA g)
    {
        // Until the bars reach full height only the bars are drawn; afterwards the field, coin
        // face and result text are drawn every frame.
        if (!this.curtainOpen)
        {
            this.drawCurtain(g);
        }
        else
        {
            if (this.fieldImage != null)
            {
                com.taltavik.engine.Texture.drawCentered(g.texture, this.fieldImage, Game.screenWidth / 2, Game.screenHeight / 2);
            }
            else
            {
                // Without a field image, a full-screen rect with all colour values 0 is drawn
                // instead.
                com.taltavik.engine.Texture.drawPixelRect(g.texture, 0, 0, Game.screenWidth, Game.screenHeight, 0, 0, 0, 0);
            }
            // coinSide 0 shows the head image and any other value the tail, both at 20% of the
            // height.
            if (this.coinSide == 0)
            {
                com.taltavik.engine.Texture.drawAt(g.texture, this.headImage, (int)(Game.screenWidth * 0.5f - this.headImage.getWidth() / 2), (int)(Game.screenHeight * 0.2f));
            }
            else
            {
                com.taltavik.engine.Texture.drawAt(g.texture, this.tailImage, (int)(Game.screenWidth * 0.5f - this.tailImage.getWidth() / 2), (int)(Game.screenHeight * 0.2f));
            }
            // The revealed flag makes TossHand.tossDone get set only on the first result frame.
            if (!this.revealed)
            {
                TossHand.tossDone = true;
                this.revealed = true;
            }
            this.drawTossResult(g);
        }
    }

    private void drawCurtain(final TextureHolderA g)
    {
        final int curtainWidth = this.curtainWidth;
        final int left = 0;
        // Four black bars, each curtainWidth or curtainHeight thick, run from the left, top, right
        // and bottom edges; as animateCurtain doubles the sizes they grow inward over the screen.
        com.taltavik.engine.Texture.drawPixelRect(g.texture, 0, 0, curtainWidth, Game.screenHeight, 0, 0, 0, 255);
        com.taltavik.engine.Texture.drawPixelRect(g.texture, 0, 0, Game.screenWidth, this.curtainHeight, 0, 0, 0, 255);
        com.taltavik.engine.Texture.drawPixelRect(g.texture, Game.screenWidth - this.curtainWidth, 0, this.curtainWidth, Game.screenHeight, 0, 0, 0, 255);
        com.taltavik.engine.Texture.drawPixelRect(g.texture, left, Game.screenHeight - this.curtainHeight, Game.screenWidth, this.curtainHeight, 0, 0, 0, 255);
    }

    private void drawTossResult(final TextureHolderA g)
    {
        if (!this.userWonToss)
        {
            String otxt = "";
            // teamNames use underscores for spaces, and SRILANKA has none, so both cases are
            // rewritten for display: NEW_ZEALAND shows as NEW ZEALAND. Each line is centred by
            // starting at half the screen width minus half the text width.
            if(TeamData.teamNames[GameManager.opponentTeam].contains("_")){
                otxt = TeamData.teamNames[GameManager.opponentTeam].replace("_"," ") + " won the Toss";
            }else{
                if(TeamData.teamNames[GameManager.opponentTeam].equalsIgnoreCase("SRILANKA"))
                    otxt = "SRI LANKA won the Toss";
                else
                    otxt = TeamData.teamNames[GameManager.opponentTeam]+" won the Toss";
            }
            this.scoreFont.drawText(otxt, g, Game.screenWidth / 2 - this.scoreFont.stringWidth(otxt) / 2, (int)(Game.screenHeight * 0.65f));
            // When the opponent wins, the text always says it chose to bat, and no choice buttons
            // are drawn.
            otxt = "and chose to bat.";
            this.scoreFont.drawText(otxt, g, Game.screenWidth / 2 - this.scoreFont.stringWidth(otxt) / 2, (int)(0.75f * Game.screenHeight));
        }
        else
        {
            String utxt = "";
            if(TeamData.teamNames[GameManager.playerTeam].contains("_")){
                utxt = TeamData.teamNames[GameManager.playerTeam].replace("_"," ") + " won the Toss";
            }else{
                if(TeamData.teamNames[GameManager.playerTeam].equalsIgnoreCase("SRILANKA"))
                    utxt = "SRI LANKA won the Toss";
                else
                    utxt = TeamData.teamNames[GameManager.playerTeam]+" won the Toss";
            }
            this.scoreFont.drawText(utxt, g, Game.screenWidth / 2 - this.scoreFont.stringWidth(utxt) / 2, (int)(Game.screenHeight * 0.55f));
            utxt = "What do you choose?";
            this.scoreFont.drawText(utxt, g, Game.screenWidth / 2 - this.scoreFont.stringWidth(utxt) / 2, (int)(Game.screenHeight * 0.65f));
            // Each choice draws its highlighted copy with a black tint while selected, else the
            // plain button; the bowl-first buttons pass flipped as true.
            if (this.batFirstSelected) this.batFirstButtonHighlight.drawFlippedTinted(g, 0.75f, 0.75f, false, new Color2(0, 0, 0, 255));
            else this.batFirstButton.drawFlipped(g, 0.75f, 0.75f, false);

            if (this.bowlFirstSelected) this.bowlFirstButtonHighlight.drawFlippedTinted(g, 0.75f, 0.75f, true, new Color2(0, 0, 0, 255));
            else this.bowlFirstButton.drawFlipped(g, 0.75f, 0.75f, true);
        }
    }

    @Override
    public void onAnimationEnd(final int key)
    {
    }

    private void animateCurtain()
    {
        // Sizes double only on even frame counts, so on every second update: with a step of 4 and
        // an 800-high screen the height goes 4, 8 and on to 1024, crossing 800 on the eighth
        // doubling, the 15th update. Only the height decides when curtainOpen is set.
        if (this.frameCount % 2 == 0)
        {
            this.curtainWidth += this.curtainWidth;
            this.curtainHeight += this.curtainHeight;
        }
        ++this.frameCount;
        if (this.curtainHeight >= Game.screenHeight)
        {
            this.curtainOpen = true;
        }
    }

    void resolveToss()
    {
        // coinSide comes from PlatformService.randomBelow(2) and is compared with userCoinSide; a
        // match means the user won and clears the static tossDone, while a miss leaves tossDone as
        // it was.
        this.coinSide = (PlatformService.randomBelow(2));
        if (this.userCoinSide != this.coinSide)
        {
            this.userWonToss = false;
        }
        else
        {
            this.userWonToss = true;
            TossScreen.tossDone = false;
        }
    }
}
