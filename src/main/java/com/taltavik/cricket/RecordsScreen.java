/*
 * Runs a records menu screen that shows cricket statistics tables for three formats and two pages
 * of short record stories. The constructor loads images and fonts, builds the menu buttons and
 * list labels, then computes the table layout from the gray panel's size. Taps and keys change a
 * set of boolean flags: first a category flag, then a detail flag for a table or a story.
 * drawContent reads those flags each frame to pick what to draw. Back steps out one level at a
 * time, and from the top level it returns to scene 201.
 */
package com.taltavik.cricket;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Logger;
import com.taltavik.engine.Texture;
import com.taltavik.engine.TextureHolderA;
import com.taltavik.game.BitmapFont;
import com.taltavik.game.Game;
import com.taltavik.game.Screen;

public class RecordsScreen extends Screen {

	/**
	 * Static, so it is shared by every instance, and reset() can clear it without a screen object.
	 */
	public static boolean recordsLoaded = false;

	/**
	 * These sizes are fractions of Game.screenWidth and Game.screenHeight, read once when the
	 * screen is built. A later change in screen size does not update them.
	 */
	final int menuTitleHeight = (int) (Game.screenWidth * 0.4f);
	final int buttonTopY = (int) (Game.screenHeight * 0.3);
	final int topMargin = (int) (Game.screenHeight * 0.1);
	final int rowWidth = (int) (Game.screenWidth * 0.15f);
	final int rowSpacing = (int) (Game.screenWidth * 0.15f);
	final int recordsColumnX = (int) (Game.screenWidth * 0.5f);
	final int buttonColumnX = (int) (Game.screenWidth * 0.5f);
	final int secondRowY = (int) (Game.screenHeight * 0.2);
	final float headerWidthRatio = Game.screenWidth *0.655f;
	final int panelWidth = (int)(Game.screenWidth *0.76f);
	final int smallGap = (int)(Game.screenHeight*0.02);
	final int halfWidth =(int) (Game.screenWidth*0.5f);

	//Layout and Constants
	boolean testSelected , odiSelected , t20Selected , recordsPart1Selected, recordsPart2Selected;
	/**
	 * Drawn first each frame and centered on the screen behind everything else.
	 */
	Texture backgroundImage;
	/**
	 * Tappable rows for the three table kinds, shown while a format (ODI, Test or T20) is
	 * selected.
	 */
	TextLabel highestCountryScoreRow, highestBatsmanScoreRow, highestBatsmanRunsRow;
	/**
	 * Story entries: the first seven belong to part 1 and the last seven to part 2. Each is paired
	 * with one text array in handleRecordTap.
	 */
	TextLabel ishantDropsRecord, afridiInningsRecord, firstOverWicketsRecord,
	twoInningsOneDayRecord, diamondDuckRecord, manOfTheTeamRecord, accuracyRecord,
	oldestYoungestDebutRecord, keepersBowlersRecord, noSixesRecord, noCenturyRecord,
	historyRepeatedRecord, firstOfFirstRecord, beamerRecord;

	//Fonts
	BitmapFont overFont;
	Texture grayPanelImage,backButtonImage;
	/**
	 * Placed near the bottom-left corner. It is drawn on every screen state and is also the target
	 * of the simulated tap in update().
	 */
	Button2 backButton;
	/**
	 * Gap in pixels between the header band and the first data row. It is set to 30 in initLayout
	 * and used by computeLayout.
	 */
	int textOffset;

	//Labels
	private Button2 odiButton, testButton, t20Button, recordsPart1Button, recordsPart2Button, headerLabel;
	/**
	 * Rebuilt by createInfoLines for each opened detail. Only the first eight entries of the
	 * chosen text array are used.
	 */
	TextLabel infoLine1 ,infoLine2, infoLine3, infoLine4, infoLine5, infoLine6,infoLine7,infoLine8;
	/**
	 * countryScoreOpen, batsmanScoreOpen and batsmanRunsOpen pick a table. Each *TextShown flag
	 * marks one open story. At most one story flag is true at a time, because handleRecordTap
	 * returns early while any is set.
	 */
	boolean countryScoreOpen,	batsmanScoreOpen, rowOpenPending,	batsmanRunsOpen, ishantTextShown, afridiTextShown,
	firstOverTextShown, twoInningsTextShown, diamondDuckTextShown, manOfTheTeamTextShown, accuracyTextShown,
	oldestDebutTextShown, keepersTextShown, noSixesTextShown, noCenturyTextShown, historyTextShown, firstOfFirstTextShown, beamerTextShown;

	BitmapFont playerFont;

	//Table
	private int row0Y, row1Y, row2Y, row3Y, row4Y, headerBgY, tableTopY, panelLeftX, column2X, column3X, column4X, dataTopY, rowHeight;
	private int cellPadding, borderWidth;

	/**
	 * fontScale sets the header band height as a multiple of the header cap height.
	 * lineSpacingScale sets the extra gap between body rows as a multiple of the body cap height.
	 */
	private float fontScale, lineSpacingScale;
	/**
	 * A texture stretched by drawWithTransform to fill the dark header band and body area of the
	 * table.
	 */
	private Texture blackPixelImage;

	private BitmapFont tableHeaderFont, tableBodyFont;;	

	//Text Holder

	String[] ishantText = { "",
	"Ishant Sharma drops Cook,  Cook gets 294.",
	"Ishant Sharma drops Clarke, Clarke gets 329*",
	"Ishant Sharma drops McCullum, he gets 302.",
	"",
	"So, an advice, try to give a simple catch to",
	"Ishant  and  enjoy career best performance.",
	"",
	""};

