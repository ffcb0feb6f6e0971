/*
 * Runs a single-threaded frame loop for a menu-driven puzzle game on a 240x320 MIDP canvas.
 * keyPressed and keyReleased run on the UI thread and queue up to five mapped key events. Each
 * frame, run() drains that queue through the handler of the current state, frees the resources of
 * the state being left and runs the entry setup of nextState. It then advances the per-frame
 * logic, repaints and sleeps 70 ms. The public static fields state, nextState, gameInProgress,
 * loader and soundPlayer expose this state to other classes. Start-up loading builds gameBoard,
 * soundPlayer and the shared images before the sound prompt and menus use them. Settings, high
 * scores, the saved game and level results go to records 1 to 4 of the "tangram" store.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Game canvas that drives the state machine, input handling and rendering.
 */
public final class GameCanvas extends Canvas implements Runnable {

    /** Main MIDlet reference for lifecycle callbacks. */
    private Main main;

    /** Handles persistent record storage. */
    private RecordStoreHelper recordStore;

    /** Animation loader for sprites. */
    private AnimationLoader animator;

    /** Menu font. */
    public Font font;

    /** Current language index, starting at 1. */
    public byte language = 1;

    /** Animated piece objects. */
    public Animation[] animations;

    /** Random generator for gameplay. */
    public static Random random;

    /** Indicates the main loop should keep running. */
    private boolean running;

    /** Indicates the application is hidden. */
    private volatile boolean paused;

    /** Frame counter used for blinking effects. */
    private static int animationFrame;

    /** General purpose timer for logo and exit screens. */
    private static int counter;

    /** Background image of the current screen. */
    private Image titleImage;

    /** State to switch to on the next frame. */
    public static int nextState;

    /** State that was active before the current one. */
    private static int previousState;

    /** Current state. */
    public static int state;

    /** Set to 52 while the pause screen is shown. */
    private int pauseScreen;

    /** Packed image loader for assets. */
    public static PackedImageLoader loader;

    /** Controller of the running game. */
    private static GameScreen gameBoard;

    /** Text layout helper for scrolling messages. */
    public TextLayout textPanel;

    /** Plays music. */
    public static SoundPlayer soundPlayer;

    /** Set when a saved game is continued. */
    public boolean continuingSavedGame;

    /** Font for the loading screen. */
    private Font smallFont;

    /** Number of loading steps. */
    private int loadCounter;

    /** Current loading step. */
    private int loadProgress;

    /** Width in pixels of the loading bar. */
    private int loadBar;

    /** Read position in the key queue. */
    private int inputIndex;

    /** Number of queued key events. */
    private int buttonCount;

    /** Queued key events: type (1 pressed, 2 released) and mapped key. */
    private int[][] keyQueue;

    /** Indicates music is switched on. */
    private boolean soundEnabled;

    /** Music resume state after the application was hidden. */
    private byte musicResumeState;

    /** Music volume level from 0 to 5. */
    public byte soundSetting;

    /** True while a game is in progress. */
    public static boolean gameInProgress;

    /** Number of entries in the current menu. */
    private int itemCount;

    /** Selected menu entry, starting at 1. */
    public int cursor;

    /** Index of the character being entered. */
    private int charIndex;

    /** Entries of the current menu. */
    private String[] menuItems;

    /** Menu boxes are shrinking. */
    private boolean fadingOut;

    /** Menu boxes or message band are growing. */
    private boolean fadingIn;

    /** Width of the menu boxes. */
    private int menuWidth;

    /** Height of the menu boxes. */
    private int menuHeight;

    /** Soft key icon visibility. */
    private boolean hasDownArrow;
    /**
     * Left soft key icon, drawn from softKeyImages[1] at x 7 in the bottom strip; set by
     * showArrow(1) and cleared by hideArrows.
     */
    private boolean hasLeftArrow;
    /**
     * Right soft key icon, drawn from softKeyImages[2] at x 222 in the bottom strip; set by
     * showArrow(2) and cleared by hideArrows.
     */
    private boolean hasRightArrow;

    /** Height of the centred message band. */
    public int bandHeight;

    /** Indicates the bonus list of a level is shown. */
    public boolean inBonusList;

    /** Result of each level. */
    public byte[] levelStars = {1, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /** Bonus marks of each level. */
    public byte[] bonusMarks = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /** Bonus marks shown for a fully cleared level. */
    private byte[] fullBonusMarks = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1};

    /** Overall completion percent. */
    public int percentCollected;

    /** Page of the scrolling text that is shown. */
    int textPage;

    /** Background images. */
    public Image[] backgrounds;

    /** Tile image sets. */
    public Image[][] tiles;

    /** Soft key icons. */
    public Image[] softKeyImages;

    /** Sound menu images. */
    private Image[] soundImages;

    /** Level selection images. */
    private Image[] levelImages;

    /** Number sprite sheet. */
    public Image numberImage;

    /** Character sprite sheets. */
    private Image[] charImages;

    /** Menu decoration images. */
    private Image[] menuImages;

    /** Ranking screen images. */
    public Image[] scoreImages;

    /** Hint images. */
    public Image[] hintImages;

    /** Secondary title image. */
    private Image titleImage1;

    /** Dialog image of the current screen. */
    private Image dialogImage;

    /** In-game dialog images. */
    public Image[] dialogImages;

    /** Name being entered for the high score list. */
    private String nameBuffer;

    /** High score names. */
    private String[] nameSlots = {" ", " ", " ", " ", " "};

    /** High score values. */
    public int[] highScores = {0, 0, 0, 0, 0};

    /** UI colour palette. */
    private static int[] colors = {10329760, 12243929, 4213338, 16030512, 8710140, 51917, 16766756, 2749166, 14099478};

    /** Blink offset of the selected menu box. */
    private byte blink;

    /** Map to load for the next game. */
    private int pendingMap;

    /** Set when the application was hidden while a game was loading. */
    private boolean hiddenWhileLoading;

    public String[] messageLines;

    public int messageY;

    /** Overlay image of the logo screen. */
    private Image logoOverlay;

    /** Blink timer of the logo screen. */
    private int logoTimer;

    /** Position of the newly inserted high score. */
    private int newScoreIndex;

    /**
     * Creates the canvas and attaches the lifecycle owner.
     *
     * @param midlet owning MIDlet
     * @param display device display reference
     */
    public GameCanvas(Main midlet, Display display) {
        // The monospace font is used only by drawMenu for the menu labels; paint selects the
        // proportional small font on every frame.
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        hiddenWhileLoading = false;
        logoTimer = 100;
        main = midlet;
        // State -1 has no handler. With nextState -2 the first pass of run sees a change and
        // enters the logo screen.
        state = -1;
        nextState = -2;
        previousState = -1;
        buttonCount = 0;
        // Five slots, each holding {event type, mapped key}. keyPressed and keyReleased drop
        // events once all five are used before the next frame.
        keyQueue = new int[5][2];
        smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        gameInProgress = false;
        language = 1;
        loader = new PackedImageLoader();
        textPanel = new TextLayout();
        random = new Random();
        recordStore = new RecordStoreHelper();
        cursor = 1;

        // Full-screen mode is needed because paint draws to fixed 240x320 coordinates, including
        // the soft key strip at y 306.
        setFullScreenMode(true);
        musicResumeState = 0;
        // run() keeps looping until the exit countdown clears this flag.
        running = true;
        paused = false;
    }

    /** Called when the application is hidden (pause state). */
    protected final void hideNotify() {
        paused = true;

        // The pause screen is raised for every state except the logo (-2), language (1), start-up
        // loading (-3), game loading (11) and exit confirmation (-7) states, and state 52. While
        // it is shown, per-frame logic stops and keyPressed waits for the resume key.
        if (state != -2 && state != 1 && state != -3 && state != 11 &&
                state != 52 && state != -7) {
            pauseScreen = 52;
        }

        // Hiding during game loading raises no pause screen here. Step 5 of loadImages raises it
        // once loading has finished, so the game does not start unseen.
        if (state == 11) {
            hiddenWhileLoading = true;
        }

        // musicResumeState 2 tells keyPressed to restart the recorded track on resume. It also
        // tells entry into the game state not to restart the game track on its own.
        if (soundEnabled && soundPlayer != null) {
            soundPlayer.stop();
            musicResumeState = 2;
        }
    }

    /** Called when the application becomes visible again. */
    protected final void showNotify() {
        // Only the paused flag is cleared. A pause screen raised by hideNotify stays up until the
        // resume key is pressed.
        paused = false;
    }

