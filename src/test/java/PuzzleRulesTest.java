/*
 * Checks the puzzle rules by playing the board through Phone and reading its private counters by
 * reflection. Some tests lay a hand-made figure over the running puzzle with setMap, which also
 * resets requiredFilled and the filled count; others preload records through Phone's constructor
 * before the menu is reached. Pieces are laid with place, which turns a piece with key 3, sets its
 * column and row directly and presses select; a piece's placement reads 0 in the tray, 1 while
 * held and 2 once laid.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/** The rules of a puzzle: fitting, filling, moving and turning pieces, the clock and level progress. */
public class PuzzleRulesTest {
    private Phone phone;

    @After
    public void close() {
        // Ends each test's game loop, even after a failed assertion.
        phone.close();
    }

    private GameScreen board() {
        return phone.board();
    }

    /**
     * Number of pieces laid on the board.
     */
    private int placed() {
        return ((Integer) Phone.get(board(), "placedCount")).intValue();
    }

    /**
     * Number of figure cells counted as filled.
     */
    private int filled() {
        return ((Integer) Phone.get(board(), "filledCount")).intValue();
    }

    /** A 4x4 square of whole cells at rows and columns 2-5, and at 10-13 the small triangle of stage 7, variant 5. */
    private static byte[][] figure() {
        byte[][] map = new byte[22][25];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                map[2 + i][2 + j] = 1;
                // Whole cells are 1 and half cells 2: rows 10 to 13 read 1 1 1 2, 1 1 2 0, 1 2 0 0
                // and 2 0 0 0. Phone's fit test wants a map value of 6 minus the piece's cell, so
                // a 1 takes a piece cell of 5 and a 2 one of 4.
                map[10 + i][10 + j] = (byte) (i + j < 3 ? 1 : i + j == 3 ? 2 : 0);
            }
        }
        return map;
    }

    @Test
    public void aPieceFitsOnlyOnFreeCellsOfTheFigureWithMatchingHalves() {
        phone = Phone.inMenu(false);
        phone.startMode(1, 1, 1);
        phone.setMap(figure());
        phone.place(2, 5, 20, 18); // outside the figure
        // A piece that does not fit stays held, placement 1.
        assertEquals(1, phone.piece(2).placement);
        phone.key('*');
        // Star puts the held piece back in the tray and ends the drag.
        assertEquals(0, phone.piece(2).placement);
        assertEquals(0, Phone.get(board(), "dragState"));
        phone.place(2, 7, 10, 10); // its whole cells on the figure's half cells
        assertEquals(1, phone.piece(2).placement);
        phone.key('*');
        phone.place(2, 5, 2, 2); // half cells on whole cells
        phone.place(4, 1, 2, 2); // the other halves of the same cells
        assertEquals(2, phone.piece(2).placement);
        assertEquals(2, phone.piece(4).placement);
        // Once both pieces lie on the square, all sixteen of its cells count as filled.
        assertEquals(16, filled());
        phone.place(3, 1, 2, 2); // on filled cells
        // Filled cells refuse a third piece, which stays held, and the laid count stays 2.
        assertEquals(1, phone.piece(3).placement);
        assertEquals(2, placed());
    }

    @Test
    public void creativeModeTakesOnlyOtherHalvesOnACoveredCell() {
        phone = Phone.inMenu(false);
        phone.startMode(4, 0, 0);
        // In creative mode the two pieces that fill each other's halves at 2, 2 are both laid.
        phone.place(2, 5, 2, 2);
        phone.place(4, 1, 2, 2);
        assertEquals(2, placed());
        phone.place(3, 1, 2, 2);
        // A third piece on the same cells is refused and stays held.
        assertEquals(1, phone.piece(3).placement);
        phone.key('*');
        phone.place(3, 1, 10, 10);
        // Slot 1 turned to variant 5 is refused where slot 3 already lies, so only three pieces
        // count.
        phone.place(1, 5, 10, 10);
        assertEquals(1, phone.piece(1).placement);
        assertEquals(3, placed());
    }

    @Test
    public void sevenPiecesThatLeaveACellEmptyAreWrongAndComeOffAgain() {
        phone = Phone.inMenu(false);
        phone.startMode(1, 1, 1);
        byte[][] map = Phone.mapFile(1);
        int[][] places = Phone.solution(map);
        // Cell 0, 0 is empty in map 1; making it 1 gives the figure one cell the original map's
        // solution leaves uncovered.
        assertEquals(0, map[0][0]);
        map[0][0] = 1;
        phone.setMap(map);
        for (int slot = 0; slot < 7; slot++) {
            phone.place(slot, places[slot][0], places[slot][1], places[slot][2]);
        }
        assertEquals(7, placed());
        // All seven are laid but one required cell stays empty, so the board flags a wrong place
        // and stays in play.
        assertEquals(GameScreen.requiredFilled - 1, filled());
        assertTrue((Boolean) Phone.get(board(), "wrongPlace"));
        assertFalse((Boolean) Phone.get(board(), "solved"));
        assertEquals(41, board().state);

        int before = filled();
        phone.key(Phone.SELECT); // the piece just laid is taken up again
        assertEquals(1, phone.piece(6).placement);
        assertEquals(6, placed());
        // Taking it up removes its cells from the filled count.
        assertTrue(filled() < before);
        // Hash takes every piece off and restores the grid to the figure.
        phone.key('#');
        assertEquals(0, placed());
        assertEquals(0, filled());
        assertArrayEquals(map, (byte[][]) Phone.get(board(), "grid"));
    }

    @Test
    public void aPieceMovesWithinTheBoard() {
        TileMap square = new TileMap(5, 9, 8);
        // Direction, column, row: left (4) and up (2) from the top-left corner, right (6) and down
        // (8) from 21, 18; each move must leave the position unchanged.
        int[][] stops = {{4, 0, 0}, {2, 0, 0}, {6, 21, 18}, {8, 21, 18}};
        for (int i = 0; i < stops.length; i++) {
            square.setPosition(stops[i][1], stops[i][2]);
            square.setDirection(stops[i][0]);
            square.move();
            assertEquals(stops[i][1], square.col);
            assertEquals(stops[i][2], square.row);
        }
        // Inside the board a move goes one cell: left from 21 lands on 20.
        square.setDirection(4);
        square.move();
        assertEquals(20, square.col);

        phone = Phone.inMenu(false);
        phone.startMode(4, 0, 0);
        phone.take(0);
        // A piece taken from the tray starts at column 9 and, as checked below, row 8.
        assertEquals(9, phone.piece(0).col);
        // Held across frames, right moves the piece past column 9.
        phone.press(Phone.RIGHT);
        Phone.until("the piece moves", () -> phone.piece(0).col > 9);
        phone.release(Phone.RIGHT);
        int col = phone.piece(0).col;
        // A down key pressed and released within one frame leaves the piece where it was: neither
        // column nor row changes.
        phone.key(Phone.DOWN);
        phone.idle();
        assertEquals(col, phone.piece(0).col);
        assertEquals(8, phone.piece(0).row);
    }

    @Test
    public void turningCyclesEachPiecesVariantsAndKeepsItOnTheBoard() {
        phone = Phone.inMenu(false);
        phone.startMode(4, 0, 0);
        for (int slot = 0; slot < 7; slot++) {
            phone.take(slot);
            TileMap piece = phone.piece(slot);
            // Moved to the bottom-right corner, so each turn must keep a wider or taller variant
            // inside the board.
            piece.col = 25 - piece.width;
            piece.row = 22 - piece.height;
            int count = Phone.VARIANTS[piece.shape];
            for (int i = 1; i <= count; i++) {
                assertEquals(i, piece.variant);
                assertTrue(piece.col >= 0 && piece.col + piece.width <= 25 && piece.row >= 0 && piece.row + piece.height <= 22);
                // Key 3 steps to the next variant and, after the last, wraps back to 1.
                phone.key('3');
            }
            assertEquals(1, piece.variant);
            // Key 1 steps back, so from variant 1 it wraps to the last.
            phone.key('1');
            assertEquals(count, piece.variant);
            // Puts the piece back so the next slot can be taken.
            phone.key('*');
        }
    }

    @Test
    public void runningOutOfTimeFailsAndOffersAnotherPuzzleOfTheWorld() {
        phone = Phone.inMenu(false);
        phone.startMode(2, 0, 0);
        Object first = Phone.get(board(), "solution");
        // A timer of 0 makes the challenge clock run out.
        Phone.set(board(), "timer", Integer.valueOf(0));
        Phone.until("the time is up", () -> (Boolean) Phone.get(board(), "timeUp") && phone.canvas.messageLines != null);
        // The failure message is the first challenge-failed text wrapped at 90 pixels.
        assertArrayEquals(TextLayout.wrapText(GameStrings.challengeFailedText[0], 90, phone.canvas.font), phone.canvas.messageLines);
        Phone.until("the continue question", () -> board().state == 47);
        phone.key(Phone.SELECT);
        // Continuing loads a solution array other than the first, in the same world 1 with the
        // full time limit.
        Phone.until("a new puzzle", () -> board().state == 41 && Phone.get(board(), "solution") != first);
        assertEquals(1, board().world);
        assertEquals(Constants.worldTimeLimits[0], Phone.get(board(), "timer"));
    }

    @Test
    public void theRankingKeepsTheFiveBestInOrder() {
        phone = Phone.inMenu(false);
        int[] scores = {50, 40, 30, 20, 10};
        // A full ranking of five scores, best first.
        System.arraycopy(scores, 0, phone.canvas.highScores, 0, 5);
        board().bonus = 5;
        // 5 is below the lowest, so nothing changes and no new entry is reported.
        assertFalse(phone.canvas.insertScore());
        assertArrayEquals(scores, phone.canvas.highScores);
        board().bonus = 35;
        // 35 goes between 40 and 30, at index 2, and 10 drops off the end.
        assertTrue(phone.canvas.insertScore());
        assertArrayEquals(new int[] {50, 40, 35, 30, 20}, phone.canvas.highScores);
        assertEquals(2, Phone.get(phone.canvas, "newScoreIndex"));
    }

    @Test
    public void theTenthPuzzleOfAWorldOpensTheNext() {
        // Maps 1 to 9 of world 1 flagged solved, map 10 not.
        byte[] flags = {1, 1, 1, 1, 1, 1, 1, 1, 1, 0};
        // Record 4 is stored before the game reads it, with the percent saved as 0.
        phone = new Phone(new byte[][] {null, null, null, GameModesTest.levelRecord(new byte[] {1, 0, 0, 0, 0, 0, 0, 0, 0, 0}, flags, 0)});
        phone.toMenu(false);
        // The percent reads 9, matching the nine flags rather than the stored 0.
        assertEquals(9, phone.canvas.percentCollected);
        phone.startMode(1, 1, 10);
        phone.solveToQuestion();
        phone.key(Phone.SELECT);
        phone.waitState(6);
        // The tenth map brings it to 10 and turns inBonusList off.
        assertEquals(10, phone.canvas.percentCollected);
        assertFalse(phone.canvas.inBonusList);
        byte[] stars = {2, 1, 0, 0, 0, 0, 0, 0, 0, 0};
        // The saved record now has star 2 in the first slot and 1 in the second, all ten flags
        // cleared and percent 10.
        assertArrayEquals(GameModesTest.levelRecord(stars, new byte[10], 10), Phone.record(4));
    }

    @Test
    public void aPuzzleSolvedTwiceCountsOnce() {
        // The same record a first solve of world 1, map 3 leaves.
        byte[] saved = GameModesTest.levelRecord(new byte[] {1, 0, 0, 0, 0, 0, 0, 0, 0, 0}, new byte[] {0, 0, 1, 0, 0, 0, 0, 0, 0, 0}, 1);
        phone = new Phone(new byte[][] {null, null, null, saved});
        phone.toMenu(false);
        phone.startMode(1, 1, 3);
        phone.solveToQuestion();
        phone.key(Phone.SELECT);
        phone.waitState(6);
        assertEquals(1, phone.canvas.percentCollected);
        // Solving map 3 again leaves the percent at 1 and record 4 byte for byte unchanged.
        assertArrayEquals(saved, Phone.record(4));
    }
}