	/**
	 * Each story array is fed to createInfoLines, which reads indices 0 to 7. Every array here has
	 * at least eight entries, so arrays longer than eight lose their extra lines.
	 */
	String[] afridiText = {"Afridi  has  played 378 ODI matches where",
	"he scored  more  than  7600 runs with 6",
	"centuries and  36 half centuries but he has",
	"not played 100 balls in an innings yet.",
	"",
	"Highest number of  balls he played was 94,",
	"when he scored 109 runs. ",
	""};

	String[] erangaText = { "",
	"",
	"Sri Lanka's  pacer  Shaminda  Eranga  has ",
	"grabbed his 1st  wicket in 1st over of his",
	"debut in all three formats i.e Test, ODI and",
	"T20 international.  ",
	"",
	""};

	String[] indiaTestText = {"",
	"",
	"On July 19, 1952,  India  became  the first",
	"international test team to be dismissed twice",
	"in one day.   England restricted the India to",
	"paltry scores of 58 and 82 at Old Trafford.",
	"",
	""};

	String[] bhuvaneshwarText = {"",
	"Bhuvaneshwar  Kumar  is  only the second",
	"batsman in ODIs  to  be out for a diamond ",
	"duck (0 off 0 balls)  but not get run out.",
	"",
	"",
	"He was stumped off a wide in his first ball.",
	""};

	String[] ajmalText = {"",
	"Being number  1 ODI  bowler in ICC ranking",
	"several times,  Saeed Ajmal has played 110",
	"one day international matches, and never got",
	"man of the match award.",
	"Another interesting fact about him,  that he",
	"never bowl a no ball in his career.",
	""};

	String[] holdingText = {"",
	"M. Holding  has  a unique record of bowling",
	"more than 900 overs  (5473  deliveries) in",
	"ODIs without a single wide.",
	"",
	"His teammate,  Joel Garner  is second with",
	"5330 deliveries.",
	"",};

	String[] southertonText = {"At 49 years 119 days,  J.Southerton is the",
	"oldest  player  to  make  a  test debut, a",
	"record unlikely to be eclipsed,  he was also",
	"the first Test cricketer to die.",
	"",
	"On October 3, Oct 1996,  Hasan Raza made",
	"his international  debut  at  the  age of 14 ",
	"years and 227 days."};

	String[] keepersText = {"              1st TEST                 ",
	"         South Africa vs India         ",
	" (Johannesburg, 18 to 22 December 2013)   ",
	"MS Dhoni and  AB de Villiers both removed",
	"their pads and  gloves and bowled for their",
	"teams.",
	"This was the  first time both keepers have",
	"bowled in a test match.",
	"",
	""};

	String[] bradmanText = {"Sir Don Bradman has hit just 6 sixes in his",
	"entire career.",
	"",
	"His simple theory,",
	"   \"The less you hit the ball in the air,",
	"     the less you tend to get out.\"",
	"",
	"Nowadays, cricket is nothing without sixes.",
	""};

	String[] warneText = {"",
	"Shane Warne is  the leading  run scorer of",
	"all time  that  has  never  hit  a century",
	"(145 matches, 3154 runs).",
	"",
	"Misbah is the  leading  runs scorer in ODIs",
	"without scoring a single ton.",
	"",};

	String[] australiaText = {"",
	"In the first  ever  Test  match  in 1877,",
	"Australia beat England by 45 runs.",
	"",
	"100 years later,  in  the Centenary Test,",
	"the result was exactly the same.",
	"",
	""};

	String[] boycottText = {"",
	"",
	"Geoff Boycott was the one who faced the",
	"first ball ever in ODIs.",
	"",
	"Graham McKenzie was the bowler.",
	"",
	""};

	String[] rehmanText = {"",
	"A.Rehman,  a spinner  of  Pakistan  bowled ",
	"three consecutive beamers in Asia Cup 2014",
	"and won  Asia  Cup  from  match without ",
	"actually bowling  any  ball, he give away 8",
	"runs.  It happened for the first time in the",
	"history of cricket.",
	""};

	/**
	 * Each table array holds four header cells followed by five rows of four cells: 24 entries.
	 * drawTable and drawBodyRows depend on this layout.
	 */
	String[] odiTeamScores = {"TEAM", "SCORE", "RR", "OPPONENT",
	"England", "481/6", "9.62", "Australia",
	"England", "444/3", "8.88", "Pakistan",
	"Sri Lanka", "443/9", "8.86", "Netherlands",
	"South Africa", "439/2", "8.78", "West Indies",
	"South Africa", "438/9", "8.78", "Australia"};

	String[] odiTopScorers = {"PLAYER", " RUNS", " BALLS", "   S.R.",
	"RG Sharma", " 264", " 173", "    152.60",
	"MJ Guptill", " 237*", " 163", "    145.39",
	"V Sehwag", " 219", " 149", "    146.97",
	"CH Gayle", " 215", " 147", "    146.25",
	"F Zaman", " 210*", " 156", "    134.61"};

	String[] odiMostMatches = {"PLAYER", "   MAT.", "   RUNS", "     AVG.",
	"SR Tendulkar", "     463", "    18426", "       44.83",
	"KC Sangakkara", "     404", "    14234", "       41.98",
	"RT Ponting", "     375", "    13704", "       42.03",
	"ST Jayasuriya", "     445", "    13430", "       32.36",
	"DPM Jayawardene", "     448", "    12650", "       33.37"};

