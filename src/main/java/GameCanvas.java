import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws every non-gameplay screen and handles their keys. The screen shown is the static
 * GhettoGirls_N40.screenState; several paint cases change that state and switch the display, so
 * painting itself moves the flow forward.
 */
final class GameCanvas extends Canvas {
    // ── Sprites ───────────────────────────────────────────────────────────
    Image menuImage;
    Image introImage;
    Image loadingImage;
    Image footerImage;
    Image buttonImage;

    // ── State ─────────────────────────────────────────────────────────────
    byte progress;       // loading-bar fill level (0–100)
    public int tick;          // general purpose counter advanced by the timer
    public int page;          // PAGED text-view current page number
    /**
     * When true, up/down menu moves and OK/fire are ignored; paging and the star/pound actions
     * still work.
     */
    boolean locked;
    int pageCount;
    int timerMode;       // which timer tick to execute: 0=canvas, 2=gameScreen
    /**
     * Highest selectable index in the slot picker, read from the last character of the save
     * string.
     */
    int lastOption;
    int selectedItem;    // highlighted menu row index
    int pauseSelection;
    int slotSelection;
    boolean sendScore;   // after the name form, send the score to the global scorecard
    boolean hasSave;

    // ── Menu data ─────────────────────────────────────────────────────────
    String[] textLines;
    String[] menuItems;
    String[] slotLabels;
    String[] pauseItems;
    String[] scoreNames;
    int[] scores;
    GhettoGirls_N40 midlet;

