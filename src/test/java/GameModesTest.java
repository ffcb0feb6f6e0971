/*
 * Plays each of the four game modes from the main menu through Phone, which starts the MIDlet
 * headless and feeds it device key codes, then checks board fields by reflection and the "tangram"
 * records the game saves. Each test builds its own Phone, and the @After method closes it so the
 * game loop ends before the next test starts its own. Level, challenge and random tests solve the
 * loaded puzzle with Phone's search, wait for the continue question and confirm it with select.
 * The helpers levelRecord and ints build the expected bytes of records 4 and 3 in
 * DataOutputStream's big-endian layout.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import org.junit.After;
import org.junit.Test;

/** The four modes, the pause menu and name entry, played from the main menu. */
public class GameModesTest {
    private Phone phone;

    @After
    public void close() {
        // Runs even after a failed assertion, so the game loop is stopped and the static sound
        // player cleared before the next test starts a MIDlet.
        phone.close();
    }

    @Test
    public void levelModeSolvesAPuzzleOfTheOpenWorldAndMarksItDone() {
        phone = Phone.inMenu(false);
        // Level mode, world 1, map 3: Phone selects the first world with no right presses, then
        // presses right twice before selecting the map.
        phone.startMode(1, 1, 3);
        GameScreen board = phone.board();
        assertEquals(3, board.mode);
        assertEquals(1, board.world);
        // The board's solution must equal map file 3 as read raw, after its two header ints.
        assertArrayEquals(Phone.mapFile(3), (byte[][]) Phone.get(board, "solution"));
        phone.solveToQuestion();
        phone.key(Phone.SELECT);
        phone.waitState(6);
        // Map 3 sits at index 2, so its bonus mark is set, and one solved map counts as one
        // percent.
        assertEquals(1, phone.canvas.bonusMarks[2]);
        assertEquals(1, phone.canvas.percentCollected);
        // Record 4 now holds percent 1, then the star and flag bytes of ten slots: star 1 in the
        // first slot and the flag set in the third, for map 3.
        assertArrayEquals(levelRecord(new byte[] {1, 0, 0, 0, 0, 0, 0, 0, 0, 0}, new byte[] {0, 0, 1, 0, 0, 0, 0, 0, 0, 0}, 1), Phone.record(4));
    }

    @Test
    public void challengeModeCountsDownAndScoresTheTimeLeft() {
        phone = Phone.inMenu(false);
        phone.startMode(2, 0, 0);
        GameScreen board = phone.board();
        assertEquals(1, board.world);
        // Waiting until the clock is one below world 1's limit makes sure time has passed, so the
        // timer asserted below lies strictly between 0 and the limit.
        Phone.until("a second", () -> ((Integer) Phone.get(board, "timer")).intValue() == Constants.worldTimeLimits[0] - 1);
        phone.solveToQuestion();
        int timer = ((Integer) Phone.get(board, "timer")).intValue();
        assertTrue(timer > 0 && timer < Constants.worldTimeLimits[0]);
        // The challenge score is five points per second left, for example 57 seconds giving 285.
        assertEquals(timer * 5, board.bonus);
        phone.key(Phone.SELECT);
        // Select saves record 3 as two big-endian ints: 2, the world the board moves on to, and
        // the score.
        assertArrayEquals(ints(2, board.bonus), Phone.record(3));
        Phone.until("the next puzzle", () -> board.state == 41);
        assertEquals(2, board.world);
        // The next world starts with its own full time limit.
        assertEquals(Constants.worldTimeLimits[1], Phone.get(board, "timer"));
    }

    @Test
    public void randomModeLoadsARandomPuzzleAndAnotherAfterSolving() {
        phone = Phone.inMenu(false);
        GameCanvas.random = new Random() {
            public int nextInt() {
                return 123; // every draw: world and map 123 % 10 + 1 = 4, then map 123 % 200 + 1 = 124
            }
        };
        phone.startMode(3, 0, 0);
        GameScreen board = phone.board();
        // The board reports mode 1 here, while level mode above reports 3.
        assertEquals(1, board.mode);
        assertEquals(4, board.world);
        // With every draw 123, the first puzzle is world 4 and map file 64.
        assertArrayEquals(Phone.mapFile(64), (byte[][]) Phone.get(board, "solution"));
        phone.solveToQuestion();
        phone.key(Phone.SELECT);
        Phone.until("the next puzzle", () -> board.state == 41);
        // After solving, the next draws give world 7 and map index 4, loaded from file 124, with
        // the placed count back at 0.
        assertEquals(7, board.world);
        assertEquals(4, Phone.get(board, "mapIndex"));
        assertArrayEquals(Phone.mapFile(124), (byte[][]) Phone.get(board, "solution"));
        assertEquals(0, Phone.get(board, "placedCount"));
    }