	String[] testTeamScores = {"TEAM", "SCORE", "R.R.", "OPPONENT",
	"Sri Lanka", "952/6d", "3.51", "India",
	"England", "903/7d", "2.69", "Australia",
	"England", "849", "3.28", "West Indies",
	"West Indies", "790/3d", "3.79", "Pakistan",
	"Pakistan", "765/6d", "3.07", "Sri Lanka"};

	String[] testTopScorers = {"PLAYER", "  1st", "  2nd", "   TOTAL",
	"GA Gooch", "   333", "   123", "     456",
	"MA Taylor", "   334*", "   92", "     426",
	"KC Sangakkara", "   319", "   105", "     424",
	"BC Lara", "   400*", "    - ", "     400",
	"GS Chappell", "   247*", "   133", "     380"};

	String[] testMostRuns = {"PLAYER", "   MAT.", "   N.O.", "    RUNS",
	"SR Tendulkar", "    200", "    33", "     15921",
	"RT Ponting", "    168", "    29", "     13378",
	"JH Kallis", "    166", "    40", "     13289",
	"R Dravid", "    164", "    32", "     13288",
	"AN Cook", "    161", "    16", "     12472"};

	String[] t20TeamScores = {"TEAM", "SCORE", " R.R.", "  INNINGS",
	"Australia", " 263/3", " 13.15", "      1",
	"Sri Lanka", " 260/6", " 13.00", "      1",
	"India", " 260/5", " 13.00", "      1",
	"Australia", " 248/6", " 12.40", "      1",
	"Australia", " 245/5", " 13.00", "      2"};

	String[] t20TopScorers = {"PLAYER", "  RUNS", "  BALLS", "   S.R.",
	"AJ Finch", "   172", "   76", "    226.31",
	"AJ Finch", "   156", "   63", "    247.61",
	"GJ Maxwell", "   145*", "   65", "    223.07",
	"E Lewis", "   125*", "   62", "    201.61",
	"SR Watson", "   124*", "   71", "    174.64"};

	String[] t20MostMatches = {"PLAYER", "   MAT.", "   N.O.", "    RUNS",
	"MJ Guptill (NZ)", "     75", "     07", "      2271",
	"RG Sharma (IND)", "     88", "     14", "      2214",
	"S Malik (PAK)", "     108", "     101", "      2190",
	"BB McCullum (NZ)", "     71", "     10", "      2140",
	"V Kohli (IND)", "     63", "     15", "      2106"};

	/**
	 * Set by onBackKey at the top level. From then on, update() simulates a tap on the back button
	 * every frame.
	 */
	private boolean backVisible;


	//Interface Functions
	public RecordsScreen()
	{
		// The screen's id. It is distinct from the 201 passed to GameManager.changeScene when
		// leaving.
		screenId = 212;
		// The order matters: createMenu needs playerFont, createBackButton needs overFont, and
		// computeLayout needs grayPanelImage, all loaded here first.
		loadImages();
		createMenu();
		createBackButton();
		initLayout();
		backVisible = false;
	}

	public static void reset()
	{
		// Only clears the shared flag. Nothing in this class sets it back to true.
		recordsLoaded = false;
	}

	private void loadFonts() {
		tableHeaderFont = new BitmapFont("font/playerFont/fonts");
		tableBodyFont = new BitmapFont("font/overFontHQ/fonts");
		// The header and body fonts are separate objects from playerFont and overFont. They are
		// used only for the table text.
		blackPixelImage = new Texture("menu/buttons/blackPixel.png");
	}

	private void initLayout() {
		loadFonts();

		cellPadding = 10;
		borderWidth = 1;
		textOffset = 30;
		fontScale = 2f;
		lineSpacingScale = 1.5f;
		// Must run after loadFonts, because it measures the cap heights of tableHeaderFont and
		// tableBodyFont.
		computeLayout();
	}

	private void computeLayout() {
		// Without the panel, only a log line is written and all row and column positions stay
		// zero.
		if (grayPanelImage != null) {
			// Example: panel height 1000, header cap 20, body cap 16. 500 − (40 + 30) = 430, minus
			// 5 × 1.5 × 16 = 120, gives 310. Divided by 5, each row gets 62.
			int bodyHeight = (int) (grayPanelImage.getHeight() / 2 - (tableHeaderFont.getCapHeight() * fontScale + textOffset))
					- (int) (5 * lineSpacingScale * tableBodyFont.getCapHeight());
			rowHeight = bodyHeight / 5;

			// The panel is drawn at half scale around the screen center, so its top edge lies a
			// quarter of its height above the center. With height 1000, that is screenHeight/2 −
			// 250.
			tableTopY = Game.screenHeight / 2 - grayPanelImage.getHeight() / 4;
			headerBgY = tableTopY;
			dataTopY = tableTopY + (int) (tableHeaderFont.getCapHeight() * fontScale) + textOffset;

			// Each later row adds one spaced line of body text plus rowHeight. With a body cap of
			// 16 and rowHeight 62, rows are 24 + 62 = 86 apart, and row0Y sits 36 below dataTopY.
			row0Y = dataTopY + rowHeight / 2 + 5;
			row1Y = row0Y + (int)(lineSpacingScale * tableBodyFont.getCapHeight()) + rowHeight;
			row2Y = row1Y + (int)(lineSpacingScale * tableBodyFont.getCapHeight()) + rowHeight;
			row3Y = row2Y + (int)(lineSpacingScale * tableBodyFont.getCapHeight()) + rowHeight;
			row4Y = row3Y + (int)(lineSpacingScale * tableBodyFont.getCapHeight()) + rowHeight;

			panelLeftX = Game.screenWidth / 2 - grayPanelImage.getWidth() / 4;

			// Fixed pixel offsets set the columns. Example: panelLeftX 100 gives columns at 260,
			// 365 and 450.
			column2X = panelLeftX + cellPadding + 150;
			column3X = column2X + cellPadding + 95;
			column4X = column3X + cellPadding + 75;

		} else {
			Logger.log("Back Panel -> null", (short) 1);
		}
	}

