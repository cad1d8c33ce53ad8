/*
 * Runs one Xiangqi game screen. The constructor builds the Board from a saved array, from an
 * endgame layout, or from the opening with an optional handicap. handleInput sends keys to the
 * pause menu, the result prompt or the cursor and piece selection, and it asks the engine for a
 * reply on the computer's turn. play applies every move from either side, flips the turn and
 * detects the end of the game. paint sets painted, and the computer searches only once painted is
 * true, so the player's move is drawn before the search starts.
 */
package unnamed;

import java.util.Calendar;

import javax.microedition.lcdui.Graphics;

/**
 * 对战界面：画棋盘和棋子，处理玩家走子、电脑应着、暂停菜单、存档和胜负。
 */
public final class BattleScene {

    /**
     * Intersection (row, col) is drawn at (LEFT + col*CELL, TOP + row*CELL). For example, row 9,
     * column 4 lands at (120, 262).
     */
    private static final int CELL = 24;
    private static final int LEFT = 24;
    private static final int TOP = 46;

    private static final String[] ROLE_NAMES = {"\u97e9\u4fe1", "\u9879\u7fbd", "\u865e\u59ec", "\u8427\u4f55",
            "\u9879\u5e84", "\u5218\u90a6"};
    /**
     * These strings are indexed by Board.typeOf. The leading space fills index 0 (empty), and
     * types KING..PAWN (1..7) take the following seven characters.
     */
    private static final String RED_PIECES = " \u5e05\u4ed5\u76f8\u9a6c\u8f66\u70ae\u5175";
    private static final String BLACK_PIECES = " \u5c06\u58eb\u8c61\u9a6c\u8f66\u70ae\u5352";
    private static final String[] MENU_ITEMS = {"\u7ee7\u7eed\u6e38\u620f", "\u4fdd\u5b58\u6e38\u620f",
            "\u8bfb\u53d6\u6e38\u620f", "\u5e2e\u52a9", "\u66f4\u591a", "\u4e3b\u83dc\u5355"};

    public static boolean tipShown;
    public static boolean pauseMenu;
    /**
     * championMode and newGame are indexed by save slot 0..2 and are written only by saveTo.
     */
    public static boolean[] championMode = new boolean[3];
    public static boolean[] newGame = new boolean[3];
    public static int playerSide;
    public static int stepCount;
    public static boolean[][] cleared = new boolean[2][54];

    public Board board = new Board();
    /**
     * opponent stays -1 unless it is assigned from outside. Only a value of 0 or more makes play
     * record the result in SaveData, and saveTo copies it into the slot.
     */
    public int opponent = -1;
    public int turn;
    public int mode;

    private final XiangqiCanvas canvas;
    private final int canjuId;
    private final boolean freshGame;
    private int cursorRow;
    private int cursorCol;
    /**
     * Holds the board square (not the screen position) of the selected own piece, or -1. play
     * resets it after every move.
     */
    private int picked = -1;
    /**
     * Set to false by play and to true at the end of paint. It gates the computer's search.
     */
    private boolean painted;
    /**
     * winner is -1 while the game runs, otherwise 0 (red) or 1 (black). mated is true when the
     * loser had no move and was in check.
     */
    private int winner = -1;
    private boolean mated;
    private int menuIndex;
    /**
     * -1 shows the pause menu list. A value of 0..2 means the save-slot picker is open with that
     * slot highlighted.
     */
    private int slotCursor = -1;

