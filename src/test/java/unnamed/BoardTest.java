/*
 * Tests Board's move rules, check and no-move detection, position copies, handicap removal and
 * endgame table directly, without the MIDlet. Positions are set from rank strings read from the
 * top: row 0 is black's back rank and row 9 is red's, digits count empty points, uppercase letters
 * are red and lowercase are black. Squares are numbered row * 9 + col, and red() asks isLegal
 * about a red move between two such points.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules, endings, saving and endgame data of the board, as BattleScene uses them. */
public class BoardTest {

    private final Board board = new Board();

    private static int sq(int row, int col) {
        return row * 9 + col;
    }

    private boolean red(int fromRow, int fromCol, int toRow, int toCol) {
        return board.isLegal(Board.RED, sq(fromRow, fromCol), sq(toRow, toCol));
    }

    @Test
    public void kingAndAdvisorsStayInThePalace() {
        // Red king at row 9 column 5 and advisor at row 7 column 3; for red the palace is columns
        // 3 to 5 of rows 7 to 9.
        board.setUp("3k5/9/9/9/9/9/9/3A5/9/5K3");
        assertTrue(red(9, 5, 8, 5));
        assertFalse("king leaves the palace", red(9, 5, 9, 6));
        assertFalse("king moves diagonally", red(9, 5, 8, 4));
        assertTrue(red(7, 3, 8, 4));
        assertFalse("advisor leaves the palace", red(7, 3, 6, 2));
        assertFalse("advisor moves straight", red(7, 3, 8, 3));
    }

    @Test
    public void elephantIsBlockedOnItsEyeAndStaysOnItsSide() {
        // The elephant at row 5 column 2 is on the last row of red's side, so row 3 lies across
        // the river; in the second position the pawn at row 6 column 3 sits on the eye between 5,2
        // and 7,4.
        board.setUp("3k5/9/9/9/9/2B6/9/9/9/4K4");
        assertTrue(red(5, 2, 7, 0));
        assertFalse("elephant crosses the river", red(5, 2, 3, 4));
        board.setUp("3k5/9/9/9/9/2B6/3P5/9/9/4K4");
        assertFalse("piece on the eye", red(5, 2, 7, 4));
        assertTrue(red(5, 2, 7, 0));
    }

    @Test
    public void horseIsBlockedAtItsLeg() {
        // Horse at row 9 column 1; the leg for its jump to 7,2 is 8,1, which the second position
        // fills with a pawn.
        board.setUp("3k5/9/9/9/9/9/9/9/9/1N2K4");
        assertTrue(red(9, 1, 7, 2));
        assertTrue(red(9, 1, 8, 3));
        assertFalse("not a horse move", red(9, 1, 7, 1));
        board.setUp("3k5/9/9/9/9/9/9/9/1P7/1N2K4");
        assertFalse("leg blocked", red(9, 1, 7, 2));
        assertTrue(red(9, 1, 8, 3));
    }

    @Test
    public void chariotSlidesUntilAPieceAndCapturesIt() {
        // The black pawn at row 4 column 0 stops the slide up the file: capturing it is legal,
        // passing it is not.
        board.setUp("3k5/9/9/9/p8/9/9/9/9/R3K4");
        assertTrue(red(9, 0, 5, 0));
        assertTrue(red(9, 0, 4, 0));
        assertFalse("jumps over a piece", red(9, 0, 3, 0));
        assertTrue(red(9, 0, 9, 3));
        assertFalse("moves diagonally", red(9, 0, 8, 1));
    }

    @Test
    public void cannonCapturesOverExactlyOneScreen() {
        // Pawns at rows 3 and 4 of column 0: the one at row 4 has no screen before it, the one at
        // row 3 has exactly one; a third pawn at 0,0 puts two screens in the way.
        board.setUp("3k5/9/9/p8/p8/9/9/9/9/C3K4");
        assertTrue(red(9, 0, 5, 0));
        assertFalse("captures without a screen", red(9, 0, 4, 0));
        assertTrue(red(9, 0, 3, 0));
        board.setUp("p2k5/9/9/p8/p8/9/9/9/9/C3K4");
        assertFalse("captures over two screens", red(9, 0, 0, 0));
    }

    @Test
    public void soldierMovesSidewaysOnlyAfterCrossingTheRiver() {
        // Red soldiers at 6,2, still on red's side, and at 4,6, across the river (rows 0 to 4).
        board.setUp("3k5/9/9/9/6P2/9/2P6/9/9/4K4");
        assertTrue(red(6, 2, 5, 2));
        assertFalse("sideways before the river", red(6, 2, 6, 3));
        assertFalse("backwards", red(6, 2, 7, 2));
        assertTrue(red(4, 6, 4, 5));
        assertTrue(red(4, 6, 3, 6));
        assertFalse("backwards after the river", red(4, 6, 5, 6));
    }

    @Test
    public void generalsMayNotFaceEachOther() {
        // Kings on one file with only the horse between them: moving the horse off the file would
        // leave them facing, and facing kings count as check, as the last assertion shows.
        board.setUp("4k4/9/9/9/9/9/9/9/4N4/4K4");
        assertFalse("the horse was the only piece between", red(8, 4, 6, 3));
        board.setUp("4k4/9/9/9/9/9/9/9/9/3K5");
        assertFalse("the king steps onto the open file", red(9, 3, 9, 4));
        assertTrue(red(9, 3, 8, 3));
        board.setUp("4k4/9/9/9/9/9/9/9/9/4K4");
        assertTrue(board.inCheck(Board.RED));
    }

