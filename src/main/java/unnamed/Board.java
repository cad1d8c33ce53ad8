/*
 * Holds a 90-byte Xiangqi position used by both the player screen and Engine. setUp, fromArray and
 * remove change the position. pseudoMoves generates piece moves without regard to check, and
 * legalMoves filters them by making each move, testing inCheck for the mover, and undoing it, so
 * make and unmake must remain exact inverses. isLegal and hasNoMove are built on legalMoves. The
 * board's own Engine searches by calling make and unmake on the same squares array. A move is an
 * int with the from square above bit 8 and the to square in the low 8 bits.
 */
package unnamed;

/**
 * 棋盘：9列x10行的中国象棋局面、走子规则、将军与胜负判断。
 * 格子编号 row * 9 + col，第0行是黑方底线，第9行是红方底线。
 * 棋子 = 兵种 + 8 * 方（红0，黑1），0为空。
 */
public final class Board {

    public static final int RED = 0;
    public static final int BLACK = 1;

    public static final byte KING = 1;
    public static final byte ADVISOR = 2;
    public static final byte ELEPHANT = 3;
    public static final byte HORSE = 4;
    public static final byte ROOK = 5;
    public static final byte CANNON = 6;
    public static final byte PAWN = 7;

    /** 各兵种的子力价值（按兵种编号）。 */
    public static final int[] VALUES = {0, 0, 20, 20, 40, 90, 45, 10};

    /** 字母：大写红方，小写黑方。 */
    private static final String LETTERS = " kabnrcp";

    /**
     * Rows run top to bottom separated by '/', and digits count empty squares. Lowercase black
     * pieces fill rows 0-3.
     */
    public static final String OPENING = "rnbakabnr/9/1c5c1/p1p1p1p1p/9/9/P1P1P1P1P/1C5C1/9/RNBAKABNR";

    /** 27个残局，与 XiangqiCanvas.canjuNames 一一对应；红方先走。 */
    public static final String[] ENDGAMES = {
            "3k5/8R/5a3/9/9/9/9/9/9/R3K4",
            "2bak4/4a4/4b4/9/9/2P6/9/4C4/4A4/3AK3R",
            "4k4/9/4b4/9/9/9/9/9/4N4/3K1R3",
            "3k5/4a4/9/9/2P6/9/9/9/4R4/4K4",
            "2bk5/9/4b4/9/9/9/9/4C4/9/2R1K4",
            "3k5/9/9/9/9/9/9/9/9/4KR3",
            "3ak4/9/9/9/9/9/9/9/2N6/3K1R3",
            "5k3/4a4/5a3/9/9/9/9/9/4C4/3RK4",
            "3k1a3/9/9/9/2P1P4/9/9/9/4N4/4K4",
            "2b1ka3/4a4/9/9/9/9/9/9/9/R2K1R3",
            "3ak4/9/4b4/9/6N2/9/9/9/9/3K1R3",
            "4ka3/4a4/9/9/9/6P2/9/9/9/3KR4",
            "3k5/9/9/9/4p4/9/9/4B4/4R4/4K4",
            "4k4/9/9/9/9/9/2P3P2/9/9/3K5",
            "3aka3/9/9/9/9/9/9/2N3N2/9/3K5",
            "2bak4/9/9/9/9/9/9/9/9/3K1R3",
            "4k4/4a4/9/9/9/9/9/4R4/9/3K1C3",
            "3k5/9/9/9/9/9/9/4B4/4A4/R2AK4",
            "4ka3/9/9/9/9/9/9/9/9/2RK2N2",
            "2b1k4/9/9/4P4/9/9/9/9/9/3K1R3",
            "4k4/4a4/9/9/9/9/9/9/9/2RK1C3",
            "5k3/9/9/9/9/9/9/9/3R5/4K4",
            "3ak4/9/9/6p2/9/9/9/9/9/3K1RR2",
            "4k4/9/9/9/9/9/9/2N6/9/1R1K5",
            "3a1k3/9/9/9/9/9/9/9/9/4K1C1R",
            "4k4/9/9/2P3P2/9/9/9/9/9/3K4R",
            "2bak4/9/9/9/9/9/9/9/9/1RCK5"};

