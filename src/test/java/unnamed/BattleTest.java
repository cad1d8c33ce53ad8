/*
 * Plays whole games through key presses on the running MIDlet and checks the battle state they
 * leave behind. Each test reaches a battle from the title menu (role duel, endgame list or
 * practice options), moves pieces with moveWithCursor, opens the pause menu with the right soft
 * key, and asserts on BattleScene's static fields and on the Board read through the harness. Waits
 * poll the game state or stepCount, because moves and screen changes land after the key presses
 * return.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J4 role duel, J5 endgames, J6/J11 practice and options, J12 battle, J13 pause menu, J14 save and load. */
public class BattleTest extends GameHarness {

    /**
     * Title item 1 opens role select; FIRE takes the highlighted role, and the left soft key on
     * the options screen starts the battle with the options freshStorage reset.
     */
    private void startRoleDuel() throws Exception {
        startAtTitle();
        openTitleItem(1);
        waitFor(XiangqiCanvas.SCREEN_ROLE_SELECT);
        press(FIRE);
        waitFor(XiangqiCanvas.SCREEN_OPTIONS);
        press(LEFT_SOFT);
        waitFor(XiangqiCanvas.SCREEN_BATTLE);
    }

    /**
     * Polls the static move counter until it equals steps exactly, failing after the harness's
     * 20-second limit.
     */
    private void waitForSteps(final int steps) throws InterruptedException {
        waitUntil(steps + " moves played", new Condition() {
            public boolean holds() {
                return BattleScene.stepCount == steps;
            }
        });
    }

    /**
     * Title item 2 opens the endgame list; the cursor moves down that many entries before FIRE, so
     * downs = 1 starts ENDGAMES[1], as the endgame test checks.
     */
    private void openEndgame(int downs) throws Exception {
        startAtTitle();
        openTitleItem(2);
        waitFor(XiangqiCanvas.SCREEN_CANJU_MENU);
        press(DOWN, downs);
        press(FIRE);
    }