    // ── Constructor ───────────────────────────────────────────────────────
    public GameCanvas(GhettoGirls_N40 game) {
        // High scores
        int[] initialScores = {1, 1, 1, 1, 1, 1};
        // Six slots: indices 0–4 form the shown table, and index 5 receives the just-finished
        // score before the table check.
        scoreNames = new String[]{"A", "B", "C", "D", "E", "F"};
        scores = new int[]{0, 0, 0, 0, 0, 0};

        // Main menu entries
        menuItems = new String[]{
                "Start Game",
                "Instructions",
                "Sound On",
                "Top Score",
                "Global Scorecard",
                "About Brightfin",
                "Exit"
        };

        // Save-slot picker
        slotLabels = new String[]{"1", "2", "3"};

        // Pause overlay options
        pauseItems = new String[]{"Continue", "New Game", "Main Menu", "Exit"};

        midlet = game;
        try {
            // A failing load skips the remaining loads, so later images stay null; the error is
            // only printed.
            menuImage = Image.createImage("/menu.png");  // menu title graphic
            introImage = Image.createImage("/intro.png");// intro splash image
            loadingImage = Image.createImage("/loading.png");// loading screen graphic
            footerImage = Image.createImage("/p.png");  // footer graphic
            buttonImage = Image.createImage("/btn2.png"); // menu item button highlight
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    // ── Image lifecycle ───────────────────────────────────────────────────
    public final void releaseImages() {
        // footerImage is kept. reloadImages restores only the menu and button images, so intro and
        // loading stay null until something reassigns them.
        menuImage = null;
        buttonImage = null;
        introImage = null;
        loadingImage = null;
        // Only a hint to the VM; memory is not guaranteed to be freed here.
        System.gc();
    }

    private void reloadImages() {
        // Game screen images are dropped before the menu images are decoded, so both sets are
        // never needed in memory together.
        midlet.gameScreen.unloadImages();
        try {
            menuImage = Image.createImage("/menu.png");
            buttonImage = Image.createImage("/btn2.png");
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    // ── Paint ─────────────────────────────────────────────────────────────
    public final void paint(Graphics g) {
        g.setFont(midlet.font);
        g.setColor(0, 0, 0);
        // Fixed 250×250 clear regardless of screen size; each case then paints within midlet.width
        // × midlet.height.
        g.fillRect(0, 0, 250, 250); // clear entire canvas in black

        // Anchors used below are MIDP constants: 3 centres on both axes, 17 is top-centre, 20 is
        // top-left, 33 is bottom-centre.
        switch (GhettoGirls_N40.screenState) {
            case 0: // **LOADING SCREEN** – animated progress bar, then advance to the next screen
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, midlet.width, midlet.height);
                g.drawImage(loadingImage, midlet.width / 2, midlet.height / 2, 3);

                // draw progress-bar chrome
                g.setColor(255, 255, 255);
                g.fillRect(midlet.width / 2 - 50, midlet.height - 20, 100, 8);

                // animate fill
                g.setColor(255, 0, 0);
                // progress is a byte. Steps of 5 from 0 hit exactly 100 after 20 frames, below the
                // byte limit of 127. The bar's width in pixels is the value itself, so 100 fills
                // the 100-pixel frame.
                progress += 5;
                g.fillRect(midlet.width / 2 - 50, midlet.height - 20, progress, 8);

                g.setColor(0, 0, 0);
                g.drawRect(midlet.width / 2 - 50, midlet.height - 20, 100, 8);

                // Reset before leaving so the next loading or splash pass starts empty. Level 0
                // goes to the intro and level 1 goes through the transition splash. Any other
                // level stays in state 0, so the bar keeps looping.
                if (progress >= 100) {
                    progress = 0;
                    int nextState = 0;
                    switch (midlet.ads.level) {
                        case 0:
                            nextState = 1;
                            break;  // go to intro screen
                        case 1:
                            nextState = 8888;
                            break;  // go to transition screen
                        default:
                            g.setColor(0, 0, 0);
                            // Same off-screen mask as the end of paint; needed here because the
                            // early return skips it.
                            g.fillRect(midlet.width, midlet.height, 250, 250);
                            return;
                    }
                    GhettoGirls_N40.screenState = nextState;
                }
                break;

            case 1: // **INTRO SPLASH**
                g.drawImage(introImage, 0, 0, 20);
                break;

            case 2: {  // **MAIN MENU**
                g.setColor(0xFF, 0x66, 0x7B);
                g.fillRect(0, 0, midlet.width, 170);      // header bar
                g.drawImage(menuImage, midlet.width / 2, 5, 17); // title logo centred top

                // Draw the menu list; show up to 4 rows at a time
                // if there are more items the list scrolls.
                for (int i = 0; i < 4; i++) {
                    // The button top is 2 pixels above the text top. Example at height 160: 160/6
                    // − 6 + 38 = 58, so rows sit at 58, 73, 88 and 103.
                    int rowY = midlet.height / 6 - 6 + i * 15 + 38;
                    // Up to index 3, the first four items show in place. From 4 on, the window is
                    // items selectedItem−3..selectedItem with the selection on row 3; e.g.
                    // selectedItem 6 shows items 3–6. The highest index read equals selectedItem,
                    // which the wrap-around keeps below menuItems.length.
                    if (selectedItem < 4) {
                        // normal flat list (no scrolling needed)
                        if (i == selectedItem) {
                            g.drawImage(buttonImage, midlet.width / 2, rowY, 17);
                            g.setColor(0xFF, 0x00, 0x00);
                            TextDrawer.draw(g, menuItems[i], midlet.width / 2, midlet.height / 6 - 4 + i * 15 + 38, 20, 0, TextDrawer.font);
                        } else {
                            TextDrawer.draw(g, menuItems[i], midlet.width / 2, midlet.height / 6 - 4 + i * 15 + 38, 20, 0, TextDrawer.font);
                        }
                    } else {
                        // scrolling list: always show the selected item in the last visible row
                        if (i == 3) {
                            g.drawImage(buttonImage, midlet.width / 2, rowY, 17);
                        }
                        TextDrawer.draw(g, menuItems[i + (selectedItem - 3)], midlet.width / 2, midlet.height / 6 - 4 + i * 15 + 38, 20, 0, TextDrawer.font);
                    }
                }

                // up / down scroll arrows at the right edge
                TextDrawer.draw(g, "{", midlet.width - 18, midlet.height / 6 - 8 + 30, 20);
                TextDrawer.draw(g, "}", midlet.width - 18, midlet.height - 15, 20);
                break;
            }
            case 3:  // **SLOT / DIFFICULTY PICKER**
                g.setColor(0xFF, 0x66, 0x7B);
                g.fillRect(0, 0, midlet.width, 170);
                g.drawImage(menuImage, midlet.width / 2, 5, 17);
                for (int i = 0; i < slotLabels.length; i++) {
                    if (i == slotSelection) {
                        g.drawImage(buttonImage, midlet.width / 2, midlet.height / 4 - 8 + i * 16 + 12, 17);
                    }
                    TextDrawer.draw(g, slotLabels[i], midlet.width / 2, midlet.height / 4 - 6 + i * 16 + 12, 20, 0, TextDrawer.font);
                }
                break;

            case 9:      // intro image with footer
            case 91:
                g.setColor(0x00, 0x00, 0x00);
                g.fillRect(0, 0, midlet.width, 170);
                g.drawImage(introImage, midlet.width / 2, 0, 17);
                g.drawImage(footerImage, midlet.width / 2, midlet.height - 4, 33);
                break;

            case 10:    // intro image with footer on a fully cleared screen
                g.setColor(0x00, 0x00, 0x00);
                g.fillRect(0, 0, midlet.width, midlet.height);
                g.drawImage(introImage, midlet.width / 2, 0, 17);
                g.drawImage(footerImage, midlet.width / 2, midlet.height - 4, 33);
                break;

            case 13: {   // **SCORE SUBMISSION** prompt
                g.setColor(0xFF, 0x66, 0x7B);
                g.fillRect(0, 0, midlet.width, 170);

                // Rebuilt on every paint; textLines only holds whichever text was drawn last.
                textLines = new String[]{
                        "Submit your score",
                        "to compete with",
                        "gamers all round",
                        "the globe.",
                        "(This feature",
                        "will depend on",
                        "carrier networks",
                        "and handset",
                        "compatibility.)"
                };
                // Nine lines at nine per page give a single page, so no arrows are drawn.
                drawPagedText(g, textLines, 15, 9);

                // No / Yes buttons at bottom corners
                TextDrawer.draw(g, "No(#)", midlet.width - 25, midlet.height - 15, 20);
                TextDrawer.draw(g, "Yes(*)", 35, midlet.height - 15, 20);
                break;
            }
            // States 15–17 run once: paint swaps the state and the display, so the next repaint
            // draws the target screen. timerMode 0 hands the timer back to advance(), which drives
            // those repaints.
            case 15: // back from gameplay: show loading bar then open the pause menu
                drawLoading(g);
                reloadImages();
                // handleSelect compares menuItems[0] against "Start Game", "Continue" and "Play
                // Again", so these labels must match those strings exactly.
                menuItems[0] = "Continue";    // replace "Start" with "Continue" for next menu visit
                hasSave = true;
                pauseSelection = 0;
                GhettoGirls_N40.screenState = 100;
                timerMode = 0;
                midlet.display.setCurrent(midlet.gameCanvas);
                break;

            case 16: // back from gameplay: show loading bar, then the score submission prompt
                drawLoading(g);
                reloadImages();
                menuItems[0] = "Play Again";
                GhettoGirls_N40.screenState = 13; // score submission
                timerMode = 0;
                midlet.display.setCurrent(midlet.gameCanvas);
                break;

            case 17: // back from gameplay: show loading bar, then the final image
                drawLoading(g);
                reloadImages();
                try {
                    // introImage stays /gf.png afterwards. reloadImages does not put intro.png
                    // back, so states 1, 9, 10 and 91 show this image from now on.
                    introImage = Image.createImage("/gf.png");  // swap in the final image
                } catch (Exception error) {
                    error.printStackTrace();
                }
                menuItems[0] = "Play Again";
                timerMode = 0;
                GhettoGirls_N40.screenState = 9;
                midlet.display.setCurrent(midlet.gameCanvas);
                break;

            case 20: // **STORY INTRO** scroll (paged)
                // With a save, entering the story screen goes straight back to gameplay without
                // showing the text.
                if (!hasSave) {
                    g.setColor(0xFF, 0x66, 0x7B);
                    g.fillRect(0, 0, midlet.width, 170);
                    g.drawImage(menuImage, midlet.width / 2, 5, 17);

                    textLines = new String[]{
                            "Whassup bro's?",
                            "Us ghetto girls are",
                            "just clockin and",
                            "walkin down the hood",
                            "keeping it clean,",
                            "keeping them",
                            "gangsta's off the",
                            "street, watching for",
                            "the ballers and fly",
                            "boy's with the shank",
                            "and the motherf***ing",
                            "dogs. So chill with",
                            "us, coz this crew",
                            "has the juice",
                            "(Translation: Keep",
                            "the streets clean",
                            "knives, basketballs",
                            "and the dogs)"
                    };
                    // 18 lines at 7 per page give 3 pages; drawPagedText clamps page to 1–3.
                    drawPagedText(g, textLines, 40, 7);

                    // After clamping, page > 2 means the third and last page; handleSelect uses
                    // the same test to start play.
                    if (page > 2) { // past last page → draw footer arrow to start level
                        g.drawImage(footerImage, midlet.width / 2, midlet.height, 33);
                    }
                } else { // if returning to a saved game mid-intro, skip straight to playing
                    timerMode = 2;
                    midlet.display.setCurrent(midlet.gameScreen);
                }
                break;

            case 21: // **INSTRUCTIONS** paged text
                textLines = new String[]{
                        "Control the Ghetto",
                        "girls pressing the",
                        "numbers on top of",
                        "their heads. Jump",
                        "on the gangsters,",
                        "the dogs and the",
                        "trash cans to keep",
                        "them off the street.",
                        "Collect, fries,",
                        "burgers and soda",
                        "to keep the girls",
                        "healthy"
                };
                g.setColor(0xFF, 0x66, 0x7B);
                g.fillRect(0, 0, midlet.width, 170);
                g.drawImage(menuImage, midlet.width / 2, 5, 17);
                // 12 lines at 6 per page give 2 pages.
                drawPagedText(g, textLines, 50, 6);
                TextDrawer.draw(g, "Instructions", midlet.width / 2, 35, 20, 0, TextDrawer.font);
                break;

            case 23: // **HIGH SCORE TABLE**
                // The table is drawn only while the timer drives this canvas.
                if (timerMode == 0) {
                    g.setColor(0xFF, 0x66, 0x7B);
                    g.fillRect(0, 0, midlet.width, 170);
                    g.drawImage(menuImage, midlet.width / 2, 5, 17);

                    TextDrawer.draw(g, "Top Score", midlet.width / 2, 40, 20, 0, TextDrawer.font);

                    int y = 65;
                    drawOutlinedText(g, "Top5", 25, 50, 0xFF, 0x66, 0x7B, 0xFF, 0xF6, 0);
                    drawOutlinedText(g, "Name", 65, 50, 0xFF, 0x66, 0x7B, 0xFF, 0xF6, 0);
                    drawOutlinedText(g, "Score", 100, 50, 0xFF, 0x66, 0x7B, 0xFF, 0xF6, 0);
                    // scores.length − 1 is 5, so index 5, the latest score, is never listed.
                    for (int i = 0; i < scores.length - 1; i++) {
                        g.setColor(0xFF, 0xF6, 0x00);
                        g.drawLine(10, y, midlet.width - 15, y);
                        drawOutlinedText(g, "" + (i + 1), 25, y, 0xFF, 0x66, 0x7B, 0xFF, 0xF6, 0);
                        drawOutlinedText(g, scoreNames[i], 65, y, 0xFF, 0x66, 0x7B, 0xFF, 0xF6, 0);
                        drawOutlinedText(g, "" + scores[i], 100, y, 0xFF, 0x66, 0x7B, 0xFF, 0xF6, 0);
                        y += 12;
                    }
                }
                break;

            case 24: // **GLOBAL SCORECARD** info
                textLines = new String[]{
                        "Retrieval of",
                        "Global Scorecard",
                        "will depend on",
                        "carrier networks",
                        "and handset",
                        "compatibility"
                };
                g.setColor(0xFF, 0x66, 0x7B);
                g.fillRect(0, 0, midlet.width, 170);
                g.drawImage(menuImage, midlet.width / 2, 5, 17);
                // Six lines fit on one page, so no page arrows appear.
                drawPagedText(g, textLines, 50, 6);
                TextDrawer.draw(g, "Global Scorecard", midlet.width / 2, 40, 20, 0, TextDrawer.font);
                TextDrawer.draw(g, "Back(#)", midlet.width - 25, midlet.height - 15, 20);
                TextDrawer.draw(g, "Continue(*)", 35, midlet.height - 15, 20);
                break;

            case 25: // **ABOUT** info
                textLines = new String[]{
                        "Did you know that",
                        "Fugu is a fatal",
                        "delicacy?",
                        "Now experience",
                        "the same heart",
                        "pounding but yet",
                        "deliciously prepared",
                        "menu of games @",
                        "www.studio.example",
                        "What are you",
                        "waiting for?",
                        "Get Hooked!"
                };
                g.setColor(0xFF, 0x66, 0x7B);
                g.fillRect(0, 0, midlet.width, 170);
                g.drawImage(menuImage, midlet.width / 2, 5, 17);
                TextDrawer.draw(g, "About Brightfin", midlet.width / 2, 40, 20, 0, TextDrawer.font);
                // 12 lines at 6 per page give 2 pages.
                drawPagedText(g, textLines, 55, 6);
                break;

            case 26: // **EXIT** – release data and quit
                // notifyDestroyed does not call destroyApp, so cleanup is invoked explicitly
                // first.
                midlet.ads.release();
                midlet.destroyApp(false);
                midlet.notifyDestroyed();
                break;

            case 99: // **FINAL SCORE SCREEN** – show total
                g.setColor(0xFF, 0x66, 0x7B);
                g.fillRect(0, 0, midlet.width, 170);
                g.drawImage(menuImage, midlet.width / 2, 0, 17);

                TextDrawer.draw(g, "Total Score: " + midlet.gameScreen.finalScore, midlet.width / 2, midlet.height / 2 + 15, 20);
                g.drawImage(footerImage, midlet.width / 2, midlet.height - 4, 33);
                break;

            case 100: //**PAUSE MENU** with 4 items
                g.setColor(0xFF, 0x66, 0x7B);
                g.fillRect(0, 0, midlet.width, 170);
                g.drawImage(menuImage, midlet.width / 2, 5, 17);

                for (int i = 0; i < pauseItems.length; i++) {
                    if (i == pauseSelection) {
                        g.drawImage(buttonImage, midlet.width / 2, midlet.height / 4 - 8 + i * 16 + 12, 17);
                    }
                    TextDrawer.draw(g, pauseItems[i], midlet.width / 2, midlet.height / 4 - 6 + i * 16 + 12, 20, 0, TextDrawer.font);
                }
                break;

            case 999: // **PAUSED** overlay
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.setColor(255, 255, 255);
                g.fillRect(0, midlet.height / 2 - 10, midlet.width, 20);
                g.setColor(0, 0, 0);
                g.drawString("PAUSED", midlet.width / 2, midlet.height / 2 - 8, 17);
                break;

            case 8888: // **TRANSITION** splash, then the intro
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, midlet.width, midlet.height);
                g.drawImage(midlet.ads.splashImage, midlet.width / 2, midlet.height / 2, 3);
                // Same 20-frame count as the loading bar, but no bar is drawn for it. Each
                // completed splash advances ads.stageIndex by one.
                progress += 5;
                if (progress >= 100) {
                    progress = 0;
                    GhettoGirls_N40.screenState = 1; // state 1 → intro
                    midlet.ads.stageIndex++;
                }
                break;

            case 88888: // **PRE-GAMEPLAY** transition splash
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, midlet.width, midlet.height);
                g.drawImage(midlet.ads.splashImage, midlet.width / 2, midlet.height / 2, 3);
                progress += 5;
                if (progress >= 100) {
                    progress = 0;
                    GhettoGirls_N40.screenState = 20; // go to story scroll
                    midlet.ads.stageIndex++;
                }
                break;
        }

        // Blacks out the region right of and below midlet.width × midlet.height after every
        // screen.
        g.setColor(0, 0, 0);
        g.fillRect(midlet.width, midlet.height, 250, 250);
    }

    // ── Animation ticker (called by GameTimerTask) ────────────────────────
    public final void advance() {
        // Wraps after 100, so tick cycles through 0–100.
        tick = tick < 100 ? tick + 1 : 0;
        repaint();
    }

    // ── Input ──────────────────────────────────────
    public final void keyPressed(int key) {
        switch (key) {

            case -1:    // up
            case KEY_NUM2:
                // ── UP: page back (up key only), then navigate up in menus / slot picker ──
                if (key == -1) {
                    switch (GhettoGirls_N40.screenState) {
                        case 21: // instructions page back
                        case 20: // story scroll page back
                        case 25: // about page back
                            page--;
                    }
                }
                if (!locked) {
                    if (GhettoGirls_N40.screenState == 2) {
                        // Wraps from the first item to the last, which is index 6 with seven
                        // items.
                        selectedItem = selectedItem <= 0 ? selectedItem + (menuItems.length - 1) : selectedItem - 1;
                    } else if (GhettoGirls_N40.screenState == 3) {
                        // Wraps between 0 and lastOption rather than slotLabels.length − 1.
                        slotSelection = slotSelection <= 0 ? slotSelection + lastOption : slotSelection - 1;
                    } else if (GhettoGirls_N40.screenState == 100) {
                        pauseSelection = pauseSelection <= 0 ? pauseSelection + (pauseItems.length - 1) : pauseSelection - 1;
                    }
                }
                break;

            case -2:    // down
            case KEY_NUM8:
                // ── DOWN: page forward (down key only), then navigate down ──
                if (key == -2) {
                    switch (GhettoGirls_N40.screenState) {
                        case 20: // story scroll page forward
                        case 21: // instructions page forward
                        case 25: // about page forward
                            page++;
                            break;
                    }
                }
                if (!locked) {
                    if (GhettoGirls_N40.screenState == 2) {
                        selectedItem = selectedItem >= menuItems.length - 1 ? 0 : selectedItem + 1;
                    } else if (GhettoGirls_N40.screenState == 3) {
                        slotSelection = slotSelection >= lastOption ? 0 : slotSelection + 1;
                    } else if (GhettoGirls_N40.screenState == 100) {
                        pauseSelection = pauseSelection >= pauseItems.length - 1 ? 0 : pauseSelection + 1;
                    }
                }
                break;

            case -7:    // right  →  back / No button
            case KEY_POUND:
                if (GhettoGirls_N40.screenState == 24) { // Global Scorecard → back to menu
                    GhettoGirls_N40.screenState = 2;
                } else if (GhettoGirls_N40.screenState == 13) { // Score submission → No
                    sendScore = false;
                    // The new score goes into slot 5 first. It qualifies if it is at least any of
                    // the top five, so a tie counts.
                    scores[5] = midlet.gameScreen.finalScore;
                    // If the score reaches the table, open the name form; otherwise return to main menu
                    if (midlet.gameScreen.finalScore >= scores[0] || midlet.gameScreen.finalScore >= scores[1] || midlet.gameScreen.finalScore >= scores[2] || midlet.gameScreen.finalScore >= scores[3] || midlet.gameScreen.finalScore >= scores[4]) {
                        // State stays 13 while the name form is shown.
                        midlet.display.setCurrent(midlet.nameScreen);
                    } else {
                        GhettoGirls_N40.screenState = 2;
                        midlet.display.setCurrent(midlet.gameCanvas);
                    }
                }
                break;

            case -6:    // left  →  forward / Yes button
            case KEY_STAR:
                if (GhettoGirls_N40.screenState == 24) { // Global Scorecard → continue → scorecard screen
                    // State 12 makes the timer call scorecardScreen.update().
                    GhettoGirls_N40.screenState = 12;
                    midlet.scorecardScreen.mode = 1;
                    midlet.display.setCurrent(midlet.scorecardScreen);
                } else if (GhettoGirls_N40.screenState == 11) { // score submission screen
                    sendScore = true;
                    midlet.display.setCurrent(midlet.submitScreen);
                } else if (GhettoGirls_N40.screenState == 13) { // Score submission → Yes → name form
                    sendScore = true;
                    midlet.display.setCurrent(midlet.nameScreen);
                }
                // States 7, 10, 11 and 13 take no further action. For state 24, the state was
                // already set to 12 above, so handleSelect still runs; it matches no branch for 12
                // and only resets tick and page.
                if (GhettoGirls_N40.screenState == 10 || GhettoGirls_N40.screenState == 7 || GhettoGirls_N40.screenState == 13 || GhettoGirls_N40.screenState == 11) {
                } else { // pressing left on any other screen = OK / confirm
                    handleSelect();
                }
                break;

            case -5:    // OK / fire
            case KEY_NUM5:
                if (!locked) {
                    // On 7, 11 and 13, OK does nothing; only 10 and 9 advance here. State 91
                    // reaches handleSelect, which goes to score submission.
                    if (GhettoGirls_N40.screenState == 10 || GhettoGirls_N40.screenState == 7 || GhettoGirls_N40.screenState == 13 || GhettoGirls_N40.screenState == 11 || GhettoGirls_N40.screenState == 9) {
                        // Image / score screens – press 5 to advance
                        if (GhettoGirls_N40.screenState == 10) {
                            GhettoGirls_N40.screenState = 13; // → score submission
                            midlet.display.setCurrent(midlet.gameCanvas);
                        } else if (GhettoGirls_N40.screenState == 9) {
                            GhettoGirls_N40.screenState = 99; // → final score screen
                            midlet.display.setCurrent(midlet.gameCanvas);
                        }
                    } else {
                        handleSelect();
                    }
                }
                break;
        }
    }

    // ── Menu / overlay navigation ─────────────────────────────────────────
    private void handleSelect() {
        // Any of these screens returns to the main menu on OK, including the intro splash.
        if (GhettoGirls_N40.screenState == 1 || GhettoGirls_N40.screenState == 23 || GhettoGirls_N40.screenState == 21 || GhettoGirls_N40.screenState == 25) {
            GhettoGirls_N40.screenState = 2;                // any read-only screen → main menu

        } else if (GhettoGirls_N40.screenState == 2 && selectedItem == 2) { // Sound toggle (item 2)
            if (menuItems[2].equals("Sound On")) {
                menuItems[2] = "Sound Off";
            } else if (menuItems[2].equals("Sound Off")) {
                menuItems[2] = "Sound On";
            }

        } else if (GhettoGirls_N40.screenState == 2) { // Main menu selections
            if (menuItems[0].equals("Play Again") && selectedItem == 0) {
                // "Play Again" → jump to the appropriate start screen
                hasSave = false;
                if (midlet.ads.level == 1) {
                    GhettoGirls_N40.screenState = 88888; // → pre-gameplay transition
                } else {
                    GhettoGirls_N40.screenState = 20; // → story scroll
                }
            } else {
                // Index to state: 0→20 story, 1→21 instructions, 3→23 top score, 4→24 global
                // scorecard, 5→25 about, 6→26 exit. Index 2 never reaches here because the sound
                // branch takes it.
                GhettoGirls_N40.screenState = selectedItem + 20; // map index to state 20-26
                if (menuItems[0].equals("Start Game") && selectedItem == 0) {
                    // The score is reset only for a fresh start, not on Continue.
                    midlet.gameScreen.finalScore = 0; // reset score for new game
                }
                if (menuItems[0].equals("Continue") && selectedItem == 0) {
                    // While gameplay is on screen, the canvas sits in the paused overlay state, so
                    // returning to it shows PAUSED.
                    GhettoGirls_N40.screenState = 999; // show paused overlay
                    midlet.gameScreen.resetRound();
                    timerMode = 2;
                    midlet.display.setCurrent(midlet.gameScreen);
                }
            }

        } else if (GhettoGirls_N40.screenState == 100) { // Pause menu selections
            switch (pauseSelection) {
                case 0: // Continue
                    GhettoGirls_N40.screenState = 999;
                    timerMode = 2;
                    midlet.display.setCurrent(midlet.gameScreen);
                    break;
                case 1: // New Game
                    hasSave = false;
                    midlet.gameScreen.resetGame();
                    // Level 1 passes through the pre-gameplay splash; other levels go straight to
                    // the story.
                    GhettoGirls_N40.screenState = midlet.ads.level == 1 ? 88888 : 20;
                    midlet.display.setCurrent(midlet.gameCanvas);
                    break;
                case 2: // Main Menu
                    GhettoGirls_N40.screenState = 2;
                    midlet.display.setCurrent(midlet.gameCanvas);
                    break;
                case 3: // Exit
                    // Exit happens on the next paint of this canvas, which handles state 26.
                    GhettoGirls_N40.screenState = 26;
                    break;
            }

        } else if (GhettoGirls_N40.screenState == 20) {
            // Story scroll – pressing OK on last page skips to gameplay
            if (page > 2) {
                // Only the third story page starts play. OK on an earlier page changes nothing
                // here, but the reset below sends the story back to page 1.
                midlet.gameScreen.resetGame();
                midlet.gameScreen.stage = 0;
                midlet.gameScreen.state = 0;
                timerMode = 2;
                midlet.display.setCurrent(midlet.gameScreen);
            }

        } else if (GhettoGirls_N40.screenState == 99 || GhettoGirls_N40.screenState == 91) {
            // → score submission
            GhettoGirls_N40.screenState = 13;
            // States 99 and 91 both lead to the score submission prompt.
            midlet.display.setCurrent(midlet.gameCanvas);
        }

        // Runs after every branch, even when none matched. Each selection therefore starts the
        // next paged screen from page 0, which drawing clamps to 1.
        tick = 0;
        page = 0;
    }

    // ── Helpers ───────────────────────────────────────────────────────────

    // Shows a "LOADING..." bar at the very bottom.
    private void drawLoading(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, midlet.height - 15, midlet.width, 15);
        g.setColor(0, 0, 0);
        g.drawString("LOADING...", midlet.width / 2, midlet.height - 15, 17);
    }

