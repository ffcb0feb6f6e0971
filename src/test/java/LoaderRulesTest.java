/*
 * Checks the game's loaders and helpers directly, without playing: the record store helper, the
 * packed picture loader, the puzzle and animation loaders, key code mapping and text layout. One
 * Phone is started for the whole class so the device's record stores, images and fonts exist, and
 * it is closed after the last test. The key mapping test changes the static select code and
 * restores it in a finally block, because later tests share that field.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Records, the loaders of pictures, puzzles and animations, key mapping and text layout. */
public class LoaderRulesTest {
    private static Phone phone;

    @BeforeClass
    public static void start() {
        phone = new Phone(); // the device: record stores, images and fonts
    }

    @AfterClass
    public static void close() {
        // Stops the game loop the MIDlet started, once for the whole class.
        phone.close();
    }

    @Test
    public void recordsAreSavedPastTheStoresEndAndReadBack() {
        RecordStoreHelper records = new RecordStoreHelper();
        // A record the store does not have yet comes back as null.
        assertNull(records.loadRecord("rules", 1));
        // Id 3 lies past the end of a new store, yet the save succeeds, and a later save of the
        // same id replaces its bytes.
        assertTrue(records.saveRecord("rules", 3, new byte[] {7, 8}));
        assertArrayEquals(new byte[] {7, 8}, records.loadRecord("rules", 3));
        assertTrue(records.saveRecord("rules", 3, new byte[] {9}));
        assertArrayEquals(new byte[] {9}, records.loadRecord("rules", 3));
        // Saving id 3 does not create id 4.
        assertNull(records.loadRecord("rules", 4));
    }

    @Test
    public void packedPicturesAreUnscrambledAndAWrongVersionRefused() {
        PackedImageLoader loader = new PackedImageLoader();
        Image title = loader.loadImage("Title.png");
        assertEquals(240, title.getWidth());
        assertEquals(320, title.getHeight());
        int[] pixel = new int[1];
        title.getRGB(pixel, 0, 1, 100, 200, 1, 1);
        // Only the colour is compared; the mask drops the alpha byte that getRGB includes.
        assertEquals(0x3060A0, pixel[0] & 0xFFFFFF);
        // A file of the wrong version and a missing file both give null instead of an exception.
        assertNull(loader.loadImage("wrongversion"));
        assertNull(loader.loadImage("nothing"));
    }

    @Test
    public void aPuzzleCountsItsCellsToFill() {
        // Built with null, the slot still provides a working scene loader.
        SceneLoader scenes = new AnimationSlot(null).sceneLoader;
        // loadBoard must read the same 22 by 25 cells as mapFile, which skips the file's two
        // header ints.
        byte[][] map = scenes.loadBoard("map/7");
        assertArrayEquals(Phone.mapFile(7), map);
        int cells = 0;
        for (int row = 0; row < 22; row++) {
            for (int col = 0; col < 25; col++) {
                cells += map[row][col] != 0 ? 1 : 0;
            }
        }
        // Loading also sets the static requiredFilled to the count of non-zero cells.
        assertEquals(cells, GameScreen.requiredFilled);
        // Map 0 has no file, so loading it gives null.
        assertNull(scenes.loadBoard("map/0"));
    }

    @Test
    public void anActionIsFoundByNameOrTheFirstIsTaken() {
        AnimationLoader animator = new AnimationLoader();
        animator.loadAnimation(5, Constants.effectTypeKeys);
        AnimationData effect = animator.types[2];
        // Type 2's actions are replaced by two, named 4 and 1, so the lookups below see a known
        // list.
        effect.actionNames = new short[] {4, 1};
        effect.actionCount = 2;
        assertEquals(1, animator.findActionIndex(2, 1));
        // An unknown name, 9, falls back to index 0 rather than failing.
        assertEquals(0, animator.findActionIndex(2, 9));
        Animation sprite = new Animation(animator, null);
        sprite.setAnimation(Constants.effectTypeKeys[2], 4, 0, 0);
        // Setting action 4, first in the list, starts the sprite at frame index 0.
        assertEquals(0, sprite.frameIndex);

        AnimationLoader missing = new AnimationLoader(); // type 99 has no file
        // The second type key is replaced by 99, which has no file: its slot stays null while the
        // types after it still load.
        missing.loadAnimation(5, new short[] {Constants.effectTypeKeys[0], 99, Constants.effectTypeKeys[2], Constants.effectTypeKeys[3], Constants.effectTypeKeys[4]});
        assertNull(missing.types[1]);
        assertNotNull(missing.types[2]);
        sprite = new Animation(missing, null);
        sprite.setAnimation((short) 99, 1, 0, 0);
        // Asking for the missing type leaves the sprite in state 0 instead of throwing.
        assertEquals(0, sprite.state);
    }

    @Test
    public void keyCodesMapToActions() {
        // Pairs of device code and action: arrows give 2, 8, 4 and 6, select 5, the soft keys 9
        // and 3 (also under 21 and 22), star 20, hash 21, digits 10 plus the digit, an unknown key
        // -100; -20 and 20 both give 5 while select is -5.
        int[][] pairs = {{-1, 2}, {-2, 8}, {-3, 4}, {-4, 6}, {-5, 5}, {-6, 9}, {21, 9}, {-7, 3}, {22, 3},
                {'*', 20}, {'#', 21}, {'0', 10}, {'5', 15}, {'9', 19}, {'a', -100}, {-20, 5}, {20, 5}};
        for (int i = 0; i < pairs.length; i++) {
            assertEquals("key " + pairs[i][0], pairs[i][1], KeyActionMapper.mapKeyCode(pairs[i][0]));
        }
        // With the select code set to -20, code 20 gives 9 instead of 5.
        DeviceKeys.selectKeyCode = -20;
        try {
            assertEquals(9, KeyActionMapper.mapKeyCode(20));
        } finally {
            // Restored because the field is static and shared with later tests.
            DeviceKeys.selectKeyCode = -5;
        }
    }

    /**
     * The timeout turns a layout that never finishes into a failure.
     */
    @Test(timeout = 60000)
    public void textIsLaidOutInPagesAndWrapped() {
        TextLayout layout = new TextLayout();
        layout.setSize(200, 60);
        // The /n marker breaks a line within the same page.
        layout.setText("first line/nsecond line");
        assertEquals(1, layout.getPageCount());
        // Each /p marker starts a new page, so two give three pages.
        layout.setText("first page/psecond page/pthird");
        assertEquals(3, layout.getPageCount());
        StringBuffer words = new StringBuffer();
        for (int i = 0; i < 40; i++) {
            words.append("word ");
        }
        // Forty words do not fit a 200 by 60 box on one page.
        layout.setText(words.toString());
        assertTrue(layout.getPageCount() > 1);

        // broken at the spaces; a word with no break before it; a long word after a space
        String[] texts = {"one two three four five", "onetwothreefourfive", "one twothreefourfive"};
        for (int t = 0; t < texts.length; t++) {
            // Each text is wrapped at 50 pixels in the device font.
            String[] lines = TextLayout.wrapText(texts[t], 50, phone.canvas.font);
            assertTrue(lines.length > 1);
            StringBuffer joined = new StringBuffer();
            for (int i = 0; i < lines.length; i++) {
                assertTrue(lines[i], phone.canvas.font.stringWidth(lines[i]) <= 50);
                joined.append(lines[i]);
            }
            // Joining the lines with nothing between them must give the text back, so no character
            // is dropped or added at a break.
            assertEquals(texts[t], joined.toString());
        }
    }
}