    public byte[] squares = new byte[90];
    public Engine engine;

    public Board() {
        // Each board owns its engine, which searches on this board's squares.
        engine = new Engine(this);
    }

    /** 按字母串摆子，如 OPENING 或 ENDGAMES 中的一项。 */
    public void setUp(String layout) {
        for (int i = 0; i < 90; i++) {
            squares[i] = 0;
        }
        int sq = 0;
        // Example: a layout beginning "3k5" skips squares 0-2 and stores 'k' at square 3 as 1 + 8
        // = 9, the black king. Uppercase letters keep the bare type, which means red.
        for (int i = 0; i < layout.length(); i++) {
            char c = layout.charAt(i);
            if (c >= '1' && c <= '9') {
                sq += c - '0';
            } else if (c != '/') {
                // A piece's position in LETTERS equals its type number. For example, 'r' at index
                // 5 is ROOK.
                int type = LETTERS.indexOf(Character.toLowerCase(c));
                squares[sq++] = (byte) (c >= 'a' ? type + 8 : type);
            }
        }
    }

    /** 局面转成存档用的数组。 */
    public byte[] toArray() {
        byte[] copy = new byte[90];
        System.arraycopy(squares, 0, copy, 0, 90);
        return copy;
    }

    /** 从存档数组恢复局面。 */
    public void fromArray(byte[] saved) {
        // saved must hold at least 90 bytes. Only squares are restored.
        System.arraycopy(saved, 0, squares, 0, 90);
    }

    /** 让子：按格子顺序从 side 方拿掉 count 个 type 兵种。 */
    public void remove(int side, int type, int count) {
        // The loop stops once count reaches zero. If fewer matching pieces exist, it removes all
        // of them.
        for (int sq = 0; sq < 90 && count > 0; sq++) {
            if (squares[sq] == type + 8 * side) {
                squares[sq] = 0;
                count--;
            }
        }
    }

    public static int sideOf(int piece) {
        // Pieces 1..7 give 0 (red), and 9..15 give 1 (black).
        return piece >> 3;
    }

    public static int typeOf(int piece) {
        return piece & 7;
    }

    private static boolean inPalace(int side, int row, int col) {
        // The red palace is rows 7-9 and the black palace rows 0-2, both in columns 3-5.
        return col >= 3 && col <= 5 && (side == RED ? row >= 7 : row <= 2);
    }

    private boolean ownSide(int side, int row) {
        // The red half is rows 5-9 and the black half rows 0-4. Elephants must stay on their own
        // half, and pawns gain sideways moves once they leave it.
        return side == RED ? row >= 5 : row <= 4;
    }

    private int addIfTarget(int side, int from, int row, int col, int[] out, int n) {
        // Returns the updated count, so callers must assign it back to n. Off-board squares and
        // own pieces are skipped.
        if (row < 0 || row > 9 || col < 0 || col > 8) {
            return n;
        }
        int to = row * 9 + col;
        int p = squares[to];
        if (p == 0 || sideOf(p) != side) {
            out[n++] = from << 8 | to;
        }
        return n;
    }