    // Light text at x, for the play screen's dark top bar.
    static void drawText(Graphics g, String text, int x, int y, int anchor) {
        g.setColor(255, 255, 255);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.drawString(text, x, y, anchor);
    }

    // Renders text with a 1-pixel outline.
    private static void drawOutlinedText(Graphics g, String text, int x, int y, int outlineR, int outlineG, int outlineB, int fillR, int fillG, int fillB) {
        g.setColor(outlineR, outlineG, outlineB);
        g.drawString(text, x - 1, y, 17);
        g.drawString(text, x + 1, y, 17);
        g.drawString(text, x, y + 1, 17);
        g.drawString(text, x, y - 1, 17);
        g.setColor(fillR, fillG, fillB);
        g.drawString(text, x, y, 17);
    }

    // ── Paged text renderer ───────────────────────────────────────────────
    // Handles text that is too long for one screen. The lines array is
    // split into "linesPerPage" groups and the current page (this.page
    // field) is rendered.
    // Navigation arrow ({ } chars) is drawn when multiple pages exist.
    //
    // drawPagedText drawing logic:
    //   1. Compute pageCount = ceil(lines.length / linesPerPage).
    //   2. Clamp current page between 1 and pageCount.
    //   3. Calculate line range [start..end] for the current page.
    //   4. Render each line 9px apart starting at startY.
    //   5. Draw "}" on the first page, "{" on the last page and both
    //      on pages in between.
    private void drawPagedText(Graphics g, String[] lines, int startY, int linesPerPage) {
        // Calculate total number of pages needed
        if (lines.length % linesPerPage == 0) {
            // Ceiling division: 18 lines at 7 per page is 2 with a remainder, so 3 pages.
            // linesPerPage must be positive and lines non-empty.
            pageCount = lines.length / linesPerPage;
        } else {
            pageCount = lines.length / linesPerPage + 1;
        }

        // Clamp current page value
        if (page < 1) {
            // Lower clamp first, then upper. The result is written back to the page field, so key
            // handling continues from the clamped page.
            page = 1;
        }
        if (page > pageCount) {
            page = pageCount;
        }

        // Render each line on the current page
        for (int i = page * linesPerPage - linesPerPage; i < page * linesPerPage; i++) {
            // The first line of page p is index (p−1)·linesPerPage, and each line sits 9 pixels
            // below the last. Example: page 2 at 7 per page draws indices 7–13 at startY,
            // startY+9, …, startY+54.
            TextDrawer.draw(g, lines[i], midlet.width / 2, startY + (i - (page * linesPerPage) + linesPerPage) * 9, 20);
            if (i == lines.length - 1) {
                // Ends the loop on a short last page; this holds while page × linesPerPage stays
                // at or below 101.
                i = 100; // break out of for loop once we've hit the last line
            }
        }

        // Page navigation arrows
        if (page == 1 && pageCount != 1) {
            // First page: forward arrow only
            TextDrawer.draw(g, "}", midlet.width - 15, midlet.height - 20, 20);
        } else if (page == pageCount && pageCount != 1) {
            // Last page: back arrow only
            TextDrawer.draw(g, "{", midlet.width - 15, midlet.height - 25, 20);
        } else if (pageCount > 1) {
            // Middle page: both arrows
            TextDrawer.draw(g, "{", midlet.width - 15, midlet.height - 25, 20);
            TextDrawer.draw(g, "}", midlet.width - 15, midlet.height - 20, 20);
        }
    }

