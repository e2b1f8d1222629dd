/*
 * Runs the MIDlet in the emulated phone from Phone to check start-up and the main menu. Start-up
 * goes through the loading bar, the ad splash and the intro. The menu tests cover moving with
 * wrap-around and scrolling, the paged story and text pages, the sound toggle and exit. Each test
 * builds a fresh Phone with empty record stores and reads the static screenState through
 * Phone.state(). The assertions show key -1 moving up, -2 moving down and -5 as OK. All tests
 * except the first clock frames by hand, because Phone.tick cancels the MIDlet's own Timer.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {
    @Test
    public void startShowsLoadingAdIntroThenMenu() throws Exception {
        Phone phone = new Phone();
        assertTrue(phone.current() == phone.midlet.gameCanvas);
        assertEquals(128, phone.midlet.width);
        assertEquals(128, phone.midlet.height);
        // No tick has been made yet, so the real 50 ms timer runs and the loop polls wall time,
        // bounded at ten seconds.
        long end = System.currentTimeMillis() + 10000; // the MIDlet's own timer drives it
        boolean sawAd = false;
        while (Phone.state() != 1 && System.currentTimeMillis() < end) {
            // Sampling every 5 ms catches the brief ad state 8888; the |= remembers that it was
            // seen at least once.
            sawAd |= Phone.state() == 8888;
            Thread.sleep(5);
        }
        assertEquals(1, Phone.state());
        assertTrue(sawAd);
        // stageIndex is 1 after the ad has shown. Contrast the 0 in the next test.
        assertEquals(1, phone.midlet.ads.stageIndex);
        phone.key(-5);
        assertEquals(2, Phone.state());
    }

    @Test
    public void withoutAnAdTheLoadingBarGoesStraightToTheIntro() throws Exception {
        Phone phone = new Phone();
        // The ad level is cleared before the first tick, so no ad is shown and the intro (state 1)
        // comes within 30 frames.
        phone.midlet.ads.level = 0;
        phone.tickUntil(1, 30);
        assertEquals(0, phone.midlet.ads.stageIndex);
    }

    @Test
    public void menuWrapsAroundAndScrollsPastTheFourthRow() throws Exception {
        Phone phone = new Phone();
        phone.toMenu();
        GameCanvas canvas = phone.midlet.gameCanvas;
        phone.key(-1);
        // Up from the first row wraps to index 6, the last of seven rows.
        assertEquals(6, canvas.selectedItem);
        phone.key(-2);
        assertEquals(0, canvas.selectedItem);
        for (int i = 0; i < 4; i++) {
            phone.key(-2);
        }
        assertEquals(4, canvas.selectedItem);
        // the fifth row is now drawn in the last of the four places, highlighted
        Image screen = Image.createImage(128, 128);
        canvas.paint(screen.getGraphics());
        int[] pixel = new int[1];
        // One pixel is read in the fourth slot and one higher up. Masking with 0xFFFFFF drops the
        // alpha byte that getRGB returns.
        screen.getRGB(pixel, 0, 1, 16, 100, 1, 1);
        assertEquals(0xFFFFFF, pixel[0] & 0xFFFFFF);
        screen.getRGB(pixel, 0, 1, 16, 55, 1, 1);
        assertEquals(0xFF667B, pixel[0] & 0xFFFFFF);
    }

    @Test
    public void startGamePagesTheStoryAndOkOnItsLastPageStartsPlay() throws Exception {
        Phone phone = new Phone();
        phone.toMenu();
        GameCanvas canvas = phone.midlet.gameCanvas;
        phone.key(-5);
        assertEquals(20, Phone.state());
        // pageCount is set only on the tick after the state change, so a tick is needed before it
        // is read.
        phone.tick(1);
        assertEquals(3, canvas.pageCount);
        phone.key(-2);
        phone.tick(1);
        // Pages count from 1, and down moves from page 1 to page 2.
        assertEquals(2, canvas.page);
        phone.key(-1);
        phone.tick(1);
        assertEquals(1, canvas.page);
        phone.key(-5); // not on the last page yet
        assertTrue(phone.current() == canvas);
        phone.tick(1);
        phone.key(-2);
        phone.key(-2);
        // From page 1, two downs reach page 3, the last. Only there does OK start GameScreen.
        phone.key(-5);
        assertTrue(phone.current() == phone.midlet.gameScreen);
        assertEquals(2, canvas.timerMode);
    }

    @Test
    public void instructionsAndAboutPageAndOkReturns() throws Exception {
        Phone phone = new Phone();
        phone.toMenu();
        GameCanvas canvas = phone.midlet.gameCanvas;
        phone.key(-2);
        phone.key(-5);
        assertEquals(21, Phone.state());
        phone.tick(1);
        assertEquals(2, canvas.pageCount);
        phone.key(-2);
        phone.key(-2);
        phone.tick(1);
        // A second down on the last page leaves it there.
        assertEquals(2, canvas.page); // held on the last page
        phone.key(-1);
        phone.tick(1);
        assertEquals(1, canvas.page);
        phone.key(-5);
        assertEquals(2, Phone.state());

        // From the Instructions row, four downs reach the row that opens state 25.
        for (int i = 0; i < 4; i++) {
            phone.key(-2);
        }
        phone.key(-5);
        assertEquals(25, Phone.state());
        phone.tick(1);
        assertEquals(2, canvas.pageCount);
        phone.key(-5);
        assertEquals(2, Phone.state());
    }

    @Test
    public void soundRowToggles() throws Exception {
        Phone phone = new Phone();
        phone.toMenu();
        phone.key(-2);
        phone.key(-2);
        phone.key(-5);
        // OK on the sound row changes its label in place and stays on the menu.
        assertEquals("Sound Off", phone.midlet.gameCanvas.menuItems[2]);
        assertEquals(2, Phone.state());
        phone.key(-5);
        assertEquals("Sound On", phone.midlet.gameCanvas.menuItems[2]);
    }

    @Test
    public void exitReleasesTheAdAndEndsTheMidlet() throws Exception {
        Phone phone = new Phone();
        phone.toMenu();
        // Up from the first row wraps to Exit. State 26 needs one tick to release the ad and end
        // the MIDlet.
        phone.key(-1);
        phone.key(-5);
        assertEquals(26, Phone.state());
        phone.tick(1);
        assertNull(phone.midlet.ads.splashImage);
        assertFalse(MIDletBridge.getCurrentMIDlet() == phone.midlet);
    }
}