	/**
	 * cells must hold at least four entries, or the header copy or the body array allocation
	 * throws. The body is laid out four cells to a row.
	 */
	private void drawTable(PolygonSpriteBatch batch, String[] cells) {
		String header[] = { cells[0], cells[1], cells[2], cells[3] };
		String body[] = new String[cells.length - 4];
		for (int i = 4; i < cells.length; i++)
			body[i - 4] = cells[i];

		// The background must be drawn before the text, or the black strips would cover it.
		drawPanelBackground(batch);
		drawHeaderRow(batch, header);
		drawBodyRows(batch, body);
	}	

	private void drawPanelBackground(PolygonSpriteBatch batch) {
		// Two strips inset by borderWidth on each side. Example: panel width 800 gives strips 400
		// − 2 = 398 wide. The first covers the header band. The second runs from dataTopY to the
		// bottom of the half-scale panel.
		Texture.drawWithTransform(batch, blackPixelImage, panelLeftX + borderWidth, headerBgY, 0, 0, 0,
				grayPanelImage.getWidth() / 2 - borderWidth * 2, tableHeaderFont.getCapHeight() * fontScale);

		Texture.drawWithTransform(batch, blackPixelImage, panelLeftX + borderWidth, dataTopY, 0, 0, 0,
				grayPanelImage.getWidth() / 2 - borderWidth * 2, grayPanelImage.getHeight() / 2 - (dataTopY - tableTopY));
	}

	private void drawHeaderRow(PolygonSpriteBatch batch, String[] cells) {
		// This offset centers text at 0.7 scale vertically in a band fontScale cap heights tall.
		// With cap 20 it is (40 − 14) / 2 = 13.
		int cellY = (int) ((fontScale * tableHeaderFont.getCapHeight() - tableHeaderFont.getCapHeight() * 0.7f) / 2f);
		tableHeaderFont.drawTextScaled(cells[0], batch, panelLeftX + cellPadding, tableTopY + cellY, 0.75f, 0.7f);
		tableHeaderFont.drawTextScaled(cells[1], batch, column2X, tableTopY + cellY, 0.75f, 0.7f);
		tableHeaderFont.drawTextScaled(cells[2], batch, column3X, tableTopY + cellY, 0.75f, 0.7f);
		tableHeaderFont.drawTextScaled(cells[3], batch, column4X, tableTopY + cellY, 0.75f, 0.7f);
	}

	private void drawBodyRows(PolygonSpriteBatch batch, String[] cells) {
		// Index i maps to row i/4 and column i%4. Example: body index 6 is row 1, column 2, so it
		// is drawn at (column3X, row1Y). From a sixth row on, no case matches, so cellY keeps the
		// row4Y value.
		int cellY = row0Y;
		int cellX = panelLeftX;

		int rowNumber =0;
		int cellNumber=0;
		for (int i = 0; i < cells.length;i++) {
			rowNumber = i/4;
			switch(rowNumber)
			{
			case 0: cellY = row0Y; break;
			case 1: cellY = row1Y; break;
			case 2: cellY = row2Y; break;
			case 3: cellY = row3Y; break;
			case 4: cellY = row4Y; break;
			}
			cellNumber=i%4;
			switch(cellNumber)
			{
			case 0: cellX = panelLeftX + cellPadding; break;
			case 1: cellX = column2X; break;
			case 2: cellX = column3X; break;
			case 3: cellX = column4X; break;
			}

			tableBodyFont.drawTextAt(cells[i], batch, cellX, cellY);
		}
	}

	private void loadImages() { 			
		backgroundImage = new Texture("field.png");
		grayPanelImage = new Texture("menu/panels/grayPanelRecord.png");
		playerFont = new BitmapFont("font/playerFont/fonts");
		overFont = new BitmapFont("font/overFont/fonts");
		backButtonImage = new Texture("menu/buttons/back.png");
	}

	private void createBackButton()
	{
		// Width 80 and height 30, at 7% across and 95% down the screen.
		backButton = new Button2( (int)(Game.screenWidth * 0.07f),  (int)(Game.screenHeight * 0.95f),80,30, overFont, "BACK");
	}

	@Override
	public void update() {
		// The cursor updates every frame, before the pending back check, so Cursor.cursorPos is
		// current for key-driven presses.
		Cursor.update();
		// Once backVisible is set, each frame taps the back button's center. At the top level,
		// that tap reaches the changeScene(201) branch of onPointerPressed.
		if(backVisible){ onPointerPressed(1, backButton.centerX, backButton.centerY);}
	}

	@Override
	public void renderScreen(TextureHolderA t,float dt) {
		Texture.drawCentered(t.texture, backgroundImage, Game.screenWidth / 2, Game.screenHeight / 2);
		float idleX = grayPanelImage.getWidth() / 2.0f;
		float idleY = grayPanelImage.getHeight() / 2.0f;
		// Origin at the image center with scale 0.5, so the panel appears at half size centered on
		// screen. computeLayout's /2 and /4 factors assume this.
		Texture.drawWithTransform(t.texture,grayPanelImage, Game.screenWidth / 2 - idleX, Game.screenHeight / 2 - idleY, idleX,
				idleY, 0f, 0.5f, 0.5f);
		// Drawn after the panel so the menus and tables sit on top of it, and before the back
		// button and cursor so those stay uppermost.
		drawContent(t);
		backButton.draw(t);

		Cursor.render(t);
	

	}