    @Test
    public void creativeModeTakesPiecesAnywhereAndIsNeverSolved() {
        phone = Phone.inMenu(false);
        phone.startMode(4, 0, 0);
        GameScreen board = phone.board();
        assertEquals(4, board.mode);
        // Seven top-left corners; each piece, turned to variant 1, must be laid there (placement
        // 2), since creative mode takes pieces anywhere.
        int[][] places = {{0, 0}, {8, 0}, {16, 0}, {0, 8}, {8, 8}, {16, 8}, {8, 14}};
        for (int slot = 0; slot < 7; slot++) {
            phone.place(slot, 1, places[slot][0], places[slot][1]);
            assertEquals(2, phone.piece(slot).placement);
        }
        assertEquals(7, Phone.get(board, "placedCount"));
        // One more frame with all seven down leaves the board in play state 41 and never marked
        // solved.
        phone.idle();
        assertEquals(41, board.state);
        assertFalse((Boolean) Phone.get(board, "solved"));
    }

    @Test
    public void pauseMenuResumesOpensVolumeAndHelpAndLeavesAfterTheQuestion() {
        phone = Phone.inMenu(false);
        phone.startMode(4, 0, 0);
        GameScreen board = phone.board();
        // The left soft key opens the pause menu, board state 45; select on its first entry
        // resumes play at 41.
        phone.key(Phone.LEFT_SOFT);
        assertEquals(45, board.state);
        phone.key(Phone.SELECT);
        assertEquals(41, board.state);
        // Down twice then select opens the volume screen, canvas state 2; the right soft key
        // returns to the game, state -5, with the pause menu still open.
        phone.keys(Phone.LEFT_SOFT, Phone.DOWN, Phone.DOWN, Phone.SELECT);
        phone.waitState(2);
        phone.key(Phone.RIGHT_SOFT);
        phone.waitState(-5);
        assertEquals(45, board.state);
        // Up and select from there opens help, state 4.
        phone.keys(Phone.UP, Phone.SELECT);
        phone.waitState(4);
        phone.key(Phone.RIGHT_SOFT);
        phone.waitState(-5);
        // Down and select asks the continue question, board state 47; right then select answers no
        // and returns to the pause menu.
        phone.keys(Phone.DOWN, Phone.SELECT);
        assertEquals(47, board.state);
        phone.keys(Phone.RIGHT, Phone.SELECT);
        assertEquals(45, board.state);
        // Down, select, and select again to answer yes leaves the game for the main menu, state
        // -4.
        phone.keys(Phone.DOWN, Phone.SELECT, Phone.SELECT);
        phone.waitState(-4);
    }

    @Test
    public void aTopFiveChallengeScoreAsksForTheNameAndSavesIt() {
        phone = Phone.inMenu(false);
        phone.startMode(2, 0, 0);
        GameScreen board = phone.board();
        board.setWorld(10); // as after nine solved puzzles
        // Plain solve, not solveToQuestion: this top-five score goes to name entry, state 10,
        // rather than to the continue question.
        phone.solve();
        phone.waitState(10);
        int score = board.bonus;
        assertTrue(score > 0);
        // These presses are read back below as the name "bo".
        phone.keys('2', Phone.RIGHT, '6', '6', Phone.SELECT);
        phone.waitState(7);
        // Record 2 lists the ranking as pairs of UTF name and int score; the new score comes
        // first, since the store started empty.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(Phone.record(2)));
        try {
            assertEquals("bo", in.readUTF());
            assertEquals(score, in.readInt());
            // The slot after it holds a single space and zero, the form an unused entry takes.
            assertEquals(" ", in.readUTF());
            assertEquals(0, in.readInt());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Builds record 4 as the game writes it: the collected percent as an int, then for each of ten
     * slots a star byte followed by a flag byte, 24 bytes in all.
     */
    static byte[] levelRecord(byte[] stars, byte[] flags, int percent) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeInt(percent);
            for (int i = 0; i < 10; i++) {
                out.writeByte(stars[i]);
                out.writeByte(flags[i]);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return bytes.toByteArray();
    }

    /**
     * Two ints in DataOutputStream's big-endian order, for example ints(2, 300) giving 0, 0, 0, 2,
     * 0, 0, 1, 44.
     */
    static byte[] ints(int a, int b) {
        return new byte[] {(byte) (a >> 24), (byte) (a >> 16), (byte) (a >> 8), (byte) a, (byte) (b >> 24), (byte) (b >> 16), (byte) (b >> 8), (byte) b};
    }
}