    /**
     * A saved board takes priority over canjuId. That branch restores only the squares, so turn
     * keeps its default 0 and playerSide keeps its previous static value.
     */
    public BattleScene(XiangqiCanvas canvas, int canjuId, boolean freshGame, byte[] savedBoard) {
        this.canvas = canvas;
        this.canjuId = canjuId;
        this.freshGame = freshGame;
        tipShown = false;
        pauseMenu = false;
        stepCount = 0;
        // The difficulty is copied once, when the game is created.
        board.engine.level = XiangqiCanvas.computerLevel;
        if (savedBoard != null) {
            board.fromArray(savedBoard);
        } else if (canjuId >= 0) {
            board.setUp(Board.ENDGAMES[canjuId]);
            playerSide = Board.RED;
            turn = Board.RED;
        } else {
            board.setUp(Board.OPENING);
            playerSide = XiangqiCanvas.playerBlack ? Board.BLACK : Board.RED;
            turn = canvas.computerFirst ? 1 - playerSide : playerSide;
            // The handicap is taken from whichever side moves first, player or computer. remove
            // scans squares upward, so with the opening and mode 1, red loses the pawns on row 6
            // at columns 0, 2 and 4 (squares 54, 56, 58).
            if (canvas.handicap == 1) {
                board.remove(turn, Board.ROOK, 2);
                board.remove(turn, Board.HORSE, 2);
                board.remove(turn, Board.CANNON, 2);
                board.remove(turn, Board.PAWN, 3);
            } else if (canvas.handicap == 2) {
                board.remove(turn, Board.ROOK, canvas.rooksRemoved);
                board.remove(turn, Board.HORSE, canvas.horsesRemoved);
                board.remove(turn, Board.CANNON, canvas.cannonsRemoved);
            }
        }
        // The player's side is always drawn at the bottom, so screen (9, 4) is the player's king
        // in the opening.
        cursorRow = 9;
        cursorCol = 4;
    }

    /** 屏幕上的行列对应的格子；玩家执黑时棋盘倒过来，玩家总在下方。 */
    private int square(int row, int col) {
        // Example for black: screen (9, 4) gives 0*9 + 8 - 4 = 4, which is the black king's square
        // in OPENING. For red it gives 85, the red king.
        return playerSide == Board.BLACK ? (9 - row) * 9 + 8 - col : row * 9 + col;
    }

    /**
     * Checks run in priority order: pause menu, finished game, back key, computer turn, then
     * cursor keys. The else-if chain handles at most one key per call.
     */
    public void handleInput() {
        if (pauseMenu) {
            handleMenu();
            return;
        }
        if (winner >= 0) {
            if (canvas.isKeyPressed(XiangqiCanvas.KEY_OK)) {
                // Only a player win in story mode goes to the story screen. A loss, or any result
                // outside story mode, returns to the title.
                canvas.setState(XiangqiCanvas.storyMode && winner == playerSide
                        ? XiangqiCanvas.SCREEN_STORY : XiangqiCanvas.TITLE);
            }
            return;
        }
        if (canvas.isKeyPressed(XiangqiCanvas.KEY_BACK)) {
            pauseMenu = true;
            menuIndex = 0;
            return;
        }
        if (turn != playerSide) {
            // 等玩家这一步画出来后电脑再走
            if (painted) {
                // bestMove returns -1 only when the side has no legal move. The guard keeps -1
                // from reaching make.
                int move = board.engine.bestMove(turn);
                if (move >= 0) {
                    play(move);
                }
            }
            return;
        }
        if (canvas.isKeyPressed(XiangqiCanvas.KEY_UP)) {
            // Adding size minus one wraps the cursor, so moving up from row 0 goes to row 9 and
            // moving left from column 0 goes to column 8.
            cursorRow = (cursorRow + 9) % 10;
        } else if (canvas.isKeyPressed(XiangqiCanvas.KEY_DOWN)) {
            cursorRow = (cursorRow + 1) % 10;
        } else if (canvas.isKeyPressed(XiangqiCanvas.KEY_LEFT)) {
            cursorCol = (cursorCol + 8) % 9;
        } else if (canvas.isKeyPressed(XiangqiCanvas.KEY_RIGHT)) {
            cursorCol = (cursorCol + 1) % 9;
        } else if (canvas.isKeyPressed(XiangqiCanvas.KEY_OK)) {
            int sq = square(cursorRow, cursorCol);
            int p = board.squares[sq];
            // OK on an own piece selects it, or switches the selection to it. Otherwise, a pending
            // selection is tried as a move. OK on an empty or enemy square with nothing picked
            // does nothing.
            if (p != 0 && Board.sideOf(p) == playerSide) {
                picked = sq;
            } else if (picked >= 0) {
                if (board.isLegal(playerSide, picked, sq)) {
                    // The from square goes in the high byte and the to square in the low byte. For
                    // example, 85 to 76 is 85<<8 | 76 = 21836.
                    play(picked << 8 | sq);
                } else {
                    // The constructor is the only place that clears tipShown.
                    tipShown = true;
                }
            }
        }
    }

