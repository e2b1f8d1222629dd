/*
 * Collects the player's name after a game, ranks it with the game's final score into the six-entry
 * table that GameCanvas holds in scoreNames and scores, and writes that table to the record store
 * as one delimited string. It then hands control either to the submission ScoreScreen or back to
 * the canvas. The constructor prefills the box from midlet.savedName, so it must run after
 * startApp has loaded the saved data. The table, sendScore and lastOption are GameCanvas state
 * shared with the other screens.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

final class NameScreen extends TextBox implements CommandListener {
    static final String RECORD_STORE = "GhettoGirls"; // holds the score table, in loadSaveData's format

    GhettoGirls_N40 midlet;
    Command okCommand;

    // Offers the player's last name to start with.
    NameScreen(GhettoGirls_N40 midlet) {
        // At most 10 characters. A null savedName leaves the box empty, as TopScoreTest shows.
        super("Your name", midlet.savedName, 10, TextField.ANY);
        this.midlet = midlet;
        okCommand = new Command("OK", Command.OK, 1);
        addCommand(okCommand);
        setCommandListener(this);
    }

    // OK: the name and the game's score go into the table, the table is saved,
    // then the Top Score screen (No) or the score submission (Yes) comes up.
    public final void commandAction(Command command, Displayable displayable) {
        // The command is not checked, so every command on this box takes this path.
        GameCanvas canvas = midlet.gameCanvas;
        midlet.savedName = getString();
        // Slot 5 is a spare sixth entry. It is overwritten on each call, so its previous name and
        // score are lost.
        canvas.scoreNames[5] = midlet.savedName;
        canvas.scores[5] = midlet.gameScreen.finalScore;
        // One insertion-sort pass moves the new entry up. The >= puts a tie above the older entry.
        // Example: 500,400,300,200,120 with 120 in slot 5 swaps once, then stops at 200.
        for (int i = 5; i > 0 && canvas.scores[i] >= canvas.scores[i - 1]; i--) { // highest first
            int score = canvas.scores[i];
            String name = canvas.scoreNames[i];
            canvas.scores[i] = canvas.scores[i - 1];
            canvas.scoreNames[i] = canvas.scoreNames[i - 1];
            canvas.scores[i - 1] = score;
            canvas.scoreNames[i - 1] = name;
        }
        save(canvas);

        // sendScore is set on the submission prompt: Yes leads to state 11, No to state 23.
        if (canvas.sendScore) {
            GhettoGirls_N40.screenState = 11;
            midlet.display.setCurrent(midlet.submitScreen);
        } else {
            GhettoGirls_N40.screenState = 23;
            midlet.display.setCurrent(canvas);
        }
    }

    // Name@Score/Name*Score~Name^Score(Name)Score!Name#Score%Name&Score$YourName then the option digit
    private void save(GameCanvas canvas) {
        String[] n = canvas.scoreNames;
        int[] s = canvas.scores;
        // Each field has its own separator. lastOption follows the name with no separator, so the
        // loader must take it as the final character.
        String data = n[0] + "@" + s[0] + "/" + n[1] + "*" + s[1] + "~" + n[2] + "^" + s[2] + "(" + n[3] + ")" + s[3]
                + "!" + n[4] + "#" + s[4] + "%" + n[5] + "&" + s[5] + "$" + midlet.savedName + canvas.lastOption;
        RecordStore store = null;
        try {
            byte[] bytes = data.getBytes("UTF-8");
            store = RecordStore.openRecordStore(RECORD_STORE, true);
            // Record 1 is the only record. The first save adds it, later saves overwrite it, and
            // startApp reads it back.
            if (store.getNumRecords() == 0) {
                store.addRecord(bytes, 0, bytes.length);
            } else {
                store.setRecord(1, bytes, 0, bytes.length);
            }
        } catch (Exception error) {
            error.printStackTrace();
        } finally {
            // The close runs even when writing fails. A failed save is only printed, and the
            // in-memory table keeps the new entry.
            try {
                if (store != null) {
                    store.closeRecordStore();
                }
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
    }
}