    /** 生成 side 方的所有走法（不考虑是否送将），返回个数。 */
    public int pseudoMoves(int side, int[] out) {
        // out must have room for every generated move, and callers here pass 128 slots.
        int n = 0;
        for (int from = 0; from < 90; from++) {
            int p = squares[from];
            if (p == 0 || sideOf(p) != side) {
                continue;
            }
            int row = from / 9;
            int col = from % 9;
            switch (typeOf(p)) {
                case KING:
                case ADVISOR:
                    // 将走直线，士走斜线，都不出九宫
                    boolean king = typeOf(p) == KING;
                    for (int d = 0; d < 4; d++) {
                        int r = row + (king ? DR[d] : DIAG_R[d]);
                        int c = col + (king ? DC[d] : DIAG_C[d]);
                        if (inPalace(side, r, c)) {
                            n = addIfTarget(side, from, r, c, out, n);
                        }
                    }
                    break;
                case ELEPHANT:
                    for (int d = 0; d < 4; d++) {
                        int r = row + 2 * DIAG_R[d];
                        int c = col + 2 * DIAG_C[d];
                        // The elephant's midpoint square must be empty, and the target must stay
                        // on its own half.
                        if (r >= 0 && r <= 9 && c >= 0 && c <= 8 && ownSide(side, r)
                                && squares[(row + DIAG_R[d]) * 9 + col + DIAG_C[d]] == 0) {
                            n = addIfTarget(side, from, r, c, out, n);
                        }
                    }
                    break;
                case HORSE:
                    for (int d = 0; d < 8; d++) {
                        int legR = row + HORSE_LEG_R[d];
                        int legC = col + HORSE_LEG_C[d];
                        // The leg is the square orthogonally next to the horse on the side of its
                        // two-step direction. For d = 0 the horse jumps (-2, -1) with its leg at
                        // (-1, 0). addIfTarget bounds-checks the landing square.
                        if (legR >= 0 && legR <= 9 && legC >= 0 && legC <= 8 && squares[legR * 9 + legC] == 0) {
                            n = addIfTarget(side, from, row + HORSE_R[d], col + HORSE_C[d], out, n);
                        }
                    }
                    break;
                case ROOK:
                case CANNON:
                    for (int d = 0; d < 4; d++) {
                        boolean screened = false;
                        for (int r = row + DR[d], c = col + DC[d]; r >= 0 && r <= 9 && c >= 0 && c <= 8;
                             r += DR[d], c += DC[d]) {
                            int q = squares[r * 9 + c];
                            // A rook adds squares up to and including the first piece. addIfTarget
                            // drops that square if the piece is its own.
                            if (typeOf(p) == ROOK) {
                                n = addIfTarget(side, from, r, c, out, n);
                                if (q != 0) {
                                    break;
                                }
                            } else if (!screened) {
                                if (q != 0) {
                                    screened = true;
                                } else {
                                    out[n++] = from << 8 | r * 9 + c;
                                }
                            } else if (q != 0) {
                                if (sideOf(q) != side) {
                                    out[n++] = from << 8 | r * 9 + c;
                                }
                                break;
                            }
                        }
                    }
                    break;
                case PAWN:
                    // Red pawns move toward row 0 and black toward row 9. Sideways moves are
                    // allowed only after the pawn has left its own half.
                    n = addIfTarget(side, from, side == RED ? row - 1 : row + 1, col, out, n);
                    if (!ownSide(side, row)) {
                        n = addIfTarget(side, from, row, col - 1, out, n);
                        n = addIfTarget(side, from, row, col + 1, out, n);
                    }
                    break;
                default:
                    break;
            }
        }
        return n;
    }

    private static final int[] DR = {-1, 1, 0, 0};
    private static final int[] DC = {0, 0, -1, 1};
    private static final int[] DIAG_R = {-1, -1, 1, 1};
    private static final int[] DIAG_C = {-1, 1, -1, 1};
    private static final int[] HORSE_R = {-2, -2, 2, 2, -1, 1, -1, 1};
    private static final int[] HORSE_C = {-1, 1, -1, 1, -2, -2, 2, 2};
    private static final int[] HORSE_LEG_R = {-1, -1, 1, 1, 0, 0, 0, 0};
    private static final int[] HORSE_LEG_C = {0, 0, 0, 0, -1, -1, 1, 1};