    /**
     * The side that just moved wins when the new side to move has no legal move. mated then tells
     * checkmate apart from a loss by having no move while not in check. stepCount counts the moves
     * of both sides.
     */
    private void play(int move) {
        board.make(move);
        turn = 1 - turn;
        picked = -1;
        // The computer must wait for the next paint before replying.
        painted = false;
        if (board.hasNoMove(turn)) {
            winner = 1 - turn;
            mated = board.inCheck(turn);
            if (opponent >= 0) {
                SaveData.addResult(opponent, winner == playerSide);
            }
        }
        stepCount++;
    }

    /**
     * There are two levels: the save-slot picker takes all keys while slotCursor is 0 or more, and
     * otherwise the six-item pause menu does.
     */
    private void handleMenu() {
        if (slotCursor >= 0) {
            if (canvas.isKeyPressed(XiangqiCanvas.KEY_UP)) {
                // (slot + 2) % 3 moves up with wrap-around, so slot 0 goes to 2.
                slotCursor = (slotCursor + 2) % 3;
            } else if (canvas.isKeyPressed(XiangqiCanvas.KEY_DOWN)) {
                slotCursor = (slotCursor + 1) % 3;
            } else if (canvas.isKeyPressed(XiangqiCanvas.KEY_OK)) {
                // The slot is written at once and the picker closes. Back closes only the picker
                // and leaves the pause menu open.
                saveTo(slotCursor);
                slotCursor = -1;
            } else if (canvas.isKeyPressed(XiangqiCanvas.KEY_BACK)) {
                slotCursor = -1;
            }
            return;
        }
        if (canvas.isKeyPressed(XiangqiCanvas.KEY_UP)) {
            // Adding length - 1 instead of subtracting 1 keeps the index non-negative, so moving
            // up from 0 goes to 5.
            menuIndex = (menuIndex + MENU_ITEMS.length - 1) % MENU_ITEMS.length;
        } else if (canvas.isKeyPressed(XiangqiCanvas.KEY_DOWN)) {
            menuIndex = (menuIndex + 1) % MENU_ITEMS.length;
        } else if (canvas.isKeyPressed(XiangqiCanvas.KEY_BACK)) {
            pauseMenu = false;
        } else if (canvas.isKeyPressed(XiangqiCanvas.KEY_OK)) {
            switch (menuIndex) {
                case 0:
                    pauseMenu = false;
                    break;
                case 1:
                    // When cansave is false this item does nothing, and drawBox greys it out.
                    if (XiangqiCanvas.cansave) {
                        slotCursor = 0;
                    }
                    break;
                case 2:
                    canvas.setState(XiangqiCanvas.SCREEN_SAVE);
                    break;
                case 3:
                    canvas.setState(XiangqiCanvas.SCREEN_HELP);
                    break;
                case 4:
                    canvas.setState(XiangqiCanvas.SCREEN_MORE);
                    break;
                default:
                    canvas.setState(XiangqiCanvas.SCREEN_EXIT_CONFIRM);
                    break;
            }
        }
    }