    /**
     * Counts squares holding exactly this piece code; red codes are the bare types and black codes
     * are type + 8, as the HORSE + 8 checks show.
     */
    private int count(BattleScene battle, int piece) {
        int n = 0;
        for (int s = 0; s < 90; s++) {
            if (battle.board.squares[s] == piece) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void roleDuelTakesTheMoveAndTheComputerAnswers() throws Exception {
        startRoleDuel();
        BattleScene battle = battle();
        assertEquals(Board.RED, BattleScene.playerSide);
        assertEquals(Board.RED, battle.turn);
        // From the general, two rows up and three columns left picks a piece, and three columns
        // right drops it at row 7 column 4 (square 67), where a cannon must then stand; two steps
        // means the computer has answered and red is to move again.
        moveWithCursor(-2, -3, 0, 3);
        waitForSteps(2);
        assertEquals(Board.CANNON, battle.board.squares[7 * 9 + 4]);
        assertEquals(Board.RED, battle.turn);
    }

    @Test
    public void practiceObeysTheOptions() throws Exception {
        startAtTitle();
        openTitleItem(3);
        waitFor(XiangqiCanvas.SCREEN_OPTIONS);
        // These presses change four option rows; the assertions below pin what they must produce:
        // the player on black, engine level 2 and red playing without nine pieces.
        press(RIGHT);
        press(DOWN);
        press(RIGHT);
        press(DOWN);
        press(RIGHT, 2);
        press(DOWN);
        press(RIGHT);
        press(LEFT_SOFT);
        waitFor(XiangqiCanvas.SCREEN_BATTLE);
        BattleScene battle = battle();
        assertEquals(Board.BLACK, BattleScene.playerSide);
        assertEquals(2, battle.board.engine.level);
        // the computer searches on the board itself: count once it has moved
        waitForSteps(1);
        assertEquals("the computer moved first", Board.BLACK, battle.turn);
        int red = 0;
        // Red piece codes run from KING to PAWN, so this sums red's pieces: 16 at the start minus
        // 9 leaves 7.
        for (int type = Board.KING; type <= Board.PAWN; type++) {
            red += count(battle, type);
        }
        assertEquals("nine pieces given by the side that moves first", 7, red);
    }

    @Test
    public void chosenHandicapRemovesTheCountedPieces() throws Exception {
        startAtTitle();
        openTitleItem(3);
        waitFor(XiangqiCanvas.SCREEN_OPTIONS);
        // Changes option rows 3 and 4; the board then expected has red without one rook and both
        // horses, while black keeps both its horses.
        press(DOWN, 3);
        press(RIGHT, 2);
        press(RIGHT);
        press(DOWN);
        press(RIGHT, 2);
        press(LEFT_SOFT);
        waitFor(XiangqiCanvas.SCREEN_BATTLE);
        BattleScene battle = battle();
        assertEquals(1, count(battle, Board.ROOK));
        assertEquals(0, count(battle, Board.HORSE));
        assertEquals(2, count(battle, Board.CANNON));
        assertEquals(2, count(battle, Board.HORSE + 8));
    }

    @Test
    public void endgameListStartsTheChosenPositionAndRefusesALockedOne() throws Exception {
        openEndgame(1);
        waitFor(XiangqiCanvas.SCREEN_BATTLE);
        Board expected = new Board();
        expected.setUp(Board.ENDGAMES[1]);
        assertArrayEquals(expected.squares, battle().board.squares);
        // Pause menu, UP from the first entry to the exit entry, then confirm; FIRE on the title
        // reopens the endgame list because the title cursor stays on the item last opened.
        press(RIGHT_SOFT);
        press(UP);
        press(FIRE);
        waitFor(XiangqiCanvas.SCREEN_EXIT_CONFIRM);
        press(FIRE);
        waitFor(XiangqiCanvas.TITLE);
        press(FIRE);
        waitFor(XiangqiCanvas.SCREEN_CANJU_MENU);
        // Five entries further down is a locked endgame: a popup appears and the screen stays on
        // the list.
        press(DOWN, 5);
        press(FIRE);
        assertTrue(canvas.unlockedPopup);
        assertEquals(XiangqiCanvas.SCREEN_CANJU_MENU, canvas.gameState);
    }

    @Test
    public void illegalMoveShowsTheTipAndIsNotPlayed() throws Exception {
        openEndgame(0);
        waitFor(XiangqiCanvas.SCREEN_BATTLE);
        // Cleared first so the assertion sees only a tip raised by this move.
        BattleScene.tipShown = false;
        // The piece four columns left of the general is moved one row up and one column right, a
        // step the rules reject, so no move is counted.
        moveWithCursor(0, -4, -1, 1);
        assertTrue(BattleScene.tipShown);
        assertEquals(0, BattleScene.stepCount);
    }

    @Test
    public void mateEndsTheGameAndOkReturnsToTitle() throws Exception {
        openEndgame(0);
        waitFor(XiangqiCanvas.SCREEN_BATTLE);
        // The same piece moved nine rows up gives the mate; the count stays at one because no
        // reply follows, and FIRE on the result goes back to the title.
        moveWithCursor(0, -4, -9, 0);
        assertEquals(1, BattleScene.stepCount);
        press(FIRE);
        waitFor(XiangqiCanvas.TITLE);
    }

    @Test
    public void savedGameLoadsBackTheSamePosition() throws Exception {
        startRoleDuel();
        moveWithCursor(-2, -3, 0, 3);
        waitForSteps(2);
        // Snapshot taken after the player's move and the computer's reply.
        byte[] position = battle().board.toArray();
        // Pause entry 1 and a second FIRE fill slot 0; entry 2 then opens the save screen, where
        // FIRE on slot 0 loads it back.
        press(RIGHT_SOFT);
        press(DOWN);
        press(FIRE);
        press(FIRE);
        assertTrue(SaveData.slotUsed[0]);
        press(DOWN);
        press(FIRE);
        waitFor(XiangqiCanvas.SCREEN_SAVE);
        press(FIRE);
        waitFor(XiangqiCanvas.SCREEN_BATTLE);
        assertArrayEquals(position, battle().board.squares);
        assertEquals(Board.RED, battle().turn);
        assertEquals(2, BattleScene.stepCount);

        // The in-memory store is replaced only before each test, so it survives this restart;
        // clearing the statics shows the slot comes back from the store when the new MIDlet
        // starts.
        stop();
        SaveData.slotUsed[0] = false;
        SaveData.slotBoards[0] = null;
        start();
        assertTrue("the slot is read back at the next start", SaveData.slotUsed[0]);
        assertArrayEquals(position, SaveData.slotBoards[0]);
    }

    @Test
    public void pauseMenuEntriesReachTheirScreensAndComeBack() throws Exception {
        // Pause entries used here: 0 resume, 2 save screen, 3 help, 4 more, 5 exit confirm. Coming
        // back from help, more or exit confirm leaves the pause menu open with its cursor where it
        // was, while backing out of the save screen goes to the title.
        startRoleDuel();
        press(RIGHT_SOFT);
        assertTrue(BattleScene.pauseMenu);
        press(FIRE);
        assertFalse("resume", BattleScene.pauseMenu);
        press(RIGHT_SOFT);
        press(DOWN, 3);
        press(FIRE);
        waitFor(XiangqiCanvas.SCREEN_HELP);
        press(RIGHT_SOFT);
        waitFor(XiangqiCanvas.SCREEN_BATTLE);
        assertTrue(BattleScene.pauseMenu);
        press(DOWN);
        press(FIRE);
        waitFor(XiangqiCanvas.SCREEN_MORE);
        press(RIGHT_SOFT);
        waitFor(XiangqiCanvas.SCREEN_BATTLE);
        press(DOWN);
        press(FIRE);
        waitFor(XiangqiCanvas.SCREEN_EXIT_CONFIRM);
        press(RIGHT_SOFT);
        waitFor(XiangqiCanvas.SCREEN_BATTLE);
        assertTrue(BattleScene.pauseMenu);
        press(UP, 3);
        press(FIRE);
        waitFor(XiangqiCanvas.SCREEN_SAVE);
        press(RIGHT_SOFT);
        waitFor(XiangqiCanvas.TITLE);
    }
}
