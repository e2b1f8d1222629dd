/*
 * Plays GameScreen through the emulated phone. Keys 49 to 51 are '1' to '3', 35 is '#', 42 is '*'
 * and 53 is '5'; -6 and -7 are soft keys. Several tests set GameScreen fields such as
 * actionCountdown or score directly to force a situation, then clock frames with Phone.tick. Other
 * tests cover pausing, the pause menu, the MIDlet being paused and resumed, and the path from game
 * over through the score prompt to a new game.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class PlayTest {
    /**
     * A fresh phone taken through the menu and the three story pages, ending on the first frame of
     * play.
     */
    private Phone playing() throws Exception {
        Phone phone = new Phone();
        phone.toMenu();
        phone.play();
        return phone;
    }

    @Test
    public void keysThreeTwoOneMakeTheirGirlJump() throws Exception {
        Phone phone = playing();
        GameScreen game = phone.midlet.gameScreen;
        phone.key(51);
        phone.key(50);
        phone.key(49);
        // The jump state is set by the key press itself, before any frame runs.
        assertEquals(1, game.laneState[0]);
        assertEquals(1, game.laneState[1]);
        assertEquals(1, game.laneState[2]);
        phone.tick(3);
        // After three frames each lane's y is below 110, so every girl has moved up.
        assertTrue(game.laneY[0] < 110 && game.laneY[1] < 110 && game.laneY[2] < 110);
    }

    @Test
    public void withoutJumpsTheGirlsAreHitUntilTheGameEnds() throws Exception {
        Phone phone = playing();
        GameScreen game = phone.midlet.gameScreen;
        phone.playUntilOver();
        // With no jumps, damage climbs to 50 and the game ends. The final score is the play score
        // plus the bonus.
        assertEquals(50, game.damage);
        assertEquals(game.score + game.bonusScore, game.finalScore);
        assertTrue(phone.current() == phone.midlet.gameCanvas);
        // An image height of 110 identifies gf.png as the final image.
        assertEquals(110, phone.midlet.gameCanvas.introImage.getHeight()); // gf.png
        assertEquals("Play Again", phone.midlet.gameCanvas.menuItems[0]);
    }

    @Test
    public void aBinReachingARunningGirlKnocksHerBack() throws Exception {
        Phone phone = playing();
        GameScreen game = phone.midlet.gameScreen;
        // A countdown of 1 brings the bin in on the next frame. The 300-frame bound keeps the loop
        // finite if no hit comes.
        game.actionCountdown = 1; // the trash can comes in
        for (int i = 0; i < 300 && game.damage == 0; i++) {
            phone.tick(1);
        }
        // The first hit costs 5 damage and sets lane 0's state to 9.
        assertEquals(5, game.damage);
        assertEquals(9, game.laneState[0]);
    }

    @Test
    public void landingOnTheBinScoresAndSparesTheOthers() throws Exception {
        Phone phone = playing();
        GameScreen game = phone.midlet.gameScreen;
        game.actionCountdown = 1;
        // The jump is timed for when the bin is at x 80 or less. The 60 frames that follow cover
        // the landing and the smoke.
        while (game.binX > 80) {
            phone.tick(1);
        }
        phone.key(51);
        phone.tick(60);
        assertEquals(15, game.score); // 5 for the stomp, 10 as it goes up in smoke
        assertEquals(0, game.damage);
    }

    @Test
    public void hashOrRightSoftKeyTogglesPause() throws Exception {
        Phone phone = playing();
        GameScreen game = phone.midlet.gameScreen;
        phone.tick(1);
        phone.key(35);
        assertTrue(game.paused);
        // While paused the frame counter stays still through five ticks.
        int frame = game.frame;
        phone.tick(5);
        assertEquals(frame, game.frame);
        // The right soft key (-7) unpauses just as '#' paused.
        phone.key(-7);
        assertFalse(game.paused);
        phone.tick(1);
        assertTrue(game.frame > frame);
    }

    @Test
    public void thePhonePausingAndResumingTheMidletKeepsTheGame() throws Exception {
        Phone phone = playing();
        GameScreen game = phone.midlet.gameScreen;
        game.score = 40;
        // startApp returns early because gameCanvas already exists, so the same GameScreen, its
        // score and the current screen all survive.
        MIDletBridge.getMIDletAccess().pauseApp(); // an incoming call
        MIDletBridge.getMIDletAccess().startApp();
        phone.sync();
        assertTrue(phone.midlet.gameScreen == game);
        assertTrue(phone.current() == game);
        assertEquals(40, game.score);
    }

    @Test
    public void starLeavesThroughLoadingToThePauseMenuAndContinueResumes() throws Exception {
        Phone phone = playing();
        GameScreen game = phone.midlet.gameScreen;
        phone.tick(20);
        int frame = game.frame;
        // '*' leaves play for state 100 and unloads the game's images. Continue loads them again
        // before play goes on.
        phone.key(42);
        assertEquals(100, Phone.state());
        assertTrue(phone.current() == phone.midlet.gameCanvas);
        assertFalse(game.imagesLoaded);
        phone.key(-5); // Continue
        assertTrue(phone.current() == game);
        assertTrue(game.imagesLoaded);
        phone.tick(1);
        assertTrue(game.frame > frame);
    }

    @Test
    public void pauseMenuNewGameStartsOver() throws Exception {
        Phone phone = playing();
        GameScreen game = phone.midlet.gameScreen;
        game.score = 40;
        // The -6 soft key opens the pause menu. Its second row is New Game, which resets the score
        // at once and goes through state 88888 before the story.
        phone.key(-6);
        phone.key(-2);
        phone.key(-5); // New Game
        assertEquals(88888, Phone.state());
        assertEquals(0, game.score);
        phone.tickUntil(20, 30);
        phone.story();
    }

    @Test
    public void pauseMenuMainMenuOffersContinueWhichResumes() throws Exception {
        Phone phone = playing();
        GameScreen game = phone.midlet.gameScreen;
        game.score = 40;
        // On the pause menu reached by '*', the third row is Main Menu. The first menu row then
        // reads Continue, and OK on it returns to the same game.
        phone.key(42);
        phone.key(-2);
        phone.key(-2);
        phone.key(-5); // Main Menu
        assertEquals(2, Phone.state());
        assertEquals("Continue", phone.midlet.gameCanvas.menuItems[0]);
        phone.key(-5);
        assertTrue(phone.current() == game);
        assertEquals(40, game.score);
    }

    @Test
    public void pauseMenuExitEndsTheMidlet() throws Exception {
        Phone phone = playing();
        phone.key(42);
        // Up from the first row wraps to Exit, and state 26 ends the MIDlet on the next tick.
        phone.key(-1); // wraps to Exit
        phone.key(-5);
        assertEquals(26, Phone.state());
        phone.tick(1);
        assertNotEquals(phone.midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void gameOverShowsTheTotalThenTheSubmissionPrompt() throws Exception {
        Phone phone = playing();
        phone.playUntilOver();
        // '5' on the final image shows the total (state 99). OK then brings the submission prompt
        // (state 13).
        phone.key(53);
        assertEquals(99, Phone.state());
        phone.key(-5);
        assertEquals(13, Phone.state());
    }

    @Test
    public void playAgainStartsANewGameThroughTheAd() throws Exception {
        Phone phone = playing();
        GameScreen game = phone.midlet.gameScreen;
        phone.playUntilOver();
        phone.key(53);
        phone.key(-5);
        // '#' answers No. Even a score of 0 gets into the empty table, so the name form comes up.
        phone.key(35); // No: a score of 0 still reaches the empty table
        phone.command(phone.midlet.nameScreen, phone.midlet.nameScreen.okCommand);
        // OK on the Top Score screen returns to a main menu whose first row reads Play Again.
        phone.key(-5); // Top Score -> main menu
        assertEquals("Play Again", phone.midlet.gameCanvas.menuItems[0]);
        phone.key(-5);
        assertEquals(88888, Phone.state());
        phone.tickUntil(20, 30);
        phone.story();
        // The new game starts with its damage reset to 0.
        assertEquals(0, game.damage);
    }
}
