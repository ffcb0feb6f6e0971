/*
 * Walks the screens outside the puzzle itself: start-up, ranking, volume, help and about, the exit
 * question, music, effects and hiding the game during play. Each test starts a MIDlet through
 * Phone, either on an empty record store or with records stored before the loading step reads
 * them, and closes it afterwards. Screens are told apart by GameCanvas.state, which waitState also
 * requires to have finished fading before it paints a frame. Music is checked through the static
 * sound player's playing array and the state of its media Player.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** Start, the screens of the main menu, music, effects and hiding the game. */
public class ScreensTest {
    private Phone phone;

    @After
    public void close() {
        // Ends each test's game loop and clears the static sound player, even after a failed
        // assertion.
        phone.close();
    }

    @Test
    public void startsThroughLogoLoadingAndSoundQuestionToTheMenu() {
        phone = new Phone();
        // The logo comes first, then the sound question, state 9.
        Phone.until("the logo", () -> GameCanvas.state == -2);
        phone.waitState(9);
        // Before the question is answered, record 1 already holds the sound setting 3.
        assertArrayEquals(new byte[] {3}, Phone.record(1));
        phone.keys(Phone.RIGHT, Phone.SELECT); // no sound
        phone.waitState(8);
        // Answering no saves setting 0.
        assertArrayEquals(new byte[] {0}, Phone.record(1));
        phone.key(Phone.SELECT);
        phone.waitState(-4);
    }

