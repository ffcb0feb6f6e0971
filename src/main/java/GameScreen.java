/*
 * Runs one puzzle level. Seven pieces are moved, turned and dropped onto a 22-row by 25-column
 * board, and the level is solved once the number of cells reaching 6 equals requiredFilled. The
 * class also handles the pause menu, the confirm dialogs, the sweep transitions between levels and
 * a scripted tutorial. Other code requests a screen by setting nextState, and applyStateChange
 * runs that state's setup once before making it current; update, paint, keyPressed and keyReleased
 * then act on the current state. Board progress lives in grid and is checked against the loaded
 * solution. The shared GameCanvas supplies images, the menu cursor, sound, animations and message
 * text.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 地板消除, 动画, 绘图, 用户输入

public final class GameScreen {

    private GameCanvas game;
    /**
     * Its sceneLoader reads the board files in loadLevel.
     */
    private AnimationSlot mapLoader;

    /**
     * State before the last applyStateChange; the confirm dialog (47) reads it to tell an exit
     * prompt opened from the pause menu (45) from the prompt shown at the end of a level.
     */
    private int prevState;
    /**
     * Requested state; applyStateChange acts only when it differs from state, so setting both to
     * the same value skips the setup.
     */
    protected int nextState;
    protected int state;
    /**
     * State resumed through the closing sweep (49) after the confirm dialog. It is 41 by default,
     * 48 after time runs out, 52 after a solved level and 53 in the tutorial; the pause menu's
     * resume option also checks it for 53.
     */
    private int returnState;

    /**
     * While true in the tutorial, paint draws the scrolling message panel.
     */
    public boolean textShown;
    /**
     * Current tutorial step, 1 to 13; showDialog uses it as a 1-based index into tutorialSteps.
     */
    private int textStep;
    /**
     * Counts qualifying key presses within one tutorial step; steps 1, 5 and 6 advance at 2, 4 and
     * 4 presses.
     */
    private int textCount;

    private Image buffer;

    /**
     * Target shape read from the map file: 0 is empty, 1 a full square, and 2 to 5 the four
     * triangle cells that drawBoard fills.
     */
    private byte[][] solution;
    /**
     * Working copy of solution; the cell values of placed pieces are added on top, and a cell
     * reaching 6 counts as filled.
     */
    private byte[][] grid;

    public static int requiredFilled;   // 填满地板数
    private int filledCount;            // 当前填满数

    /**
     * Set when all seven pieces are down but filledCount falls short. drawBoard scrolls a banner
     * from wrongTime until updateGame clears the flag after 6 seconds.
     */
    private boolean wrongPlace;
    private long wrongTime;

    /**
     * Once true, handleKey ignores keys outside mode 4, and state 52 in mode 2 uses it to decide
     * whether to advance the world.
     */
    private boolean solved;

    /**
     * Selected piece, 0 to 6, used to index pieces and every per-slot table below.
     */
    private int pieceIndex;

    private String[] menuItems;
    private int menuCount;

    /**
     * Stops updateGame in state 41. It is set on entering the pause menu and cleared on resume and
     * in resetLevel.
     */
    private static boolean paused = false;

    private int mapIndex;               // 当前关卡
    public int world;
    public int mode;

    private static int mapsPerWorld = 20;

    private TileMap[] pieces;           // 7种砖块

    /**
     * 0 while choosing in the tray, 1 while a piece is held and steered.
     */
    private int dragState;              // 砖块是否正在移动
    /**
     * Set by a confirm press when the held piece fits; the next updateGame commits the piece and
     * clears the flag.
     */
    private boolean canPlace;

    private int placedCount;            // 当前放置的砖块数

    /**
     * Seconds, shown as mm:ss. It counts down from the world's limit in mode 2 and otherwise
     * counts up, stopping at 5999, which displays as 99:59.
     */
    private int timer;

    /**
     * Mode 2 score, added to on each solved level; startLevel resets it unless a saved game is
     * being continued.
     */
    public int bonus;

    /**
     * Tutorial reference time for the waits at steps 10 and 13.
     */
    private long levelStart;
    /**
     * Time of the last one-second timer tick; it also starts the 3-second wait after time runs
     * out.
     */
    private long lastTick;
    private boolean timeUp;

    /**
     * Cycles 0, 1, 2 in the pause menu, growing the highlighted item's box by that many pixels on
     * each side.
     */
    private int menuAnim;

    /**
     * Top-left corner of each piece's tray image; the index matches pieces and game.backgrounds.
     */
    private int[][] cellPos = {
        {9, 260}, {56, 260}, {75, 265}, {105, 265}, {134, 265}, {148, 265}, {192, 260}
    };
    /**
     * Visible width of each tray image. The image holds two states side by side, and drawBoard
     * picks the second by drawing it this many pixels to the left.
     */
    private int[] pieceWidth = new int[]{40, 30, 20, 20, 20, 40, 40};
    /**
     * x of the selection marker drawn at y 244 above each tray slot.
     */
    private int[] slotX = new int[]{29, 58, 83, 112, 140, 167, 204};
    /**
     * Board cell, column then row, where the tutorial hint image for each piece is drawn.
     */
    private byte[][] pieceOffset = new byte[][]{{6, 13}, {6, 9}, {18, 8}, {15, 11}, {15, 8}, {11, 18}, {10, 9}};
    /**
     * Eight-step wobble path for the selected tray piece, indexed by frame % 8.
     */
    private byte[][] dirOffset = new byte[][]{
        {-2, 0}, {-1, -1}, {0, -2}, {1, -1}, {2, 0}, {1, 1}, {0, 2}, {-1, 1}
    };
    /**
     * Shape passed to TileMap for each slot, reused whenever a piece is rebuilt.
     */
    private int[] pieceType = new int[]{1, 4, 7, 5, 6, 3, 2};
    /**
     * Per-state frame counter. It is reset to 0 on entering a state and incremented before use, so
     * transitions count from 1; it wraps past 65534.
     */
    private int frame;

    /**
     * y of the sweep line and bottom of the board clip. At 230 the whole board shows, and each
     * 14-frame sweep moves it 182 pixels.
     */
    private int cursorY;

    private static int transitionFrames = 15;
    /**
     * Copy of highScores[0], taken at each mode 2 reset for the top-left display.
     */
    private int bestScore;
    /**
     * One flag per mode 1 to 5, true while that mode's description panel is still shown. While it
     * is true, updateGame does nothing and keys only page through or dismiss the text.
     */
    private boolean[] descriptionPending;

    public GameScreen(GameCanvas gameCanvas) {
        // Descriptions are pending for modes 1 to 4 but not for the fifth, so the tutorial starts
        // without one.
        descriptionPending = new boolean[]{true, true, true, true, false};
        canPlace = false;
        game = gameCanvas;
        prevState = -1;
        state = -1;
        // state -1 with nextState 41 makes the first applyStateChange run startLevel.
        nextState = 41;
        buffer = Image.createImage(240, 320);
        buffer.getGraphics();
        pieces = new TileMap[7];
        // Each slot gets its shape from pieceType and the start values 9 and 8 that the later
        // rebuilds also use.
        for (int i = 0; i < 7; i++) {
            pieces[i] = new TileMap(pieceType[i], 9, 8);
        }
        mapLoader = new AnimationSlot(this);
    }

    public final void releaseBuffer() {
        buffer = null;
    }

    /**
     * Runs the entry setup for nextState once, then moves state into prevState; a second call with
     * no new request does nothing.
     */
    public final void applyStateChange() {
        if (nextState == state) {
            return;
        }
        switch (nextState) {
            // Play state: startLevel resets counters and may show the mode description, but it
            // loads no board itself.
            case 41:
                startLevel();
                break;
            // Pause menu: music stops, the cursor goes to the first item and the menu strings load
            // for the current language, which is 1-based.
            case 45:
                paused = true;
                if (game.soundSetting > 0) {
                    GameCanvas.soundPlayer.stopAndClear();
                }
                game.hideArrows();
                game.showArrow(1);
                menuAnim = 0;
                game.cursor = 1;
                menuItems = GameStrings.pauseMenuItems[game.language - 1];
                menuCount = menuItems.length;
                frame = 0;
                game.bandHeight = 100;
                break;
            case 47:
                game.cursor = 1;
                game.hideArrows();
                game.showArrow(1);
                break;
            // Used after time runs out: the same world is retried on a random map from 1 to 20
            // while the sweep line moves back down.
            case 48:                    // 开始切换场景
                frame = 0;
                resetLevel();
                loadLevel(Math.abs(GameCanvas.random.nextInt()) % 20 + 1);
                break;
            // Closing sweep: effect animation 3 follows the line upward for the next
            // transitionFrames frames.
            case 49:
                game.hideArrows();
                game.showArrow(3);
                frame = 0;
                game.animations[3].setAnimation(Constants.effectTypeKeys[3], 1, 120, cursorY + 5);
                break;
            // Next level, chosen per mode before the board reloads and the line sweeps down again.
            case 52:
                frame = 0;
                if (mode == 1) {
                    // Mode 1 draws a number from 1 to 200 and splits it: 137 gives world (136 /
                    // 20) + 1 = 7 and map (136 % 20) + 1 = 17.
                    mapIndex = Math.abs(GameCanvas.random.nextInt()) % 200 + 1;
                    world = (mapIndex - 1) / 20 + 1;
                    mapIndex = (mapIndex - 1) % 20 + 1;
                } else if (mode == 2) {
                    // Mode 2 moves to the next world only after a solve and stops at 10, then
                    // picks any map in that world.
                    if (solved && world < 10) {
                        world++;
                    }
                    mapIndex = Math.abs(GameCanvas.random.nextInt()) % 20 + 1;
                } else if (mode == 3) {
                    // Mode 3 steps through the world's maps in order, with 20 wrapping back to 1.
                    mapIndex = mapIndex % 20 + 1;
                }
                resetLevel();
                loadLevel(mapIndex);
                game.animations[4].setAnimation(Constants.effectTypeKeys[4], 1, 120, cursorY + 5);
                break;
            // Tutorial: starts at step 1 with its first text and records 53 as the state to return
            // to from the pause menu.
            case 53:
                textStep = 1;
                textCount = 0;
                showDialog();
                returnState = 53;
                break;
            default:
                break;
        }
        prevState = state;
        state = nextState;
    }

    /**
     * Advances the current state by one frame. Finished transitions set state and nextState
     * together to 41, so applyStateChange sees no change and startLevel does not wipe the freshly
     * loaded board.
     */
    public final void update() {
        frame++;
        if (frame > 65534) {
            frame = 0;
        }
        switch (state) {
            case 41:
                if (paused) {
                    return;
                }
                updateGame();
                return;
            case 45:
                // menuAnim runs 0, 1, 2 and then back to 0.
                if (menuAnim != 2) {
                    menuAnim++;
                    return;
                }
                menuAnim = 0;
                return;
            case 48:
                // Frames 1 to 14 each move the line down 13 px, 14 × 13 = 182 in total, for
                // example taking cursorY from 48 back to 230.
                if (frame < transitionFrames) {
                    cursorY += 13;
                    game.animations[3].setPosition(120, cursorY + 5);
                    return;
                }
                // Looping track 2 restarts only when sound is on.
                if (game.soundSetting > 0) {
                    GameCanvas.soundPlayer.selectTrack(2);
                    GameCanvas.soundPlayer.play(-1);
                }
                state = 41;
                nextState = 41;
                return;
            case 49:
                // Opposite sweep: 14 steps of -13 take cursorY from 230 to 48, which leaves the
                // board clip with a height of -15, so no board cells show.
                if (frame < transitionFrames) {
                    cursorY -= 13;
                    game.animations[3].setPosition(120, cursorY + 3);
                    return;
                } else if (frame == transitionFrames) {
                    if (mode == 3) {
                        GameCanvas.nextState = 6;
                    } else if (mode == 5) {
                        GameCanvas.nextState = -4;
                    } else {
                        nextState = returnState;
                    }
                }
                return;
            case 53:
                // The tutorial runs the normal game step, then checks the steps that advance on
                // time or on board events instead of keys.
                updateGame();
                if (textStep == 9) {
                    // Step 9 ends when one piece is on the board; that moment also starts the
                    // clock for step 10.
                    if (placedCount == 1) {
                        textStep++;
                        showDialog();
                        textShown = true;
                        levelStart = System.currentTimeMillis();
                    }
                } else if (textStep == 10) {
                    // Step 10 keeps its text up for 12 seconds.
                    if (System.currentTimeMillis() - levelStart > 12000L) {
                        textStep++;
                        showDialog();
                    }
                } else if (textStep == 13) {
                    // Step 13 begins when the tutorial puzzle is solved; 8 seconds later the
                    // closing sweep starts.
                    if (System.currentTimeMillis() - levelStart > 8000L) {
                        nextState = 49;
                    }
                }
                // Scrolls the message up 2 px per frame until its last lines reach the panel top.
                // With 6 lines it stops at -30, which takes 60 frames from the start value of 90.
                if (game.messageY > -(game.messageLines.length * 15) + 60) {
                    game.messageY -= 2;
                }
                return;
            case 47:
                return;
            case 52:
                if (frame < transitionFrames) {
                    cursorY += 13;
                    game.animations[4].setPosition(120, cursorY + 5);
                    return;
                }
                if (game.soundSetting > 0) {
                    GameCanvas.soundPlayer.selectTrack(2);
                    GameCanvas.soundPlayer.play(-1);
                }
                state = 41;
                nextState = 41;
                return;
            default:
                return;
        }
    }

    public final void paint(Graphics graphics) {
        // Every game state draws the board first and then its own overlay; any other state draws
        // nothing.
        switch (state) {
            case 45:
            case 47:
            case 48:
            case 49:
            case 52:
            case 53:
            case 41:
                drawBoard(graphics);
                // Time-up notice shown over the board until updateGame's 3-second wait ends.
                if (timeUp) {
                    graphics.setClip(0, 0, 240, 320);
                    graphics.drawImage(game.dialogImages[1], 120, 140, Graphics.TOP | Graphics.HCENTER);
                    for (int i = 0; i < game.messageLines.length; i++) {
                        graphics.drawString(game.messageLines[i], 80, 142 + i * 15, Graphics.TOP | Graphics.LEFT);
                    }
                }
                // Pause menu band, clipped to y 82 through 216, with one 26-px row per item.
                if (state == 45) {
                    graphics.setClip(0, 82, 240, 135);
                    graphics.setColor(4213338);
                    graphics.fillRect(0, 82, 240, 4);
                    graphics.fillRect(0, 213, 240, 3);
                    graphics.setColor(0);
                    graphics.drawLine(0, 86, 240, 86);
                    graphics.drawLine(0, 212, 240, 212);
                    graphics.setColor(16691712);
                    graphics.fillRect(0, 87, 240, 126);
                    graphics.drawImage(game.uiImages[0], 65, 90, Graphics.TOP | Graphics.LEFT);
                    for (int i = 0; i < menuCount; i++) {
                        graphics.setClip(60, 98 + i * 26, 130, 26);
                        // The highlighted item's box and outline grow by menuAnim on each side;
                        // with menuAnim 2 the box starts at x 61 and is 124 wide.
                        if (game.cursor == i + 1) {
                            GameCanvas.drawBox(graphics, 63 - menuAnim, 102 + i * 26 - menuAnim, 120 + (menuAnim << 1), 18 + (menuAnim << 1) + 4, 4504318, 16777215);
                            graphics.drawRect(62 - menuAnim, 100 + i * 26 - menuAnim, 122 + (menuAnim << 1), 18 + (menuAnim << 1) + 3 + 4);
                            graphics.setColor(0);
                        } else {
                            GameCanvas.drawBox(graphics, 63, 102 + i * 26, 120, 22, 0, 10329760);
                            graphics.drawRect(62, 100 + i * 26, 122, 25);
                            graphics.setColor(16777215);
                        }
                        graphics.drawString(menuItems[i], 123, 101 + i * 26 + 2, Graphics.TOP | Graphics.HCENTER);
                    }
                    return;
                } else if (state == 47) {
                    graphics.setClip(0, 0, 240, 320);
                    if (prevState == 45) {
                        graphics.drawImage(game.dialogImages[0], 120, 118, Graphics.HCENTER | Graphics.VCENTER);
                        graphics.setColor(16777215);
                        graphics.drawString(GameStrings.exitConfirmText[game.language - 1], 120, 99, Graphics.TOP | Graphics.HCENTER);
                        // The two options get opposite colours: cursor 1 gives the first 16777215
                        // and the second 0, and cursor 2 swaps them.
                        graphics.setColor(game.cursor % 2 * 16777215);
                        graphics.drawString(GameStrings.yesText[game.language - 1], 80, 118, Graphics.TOP | Graphics.LEFT);
                        graphics.setColor((game.cursor - 1) % 2 * 16777215);
                        graphics.drawString(GameStrings.noText[game.language - 1], 145, 118, Graphics.TOP | Graphics.LEFT);
                        return;
                    }
                    graphics.drawImage(game.dialogImages[0], 120, 118, Graphics.HCENTER | Graphics.VCENTER);
                    graphics.setColor(game.cursor % 2 * 16777215);
                    graphics.drawString(GameStrings.continueText[game.language - 1], 64, 113, Graphics.TOP | Graphics.LEFT);
                    graphics.setColor((game.cursor - 1) % 2 * 16777215);
                    graphics.drawString(GameStrings.quitText[game.language - 1], 149, 113, Graphics.TOP | Graphics.HCENTER);
                    return;
                } else if (state != 53) {
                    return;
                } else {
                    // In the tutorial, the marker above the selected tray slot blinks, switching
                    // image every two frames.
                    if (dragState == 0) {
                        graphics.setClip(slotX[pieceIndex], 244, 7, 10);
                        Image icon = frame / 2 % 2 != 0 ? game.hintImages[7] : game.uiImages[1];
                        graphics.drawImage(icon, slotX[pieceIndex], 244, Graphics.TOP | Graphics.LEFT);
                    }
                    graphics.setClip(0, 0, 240, 320);
                    // Message text is scrolled by messageY and clipped to the panel.
                    if (textShown) {
                        GameCanvas.drawBox(graphics, 16, 1, 208, 100, 6721680, 0);
                        graphics.setClip(20, 1, 200, 100);
                        graphics.setColor(16185078);
                        for (int i = 0; i < game.messageLines.length; i++) {
                            graphics.drawString(game.messageLines[i], 20, game.messageY + i * 15, Graphics.TOP | Graphics.LEFT);
                        }
                        return;
                    }
                    return;
                }
            case 46:
            case 50:
            case 51:
            default:
                return;
        }
    }

    /**
     * Routes a key by state. Gameplay keys go through handleKey, menus move game.cursor, and the
     * tutorial passes on only the keys its current step teaches.
     */
    public final void keyPressed(int keyCode) {
        switch (state) {
            case 41:
                handleKey(keyCode);
                return;
            case 45:
                switch (keyCode) {
                    // Moves the highlight up, wrapping from the first item to the last.
                    case 2:
                    case 12:
                        if (this.game.cursor > 1) {
                            this.game.cursor--;
                            return;
                        } else {
                            this.game.cursor = this.menuCount;
                            return;
                        }
                    case 5:
                    case 9:
                        switch (this.game.cursor) {
                            // Resume sets state and nextState directly, so applyStateChange does
                            // not rerun startLevel. lastTick is reset so the time spent paused
                            // does not trigger a timer tick.
                            case 1:
                                this.game.hideArrows();
                                this.game.showArrow(3);
                                paused = false;
                                // Returns to the tutorial and shows the current step's text again.
                                if (returnState == 53) {
                                    this.state = 53;
                                    this.nextState = 53;
                                    showDialog();
                                } else {
                                    this.state = 41;
                                    this.nextState = 41;
                                }
                                lastTick = System.currentTimeMillis();
                                if (this.game.soundSetting > 0) {
                                    GameCanvas.soundPlayer.selectTrack(2);
                                    GameCanvas.soundPlayer.play(-1);
                                    return;
                                }
                                return;
                            case 2:
                                this.nextState = 47;
                                return;
                            case 3:
                                // Options 3 and 4 leave this screen: state -1 makes update and
                                // paint do nothing here while the canvas takes over with state 2
                                // or 4.
                                this.state = -1;
                                GameCanvas.nextState = 2;
                                return;
                            case 4:
                                this.state = -1;
                                GameCanvas.nextState = 4;
                                return;
                            default:
                                return;
                        }
                    // Moves the highlight down, wrapping from the last item to the first.
                    case 8:
                    case 18:
                        if (this.game.cursor < this.menuCount) {
                            this.game.cursor++;
                            return;
                        } else {
                            this.game.cursor = 1;
                            return;
                        }
                    default:
                        return;
                }
            case 46:
            case 50:
            case 51:
            default:
                return;
            case 47:
                switch (keyCode) {
                    // Selects the first option; 6/16 below selects the second.
                    case 4:
                    case 14:
                        this.game.cursor = 1;
                        return;
                    case 5:
                    case 9:
                        // Exit prompt from the pause menu: cursor 1 confirms and saves the current
                        // world in mode 2; the other option goes back to the pause menu.
                        if (prevState == 45) {
                            if (this.game.cursor == 1) {
                                if (mode == 2) {
                                    game.saveGame(world);
                                }
                                GameCanvas.gameInProgress = false;
                                GameCanvas.nextState = -4;
                                return;
                            }
                            this.nextState = this.prevState;
                            return;
                        }
                        // After a solved level, progress is recorded before the player either
                        // continues or quits.
                        if (returnState == 52) {
                            if (mode == 2) {
                                // Mode 2 saves world + 1, the world that state 52 will move to;
                                // world 10 never reaches here because its solve hands off to the
                                // canvas directly.
                                game.saveGame(this.world + 1);
                            } else if (mode == 3) {
                                boolean worldCleared = false;
                                // Mode 3 marks a map only in a world whose levelStars entry is 1,
                                // and only the first time. Every tenth mark sets that world to 2,
                                // sets the next world to 1 if there is one, and clears the marks;
                                // the mark taking percentCollected from 19 to 20 completes a
                                // world.
                                if (game.levelStars[this.world - 1] == 1 && game.bonusMarks[this.mapIndex - 1] != 1) {
                                    game.bonusMarks[this.mapIndex - 1] = 1;
                                    game.percentCollected++;
                                    if (game.percentCollected % 10 == 0) {
                                        worldCleared = true;
                                        game.levelStars[this.world - 1] = 2;
                                        if (this.world < 10) {
                                            game.levelStars[this.world] = 1;
                                        }
                                        game.bonusMarks = new byte[10];
                                    }
                                    game.saveLevel();
                                }
                                // inBonusList is set unless this solve completed the world.
                                if (!worldCleared) {
                                    game.inBonusList = true;
                                } else {
                                    game.inBonusList = false;
                                }
                            }
                        }
                        // Cursor 1 continues through the closing sweep to returnState; cursor 2
                        // ends the game.
                        if (this.game.cursor == 1) {
                            this.nextState = 49;
                            return;
                        } else {
                            GameCanvas.gameInProgress = false;
                            GameCanvas.nextState = -4;
                            return;
                        }
                    case 6:
                    case 16:
                        this.game.cursor = 2;
                        return;
                    default:
                        return;
                }
            case 48:
                return;
            case 49:
                return;
            case 52:
                return;
            case 53:
                // Key 9 opens the pause menu at any tutorial step.
                if (keyCode == 9) {
                    frame = 0;
                    nextState = 45;
                    return;
                }
                switch (textStep) {
                    // Step 1 needs two presses of 4/14/6/16, which change the selected piece.
                    case 1:
                        if (keyCode != 4 && keyCode != 14 && keyCode != 6 && keyCode != 16) {
                            return;
                        }
                        handleKey(keyCode);
                        textCount++;
                        if (textCount == 2) {
                            textCount = 0;
                            textStep++;
                            showDialog();
                            textShown = true;
                            return;
                        }
                        return;
                    case 2:
                        // Step 2: selection keys still work, and 5/15 picks up the piece and
                        // advances.
                        if (keyCode == 4 || keyCode == 14 || keyCode == 6 || keyCode == 16) {
                            handleKey(keyCode);
                        }
                        if (keyCode != 15 && keyCode != 5) {
                            return;
                        }
                        handleKey(keyCode);
                        textStep++;
                        showDialog();
                        textShown = true;
                        return;
                    case 3:
                        // Step 3 advances only on key 20, which puts the held piece back.
                        if (keyCode == 20) {
                            handleKey(keyCode);
                            textStep++;
                            showDialog();
                            textShown = true;
                            return;
                        }
                        return;
                    case 4:
                        // Step 4: selection keys work, and 5/15 picks up a piece again and
                        // advances.
                        if (keyCode != 4 && keyCode != 14 && keyCode != 6 && keyCode != 16) {
                            if (keyCode != 15 && keyCode != 5) {
                                return;
                            }
                            handleKey(keyCode);
                            textStep++;
                            showDialog();
                            textShown = true;
                            return;
                        }
                        handleKey(keyCode);
                        return;
                    case 5:
                        // Step 5 needs four presses of the movement keys.
                        switch (keyCode) {
                            case 2:
                            case 4:
                            case 6:
                            case 8:
                            case 12:
                            case 14:
                            case 16:
                            case 18:
                                handleKey(keyCode);
                                textCount++;
                                if (textCount == 4) {
                                    textCount = 0;
                                    textStep++;
                                    showDialog();
                                    textShown = true;
                                    return;
                                }
                                return;
                            default:
                                return;
                        }
                    case 6:
                        // Step 6 needs four rotations with key 11 or 13.
                        if (keyCode != 11 && keyCode != 13) {
                            return;
                        }
                        handleKey(keyCode);
                        textCount++;
                        if (textCount == 4) {
                            textCount = 0;
                            textStep++;
                            showDialog();
                            textShown = true;
                            return;
                        }
                        return;
                    case 7:
                        switch (keyCode) {
                            case 2:
                            case 4:
                            case 6:
                            case 8:
                            case 11:
                            case 12:
                            case 13:
                            case 14:
                            case 16:
                            case 18:
                                handleKey(keyCode);
                                return;
                            // Step 7 advances only when the held piece fits; canPlace then lets
                            // updateGame commit it.
                            case 5:
                            case 15:
                                canPlace = fitsAtCurrent();
                                if (canPlace) {
                                    textStep++;
                                    showDialog();
                                    textShown = true;
                                    return;
                                }
                                return;
                            default:
                                return;
                        }
                    case 8:
                        // Step 8 advances on key 21, which clears the board and leaves placedCount
                        // at 0 for step 9.
                        if (keyCode != 21) {
                            return;
                        }
                        handleKey(keyCode);
                        textStep++;
                        showDialog();
                        textShown = true;
                        return;
                    case 9:
                        // Step 9 accepts any key but 21; update advances the step once a piece is
                        // placed.
                        if (keyCode != 21) {
                            handleKey(keyCode);
                            return;
                        }
                        return;
                    case 10:
                        handleKey(keyCode);
                        return;
                    case 11:
                        // Step 11 advances on key 21, which clears the board again, and the panel
                        // is hidden for step 12.
                        if (keyCode != 21) {
                            return;
                        }
                        handleKey(keyCode);
                        textStep++;
                        showDialog();
                        textShown = false;
                        return;
                    case 12:
                        // Step 12 is free play until the solve in updateGame sets step 13.
                        handleKey(keyCode);
                        return;
                    default:
                        return;
                }
        }
    }

    /**
     * Releasing any key stops the selected piece's movement in the play and tutorial states.
     */
    public final void keyReleased(int key) {
        switch (this.state) {
            case 41:
            case 53:
                pieces[pieceIndex].setDirection(0);
                return;
            default:
                return;
        }
    }

    /**
     * Prepares play: cursorY 230 shows the whole board, returnState defaults to 41, and the mode's
     * description appears if it is still pending. The board must already be loaded by loadLevel.
     */
    public final void startLevel() {
        game.showArrow(3);
        prevState = 0;
        state = 0;
        frame = 0;
        cursorY = 230;
        textStep = 0;
        returnState = 41;
        resetLevel();
        // The bonus carries over when a saved game is continued.
        if (!game.continuingSavedGame) {
            bonus = 0;
        }
        if (descriptionPending[mode - 1]) {
            game.showMessage(GameStrings.modeDescriptions[game.language - 1][mode - 1], 200, 100, 90);
            return;
        }
    }

    /**
     * Clears per-level counters. Mode 2 restarts the countdown from the world's limit, so world
     * must be 1 to 10, and copies the best score.
     */
    private void resetLevel() {
        pieceIndex = 0;
        dragState = 0;
        placedCount = 0;
        solved = false;
        paused = false;
        if (mode == 2) {
            timer = Constants.worldTimeLimits[world - 1];
            bestScore = game.highScores[0];
        } else {
            timer = 0;
        }
        // Restarts the reference time for the one-second tick.
        lastTick = System.currentTimeMillis();
    }

    /**
     * Clears every piece's placement and builds a fresh board; mode 4 gets an all-empty solution
     * and grid and keeps the old mapIndex.
     */
    public final void loadLevel(int mapIndex) {
        // Background file name is back9 to back18, chosen at random.
        game.backgrounds[8] = GameCanvas.loader.loadImage("back" + (Math.abs(GameCanvas.random.nextInt()) % 10 + 9));
        for (int i = 0; i < 7; i++) {
            pieces[i].setPlacement(0);
        }
        grid = new byte[22][25];
        if (mode == 4) {
            solution = new byte[22][25];
            return;
        }
        this.mapIndex = mapIndex;
        // Map files are numbered across worlds: world 3, map 5 reads map/45.
        int mapNumber = (world - 1) * mapsPerWorld + this.mapIndex;
        solution = mapLoader.sceneLoader.loadBoard("map/" + mapNumber);
        filledCount = 0;
        // grid starts as a copy of solution, so each target cell holds its shape code and piece
        // values are added on top.
        for (int i = 0; i < 22; i++) {
            System.arraycopy(solution[i], 0, grid[i], 0, 25);
        }
    }

    /**
     * Starts animation slot index at the screen position of the selected piece's pivot cell, using
     * the board's 7-px cells from origin (32, 63).
     */
    private void playEffect(int index) {
        game.animations[index].setAnimation(Constants.effectTypeKeys[index], 1,
                (pieces[pieceIndex].pivotX + pieces[pieceIndex].col) * 7 + 32,
                (pieces[pieceIndex].pivotY + pieces[pieceIndex].row) * 7 + 63);
    }

    /**
     * Per-frame play logic: the timer, the time-up pause, the wrong-solution banner and the commit
     * of a piece marked as placeable.
     */
    private void updateGame() {
        // Nothing runs while the mode description is still shown.
        if (descriptionPending[mode - 1]) {
            return;
        }
        if (timeUp) {
            // After time ran out, waits 3 seconds from the last tick, then opens the continue
            // prompt with 48 as the retry state.
            if (System.currentTimeMillis() - lastTick > 3000L) {
                timeUp = false;
                returnState = 48;
                nextState = 47;
            }
            return;
        }
        if (wrongPlace && System.currentTimeMillis() - wrongTime > 6000L) {
            wrongPlace = false;
        }
        // Ticks once an elapsed second is measured from lastTick, at most once per call.
        if (System.currentTimeMillis() - lastTick > 1000L) {
            if (mode != 2) {
                if (timer < 5999) {
                    timer++;
                }
            } else if (timer > 0) {
                timer--;
            } else {
                GameCanvas.soundPlayer.stop();
                timeUp = true;
                game.messageLines = TextLayout.wrapText(GameStrings.challengeFailedText[game.language - 1], 90, game.font);
            }
            lastTick = System.currentTimeMillis();
        }
        // Commits the held piece by adding each cell value to grid; a covered cell that reaches
        // exactly 6 counts toward filledCount. For example, a full-square target (1) covered by a
        // piece cell of 5 becomes 6.
        if (canPlace) {
            for (int i = 0; i < pieces[pieceIndex].height; i++) {
                for (int j = 0; j < pieces[pieceIndex].width; j++) {
                    grid[pieces[pieceIndex].row + i][pieces[pieceIndex].col + j] += pieces[pieceIndex].cells[i][j];
                    if (grid[pieces[pieceIndex].row + i][pieces[pieceIndex].col + j] == 6 && pieces[pieceIndex].cells[i][j] != 0) {
                        filledCount++;
                    }
                }
            }
            // The piece is now on the board (placement 2), and the tray goes back to selection.
            pieces[pieceIndex].setPlacement(2);
            dragState = 0;
            placedCount++;
            canPlace = false;
            playEffect(1);
            // Mode 4 has no target, so there is no completion check.
            if (mode == 4) {
                return;
            }
            // With all seven pieces down, the level counts as solved only when filledCount matches
            // requiredFilled; otherwise the banner appears.
            if (placedCount == 7) {
                if (filledCount == requiredFilled) {
                    solved = true;
                    if (mode == 2) {
                        // Time bonus: 40 seconds left in world 3 adds 40 × 15 = 600.
                        bonus += timer * (5 * world);
                        // Finishing world 10 ends the run: canvas state 10 follows when
                        // insertScore returns true, state 7 otherwise.
                        if (world == 10) {
                            if (game.insertScore()) {
                                GameCanvas.nextState = 10;
                            } else {
                                GameCanvas.nextState = 7;
                            }
                        } else {
                            returnState = 52;
                            nextState = 47;
                        }
                    } else if (mode == 5) {
                        textShown = true;
                        levelStart = System.currentTimeMillis();
                        textStep++;
                    } else {
                        // Other modes open the continue prompt with 52 as the next-level state.
                        returnState = 52;
                        nextState = 47;
                    }
                    wrongPlace = false;
                    if (game.soundSetting > 0) {
                        GameCanvas.soundPlayer.selectTrack(0);
                        GameCanvas.soundPlayer.play(1);
                        return;
                    }
                    return;
                }
                wrongPlace = true;
                wrongTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Draws the background, target shape, HUD, tray and pieces in that order. Board parts are
     * clipped to x 32 through 206 and to the area above cursorY, so the sweep hides or reveals
     * them.
     */
    public final void drawBoard(Graphics graphics) {
        graphics.drawImage(game.backgrounds[8], 0, 0, Graphics.TOP | Graphics.LEFT);
        graphics.setClip(32, 63, 175, cursorY - 63);
        graphics.setColor(0);
        // Each solution cell is 7×7 at (32 + 7·col, 63 + 7·row); code 1 fills the square and codes
        // 2 to 5 fill one of four right-angle triangles.
        for (int i = 0; i < 22; i++) {
            for (int j = 0; j < 25; j++) {
                switch (solution[i][j]) {
                    case 1:
                        graphics.fillRect(32 + j * 7, 63 + i * 7, 7, 7);
                        break;
                    case 2:
                        graphics.fillTriangle(32 + j * 7, 63 + i * 7, 32 + (j + 1) * 7 - 1, 63 + i * 7, 32 + j * 7, 63 + (i + 1) * 7 - 1);
                        break;
                    case 3:
                        graphics.fillTriangle(32 + j * 7, 63 + i * 7, 32 + (j + 1) * 7 - 1, 63 + i * 7, 32 + (j + 1) * 7 - 1, 63 + (i + 1) * 7 - 1);
                        break;
                    case 4:
                        graphics.fillTriangle(32 + j * 7, 63 + i * 7, 32 + j * 7, 63 + (i + 1) * 7 - 1, 32 + (j + 1) * 7 - 1, 63 + (i + 1) * 7 - 1);
                        break;
                    case 5:
                        graphics.fillTriangle(32 + (j + 1) * 7 - 1, 63 + i * 7, 32 + (j + 1) * 7 - 1, 63 + (i + 1) * 7 - 1, 32 + j * 7, 63 + (i + 1) * 7 - 1);
                        break;
                }
            }
        }
        graphics.setClip(0, 0, 240, 320);
        graphics.drawImage(game.backgrounds[7], 10, 30, Graphics.TOP | Graphics.LEFT);
        // Banner text moves left 10 px every 160 ms from x 230; at the 6-second limit it is at 230
        // - 37 × 10 = -140.
        if (wrongPlace) {
            graphics.setColor(3951969);
            graphics.fillRect(0, 30, 240, 16);
            graphics.setColor(16777215);
            graphics.drawString(GameStrings.wrongSolutionText[game.language - 1], 230 - (int) (System.currentTimeMillis() - wrongTime) / 160 * 10, 30, Graphics.TOP | Graphics.LEFT);
        }
        // The tutorial hint image for the selected piece blinks while the piece is held.
        if (state == 53 && dragState == 1 && frame / 2 % 2 == 0) {
            graphics.drawImage(game.hintImages[pieceIndex], 32 + pieceOffset[pieceIndex][0] * 7, 63 + pieceOffset[pieceIndex][1] * 7, Graphics.TOP | Graphics.LEFT);
        }
        TextLayout.drawShadowedString(graphics, GameStrings.timeLabel[game.language - 1], 225, 1, Graphics.TOP | Graphics.RIGHT, 16691712, 0);
        // Under 30 seconds in mode 2, the timer box grows by 1 px on each side on odd frames.
        if (mode != 2 || timer >= 30) {
            GameCanvas.drawBox(graphics, 189, 19, 35, 7, 8158591, 0);
        } else {
            GameCanvas.drawBox(graphics, -(frame % 2) + 189, -(frame % 2) + 19, 35 + (frame % 2 << 1), 7 + (frame % 2 << 1), 8158591, 16711680);
        }
        graphics.drawImage(game.uiImages[2], 9, cursorY, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(game.uiImages[3], 220, cursorY, Graphics.TOP | Graphics.LEFT);
        graphics.setColor(11927538);
        // Two lines at the sweep position, offset by random remainders (x % 2 is -1 to 1, x % 3 is
        // -2 to 2), so they flicker from frame to frame.
        int x = GameCanvas.random.nextInt();
        graphics.drawLine(21, cursorY + 5 + (x % 2), 220, cursorY + 5 + (x % 2));
        graphics.drawLine(21, cursorY + 5 + (x % 3), 220, cursorY + 5 + (x % 3));
        graphics.setColor(16777215);
        // Two dots form the colon between minutes and seconds.
        graphics.fillRect(206, 20, 1, 1);
        graphics.fillRect(206, 23, 1, 1);
        // The timer is drawn as mm:ss with digits right-aligned: 754 seconds draws 34 ending at x
        // 219 and 12 ending at x 205, and a leading 0 is added for any part under 10.
        drawDigits(graphics, game.numberImage, 219, 20, timer % 60, 5, 5, 1);
        if (timer % 60 < 10) {
            drawDigits(graphics, game.numberImage, 214, 20, 0, 5, 5, 1);
        }
        if (timer / 60 < 10) {
            drawDigits(graphics, game.numberImage, 200, 20, 0, 5, 5, 1);
        }
        drawDigits(graphics, game.numberImage, 205, 20, timer / 60, 5, 5, 1);
        graphics.setClip(0, 0, 240, 320);
        if (mode != 4) {
            if (mode != 2) {
                TextLayout.drawShadowedString(graphics, GameStrings.levelLabel[game.language - 1], 20, 1, Graphics.TOP | Graphics.LEFT, 16691712, 0);
                GameCanvas.drawBox(graphics, 18, 19, 35, 7, 8158591, 0);
            }
            if (mode == 1 || mode == 4) {

            } else {
                TextLayout.drawShadowedString(graphics, mode != 2 ? GameStrings.progressLabel[game.language - 1] : GameStrings.scoreLabel[game.language - 1], 120, 1, Graphics.TOP | Graphics.HCENTER, 16691712, 0);
                GameCanvas.drawBox(graphics, 101, 19, 38, 7, 8158591, 0);
            }
            // The translations add up to zero: the box is drawn at y 298, the text also at 298
            // after the +1, and the final +5 restores the origin.
            graphics.translate(0, -6);
            GameCanvas.drawBox(graphics, 86, 304, 88, 18, 10478662, 0);
            graphics.translate(0, 1);
            graphics.setColor(0);
            graphics.drawString(GameStrings.levelLabel[game.language - 1] + " " + world, 120, 303, Graphics.TOP | Graphics.HCENTER);
            graphics.translate(0, 5);
            // In mode 2 the left box shows bestScore; other modes show world and map separated by
            // a short line.
            if (mode == 2) {
                GameCanvas.drawBox(graphics, 18, 19, 35, 7, 16159378, 0);
                graphics.setClip(30, 4, 7, 7);
                graphics.drawImage(game.scoreImages[1], 30 - frame % 2 * 7, 4, Graphics.TOP | Graphics.LEFT);
                drawDigits(graphics, game.numberImage, 47, 20, bestScore, 5, 5, 0);
            } else {
                graphics.setClip(18, 19, 35, 7);
                graphics.setColor(16777215);
                graphics.drawLine(33, 22, 37, 22);
                drawDigits(graphics, game.numberImage, 32, 20, world, 5, 5, 1);
                drawDigits(graphics, game.numberImage, 48, 20, mapIndex, 5, 5, 1);
            }
        }
        // The middle box shows percentCollected in mode 3 and the bonus in mode 2.
        if (mode == 3) {
            graphics.setClip(101, 19, 38, 7);
            graphics.drawImage(game.uiImages[4], 128, 20, Graphics.TOP | Graphics.LEFT);
            drawDigits(graphics, game.numberImage, 125, 20, game.percentCollected, 5, 5, 1);
        } else {
            if (mode == 2) {
                drawDigits(graphics, game.numberImage, 134, 20, bonus, 5, 5, 1);
            }
        }
        // Tray: unplaced pieces show the left part of their image, and the selected one wobbles
        // along dirOffset while nothing is held. Held or placed pieces show the part one width
        // further right.
        for (int i = 0; i < 7; i++) {
            graphics.setClip(cellPos[i][0], cellPos[i][1], pieceWidth[i], 40);
            if (pieces[i].placement == 0) {
                if (dragState == 0 && i == pieceIndex) {
                    graphics.setClip(cellPos[i][0] + dirOffset[frame % 8][0], cellPos[i][1] + dirOffset[frame % 8][1], pieceWidth[i], 40);
                    graphics.drawImage(game.backgrounds[i], cellPos[i][0] + dirOffset[frame % 8][0], cellPos[i][1] + dirOffset[frame % 8][1], Graphics.TOP | Graphics.LEFT);
                } else {
                    graphics.drawImage(game.backgrounds[i], cellPos[i][0], cellPos[i][1], Graphics.TOP | Graphics.LEFT);
                }
            } else {
                graphics.drawImage(game.backgrounds[i], cellPos[i][0] - pieceWidth[i], cellPos[i][1], Graphics.TOP | Graphics.LEFT);
            }
        }
        graphics.setClip(32, 63, 175, cursorY - 63);
        int heldIndex = -1;
        // Placed pieces are drawn at their board cells with the tile for their shape and variant.
        // A held piece is drawn last, after move() steps it, shifted 1 px right and 1 px up.
        for (int i = 0; i < 7; i++) {
            if (pieces[i].placement == 2) {
                graphics.drawImage(game.tiles[pieces[i].shape - 1][pieces[i].variant - 1], 32 + pieces[i].col * 7, 63 + pieces[i].row * 7, Graphics.TOP | Graphics.LEFT);
            } else if (pieces[i].placement == 1) {
                heldIndex = i;
            }
        }
        if (heldIndex != -1) {
            pieces[heldIndex].move();
            graphics.drawImage(game.tiles[pieces[heldIndex].shape - 1][pieces[heldIndex].variant - 1], 32 + pieces[heldIndex].col * 7 + 1, 63 + pieces[heldIndex].row * 7 - 1, Graphics.TOP | Graphics.LEFT);
        }
        // Animations are drawn over the pieces and under the slot marker.
        drawSprites(graphics);
        graphics.setClip(slotX[pieceIndex], 244, 7, 10);
        graphics.drawImage(game.uiImages[1], slotX[pieceIndex], 244, Graphics.TOP | Graphics.LEFT);
        // The description panel covers everything while it is pending.
        if (descriptionPending[mode - 1]) {
            game.drawBand(graphics, 16030512);
            game.textPanel.drawLines(graphics, 16, 120, 3750201, game.textPage);
            game.drawArrows(graphics);
        }
        return;
    }

    /**
     * Steps and draws the five animation slots; state 0 means idle, and an exception in one slot
     * is printed so the remaining slots still run.
     */
    private void drawSprites(Graphics graphics) {
        for (int i = 0; i < 5; i++) {
            if (game.animations[i].state != 0) {
                try {
                    Animation sprite = game.animations[i];
                    // State 3 rises 2 px per frame for flag frames, then goes idle.
                    if (sprite.state == 3) {
                        if (sprite.flag == 0) {
                            sprite.state = 0;
                        } else {
                            sprite.posY -= 2;
                            sprite.flag--;
                        }
                    } else {
                        // State 4 advances cycle and picks the last frame whose key is at or below
                        // it: keys {0, 3, 6} with cycle 4 give frame 1. Past the last key, the
                        // search runs off the end and takes the final frame, and the animation
                        // stops once the index reaches frameCount - 1.
                        if (sprite.state == 4) {
                            sprite.cycle++;
                            AnimationData type = sprite.resources.types[sprite.typeIndex];
                            short found = 0;
                            while (true) {
                                if (found >= type.frameCounts[sprite.frameIndex]) {
                                    found = (short) (found - 1);
                                    break;
                                }
                                if (sprite.cycle < type.frameKeys[sprite.frameIndex][found]) {
                                    found = (short) (found - 1);
                                    break;
                                }
                                found++;
                            }
                            sprite.tick = found;
                            if (sprite.tick >= sprite.frameCount - 1) {
                                sprite.state = 0;
                            }
                        } else {
                            // States 1 and 2 count flag down to 0 and move toward the origin as it
                            // falls: flag 4 in state 1 puts the sprite at (-230, -18).
                            sprite.flag--;
                            if (sprite.flag == 0) {
                                sprite.state = 0;
                            } else if (sprite.state == 2) {
                                sprite.posX = -sprite.flag * 100 >> 2;
                                sprite.posY = -sprite.flag * 18 >> 2;
                            } else if (sprite.state == 1) {
                                sprite.posX = -sprite.flag * 230 >> 2;
                                sprite.posY = -sprite.flag * 18 >> 2;
                            }
                        }
                    }
                    if (sprite.state == 3) {
                        graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                        graphics.setClip(0, 0, 240, 320);
                        TextLayout.drawShadowedString(graphics, null, sprite.posX, sprite.posY, Graphics.BOTTOM | Graphics.HCENTER, 16777215, 0);
                    } else if (sprite.state == 4) {
                        sprite.resources.drawFrame(graphics, sprite.posX, sprite.posY, sprite.typeIndex, sprite.frameIndex, sprite.tick);
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
        }
    }

    /**
     * After a rotation, keeps col + pivotX and row + pivotY the same across selectShape. It then
     * pushes the piece back inside the 25-column, 22-row board, so col 20 with width 7 ends at col
     * 18.
     */
    private void clampPiece() {
        pieces[pieceIndex].col += pieces[pieceIndex].pivotX;
        pieces[pieceIndex].row += pieces[pieceIndex].pivotY;
        pieces[pieceIndex].selectShape();
        pieces[pieceIndex].col -= pieces[pieceIndex].pivotX;
        pieces[pieceIndex].row -= pieces[pieceIndex].pivotY;
        if (pieces[pieceIndex].col + pieces[pieceIndex].width > 25) {
            pieces[pieceIndex].col -= pieces[pieceIndex].col + pieces[pieceIndex].width - 25;
        } else if (pieces[pieceIndex].col < 0) {
            pieces[pieceIndex].col = 0;
        }
        if (pieces[pieceIndex].row + pieces[pieceIndex].height > 22) {
            pieces[pieceIndex].row -= pieces[pieceIndex].row + pieces[pieceIndex].height - 22;
        } else if (pieces[pieceIndex].row < 0) {
            pieces[pieceIndex].row = 0;
        }
    }

    /**
     * Gameplay keys: 4/14 and 6/16 choose a tray piece or steer a held one, 2/12 and 8/18 steer
     * only while a piece is held, 5/15 picks up or tests a drop, 11 and 13 rotate, 20 returns the
     * held piece, 21 clears the board and 9 pauses.
     */
    private void handleKey(int keyCode) {
        // After time runs out or the level is solved, keys are ignored except in mode 4.
        if ((timeUp || solved) && mode != 4) {
            return;
        }
        // While the description shows, 2/12 and 8/18 page through its text and 5 or 9 dismisses it
        // for this mode.
        if (descriptionPending[mode - 1]) {
            if (keyCode == 8 || keyCode == 18) {
                game.handleTextKey(keyCode);
                return;
            } else if (keyCode == 2 || keyCode == 12) {
                game.handleTextKey(keyCode);
                return;
            } else {
                if (keyCode == 5 || keyCode == 9) {
                    descriptionPending[mode - 1] = false;
                    return;
                }
                return;
            }
        }
        switch (keyCode) {
            case 2:
            case 12:
                if (dragState == 1) {
                    pieces[pieceIndex].setDirection(2);
                    return;
                }
                return;
            case 4:
            case 14:
                if (dragState == 0) {
                    pieceIndex--;
                    // Adding 7 before % 7 keeps the index within 0 to 6, so 0 - 1 becomes 6.
                    pieceIndex = (pieceIndex + 7) % 7;
                    return;
                }
                pieces[pieceIndex].setDirection(4);
                return;
            case 5:
            case 15:
                // Picking up: an unplaced piece starts at 9, 8, and a placed one is lifted off the
                // grid first so its cells stop counting.
                if (dragState == 0) {
                    if (pieces[pieceIndex].placement == 0) {
                        pieces[pieceIndex].setPosition(9, 8);
                    } else if (pieces[pieceIndex].placement == 2) {
                        removePiece(pieceIndex);
                        placedCount--;
                        playEffect(0);
                    }
                    pieces[pieceIndex].setPlacement(1);
                    dragState = 1;
                    return;
                }
                // Drop test: outside mode 4 the piece is checked against the target with
                // fitsAtCurrent, and the commit happens later in updateGame.
                if (mode != 4) {
                    canPlace = fitsAtCurrent();
                    return;
                }
                // Mode 4 has no target: a piece cell may not land on a grid value of 5, and over
                // any other nonzero value the two must sum to 5. The break leaves only the inner
                // loop, but isValid stays false.
                boolean isValid = true;
                for (int i = 0; i < pieces[pieceIndex].height; i++) {
                    for (int j = 0; j < pieces[pieceIndex].width; j++) {
                        if (pieces[pieceIndex].cells[i][j] != 0 && grid[pieces[pieceIndex].row + i][pieces[pieceIndex].col + j] == 5) {
                            isValid = false;
                            break;
                        } else if (grid[pieces[pieceIndex].row + i][pieces[pieceIndex].col + j] != 0 && pieces[pieceIndex].cells[i][j] != 0 && pieces[pieceIndex].cells[i][j] + grid[pieces[pieceIndex].row + i][pieces[pieceIndex].col + j] != 5) {
                            isValid = false;
                            break;
                        }
                    }
                }
                canPlace = isValid;
                return;
            case 6:
            case 16:
                if (dragState == 0) {
                    pieceIndex++;
                    pieceIndex = (pieceIndex + 7) % 7;
                    return;
                }
                pieces[pieceIndex].setDirection(6);
                return;
            case 8:
            case 18:
                if (dragState == 1) {
                    pieces[pieceIndex].setDirection(8);
                    return;
                }
                return;
            case 9:
                frame = 0;
                nextState = 45;
                return;
            case 11:
                // Turns the held piece back one variant, wrapping from 1 to the shape's count: 8
                // for shapes 1, 2, 4, 6 and 7, 4 for shape 3, and 2 for shape 5.
                if (pieces[pieceIndex].placement == 1) {
                    pieces[pieceIndex].variant--;
                    switch (pieces[pieceIndex].shape) {
                        case 1:
                        case 2:
                            if (pieces[pieceIndex].variant < 1) {
                                pieces[pieceIndex].variant = 8;
                                break;
                            }
                            break;
                        case 3:
                            if (pieces[pieceIndex].variant < 1) {
                                pieces[pieceIndex].variant = 4;
                                break;
                            }
                            break;
                        case 4:
                            if (pieces[pieceIndex].variant < 1) {
                                pieces[pieceIndex].variant = 8;
                                break;
                            }
                            break;
                        case 5:
                            if (pieces[pieceIndex].variant < 1) {
                                pieces[pieceIndex].variant = 2;
                                break;
                            }
                            break;
                        case 6:
                        case 7:
                            if (pieces[pieceIndex].variant < 1) {
                                pieces[pieceIndex].variant = 8;
                                break;
                            }
                            break;
                    }
                    clampPiece();
                    playEffect(2);
                    return;
                }
                return;
            case 13:
                if (pieces[pieceIndex].placement == 1) {
                    // Turns forward with the same counts using (variant % n) + 1, so shape 3 at
                    // variant 4 goes to 1.
                    switch (pieces[pieceIndex].shape) {
                        case 1:
                        case 2:
                            pieces[pieceIndex].variant = (pieces[pieceIndex].variant % 8) + 1;
                            break;
                        case 3:
                            pieces[pieceIndex].variant = (pieces[pieceIndex].variant % 4) + 1;
                            break;
                        case 4:
                            pieces[pieceIndex].variant = (pieces[pieceIndex].variant % 8) + 1;
                            break;
                        case 5:
                            pieces[pieceIndex].variant = (pieces[pieceIndex].variant % 2) + 1;
                            break;
                        case 6:
                        case 7:
                            pieces[pieceIndex].variant = (pieces[pieceIndex].variant % 8) + 1;
                            break;
                    }
                    clampPiece();
                    playEffect(2);
                    return;
                }
                return;
            case 20:
                // Replaces the held piece with a new TileMap built as in the constructor and
                // returns to tray selection.
                if (pieces[pieceIndex].placement == 1) {
                    pieces[pieceIndex] = new TileMap(pieceType[pieceIndex], 9, 8);
                    dragState = 0;
                    return;
                }
                return;
            case 21:
                // Lifts every placed piece off the grid and rebuilds all seven; removePiece lowers
                // filledCount as each piece comes off.
                for (int i = 0; i < 7; i++) {
                    dragState = 0;
                    if (pieces[i].placement == 2) {
                        removePiece(i);
                        playEffect(0);
                    }
                    pieces[i] = new TileMap(pieceType[i], 9, 8);
                }
                placedCount = 0;
                return;
            default:
                return;
        }
    }

    /**
     * Loads the text for textStep (1-based), wrapped to 200 px, and restarts scrolling at y 90.
     * Steps above 12 have no text, so the current lines stay.
     */
    private void showDialog() {
        if (textStep > 12) {
            return;
        }
        game.messageLines = null;
        frame = 0;
        game.messageLines = TextLayout.wrapText(GameStrings.tutorialSteps[game.language - 1][textStep - 1], 200, game.font);
        game.messageY = 90;
    }

    /**
     * Tests the held piece at its current cell. Each piece cell must land on the target and bring
     * a triangle's code to 6. It must also avoid cells already at 6, and where an earlier piece
     * has changed grid, the new cell must bring grid to exactly 6.
     */
    private boolean fitsAtCurrent() {
        for (int i = 0; i < pieces[pieceIndex].height; i++) {
            for (int j = 0; j < pieces[pieceIndex].width; j++) {
                // Rejects a piece cell over an empty target cell.
                if (pieces[pieceIndex].cells[i][j] != 0 && solution[pieces[pieceIndex].row + i][pieces[pieceIndex].col + j] == 0) {
                    return false;
                }
                // On a triangle target (2 to 5), piece cell plus target must equal 6, so a target
                // of 2 needs a piece cell of 4.
                if (solution[pieces[pieceIndex].row + i][pieces[pieceIndex].col + j] > 1 && pieces[pieceIndex].cells[i][j] != 0 && pieces[pieceIndex].cells[i][j] + solution[pieces[pieceIndex].row + i][pieces[pieceIndex].col + j] != 6) {
                    return false;
                }
                // Rejects a cell that is already filled.
                if (pieces[pieceIndex].cells[i][j] != 0 && grid[pieces[pieceIndex].row + i][pieces[pieceIndex].col + j] == 6) {
                    return false;
                }
                // On a cell already partly covered, the new piece cell must bring it to exactly 6.
                if (solution[pieces[pieceIndex].row + i][pieces[pieceIndex].col + j] != grid[pieces[pieceIndex].row + i][pieces[pieceIndex].col + j] && pieces[pieceIndex].cells[i][j] != 0 && pieces[pieceIndex].cells[i][j] + grid[pieces[pieceIndex].row + i][pieces[pieceIndex].col + j] != 6) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Undoes a placement. The filled check runs before the subtraction, so each cell leaving 6
     * lowers filledCount once.
     */
    private void removePiece(int index) {
        for (int i = 0; i < pieces[index].height; i++) {
            for (int j = 0; j < pieces[index].width; j++) {
                if (grid[pieces[index].row + i][pieces[index].col + j] == 6 && pieces[index].cells[i][j] != 0) {
                    filledCount--;
                }
                grid[pieces[index].row + i][pieces[index].col + j] -= pieces[index].cells[i][j];
            }
        }
    }

    public final void setWorld(int world) {
        this.world = world;
    }

    /**
     * Draws value right-aligned so it ends at x, using one 5×5 clip per digit from an image of
     * digit glyphs. The image is shifted left by 5 × digit and up by 5 × row to pick the glyph and
     * the row of glyphs.
     */
    public static void drawDigits(Graphics graphics, Image image, int x, int y, int value, int width, int height, int row) {
        int place = 1;
        // Zero needs its own case because the loop below stops as soon as value / place reaches 0.
        if (value == 0) {
            graphics.setClip(x - 5, y, 5, 5);
            graphics.drawImage(image, x - 5, y - row * 5, Graphics.TOP | Graphics.LEFT);
            return;
        }
        int digit = 0;
        // Digits go right to left: 47 draws 7 at x - 5, with the image shifted a further 35, then
        // 4 at x - 10, shifted a further 20.
        while (value / place > 0) {
            graphics.setClip(x - (digit + 1) * 5, y, 5, 5);
            graphics.drawImage(image, x - (digit + 1) * 5 - value / place % 10 * 5, y - row * 5, Graphics.TOP | Graphics.LEFT);
            place *= 10;
            digit++;
        }
    }
}