    public int kingSquare(int side) {
        // Returns -1 when that side has no king on the board.
        for (int sq = 0; sq < 90; sq++) {
            if (squares[sq] == KING + 8 * side) {
                return sq;
            }
        }
        return -1;
    }

    /** side 方的将（帅）是否被攻击，两将照面也算。 */
    public boolean inCheck(int side) {
        int k = kingSquare(side);
        // A missing king counts as check, so legalMoves accepts no move for that side.
        if (k < 0) {
            return true;
        }
        int enemy = 8 * (1 - side);
        int row = k / 9;
        int col = k % 9;
        // Scans the four rays from the king. The first piece seen checks if it is an enemy rook,
        // or an enemy king facing this one. The second piece checks if it is an enemy cannon, and
        // the ray then stops.
        for (int d = 0; d < 4; d++) {
            int seen = 0;
            for (int r = row + DR[d], c = col + DC[d]; r >= 0 && r <= 9 && c >= 0 && c <= 8;
                 r += DR[d], c += DC[d]) {
                int q = squares[r * 9 + c];
                if (q == 0) {
                    continue;
                }
                if (seen == 0 && (q == enemy + ROOK || q == enemy + KING)) {
                    return true;
                }
                if (seen == 1) {
                    if (q == enemy + CANNON) {
                        return true;
                    }
                    break;
                }
                seen++;
            }
        }
        for (int d = 0; d < 8; d++) {
            // 马从 k - 步长 处跳来，马腿在马的一侧
            int hr = row - HORSE_R[d];
            int hc = col - HORSE_C[d];
            if (hr < 0 || hr > 9 || hc < 0 || hc > 8 || squares[hr * 9 + hc] != enemy + HORSE) {
                continue;
            }
            if (squares[(hr + HORSE_LEG_R[d]) * 9 + hc + HORSE_LEG_C[d]] == 0) {
                return true;
            }
        }
        // An enemy pawn checks from the square directly in front of the king, as seen from the
        // king's side, or from either side square.
        int ahead = side == RED ? -1 : 1;
        if (row + ahead >= 0 && row + ahead <= 9 && squares[(row + ahead) * 9 + col] == enemy + PAWN) {
            return true;
        }
        return (col > 0 && squares[k - 1] == enemy + PAWN) || (col < 8 && squares[k + 1] == enemy + PAWN);
    }

    /** 走一步，返回被吃的子。 */
    public int make(int move) {
        // There is no legality check. The captured piece is returned so unmake can restore it.
        int from = move >> 8;
        int to = move & 255;
        int captured = squares[to];
        squares[to] = squares[from];
        squares[from] = 0;
        return captured;
    }

    public void unmake(int move, int captured) {
        // Must receive the same move and the captured value that make returned, undone in reverse
        // order.
        int from = move >> 8;
        int to = move & 255;
        squares[from] = squares[to];
        squares[to] = (byte) captured;
    }

    /** side 方的合法走法（走后自己不被将），返回个数。 */
    public int legalMoves(int side, int[] out) {
        int[] all = new int[128];
        int count = pseudoMoves(side, all);
        int n = 0;
        for (int i = 0; i < count; i++) {
            int captured = make(all[i]);
            // The test uses the mover's own king after the move. unmake restores the board before
            // the next candidate.
            if (!inCheck(side)) {
                out[n++] = all[i];
            }
            unmake(all[i], captured);
        }
        return n;
    }

    public boolean isLegal(int side, int from, int to) {
        int[] moves = new int[128];
        int n = legalMoves(side, moves);
        for (int i = 0; i < n; i++) {
            // Matches the encoded from<<8 | to against each legal move.
            if (moves[i] == (from << 8 | to)) {
                return true;
            }
        }
        return false;
    }

    /** 轮到 side 走时无子可动即为负（将死或困毙）。 */
    public boolean hasNoMove(int side) {
        // This also covers a side with no king, because inCheck is then always true.
        return legalMoves(side, new int[128]) == 0;
    }
}
