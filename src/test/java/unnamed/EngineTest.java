/*
 * Tests the computer player through Board's engine: at each level from 0 to 2 it must play the
 * mate in one of the first endgame, and at level 2 it must answer the opening with a legal move
 * within three seconds, or return -1 when it has no move.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The computer player. */
public class EngineTest {

    @Test
    public void takesAMateInOneAtEveryLevel() {
        for (int level = 0; level <= 2; level++) {
            Board board = new Board();
            board.setUp(Board.ENDGAMES[0]);
            board.engine.level = level;
            int move = board.engine.bestMove(Board.RED);
            board.make(move);
            assertTrue("level " + level, board.inCheck(Board.BLACK) && board.hasNoMove(Board.BLACK));
        }
    }

    @Test
    public void answersWithALegalMoveQuicklyAtTheHardestLevel() {
        Board board = new Board();
        board.setUp(Board.OPENING);
        board.engine.level = 2;
        long start = System.currentTimeMillis();
        int move = board.engine.bestMove(Board.BLACK);
        assertTrue(System.currentTimeMillis() - start < 3000);
        // The move packs the from square in the high byte and the to square in the low byte.
        assertTrue(board.isLegal(Board.BLACK, move >> 8, move & 255));
        board.setUp("R2k5/8R/9/9/9/9/9/9/9/4K4");
        assertEquals("no move when mated", -1, board.engine.bestMove(Board.BLACK));
    }
}