	@Override
	public void onKeyPressed(int keyCode) {
		Cursor.onKeyDown(keyCode);
		// Key codes 103 and 108 replay a pointer press at the cursor position. The null check
		// stops the cast from failing before the cursor has a position.
		if ((keyCode == 103 || keyCode == 108) && Cursor.cursorPos != null) {
			onPointerPressed(keyCode, (int) Cursor.cursorPos.x, (int) Cursor.cursorPos.y);
		}
		// Key code 101 takes the same path as the system back action.
		if (keyCode == 101) {
			onBackKey();
		}
	}

	@Override
	public void onKeyReleased(int keyCode) {
		Cursor.onKeyUp(keyCode);
		// onPointerReleased is empty, so this only keeps key handling matched with the press path.
		if ((keyCode == 103 || keyCode == 108) && Cursor.cursorPos != null) {
			onPointerReleased(keyCode, (int) Cursor.cursorPos.x, (int) Cursor.cursorPos.y);
		}
	}	

	@Override
	public void onPointerPressed(int pointerId,int x, int y) 
	{
		// At the top level, the first button whose area contains the tap wins. Only one category
		// flag is set, and only the back button leaves the screen.
		if(!odiSelected && !testSelected && !t20Selected && !recordsPart1Selected && !recordsPart2Selected)
		{
			if(odiButton.pressIfInside(x, y) ==true)
			{
				odiSelected =true;
				// The header label is set at the same time as the flag, so drawContent has a title
				// for the category it now draws.
				showHeader("ODI");
			}
			else if(testButton.pressIfInside(x, y) ==true)
			{
				testSelected =true;
				showHeader("TEST");
			}
			else if(t20Button.pressIfInside(x, y) ==true)
			{
				t20Selected =true;
				showHeader("T-20");
			}
			else if(recordsPart1Button.pressIfInside(x,y) ==true)
			{
				recordsPart1Selected =true;
				showHeader("RECORDS");
			}
			else if(recordsPart2Button.pressIfInside(x,y) ==true)
			{
				recordsPart2Selected =true;
				showHeader("RECORDS");
			}
			else if(backButton.pressIfInside(x, y) ==true)
			{
				GameManager.changeScene(201);
			}
		}
		else
		{
			// Story pages send taps to handleRecordTap. Format pages open a table only when no
			// table is open yet, so a tap on an open table does not switch it.
			if(recordsPart1Selected || recordsPart2Selected)
			{
				handleRecordTap(pointerId, x, y);
			}
			else if(!batsmanRunsOpen && !batsmanScoreOpen && !countryScoreOpen)
			{
				// The rows are checked in the order runs, batsman score, country score. The 1/10
				// and 7/10 arguments differ from the 9.5/10 that the story entries use.
				if(highestBatsmanRunsRow.inRange(x,y, 1f/10f, 7f/10f,4)==true)
				{
					batsmanRunsOpen = true;
					updateDetail();
				}
				else if(highestBatsmanScoreRow.inRange(x,y, 1f/10f, 7f/10f,4)==true)
				{
					batsmanScoreOpen = true;
					updateDetail();
				}
				else if(highestCountryScoreRow.inRange(x,y, 1f/10f, 7f/10f,4)==true)
				{
					countryScoreOpen = true;
					updateDetail();
				}
			}

			// This is checked after the row handling, even when the tap already opened something.
			// Back first closes any open detail, and a second back clears the category.
			if(backButton.pressIfInside(x, y) ==true)
			{
				if(batsmanRunsOpen || batsmanScoreOpen || countryScoreOpen || anyRecordOpen())
				{
					batsmanRunsOpen = false;
					batsmanScoreOpen = false;
					countryScoreOpen = false;
					clearRecordFlags();
				}
				else
				{
					odiSelected = false;
					testSelected = false;
					t20Selected = false;
					recordsPart1Selected = false;
					recordsPart2Selected = false;
				}
			}
		}
	}

	private void showHeader(String label)
	{
		if(headerLabel==null){
			// Created on first use and relabeled after that. unload sets it to null, so the next
			// showHeader builds a new one.
			headerLabel = new Button2(  (int)(Game.screenWidth*0.5f),  (int)(Game.screenHeight*0.21f), 0.5f,0.5f,label, playerFont );
		}else{headerLabel.setLabel(label);}
	}

	@Override
	public void onPointerReleased(int pointerId,int x, int y) {				
	}

	@Override
	public void onPointerDragged(int pointerId,int x, int y) {
	}

