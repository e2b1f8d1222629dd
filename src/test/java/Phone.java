import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

// The game as a player has it: GhettoGirls_N40 started by headless MicroEmulator
// on the 128 x 128 Series 40 device. Keys and commands go through the emulator's
// display; once a test ticks, it clocks the MIDlet's GameTimerTask itself.
final class Phone {
    GhettoGirls_N40 midlet;
    GameTimerTask clock;

    Phone() throws Exception {
        // A loopback URL with no score server, for tests that never reach one.
        this("http://127.0.0.1:1/scores");
    }

    // A fresh emulator (empty record stores); the JAD setting points at the score server.
    Phone(String scoreServerUrl) throws Exception {
        // Score-Server-URL reaches the MIDlet through getAppProperty.
        File jad = File.createTempFile("GhettoGirls", ".jad");
        jad.deleteOnExit();
        try (FileWriter out = new FileWriter(jad)) {
            out.write("Score-Server-URL: " + scoreServerUrl + "\n");
        }
        // The system class loader lets the test cast to GhettoGirls_N40 and share its static
        // screenState with the running MIDlet.
        Headless.main(new String[]{"--quiet", "--usesystemclassloader", "--device", "nokia-s40/device.xml",
                "--propertiesjad", jad.getPath(), "GhettoGirls_N40"});
        attach();
    }

    // A new start of the game in the same emulator, its record stores kept.
    void restart() throws Exception {
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        attach();
    }

    private void attach() throws Exception {
        midlet = (GhettoGirls_N40) MIDletBridge.getCurrentMIDlet();
        // A restarted MIDlet has its own Timer, which the next tick must cancel again.
        clock = null;
        sync();
    }

    static int state() {
        return GhettoGirls_N40.screenState;
    }

    Displayable current() {
        return midlet.display.getCurrent();
    }

    // Waits until the emulator's event queue has run what is in it now, and what
    // that posted in turn: a screen change (show, then paint) and the change that
    // paint may make in its turn.
    void sync() throws InterruptedException {
        // Five rounds cover chains of posted events: show, then paint, then any state change that
        // paint makes.
        for (int round = 0; round < 5; round++) {
            CountDownLatch done = new CountDownLatch(1);
            // callSerially runs after everything already queued, so its countdown marks that queue
            // as drained.
            midlet.display.callSerially(done::countDown);
            for (int waited = 0; !done.await(10, TimeUnit.MILLISECONDS); waited += 10) {
                // After the MIDlet has quit, the countdown never comes.
                if (MIDletBridge.getCurrentMIDlet() != midlet) {
                    return; // the game has quit: its queue is gone
                }
                // Fails after 10 s instead of hanging.
                assertTrue("event queue stuck", waited < 10000);
            }
        }
    }

    private DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    void key(int code) throws InterruptedException {
        display().keyPressed(code);
        sync();
    }

    void command(Displayable screen, Command command) throws InterruptedException {
        display().commandAction(command, screen);
        sync();
    }

    // One frame of the MIDlet's timer, and its paint.
    void tick(int frames) throws InterruptedException {
        if (clock == null) {
            // On the first tick the real Timer stops, so from then on frames only advance when the
            // test ticks.
            midlet.timer.cancel();
            clock = new GameTimerTask(midlet);
        }
        for (int i = 0; i < frames; i++) {
            // Runs on the test thread. sync then lets the paint that the frame asked for run.
            clock.run();
            sync();
        }
    }

    void tickUntil(int state, int maxFrames) throws InterruptedException {
        for (int i = 0; i < maxFrames && state() != state; i++) {
            tick(1);
        }
        assertEquals(state, state());
    }

    // Loading bar and ad splash, then OK on the intro: the main menu.
    void toMenu() throws InterruptedException {
        tickUntil(1, 100);
        key(-5);
        assertEquals(2, state());
    }

    // Start Game from the main menu, then the story.
    void play() throws InterruptedException {
        key(-5);
        story();
    }

    // The story's three pages, and OK on the last starts play.
    void story() throws InterruptedException {
        assertEquals(20, state());
        tick(1);
        key(-2);
        key(-2);
        key(-5);
        assertTrue(current() == midlet.gameScreen);
    }

    // Until the game is over and its final image is up (state 9).
    void playUntilOver() throws InterruptedException {
        // The cap of 20000 frames at 50 ms is about 1000 s of play.
        for (int i = 0; i < 20000 && state() != 9; i++) {
            tick(1);
        }
        assertEquals(9, state());
    }
}