    // ── Save-data loader ──────────────────────────────────────────────────
    // Small delimited format: Name@Score/Name*Score~Name^Score(Name)Score!Name#Score%Name&Score[$YourName]Option
    final void loadSaveData(String data) {
        // Each field is cut at the first occurrence of its delimiter, so names must not contain
        // any of @ / * ~ ^ ( ) ! # % & $. Example: "A@5/B*4~C^3(D)2!E#1%F&0$Me2" gives six entries
        // with score 0 for F, saved name "Me" and lastOption 2.
        try {
            scoreNames[0] = data.substring(0, data.indexOf('@'));
            scores[0] = Integer.parseInt(data.substring(data.indexOf('@') + 1, data.indexOf('/')));
            scoreNames[1] = data.substring(data.indexOf('/') + 1, data.indexOf('*'));
            scores[1] = Integer.parseInt(data.substring(data.indexOf('*') + 1, data.indexOf('~')));
            scoreNames[2] = data.substring(data.indexOf('~') + 1, data.indexOf('^'));
            scores[2] = Integer.parseInt(data.substring(data.indexOf('^') + 1, data.indexOf('(')));
            scoreNames[3] = data.substring(data.indexOf('(') + 1, data.indexOf(')'));
            scores[3] = Integer.parseInt(data.substring(data.indexOf(')') + 1, data.indexOf('!')));
            scoreNames[4] = data.substring(data.indexOf('!') + 1, data.indexOf('#'));
            scores[4] = Integer.parseInt(data.substring(data.indexOf('#') + 1, data.indexOf('%')));
            scoreNames[5] = data.substring(data.indexOf('%') + 1, data.indexOf('&'));

            // If the player set a name (indicated by '$' prefix), parse it too
            if (data.indexOf("$") != -1) {
                // With '$', the sixth score ends at '$', and everything after it is the name plus
                // the option digit.
                scores[5] = Integer.parseInt(data.substring(data.indexOf('&') + 1, data.indexOf('$')));
                // This value still carries the trailing option digit. The assignment after the try
                // block replaces it with the name minus its last character.
                midlet.savedName = data.substring(data.indexOf('$') + 1, data.length());
            } else {
                // Without '$', the sixth score runs up to, but not including, the final option
                // digit.
                scores[5] = Integer.parseInt(data.substring(data.indexOf('&') + 1, data.length() - 1));
            }
        } catch (Exception ex) {
            // A failed field leaves earlier fields updated and later ones as they were; the name
            // and option below are still read.
            ex.printStackTrace();
        }
        // Saved name (after the '$' delimiter, if there is one), then the trailing option digit
        if (data.indexOf('$') != -1) {
            // Outside the try, so the name is still read when score parsing failed.
            midlet.savedName = data.substring(data.indexOf('$') + 1, data.length() - 1);
        }
        // data must be non-empty and end in a digit, otherwise this throws to the caller.
        lastOption = Integer.parseInt(data.substring(data.length() - 1));
    }
}
