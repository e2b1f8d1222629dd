import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public final class GhettoGirls_N40 extends MIDlet {
    // ── State ─────────────────────────────────────────────────────────────
    static int screenState;   // which GameCanvas screen is up (0 = loading)
    Display display;
    Font font;
    int width;                // canvas size
    int height;
    String savedName;         // the player's last name, kept with the score table
    Timer timer;              // drives GameTimerTask

    // ── Screens ───────────────────────────────────────────────────────────
    GameCanvas gameCanvas;    // loading screen, menus, paged texts, score screens
    GameScreen gameScreen;    // the game itself
    NameScreen nameScreen;        // name form after a game
    ScoreScreen scorecardScreen;  // global scorecard: fetches the list (mode 1)
    ScoreScreen submitScreen;     // score submission: sends the player's score (mode 0)
    AdService ads;                // the operator's ad service: splash ads before the intro and new games

    // ── Lifecycle ─────────────────────────────────────────────────────────
    public final void startApp() {
        if (gameCanvas != null) { // resumed after pauseApp: the game goes on where it was
            return;
        }
        display = Display.getDisplay(this);
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        ads = new AdService();
        gameCanvas = new GameCanvas(this);
        width = gameCanvas.getWidth();
        height = gameCanvas.getHeight();
        gameScreen = new GameScreen(this);

        // Saved score table and name, if there is one
        try {
            // Opened with create set to true, so the first start makes an empty store and loads
            // nothing.
            RecordStore store = RecordStore.openRecordStore(NameScreen.RECORD_STORE, true);
            if (store.getNumRecords() > 0) {
                // The table is always record 1: NameScreen.save adds it when the store is empty
                // and overwrites record 1 after that.
                gameCanvas.loadSaveData(new String(store.getRecord(1), "UTF-8"));
            }
            store.closeRecordStore();
        } catch (Exception error) {
            error.printStackTrace();
        }

        // Built after the table is loaded, because its constructor takes savedName as the form's
        // starting text.
        nameScreen = new NameScreen(this);
        scorecardScreen = new ScoreScreen(this);
        submitScreen = new ScoreScreen(this);

        screenState = 0;
        display.setCurrent(gameCanvas);
        timer = new Timer();
        // First frame at once, then one every 50 ms, which is 20 frames a second.
        timer.schedule(new GameTimerTask(this), 0, 50);
    }

    public final void pauseApp() {
    }

    public final void destroyApp(boolean unconditional) {
        timer.cancel();
    }
}
