import java.util.TimerTask;

/**
 * Runs each timer period and drives whichever screen is active.
 */
final class GameTimerTask extends TimerTask {
    GhettoGirls_N40 midlet; // reference to the MIDlet for accessing game state

    // Simple constructor: just capture the game reference.
    GameTimerTask(GhettoGirls_N40 midlet) {
        this.midlet = midlet;
    }

    // Called by the Timer; dispatches to the active screen.
    public final void run() {
        // timerMode selects the driven screen; any value other than 0 or 2 drives neither.
        if (midlet.gameCanvas.timerMode == 0) { // TIMER MODE 0: animate the menu/canvas (frame ticks, repaints)
            midlet.gameCanvas.advance();
        } else if (midlet.gameCanvas.timerMode == 2) { // TIMER MODE 2: gameplay frame
            midlet.gameScreen.refresh();
        }

        // These updates run regardless of timerMode, keyed only on screenState.
        if (GhettoGirls_N40.screenState == 12) { // keep the scorecard screen updating while shown
            midlet.scorecardScreen.update();
        }
        if (GhettoGirls_N40.screenState == 11) { // score submission screen updating
            midlet.submitScreen.update();
        }
    }
}