    @Test
    public void aMoveThatLeavesTheOwnGeneralInCheckIsIllegal() {
        // The black rook at 0,4 stands on the red king's file behind the horse; in the second
        // position the rook on row 9 checks along the rank.
        board.setUp("3kr4/9/9/9/9/9/9/9/4N4/4K4");
        assertFalse("the horse is pinned", red(8, 4, 6, 3));
        board.setUp("3k5/9/9/9/9/9/9/9/9/4K2r1");
        assertTrue(board.inCheck(Board.RED));
        assertTrue("the king steps out of check", red(9, 4, 8, 4));
        assertFalse("the king stays in check", red(9, 4, 9, 3));
    }

    @Test
    public void checkmateAndNoLegalMoveEndTheGame() {
        // Red rooks on rows 0 and 1 mate the king at 0,3; without the first rook black is not in
        // check but still has no legal move, and hasNoMove covers both cases. The opening gives
        // red 44 legal moves; legalMoves fills the 128-entry buffer and returns the count.
        board.setUp("R2k5/8R/9/9/9/9/9/9/9/4K4");
        assertTrue(board.inCheck(Board.BLACK));
        assertTrue(board.hasNoMove(Board.BLACK));
        board.setUp("3k5/8R/9/9/9/9/9/9/9/4K4");
        assertFalse(board.inCheck(Board.BLACK));
        assertTrue("no legal move without check", board.hasNoMove(Board.BLACK));
        board.setUp(Board.OPENING);
        assertFalse(board.hasNoMove(Board.RED));
        assertEquals(44, board.legalMoves(Board.RED, new int[128]));
    }

    @Test
    public void aPositionSurvivesSavingAndRestoring() {
        // toArray must give an independent copy: after a move on the board the saved bytes differ
        // from its squares and still rebuild the earlier position.
        board.setUp(Board.ENDGAMES[3]);
        byte[] saved = board.toArray();
        Board restored = new Board();
        restored.fromArray(saved);
        assertArrayEquals(board.squares, restored.squares);
        board.make(board.engine.bestMove(Board.RED));
        assertFalse(java.util.Arrays.equals(saved, board.squares));
        assertArrayEquals(saved, restored.toArray());
    }

    @Test
    public void everyEndgameIsALegalPositionWithRedToMoveAndAhead() {
        assertEquals(27, Board.ENDGAMES.length);
        for (int i = 0; i < Board.ENDGAMES.length; i++) {
            board.setUp(Board.ENDGAMES[i]);
            int[] material = new int[2];
            int[] kings = new int[2];
            for (int s = 0; s < 90; s++) {
                int p = board.squares[s];
                if (p != 0) {
                    assertTrue("endgame " + i + " piece off its points at " + s, onItsPoints(p, s / 9, s % 9));
                    // Side 0 is red, as the red-ahead check reads material[0]; material is summed
                    // from VALUES by piece type.
                    material[Board.sideOf(p)] += Board.VALUES[Board.typeOf(p)];
                    if (Board.typeOf(p) == Board.KING) {
                        kings[Board.sideOf(p)]++;
                    }
                }
            }
            assertEquals("endgame " + i, 1, kings[0]);
            assertEquals("endgame " + i, 1, kings[1]);
            assertTrue("endgame " + i + " red ahead", material[0] > material[1]);
            assertFalse("endgame " + i + " black in check", board.inCheck(Board.BLACK));
            assertFalse("endgame " + i + " red has moves", board.hasNoMove(Board.RED));
        }
    }

    /** Where each kind of piece can stand at all. */
    private static boolean onItsPoints(int p, int row, int col) {
        boolean red = Board.sideOf(p) == Board.RED;
        // ownRow counts from the piece's own back rank, e.g. a red piece on row 9 has ownRow 0.
        int ownRow = red ? 9 - row : row;
        switch (Board.typeOf(p)) {
            case Board.KING:
                return ownRow <= 2 && col >= 3 && col <= 5;
            case Board.ADVISOR:
                // Advisor points are the palace squares with odd ownRow + col: the four corners
                // and the centre.
                return ownRow <= 2 && col >= 3 && col <= 5 && (ownRow + col) % 2 == 1;
            case Board.ELEPHANT:
                // Leaves seven elephant points (ownRow/col): 0/2, 0/6, 2/0, 2/4, 2/8, 4/2 and 4/6.
                return ownRow <= 4 && ownRow % 2 == 0 && col % 2 == 0 && (ownRow + col) % 4 == 2;
            case Board.PAWN:
                // Pawns stand across the river (ownRow 5 or more), or on even columns in ownRow 3
                // and 4, the start row and one step ahead.
                return ownRow >= 5 || (ownRow >= 3 && col % 2 == 0);
            default:
                return true;
        }
    }

    @Test
    public void handicapsRemoveTheNamedPiecesOfOneSide() {
        // remove(side, type, count) takes that many pieces of one type from one side: here both
        // red rooks, one red horse and three red pawns. counts is indexed by piece code, 0 being
        // empty, and black's codes (type + 8) must be untouched.
        board.setUp(Board.OPENING);
        board.remove(Board.RED, Board.ROOK, 2);
        board.remove(Board.RED, Board.HORSE, 1);
        board.remove(Board.RED, Board.PAWN, 3);
        int[] counts = new int[16];
        for (int s = 0; s < 90; s++) {
            counts[board.squares[s]]++;
        }
        assertEquals(0, counts[Board.ROOK]);
        assertEquals(1, counts[Board.HORSE]);
        assertEquals(2, counts[Board.CANNON]);
        assertEquals(2, counts[Board.PAWN]);
        assertEquals(2, counts[Board.ROOK + 8]);
        assertEquals(5, counts[Board.PAWN + 8]);
    }
}
