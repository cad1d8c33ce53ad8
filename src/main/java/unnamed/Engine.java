/*
 * Chooses the computer's move by searching the shared Board in place, and every make is paired
 * with unmake so the board is unchanged on return. bestMove first plays any move that leaves the
 * opponent without a legal move. Otherwise it runs negamax alpha-beta at depth level + 2 over the
 * ordered root moves.
 */
package unnamed;

/**
 * 电脑棋手：按 level（0简单，1普通，2困难）决定搜索深度的 alpha-beta 搜索。
 */
public final class Engine {

    /**
     * Mate scores are -MATE + ply, so a quicker loss scores lower and a quicker win scores higher.
     */
    private static final int MATE = 100000;

    public int level;
    private final Board board;

    public Engine(Board board) {
        this.board = board;
    }

    /** 为 side 方选一步合法走法；无子可动时返回 -1。 */
    public int bestMove(int side) {
        int[] moves = new int[128];
        int n = board.legalMoves(side, moves);
        if (n == 0) {
            return -1;
        }
        order(moves, n);
        // 一步杀优先
        for (int i = 0; i < n; i++) {
            int captured = board.make(moves[i]);
            boolean mate = board.hasNoMove(1 - side);
            board.unmake(moves[i], captured);
            if (mate) {
                return moves[i];
            }
        }
        // Level 0 searches 2 plies and level 2 searches 4.
        int depth = level + 2;
        int best = moves[0];
        // alpha starts below any reachable score, so the first root move always replaces best.
        // Each child is searched with the negated window.
        int alpha = -MATE - 1;
        for (int i = 0; i < n; i++) {
            int captured = board.make(moves[i]);
            int score = -search(1 - side, depth - 1, 1, -MATE - 1, -alpha);
            board.unmake(moves[i], captured);
            if (score > alpha) {
                alpha = score;
                best = moves[i];
            }
        }
        return best;
    }

    private int search(int side, int depth, int ply, int alpha, int beta) {
        int[] moves = new int[128];
        int n = board.legalMoves(side, moves);
        if (n == 0) {
            // Having no legal move scores as a loss whether or not the side is in check.
            return -MATE + ply;
        }
        if (depth == 0) {
            return evaluate(side);
        }
        order(moves, n);
        for (int i = 0; i < n; i++) {
            int captured = board.make(moves[i]);
            int score = -search(1 - side, depth - 1, ply + 1, -beta, -alpha);
            board.unmake(moves[i], captured);
            // Returns the score that reached beta, which cuts off the remaining moves.
            if (score >= beta) {
                return score;
            }
            if (score > alpha) {
                alpha = score;
            }
        }
        return alpha;
    }

    /** 吃子的走法排在前面，吃大子的更前。 */
    private void order(int[] moves, int n) {
        // Insertion sort by the value of the piece on each target square. Non-captures value 0 and
        // stay last, and the strict < keeps equal values in their original order.
        for (int i = 1; i < n; i++) {
            int m = moves[i];
            int v = Board.VALUES[Board.typeOf(board.squares[m & 255])];
            int j = i - 1;
            while (j >= 0 && Board.VALUES[Board.typeOf(board.squares[moves[j] & 255])] < v) {
                moves[j + 1] = moves[j];
                j--;
            }
            moves[j + 1] = m;
        }
    }

    /** 子力差，过河兵加分；以 side 方为正。 */
    private int evaluate(int side) {
        int score = 0;
        for (int sq = 0; sq < 90; sq++) {
            int p = board.squares[sq];
            if (p == 0) {
                continue;
            }
            // VALUES gives the king 0, so kings never affect the score.
            int value = Board.VALUES[Board.typeOf(p)];
            // Red pawn squares below 45 lie in rows 0-4, and black pawn squares 45 and up lie in
            // rows 5-9, which is each side's far half.
            if (Board.typeOf(p) == Board.PAWN && (Board.sideOf(p) == Board.RED ? sq < 45 : sq >= 45)) {
                value += 10;
            }
            score += Board.sideOf(p) == side ? value : -value;
        }
        return score;
    }
}
