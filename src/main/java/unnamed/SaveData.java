/*
 * Persists settings, per-opponent win and loss counts and three saved-game slots in one MIDP
 * record store, each under a fixed record id. init loads the counts and slots into the static
 * arrays at start-up, and addResult and storeSlot write them back, so callers fill the slot arrays
 * (and BattleScene's championMode and newGame flags) before storeSlot and read them after init.
 * Every record is written with DataOutputStream and read with DataInputStream in the same field
 * order. Missing, empty or unreadable records leave the in-memory defaults in place, and storage
 * errors are logged, not thrown.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

/**
 * 存档：设置、各对手的胜负记录和3个对局存档槽，都保存在记录仓库 "xqsave" 里。
 * 记录1是设置，记录2是胜负，记录3-5是存档槽。
 */
public final class SaveData {

    private static final String STORE = "xqsave";
    private static final int SETTINGS = 1;
    private static final int RECORDS = 2;
    private static final int FIRST_SLOT = 3;
    /**
     * Nine opponents, so the results record is nine pairs of ints, 72 bytes.
     */
    private static final int OPPONENTS = 9;

    /**
     * Slot fields are indexed 0 to 2 and mirrored field for field by storeSlot and init; slotTimes
     * holds five ints per slot and slotBoards a 90-byte board once set or loaded.
     */
    public static boolean[] slotUsed = new boolean[3];
    public static int[][] slotTimes = new int[3][5];
    public static int[] slotCanju = new int[3];
    public static boolean[] slotHeroDuel = new boolean[3];
    public static int[] slotOpponent = new int[3];
    public static byte[][] slotBoards = new byte[3][];
    public static byte[] slotRole = new byte[3];
    public static int[] slotTurn = new int[3];
    public static int[] slotPlayerSide = new int[3];
    public static int[] slotStepCount = new int[3];
    public static int[] slotLevel = new int[3];

    /**
     * One {wins, losses} pair per opponent; index 0 is counted when won is true.
     */
    private static int[][] records = new int[OPPONENTS][2];

    /** 启动时读回胜负记录和存档槽。 */
    public static void init() {
        // With no results record every count stays 0; a short record keeps the pairs read before
        // readInt throws EOFException.
        DataInputStream in = read(RECORDS);
        if (in != null) {
            try {
                for (int i = 0; i < OPPONENTS; i++) {
                    records[i][0] = in.readInt();
                    records[i][1] = in.readInt();
                }
            } catch (IOException e) {
                GraphicsUtil.logError(e);
            }
        }
        // Each slot is read on its own: a slot that fails partway keeps the fields already read,
        // and the loop goes on to the next slot.
        for (int slot = 0; slot < 3; slot++) {
            in = read(FIRST_SLOT + slot);
            if (in == null) {
                continue;
            }
            try {
                // Fields must be read in exactly storeSlot's order, 139 bytes in all (1 + 5×4 + 4
                // + 1 + 4 + 90 + 1 + 4×4 + 1 + 1).
                slotUsed[slot] = in.readBoolean();
                for (int i = 0; i < 5; i++) {
                    slotTimes[slot][i] = in.readInt();
                }
                slotCanju[slot] = in.readInt();
                slotHeroDuel[slot] = in.readBoolean();
                slotOpponent[slot] = in.readInt();
                // A new 90-byte array per load; readFully throws if fewer than 90 bytes remain.
                slotBoards[slot] = new byte[90];
                in.readFully(slotBoards[slot]);
                slotRole[slot] = in.readByte();
                slotTurn[slot] = in.readInt();
                slotPlayerSide[slot] = in.readInt();
                slotStepCount[slot] = in.readInt();
                slotLevel[slot] = in.readInt();
                // The last two flags are kept in BattleScene's per-slot arrays, not in this class.
                BattleScene.championMode[slot] = in.readBoolean();
                BattleScene.newGame[slot] = in.readBoolean();
            } catch (IOException e) {
                GraphicsUtil.logError(e);
            }
        }
    }

