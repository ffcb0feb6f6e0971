import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The MIDlet Main started in MicroEmulator without a window (as org.microemu.app.Headless does,
 * record stores in memory), played through the device key codes that KeyActionMapper reads.
 */
final class Phone {
    /**
     * MicroEmulator's key codes for the arrows, select and the two soft keys.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    final Main midlet;
    final GameCanvas canvas;
    final Thread loop;

    /** Starts the MIDlet on an empty record store. */
    Phone() {
        this(null);
    }

    /** Starts the MIDlet with the given records 1-4 of "tangram" already stored (null: none). */
    Phone(byte[][] records) {
        // The system class loader makes the MIDlet's classes the same ones these tests read, so
        // their statics are shared.
        Headless.main(new String[] {"--appclassloader", "system", "Main"});
        midlet = (Main) MIDletBridge.getCurrentMIDlet();
        // The canvas is set on the display from another thread, so it is waited for.
        until("the canvas is shown", () -> Display.getDisplay(midlet).getCurrent() != null);
        canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
        // The MIDlet's game loop thread, which idle and close watch.
        loop = (Thread) get(midlet, "thread");
        if (records != null) {
            // hold the loop on the logo while the records are stored, before the loading step reads them
            until("the logo", () -> GameCanvas.state == -2);
            canvas.hideNotify();
            for (int i = 0; i < records.length; i++) {
                if (records[i] != null) {
                    new RecordStoreHelper().saveRecord("tangram", i + 1, records[i]);
                }
            }
            canvas.showNotify();
        }
    }

    /** Starts the MIDlet and answers the sound question and the title, ending in the main menu. */
    static Phone inMenu(boolean sound) {
        Phone phone = new Phone();
        phone.toMenu(sound);
        return phone;
    }

    /**
     * At the sound question (9), right picks no and select alone keeps yes. Then come the title
     * (8) and the main menu (-4).
     */
    void toMenu(boolean sound) {
        waitState(9);
        if (!sound) {
            key(RIGHT);
        }
        key(SELECT);
        waitState(8);
        key(SELECT);
        waitState(-4);
    }

