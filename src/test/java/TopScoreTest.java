/*
 * Checks the local top-score table kept in the record store. One test reaches it by playing; the
 * others load a table with loadSaveData, set finalScore and set screenState to 13 directly,
 * landing on the submission prompt without playing. The name is entered in NameScreen and the
 * record is then read back with saved(). Later tests restart the phone, which keeps the record
 * stores, and check that startApp reloads the table, the name and lastOption.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class TopScoreTest {
    private static String saved() throws Exception {
        RecordStore store = RecordStore.openRecordStore("GhettoGirls", true);
        // null means nothing has ever been saved, as opposed to a saved table.
        String data = store.getNumRecords() == 0 ? null : new String(store.getRecord(1), "UTF-8");
        store.closeRecordStore();
        return data;
    }

    // The score submission prompt after a game that scored finalScore.
    private static Phone atThePrompt(String table, int finalScore) throws Exception {
        Phone phone = new Phone();
        phone.toMenu();
        phone.midlet.gameCanvas.loadSaveData(table);
        phone.midlet.gameScreen.finalScore = finalScore;
        // Setting the static state directly puts the canvas on the prompt.
        GhettoGirls_N40.screenState = 13;
        return phone;
    }

    @Test
    public void noWithATopFiveScoreNamesItIntoTheSavedTable() throws Exception {
        Phone phone = new Phone();
        phone.toMenu();
        phone.midlet.gameCanvas.loadSaveData("Ann@500/Bob*400~Cat^300(Dan)200!Eve#120%Fay&90$Ann0");
        phone.play();
        phone.midlet.gameScreen.score = 120;
        phone.playUntilOver();
        phone.key(53);
        phone.key(-5);
        // 120 ties the fifth entry. By the >= rule in NameScreen, the new name goes above Eve.
        phone.key(35); // No: 120 ties the fifth score, so it reaches the table
        NameScreen form = phone.midlet.nameScreen;
        assertTrue(phone.current() == form);
        form.setString("Zoe");
        phone.command(form, form.okCommand);
        assertEquals(23, Phone.state());
        assertTrue(phone.current() == phone.midlet.gameCanvas);
        assertArrayEquals(new String[]{"Ann", "Bob", "Cat", "Dan", "Zoe", "Eve"}, phone.midlet.gameCanvas.scoreNames);
        // Fay's 90 was overwritten in the spare slot. The name Zoe is followed directly by
        // lastOption 0.
        assertEquals("Ann@500/Bob*400~Cat^300(Dan)200!Zoe#120%Eve&120$Zoe0", saved());
        phone.key(-5);
        assertEquals(2, Phone.state());
    }

    @Test
    public void aScoreBelowTheTopFiveGoesBackToTheMainMenu() throws Exception {
        Phone phone = atThePrompt("Ann@500/Bob*400~Cat^300(Dan)200!Eve#100%Fay&90$Ann0", 20);
        // With 20 below the top five, No goes straight to the main menu, without the name form or
        // a save.
        phone.key(35);
        assertEquals(2, Phone.state());
        assertTrue(phone.current() == phone.midlet.gameCanvas);
        assertEquals("Eve", phone.midlet.gameCanvas.scoreNames[4]);
        assertEquals(null, saved());
    }

    @Test
    public void theSavedTableComesBackWholeOnTheNextStart() throws Exception {
        Phone phone = atThePrompt("Ann@500/Bob*400~Cat^300(Dan)200!Eve#100%Fay&90$Ann0", 250);
        // lastOption is saved as the final character of the record and comes back after restart.
        phone.midlet.gameCanvas.lastOption = 2;
        phone.key(35);
        phone.midlet.nameScreen.setString("Zoe Q");
        phone.command(phone.midlet.nameScreen, phone.midlet.nameScreen.okCommand);

        // After restart, startApp reloads the record. 250 sits between 300 and 200, and the name
        // box is prefilled with the last name.
        phone.restart();
        GameCanvas canvas = phone.midlet.gameCanvas;
        assertArrayEquals(new String[]{"Ann", "Bob", "Cat", "Zoe Q", "Dan", "Eve"}, canvas.scoreNames);
        assertArrayEquals(new int[]{500, 400, 300, 250, 200, 100}, canvas.scores);
        assertEquals("Zoe Q", phone.midlet.savedName);
        assertEquals("Zoe Q", phone.midlet.nameScreen.getString());
        assertEquals(2, canvas.lastOption);
        phone.toMenu();
        // Three downs from the first row reach the row that opens Top Score (state 23).
        for (int i = 0; i < 3; i++) {
            phone.key(-2);
        }
        phone.key(-5);
        assertEquals(23, Phone.state());
    }

    @Test
    public void aSavedTableWithoutANameStartsWithTheNameEmpty() throws Exception {
        Phone phone = new Phone();
        RecordStore store = RecordStore.openRecordStore("GhettoGirls", true);
        // A record without a "$" name section: savedName stays null and the name box starts empty.
        byte[] table = "Ann@500/Bob*400~Cat^300(Dan)200!Eve#100%Fay&901".getBytes("UTF-8");
        store.addRecord(table, 0, table.length);
        store.closeRecordStore();

        phone.restart();
        assertEquals("Eve", phone.midlet.gameCanvas.scoreNames[4]);
        assertEquals(null, phone.midlet.savedName);
        assertEquals("", phone.midlet.nameScreen.getString());
    }
}
