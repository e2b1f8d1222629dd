import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

final class ScoreScreen extends Form implements CommandListener {
    GhettoGirls_N40 midlet;
    int mode;                 // 0 = send the player's name and score, 1 = fetch the global list
    boolean done;             // the exchange has run for this showing
    Command backCommand;

    ScoreScreen(GhettoGirls_N40 midlet) {
        super("Global Scorecard");
        this.midlet = midlet;
        backCommand = new Command("Back", Command.BACK, 1);
        addCommand(backCommand);
        setCommandListener(this);
    }

    // Called by the timer while the screen's state is up: talks to the
    // score server once each time the screen is shown, and shows its answer.
    final void update() {
        // done limits this to one exchange per showing. isShown keeps it waiting until this form
        // is really on the display. commandAction clears done again.
        if (done || !isShown()) {
            return;
        }
        done = true;
        // Drops the previous answer or error message.
        deleteAll();
        String url = midlet.getAppProperty("Score-Server-URL");
        HttpConnection connection = null;
        InputStream in = null;
        try {
            if (mode == 0) {
                // Only mode 0 adds a query. Mode 1 asks the bare URL, e.g.
                // "...?name=Zoe%20Q&score=70" against "/scores".
                url += "?name=" + encode(midlet.savedName) + "&score=" + midlet.gameScreen.finalScore;
            }
            connection = (HttpConnection) Connector.open(url);
            in = connection.openInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            for (int b = in.read(); b != -1; b = in.read()) {
                answer.write(b);
            }
            // The whole reply is one item, decoded as UTF-8.
            append(new String(answer.toByteArray(), "UTF-8"));
        } catch (Exception error) {
            error.printStackTrace();
            // Any failure to open, connect or read shows this line in place of an answer.
            append("The score server can't be reached.");
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
    }

    // Back: to the main menu.
    public final void commandAction(Command command, Displayable displayable) {
        // Cleared so the next showing talks to the server again.
        done = false;
        GhettoGirls_N40.screenState = 2;
        midlet.display.setCurrent(midlet.gameCanvas);
    }

    // %-encodes all but letters and digits, for the query string.
    private static String encode(String text) throws Exception {
        // Encoded as UTF-8 first, so a non-ASCII character becomes several %XX bytes.
        byte[] bytes = text.getBytes("UTF-8");
        StringBuffer encoded = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xFF;
            if (b >= '0' && b <= '9' || b >= 'A' && b <= 'Z' || b >= 'a' && b <= 'z') {
                encoded.append((char) b);
            } else {
                // OR-ing with 0x100 forces three hex digits, and dropping the first keeps two with
                // a leading zero: space 0x20 gives "120", then "%20"; 0x0A gives "%0a". The digits
                // come out in lower case.
                encoded.append('%').append(Integer.toHexString(0x100 | b).substring(1));
            }
        }
        return encoded.toString();
    }
}