    /** Ends the game loop, as leaving the MIDlet does. */
    void close() {
        set(canvas, "running", Boolean.FALSE);
        try {
            loop.join(1000); // a loop that ended the MIDlet waits on for a screen it no longer has
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // The player is static and outlives the MIDlet, so its music is stopped before the next
        // test.
        if (GameCanvas.soundPlayer != null) {
            GameCanvas.soundPlayer.stopAndClear();
        }
    }

    /** Presses and releases a key within one frame, when the game loop waits for it. */
    void key(int keyCode) {
        // Waiting first makes sure the loop has taken the last key. Pressing and releasing within
        // one sleep makes the key one frame long.
        idle();
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
        idle();
    }

    void press(int keyCode) {
        idle();
        canvas.keyPressed(keyCode);
        idle();
    }

    void release(int keyCode) {
        idle();
        canvas.keyReleased(keyCode);
        idle();
    }

    void keys(int... keyCodes) {
        for (int i = 0; i < keyCodes.length; i++) {
            key(keyCodes[i]);
        }
    }

    /** Waits until the game loop has taken every queued key and sleeps between two frames. */
    void idle() {
        // A loop that has ended or been told to stop counts as idle; otherwise the wait would time
        // out.
        until("the game loop sleeps", () -> {
            if (!loop.isAlive() || !((Boolean) get(canvas, "running")).booleanValue()) {
                return true;
            }
            // Only a sleep at the top of the stack means the loop is between two frames, and
            // buttonCount 0 means every queued key is taken.
            StackTraceElement[] stack = loop.getStackTrace();
            return ((Integer) get(canvas, "buttonCount")).intValue() == 0 && loop.getState() == Thread.State.TIMED_WAITING
                    && stack.length > 0 && stack[0].getMethodName().startsWith("sleep");
        });
    }

    void waitState(int state) {
        // The state must hold and both fades must be over before any key is sent.
        until("GameCanvas.state " + state, () -> GameCanvas.state == state
                && !((Boolean) get(canvas, "fadingIn")).booleanValue() && !((Boolean) get(canvas, "fadingOut")).booleanValue());
        idle();
        // Painting each screen that is reached makes a drawing failure fail the test.
        paint();
    }

    /** Draws the current screen as the display would, failing on what it cannot draw. */
    void paint() {
        canvas.paint(Image.createImage(240, 320).getGraphics());
    }

    GameScreen board() {
        return (GameScreen) get(GameCanvas.class, "gameBoard");
    }

    /** Picks mode 1-4 (level, challenge, random, creative) in the mode menu; level mode opens its world and map. */
    void startMode(int mode, int world, int map) {
        // Select on the first menu entry opens the mode menu (5), where the mode lies mode - 1
        // steps down.
        key(SELECT);
        waitState(5);
        for (int i = 1; i < mode; i++) {
            key(DOWN);
        }
        key(SELECT);
        // Only level mode asks for a world and a map (6), each counted with right from the first.
        // The other modes ignore both.
        if (mode == 1) {
            waitState(6);
            for (int i = 1; i < world; i++) {
                key(RIGHT);
            }
            key(SELECT);
            for (int i = 1; i < map; i++) {
                key(RIGHT);
            }
            key(SELECT);
        }
        // The game (-5) shows the board before play starts (41).
        waitState(-5);
        until("the board", () -> board().state == 41);
        key(SELECT); // closes the mode's description
    }

    /** Lays out another figure on the board of the running puzzle, as loadLevel does. */
    void setMap(byte[][] map) {
        // The board fills a copy, so solution stays the reference.
        byte[][] grid = new byte[22][25];
        // requiredFilled is static and counts the non-zero cells.
        GameScreen.requiredFilled = 0;
        for (int row = 0; row < 22; row++) {
            for (int col = 0; col < 25; col++) {
                grid[row][col] = map[row][col];
                if (map[row][col] != 0) {
                    GameScreen.requiredFilled++;
                }
            }
        }
        set(board(), "solution", map);
        set(board(), "grid", grid);
        set(board(), "filledCount", Integer.valueOf(0));
    }

    TileMap piece(int slot) {
        return ((TileMap[]) get(board(), "pieces"))[slot];
    }

    /** Chooses a piece in the tray with the right arrow and takes it with the select key. */
    void take(int slot) {
        // Right moves the tray's choice one slot at a time.
        while (((Integer) get(board(), "pieceIndex")).intValue() != slot) {
            key(RIGHT);
        }
        key(SELECT);
    }

    /** Takes a piece from the tray, turns it to the variant with key 3 and lays it with the select key. */
    void place(int slot, int variant, int col, int row) {
        take(slot);
        // Key 3 turns to the next variant and wraps round, so any variant is reached.
        while (piece(slot).variant != variant) {
            key('3');
        }
        piece(slot).col = col; // where the arrow keys would take it
        piece(slot).row = row;
        key(SELECT);
    }

    /** Lays the seven pieces where the loaded map needs them. */
    void solve() {
        int[][] places = solution((byte[][]) get(board(), "solution"));
        for (int slot = 0; slot < 7; slot++) {
            place(slot, places[slot][0], places[slot][1], places[slot][2]);
        }
    }

    /** Solves the loaded puzzle and waits for the continue-or-quit question it brings. */
    void solveToQuestion() {
        solve();
        until("the continue question", () -> board().state == 47);
    }

    /** For each tray slot {variant, col, row}, found by trying every variant and place on the map's free cells. */
    static int[][] solution(byte[][] map) {
        int[][] places = new int[7][];
        // A map the search cannot cover fails here, not later in the test.
        assertTrue("the map has a solution", search(map, new boolean[22][25], places, 0));
        return places;
    }

    /** The stage of each tray slot, as GameScreen deals them, and the number of variants of each stage. */
    static final int[] STAGES = {1, 4, 7, 5, 6, 3, 2};
    /**
     * Indexed by shape 1-7; entry 0 is unused.
     */
    static final int[] VARIANTS = {0, 8, 8, 4, 8, 2, 8, 8};

    private static boolean search(byte[][] map, boolean[][] used, int[][] places, int slot) {
        // With all seven laid, this is a solution only if no non-zero map cell is left uncovered.
        if (slot == 7) {
            for (int r = 0; r < 22; r++) {
                for (int c = 0; c < 25; c++) {
                    if (map[r][c] != 0 && !used[r][c]) {
                        return false;
                    }
                }
            }
            return true;
        }
        // A fresh piece of the slot's stage; 9 and 8 match the column and row a taken piece starts
        // at.
        TileMap t = new TileMap(STAGES[slot], 9, 8);
        for (t.variant = 1; t.variant <= VARIANTS[t.shape]; t.variant++) {
            t.selectShape();
            // row + height and col + width stay within 22 and 25, so fits never reads outside the
            // arrays.
            for (int row = 0; row + t.height <= 22; row++) {
                for (int col = 0; col + t.width <= 25; col++) {
                    if (fits(map, used, t.cells, row, col)) {
                        mark(used, t.cells, row, col, true);
                        places[slot] = new int[] {t.variant, col, row};
                        // Depth-first: the first full cover found is kept. Otherwise the cells are
                        // freed and the next place is tried.
                        if (search(map, used, places, slot + 1)) {
                            return true;
                        }
                        mark(used, t.cells, row, col, false);
                    }
                }
            }
        }
        return false;
    }

    private static boolean fits(byte[][] map, boolean[][] used, byte[][] cells, int row, int col) {
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[i].length; j++) {
                // A piece cell v fits a map cell of 6 - v, so map 1 takes piece 5 and map 2 takes
                // 4. Here each map cell is used by one piece cell only.
                if (cells[i][j] != 0 && (used[row + i][col + j] || map[row + i][col + j] != 6 - cells[i][j])) {
                    return false;
                }
            }
        }
        return true;
    }

    private static void mark(boolean[][] used, byte[][] cells, int row, int col, boolean value) {
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[i].length; j++) {
                if (cells[i][j] != 0) {
                    used[row + i][col + j] = value;
                }
            }
        }
    }

    /** Map N of the puzzles as the file holds it: 22 rows of 25 cells. */
    static byte[][] mapFile(int number) {
        // The file starts with two ints, skipped here, then 22 rows of 25 bytes.
        DataInputStream in = new DataInputStream(Phone.class.getResourceAsStream("/map/" + number + ".sce"));
        byte[][] map = new byte[22][25];
        try {
            in.readInt();
            in.readInt();
            for (int row = 0; row < 22; row++) {
                in.readFully(map[row]);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return map;
    }

    static byte[] record(int id) {
        return new RecordStoreHelper().loadRecord("tangram", id);
    }

    static void until(String what, BooleanSupplier condition) {
        // Every wait polls every 5 ms and fails after 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Reads a field, static when the target is a class. */
    static Object get(Object target, String name) {
        try {
            return field(target, name).get(target instanceof Class ? null : target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object target, String name, Object value) {
        try {
            field(target, name).set(target instanceof Class ? null : target, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Object target, String name) {
        // getDeclaredField sees only fields declared on that class itself, not inherited ones.
        Class type = target instanceof Class ? (Class) target : target.getClass();
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }
}
