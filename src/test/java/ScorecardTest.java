/*
 * Checks the online scorecard against a local ScoreServer. Before each test the server starts on a
 * free port, and Phone(url) puts that server's address into the Score-Server-URL setting. After
 * each test the server is stopped. ScoreScreen.update shows the server's answer as the form's
 * first item, which the tests read as "name score" lines, highest first. The tests cover sending a
 * score after a game, fetching the list once per showing, and the message shown when the server is
 * down.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URL;

import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ScorecardTest {
    private ScoreServer server;
    private String url;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is then read back to build the URL.
        server = new ScoreServer(0);
        url = "http://127.0.0.1:" + server.server.getAddress().getPort() + "/scores";
    }

    @After
    public void stopServer() {
        server.server.stop(0);
    }

    /**
     * update appends exactly one string, so item 0 holds the whole answer or the error message.
     */
    private static String shown(ScoreScreen screen) {
        return ((StringItem) screen.get(0)).getText();
    }

    // Down to the Global Scorecard row of the main menu.
    private static void toScorecardRow(Phone phone) throws Exception {
        // On a fresh menu, four downs from the first row reach the Global Scorecard row.
        for (int i = 0; i < 4; i++) {
            phone.key(-2);
        }
    }

    // OK on the Global Scorecard row, then Continue(*): the scorecard screen, fetched.
    private static ScoreScreen openScorecard(Phone phone) throws Exception {
        // OK on the row gives state 24, '*' opens the scorecard (state 12), and one tick runs
        // update once.
        phone.key(-5);
        assertEquals(24, Phone.state());
        phone.key(42);
        assertEquals(12, Phone.state());
        assertTrue(phone.current() == phone.midlet.scorecardScreen);
        phone.tick(1);
        return phone.midlet.scorecardScreen;
    }

    @Test
    public void yesSendsTheScoreAndTheScorecardListsIt() throws Exception {
        Phone phone = new Phone(url);
        phone.toMenu();
        phone.play();
        phone.midlet.gameScreen.score = 70;
        phone.playUntilOver();
        phone.key(53);
        phone.key(-5);
        phone.key(42); // Yes
        NameScreen form = phone.midlet.nameScreen;
        assertTrue(phone.current() == form);
        // The space goes out as %20 from ScoreScreen.encode, and the listing shows the name as
        // typed.
        form.setString("Zoe Q");
        phone.command(form, form.okCommand);
        assertEquals(11, Phone.state());
        ScoreScreen submit = phone.midlet.submitScreen;
        assertTrue(phone.current() == submit);
        // The ScoreScreen exchange runs only from the timer, so one tick is needed before the
        // answer is shown.
        phone.tick(1);
        assertEquals("Zoe Q 70\n", shown(submit));
        // Before the screen changes, the name and score also enter the local table, here at the
        // top.
        assertEquals("Zoe Q", phone.midlet.gameCanvas.scoreNames[0]);
        // Back clears done, so the next showing fetches again.
        phone.command(submit, submit.backCommand);
        assertEquals(2, Phone.state());
        assertTrue(phone.current() == phone.midlet.gameCanvas);

        toScorecardRow(phone);
        assertEquals("Zoe Q 70\n", shown(openScorecard(phone)));
    }

    @Test
    public void theScorecardFetchesOnceEachTimeItIsShown() throws Exception {
        // Two scores are sent straight to the server with the same query form, before the phone
        // starts.
        new URL(url + "?name=Bob&score=100").openStream().close();
        new URL(url + "?name=Ann&score=300").openStream().close();
        Phone phone = new Phone(url);
        phone.toMenu();
        toScorecardRow(phone);
        phone.key(-5);
        // '#' is Back on the state-24 screen.
        phone.key(35); // Back(#)
        assertEquals(2, Phone.state());

        ScoreScreen scorecard = openScorecard(phone);
        assertEquals("Ann 300\nBob 100\n", shown(scorecard));
        // A score added after the fetch does not appear during further ticks, because done is
        // already set. Reopening the screen fetches the list again, with Cy in its place.
        new URL(url + "?name=Cy&score=200").openStream().close();
        phone.tick(3);
        assertEquals("Ann 300\nBob 100\n", shown(scorecard));
        phone.command(scorecard, scorecard.backCommand);
        assertEquals(2, Phone.state());
        assertEquals("Ann 300\nCy 200\nBob 100\n", shown(openScorecard(phone)));
    }

    @Test
    public void anUnreachableServerIsSaid() throws Exception {
        // The server is stopped before the phone starts, so the connection fails and the fixed
        // message is shown. Back still works.
        stopServer();
        Phone phone = new Phone(url);
        phone.toMenu();
        toScorecardRow(phone);
        ScoreScreen scorecard = openScorecard(phone);
        assertEquals("The score server can't be reached.", shown(scorecard));
        phone.command(scorecard, scorecard.backCommand);
        assertEquals(2, Phone.state());
    }
}