    /** Main loop driving state transitions and rendering cadence. */
    public final void run() {
        // Main game loop: process input, advance states, render, and throttle frame rate.
        while (running) {
            // While hidden, no input, state switch or painting takes place; the loop only rechecks
            // the flag.
            if (paused) {
                continue;
            }

            // Each frame reads the queue from slot 0. buttonCount is cleared after the handlers
            // run, so every queued event is seen at most once.
            inputIndex = 0;

            switch (state) {
                // Exit confirmation. Keys 4/14 select yes (cursor 1) and 6/16 select no (cursor
                // 2). Confirming yes stops the music and arms a 10-frame countdown that ends the
                // application. Confirming no returns to the main menu.
                case -7: {
                    // Exit confirmation
                    while (inputIndex < buttonCount) {
                        if (keyQueue[inputIndex][0] != 1) {
                            inputIndex++;
                            continue;
                        }

                        // The index is advanced while reading, so a handler that sets nextState
                        // still consumes the rest of the queue this frame.
                        int key = keyQueue[inputIndex++][1];
                        switch (key) {
                            case 4:
                            case 14: {
                                cursor = 1;
                                break;
                            }
                            case 5:
                            case 9:
                            case 15: {
                                // Setting counter to 10 does not switch state. The per-frame logic
                                // of state -7 counts it down and calls destroyApp when it reaches
                                // 0.
                                if (cursor == 1) {
                                    soundPlayer.stop();
                                    counter = 10;
                                } else {
                                    nextState = -4;
                                }
                                break;
                            }
                            case 6:
                            case 16: {
                                cursor = 2;
                                break;
                            }
                        }
                    }
                    break;
                }
                // In game, both presses and releases go to gameBoard in the order they arrived.
                // The board can track keys held across frames only because releases are forwarded
                // here.
                case -5: {
                    while (inputIndex < buttonCount) {
                        if (keyQueue[inputIndex][0] == 1) {
                            int pressed = keyQueue[inputIndex++][1];
                            gameBoard.keyPressed(pressed);
                            continue;
                        }

                        int released = keyQueue[inputIndex++][1];
                        gameBoard.keyReleased(released);
                    }
                    break;
                }
                case -4: {
                    // Main menu
                    while (inputIndex < buttonCount) {
                        if (keyQueue[inputIndex][0] != 1) {
                            inputIndex++;
                            continue;
                        }

                        int key = keyQueue[inputIndex++][1];
                        // Key presses are consumed but ignored while the menu boxes are shrinking
                        // or growing, so a choice cannot be made against a half-drawn menu.
                        if (!fadingOut && !fadingIn) {
                            switch (key) {
                                // The cursor is 1-based and wraps. Moving back from entry 1 jumps
                                // to itemCount, which enterMenu sets to 6.
                                case 2:
                                case 12: {
                                    blink = 0;
                                    if (cursor > 1) {
                                        cursor--;
                                    } else {
                                        cursor = itemCount;
                                    }
                                    break;
                                }
                                case 5:
                                case 9:
                                case 15: {
                                    // Entry 1 only starts the shrink animation; the per-frame
                                    // logic switches to the mode menu (5) once the boxes have
                                    // collapsed. The other entries switch at once. Without a game
                                    // in progress, 2 opens the ranking, 3 the volume screen, 4 the
                                    // intro text and 5 the credits text. Entry 6 opens the exit
                                    // confirmation.
                                    switch (cursor) {
                                        case 1: {
                                            fadingOut = true;
                                            break;
                                        }
                                        case 2: {
                                            if (!gameInProgress) {
                                                nextState = 7;
                                            }
                                            break;
                                        }
                                        case 3: {
                                            if (gameInProgress) {
                                                nextState = 3;
                                            } else {
                                                nextState = 2;
                                            }
                                            break;
                                        }
                                        case 4: {
                                            if (gameInProgress) {
                                                nextState = -6;
                                            } else {
                                                nextState = 4;
                                            }
                                            break;
                                        }
                                        case 5: {
                                            nextState = 3;
                                            break;
                                        }
                                        case 6: {
                                            nextState = -7;
                                            break;
                                        }
                                    }
                                    break;
                                }
                                case 8:
                                case 18: {
                                    blink = 0;
                                    if (cursor < itemCount) {
                                        cursor++;
                                    } else {
                                        cursor = 1;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    break;
                }
                case -2: {
                    while (inputIndex < buttonCount) {
                        if (keyQueue[inputIndex][0] != 1) {
                            inputIndex++;
                            continue;
                        }

                        int key = keyQueue[inputIndex++][1];
                        // On the logo screen, any press whose mapped key is not -1 skips straight
                        // to start-up loading.
                        if (key != -1) {
                            nextState = -3;
                        }
                    }
                    break;
                }
                // Language selection. The cursor wraps over five rows, but confirming always
                // stores language 1 whatever row is selected, then opens the sound prompt.
                case 1: {
                    // Language selection
                    while (inputIndex < buttonCount) {
                        if (keyQueue[inputIndex][0] != 1) {
                            inputIndex++;
                            continue;
                        }

                        int key = keyQueue[inputIndex++][1];
                        switch (key) {
                            case 2:
                            case 12: {
                                // Worked wrap: cursor 1 goes to 5, and cursor 3 goes to 2.
                                cursor = (cursor <= 1) ? 5 : cursor - 1;
                                break;
                            }
                            case 5:
                            case 9: {
                                language = 1;
                                nextState = 9;
                                break;
                            }
                            case 8:
                            case 18: {
                                cursor = (cursor >= 5) ? 1 : cursor + 1;
                                break;
                            }
                        }
                    }
                    break;
                }
                // Volume screen. Presses that arrive while the band is still growing are consumed
                // and ignored.
                case 2: {
                    // Volume setting
                    while (inputIndex < buttonCount) {
                        if (keyQueue[inputIndex][0] != 1) {
                            inputIndex++;
                            continue;
                        }

                        int key = keyQueue[inputIndex++][1];

                        if (fadingIn) {
                            continue;
                        }
                        switch (key) {
                            // Key 3 leaves the screen and commits the setting. It writes
                            // soundSetting as a one-byte record 1 and applies it to the player, or
                            // stops and clears the player when it is 0. It then returns to
                            // whichever screen opened this one.
                            case 3: {
                                byte[] settingBytes = new byte[1];
                                settingBytes[0] = soundSetting;
                                recordStore.saveRecord("tangram", 1, settingBytes);

                                if (soundSetting > 0) {
                                    soundPlayer.setVolume(soundSetting);
                                    soundEnabled = true;
                                } else {
                                    soundPlayer.stopAndClear();
                                    soundEnabled = false;
                                }

                                nextState = previousState;
                                break;
                            }
                            // soundSetting stays within 0 to 5, which matches the five volume bars
                            // drawn in paint.
                            case 4:
                            case 14: {
                                if (soundSetting > 0) {
                                    soundSetting--;
                                }
                                break;
                            }
                            case 6:
                            case 16: {
                                if (soundSetting < 5) {
                                    soundSetting++;
                                }
                                break;
                            }
                        }
                    }
                    break;
                }
                // Both text screens share handleTextKey; only presses are acted on.
                case 3:
                case 4: {
                    while (inputIndex < buttonCount) {
                        if (keyQueue[inputIndex][0] == 1) {
                            handleTextKey(keyQueue[inputIndex++][1]);
                            continue;
                        }
                        inputIndex++;
                    }
                    break;
                }
                // Game mode menu. It uses the same shrink and grow animation as the main menu,
                // driven by the shared per-frame logic for states -4 and 5.
                case 5: {
                    // Game mode selection
                    while (inputIndex < buttonCount) {
                        if (keyQueue[inputIndex][0] != 1) {
                            inputIndex++;
                            continue;
                        }

                        int key = keyQueue[inputIndex++][1];
                        switch (key) {
                            case 2:
                            case 12: {
                                if (cursor > 1) {
                                    cursor--;
                                    break;
                                }
                                cursor = itemCount;
                                break;
                            }
                            // Back starts the shrink animation; when it finishes, the per-frame
                            // logic returns to the main menu.
                            case 3: {
                                fadingOut = true;
                                break;
                            }
                            case 5:
                            case 9:
                            case 15: {
                                // Cursor 1 sets mode 3 and opens level selection. Cursor 2 sets
                                // mode 2 on world 1 with a random map. Cursor 3 sets mode 1 with a
                                // random world and map. Cursor 4 sets mode 4 and loads with
                                // pendingMap left at its last value. Every path except cursor 1
                                // goes through the game loading state 11.
                                switch (cursor) {
                                    case 1: {
                                        gameBoard.mode = 3;
                                        nextState = 6;
                                        break;
                                    }
                                    case 2: {
                                        gameBoard.mode = 2;
                                        gameBoard.setWorld(1);
                                        // Worked example: nextInt() returning -45 gives 45 % 20 +
                                        // 1 = 6, so map 6 is loaded.
                                        pendingMap = Math.abs(random.nextInt()) % 20 + 1;
                                        nextState = 11;
                                        break;
                                    }
                                    case 3: {
                                        gameBoard.mode = 1;
                                        // World and map are drawn separately, each as
                                        // abs(nextInt()) % 10 + 1. For example, 23 gives world 4.
                                        gameBoard.setWorld(Math.abs(random.nextInt()) % 10 + 1);
                                        pendingMap = Math.abs(random.nextInt()) % 10 + 1;
                                        nextState = 11;
                                        break;
                                    }
                                    case 4: {
                                        gameBoard.mode = 4;
                                        nextState = 11;
                                        break;
                                    }
                                }
                                break;
                            }
                            case 8:
                            case 18: {
                                if (cursor < itemCount) {
                                    cursor++;
                                    break;
                                }
                                cursor = 1;
                                break;
                            }
                        }
                    }
                    break;
                }
                // Level selection has two views. The level row (inBonusList false) moves the
                // cursor over 1 to 10 with wrap using keys 4/14 and 6/16. The bonus grid of ten
                // cells in two rows of five also accepts 2/12 and 8/18, which move between rows by
                // adding or subtracting 5.
                case 6: {
                    // Level selection
                    while (inputIndex < buttonCount) {
                        if (keyQueue[inputIndex][0] != 1) {
                            inputIndex++;
                            continue;
                        }

                        int key = keyQueue[inputIndex++][1];
                        switch (key) {
                            case 2:
                            case 12: {
                                // Moving up only applies in the grid and only from the second row.
                                // Cursor 8 becomes 3; cursor 3 stays.
                                if (inBonusList && (cursor > 5)) {
                                    cursor -= 5;
                                }
                                break;
                            }
                            // Back first leaves the grid for the level row, then on a second press
                            // returns to the mode menu.
                            case 3: {
                                if (inBonusList) {
                                    inBonusList = false;
                                    cursor = 1;
                                } else {
                                    nextState = 5;
                                }
                                break;
                            }
                            case 4:
                            case 14: {
                                if (cursor > 1) {
                                    cursor--;
                                } else {
                                    cursor = 10;
                                }
                                break;
                            }
                            case 5:
                            case 9:
                            case 15: {
                                // In the grid, confirming loads map number cursor of the world
                                // chosen earlier. In the row, a level opens its grid only when its
                                // levelStars entry is nonzero. The initial array unlocks level 1
                                // only.
                                if (inBonusList) {
                                    pendingMap = cursor;
                                    nextState = 11;
                                } else if (levelStars[cursor - 1] != 0) {
                                    gameBoard.setWorld(cursor);
                                    inBonusList = true;
                                    cursor = 1;
                                }
                                break;
                            }
                            case 6:
                            case 16: {
                                if (cursor < 10) {
                                    cursor++;
                                } else {
                                    cursor = 1;
                                }
                                break;
                            }
                            case 8:
                            case 18: {
                                if (inBonusList && (cursor <= 5)) {
                                    cursor += 5;
                                }
                                break;
                            }
                        }
                    }
                    break;
                }
                // Ranking screen: only key 3 does anything, returning to the main menu.
                case 7: {
                    while (inputIndex < buttonCount) {
                        if (keyQueue[inputIndex][0] != 1) {
                            inputIndex++;
                            continue;
                        }

                        int key = keyQueue[inputIndex++][1];
                        switch (key) {
                            case 3: {
                                nextState = -4;
                                break;
                            }
                        }
                    }
                    break;
                }
                case 8: {
                    while (inputIndex < buttonCount) {
                        if (keyQueue[inputIndex][0] != 1) {
                            inputIndex++;
                            continue;
                        }

                        int key = keyQueue[inputIndex++][1];
                        // Press-any-key screen: any mapped press other than -100 opens the main
                        // menu.
                        if (key != -100) {
                            nextState = -4;
                        }
                    }
                    break;
                }
                // Sound prompt shown after start-up loading. Keys 4/14 select yes and 6/16 select
                // no; confirming stores the choice and opens the press-any-key screen.
                case 9: {
                    // Sound on/off prompt
                    while (inputIndex < buttonCount) {
                        if (keyQueue[inputIndex][0] != 1) {
                            inputIndex++;
                            continue;
                        }

                        int key = keyQueue[inputIndex++][1];
                        switch (key) {
                            case 4:
                            case 14: {
                                cursor = 1;
                                break;
                            }
                            case 5:
                            case 9: {
                                // Yes with a saved volume of 0 restores a default of 2. Otherwise
                                // the stored level from record 1 is kept.
                                if (cursor == 1) {
                                    if (soundSetting == 0) {
                                        soundSetting = 2;
                                    }

                                    soundEnabled = true;
                                    soundPlayer.setVolume(soundSetting);
                                } else {
                                    soundSetting = 0;
                                    soundEnabled = false;
                                    soundPlayer.stopAndClear();
                                }

                                // The prompt's choice is written to record 1 in the same one-byte
                                // layout as the volume screen, so both screens and advanceLoad
                                // share that record.
                                byte[] saveData = new byte[1];
                                saveData[0] = soundSetting;
                                recordStore.saveRecord("tangram", 1, saveData);

                                nextState = 8;
                                break;
                            }
                            case 6:
                            case 16: {
                                cursor = 2;
                                break;
                            }
                        }
                    }
                    break;
                }
                // Name entry for a new high score. cursor is the 1-based slot being typed (at most
                // 5), nameBuffer holds the letters already committed, and charIndex is the letter
                // shown in the current slot as an index into GameStrings.alphabet.
                case 10: {
                    // Name entry
                    while (inputIndex < buttonCount) {
                        if (keyQueue[inputIndex][0] != 1) {
                            inputIndex++;
                            continue;
                        }

                        int key = keyQueue[inputIndex++][1];
                        switch (key) {
                            // Back steps to the previous slot and cuts the buffer to cursor - 1
                            // letters. With "ab" committed and cursor 3, the cursor becomes 2 and
                            // the buffer becomes "a".
                            case 4: {
                                if (cursor > 1) {
                                    cursor--;
                                    nameBuffer = nameBuffer.substring(0, cursor - 1);
                                }
                                charIndex = 0;
                                break;
                            }
                            // Confirming commits the letter shown in the current slot. It stores
                            // the name in the slot chosen by insertScore, writes record 2 and
                            // opens the ranking.
                            case 5:
                            case 9: {
                                // Confirm input.
                                nameBuffer = nameBuffer + GameStrings.alphabet[charIndex];
                                nameSlots[newScoreIndex] = nameBuffer;

                                saveNames();
                                nextState = 7;
                                break;
                            }
                            // Commits the shown letter and moves to the next slot, but only while
                            // fewer than five slots are in use. The cursor is recomputed from the
                            // buffer length so that it always sits just past the committed
                            // letters.
                            case 6: {
                                // Jump to next character slot
                                if (cursor < 5) {
                                    nameBuffer = nameBuffer + GameStrings.alphabet[charIndex];
                                    cursor = nameBuffer.length() + 1;
                                    charIndex = 0;
                                }
                                break;
                            }
                            // Keys 12 to 16 each own three letters starting at index (key - 12) *
                            // 3, and repeated presses cycle through them. Because ++charIndex
                            // binds tighter than %, key 13 from charIndex 0 gives 3 + 1 % 3 = 4,
                            // then 5, then 3, then 4 again.
                            case 12:
                            case 13:
                            case 14:
                            case 15:
                            case 16: {
                                // Cycle through the three letters of the key
                                charIndex = (key - 12) * 3 + ++charIndex % 3;
                                break;
                            }
                            // Key 17 owns four letters from index 15, 15 to 18. From 16 the result
                            // is 15 + 2 % 4 = 17. A charIndex left by another key can give a
                            // negative Java remainder, which the clamp below lifts back to 15.
                            case 17: {
                                charIndex = (key - 12) * 3 + (++charIndex - (key - 12) * 3) % 4;
                                if (charIndex < (key - 12) * 3) {
                                    charIndex = (key - 12) * 3;
                                }
                                break;
                            }
                            // Key 18 owns three letters from index 19, 19 to 21. From 21 the
                            // result is 19 + 3 % 3 = 19; values below 19 are clamped to 19.
                            case 18: {
                                charIndex = (key - 12) * 3 + 1 + (++charIndex - ((key - 12) * 3 + 1)) % 3;
                                if (charIndex < (key - 12) * 3 + 1) {
                                    charIndex = (key - 12) * 3 + 1;
                                }
                                break;
                            }
                            // Key 19 owns four letters from index 22, 22 to 25. With the other
                            // keys this covers indices 0 to 25, matching the letter-minus-'a'
                            // offsets used by drawLetters.
                            case 19: {
                                charIndex = (key - 12) * 3 + 1 + (++charIndex - ((key - 12) * 3 + 1)) % 4;
                                if (charIndex < (key - 12) * 3 + 1) {
                                    charIndex = (key - 12) * 3 + 1;
                                }
                                break;
                            }
                        }
                    }
                    break;
                }
                case 12: {
                    while (inputIndex < buttonCount) {
                        if (keyQueue[inputIndex][0] != 1) {
                            inputIndex++;
                            continue;
                        }

                        int key = keyQueue[inputIndex++][1];
                        switch (key) {
                            case 3: {
                                nextState = -4;
                                break;
                            }
                        }
                    }
                    break;
                }
                // New game or continue menu. Its cursor wraps like the other menus, and key 3
                // returns to the mode menu.
                case 13: {
                    // New game or continue
                    while (inputIndex < buttonCount) {
                        if (keyQueue[inputIndex][0] != 1) {
                            inputIndex++;
                            continue;
                        }

                        int key = keyQueue[inputIndex++][1];
                        switch (key) {
                            case 2:
                            case 12: {
                                if (cursor > 1) {
                                    cursor--;
                                    break;
                                }
                                cursor = itemCount;
                                break;
                            }
                            // Back always returns to the mode menu, whatever entry is selected.
                            case 3: {
                                nextState = 5;
                                break;
                            }
                            case 5:
                            case 9:
                            case 15: {
                                // Entry 1 starts mode 2 on world 1 with a random map. Entry 2
                                // continues only when no game is running and loadSavedGame finds a
                                // nonzero world. It also keeps the world and bonus that
                                // loadSavedGame wrote into gameBoard, and marks the game as
                                // continued.
                                switch (cursor) {
                                    case 1: {
                                        gameBoard.mode = 2;
                                        gameBoard.setWorld(1);
                                        pendingMap = Math.abs(random.nextInt()) % 20 + 1;
                                        nextState = 11;
                                        break;
                                    }
                                    case 2: {
                                        if (!gameInProgress && loadSavedGame()) {
                                            gameBoard.mode = 2;
                                            pendingMap = Math.abs(random.nextInt()) % 20 + 1;
                                            continuingSavedGame = true;
                                            nextState = 11;
                                        }
                                        break;
                                    }
                                }
                                break;
                            }
                            case 8:
                            case 18: {
                                if (cursor < itemCount) {
                                    cursor++;
                                    break;
                                }
                                cursor = 1;
                                break;
                            }
                        }
                    }
                    break;
                }
            }
            // The queue is emptied after the handlers of the current state have run, not when
            // state changes, so a key that caused a switch is not replayed to the new state.
            buttonCount = 0;

            // Release resources of the state being left.
            if (nextState != state) {
                // Images owned by the screen being left are dropped here before the next screen
                // loads its own, keeping only one screen's art in memory.
                switch (state) {
                    case -7: {
                        dialogImage = null;
                        break;
                    }
                    case -5: {
                        // Leaving the game for the volume or text screens keeps the game images,
                        // because those screens draw the board behind their band while
                        // gameInProgress is set. The images are freed only once the game has
                        // ended.
                        if (!gameInProgress) {
                            if (gameBoard != null) {
                                gameBoard.releaseBuffer();
                            }
                            System.out.println("close game.....");
                            backgrounds = null;
                            tiles = null;
                            uiImages = null;
                            dialogImages = null;
                            System.gc();
                        }
                        break;
                    }
                    case -3:
                    case 1:
                    case 11: {
                        titleImage1 = null;
                        dialogImage = null;
                        break;
                    }
                    case 2: {
                        soundImages = null;
                        break;
                    }
                    case 6: {
                        levelImages = null;
                        break;
                    }
                    case 10: {
                        dialogImage = null;
                        break;
                    }
                }
            }

            // An exception in an entry setup is printed, and state and previousState stay
            // unchanged. Since nextState still differs, the cleanup and entry setup run again on
            // the next frame.
            try {
                if (nextState != state) {
                    // Each new screen starts its blink phase at frame 0 and turns on only the soft
                    // key icons it asks for.
                    animationFrame = 0;
                    hideArrows();

                    switch (nextState) {
                        case -7: {
                            cursor = 1;
                            dialogImage = loader.loadImage("dialog1");
                            counter = 0;
                            break;
                        }
                        case -5: {
                            // The game track starts here unless musicResumeState is 2, in which
                            // case the pause-screen resume in keyPressed starts it instead.
                            if ((soundSetting > 0) && (musicResumeState != 2)) {
                                soundPlayer.selectTrack(2);
                                soundPlayer.play(-1);
                            }

                            // startLevel runs only for a fresh game. Returning from the volume or
                            // text screens during a game re-enters this state with gameInProgress
                            // still set, so the running level is kept.
                            if (!gameInProgress) {
                                gameBoard.bonus = 0;
                                gameBoard.nextState = 41;

                                if (gameBoard.mode == 5) {
                                    gameBoard.textShown = true;
                                    gameBoard.nextState = 53;
                                }

                                gameBoard.startLevel();
                                gameInProgress = true;
                            }
                            break;
                        }
                        case -4: {
                            enterMenu();
                            break;
                        }
                        // Start-up loading takes 11 steps, one per frame. loadCounter 11 makes the
                        // final step draw the full 212-pixel bar.
                        case -3: {
                            loadCounter = 11;
                            loadProgress = 0;
                            loadBar = 0;
                            break;
                        }
                        case -2: {
                            counter = 0;
                            logoOverlay = loader.loadImage("lo");
                            break;
                        }
                        case 1: {
                            dialogImage = loader.loadImage("language1");
                            titleImage1 = loader.loadImage("language2");
                            showArrow(1);
                            break;
                        }
                        case 2: {
                            enterSoundMenu();
                            break;
                        }
                        // Both text screens start with a zero-height band that scrollIn grows each
                        // frame; state 4 shows the intro text and state 3 the credits text.
                        case 3:
                        case 4: {
                            hideArrows();
                            showArrow(2);
                            fadingIn = true;
                            // The text area is 208 pixels wide and 104 high inside the band.
                            if (nextState == 4) {
                                showMessage(GameStrings.introText[language - 1], 208, 0, 104);
                                break;
                            }
                            showMessage(GameStrings.creditsText[language - 1], 208, 0, 104);
                            break;
                        }
                        case 5: {
                            enterModeMenu();
                            break;
                        }
                        case 6: {
                            enterLevelSelect();
                            break;
                        }
                        // The ranking uses a fixed 80-pixel band with no grow animation. The title
                        // image is loaded only when another screen has not already left it in
                        // memory.
                        case 7: {
                            hideArrows();
                            showArrow(2);
                            if (titleImage == null) {
                                titleImage = loader.loadImage("Title");
                            }
                            bandHeight = 80;
                            break;
                        }
                        // The press-any-key screen starts the menu track (1) looping when sound is
                        // on.
                        case 8: {
                            if (soundSetting > 0) {
                                soundPlayer.selectTrack(1);
                                soundPlayer.play(-1);
                            }
                            break;
                        }
                        case 9: {
                            cursor = 1;
                            showArrow(1);
                            titleImage = loader.loadImage("prepare1");
                            titleImage1 = loader.loadImage("Title1");
                            dialogImage = loader.loadImage("soundprepare");
                            break;
                        }
                        case 10: {
                            showArrow(1);
                            nameBuffer = "";
                            cursor = 1;
                            charIndex = 0;
                            gameInProgress = false;
                            dialogImage = loader.loadImage("nameBG");
                            break;
                        }
                        // Before game loading, the menu art is dropped and the music stopped.
                        // loadProgress restarts at 0 so that loadImages and drawGameLoading begin
                        // from the first step.
                        case 11: {
                            titleImage = null;
                            menuImages = null;
                            dialogImage = null;
                            titleImage1 = null;
                            soundPlayer.stopAndClear();

                            bandHeight = 80;
                            textPage = 0;
                            loadProgress = 0;
                            break;
                        }
                        case 12: {
                            soundPlayer.stopAndClear();
                            hideArrows();
                            showArrow(2);
                            titleImage = loader.loadImage("MOREGAME");
                            break;
                        }
                        // This menu is given its full box size at once because its state has no
                        // grow animation in the per-frame logic.
                        case 13: {
                            menuWidth = 125;
                            menuHeight = 18;
                            cursor = 1;
                            menuItems = GameStrings.startMenuItems[language - 1];
                            itemCount = menuItems.length;
                            break;
                        }
                    }

                    // previousState is what the volume and text screens return to through
                    // nextState = previousState, so it must be set before state changes.
                    previousState = state;
                    state = nextState;
                }
            } catch (Exception e) {
                System.out.println("Init err ..." + nextState);
            }

            // The frame counter wraps back to 0 after 2520 so that it stays bounded. Blinks use
            // animationFrame / 2 % 2, which toggles every two frames.
            if (animationFrame < 2520) {
                animationFrame++;
            } else {
                animationFrame = 0;
            }

            // Per-frame logic of the current state, skipped while the pause screen is shown.
            if (pauseScreen != 52) {
                // Per-frame logic is skipped while the pause screen is up, so animations, loading
                // and the game all freeze. The input and state-switch steps above still run.
                switch (state) {
                    case -7: {
                        // The countdown armed by the exit confirmation runs about 10 frames,
                        // letting the stopped music settle. Clearing running then ends the loop
                        // after this pass.
                        if (counter > 0 && --counter == 0) {
                            if (!gameInProgress && (gameBoard != null)) {
                                gameBoard.releaseBuffer();
                                gameBoard = null;
                            }

                            running = false;
                            main.destroyApp(true);
                        }
                        break;
                    }
                    // The board applies its pending state change before updating, so an update
                    // always runs in the board state it was switched to.
                    case -5: {
                        gameBoard.applyStateChange();
                        gameBoard.update();
                        break;
                    }
                    case -4:
                    case 5: {
                        // The boxes shrink by 10 pixels of width and 2 of height per frame. From
                        // 125x18, the height reaches 0 after 9 frames while the width is still 35.
                        // The switch between the main menu (-4) and the mode menu (5) happens on
                        // the 10th frame.
                        if (fadingOut) {
                            if (menuWidth > 0) {
                                menuWidth -= 10;
                                menuWidth = (menuWidth > 0) ? menuWidth : 0;
                            }

                            if (menuHeight > 0) {
                                menuHeight -= 2;
                                menuHeight = (menuHeight < 0) ? 0 : menuHeight;
                            } else {
                                fadingOut = false;

                                if (state == -4) {
                                    nextState = 5;
                                } else if (state == 5) {
                                    nextState = -4;
                                }
                            }
                        }

                        // Growing adds 20 pixels of width and 1 of height per frame. From 0x0 the
                        // width runs 20, 40 ... 140 over 7 frames, with the height at 7. The next
                        // frame snaps the size to 125x18 and ends the animation.
                        if (fadingIn) {
                            if (menuWidth < 125) {
                                menuWidth += 20;
                                menuHeight++;
                            } else {
                                menuWidth = 125;
                                menuHeight = 18;
                                fadingIn = false;
                            }
                        }
                        break;
                    }
                    // advanceLoad increments loadProgress before loading, so the 11th call
                    // finishes loading and the sound prompt follows in the same frame's check.
                    case -3: {
                        advanceLoad();
                        if (loadProgress > 10) {
                            nextState = 9;
                        }
                        break;
                    }
                    // counter rises by 2 per frame, so a new logo page is considered every 30
                    // frames. Page 1 loads at counter 0. At counter 60, page 2 sets titleImage to
                    // null, which hands over to loading, about 2 seconds in at 70 ms per frame.
                    case -2: {
                        if ((counter % 60) == 0) {
                            titleImage = loader.loadImage("Logo" + ((counter / 60) + 1));

                            if ((counter / 60) + 1 == 2) {
                                titleImage = null;
                            }

                            if (titleImage == null) {
                                nextState = -3;
                            }
                        }

                        // logoTimer counts down from 100 and drives the overlay blink in paint.
                        // The blink stops and the overlay shows steadily once logoTimer is below
                        // 85, after 15 frames.
                        counter += 2;
                        logoTimer--;
                        break;
                    }
                    // The band grows 16 pixels per frame: 0, 16, ... 80 over five frames, then the
                    // next frame ends the animation.
                    case 2: {
                        scrollIn(80);
                        break;
                    }
                    case 3:
                    case 4: {
                        // With a target of 114 the band steps from 112 to 128, so the text screens
                        // end with a 128-pixel band.
                        scrollIn(114);
                        break;
                    }
                    // Game loading runs one step per frame so the box display can update between
                    // steps.
                    case 11: {
                        loadImages();
                        break;
                    }
                }
            }

            // serviceRepaints blocks until the pending paint has finished. Painting therefore
            // never overlaps the next frame's updates on this thread.
            repaint();

            try {
                serviceRepaints();
            } catch (Exception e) {
                System.out.println("serviceRepaints err ...");
            }

            try {
                // The fixed 70 ms sleep sets the frame pace; work done during the frame adds to
                // it.
                Thread.sleep(70L);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Renders the current state.
     *
     * @param g graphics context
     */
    protected final void paint(Graphics g) {
        // The clip is reset to the full screen because most drawing below narrows it and leaves it
        // narrowed.
        g.setClip(0, 0, 240, 320);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));

        // The pause screen replaces all drawing with the hint lines centred from y 160, 15 pixels
        // apart, and draws no soft key icons.
        if (pauseScreen == 52) {
            g.setColor(0);
            g.fillRect(0, 0, 240, 320);

            g.setColor(0xFFFFFF);

            for (int i = 0; i < GameStrings.leftSoftKeyHint[language - 1].length; i++) {
                g.drawString(GameStrings.leftSoftKeyHint[language - 1][i], 120, 160 + (i * 15), Graphics.TOP | Graphics.HCENTER);
            }

            return;
        }

        switch (state) {
            case -7: {
                g.drawImage(dialogImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
                g.setColor(0xFFFFFF);
                g.drawString(GameStrings.exitConfirmText[language - 1], 120, 140, Graphics.TOP | Graphics.HCENTER);

                // The selected answer is drawn white and the other black: cursor 1 gives 1 *
                // 0xFFFFFF for yes, and (1 - 1) % 2 gives 0 for no.
                g.setColor(cursor % 2 * 0xFFFFFF);
                g.drawString(GameStrings.yesText[language - 1], 70, 159, Graphics.TOP | Graphics.LEFT);

                // With cursor 2, (2 - 1) % 2 = 1 makes no white, while 2 % 2 = 0 makes yes black.
                g.setColor((cursor - 1) % 2 * 0xFFFFFF);
                g.drawString(GameStrings.noText[language - 1], 140, 159, Graphics.TOP | Graphics.LEFT);
                break;
            }
            case -5: {
                gameBoard.paint(g);
                break;
            }
            case -4:
            case 5:
            case 6:
            case 8:
            case 9:
            case 13: {
                // These screens share the centred title image as their background. With none
                // loaded, the frame is left blank and even the soft key icons are skipped.
                if (titleImage == null) {
                    return;
                }

                g.drawImage(titleImage, (240 - titleImage.getWidth()) >> 1, (320 - titleImage.getHeight()) >> 1, Graphics.TOP | Graphics.LEFT);

                if (state == 8) {
                    // The hint text toggles between black and white every two frames.
                    g.setColor(animationFrame / 2 % 2 * 0xFFFFFF);
                    g.drawString(GameStrings.anyKeyHint[language - 1], 120, 268, Graphics.TOP | Graphics.HCENTER);

                    if (blink != 2) {
                        blink++;
                    } else {
                        blink = 0;
                    }
                } else if (state == 9) {
                    drawBox(g, 40, 150, 160, 50, 0xFFD962, 0);

                    g.setColor(0);
                    g.drawString(GameStrings.soundPrompt[language - 1], 120, 154, Graphics.TOP | Graphics.HCENTER);

                    g.setColor(cursor % 2 * 0xFFFFFF);
                    g.drawString(GameStrings.yesText[language - 1], 70, 177, Graphics.TOP | Graphics.LEFT);

                    // The sound prompt uses (cursor + 1) % 2 for no, which, like the exit dialog,
                    // makes the selected answer white.
                    g.setColor((cursor + 1) % 2 * 0xFFFFFF);
                    g.drawString(GameStrings.noText[language - 1], 150, 177, Graphics.TOP | Graphics.LEFT);
                } else if (state == 6) {
                    if (inBonusList) {
                        drawBand(g, colors[3]);

                        g.drawImage(levelImages[0], 84, 130, Graphics.TOP | Graphics.LEFT);

                        g.setColor(0);
                        g.drawString(GameStrings.levelLabel[language - 1] + "  " + String.valueOf(gameBoard.world), 140, 126, Graphics.TOP | Graphics.HCENTER);

                        // Grid cell n (1-based) sits at column (n - 1) % 5 and row (n - 1) / 5,
                        // with a pitch of 24x21. For example, cursor 7 gives column 1, row 1, at x
                        // 81, y 167. The cursor sprite is a two-frame strip 23 pixels wide that is
                        // shifted every two frames inside a 23x17 clip.
                        g.setClip(57 + (cursor - 1) % 5 * 24, 146 + (cursor - 1) / 5 * 21, 23, 17);
                        g.drawImage(levelImages[9], 57 + (cursor - 1) % 5 * 24 - animationFrame / 2 % 2 * 23, 146 + (cursor - 1) / 5 * 21, Graphics.TOP | Graphics.LEFT);

                        byte[] levelMap;
                        // A world rated 2 shows every bonus mark as collected, whatever bonusMarks
                        // holds.
                        if (levelStars[gameBoard.world - 1] == 2) {
                            levelMap = fullBonusMarks;
                        } else {
                            levelMap = bonusMarks;
                        }

                        // Each cell draws frame 6 + mark from levelImages, with levelImages[8] on
                        // top when the mark is 1, then its number. Cells 1 to 9 also get a 0 drawn
                        // just to the left of their number.
                        for (int i = 0; i < 10; i++) {
                            g.setClip(57 + i % 5 * 24, 146 + i / 5 * 21, 23, 17);
                            g.drawImage(levelImages[6 + levelMap[i]], 61 + i % 5 * 24, 150 + i / 5 * 21, Graphics.TOP | Graphics.LEFT);

                            if (levelMap[i] == 1) {
                                g.drawImage(levelImages[8], 68 + i % 5 * 24, 157 + i / 5 * 21, Graphics.TOP | Graphics.LEFT);
                            }

                            if (i < 9) {
                                GameScreen.drawDigits(g, numberImage, 69 + i % 5 * 24, 152 + i / 5 * 21, 0, 5, 5, 0);
                            }

                            GameScreen.drawDigits(g, numberImage, 74 + i % 5 * 24, 152 + i / 5 * 21, i + 1, 5, 5, 0);
                        }
                    } else {
                        drawLevelSelect(g);
                    }
                } else {
                    drawMenu(g);
                }
                break;
            }
            case -3: {
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);

                g.setFont(smallFont);
                g.setColor(0xFFFFFF);
                g.drawRect(12, 162, 216, 12);

                for (int i = 0; i < loadBar; i++) {
                    // The bar shade follows a triangle wave with a period of 64 pixels. Column 0
                    // gives 64 + 32 * 4 = 192, column 32 gives 64, and column 63 gives 188.
                    int shade = 64 + (Math.abs(32 - (i & 0x3f)) << 2);

                    g.setColor(shade, shade, shade);
                    g.fillRect(i + 14, 164, 1, 9);
                }
                break;
            }
            case -2: {
                if (titleImage != null) {
                    g.setColor(0xFFFFFF);
                    g.fillRect(0, 0, 240, 320);
                    g.drawImage(titleImage, (240 - titleImage.getWidth()) >> 1, (320 - titleImage.getHeight()) >> 1, Graphics.TOP | Graphics.LEFT);

                    // The overlay blinks on even logoTimer values while page 1 is shown, and stays
                    // on once logoTimer falls below 85. It is placed 77 pixels right of and 116
                    // below the logo's corner.
                    if ((counter / 60 + 1 == 1 && logoTimer % 2 == 0) || logoTimer < 85) {
                        g.drawImage(logoOverlay, ((240 - titleImage.getWidth()) >> 1) + 77, ((320 - titleImage.getHeight()) >> 1) + 116, Graphics.TOP | Graphics.LEFT);
                    }
                }
                break;
            }
            case 1: {
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);

                // The orange highlight bar follows the cursor in 20-pixel rows starting at y 118.
                g.setColor(0xC56518);
                g.fillRect(0, 118 + (cursor - 1) * 20, 240, 6);

                for (int i = 0; i < 5; i++) {
                    // dialogImage holds the five language labels stacked 9 pixels apart. Each row
                    // clips a 45x9 window and shifts the image up by i * 9 so that only label i
                    // shows.
                    g.setClip(120, 113 + i * 20, 45, 9);
                    g.drawImage(dialogImage, 120, 113 + i * 20 - i * 9, Graphics.TOP | Graphics.LEFT);

                    // titleImage1 is used as a vertical strip of 16x16 icons; i << 4 selects icon
                    // i.
                    g.setClip(80, 110 + i * 20, 16, 16);
                    g.drawImage(titleImage1, 80, 110 + i * 20 - (i << 4), Graphics.TOP | Graphics.LEFT);
                }
                break;
            }
            case 2: {
                // During a game the board stays visible behind the volume band; otherwise the
                // title image is drawn.
                if (gameInProgress) {
                    gameBoard.drawBoard(g);
                } else {
                    g.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                }

                drawBand(g, colors[3]);

                // Volume bars
                for (int i = 0; i < 5; i++) {
                    g.setColor(0);
                    g.drawLine(75 + i * 15, 160 + bandHeight / 2 - 25 - i * 10, 75 + (i + 1) * 15, 160 + bandHeight / 2 - 25 - i * 10);

                    if (i < 4) {
                        g.drawLine(90 + i * 15, 160 + bandHeight / 2 - 35 - i * 10, 90 + i * 15, 160 + bandHeight / 2 - 25 - i * 10);
                    }

                    // Bar i sits 15 pixels right of the previous one and is 10 pixels taller, so
                    // the bars form rising steps from 8 to 48 pixels.
                    g.drawRect(77 + i * 15, 160 + bandHeight / 2 - 23 - i * 10, 10, 8 + i * 10);

                    g.setColor(colors[4]);

                    // Bars below soundSetting are filled. For example, a setting of 3 fills bars
                    // 0, 1 and 2, and 0 leaves all five empty.
                    if (i < soundSetting) {
                        g.fillRect(78 + i * 15, 160 + bandHeight / 2 - 22 - i * 10, 9, 7 + i * 10);
                    }
                }

                g.setColor(0);
                g.drawString(GameStrings.volumeLabel[language - 1], 70, 160 - bandHeight / 2 + 10, Graphics.TOP | Graphics.LEFT);

                g.drawImage(soundImages[1], 60, 160 + bandHeight / 2 - 25, Graphics.TOP | Graphics.LEFT);
                g.drawImage(soundImages[2], 155, 160 - bandHeight / 2 + 15, Graphics.TOP | Graphics.LEFT);
                break;
            }
            case 3: {
                drawMessageScreen(g);
                break;
            }
            case 4: {
                drawMessageScreen(g);
                break;
            }
            case 7: {
                drawRanking(g);
                break;
            }
            case 10: {
                g.drawImage(dialogImage, 60, 119, Graphics.TOP | Graphics.LEFT);

                g.setColor(0);
                g.drawString(GameStrings.levelClearedText[language - 1], 82, 127, Graphics.TOP | Graphics.LEFT);
                g.drawString(GameStrings.namePrompt[language - 1], 75, 144, Graphics.TOP | Graphics.LEFT);

                g.setColor(0);
                // The black box marks slot cursor at x 104 + cursor * 6, which lines up with
                // drawLetters' 6-pixel pitch from x 110.
                g.fillRect(104 + cursor * 6, 162, 7, 8);

                drawLetters(g, nameBuffer, 110, 163, 1);

                // The letter being chosen is cut from the charImages[1] sheet, 5 pixels per
                // letter. charIndex 4 shifts the sheet 20 pixels left so that the fifth glyph
                // fills the 5x5 clip.
                g.setClip(105 + cursor * 6, 163, 5, 5);
                g.drawImage(charImages[1], 105 + cursor * 6 - charIndex * 5, 163, Graphics.TOP | Graphics.LEFT);
                break;
            }
            case 11: {
                drawGameLoading(g);
                break;
            }
            case 12: {
                g.setClip(0, 0, 240, 320);

                g.setColor(0x000000);
                g.fillRect(0, 0, 240, 320);

                g.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                break;
            }
        }

        if (pauseScreen != 52) {
            // Soft key icons are confined to the bottom 14-pixel strip. The bottom icon bobs by
            // one pixel every two frames.
            g.setClip(0, 306, 240, 14);

            if (hasLeftArrow) {
                g.drawImage(softKeyImages[1], 7, 306, Graphics.TOP | Graphics.LEFT);
            }

            if (hasRightArrow) {
                g.drawImage(softKeyImages[2], 222, 306, Graphics.TOP | Graphics.LEFT);
            }

            if (hasDownArrow) {
                g.drawImage(softKeyImages[0], 6, 308 - animationFrame / 2 % 2, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /** Shows a soft key icon: 1 left, 2 right, otherwise the bottom one. */
    public final void showArrow(int i) {
        // Any argument other than 1 or 2 shows the bottom icon.
        if (i == 1) {
            hasLeftArrow = true;
            return;
        }
        if (i == 2) {
            hasRightArrow = true;
            return;
        }
        hasDownArrow = true;
    }

    /** Hides all soft key icons. */
    public final void hideArrows() {
        hasLeftArrow = false;
        hasRightArrow = false;
        hasDownArrow = false;
    }

    /**
     * Runs on the UI thread and only queues the mapped key; run() acts on it in the next frame.
     */
    public final void keyPressed(int keyCode) {
        // While the pause screen is up, keys are not queued. Only mapped action 9 is acted on, and
        // it removes the pause screen.
        if (pauseScreen == 52) {
            int action = KeyActionMapper.mapKeyCode(keyCode);

            // Resume from the pause screen
            if (action == 9) {
                // A game hidden while loading never started its music. The player's playing pair
                // is preset to track 2 and -1, the same values used when the game state is
                // entered, so the resume code below starts the game track.
                if (hiddenWhileLoading) {
                    hiddenWhileLoading = false;
                    if (soundSetting > 0) {
                        soundPlayer.playing[0] = 2;
                        soundPlayer.playing[1] = -1;
                    }
                }
                pauseScreen = 0;
                paused = false;

                if ((soundSetting > 0) && (musicResumeState == 2)) {
                    // On resume, the recorded track is restarted only when one was recorded
                    // (playing[0] not -1) and playing[1] is not 1. musicResumeState 1 then
                    // prevents a second restart.
                    if ((soundPlayer.playing[0] != -1) && (soundPlayer.playing[1] != 1)) {
                        soundPlayer.selectTrack(soundPlayer.playing[0]);
                        soundPlayer.play(soundPlayer.playing[1]);
                    }

                    musicResumeState = 1;
                }
            }
            return;
        }

        // Presses beyond five in one frame are dropped rather than overwriting queued events.
        if (buttonCount < 5) {
            // remember key code for next update
            keyQueue[buttonCount][0] = 1;
            keyQueue[buttonCount++][1] = KeyActionMapper.mapKeyCode(keyCode);
        }
    }

    /**
     * Releases are queued with type 2. Only the game state reads them; every other state skips
     * them.
     */
    public final void keyReleased(int keyCode) {
        if (buttonCount < 5) {
            // remember key code for next update
            keyQueue[buttonCount][0] = 2;
            keyQueue[buttonCount++][1] = KeyActionMapper.mapKeyCode(keyCode);
        }
    }

    /** Handles keys on the scrolling text screens. */
    protected final void handleTextKey(int key) {
        switch (key) {
            case 2:
            case 12: {
                // textPage stays between 0 and the last page that textPanel laid out.
                if (textPage > 0) {
                    textPage--;
                }
                break;
            }
            case 3: {
                // Back returns to the screen that opened the text, which is the main menu or the
                // in-game state.
                nextState = previousState;
                break;
            }
            case 8:
            case 18: {
                if (textPage < textPanel.getPageCount() - 1) {
                    textPage++;
                }
                break;
            }
        }
    }

    /** Performs one step of the start-up loading. */
    private void advanceLoad() {
        // Each tick loads one component to keep the UI responsive while preparing the game.
        loadProgress++;
        // The bar width is proportional to the step. For example, step 5 gives 5 * 212 / 11 = 96
        // pixels.
        loadBar = loadProgress * 212 / loadCounter;

        switch (loadProgress) {
            case 1: {
                gameBoard = new GameScreen(this);
                animator = new AnimationLoader();

                // Step 1 must come first, because later steps and screens use gameBoard and
                // animator. A missing record 1 means first start: sound defaults to on at level 3
                // and is saved immediately.
                byte[] data = recordStore.loadRecord("tangram", 1);
                if (data == null) {
                    byte[] fresh = new byte[1];
                    soundEnabled = true;
                    soundSetting = 3;

                    fresh[0] = soundSetting;
                    recordStore.saveRecord("tangram", 1, fresh);
                    return;
                }
                // A stored level of 0 means sound off; any positive level turns it on.
                soundSetting = data[0];
                if (soundSetting > 0) {
                    soundEnabled = true;
                    return;
                }
                soundEnabled = false;
                return;
            }
            case 2: {
                // Record 2 holds five name and score pairs in the order that saveNames writes
                // them. A read error leaves the remaining slots at their defaults.
                byte[] data = recordStore.loadRecord("tangram", 2);
                if (data != null) {
                    DataInputStream dataStream = new DataInputStream(new ByteArrayInputStream(data));

                    try {
                        // Each pair is read as UTF name then int score, matching the write order.
                        for (int i = 0; i < 5; i++) {
                            nameSlots[i] = dataStream.readUTF();
                            highScores[i] = dataStream.readInt();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Both readers fill fields set up in step 1. loadSavedGame writes the saved world
                // and bonus into gameBoard, whose result is not used here.
                loadLevelData();
                loadSavedGame();
                return;
            }
            case 3:
                charImages = new Image[2];
                numberImage = loader.loadImage("number");
                charImages[0] = loader.loadImage("charactor1");
                charImages[1] = loader.loadImage("charactor2");
                return;
            case 4:
                scoreImages = new Image[4];
                for (int i = 0; i < 4; i++) {
                    scoreImages[i] = loader.loadImage("score" + i);
                }
                return;
            case 5:
                hintImages = new Image[8];
                for (int i = 0; i < 8; i++) {
                    hintImages[i] = loader.loadImage("tishi" + (i + 1));
                }
                return;
            case 6:
                // The animation data must be loaded one step before the Animation objects are
                // created, because each is built from animator.
                animator.loadAnimation(5, Constants.effectTypeKeys);
                return;
            case 7:
                animations = new Animation[5];
                for (int i = 0; i < 5; i++) {
                    animations[i] = new Animation(animator, gameBoard);
                }
                return;
            case 8:
                softKeyImages = new Image[5];
                for (int i = 0; i < 5; i++) {
                    softKeyImages[i] = loader.loadImage("fuhao" + i);
                }
                return;
            case 9:
                // The sound player is created late in loading. The first screen that uses it is
                // the sound prompt entered after step 11, and hideNotify checks for null before
                // stopping it.
                soundPlayer = new SoundPlayer(1, 3);
                System.out.println("=====sound load over!=====");
                return;
            // Steps 10 and 11 load nothing and only advance the bar to its full width.
            default:
                return;
        }
    }

    /** Performs one step of loading the game resources. */
    private void loadImages() {
        // The step is taken from loadProgress, which starts at 0 on entering state 11. The first
        // frame therefore only advances to step 1, and steps 1 to 5 then run one per frame.
        switch (loadProgress) {
            case 1: {
                // Nine slots are allocated, but only indices 0 to 7 are loaded here.
                backgrounds = new Image[9];

                for (int i = 0; i < 8; i++) {
                    backgrounds[i] = loader.loadImage("back" + (i + 1));
                }
                break;
            }
            case 2: {
                // Tile set rows 0, 1, 3, 5 and 6 get eight images each, row 2 gets four and row 4
                // gets two; the remaining slots stay null.
                tiles = new Image[7][8];

                for (int i = 0; i < 8; i++) {
                    tiles[0][i] = loader.loadImage("4ban" + (i + 1));
                    tiles[1][i] = loader.loadImage("5ban" + (i + 1));
                    tiles[3][i] = loader.loadImage("3ban" + (i + 1));
                    tiles[5][i] = loader.loadImage("1ban" + (i + 1));
                    tiles[6][i] = loader.loadImage("2ban" + (i + 1));

                    if (i < 4) {
                        tiles[2][i] = loader.loadImage("6ban" + (i + 1));
                    }
                    if (i < 2) {
                        tiles[4][i] = loader.loadImage("7ban" + (i + 1));
                    }
                }
                break;
            }
            case 3: {
                uiImages = new Image[8];

                for (int i = 0; i < 8; i++) {
                    uiImages[i] = loader.loadImage("ui" + i);
                }
                break;
            }
            case 4: {
                dialogImages = new Image[2];

                dialogImages[0] = loader.loadImage("dialog1");
                dialogImages[1] = loader.loadImage("dialog2");

                // The map is loaded after all game images, so the board can use them when building
                // the level.
                gameBoard.loadLevel(pendingMap);
                break;
            }
            case 5: {
                // Step 5 ends loading. If the application was hidden meanwhile, the pause screen
                // goes up now, and musicResumeState 2 leaves music start to the resume key.
                musicResumeState = 1;

                if (hiddenWhileLoading) {
                    pauseScreen = 52;
                    musicResumeState = 2;
                }

                nextState = -5;
                break;
            }
        }

        // The increment also drives drawGameLoading, so each finished step lights another pair of
        // boxes.
        loadProgress++;
    }

    /** UI images loaded for the game. */
    public Image[] uiImages;

    /** Draws the game loading progress. */
    private void drawGameLoading(Graphics graphics) {
        drawBand(graphics, colors[3]);

        graphics.setColor(0);
        graphics.drawString(GameStrings.loadingText[language - 1], 48, 140, Graphics.TOP | Graphics.LEFT);

        // Ten boxes 11 pixels apart start at x 50. Box i is filled once loadProgress exceeds i /
        // 2; for example, progress 3 lights boxes 0 to 5.
        for (int i = 0; i < 10; i++) {
            graphics.setColor(0);
            graphics.drawRect(60 + i * 11 - 10, 159, 7, 7);

            graphics.setColor(0xFFFFFF);
            if (i / 2 < loadProgress) {
                graphics.setColor(colors[5]);
            }

            graphics.fillRect(60 + i * 11 - 9, 160, 6, 6);
        }
    }

    /**
     * Prepares resources and geometry for the main menu.
     */
    private void enterMenu() {
        // Entering the main menu always ends any game in progress. Leaving the game state will
        // then free its images.
        gameInProgress = false;

        if (soundSetting > 0) {
            soundPlayer.selectTrack(1);
            soundPlayer.play(-1);
        }
        showArrow(1);

        menuWidth = 0;
        menuHeight = 0;
        cursor = 1;
        fadingIn = true;
        inBonusList = false;

        // Menu images are kept across the menu screens and reloaded only after game loading has
        // dropped them.
        if (menuImages == null) {
            menuImages = new Image[4];
            for (int i = 0; i < 4; i++) {
                menuImages[i] = loader.loadImage("menu" + (i + 1));
            }
        }

        continuingSavedGame = false;

        titleImage1 = loader.loadImage("Title1");
        titleImage = loader.loadImage("Title");

        // The main menu always has six entries copied from the selected language's list. itemCount
        // drives the cursor wrap.
        menuItems = new String[6];
        for (int i = 0; i < 6; i++) {
            menuItems[i] = GameStrings.mainMenuItems[language - 1][i];
        }
        itemCount = menuItems.length;
    }

    /**
     * Draws the menu and highlights the active entry.
     *
     * @param graphics graphics context
     */
    private void drawMenu(Graphics graphics) {
        graphics.setFont(font);

        graphics.setColor(0);
        graphics.drawLine(5, 90, 60, 90);
        // A vertical line joins the menu rows on the left, drawn from y 90 down to the last row.
        graphics.drawLine(60, 90, 60, 105 + (menuItems.length - 1) * 26);

        for (int i = 0; i < menuItems.length; i++) {
            int y = 105 + i * 26;
            int x = 59;

            graphics.setColor(0);
            graphics.drawRect(x, y, 3, 3);
            graphics.setColor(0xFFFFFF);
            graphics.drawRect(x + 1, y + 1, 1, 1);

            graphics.setColor(0);
            graphics.drawLine(62, 106 + i * 26, 72, 106 + i * 26);
        }

        graphics.drawImage(menuImages[0], 21, 82, Graphics.TOP | Graphics.LEFT);
        // The pointer images follow the selected row at a 27-pixel pitch, the same pitch as the
        // boxes below.
        graphics.drawImage(menuImages[2], 30, 99 + (cursor - 1) * 27, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(menuImages[3], 205, 105 + (cursor - 1) * 27, Graphics.TOP | Graphics.LEFT);

        graphics.setClip(30, 82, 28, 7);
        // The language tag is a strip of 7-pixel-high labels, shifted so that the current language
        // shows in a 28x7 clip.
        graphics.drawImage(menuImages[1], 30, 82 - (language - 1) * 7, Graphics.TOP | Graphics.LEFT);

        // The boxes and labels are drawn only while no game is in progress.
        if (!gameInProgress) {
            for (int row = 0; row < menuItems.length; row++) {
                if (row == cursor - 1 && !fadingOut && !fadingIn) {
                    // The selected box grows by blink pixels on every side. blink alternates 0 and
                    // 1, so the box pulses once the animation has settled.
                    graphics.setClip(70 - blink - 1, 100 - blink + row * 27, menuWidth + (blink << 1) + 3, menuHeight + (blink << 1) + 4 + 4);
                    drawBox(graphics, -blink + 70, -blink + row * 27 + 100 + 2, menuWidth + (blink << 1), menuHeight + (blink << 1) + 4, colors[1], 0xFFFFFF);
                    graphics.drawRect(-blink + 70 - 1, -blink + row * 27 + 100, menuWidth + (blink << 1) + 2, menuHeight + (blink << 1) + 3 + 4);
                    // The label clip height scales with the box. At full height 18 it is 16 + 6 =
                    // 22; at height 7 while growing it is 112 / 18 + 6 = 12, so the label is
                    // revealed as the box opens.
                    graphics.setClip(72, row * 27 + 100, menuWidth, (menuHeight << 4) / 18 + 2 + 4);
                    graphics.setColor(0);
                } else {
                    graphics.setClip(69, row * 27 + 100, menuWidth + 3, menuHeight + 4 + 4);
                    drawBox(graphics, 70, row * 27 + 100 + 2, menuWidth, menuHeight + 4, 0, colors[0]);
                    graphics.drawRect(69, row * 27 + 100, menuWidth + 2, menuHeight + 3 + 4);
                    graphics.setClip(72, row * 27 + 100, menuWidth, (menuHeight << 4) / 18 + 2 + 4);
                    graphics.setColor(0xFFFFFF);
                }

                graphics.drawString(menuItems[row], 136, 100 + row * 27 + 3, Graphics.TOP | Graphics.HCENTER);
            }
        }

        // The pulse runs only when the boxes are still. During a shrink or grow, blink is held at
        // 0 so the selected box keeps the same size as the others.
        if (!fadingOut && !fadingIn) {
            blink = (byte) (animationFrame / 2 % 2);
            return;
        }
        blink = 0;
    }

    /** Prepares the volume setting screen. */
    private void enterSoundMenu() {
        // The menu music is stopped on entering the volume screen; the new setting is applied when
        // leaving it.
        if (soundSetting > 0) {
            soundPlayer.stopAndClear();
        }

        hideArrows();
        showArrow(2);

        soundImages = new Image[3];
        for (int i = 0; i < 3; i++) {
            soundImages[i] = loader.loadImage("sound" + i);
        }

        // Reset band and animation state.
        bandHeight = 0;

        fadingOut = false;
        // With fadingIn set, scrollIn grows the band from 0, and the handler ignores keys until
        // the band is at full height.
        fadingIn = true;

        cursor = soundSetting;
    }

    /**
     * Grows the message band until it reaches the target height.
     *
     * @param targetHeight target height to reach
     */
    private void scrollIn(int targetHeight) {
        // The band is grown only while fadingIn is set; reaching the target clears the flag, which
        // releases key input on the volume and text screens.
        if (fadingIn) {
            if (bandHeight < targetHeight) {
                bandHeight += 16;
                return;
            }
            fadingIn = false;
        }
    }

    /** Draws the centred band and clips drawing to its inside. */
    public final void drawBand(Graphics graphics, int fillColor) {
        // The band is centred on y 160 and ends with a clip inset 5 pixels from each edge. With a
        // height of 80 the band spans y 120 to 199, and the content clip spans y 125 to 194.
        graphics.setClip(0, 160 - bandHeight / 2, 240, bandHeight);

        graphics.setColor(colors[2]);
        graphics.fillRect(0, 160 - bandHeight / 2, 240, 2);
        graphics.fillRect(0, 160 + bandHeight / 2 - 2, 240, 2);

        graphics.setColor(0);
        graphics.drawLine(0, 160 - bandHeight / 2 + 2, 240, 160 - bandHeight / 2 + 2);
        graphics.drawLine(0, 160 + bandHeight / 2 - 3, 240, 160 + bandHeight / 2 - 3);

        graphics.setColor(fillColor);
        graphics.fillRect(0, 160 - bandHeight / 2 + 3, 240, bandHeight - 6);

        // Callers draw their content after this call and rely on the inner clip to keep it inside
        // the band.
        graphics.setClip(0, 160 - bandHeight / 2 + 5, 240, bandHeight - 10);
    }

    /**
     * Lays out a scrolling message.
     *
     * @param s           message text
     * @param width       wrap width
     * @param startHeight initial band height
     * @param height      text area height
     */
    public final void showMessage(String s, int width, int startHeight, int height) {
        // Resetting textPage matters because handleTextKey bounds it by the page count of the
        // newly laid-out text.
        bandHeight = startHeight;
        textPage = 0;
        textPanel.setSize(width, height);
        textPanel.setText(s);

        textPanel.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        textPanel.relayout();
    }

    /**
     * Displays the scrolling message screen.
     *
     * @param graphics graphics context
     */
    private void drawMessageScreen(Graphics graphics) {
        // draw background image
        if (gameInProgress) {
            gameBoard.drawBoard(graphics);
        } else {
            graphics.drawImage(titleImage, (240 - titleImage.getWidth()) >> 1, (320 - titleImage.getHeight()) >> 1, Graphics.TOP | Graphics.LEFT);
        }

        drawBand(graphics, colors[3]);

        graphics.setColor(0);

        // Only the page selected by textPage is drawn, starting at x 16, y 100.
        textPanel.drawLines(graphics, 16, 100, 0x393939, textPage);

        // draw arrows for scrolling
        drawArrows(graphics);
    }

    /**
     * Draws directional arrows for scrollable message content.
     *
     * @param graphics graphics context
     */
    public final void drawArrows(Graphics graphics) {
        graphics.setColor(255, 200, 200);

        // The lower arrow appears while more pages follow, and the upper arrow while earlier pages
        // exist.
        if (textPage != textPanel.getPageCount() - 1) {
            // The fan of lines spans i from |4 - f| to 8 - |4 - f|, where f is animationFrame & 7.
            // At f = 4 all nine lines are drawn, and at f = 0 only one, so the arrow pulses over
            // eight frames.
            for (int i = Math.abs(4 - (animationFrame & 7)); i < 9 - Math.abs(4 - (animationFrame & 7)); i++) {
                graphics.drawLine(229, 200, i + 225, 194);
            }
        }

        if (textPage != 0) {
            for (int i = Math.abs(4 - (animationFrame & 7)); i < 9 - Math.abs(4 - (animationFrame & 7)); i++) {
                graphics.drawLine(229, 114, i + 225, 120);
            }
        }
    }

    /**
     * Draws the ranking screen with score values and player names.
     *
     * @param graphics graphics context
     */
    private void drawRanking(Graphics graphics) {
        graphics.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);

        drawBand(graphics, colors[6]);

        graphics.setColor(0);
        graphics.drawRect(70, 129, 100, 16);

        // The title box alternates between colors[7] and colors[8] every two frames, and the text
        // alternates between black and white in step.
        graphics.setColor(colors[7 + animationFrame / 2 % 2]);
        graphics.fillRect(71, 130, 99, 15);

        graphics.setColor(animationFrame / 2 % 2 * 0xFFFFFF);
        graphics.drawString(GameStrings.mainMenuItems[language - 1][1], 120, 129, Graphics.TOP | Graphics.HCENTER);

        graphics.drawImage(scoreImages[3], 64, 147, Graphics.TOP | Graphics.LEFT);

        // The five ranks are drawn 8 pixels apart from y 151; each row shows the rank number, a
        // rank label, the score and the name.
        for (int i = 0; i < 5; i++) {
            if (i < 3) {
                graphics.setClip(55, 150 + (i << 3), 7, 7);
                // Only the top three ranks get a medal. scoreImages[1] holds one 7-pixel-high
                // frame per rank, with two animation frames side by side, selected by a 7x7 clip.
                graphics.drawImage(scoreImages[1], 55 - animationFrame / 2 % 2 * 7, 150 - i * 7 + (i << 3), Graphics.TOP | Graphics.LEFT);
            }

            GameScreen.drawDigits(graphics, numberImage, 75, 151 + (i << 3), i + 1, 5, 5, 0);

            graphics.setClip(76, 151 + (i << 3), 11, 5);
            // scoreImages[2] holds one 5-pixel-high label per rank, shifted by i * 5 to show label
            // i in an 11x5 clip.
            graphics.drawImage(scoreImages[2], 76, 151 - i * 5 + (i << 3), Graphics.TOP | Graphics.LEFT);

            GameScreen.drawDigits(graphics, numberImage, 129, 151 + (i << 3), highScores[i], 5, 5, 0);

            drawLetters(graphics, nameSlots[i], 144, 151 + (i << 3), 0);
        }
    }

    /**
     * Prepares the game mode menu.
     */
    private void enterModeMenu() {
        gameInProgress = false;

        showArrow(1);
        showArrow(2);
        menuWidth = 0;
        menuHeight = 0;
        cursor = 1;
        fadingIn = true;
        menuItems = GameStrings.modeNames[language - 1];

        if (menuImages == null) {
            menuImages = new Image[4];
            for (int i = 0; i < 4; i++) {
                menuImages[i] = loader.loadImage("menu" + (i + 1));
            }
        }

        // The item count comes from the first language's mode list, while the entries shown come
        // from the current language.
        itemCount = GameStrings.modeNames[0].length;

        if (soundSetting > 0) {
            soundPlayer.selectTrack(1);
            soundPlayer.play(-1);
        }
    }

    /**
     * Prepares the level selection screen.
     */
    private void enterLevelSelect() {
        cursor = 1;
        gameInProgress = false;
        // Level selection uses a fixed 100-pixel band with no grow animation.
        bandHeight = 100;

        showArrow(1);
        showArrow(2);

        levelImages = new Image[10];
        for (int i = 0; i < 10; i++) {
            levelImages[i] = loader.loadImage("level" + i);
        }

        if (titleImage == null) {
            titleImage = loader.loadImage("Title");
            titleImage1 = loader.loadImage("Title1");
        }

        if (soundSetting > 0) {
            soundPlayer.selectTrack(1);
            soundPlayer.play(-1);
        }
    }

    /**
     * Draws the level selection row with progress indicators.
     *
     * @param graphics graphics context
     */
    private void drawLevelSelect(Graphics graphics) {
        drawBand(graphics, colors[3]);

        graphics.drawImage(levelImages[0], 90, 122, Graphics.TOP | Graphics.LEFT);

        graphics.setColor(0);
        graphics.drawString(GameStrings.levelLabel[language - 1] + "  " + String.valueOf(cursor), 140, 117, Graphics.TOP | Graphics.HCENTER);

        graphics.drawImage(levelImages[5], 120, 169, Graphics.TOP | Graphics.HCENTER);

        // The cursor marker moves 15 pixels per level, matching the spacing of the level icons
        // below.
        graphics.drawImage(levelImages[4], 49 + (cursor - 1) * 15, 171, Graphics.TOP | Graphics.LEFT);

        for (int i = 0; i < 10; i++) {
            // Level icons alternate between y 152 and 184, and levelStars values 0, 1 and 2 select
            // images 1, 2 and 3.
            graphics.drawImage(levelImages[levelStars[i] + 1], 45 + i * 15, i % 2 != 0 ? 184 : 152, Graphics.TOP | Graphics.LEFT);
        }

        graphics.setColor(0xFFFFFF);
        graphics.drawString(GameStrings.progressLabel[language - 1] + "  " + String.valueOf(percentCollected) + "%", 120, 132, Graphics.TOP | Graphics.HCENTER);
    }

    /** Draws lowercase text using one of the character sprite sheets. */
    private void drawLetters(Graphics graphics, String s, int x, int y, int sheet) {
        for (int i = 0; i < s.length(); i++) {
            graphics.setClip(x + i * 6, y, 5, 5);
            // Each character is drawn by shifting the sheet so that glyph (char - 'a') fills a 5x5
            // clip, at a 6-pixel screen pitch. For example, 'c' at index 1 shifts the sheet 10
            // pixels left and draws at x + 6.
            graphics.drawImage(charImages[sheet], x - (s.charAt(i) - 97) * 5 + i * 6, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Fills the box, then draws a border in a second colour. The border starts one pixel above the
     * fill, so it covers y - 1 to y + height.
     */
    public static void drawBox(Graphics graphics, int x, int y, int width, int height, int fillColor, int borderColor) {
        graphics.setColor(fillColor);
        graphics.fillRect(x, y, width, height);

        graphics.setColor(borderColor);
        // drawRect spans height + 1 pixels plus its edge, so the top edge sits one pixel above the
        // fill and the bottom edge on its last row.
        graphics.drawRect(x, y - 1, width, height + 1);
    }

    /** Persists the given level and the current score. */
    public final void saveGame(int level) {
        // Record 3 holds two ints, the level and then the bonus score, in the order that
        // loadSavedGame reads them.
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream dataStream = new DataOutputStream(byteStream);

        try {
            dataStream.writeInt(level);
            dataStream.writeInt(gameBoard.bonus);
        } catch (IOException e) {
            e.printStackTrace();
        }

        recordStore.saveRecord("tangram", 3, byteStream.toByteArray());
    }

    /** Loads the saved level and score; returns true when a saved game exists. */
    private boolean loadSavedGame() {
        byte[] data;
        if ((data = recordStore.loadRecord("tangram", 3)) != null) {
            try {
                DataInputStream dataStream = new DataInputStream(new ByteArrayInputStream(data));
                gameBoard.world = dataStream.readInt();
                gameBoard.bonus = dataStream.readInt();

                // A stored world of 0 counts as no saved game. The values read are still left in
                // gameBoard even when false is returned.
                if (gameBoard.world != 0) {
                    return true;
                }
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        return false;
    }

    /** Persists player names and scores to the high score record store. */
    private void saveNames() {
        // Record 2 layout: five pairs of UTF name then int score, the order advanceLoad reads at
        // start-up.
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream dataStream = new DataOutputStream(byteStream);

        try {
            for (int i = 0; i < 5; i++) {
                dataStream.writeUTF(nameSlots[i]);
                dataStream.writeInt(highScores[i]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        recordStore.saveRecord("tangram", 2, byteStream.toByteArray());
    }

    /** Persists completion percent and per-level results. */
    public final void saveLevel() {
        System.out.println("===========save level data=============");

        // Record 4 layout: one int percent, then for each of the ten levels a star byte followed
        // by a bonus mark byte.
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream dataStream = new DataOutputStream(byteStream);

        try {
            // The stored percent is written but rebuilt from the level bytes by loadLevelData on
            // the next start.
            dataStream.writeInt(percentCollected);

            for (int i = 0; i < 10; i++) {
                dataStream.writeByte(levelStars[i]);
                dataStream.writeByte(bonusMarks[i]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        recordStore.saveRecord("tangram", 4, byteStream.toByteArray());
    }

    /** Restores per-level results and recomputes the completion percent. */
    private void loadLevelData() {
        System.out.println("===========load level data=============");
        byte[] data;
        if ((data = recordStore.loadRecord("tangram", 4)) != null) {
            DataInputStream dataStream = new DataInputStream(new ByteArrayInputStream(data));
            try {
                // The stored percent is skipped and rebuilt from the level data.
                dataStream.readInt();
                // A level rated 2 adds 10 and each bonus mark of 1 adds 1. For example, three
                // levels rated 2 plus four marks give 34. The sum adds to percentCollected, which
                // is 0 when this runs during start-up loading.
                for (int i = 0; i < 10; i++) {
                    levelStars[i] = dataStream.readByte();
                    if (levelStars[i] == 2) {
                        percentCollected += 10;
                    }
                    bonusMarks[i] = dataStream.readByte();
                    if (bonusMarks[i] == 1) {
                        percentCollected++;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inserts the current score into the high score list when applicable.
     *
     * @return true when the score ranks on the leaderboard
     */
    public final boolean insertScore() {
        int n = 0;

        // The new score takes the first slot it strictly beats, so a tie ranks below the existing
        // entry. n is that slot plus one, and 0 means no slot was beaten.
        for (int i = 0; i < 5; i++) {
            if (gameBoard.bonus > highScores[i]) {
                n = i + 1;
                break;
            }
        }

        if (n != 0) {
            // Entries are shifted down from the bottom, so each is copied before it is overwritten
            // and the old fifth entry is lost. For example, scores {50, 40, 30, 20, 10} with a
            // bonus of 35 give n = 3 and become {50, 40, 35, 30, 20}.
            for (int i = 4; i >= n; i--) {
                nameSlots[i] = nameSlots[i - 1];
                highScores[i] = highScores[i - 1];
            }

            // Slot n - 1 still holds the name that was shifted down. Name entry overwrites it
            // through newScoreIndex before saving.
            highScores[n - 1] = gameBoard.bonus;
            newScoreIndex = n - 1;

            return true;
        }

        return false;
    }
}