    @Test
    public void rankingShowsTheNamesAndScoresOfRecordTwo() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        String[] names = {"ann", "bob", "cy", "dee", "eve"};
        int[] scores = {900, 700, 500, 300, 100};
        try {
            for (int i = 0; i < 5; i++) {
                out.writeUTF(names[i]);
                out.writeInt(scores[i]);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // Record 2 is stored before the loading step reads it.
        phone = new Phone(new byte[][] {null, bytes.toByteArray()});
        phone.toMenu(false);
        // Down and select on the main menu opens the ranking, state 7, loaded with the five names
        // and scores.
        phone.keys(Phone.DOWN, Phone.SELECT);
        phone.waitState(7);
        assertArrayEquals(names, (String[]) Phone.get(phone.canvas, "nameSlots"));
        assertArrayEquals(scores, phone.canvas.highScores);
        // The right soft key goes back to the main menu.
        phone.key(Phone.RIGHT_SOFT);
        phone.waitState(-4);
    }

    @Test
    public void volumeStaysWithinZeroToFiveAndIsSavedAndPlayed() {
        phone = Phone.inMenu(true);
        phone.keys(Phone.DOWN, Phone.DOWN, Phone.SELECT);
        phone.waitState(2);
        // Six rights from 0 would reach 6 without a limit, so the second assert shows the setting
        // held at 5; the four lefts likewise end held at 0.
        phone.keys(Phone.LEFT, Phone.LEFT, Phone.LEFT, Phone.LEFT);
        assertEquals(0, phone.canvas.soundSetting);
        phone.keys(Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT);
        assertEquals(5, phone.canvas.soundSetting);
        phone.key(Phone.RIGHT_SOFT);
        phone.waitState(-4);
        // Leaving the screen saves the setting in record 1 and passes it to the sound player.
        assertArrayEquals(new byte[] {5}, Phone.record(1));
        assertEquals(5, Phone.get(GameCanvas.soundPlayer, "volume"));
    }

    @Test
    public void helpAndAboutPageTheirTextAndGoBack() {
        phone = Phone.inMenu(false);
        phone.keys(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.SELECT);
        phone.waitState(4);
        int pages = phone.canvas.textPanel.getPageCount();
        assertTrue(pages > 1);
        // One press more than the pages need, so the last page is checked to hold.
        for (int i = 0; i < pages + 1; i++) {
            phone.key(Phone.DOWN);
        }
        // Paging stops at the last page instead of wrapping.
        assertEquals(pages - 1, phone.canvas.textPage);
        phone.key(Phone.UP);
        assertEquals(pages - 2, phone.canvas.textPage);
        phone.key(Phone.RIGHT_SOFT);
        phone.waitState(-4);
        // Four downs reach about, state 3, which starts again at page 0.
        phone.keys(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.SELECT);
        phone.waitState(3);
        assertEquals(0, phone.canvas.textPage);
        phone.key(Phone.RIGHT_SOFT);
        phone.waitState(-4);
    }

    @Test
    public void exitAsksAndYesEndsTheMidlet() {
        phone = Phone.inMenu(false);
        // Up then select opens the exit question, state -7; right then select answers no.
        phone.keys(Phone.UP, Phone.SELECT);
        phone.waitState(-7);
        phone.keys(Phone.RIGHT, Phone.SELECT);
        phone.waitState(-4);
        phone.keys(Phone.UP, Phone.SELECT);
        phone.waitState(-7);
        // Select answers yes, which ends the MIDlet and stops the game loop.
        phone.key(Phone.SELECT);
        Phone.until("the MIDlet ends", () -> MIDletBridge.getCurrentMIDlet() != phone.midlet);
        assertFalse((Boolean) Phone.get(phone.canvas, "running"));
    }

    @Test
    public void musicPlaysTheMenuGameAndSolvedTracks() {
        phone = Phone.inMenu(true);
        // Track 1 plays in the menu and the media player is started.
        assertEquals(1, GameCanvas.soundPlayer.playing[0]);
        assertEquals(Player.STARTED, ((Player) Phone.get(GameCanvas.soundPlayer, "player")).getState());
        phone.startMode(1, 1, 1);
        // Starting a puzzle switches to track 2.
        assertEquals(2, GameCanvas.soundPlayer.playing[0]);
        phone.solve();
        // Once solved, playing[0] becomes 0 and playing[1] becomes 1.
        Phone.until("the solved tune", () -> GameCanvas.soundPlayer.playing[0] == 0);
        assertEquals(1, GameCanvas.soundPlayer.playing[1]);
    }

    @Test
    public void noMusicPlaysAtVolumeZero() {
        phone = Phone.inMenu(false);
        phone.startMode(4, 0, 0);
        // With sound declined the setting is 0 and no track starts, leaving -1.
        assertEquals(-1, GameCanvas.soundPlayer.playing[0]);
    }

    @Test
    public void effectsAreLoadedAndPlayTheirActionToTheEnd() {
        phone = Phone.inMenu(false);
        AnimationLoader animator = (AnimationLoader) Phone.get(phone.canvas, "animator");
        // All five effect types load, and each has an action named 1.
        assertEquals(5, animator.typeCount);
        for (int i = 0; i < 5; i++) {
            assertEquals(1, animator.types[i].actionNames[animator.findActionIndex(i, 1)]);
        }
        assertNotNull(((Image[]) Phone.get(animator, "images"))[0]);
        phone.startMode(4, 0, 0);
        Animation effect = phone.canvas.animations[1];
        // Effect slot 1 is idle, state 0, before any piece is laid.
        assertEquals(0, effect.state);
        phone.place(0, 1, 0, 0);
        // Laying a piece starts the effect, which must run its action to the end and go idle
        // again.
        Phone.until("the effect ends", () -> effect.state == 0);
        // It stops with its cycle equal to frameKeys[0][1] of type 1 and its tick at 1.
        assertEquals(animator.types[1].frameKeys[0][1], effect.cycle);
        assertEquals(1, effect.tick);
    }

    @Test
    public void hiddenDuringAGameShowsTheResumeScreenUntilTheLeftSoftKey() throws Exception {
        phone = Phone.inMenu(true);
        phone.startMode(4, 0, 0);
        MIDletBridge.getMIDletAccess(phone.midlet).startApp(); // what MicroEmulator's window does on restore
        // Hiding stops the music and sets the resume screen, 52.
        Phone.until("hideNotify stops the music", () -> ((Byte) Phone.get(phone.canvas, "musicResumeState")).byteValue() == 2);
        assertEquals(52, Phone.get(phone.canvas, "pauseScreen"));
        assertNotEquals(Player.STARTED, ((Player) Phone.get(GameCanvas.soundPlayer, "player")).getState());
        Thread.sleep(2000); // the loop spins on the hidden game a while, as it does until the player comes back
        phone.canvas.keyPressed(Phone.SELECT); // the loop stands still: the resume screen takes the keys itself
        assertEquals(52, Phone.get(phone.canvas, "pauseScreen"));
        // Only the left soft key closes the resume screen, returning to game state -5 and
        // restarting the music.
        phone.canvas.keyPressed(Phone.LEFT_SOFT);
        assertEquals(0, Phone.get(phone.canvas, "pauseScreen"));
        assertEquals(-5, GameCanvas.state);
        assertEquals(Player.STARTED, ((Player) Phone.get(GameCanvas.soundPlayer, "player")).getState());
        phone.key(Phone.RIGHT); // the game loop reads keys again
        // Right moves the tray choice from slot 0 to 1, so the loop reads keys again.
        assertEquals(1, Phone.get(phone.board(), "pieceIndex"));
    }
}