    /**
     * Fills every per-slot array in SaveData for this slot, then storeSlot persists it.
     * Calendar.MONTH is zero-based, hence the + 1. A free game (canjuId -1) is stored as endgame
     * 0, and championMode[slot] records which kind it was. toArray returns a new array, so later
     * moves do not alter the saved board.
     */
    private void saveTo(int slot) {
        Calendar now = Calendar.getInstance();
        SaveData.slotUsed[slot] = true;
        SaveData.slotTimes[slot] = new int[]{now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)};
        SaveData.slotCanju[slot] = Math.max(canjuId, 0);
        SaveData.slotHeroDuel[slot] = XiangqiCanvas.battleWon;
        SaveData.slotOpponent[slot] = opponent;
        SaveData.slotBoards[slot] = board.toArray();
        SaveData.slotRole[slot] = canvas.roleIndex;
        SaveData.slotTurn[slot] = turn;
        SaveData.slotPlayerSide[slot] = playerSide;
        SaveData.slotStepCount[slot] = stepCount;
        SaveData.slotLevel[slot] = board.engine.level;
        championMode[slot] = canjuId >= 0;
        newGame[slot] = freshGame;
        SaveData.storeSlot(slot);
    }

    /**
     * Uses a fixed 240x320 layout. All ten horizontal lines span the board. Inner vertical lines
     * stop at row 4 and resume at row 5, which leaves the river. The diagonal pairs at top 0 and
     * top 7 draw the palace crosses between columns 3 and 5.
     */
    public void paint(Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.setColor(0xE8C07A);
        g.fillRect(0, 0, 240, 320);
        g.setColor(0x5A3A1A);
        for (int row = 0; row < 10; row++) {
            g.drawLine(LEFT, TOP + row * CELL, LEFT + 8 * CELL, TOP + row * CELL);
        }
        for (int col = 0; col < 9; col++) {
            int x = LEFT + col * CELL;
            if (col == 0 || col == 8) {
                g.drawLine(x, TOP, x, TOP + 9 * CELL);
            } else {
                g.drawLine(x, TOP, x, TOP + 4 * CELL);
                g.drawLine(x, TOP + 5 * CELL, x, TOP + 9 * CELL);
            }
        }
        for (int top = 0; top <= 7; top += 7) {
            g.drawLine(LEFT + 3 * CELL, TOP + top * CELL, LEFT + 5 * CELL, TOP + (top + 2) * CELL);
            g.drawLine(LEFT + 5 * CELL, TOP + top * CELL, LEFT + 3 * CELL, TOP + (top + 2) * CELL);
        }
        g.setFont(GraphicsUtil.textFont);
        // Centers the river text vertically between rows 4 and 5.
        int textY = TOP + 4 * CELL + (CELL - GraphicsUtil.textFont.getHeight()) / 2;
        g.drawString("\u695a \u6cb3", LEFT + 2 * CELL, textY, Graphics.TOP | Graphics.HCENTER);
        g.drawString("\u6c49 \u754c", LEFT + 6 * CELL, textY, Graphics.TOP | Graphics.HCENTER);

        for (int row = 0; row < 10; row++) {
            for (int col = 0; col < 9; col++) {
                // Pieces are placed through square(), so the board appears flipped when the player
                // is black.
                int sq = square(row, col);
                if (board.squares[sq] != 0) {
                    drawPiece(g, board.squares[sq], LEFT + col * CELL, TOP + row * CELL, sq == picked);
                }
            }
        }
        g.setColor(0x0030C0);
        // The cursor box is one cell wide and centered on the intersection.
        g.drawRect(LEFT + cursorCol * CELL - CELL / 2, TOP + cursorRow * CELL - CELL / 2, CELL, CELL);

        g.setFont(GraphicsUtil.smallFont);
        g.setColor(0);
        // % 6 keeps the role indices inside the six-entry name table.
        g.drawString(ROLE_NAMES[XiangqiCanvas.opponentRole % 6], 4, 4, 0);
        g.drawString(ROLE_NAMES[XiangqiCanvas.playerRole % 6], 4, 300, 0);
        String status;
        if (winner >= 0) {
            status = "";
        } else if (turn == playerSide) {
            status = "\u8f6e\u5230\u4f60\u8d70";
        } else {
            status = "\u7535\u8111\u601d\u8003\u4e2d";
        }
        g.drawString(status, 120, 300, Graphics.TOP | Graphics.HCENTER);
        g.drawString("\u83dc\u5355", 236, 300, Graphics.TOP | Graphics.RIGHT);
        // The check warning appears only while the game is running, and only for the side to move.
        if (winner < 0 && board.inCheck(turn)) {
            g.setColor(0xC00000);
            g.drawString("\u5c06\u519b\uff01", 236, 4, Graphics.TOP | Graphics.RIGHT);
        }
        // Overlays have a fixed priority: the result box first, then the slot picker, then the
        // pause menu.
        if (winner >= 0) {
            drawBox(g, new String[]{winner == playerSide ? "\u4f60\u8d62\u4e86" : "\u4f60\u8f93\u4e86",
                    mated ? "\u5c06\u6b7b" : "\u56f0\u6bd9", "\u6309\u786e\u5b9a\u952e\u7ee7\u7eed"}, -1);
        } else if (pauseMenu && slotCursor >= 0) {
            String[] slots = new String[3];
            for (int i = 0; i < 3; i++) {
                slots[i] = "\u5b58\u6863" + (i + 1) + (SaveData.slotUsed[i] ? " *" : "");
            }
            drawBox(g, slots, slotCursor);
        } else if (pauseMenu) {
            drawBox(g, MENU_ITEMS, menuIndex);
        }
        // This is set last, so the computer may move only after a full frame that shows the
        // previous move.
        painted = true;
    }

    private void drawPiece(Graphics g, int piece, int x, int y, boolean isPicked) {
        // r is 11 when CELL is 24, which gives a disc 22 pixels wide centered on the intersection.
        // The fill marks the picked piece, and the outline and glyph color show the side.
        int r = CELL / 2 - 1;
        g.setColor(isPicked ? 0x80E080 : 0xF8E8C8);
        g.fillArc(x - r, y - r, 2 * r, 2 * r, 0, 360);
        boolean red = Board.sideOf(piece) == Board.RED;
        g.setColor(red ? 0xC00000 : 0);
        g.drawArc(x - r, y - r, 2 * r, 2 * r, 0, 360);
        g.setFont(GraphicsUtil.textFont);
        char name = (red ? RED_PIECES : BLACK_PIECES).charAt(Board.typeOf(piece));
        g.drawChar(name, x, y - GraphicsUtil.textFont.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
    }

    /** 居中的文字框，selected 行高亮（-1 不高亮）；不能存档时“保存游戏”变灰。 */
    private void drawBox(Graphics g, String[] lines, int selected) {
        // h = lines * (font height + 4) + 12, and the box is centered on y = 160. For example, six
        // menu lines with a 16-pixel font give h = 132 and y = 94. The 140-pixel width at x = 50
        // centers the box on x = 120.
        int lineH = GraphicsUtil.textFont.getHeight() + 4;
        int h = lines.length * lineH + 12;
        int y = 160 - h / 2;
        g.setColor(0x402010);
        g.fillRect(50, y, 140, h);
        g.setColor(0xF0D090);
        g.drawRect(50, y, 140, h);
        g.setFont(GraphicsUtil.textFont);
        for (int i = 0; i < lines.length; i++) {
            // The identity comparison with MENU_ITEMS detects the pause menu, and only there is
            // row 1 greyed.
            boolean disabled = lines == MENU_ITEMS && i == 1 && !XiangqiCanvas.cansave;
            g.setColor(i == selected ? 0xFFFF00 : disabled ? 0x808080 : 0xFFFFFF);
            g.drawString(lines[i], 120, y + 6 + i * lineH, Graphics.TOP | Graphics.HCENTER);
        }
    }
}