	@Override
	public void onBackKey() {
		// This mirrors the back button handling in onPointerPressed. A detail closes first, then
		// the category. At the top level, the exit is left to update() through backVisible.
		if(batsmanRunsOpen || batsmanScoreOpen || countryScoreOpen || anyRecordOpen()){
			batsmanRunsOpen = false;
			batsmanScoreOpen = false;
			countryScoreOpen = false;
			clearRecordFlags();
		}else{
			if(odiSelected || testSelected || t20Selected || recordsPart1Selected || recordsPart2Selected){
				odiSelected = false;
				testSelected = false;
				t20Selected = false;
				recordsPart1Selected = false;
				recordsPart2Selected = false;
			}else{
				backVisible=true;
			}			
		}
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

	@Override
	public void unload() {
		// Only these references are cleared. renderScreen and computeLayout read grayPanelImage
		// without a null check in the render path, so the screen must not be drawn after this.
		backgroundImage = null;
		playerFont =null;
		grayPanelImage =null;
		backButtonImage = null;
		headerLabel =null;
	}

	@Override
	public void onAdDownloaded(String spot) {
	}

	@Override
	public void onAdDownloadFailed(String spot) {
	}

	//Inner Functions
	private void drawContent(TextureHolderA t) {
		// Prioritize drawing the opened detail screen
		if (odiSelected) {
			// A table opened under a format is drawn alone, and the early return skips the header
			// and list. The table flags are only set while a format is selected, so this branch
			// always catches them.
			if (countryScoreOpen) { drawTable(t.texture, odiTeamScores); return; }
			if (batsmanScoreOpen) { drawTable(t.texture, odiTopScorers); return; }
			if (batsmanRunsOpen) { drawTable(t.texture, odiMostMatches); return; }
		} else if (testSelected) {
			if (countryScoreOpen) { drawTable(t.texture, testTeamScores); return; }
			if (batsmanScoreOpen) { drawTable(t.texture, testTopScorers); return; }
			if (batsmanRunsOpen) { drawTable(t.texture, testMostRuns); return; }
		} else if (t20Selected) {
			if (countryScoreOpen) { drawTable(t.texture, t20TeamScores); return; }
			if (batsmanScoreOpen) { drawTable(t.texture, t20TopScorers); return; }
			if (batsmanRunsOpen) { drawTable(t.texture, t20MostMatches); return; }
		}


		// Draw the open detail text, otherwise the appropriate menu
		if (countryScoreOpen || batsmanScoreOpen || rowOpenPending || batsmanRunsOpen || anyRecordOpen()) {
			// In practice this path is reached for open stories, because open tables return above.
			drawInfoLines(t);
		} else if (odiSelected || testSelected || t20Selected || recordsPart1Selected || recordsPart2Selected) {
			// A category is selected: draw its header and entries
			if(headerLabel != null)
			{
				// Drawn at 0.8 scale, larger than the 0.6 used for the top-level buttons.
				headerLabel.drawFlipped(t, 0.8F, 0.8F, false);
			}
			if (recordsPart1Selected) {
				// Each entry is drawn twice: renderCentered and then renderWithFont with 2. The
				// same pair appears for every story entry.
				ishantDropsRecord.renderCentered(t);
				ishantDropsRecord.renderWithFont(t, 2);
				afridiInningsRecord.renderCentered(t);
				afridiInningsRecord.renderWithFont(t, 2);
				firstOverWicketsRecord.renderCentered(t);
				firstOverWicketsRecord.renderWithFont(t, 2);
				twoInningsOneDayRecord.renderCentered(t);
				twoInningsOneDayRecord.renderWithFont(t, 2);
				diamondDuckRecord.renderCentered(t);
				diamondDuckRecord.renderWithFont(t, 2);
				manOfTheTeamRecord.renderCentered(t);
				manOfTheTeamRecord.renderWithFont(t, 2);
				accuracyRecord.renderCentered(t);
				accuracyRecord.renderWithFont(t, 2);
			} else if (recordsPart2Selected) {
				oldestYoungestDebutRecord.renderCentered(t);
				oldestYoungestDebutRecord.renderWithFont(t, 2);
				keepersBowlersRecord.renderCentered(t);
				keepersBowlersRecord.renderWithFont(t, 2);
				noSixesRecord.renderCentered(t);
				noSixesRecord.renderWithFont(t, 2);
				noCenturyRecord.renderCentered(t);
				noCenturyRecord.renderWithFont(t, 2);
				historyRepeatedRecord.renderCentered(t);
				historyRepeatedRecord.renderWithFont(t, 2);
				firstOfFirstRecord.renderCentered(t);
				firstOfFirstRecord.renderWithFont(t, 2);
				beamerRecord.renderCentered(t);
				beamerRecord.renderWithFont(t, 2);
			} else { // One of odi/test/t20 selected
				// Format lists use renderCentered followed by plain render, unlike the story
				// entries.
				highestCountryScoreRow.renderCentered(t);
				highestCountryScoreRow.render(t);
				highestBatsmanScoreRow.renderCentered(t);
				highestBatsmanScoreRow.render(t);
				highestBatsmanRunsRow.renderCentered(t);
				highestBatsmanRunsRow.render(t);
			}
		} else {
			// Nothing selected, draw initial menu buttons
			testButton.drawFlipped(t, 0.6F, 0.6F, false);
			odiButton.drawFlipped(t, 0.6F, 0.6F, false);
			t20Button.drawFlipped(t, 0.6F, 0.6F, false);
			recordsPart1Button.drawFlipped(t, 0.6F, 0.6F, false);
			recordsPart2Button.drawFlipped(t, 0.6F, 0.6F, false);
		}
	}

	//Create Methods

	private void createMenu() {
		// The buttons are stacked so each one starts 20 pixels below the previous button's bottom.
		// Moving or resizing one shifts all those below it.
		testButton = new Button2(buttonColumnX, buttonTopY, 0.4F, 0.4F, "Test Records", playerFont); 
		odiButton = new Button2(buttonColumnX, testButton.bottom + 20 , 0.4F, 0.4F, "ODI Records",playerFont);
		t20Button = new Button2(buttonColumnX, odiButton.bottom + 20, 0.4F, 0.4F, "T - 20 Records", playerFont);
		recordsPart1Button = new Button2(buttonColumnX, t20Button.bottom+20, 0.4F, 0.4F, "Funny Records Part - 1", playerFont);
		recordsPart2Button = new Button2(buttonColumnX, recordsPart1Button.bottom +20, 0.4F, 0.4F, "Funny Records Part - 2", playerFont);

		// Each row is placed at the previous row's top, so the three rows chain from secondRowY.
		highestCountryScoreRow = new TextLabel(buttonColumnX, secondRowY, true, "Highest Score by a Country");
		highestBatsmanScoreRow = new TextLabel(buttonColumnX, highestCountryScoreRow.top, true, "Highest Score by a Batsman");
		highestBatsmanRunsRow =  new TextLabel(buttonColumnX, highestBatsmanScoreRow.top, true, "Highest Runs by Batsman");

		//record button
		ishantDropsRecord= new TextLabel(recordsColumnX, topMargin +10, true, "Ishant, Ishant and Ishant Sharma","font/scoreFont");
		afridiInningsRecord= new TextLabel(recordsColumnX, ishantDropsRecord.top +TextLabel.helpFont.getCapHeight()+5, false, "Afridi's Longest Innings","");
		firstOverWicketsRecord= new TextLabel(recordsColumnX, afridiInningsRecord.top +TextLabel.helpFont.getCapHeight()+5, false, "Wickets in first Over","");
		twoInningsOneDayRecord= new TextLabel(recordsColumnX, firstOverWicketsRecord.top +TextLabel.helpFont.getCapHeight()+5, false, "Two Innings in One Day","");
		diamondDuckRecord= new TextLabel(recordsColumnX, twoInningsOneDayRecord.top +TextLabel.helpFont.getCapHeight()+5, false, "Diamond Duck","");
		manOfTheTeamRecord= new TextLabel(recordsColumnX, diamondDuckRecord.top +TextLabel.helpFont.getCapHeight()+5, false, "Man of the Team","");
		accuracyRecord= new TextLabel(recordsColumnX, manOfTheTeamRecord.top +TextLabel.helpFont.getCapHeight()+5, false, "Accuracy at his Best","");

		oldestYoungestDebutRecord = new TextLabel(recordsColumnX, topMargin +10, true, "Oldest/Youngest to Debut","font/scoreFont");
		keepersBowlersRecord= new TextLabel(recordsColumnX, oldestYoungestDebutRecord.top +TextLabel.helpFont.getCapHeight()+5, false, "Keepers are Bowlers","");
		noSixesRecord= new TextLabel(recordsColumnX, keepersBowlersRecord.top +TextLabel.helpFont.getCapHeight()+5, false, "Don't hit Sixes","");
		noCenturyRecord= new TextLabel(recordsColumnX, noSixesRecord.top +TextLabel.helpFont.getCapHeight()+5, false, "Say No to Century","");
		historyRepeatedRecord= new TextLabel(recordsColumnX, noCenturyRecord.top +TextLabel.helpFont.getCapHeight()+5, false, "History Repeated","");
		firstOfFirstRecord= new TextLabel(recordsColumnX, historyRepeatedRecord.top +TextLabel.helpFont.getCapHeight()+5, false, "First of the First","");
		beamerRecord= new TextLabel(recordsColumnX, firstOfFirstRecord.top +TextLabel.helpFont.getCapHeight()+5, false, "Beamer, Beamer and Beamer","");

	}

	private void createInfoLines(String[] texts) 
	{
		if(anyRecordOpen()){
			infoLine1 = new TextLabel(rowWidth, topMargin, texts[0]);	
			infoLine2 = new TextLabel(rowWidth, infoLine1.top, texts[1]);	
		}else{
			infoLine1 = new TextLabel(rowWidth, topMargin, texts[0]);	
			infoLine2 = new TextLabel(rowWidth, secondRowY, texts[1]);	
		}

		infoLine3= new TextLabel(rowWidth, infoLine2.top, texts[2]);	
		infoLine4= new TextLabel(rowWidth, infoLine3.top, texts[3]);	
		infoLine5= new TextLabel(rowWidth, infoLine4.top, texts[4]);	
		infoLine6 = new TextLabel(rowWidth, infoLine5.top, texts[5]);	
		infoLine7 = new TextLabel(rowWidth, infoLine6.top, texts[6]);	
		infoLine8 = new TextLabel(rowWidth, infoLine7.top, texts[7]);	
	}


	//Render Methods
	private void drawInfoLines(TextureHolderA t) {
		boolean isRecord = recordsPart1Selected || recordsPart2Selected;

		if (!isRecord) {
			infoLine1.renderCentered(t);
			infoLine1.render(t);
		} else {
			infoLine1.renderWithFont(t, 2);
		}

		if (!isRecord) infoLine2.renderCentered(t);
		infoLine2.renderWithFont(t, 2);

		if (!isRecord) infoLine3.renderCentered(t);
		infoLine3.renderWithFont(t, 2);

		if (!isRecord) infoLine4.renderCentered(t);
		infoLine4.renderWithFont(t, 2);

		if (!isRecord) infoLine5.renderCentered(t);
		infoLine5.renderWithFont(t, 2);

		if (!isRecord) infoLine6.renderCentered(t);
		infoLine6.renderWithFont(t, 2);

		if (isRecord) infoLine7.renderWithFont(t, 2);
		if (isRecord) infoLine8.renderWithFont(t, 2);
	}

	//Inner Functions
	private void updateDetail()
	{
		// Called right after a table flag is set. It rebuilds the info lines from the table array
		// that matches the open table and the selected format.
		if(batsmanScoreOpen)
		{
			if(odiSelected) createInfoLines(odiTopScorers);
			else if(testSelected) createInfoLines(testTopScorers);
			else if(t20Selected) createInfoLines(t20TopScorers);
		}
		else if(batsmanRunsOpen)
		{
			if(odiSelected) createInfoLines(odiMostMatches);
			else if(testSelected) createInfoLines(testMostRuns);
			else if(t20Selected) createInfoLines(t20MostMatches);
		}
		else if(countryScoreOpen)
		{
			if(odiSelected) createInfoLines(odiTeamScores);
			else if(testSelected) createInfoLines(testTeamScores);
			else if(t20Selected) createInfoLines(t20TeamScores);
		}
	}

	private void handleRecordTap(int pointerId, int x, int y) {
		// While a story is open, taps are ignored here, so the open text cannot be replaced until
		// back clears the flags.
		if (anyRecordOpen()) return;

		// The page flag is checked with each entry, so only the visible page's entries respond.
		// This matters because both pages put their entries at the same positions.
		if (recordsPart1Selected && ishantDropsRecord.inRange(x,y, 1f/10f, 9.5f/10f,4)) {
			ishantTextShown = true;
			// The flag is set before createInfoLines, so anyRecordOpen is already true there and
			// the story layout is chosen.
			createInfoLines(ishantText);
		} else if (recordsPart1Selected && afridiInningsRecord.inRange(x,y, 1f/10f, 9.5f/10f,4)) {
			afridiTextShown =true;
			createInfoLines(afridiText);
		} else if (recordsPart1Selected && firstOverWicketsRecord.inRange(x,y, 1f/10f, 9.5f/10f,4)) {
			firstOverTextShown =true;
			createInfoLines(erangaText);
		} else if (recordsPart1Selected && twoInningsOneDayRecord.inRange(x,y, 1f/10f, 9.5f/10f,4)) {
			twoInningsTextShown =true;
			createInfoLines(indiaTestText);
		} else if (recordsPart1Selected && diamondDuckRecord.inRange(x,y, 1f/10f, 9.5f/10f,4)) {
			diamondDuckTextShown =true;
			createInfoLines(bhuvaneshwarText);
		} else if (recordsPart1Selected && manOfTheTeamRecord.inRange(x,y, 1f/10f, 9.5f/10f,4)) {
			manOfTheTeamTextShown =true;
			createInfoLines(ajmalText);
		} else if (recordsPart1Selected && accuracyRecord.inRange(x,y, 1f/10f, 9.5f/10f,4)) {
			accuracyTextShown =true;
			createInfoLines(holdingText);
		} else if (recordsPart2Selected && oldestYoungestDebutRecord.inRange(x,y, 1f/10f, 9.5f/10f,4)) {
			oldestDebutTextShown =true;
			createInfoLines(southertonText);
		} else if (recordsPart2Selected && keepersBowlersRecord.inRange(x,y, 1f/10f, 9.5f/10f,4)) {
			keepersTextShown =true;
			createInfoLines(keepersText);
		} else if (recordsPart2Selected && noSixesRecord.inRange(x,y, 1f/10f, 9.5f/10f,4)) {
			noSixesTextShown =true;
			createInfoLines(bradmanText);
		} else if (recordsPart2Selected && noCenturyRecord.inRange(x,y, 1f/10f, 9.5f/10f,4)) {
			noCenturyTextShown =true;
			createInfoLines(warneText);
		} else if (recordsPart2Selected && historyRepeatedRecord.inRange(x,y, 1f/10f, 9.5f/10f,4)) {
			historyTextShown =true;
			createInfoLines(australiaText);
		} else if (recordsPart2Selected && firstOfFirstRecord.inRange(x,y, 1f/10f, 9.5f/10f,4)) {
			firstOfFirstTextShown =true;
			createInfoLines(boycottText);
		} else if (recordsPart2Selected && beamerRecord.inRange(x,y, 1f/10f, 9.5f/10f,4)) {
			beamerTextShown =true;
			createInfoLines(rehmanText);
		}
	}

	/**
	 * True while any story is open. onBackKey, onPointerPressed and drawContent use it to decide
	 * whether back closes a story.
	 */
	private boolean anyRecordOpen() {
		return ishantTextShown ||
				afridiTextShown ||
			 firstOverTextShown ||
			 twoInningsTextShown ||
			 diamondDuckTextShown ||
			 manOfTheTeamTextShown ||
			 accuracyTextShown ||
			 oldestDebutTextShown ||
			 keepersTextShown ||
			 noSixesTextShown ||
			 noCenturyTextShown ||
			 historyTextShown ||
			 firstOfFirstTextShown ||
			 beamerTextShown;
	}

	/**
	 * Clears all fourteen story flags together. Both back paths call it, so no story stays open
	 * after stepping out.
	 */
	private void clearRecordFlags() {
		ishantTextShown = false;
		afridiTextShown = false;
		firstOverTextShown = false;
		twoInningsTextShown = false;
		diamondDuckTextShown = false;
		manOfTheTeamTextShown = false;
		accuracyTextShown = false;
		oldestDebutTextShown = false;
		keepersTextShown = false;
		noSixesTextShown = false;
		noCenturyTextShown = false;
		historyTextShown = false;
		firstOfFirstTextShown = false;
		beamerTextShown = false;
	}
}