    /** 设置：{先手, 让子, 手机水平}，没有存过时全为0。 */
    public static int[] loadSettings() {
        // With no record, or a short one, the unread entries stay 0.
        int[] settings = new int[4];
        DataInputStream in = read(SETTINGS);
        if (in != null) {
            try {
                for (int i = 0; i < settings.length; i++) {
                    settings[i] = in.readInt();
                }
            } catch (IOException e) {
                GraphicsUtil.logError(e);
            }
        }
        return settings;
    }

    /**
     * Always writes exactly four ints (16 bytes): a shorter array is padded with 0 and extra
     * entries are dropped, so loadSettings always finds the same shape. If encoding fails, the
     * bytes produced so far are still written.
     */
    public static void saveSettings(int[] settings) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            for (int i = 0; i < 4; i++) {
                out.writeInt(i < settings.length ? settings[i] : 0);
            }
        } catch (IOException e) {
            GraphicsUtil.logError(e);
        }
        write(SETTINGS, bytes.toByteArray());
    }

    /** 对手 opponent 的 {胜, 负} 局数。 */
    public static int[] getRecord(int opponent) {
        // Returns the stored pair itself, so a caller that changes it changes the counts held here
        // and written by the next addResult.
        return records[opponent];
    }

    /** 记下与 opponent 一局的胜负。 */
    public static void addResult(int opponent, boolean won) {
        // For example, won = true for opponent 2 increments records[2][0]; the whole table, all
        // nine pairs, is then rewritten as one record, not just the changed pair.
        records[opponent][won ? 0 : 1]++;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            for (int i = 0; i < OPPONENTS; i++) {
                out.writeInt(records[i][0]);
                out.writeInt(records[i][1]);
            }
        } catch (IOException e) {
            GraphicsUtil.logError(e);
        }
        write(RECORDS, bytes.toByteArray());
    }

    /** 把存档槽 slot 的各字段写进记录仓库。 */
    public static void storeSlot(int slot) {
        // Precondition: slotBoards[slot] holds at least 90 bytes; only the first 90 are stored.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeBoolean(slotUsed[slot]);
            for (int i = 0; i < 5; i++) {
                out.writeInt(slotTimes[slot][i]);
            }
            out.writeInt(slotCanju[slot]);
            out.writeBoolean(slotHeroDuel[slot]);
            out.writeInt(slotOpponent[slot]);
            out.write(slotBoards[slot], 0, 90);
            out.writeByte(slotRole[slot]);
            out.writeInt(slotTurn[slot]);
            out.writeInt(slotPlayerSide[slot]);
            out.writeInt(slotStepCount[slot]);
            out.writeInt(slotLevel[slot]);
            out.writeBoolean(BattleScene.championMode[slot]);
            out.writeBoolean(BattleScene.newGame[slot]);
        } catch (IOException e) {
            GraphicsUtil.logError(e);
        }
        write(FIRST_SLOT + slot, bytes.toByteArray());
    }

    /**
     * Returns a stream over record id, or null when the store has fewer than id records, the
     * record is empty (as write's padding records are), or opening or reading fails; callers treat
     * null as keep the defaults.
     */
    private static DataInputStream read(int id) {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            try {
                // Checking the count first avoids asking for a record id that was never written;
                // getRecord returns null for a record with no data, hence both tests below.
                byte[] data = store.getNumRecords() < id ? null : store.getRecord(id);
                if (data == null || data.length == 0) {
                    return null;
                }
                return new DataInputStream(new ByteArrayInputStream(data));
            } finally {
                // The store is closed before the caller parses, which is fine because the stream
                // reads the byte array already fetched.
                store.closeRecordStore();
            }
        } catch (Exception e) {
            GraphicsUtil.logError(e);
            return null;
        }
    }

    /** 写记录 id；仓库里记录不够时先补上空记录。 */
    private static void write(int id, byte[] data) {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            try {
                // Padding relies on new records taking consecutive ids from 1, so after the loop
                // record id exists; e.g. a first storeSlot(2) on an empty store adds five empty
                // records, then sets record 5.
                while (store.getNumRecords() < id) {
                    store.addRecord(new byte[0], 0, 0);
                }
                store.setRecord(id, data, 0, data.length);
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            GraphicsUtil.logError(e);
        }
    }
}
