package unnamed;

import com.Tmpmidlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/**
 * 象棋游戏主画布类，继承自javax.microedition.lcdui.Canvas。
 * 负责游戏的初始化、主循环、状态管理、输入处理和绘制。
 */
public final class XiangqiCanvas extends Canvas implements Runnable {

    private static final int SCREEN_WIDTH = 240;
    private static final int SCREEN_HEIGHT = 320;

    public static final byte LOGO = 1;
    public static final byte SCREEN_LOGO_A = 2;
    public static final byte TITLE = 3;
    public static final byte SCREEN_HELP = 5;
    public static final byte SCREEN_NARROW = 6;
    public static final byte SCREEN_OPTIONS = 8;
    public static final byte SCREEN_MODE_SELECT = 10;
    public static final byte SCREEN_LOGO_B = 11;
    public static final byte SCREEN_CHALLENGE = 12;
    public static final byte SCREEN_MAP = 13;
    public static final byte SCREEN_INTRO = 14;
    public static final byte SCREEN_ROLE_SELECT = 15;
    public static final byte SCREEN_SOUND = 16;
    public static final byte SCREEN_COVER = 17;
    public static final byte SCREEN_SAVE = 19;
    public static final byte SCREEN_CANJU_MENU = 21;
    public static final byte SCREEN_CONTINUE_MENU = 24;
    public static final byte SCREEN_LOAD = 25;
    public static final byte SCREEN_CHAPTER = 26;
    public static final byte SCREEN_STORY = 27;
    public static final byte SCREEN_PLOT_CG = 28;
    public static final byte SCREEN_LIBRARY = 31;
    public static final byte SCREEN_EXIT = 32;
    public static final byte SCREEN_MORE = 33;
    public static final byte SCREEN_LOADING = 34;
    public static final byte SCREEN_BATTLE = 99;
    public static final byte SCREEN_QUIT = 100;
    public static final byte SCREEN_EXIT_CONFIRM = 111;

    public static final int KEY_UP = 1025;
    public static final int KEY_DOWN = 65538;
    public static final int KEY_LEFT = 4100;
    public static final int KEY_RIGHT = 16392;
    public static final int KEY_OK = 1056784;
    public static final int KEY_BACK = 2097152;

    public boolean running = true;
    public static boolean storyMode;
    public static boolean cansave;
    private Image backBuffer;
    private int offsetX;
    private int offsetY;
    public byte gameState = 0;
    public Tmpmidlet midlet;
    private int menuSlideStep = -5;
    private TextBox dialog;
    private BattleScene battle;
    private SaveData saveStore;
    public static boolean battleWon;
    public TextBox storyBox = new TextBox();
    public int[] savedSettings = new int[8];
    public boolean hintsOff = true;
    public int popupTick;
    public boolean rmsPrompt;
    public int loadPercent;
    public static boolean paused;
    private int pauseBlinkTick;
    private boolean menuOpened = false;
    private byte stateBeforePause = 0;
    private byte titleState = 0;
    public String[] canjuNames = {"\u9e3f\u95e8\u5bb4", "\u5f6d\u57ce\u4e4b\u6218", "\u6697\u6e21\u9648\u4ed3",
            "\u6708\u4e0b\u8ffd\u97e9\u4fe1", "\u4e2d\u5206\u5929\u4e0b", "\u5793\u4e0b\u51b3\u6218",
            "\u9738\u738b\u522b\u59ec", "\u4e1c\u57ce\u4e4b\u6218", "\u70e7\u725b\u51ff\u57ce",
            "\u7fa4\u9f20\u4e89\u7a74", "\u63a8\u5f3a\u6276\u5f31", "\u56db\u9762\u695a\u6b4c",
            "\u56fd\u5eb6\u5175\u5f3a", "\u5175\u8d35\u62d9\u901f", "\u58eb\u9a6c\u5982\u4e91",
            "\u8ba1\u5b9a\u5343\u91cc", "\u9f99\u7ffb\u6f6d\u5e95", "\u51b3\u7b56\u4e5d\u91cd",
            "\u9547\u538b\u8fdc\u5ead", "\u7cbe\u5fe0\u62a5\u56fd", "\u5367\u85aa\u5c1d\u80c6",
            "\u72ec\u6b65\u51fa\u8425", "\u80cc\u6c34\u6218\u80dc", "\u7fa4\u864e\u4e89\u9910",
            "\u5012\u8f6c\u5e72\u6208", "\u89c1\u5371\u81f3\u547d", "\u4e03\u96c4\u4e89\u9738"};
    private int cursorRow;
    public boolean inCanju;
    public Random random = new Random();
    public static int playerRole = 3;
    public static int opponentRole = 4;
    public static int[] canjuSides = {3, 4, 1, 3, 0, 4, 2, 5, 5, 1, 1, 0, 3, 0, 1, 2, 5, 2, 1, 0, 0, 1, 1, 5, 5, 1};
    private int xiaoheX;
    private int liubangX;
    private int yujiX;
    private int redOffsetY;
    private int blackOffsetY;
    private int coverStep;
    private int coverTick;
    public boolean xiaoheIntro;
    public boolean yujiIntro;
    public boolean liubangIntro;
    public boolean coverIntro = true;
    public int introPhase;
    public static int canjuIndex;
    public static int canjuView;
    public static int visibleRows = 5;
    public int[] unlocked = {1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public boolean unlockedPopup = false;
    public byte roleIndex;
    private int roleSlide;
    public int roleCount = 6;
    public int roleY = 180;
    private byte slideSpeed = 3;
    private boolean roleSliding;
    private byte shownRole;
    private byte introPage;
    private int introSlide;
    private byte introTick;
    private boolean introReady;
    public int mapIndex;
    private int[][] mapPositions = {{108, 316}, {224, 257}, {344, 263}, {334, 196}, {355, 92}, {450, 157},
            {528, 252}, {474, 404}, {175, 374}};
    private int mapX;
    private int mapY;
    private int mapTargetX;
    private int mapTargetY;
    private int mapDx;
    private int mapDy;
    private byte mapTick;
    private byte inkTick;
    private int nameWidthA;
    private int nameWidthB;
    public boolean mapRecenter = true;
    private boolean scrollLeft;
    private boolean scrollUp;
    public boolean mapFirst = true;
    public boolean mapArrived;
    public boolean mapArrivedX;
    public boolean mapArrivedY;
    private boolean dxNegative;
    private boolean dyNegative;
    public int menuOffset = -240;
    public static int selected = 0;
    private int modeIndex = 0;
    public int optionIndex = 0;
    public int[] menuOptionValues = new int[8];
    private static final String[][] optionLabels = {
            {"\u5148\u624b\u9009\u62e9", "\u6211\u5148\u6765", "\u7535\u8111\u5148\u4e0b"},
            {"\u68cb \u5b50", "\u7ea2", "\u9ed1"},
            {"\u624b\u673a\u6c34\u5e73", "\u7b80\u5355", "\u666e\u901a", "\u56f0\u96be"},
            {"\u5148\u624b\u8ba9\u5b50", "\u5426", "\u8ba9\u4e5d\u5b50", "\u662f"}, {"", "0", "1", "2"},
            {"", "0", "1", "2"}, {"", "0", "1", "2"}};
    public boolean computerFirst = false;
    public static boolean playerBlack = false;
    public int handicap = 0;
    public int rooksRemoved;
    public int horsesRemoved;
    public int cannonsRemoved;
    public boolean sideRed;
    public static int computerLevel = 0;
    private byte menuShift1;
    private byte menuShift2;
    private int menuSel;
    private int titleIndex = 0;
    private int cloudX = 0;
    public int[] menuIndexValues = {0, 1, 2, 3, 4, 5, 6, 7};
    public int[] menuWidthsValues = {65, 65, 65, 65, 65, 65, 65, 65};
    public int[] menuFrameOffsets = {63, 96, 117, 0, 63, 159};
    public byte arrowA;
    public byte arrowB;
    public long lastFrameTime;
    private int logoTick;
    public byte hasSave;
    public static int canjuChoice;
    private int keysHeld = 0;
    public int keysDown = 0;
    private int keysReleased = 0;
    private int keysHeldTemp = 0;
    private int keysReleasedTemp = 0;
    public int pointerX = -1;
    public int pointerY = -1;
    public boolean buttonReleased = true;
    private static final String[] storyTexts = {
            "   \u7531\u5176\u6bcd\u4eb2\u6276\u517b\u957f\u5927\uff0c\u72ec\u7acb\u81ea\u4e3b\u3002\u5bf9\u8c61\u68cb\u6709\u7740\u72ec\u7279\u7684\u89c1\u89e3\uff0c\u6c38\u8fdc\u4e0d\u670d\u8f93\u3002 \n\n\u64c2\u53f0\uff1a\u5f00\u6e20\u5f15\u6c34",
            "   \u535a\u5b66\u591a\u624d\uff0c\u4f46\u75db\u6068\u5f53\u4eca\u4e16\u4e8b\uff0c\u72ec\u81ea\u9690\u5c45\u4e8e\u5c71\u91ce\u3002\u68cb\u827a\u9ad8\u8d85\uff0c\u66fe\u4f20\u4e0e\u68cb\u4ed9\u5bf9\u5f08\u8fc7\u4e09\u5929\u4e09\u591c\uff0c\u4f46\u7ed3\u5c40\u5374\u4e0d\u4e3a\u4eba\u77e5\u3002\n\n\u64c2\u53f0\uff1a\u8fb9\u5352\u6210\u529f",
            "   \u5f90\u5929\u50b2\u624b\u4e0b\u4e00\u5927\u5c06\uff0c\u6b66\u529f\u9ad8\u8d85\uff0c\u6709\u4e07\u4eba\u4e0d\u6321\u4e4b\u52c7\uff0c\u5e38\u4e0e\u5f90\u5929\u50b2\u5bf9\u5f08\u68cb\u5c40\u3002 \n\n\u64c2\u53f0\uff1a\u8fd0\u7b79\u51b3\u80dc",
            "   \u5218\u738b\u5e9c\u7684\u738b\u7237\uff0c\u4e3a\u4eba\u548c\u7766\uff0c\u5bf9\u4eba\u53ef\u4eb2\uff0c\u5728\u8c61\u68cb\u754c\u6709\u7740\u4e00\u5b9a\u7684\u540d\u58f0\u3002 \n\n\u64c2\u53f0\uff1a\u58eb\u5352\u661f\u6563",
            "   \u7edd\u4e16\u7f8e\u5973\uff0c\u6e29\u67d4\u53ef\u7231\uff0c\u8d24\u6dd1\u5927\u65b9\u3002\u9999\u51cc\u4ece\u5c0f\u5c31\u68cb\u827a\u7cbe\u6e5b\uff0c\u79f0\u53ea\u8981\u6709\u4eba\u80fd\u591f\u6218\u80dc\u5979\uff0c\u76f8\u8c8c\u4e0d\u662f\u592a\u4e11\u4e4b\u4eba\uff0c\u5c31\u53ef\u4ee5\u767b\u95e8\u8fce\u5a36\u5979\u3002\u4e0d\u5c11\u7537\u5b50\u6155\u5176\u7f8e\u8272\u7eb7\u7eb7\u767b\u95e8\u5e94\u6218\uff0c\u4f46\u90fd\u88ab\u5979\u6253\u8d25\u3002 \n\n\u64c2\u53f0\uff1a\u56db\u4e03\u5e76\u5217",
            "   \u5f90\u5929\u50b2\u624b\u4e0b\u4e00\u5927\u5c06\uff0c\u6df1\u601d\u719f\u8651\uff0c\u9887\u5177\u8c0b\u7565\uff0c\u5e38\u4e8e\u5f90\u5929\u50b2\u5bf9\u5f08\u68cb\u5c40\u3002 \n\n\u64c2\u53f0\uff1a\u7ffb\u6c5f\u6405\u6d77",
            "   \u4efb\u804c\u9547\u8fdc\u5c06\u519b\uff0c\u4e3a\u4eba\u7c97\u4e2d\u6709\u7ec6\uff0c\u7a7a\u95f2\u65f6\u95f4\u5e38\u4e8e\u624b\u4e0b\u5bf9\u5f08\u68cb\u5c40\u3002 \n\n\u64c2\u53f0\uff1a \u53cc\u8776\u7ffb\u98ce",
            "   \u4e3a\u4eba\u7c97\u66b4\uff0c\u4f46\u6027\u683c\u5341\u5206\u8c6a\u723d\uff0c\u53ea\u8981\u670b\u53cb\u51fa\u4e8b\u4e00\u5b9a\u9f0e\u529b\u76f8\u52a9\u3002\u53f2\u4e0b\u7684\u4e00\u624b\u597d\u68cb\uff0c\u68cb\u8def\u6781\u5177\u529f\u51fb\u6027\u3002 \n\n\u64c2\u53f0\uff1a\u8c6a\u5e05\u5fc3\u670d",
            "   \u7ad9\u5728\u68cb\u754c\u9876\u5cf0\uff0c\u4f20\u8bf4\u4e2d\u8c1c\u4e00\u6837\u7684\u4eba\u7269\uff0c\u5f88\u5c11\u6709\u4eba\u80fd\u89c1\u5230\u4ed6\u4e00\u9762\u3002 \n\n\u64c2\u53f0\uff1a\u767b\u9ad8\u5c65\u9669"};

    // 声音
    public static Player player;
    public static boolean soundEnabled;
    public static String[] mimeTypes = {"audio/x-tone-seq", "audio/midi", "audio/x-wav"};
    public static String currentMusic = "";

    public String[] dialogLines = {"\u0005\u9879\u738b\uff0c\u6211\u4e0e\u60a8\u4ee5\u9ec4\u6cb3\u4e3a\u754c\uff0c\u5357\u5317\u4e24\u7ebf\u4f5c\u6218\u3002\u6ca1\u6599\u60f3\u81ea\u5df1\u5148\u653b\u7834\u79e6\u56fd\uff0c\u4eca\u65e5\u7279\u6765\u8c22\u7f6a\u3002\u8bf7\u5c06\u519b\u5207\u52ff\u542c\u4fe1\u5c0f\u4eba\u8c17\u8a00\u3002",
            "\u0001\u8981\u4e0d\u662f\u4f60\u7684\u90e8\u4e0b\u4eb2\u53e3\u5bf9\u6211\u8bf4\uff0c\u6211\u4e5f\u4e0d\u613f\u610f\u4e0e\u6c9b\u516c\u5175\u6208\u76f8\u5411\u3002\u4e5f\u7f62\uff0c\u4eca\u65e5\u672c\u738b\u5927\u8bbe\u5bb4\u5e2d\uff0c\u54b1\u4eec\u597d\u597d\u53d9\u65e7\u3002",
            "\u0005\u591a\u8c22\u9879\u738b\uff0c\u90a3\u6211\u5c31\u5148\u5165\u5e2d\u4e86\u3002",
            "\u0002\u5927\u738b\uff0c\u60a8\u53ef\u522b\u592a\u76f8\u4fe1\u8fd9\u4e2a\u5218\u90a6\u3002\u4ed6\u5934\u9876\u7684\u4e91\u6c14\uff0c\u5c3d\u662f\u9f99\u864e\u5f62\u72b6\uff0c\u4e94\u5f69\u989c\u8272\uff0c\u8fd9\u662f\u5929\u5b50\u7684\u4e91\u6c14\u554a\u3002\u8bf7\u60a8\u52a1\u5fc5\u8d81\u73b0\u5728\u9664\u6389\u4ed6\uff0c\u4ee5\u7edd\u540e\u60a3\u3002",
            "\u0001\u4ed6\u662f\u7834\u79e6\u529f\u81e3\uff0c\u6211\u6b64\u65f6\u8349\u7387\u6740\u4ed6\uff0c\u6050\u5931\u4fe1\u4e8e\u5929\u4e0b\u3002\u6211\u8fd8\u662f\u5148\u8bd5\u63a2\u4e00\u4e0b\u4ed6\u5427\u3002",
            "\u0002\u3002\u3002\u3002\u3002\u3002\u3002", "\u0002\u9879\u5e84\uff0c\u4f60\u8fc7\u6765\u3002",
            "\u0004\u738b\u5983\u6709\u4f55\u5429\u5490\uff1f",
            "\u0002\u9879\u5e84\u3002\u5927\u738b\u5fc3\u80a0\u592a\u8f6f\uff0c\u4e0d\u5fcd\u6740\u6389\u5218\u90a6\u3002\u4f60\u53bb\u795d\u9152\u821e\u5251\uff0c\u627e\u4e2a\u65f6\u673a\u6740\u6389\u4ed6\u3002\u4e0d\u7136\u54b1\u4eec\u6709\u4e00\u5929\u90fd\u4f1a\u6210\u4e3a\u4ed6\u7684\u4fd8\u864f\u3002",
            "\u0004\u3002\u3002\u3002\u597d\u7684\uff0c\u6211\u660e\u767d\u4e86\u3002",
            "\u0004\u4eca\u65e5\u6765\u4e86\u8fd9\u4e48\u591a\u7a00\u5ba2\uff0c\u672b\u5c06\u732e\u4e11\uff0c\u4e3a\u5404\u4f4d\u821e\u5251\u52a9\u5174\u4e00\u6bb5\u3002",
            "\u0005\u3002\u3002\u3002\u3002\u3002\u3002",
            "\u0003(\u9879\u5e84\uff0c\u4f60\u8fd9\u662f\u8981\u53d6\u4e3b\u516c\u7684\u6027\u547d\u554a\uff0c\u4f60\u4ee5\u4e3a\u6211\u770b\u4e0d\u51fa\u6765\u5417\uff1f)",
            "\u0003\u72ec\u821e\u6709\u4f55\u4e50\u8da3\uff0c\u8bf7\u5141\u8bb8\u6211\u4e0e\u9879\u5c06\u519b\u5bf9\u821e\uff01 ",
            "\u0012\u662f\u5426\u5b58\u50a8\u6e38\u620f\u5e76\u7ee7\u7eed\u4e0b\u4e00\u7ae0\u8282\uff1f",
            "\u0012\u4fdd\u5b58\u6210\u529f\uff01\uff01\u51c6\u5907\u8fdb\u5165\u4e0b\u4e00\u7ae0\u8282",
            "\u0003\u6280\u827a\u62d9\u52a3\uff0c\u89c1\u7b11\u4e86\u3002",
            "\u0004\u5514\u3002\u3002\u3002\u3002\u3002\u3002",
            "\u0001\uff08\u6ca1\u60f3\u5230\u5218\u90a6\u8eab\u8fb9\u8fd8\u6709\u8fd9\u79cd\u5947\u624d\uff0c\u771f\u662f\u4ee4\u4eba\u7fa1\u6155\u3002\uff09",
            "\u0003\u4e3b\u516c\uff0c\u60a8\u51fa\u6765\u4e00\u4e0b\u3002",
            "\u0005\u4f60\u60f3\u8bf4\u4ec0\u4e48\u6211\u5f88\u6e05\u695a\uff0c\u4f46\u54b1\u4eec\u73b0\u5728\u5982\u679c\u4e0d\u8f9e\u800c\u522b\uff0c\u9879\u7fbd\u5c31\u53ef\u4ee5\u5802\u800c\u7687\u4e4b\u5730\u8fdb\u653b\u6211\u4eec\u4e86\u3002",
            "\u0003\u4e3b\u516c\u591a\u8651\u4e86\uff0c\u695a\u519b\u8fd9\u8fb9\u4ea4\u7531\u6211\u6446\u5e73\uff0c\u60a8\u5c3d\u7ba1\u5168\u901f\u9003\u56de\u519b\u8425\u3002",
            "\u0005\u90a3\u5c31\u4f9d\u4f60\u7684\u8ba1\u7b56\uff0c\u4f60\u4e00\u5b9a\u8981\u5b89\u5168\u56de\u6765\u554a\u3002",
            "\u0005\u4e3b\u516c\u653e\u5fc3\u3002",
            "\u0012\u5218\u90a6\u9003\u8d70\u540e\uff0c\u8427\u4f55\u5c06\u5218\u90a6\u7559\u4e0b\u7684\u7389\u5668\u732e\u7ed9\u4e86\u9879\u7fbd\uff0c\u5e76\u5f53\u4f17\u62c6\u7a7f\u4e86\u9879\u5e84\u610f\u6b32\u523a\u6740\u5218\u90a6\u7684\u4e8b\u5b9e\u3002\u9879\u7fbd\u788d\u4e8e\u60c5\u9762\uff0c\u6700\u7ec8\u51b3\u5b9a\u4e0d\u518d\u8ffd\u7a76\u3002\u4ece\u6b64\uff0c\u6d69\u5927\u7684\u695a\u6c49\u6218\u4e89\u62c9\u5f00\u4e86\u5e37\u5e55\u3002",
            "\u0003\u6b64\u6b21\u653b\u6253\u4e09\u79e6\uff0c\u4e8b\u5173\u91cd\u5927\u3002\u5c06\u519b\u51c6\u5907\u5f97\u5982\u4f55\u4e86\uff1f",
            "\u0000\u519b\u5e08\u653e\u5fc3\uff0c\u6211\u5df2\u6d3e\u5927\u6279\u58eb\u5175\u53bb\u4fee\u7b51\u5e9f\u5f03\u7684\u6808\u9053\u3002",
            "\u0003\u4fee\u7b51\u6808\u9053\uff1f\u8fd9\u4e48\u4fdd\u5b88\u7684\u6218\u672f\u53ef\u4e0d\u50cf\u662f\u5c06\u519b\u7684\u98ce\u683c\u554a\u3002",
            "\u0000\u54c8\u54c8\u54c8\u54c8\uff0c\u679c\u7136\u662f\u7792\u4e0d\u8fc7\u519b\u5e08\u7684\u773c\u775b\u3002\u6211\u8868\u9762\u662f\u4fee\u7b51\u6808\u9053\uff0c\u5b9e\u5219\u662f\u6697\u5ea6\u9648\u4ed3\u3002",
            "\u0003\u695a\u519b\u5b88\u5c06\u662f\u9879\u7fbd\u7684\u5802\u5f1f\uff0c\u9879\u5e84\u3002\u4ed6\u5e74\u8f7b\u52c7\u731b\uff0c\u5374\u7f3a\u4e4f\u7ecf\u9a8c\uff0c\u5fc5\u5b9a\u4e0d\u662f\u5c06\u519b\u7684\u5bf9\u624b\u3002",
            "\u0000\u8bf7\u519b\u5e08\u9759\u5019\u4f73\u97f3\u3002",
            "\u0013\u5c06\u519b\uff0c\u90a3\u8fb9\u6740\u8fc7\u6765\u4e00\u652f\u90e8\u961f\uff0c\u770b\u65d7\u5e1c\u5e94\u8be5\u662f\u97e9\u4fe1\u7684\u90e8\u961f\u3002",
            "\u0004\u600e\u4e48\u53ef\u80fd\uff1f\uff01\u4ed6\u7684\u4e3b\u529b\u5e94\u8be5\u90fd\u5728\u4fee\u6808\u9053\u624d\u5bf9\u554a\u3002",
            "\u0004\u7edd\u5bf9\u4e0d\u80fd\u7ed9\u5927\u54e5\u4e22\u8138\u3002\u5168\u519b\u8fce\u6218\uff01",
            "\u0004\u53ef\u6076\uff0c\u8fd9\u6b21\u5927\u610f\u4e86\uff0c\u5168\u519b\u64a4\u9000\uff01",
            "\u0000\u5168\u519b\u542c\u4ee4\uff0c\u7ee7\u7eed\u8ffd\u51fb\uff0c\u4e00\u4e3e\u5e73\u5b9a\u4e09\u79e6\uff01",
            "\u0012\u5218\u90a6\u901a\u8fc7\u5077\u88ad\u5f97\u5230\u4e86\u4e09\u79e6\uff0c\u6b64\u4e3e\u5f7b\u5e95\u6fc0\u6012\u4e86\u9879\u7fbd\u3002\u4e8e\u662f\u9879\u7fbd\u5e26\u7cbe\u5175\u4e09\u4e07\u98de\u5954\u56de\u5f6d\u57ce\uff0c\u5bf9\u5218\u90a6\u53d1\u8d77\u4e86\u7a81\u88ad\u3002",
            "\u0005\u8427\u4f55\u4e3b\u516c\uff01\u548c\u695a\u519b\u7684\u6218\u6597\u6b63\u503c\u80f6\u7740\u9636\u6bb5\uff0c\u60a8\u600e\u4e48\u5c31\u6536\u56de\u4e86\u97e9\u5c06\u519b\u7684\u5175\u6743\u5462\uff1f",
            "\u0003\u97e9\u4fe1\u8fdd\u53cd\u519b\u7eaa\uff0c\u7406\u5f53\u5904\u65a9\u3002\u5ff5\u4ed6\u52b3\u82e6\u529f\u9ad8\uff0c\u53ea\u662f\u7f62\u514d\u4e86\u4ed6\u7684\u5b98\u804c\u3002\u4f60\u8fd8\u60f3\u8ba9\u672c\u738b\u600e\u6837\uff1f",
            "\u0005\u593a\u5929\u4e0b\u9700\u8981\u8fd9\u79cd\u58ee\u58eb\uff0c\u767d\u74a7\u5fae\u7455\uff0c\u96be\u9053\u56e0\u6b64\u5c31\u8981\u653e\u5f03\u5929\u4e0b\uff1f",
            "\u0003\u4f60\u592a\u56fa\u6267\u4e86\uff0c\u6211\u4eec\u6c49\u519b\u96be\u9053\u56e0\u4e3a\u5c11\u4e86\u4e00\u4e2a\ufffd\ufffd\u5c31\u65e0\u6cd5\u593a\u53d6\u5929\u4e0b\u4e86\u5417\uff1f",
            "\u0003\u4e3b\u516c\u4e09\u601d\u554a\u3002\u3002",
            "\u0013\u5927\u738b\uff0c\u4e0d\u3002\u3002\u3002\u4e0d\u597d\u4e86\uff0c\u9879\u7fbd\u5e26\u7740\u695a\u519b\u653b\u8fc7\u6765\u4e86\u3002",
            "\u0005\u9879\u7fbd\uff01\uff1f\u4ed6\u6b64\u65f6\u5e94\u8be5\u4e0d\u5728\u5f6d\u57ce\u554a\u3002",
            "\u0003\u5982\u679c\u97e9\u4fe1\u5728\uff0c\u5c82\u80fd\u51fa\u8fd9\u7b49\u5dee\u6c60\uff01\u6b64\u6b21\u9879\u7fbd\u6765\u52bf\u6c79\u6c79\uff0c\u8fd8\u9700\u4e3b\u516c\u4eb2\u81ea\u8fce\u6218\uff0c\u4ee5\u632f\u58eb\u6c14\u3002",
            "\u0005\u597d\uff0c\u5c31\u8ba9\u6211\u4eb2\u81ea\u4f1a\u4f1a\u9879\u7fbd\uff01",
            "\u0001\u5218\u90a6\u53cd\u8d3c\uff01\u6211\u5c01\u4f60\u4e3a\u6c49\u4e2d\u738b\uff0c\u4f60\u5c45\u7136\u5c31\u8fd9\u6837\u62a5\u7b54\u6211\uff01",
            "\u0005\u6211\u5218\u90a6\u53ef\u4e0d\u662f\u5bc4\u4eba\u7bf1\u4e0b\u4e4b\u4eba\u3002\u51b5\u4e14\u5f53\u65e5\u4f60\u6446\u4e0b\u9e3f\u95e8\u5bb4\uff0c\u60f3\u6740\u5bb3\u6211\u3002\u4eca\u65e5\u4e0d\u53cd\u4f60\uff0c\u4ed6\u65e5\u5fc5\u88ab\u4f60\u6240\u6740\u3002",
            "\u0001\u597d\uff01\u65e2\u7136\u5982\u6b64\uff0c\u591a\u8bf4\u65e0\u76ca\uff01\u8f83\u91cf\u8f83\u91cf\u5427\uff01",
            "\u0003\u4e3b\u516c\uff0c\u6211\u519b\u540e\u65b9\u906d\u5230\u7a81\u88ad\uff0c\u5df2\u7ecf\u4e71\u4f5c\u4e00\u56e2\u3002\u8d76\u7d27\u64a4\u9000\u5427\uff0c\u4e0d\u8981\u987e\u53ca\u4e00\u65f6\u7684\u80dc\u8d1f\uff0c\u65e5\u540e\u518d\u62a5\u4ec7\u96ea\u6068\u3002",
            "\u0005\u3002\u3002\u3002\u3002\u3002\u3002", "\u0003\u4e3b\u516c\uff01\u4e3b\u516c\uff1f",
            "\u0005\u8427\u4f55\uff0c\u4f60\u66ff\u6211\u53bb\u627e\u5230\u97e9\u4fe1\uff0c\u8bf4\u672c\u738b\u5411\u4ed6\u8d54\u7f6a\uff0c\u5e0c\u671b\u4ed6\u80fd\u591f\u56de\u6765\uff0c\u91cd\u65b0\u6548\u529b\u4e8e\u6211\u3002",
            "\u0003\u6211\u5b9a\u4e0d\u8fb1\u4f7f\u547d\uff01",
            "\u0000\u6c49\u738b\u7ec8\u7a76\u8fd8\u662f\u4e0d\u91cd\u7528\u6211\uff0c\u8d4f\u8bc6\u6211\u7684\u541b\u4e3b\u5230\u5e95\u5728\u54ea\u91cc\u3002",
            "\u0003\u97e9\u5c06\u519b\u7559\u6b65\uff01\uff01\uff01",
            "\u0000\u5662\uff0c\u662f\u8427\u5927\u4eba\u554a\u3002\u53ef\u60dc\u6211\u5df2\u4e0d\u662f\u4ec0\u4e48\u5c06\u519b\u4e86\uff0c\u54c8\u54c8\u54c8\u3002",
            "\u0003\u4e3b\u516c\u5728\u5f6d\u57ce\u5927\u8d25\uff0c\u4ed6\u6025\u9700\u4f60\u7684\u6551\u63f4\u3002",
            "\u0000\u6211\u89e6\u72af\u519b\u6cd5\uff0c\u5df2\u906d\u6c49\u738b\u5e9f\u5f03\uff0c\u54ea\u8fd8\u6709\u8138\u9762\u56de\u53bb\u3002",
            "\u0003\u4e3b\u516c\u4eb2\u53e3\u8ba9\u6211\u6765\u529d\u4f60\u56de\u53bb\u7684\uff0c\u97e9\u5c06\u519b\u4f60\u5c31\u4e0d\u8981\u518d\u72b9\u8c6b\u4e86\u3002",
            "\u0000\u65e0\u8bba\u5982\u4f55\u90fd\u8981\u6211\u56de\u53bb\u7684\u8bdd\uff0c\u90a3\u5c31\u8981\u770b\u519b\u5e08\u60a8\u80fd\u4e0d\u80fd\u8bf4\u670d\u6211\u4e86\u3002",
            "\u0003\u627f\u8ba9\u4e86\uff01",
            "\u0000\u55ef\uff0c\u519b\u5e08\u679c\u7136\u662f\u6df1\u660e\u5927\u4e49\uff0c\u672b\u5c06\u4f69\u670d\u3002\u6211\u613f\u610f\u4e0e\u60a8\u5171\u540c\u8f85\u4f50\u6c49\u738b\uff01",
            "\u0003\u54c8\u54c8\uff0c\u4e3b\u516c\u5f97\u4f60\u5c31\u7b49\u4e8e\u5f97\u5230\u5929\u4e0b\u4e86\uff01\u54b1\u4eec\u901f\u901f\u8fd4\u56de\u5427\uff01",
            "\u0003\u4e3b\u516c\uff01\u97e9\u5c06\u519b\u56de\u6765\u4e86\uff01",
            "\u0000\u672b\u5c06\u53c2\u89c1\u4e3b\u516c\uff01",
            "\u0005\u97e9\u5c06\u519b\uff0c\u5feb\u5feb\u8bf7\u8d77\u3002\u672c\u738b\u5f88\u591a\u5730\u65b9\u505a\u5f97\u4e0d\u59a5\uff0c\u5b9e\u5728\u6709\u6127\u3002",
            "\u0000\u672b\u5c06\u89e6\u72af\u519b\u6cd5\uff0c\u7406\u5f53\u53d7\u7f5a\uff01",
            "\u0005\u597d\uff01\u4eca\u65e5\u672c\u738b\u5c31\u7ed9\u4f60\u4e2a\u5c06\u529f\u8d4e\u7f6a\u7684\u673a\u4f1a\u3002\u4ece\u6b64\u6211\u6c49\u519b\u62dc\u97e9\u4fe1\u4e3a\u603b\u5927\u5c06\uff0c\u7edf\u9886\u4e09\u519b\uff01",
            "\u0000\uff01\uff01\uff01", "\u0003\u4e3b\u516c\u82f1\u660e\uff01",
            "\u0000\u627f\u8499\u4e3b\u516c\u9519\u7231\uff0c\u672b\u5c06\u7c89\u8eab\u788e\u9aa8\u5728\u6240\u4e0d\u8f9e\uff01",
            "\u0012\u62dc\u97e9\u4fe1\u4e3a\u5927\u5c06\u540e\uff0c\u6c49\u519b\u52bf\u5982\u7834\u7af9\uff0c\u6700\u7ec8\u5728\u5e7f\u6b66\u5730\u533a\uff0c\u695a\u6c49\u53cc\u65b9\u50f5\u6301\u3002\u6b64\u65f6\u6c49\u519b\u4e3b\u52a8\u63d0\u51fa\u8c08\u548c\u3002\u3002\u3002",
            "\u0002\u62dc\u89c1\u6c49\u738b\u3002", "\u0003\u695a\u738b\u5462\uff1f",
            "\u0004\u5927\u54e5\u5802\u5802\u897f\u695a\u9738\u738b\uff0c\u5c82\u662f\u5c14\u7b49\u7684\u8fd9\u7834\u8425\u5e10\u80fd\u5bb9\u5f97\u4e0b\u7684\u3002",
            "\u0002\u4e8e\u662f\u6211\u5c31\u4ee3\u6211\u592b\u541b\u6765\u4e0e\u6c49\u738b\u4ea4\u6d89\u3002\u600e\u4e48\uff0c\u4f60\u4eec\u4e0d\u4f1a\u6b3a\u8d1f\u4e00\u4e2a\u5f31\u5973\u5b50\u5427\uff1f",
            "\u0005\u4f60\uff01",
            "\u0003\u4e3b\u516c\u606f\u6012\u3002\u6b64\u756a\u5b9a\u662f\u9879\u7fbd\u7684\u8be1\u8ba1\uff0c\u4ed6\u7684\u76ee\u7684\u5c31\u662f\u6fc0\u6012\u54b1\u4eec\uff0c\u5bfc\u81f4\u8c08\u548c\u5931\u8d25\u3002",
            "\u0005\uff08\u597d\u3002\u3002\u3002\u6211\u77e5\u9053\u4e86\uff09\u8bae\u548c\u7684\u4e8b\uff0c\u4e0d\u77e5\u9053\u695a\u738b\u662f\u4ec0\u4e48\u60f3\u6cd5\uff1f",
            "\u0002\u695a\u738b\u7684\u8981\u6c42\u5f88\u7b80\u5355\uff0c\u53ea\u8981\u4f60\u9000\u56de\u5173\u4e2d\uff0c\u4fbf\u53ef\u8d66\u514d\u4f60\u7684\u9006\u53cd\u4e4b\u7f6a\u3002",
            "\u0005\u54c8\u54c8\u54c8\u54c8\uff01\u4f60\u5148\u542c\u542c\u672c\u738b\u7684\u610f\u89c1\u5427\u3002",
            "\u0002\u5514\u3002\u3002\u3002\u3002\u3002\u3002",
            "\u0005\u695a\u519b\u76ee\u524d\u5175\u7cae\u5c06\u5c3d\uff0c\u58eb\u6c14\u4f4e\u843d\u3002\u82e5\u4e0e\u6211\u519b\u51b3\u6218\uff0c\u80dc\u7b97\u6709\u591a\u5c11\u4f60\u6bd4\u6211\u6e05\u695a\u3002",
            "\u0005\u4ee5\u9e3f\u6c9f\u4e3a\u754c\uff0c\u4ece\u6b64\u4e24\u56fd\u5f7c\u6b64\u4e92\u4e0d\u76f8\u72af\uff01",
            "\u0002\u3002\u3002\u3002\u6211\u4f1a\u8f6c\u8fbe\u7ed9\u592b\u541b\u7684\u3002",
            "\u0003\u4e3b\u516c\u53e5\u53e5\u76f4\u4e2d\u8981\u5bb3\uff0c\u5b9e\u5728\u4ee4\u5fae\u81e3\u4f69\u670d\u3002",
            "\u0005\u591a\u4e8f\u4e86\u4f60\u548c\u97e9\u4fe1\u8f85\u4f50\u6211\uff0c\u6307\u70b9\u6211\uff0c\u6211\u624d\u6709\u4eca\u5929\u554a\u3002",
            "\u0012\u9e3f\u6c9f\u548c\u8bae\u540e\uff0c\u8427\u4f55\u5efa\u8bae\u5218\u90a6\u6495\u6bc1\u534f\u8bae\uff0c\u4ece\u540e\u65b9\u8ffd\u51fb\u695a\u519b\u3002\u8fd9\u662f\u4e0a\u5929\u8d50\u7ed9\u5218\u90a6\u6d88\u706d\u9879\u7fbd\u7684\u6700\u540e\u673a\u4f1a\u3002",
            "\u0000\u5168\u901f\u524d\u8fdb\uff01\u62ff\u4e0b\u9879\u7fbd\u7684\u4eba\u5934\uff01",
            "\u0013\u5662\uff01\uff01\uff01\uff01",
            "\u0001\u5218\u90a6\u5728\u54ea\uff1f\u6211\u8981\u89c1\u4ed6\uff01",
            "\u0000\u5f81\u8ba8\u4f60\u8fd9\u79cd\u4eba\uff0c\u6ca1\u5fc5\u8981\u4e3b\u516c\u5fa1\u9a7e\u4eb2\u5f81\uff01",
            "\u0001\u54c8\u54c8\u54c8\uff01\u4ed6\u662f\u6ca1\u6709\u8138\u89c1\u6211\uff01\u4ed6\u662f\u4e2a\u80cc\u4fe1\u5f03\u4e49\u7684\u5c0f\u4eba\uff01",
            "\u0000\u7adf\u6562\u5bf9\u6c49\u738b\u51fa\u8a00\u4e0d\u900a\uff01\u5168\u519b\u7a81\u51fb\uff01\u62ff\u4e0b\u9879\u7fbd\uff01",
            "\u0001\u6211\u9879\u7fbd\u7adf\u7136\u88ab\u8fd9\u4e48\u4e00\u4e2a\u65e0\u540d\u5c0f\u5352\u51fb\u8d25\u4e86\u3002\u3002\u3002",
            "\u0002\u592b\u541b\uff0c\u522b\u7070\u5fc3\uff0c\u8d76\u7d27\u64a4\u9000\u3002\u7559\u5f97\u6027\u547d\u8fd8\u6709\u673a\u4f1a\u4e1c\u5c71\u518d\u8d77\uff01",
            "\u0000\u4e0d\u8981\u8ba9\u9879\u7fbd\u9003\u4e86\uff01\u5168\u519b\u8ffd\u51fb\uff01",
            "\u0012\u695a\u519b\u5728\u97e9\u4fe1\u7684\u653b\u52bf\u4e0b\u5f7b\u5e95\u6e83\u8d25\u4e86\u3002\u9879\u7fbd\u4ec5\u7387\u9886\u516b\u5343\u4f59\u4eba\u9003\u5230",
            "\u0001\u6ca1\u60f3\u5230\u6211\u9879\u7fbd\u4e5f\u6709\u4eca\u65e5\u3002\u3002\u3002\u7eb5\u7136\u6211\u5929\u751f\u795e\u529b\uff0c\u4e5f\u5948\u4f55\u4e0d\u4e86\u5929\u610f\uff01",
            "\u0002\u592b\u541b\u4f60\u4e0d\u8981\u592a\u96be\u8fc7\uff0c\u54b1\u4eec\u53ef\u4ee5\u53bb\u6c5f\u4e1c\uff0c\u5728\u90a3\u91cc\u79ef\u84c4\u529b\u91cf\uff0c\u4e1c\u5c71\u518d\u8d77\u3002",
            "\u0001\u5f53\u5e74\u8ddf\u968f\u6211\u5f81\u6218\u7684\u5144\u5f1f\u5982\u4eca\u90fd\u5df2\u7ecf\u6218\u6b7b\uff0c\u6211\u53c8\u6709\u4f55\u989c\u9762\u72ec\u81ea\u82df\u6d3b\u4e0b\u53bb\u3002\u865e\u59ec\uff0c\u6211\u5927\u52bf\u5df2\u53bb\uff0c\u4f60\u8ddf\u6211\u591a\u5e74\uff0c\u6211\u4ec0\u4e48\u4e5f\u6ca1\u80fd\u5e26\u7ed9\u4f60\u3002",
            "\u0002\u522b\u8fd9\u4e48\u8bf4\uff0c\u80fd\u8ddf\u7740\u9879\u738b\u662f\u6211\u4e00\u751f\u7684\u9a84\u50b2\u3002\u60a8\u53bb\u4e86\u4ee5\u540e\uff0c\u4e0d\u77e5\u9053\u6c49\u519b\u90a3\u822c\u79bd\u517d\u4f1a\u5982\u4f55\u5bf9\u5f85\u6211\uff0c\u6211\u5148\u8d70\u4e00\u6b65\uff0c\u5230\u90a3\u8fb9\u7b49\u7740\u9879\u738b\u4e86\u3002",
            "\u0012\u865e\u59ec\u62d4\u5251\u81ea\u520e\u3002", "\u0001\u865e\u59ec\uff01",
            "\u0001\u3002\u3002\u3002\u3002\u3002\u3002",
            "\u0005\u9879\u7fbd\uff0c\u8ba4\u8f93\u5427\uff0c\u8ba9\u8fd9\u4e71\u4e16\u5728\u4eca\u5929\u7ed3\u675f\u5427\u3002",
            "\u0001\u54c8\u54c8\u54c8\u54c8\uff01\u6211\u4eca\u5929\u8981\u5411\u6240\u6709\u4eba\u8bc1\u660e\uff0c\u4e0d\u662f\u6211\u9879\u7fbd\u65e0\u80fd\uff0c\u800c\u662f\u4e0a\u5929\u8981\u4ea1\u6211\uff01",
            "\u0005\u597d\uff01\u751f\u5f53\u505a\u4eba\u6770\uff0c\u6b7b\u4ea6\u4e3a\u9b3c\u96c4\u3002\u4e0d\u6127\u662f\u9738\u738b\u9879\u7fbd\uff0c\u6765\u505a\u4e2a\u4e86\u65ad\u5427\uff01",
            "\u0005\u7ec8\u4e8e\u7ed3\u675f\u4e86\u3002\u3002\u3002",
            "\u0000\u597d\u6f2b\u957f\u7684\u6218\u6597\u554a\u3002",
            "\u0003\u9879\u7fbd\u771f\u662f\u4e2a\u4ee4\u4eba\u5c0a\u656c\u7684\u654c\u4eba\u3002",
            "\u0005\u3002\u3002\u3002\u5c06\u4ed6\u7684\u5c38\u4f53\u9001\u56de\u9c81\u56fd\u539a\u846c\u3002",
            "\u0012\u6d69\u5927\u7684\u695a\u6c49\u6218\u4e89\u4ee5\u6c49\u738b\u5218\u90a6\u7684\u80dc\u5229\u800c\u544a\u7ec8\u3002\u65f6\u5149\u6d41\u8f6c\uff0c\u671d\u4ee3\u66f4\u8fed\uff0c\u4f46\u5218\u90a6\u548c\u9879\u7fbd\uff0c\u4ee5\u53ca\u6570\u4e0d\u6e05\u7684\u5728\u695a\u6c49\u6218\u4e89\u4e2d\u5927\u653e\u5149\u5f69\u7684\u82f1\u96c4\uff0c\u90fd\u5c06\u6c38\u4e45\u88ab\u4eba\u4eec\u94ed\u8bb0\u3002"};

    public static boolean dialogOpen;// 程序进入对话状态的标志
    public static int dialogIndex;// 当前对话的索引
    public static int dialogTick;
    public static int dialogCols = 8;// 每行对话文本的列数

    public int savedChapter = 0;
    public int waitTick;
    // 每章开始时显示的对话索引
    public int[] chapterSeq = {0, 114, 25, 126, 36, 140, 54, 150, 72, 166, 88, 172, 99, 0};
    public int portraitId = 1;// 当前对话背景图编号
    public int saveSlot;
    public int continueChoice;
    public String[] introTexts = {
            "    \u79e6\u671d\u672b\u5e74\u5929\u4e0b\u5927\u4e71\uff0c\u5230\u5904\u51fa\u73b0\u5272\u636e\u52bf\u529b\uff0c\u5218\u90a6\u4e5f\u5728\u8fd9\u65f6\u5d1b\u8d77\u3002\u5c3d\u7ba1\u519b\u4e8b\u624d\u80fd\u65e0\u6cd5\u4e0e\u9879\u7fbd\u76f8\u6bd4\uff0c\u4f46\u77e5\u4eba\u5584\u7528\u7684\u5218\u90a6\u91cd\u7528\u8427\u4f55\uff0c\u97e9\u4fe1\u7b49\u4e0d\u4e16\u51fa\u7684\u519b\u4e8b\u5929\u624d\uff0c\u4f7f\u5f97\u4ed6\u548c\u9879\u7fbd\u4e4b\u95f4\u7684\u5b9e\u529b\u5dee\u8ddd\u6b63\u5728\u7f29\u5c0f\u3002",
            "    \u9879\u7fbd\u5f15\u5175\u897f\u5c60\u54b8\u9633\uff0c\u6740\u79e6\u964d\u738b\u5b50\u5a74\uff0c\u70e7\u79e6\u5bab\u5ba4\uff0c\u706b\u4e09\u6708\u4e0d\u706d\u3002\u5728\u7fa4\u96c4\u5e76\u7acb\u7684\u5c40\u52bf\u4e0b\uff0c\u9879\u7fbd\u4ecd\u7136\u662f\u6743\u503e\u5929\u4e0b\u7684\u6700\u5927\u52bf\u529b\u3002\u4ed6\u5206\u5c01\u5341\u516b\u738b\uff0c\u81ea\u7acb\u4e3a\u897f\u695a\u9738\u738b\uff0c\u5efa\u90fd\u5f6d\u57ce\u3002\u800c\u4ed6\u552f\u4e00\u7684\u5fc3\u8179\u4e4b\u60a3\uff0c\u5c31\u662f\u4e0e\u4ed6\u5171\u540c\u706d\u79e6\u7684\u6c49\u738b\u5218\u90a6\u3002"};

    // 退出与更多界面的图片引用
    public static Image lastImage;
    public static Image moreImage;
    public static boolean exitFlag = true;
    public static boolean inBattle = false;

    public XiangqiCanvas(Tmpmidlet midlet) {
        String[] roleDescriptions = {"\u897f\u6c49\u5f00\u56fd\u529f\u81e3\uff0c\u6770\u51fa\u7684\u5927\u519b\u4e8b\u5bb6\u3002\u5c61\u6b21\u51fb\u8d25\u4e0d\u53ef\u4e00\u4e16\u7684\u695a\u519b\uff0c\u88ab\u540e\u4eba\u5949\u4e3a\u6218\u795e\u3002",
                "\u6c49\u9ad8\u7956\uff0c\u5e7f\u7eb3\u4e49\u58eb\uff0c\u4efb\u4eba\u552f\u8d24\uff0c\u6210\u5c31\u4e86\u4ed6\u7684\u5343\u79cb\u4f1f\u4e1a\u3002",
                "\u540d\u4e3a\u865e\u5999\u5f0b\uff0c\u9879\u7fbd\u7684\u7231\u59ec\u3002\u624d\u8c8c\u53cc\u5168,\u695a\u695a\u52a8\u4eba\u3002",
                "\u52e4\u594b\u597d\u5b66\uff0c\u601d\u60f3\u673a\u654f\uff0c\u5c61\u51fa\u5999\u8ba1\uff0c\u662f\u6c49\u519b\u7684\u7b2c\u4e00\u667a\u56ca\u3002",
                "\u9879\u7fbd\u7684\u5802\u5f1f,\u5251\u672f\u5bb6,\u7cbe\u901a\u591a\u79cd\u6b66\u827a\u7279\u522b\u662f\u5251\u672f\u3002",
                "\u897f\u695a\u9738\u738b\uff0c\u4e2d\u56fd\u53e4\u4ee3\u53f2\u4e0a\u52c7\u6218\u6d3e\u7684\u4ee3\u8868\u4eba\u7269\u3002"};
        int[] menuBounds = {-40, 240, 50, 50};
        int[] portraitOrder = {1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 1, 2, 1, 2, 1, 2,
                1, 2, 1};
        setFullScreenMode(true);
        saveStore = new SaveData();
        SaveData.init();
        this.midlet = midlet;
        centerCanvas();
        setState(SCREEN_COVER);
        titleState = SCREEN_COVER;
        System.out.println("++++++++++++++++++++++++++++++++" + soundEnabled);
        backBuffer = Image.createImage(SCREEN_WIDTH, SCREEN_HEIGHT);
        dialog = new TextBox();
        Thread mythread = new Thread(this);
        int[] settings = SaveData.loadSettings();

        this.computerFirst = settings[0] == 1;
        this.handicap = settings[1];
        computerLevel = settings[2];
        this.menuOptionValues[1] = 0;

        mythread.start();
    }

    public final void setState(byte nextState) {/* 设置游戏状态机 */
        gameState = nextState;
        canjuView = 0;
        canjuIndex = 0;
        menuSel = 0;
        resetKeys();

        releaseResources();
        if (gameState != SCREEN_BATTLE && gameState != SCREEN_MORE) {
            if (gameState == TITLE && soundEnabled) {
                playSound("sound", true, 1);
            }
            return;
        }
        stopMusic();
    }

    private void centerCanvas() {
        int sw = getWidth();
        int sh = getHeight();

        if (sw > SCREEN_WIDTH) {
            offsetX = (sw - SCREEN_WIDTH) >> 1;
        }
        if (sh > SCREEN_HEIGHT) {
            offsetY = (sh - SCREEN_HEIGHT) >> 1;
        }
    }

    public final void paint(Graphics graphics) {
        drawState(backBuffer.getGraphics());
        GraphicsUtil.drawRegion(graphics, backBuffer, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, 0, offsetX, offsetY);
        if (BattleScene.tipShown) {
            popupTick++;
            graphics.drawImage(loadImage("qingsansi"), getWidth() / 2, getHeight() / 2,
                    Graphics.HCENTER | Graphics.TOP);
            if (popupTick > 20) {
                BattleScene.tipShown = false;
                popupTick = 0;
            }
        }
        if (unlockedPopup) {
            popupTick++;
            graphics.drawImage(loadImage("weikaiqi"), getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
            if (popupTick > 20) {
                unlockedPopup = false;
                popupTick = 0;
            }
        }
        if (rmsPrompt) {
            popupTick++;
            graphics.drawImage(loadImage("cundang"), getWidth() / 2, getHeight() / 2 - 20,
                    Graphics.HCENTER | Graphics.TOP);
            if (popupTick > 20) {
                rmsPrompt = false;
                popupTick = 0;
            }
        }
    }

    private void drawState(Graphics g) {
        System.out.println("GameState====" + gameState);
        switch (gameState) {
            case LOGO:
                drawLogoScreen(g);
                break;
            case SCREEN_LOGO_A:
                drawLogo(g, loadImage("logoa"));
                break;
            case TITLE:
                inBattle = false;
                BattleScene.pauseMenu = false;
                drawTitle(g);
                if (soundEnabled && !paused) {
                    playSound("sound", true, 1);
                }
                break;
            case SCREEN_HELP:
                if (menuSel == 0) {
                    drawHelp(g);
                    break;
                }
                drawAbout(g);
                break;
            case SCREEN_NARROW:
                drawAbout(g);
                break;
            case SCREEN_OPTIONS:
                drawOptions(g);
                break;
            case SCREEN_MODE_SELECT:
                drawModeSelect(g);
                break;
            case SCREEN_LOGO_B:
                drawLogo(g, loadImage("logob"));
                break;
            case SCREEN_CHALLENGE:
                drawChallenge(g);
                break;
            case SCREEN_MAP:
                drawMap(g);
                break;
            case SCREEN_INTRO:
                drawIntro(g);
                break;
            case SCREEN_ROLE_SELECT:
                drawRoleSelect(g);
                break;
            case SCREEN_SOUND:
                drawSoundSetting(g);
                break;
            case SCREEN_COVER:
                drawCover(g);
                if (soundEnabled && !paused) {
                    playSound("sound", true, 1);
                }
                break;
            case SCREEN_SAVE:
                drawSaveMenu(g, 1);
                break;
            case SCREEN_CANJU_MENU:
                drawCanjuMenu(g);
                break;
            case SCREEN_CONTINUE_MENU:
                drawTitle(g);
                drawContinueMenu(g);
                break;
            case SCREEN_LOAD:
                drawLoadScreen(g);
                break;
            case SCREEN_CHAPTER:
                drawChapter(g);
                break;
            case SCREEN_STORY:
                drawStory(g);
                break;
            case SCREEN_PLOT_CG:
                drawPlotCg(g);
                break;
            case SCREEN_LIBRARY:
                drawLibraryScreen(g);
                break;
            case SCREEN_EXIT:
                drawExitScreen(g);
                break;
            case SCREEN_MORE:
                drawMoreScreen(g);
                break;
            case SCREEN_LOADING:
                loadPercent += 2;
                System.out.println(loadPercent);
                g.setColor(0);
                g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                g.setColor(-1);
                g.drawString("\u52a0\u8f7d\u4e2d...", 120, 160, Graphics.HCENTER | Graphics.TOP);
                g.drawString(loadPercent + "%", 120, 190, Graphics.HCENTER | Graphics.TOP);
                if (loadPercent >= 100) {
                    loadPercent = 0;
                }
                break;
            case SCREEN_BATTLE:
                inBattle = true;
                battle.paint(g);
                break;
            case SCREEN_QUIT:
                running = false;
                break;
            case SCREEN_EXIT_CONFIRM:
                drawExitConfirm(g);
                break;
            default:
                break;
        }
        if (paused) {
            g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            pauseBlinkTick++;
            // 暂停时闪烁显示“按键继续”提示
            if (pauseBlinkTick % 7 == 0 || pauseBlinkTick % 7 == 1 || pauseBlinkTick % 7 == 2) {
                g.drawImage(GraphicsUtil.getImage("press"),
                        SCREEN_WIDTH - GraphicsUtil.getImage("press").getWidth() >> 1,
                        SCREEN_HEIGHT - GraphicsUtil.getImage("press").getHeight() >> 1, 0);
            }
        }
    }

    private static void drawLogo(Graphics g, Image image) {
        g.setColor(-1);
        g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        g.drawImage(image, 120 - image.getWidth() / 2, 160 - image.getHeight() / 2, 0);
    }

    private void drawSaveMenu(Graphics g, int i) {/* 绘制续游戏菜单 */
        g.setColor(208, 159, 110);// 填充RGB颜色
        g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        g.drawImage(GraphicsUtil.getImage("kuang2"), (SCREEN_WIDTH - GraphicsUtil.getImage("kuang2").getWidth()) / 2,
                33, 0);
        GraphicsUtil.drawRegion(g, GraphicsUtil.getImage("rms"), 0, i * GraphicsUtil.getImage("rms").getHeight() / 2,
                GraphicsUtil.getImage("rms").getWidth(), GraphicsUtil.getImage("rms").getHeight() / 2, 0, 107, 38);
        g.drawImage(GraphicsUtil.getImage("rms_kuang"), 24,
                66 + cursorRow * GraphicsUtil.getImage("rms_kuang").getHeight(), 0);
        g.setColor(0xFFFFFF);
        g.setFont(GraphicsUtil.smallFont);
        for (int slot = 0; slot < 3; slot++) {
            if (saveStore.slotUsed[slot]) {
                g.drawString(saveStore.slotTimes[slot][0]
                        + "/" + saveStore.slotTimes[slot][1] + "/"
                        + saveStore.slotTimes[slot][2]
                        + "/" + saveStore.slotTimes[slot][3]
                        + ":" + saveStore.slotTimes[slot][4], 28,
                        68 + slot * GraphicsUtil.getImage("rms_kuang").getHeight(), 0);
                if (BattleScene.championMode[slot]) {
                    g.drawString("独霸天下", 28, 68
                                    + GraphicsUtil.smallFont.getHeight() + slot
                                    * GraphicsUtil.getImage("rms_kuang").getHeight(),
                            0);
                    if (!BattleScene.newGame[slot]) {
                        g.drawString("残局-" + canjuNames[saveStore.slotCanju[slot]], 28
                                        + GraphicsUtil.smallFont.stringWidth("独霸天下") + 4,
                                68 + GraphicsUtil.smallFont.getHeight() + slot
                                        * GraphicsUtil.getImage("rms_kuang").getHeight(), 0);
                    } else {
                        g.drawString("新局", 28
                                        + GraphicsUtil.smallFont.stringWidth("独霸天下") + 4,
                                68 + GraphicsUtil.smallFont.getHeight() + slot
                                        * GraphicsUtil.getImage("rms_kuang").getHeight(), 0);
                    }
                } else if (saveStore.slotHeroDuel[slot]) {
                    g.drawString("英雄对决", 28, 68
                                    + GraphicsUtil.smallFont.getHeight() + slot
                                    * GraphicsUtil.getImage("rms_kuang").getHeight(),
                            0);
                } else {
                    g.drawString("切磋研习", 28, 68
                                    + GraphicsUtil.smallFont.getHeight() + slot
                                    * GraphicsUtil.getImage("rms_kuang").getHeight(),
                            0);
                }
            } else {
                g.drawString("<空>", 28, 68 + slot
                        * GraphicsUtil.getImage("rms_kuang").getHeight(), 0);
            }
        }
        g.drawImage(GraphicsUtil.getImage("kuang"), 0, SCREEN_HEIGHT
                - GraphicsUtil.getImage("kuang").getHeight(), 0);
        GraphicsUtil.drawRegion(g, GraphicsUtil.getImage("pause"), 0, 0, 25, 13, 0, 12, 303);
        g.drawImage(GraphicsUtil.getImage("kuang"), SCREEN_WIDTH
                        - GraphicsUtil.getImage("kuang").getWidth(),
                SCREEN_HEIGHT - GraphicsUtil.getImage("kuang").getHeight(), 0);
        GraphicsUtil.drawRegion(g, GraphicsUtil.getImage("pause"), 0, 13, 25, 13, 0, 203, 303);
    }

    private void handleSaveSelect() {
        if (isKeyPressed(KEY_DOWN)) {
            cursorRow = ++cursorRow % 3;
            return;
        }
        if (isKeyPressed(KEY_UP)) {
            cursorRow = (--cursorRow + 3) % 3;
            return;
        }
        if (isKeyPressed(KEY_OK)) {
            if (saveStore.slotUsed[cursorRow]) {
                System.out.println("读取游戏");
                inCanju = true;
                setState(SCREEN_BATTLE);
                selected = -1;
                int canjuId = -1;
                boolean freshGame = true;
                if (BattleScene.championMode[cursorRow] && !BattleScene.newGame[cursorRow]) {
                    canjuId = saveStore.slotCanju[cursorRow];
                    freshGame = false;
                }
                selected = saveStore.slotOpponent[cursorRow];
                battle = new BattleScene(this, canjuId, freshGame, saveStore.slotBoards[cursorRow]);
                battle.opponent = selected;

                roleIndex = saveStore.slotRole[cursorRow];
                battle.turn = saveStore.slotTurn[cursorRow];
                BattleScene.playerSide = saveStore.slotPlayerSide[cursorRow];
                BattleScene.stepCount = saveStore.slotStepCount[cursorRow];
                battleWon = saveStore.slotHeroDuel[cursorRow];
                battle.board.engine.level = saveStore.slotLevel[cursorRow];

                if (roleIndex == 0) {
                    mapIndex = 0;
                } else if (roleIndex == 1) {
                    mapIndex = 2;
                } else if (roleIndex == 2) {
                    mapIndex = 5;
                }
                menuOffset = -240;
            }
        } else if (isKeyPressed(KEY_BACK)) {
            setState(TITLE);
        }
    }

    public static void drawClipped(Graphics g, Image src, int x, int y,
                                   int width, int height, int xSrc, int ySrc) {
        g.setClip(x, y, width, height);
        g.drawImage(src, x - xSrc, y - ySrc, 0);
        g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
    }

    private void drawCover(Graphics g) {
        System.out.println("++++++++++++++++++++++++++++++++" + soundEnabled);
        g.setClip(0, 0, getWidth(), getHeight());
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.drawImage(loadImage("cover01"), getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        g.setClip(0, (getHeight() - loadImage("cover01").getHeight()) / 2, getWidth(),
                loadImage("cover01").getHeight());

        if (xiaoheIntro) {
            g.drawImage(loadImage("xiaohe"), xiaoheX, (getHeight() + loadImage("cover01").getHeight()) / 2,
                    Graphics.RIGHT | Graphics.BOTTOM);
            g.drawImage(loadImage("hanxin"), getWidth() - xiaoheX, (getHeight() + loadImage("cover01").getHeight()) / 2,
                    Graphics.LEFT | Graphics.BOTTOM);
        } else if (yujiIntro) {
            g.drawImage(loadImage("yuji"), getWidth() - yujiX, (getHeight() + loadImage("cover01").getHeight()) / 2,
                    Graphics.LEFT | Graphics.BOTTOM);
        } else if (liubangIntro) {
            g.drawImage(loadImage("liubang"), liubangX,
                    (getHeight() + loadImage("cover01").getHeight()) / 2,
                    Graphics.RIGHT | Graphics.BOTTOM);
            g.drawImage(loadImage("xiangyu"), getWidth() - liubangX,
                    (getHeight() + loadImage("cover01").getHeight()) / 2,
                    Graphics.LEFT | Graphics.BOTTOM);
        } else if (coverIntro) {
            g.drawImage(loadImage("red01"),
                    getWidth() / 2 + loadImage("red01").getWidth() / 2,
                    (getHeight() - loadImage("cover01").getHeight()) / 2 + redOffsetY,
                    Graphics.RIGHT | Graphics.BOTTOM);
            g.drawImage(loadImage("black01"),
                    getWidth() / 2 - loadImage("black01").getWidth() / 2,
                    (getHeight() + loadImage("cover01").getHeight()) / 2 - redOffsetY, 0);
            g.drawImage(loadImage("red02"),
                    getWidth() / 2 + loadImage("red02").getWidth() / 2,
                    (getHeight() - loadImage("cover01").getHeight()) / 2 + blackOffsetY,
                    Graphics.RIGHT | Graphics.BOTTOM);
            g.drawImage(loadImage("black02"),
                    getWidth() / 2 - loadImage("black02").getWidth() / 2,
                    (getHeight() + loadImage("cover01").getHeight()) / 2 - blackOffsetY, 0);

            if (introPhase == 2) {
                if (coverStep < 6) {
                    g.drawImage(loadImage("red03"),
                            getWidth() / 2 + loadImage("red03").getWidth() / 2,
                            (getHeight() - loadImage("cover01").getHeight()) / 2 + redOffsetY + 10 + coverStep,
                            Graphics.RIGHT | Graphics.BOTTOM);
                    g.drawImage(loadImage("black03"),
                            getWidth() / 2 - loadImage("black03").getWidth() / 2,
                            (getHeight() + loadImage("cover01").getHeight()) / 2 - redOffsetY - 10 - coverStep, 0);
                } else {
                    g.drawImage(loadImage("red04"),
                            getWidth() / 2 + loadImage("red04").getWidth() / 2,
                            (getHeight() - loadImage("cover01").getHeight()) / 2 + redOffsetY + 5 + coverStep,
                            Graphics.RIGHT | Graphics.BOTTOM);
                    g.drawImage(loadImage("black04"),
                            getWidth() / 2 - loadImage("black04").getWidth() / 2,
                            (getHeight() + loadImage("cover01").getHeight()) / 2 - redOffsetY - 5 - coverStep, 0);
                }

                if (coverStep < 6) {
                    g.drawImage(loadImage("guang01"), getWidth() / 2, getHeight() / 2,
                            Graphics.HCENTER | Graphics.VCENTER);
                } else if (coverStep < 9) {
                    g.drawImage(loadImage("guang02"), getWidth() / 2, getHeight() / 2,
                            Graphics.HCENTER | Graphics.VCENTER);
                } else if (coverStep < 13) {
                    g.drawImage(loadImage("guang04"), getWidth() / 2, getHeight() / 2,
                            Graphics.HCENTER | Graphics.VCENTER);
                }
            }
        }
    }

    private void updateIntro() {
        if (xiaoheIntro) {
            if (xiaoheX >= getWidth()) {
                xiaoheX += 5;
            } else {
                xiaoheX += 18;
            }
            if (loadImage("xiaohe").getWidth() + getWidth() <= xiaoheX) {
                xiaoheIntro = false;
                yujiIntro = true;
                xiaoheX = 0;
            }

        } else if (yujiIntro) {
            if (yujiX >= getWidth()) {
                yujiX += 5;
            } else {
                yujiX += 18;
            }
            if (loadImage("yuji").getWidth() + getWidth() <= yujiX) {
                yujiIntro = false;
                liubangIntro = true;
                yujiX = 0;
            }

        } else if (liubangIntro) {
            if (liubangX >= getWidth()) {
                liubangX += 5;
            } else {
                liubangX += 18;
            }

            if (loadImage("liubang").getWidth() + getWidth() + 60 <= liubangX) {
                liubangIntro = false;
                setState(TITLE);
                liubangX = 0;
            }
        } else if (coverIntro) {
            switch (introPhase) {
                case 0:
                    if (redOffsetY < 80) {
                        redOffsetY += 5;
                    } else {
                        redOffsetY = 80;
                        introPhase = 1;
                    }
                    break;
                case 1:
                    if (blackOffsetY < 40) {
                        blackOffsetY += 5;
                    } else {
                        blackOffsetY = 40;
                        introPhase = 2;
                    }
                    break;
                case 2:
                    if (coverStep < 13) {
                        if (coverTick % 5 == 0)
                            coverStep += 2;
                    } else {
                        redOffsetY = 0;
                        blackOffsetY = 0;
                        coverStep = 0;
                        coverTick = 0;
                        coverIntro = false;
                        xiaoheIntro = true;
                        introPhase = 0;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void drawCanjuMenu(Graphics g) {
        g.drawImage(loadImage("logo0"), 0, 0, 0);
        g.drawImage(GraphicsUtil.getImage("menukuang"), 120, 160,
                Graphics.HCENTER | Graphics.VCENTER);
        g.drawImage(loadImage("choose"), 120
                - loadImage("choose").getWidth() / 2, 129 + canjuView * 20, 0);
        g.setClip(120 - loadImage("canju").getWidth() / 4, 127, loadImage("canju").getWidth() / 2, 100);
        for (int i = 0; i < 5; i++) {
            if (canjuView != i) {
                g.setClip(120 - loadImage("canju").getWidth() / 4, 127 + i * 20, loadImage("canju").getWidth() / 2, 20);
            }
            g.drawImage(loadImage("canju"), 120 - loadImage("canju").getWidth() / 4,
                    127 - (canjuIndex > visibleRows - 1 ? (canjuIndex - (visibleRows - 1)) * 20 : 0), 0);
        }
        g.setClip(120 - loadImage("canju").getWidth() / 4, 127, loadImage("canju").getWidth() / 2, 100);
        GraphicsUtil.drawRegion(g, loadImage("canju"), loadImage("canju").getWidth() / 2,
                canjuIndex * 20, loadImage("canju").getWidth() / 2, 20, 0,
                120 - loadImage("canju").getWidth() / 4,
                127 + (canjuIndex > visibleRows - 1 ? (visibleRows - 1) * 20
                        : canjuIndex * 20));
        g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        g.drawImage(loadImage("canbiao"), 120
                - loadImage("canbiao").getWidth() / 2, 50, 0);

        g.drawRegion(loadImage("arrow"), (arrowA == 0 ? 0 : 1)
                * loadImage("arrow").getWidth() / 2, 0, loadImage("arrow")
                .getWidth() / 2, loadImage("arrow").getHeight() / 2, 0, 185,
                120, Graphics.HCENTER | Graphics.VCENTER);
        g.drawRegion(loadImage("arrow"), (arrowB == 0 ? 0 : 1)
                * loadImage("arrow").getWidth() / 2, loadImage("arrow")
                .getHeight() / 2, loadImage("arrow").getWidth() / 2,
                loadImage("arrow").getHeight() / 2, 0, 185, 230, Graphics.HCENTER | Graphics.VCENTER);

        drawClipped(g, GraphicsUtil.getImage("fanyeshuzi"), 183, 173, 9, 12, 90, 0);
        drawDigits(g, GraphicsUtil.getImage("fanyeshuzi"), canjuIndex + 1, 182, 173, 9, 12, 1);
        drawDigits(g, GraphicsUtil.getImage("fanyeshuzi"), 27, 190, 173, 9, 12, 0);
        g.drawImage(GraphicsUtil.getImage("kuang"), 0, SCREEN_HEIGHT
                - GraphicsUtil.getImage("kuang").getHeight(), 0);
        GraphicsUtil.drawRegion(g, GraphicsUtil.getImage("pause"), 0, 0, 25, 13, 0, 12, 303);
        g.drawImage(GraphicsUtil.getImage("kuang"), SCREEN_WIDTH
                        - GraphicsUtil.getImage("kuang").getWidth(),
                SCREEN_HEIGHT - GraphicsUtil.getImage("kuang").getHeight(), 0);
        GraphicsUtil.drawRegion(g, GraphicsUtil.getImage("pause"), 0, 13, 25, 13, 0, 203, 303);
    }

    private static void drawDigits(Graphics g, Image src, int num, int x, int y,
                                   int width, int height, int align) {
        if (num > 99999999 || num < 0) {
            num = 0;
        }
        int[] digits = new int[8];

        digits[7] = num / 10000000 % 10;
        digits[6] = num / 1000000 % 10;
        digits[5] = num / 100000 % 10;
        digits[4] = num / 10000 % 10;
        digits[3] = num / 1000 % 10;
        digits[2] = num / 100 % 10;
        digits[1] = num / 10 % 10;
        digits[0] = num % 10;

        int l = digits.length;
        while (l > 1 && digits[l - 1] <= 0) {
            l--;
        }

        if (align == 1) {
            x -= l * width;
        } else if (align == 2) {
            x -= l * width / align;
        }
        for (int i = 0; i < l; i++) {
            g.setClip(x + i * width, y, width, height);
            g.drawImage(src, x + (i - digits[l - 1 - i]) * width, y, Graphics.TOP | Graphics.LEFT);
        }
        g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
    }

    private void enterCanju(int index) {
        System.out.println("canju shi +" + index + "drawCanju_jiesuo"
                + unlocked[index]);
        if (unlocked[index] == 0) {
            canjuIndex = 0;
            canjuView = 0;
            unlockedPopup = true;
            return;
        }
        storyBox.reset();
        menuOffset = -240;
        inkTick = 0;
        cansave = false;
        canjuChoice = index + roleIndex * 9;
        battle = new BattleScene(this, index, false, null);
        battle.mode = 0;
        battleWon = false;
        inCanju = false;
        setState(SCREEN_BATTLE);
    }

    private void drawRoleSelect(Graphics g) {
        g.drawImage(loadImage("logo0"), 0, 0, 0);
        g.drawImage(loadImage("kuang2"), 120, 34,
                Graphics.HCENTER | Graphics.TOP);
        g.drawImage(loadImage("rwxuanze"), 120, 38,
                Graphics.HCENTER | Graphics.TOP);
        g.drawImage(loadImage("roles1"), 120, 77,
                Graphics.HCENTER | Graphics.TOP);
        g.drawImage(loadImage("option1"), 10, 111, 0);
        g.drawImage(loadImage("option"), 220, 111, 0);
        GraphicsUtil.drawRegion(g, loadImage("roles0"), loadImage("roles0").getWidth()
                        / roleCount * roleIndex, 0,
                loadImage("roles0").getWidth() / roleCount,
                loadImage("roles0").getHeight(), 0, 120
                        - loadImage("roles0").getWidth() / 2
                        + loadImage("roles0").getWidth() / roleCount
                        * roleIndex, 77);

        GraphicsUtil.drawRegion(g, loadImage("duizhanname"), 0, shownRole * 22, 37,
                22, 0, 250 - roleSlide, roleY - 30);
        String rName = null;
        switch (shownRole) {
            case 0:
                rName = "hanxin";
                GraphicsUtil.drawRegion(g, loadImage("man_txt"), 0, 0, 115, 61, 0, 250
                        - roleSlide, roleY);
                break;
            case 1:
                rName = "xiangyu";
                GraphicsUtil.drawRegion(g, loadImage("man_txt"), shownRole * 115, 0,
                        115, 61, 0, 250 - roleSlide, roleY);
                break;
            case 2:
                rName = "yuji";
                GraphicsUtil.drawRegion(g, loadImage("man_txt"), shownRole * 115, 0,
                        115, 61, 0, 250 - roleSlide, roleY);
                break;
            case 3:
                rName = "xiaohe";
                GraphicsUtil.drawRegion(g, loadImage("man_txt"), shownRole * 115, 0,
                        115, 61, 0, 250 - roleSlide, roleY);
                break;
            case 4:
                rName = "xiangzhuang";
                GraphicsUtil.drawRegion(g, loadImage("man_txt"), shownRole * 115, 0,
                        115, 61, 0, 250 - roleSlide, roleY);
                break;
            case 5:
                rName = "liubang";
                GraphicsUtil.drawRegion(g, loadImage("man_txt"), shownRole * 115, 0,
                        115, 61, 0, 250 - roleSlide, roleY);
                break;
            default:
                break;
        }
        g.drawImage(loadImage(rName), -loadImage(rName).getWidth() + roleSlide,
                160, 0);
        g.drawImage(GraphicsUtil.getImage("kuang"), 0, SCREEN_HEIGHT
                - GraphicsUtil.getImage("kuang").getHeight(), 0);
        GraphicsUtil.drawRegion(g, GraphicsUtil.getImage("pause"), 0, 0, 25, 13, 0, 12, 303);
        g.drawImage(GraphicsUtil.getImage("kuang"), SCREEN_WIDTH
                        - GraphicsUtil.getImage("kuang").getWidth(),
                SCREEN_HEIGHT - GraphicsUtil.getImage("kuang").getHeight(), 0);
        GraphicsUtil.drawRegion(g, GraphicsUtil.getImage("pause"), 0, 13, 25, 13, 0, 203, 303);
    }

    private void handleRoleSelectInput() {
        if (isKeyPressed(KEY_LEFT) || isKeyPressed(4096)) {
            roleSliding = true;
            if (roleIndex > 0) {
                roleIndex--;
            } else {
                roleIndex = 5;
            }
        } else if (isKeyPressed(KEY_RIGHT) || isKeyPressed(16384)) {
            roleSliding = true;
            if (roleIndex < roleCount - 1) {
                roleIndex++;
            } else {
                roleIndex = 0;
            }
        } else if (isKeyPressed(8208) || isKeyPressed(8192) || isKeyPressed(1048576)) {// 选定角色
            if (roleIndex == 0) {
                mapIndex = 0;
                selected = 0;
            } else if (roleIndex == 1) {
                mapIndex = 2;
                selected = 2;
            } else if (roleIndex == 2) {
                mapIndex = 5;
                selected = 5;
            }
            mapRecenter = true;
            menuOffset = -240;
            playerRole = roleIndex;
            opponentRole = Math.abs(random.nextInt() % 6);
            if (playerRole == opponentRole) {
                if (playerRole != 0) {
                    playerRole = 0;
                } else {
                    playerRole = 1;
                }
            }
            hasSave = 0;
            optionIndex = 0;
            menuOptionValues[0] = computerFirst ? 1 : 0;
            menuOptionValues[1] = 0;
            menuOptionValues[2] = hintsOff ? 0 : 1;
            menuOptionValues[3] = computerLevel = 0;
            menuOptionValues[4] = handicap = 0;
            setState(SCREEN_OPTIONS);
        } else if (isKeyPressed(KEY_BACK)) {
            introPage = 0;
            introSlide = 0;
            introTick = 0;
            introReady = false;
            mapX = mapY = mapDx = mapDy = 0;
            nameWidthA = nameWidthB = 0;
            mapIndex = 0;
            setState(TITLE);
        }
    }

    private void updateRoleSlide() {
        if (roleSliding) {
            if (roleSlide > 0) {
                roleSlide = roleSlide - slideSpeed * slideSpeed;
            } else {
                shownRole = roleIndex;
                slideSpeed = 3;
                roleSlide = 0;
                roleSliding = false;
            }
        } else {
            if (roleSlide < 120) {
                slideSpeed++;
                roleSlide = roleSlide + slideSpeed * slideSpeed;
            }
        }
    }

    private void drawIntro(Graphics g) {
        g.drawImage(loadImage("introduce_di"), 0, 0, 0);
        switch (introPage) {
            case 0:
                g.drawImage(loadImage("man01"), SCREEN_WIDTH - introSlide, 10, 0);
                if (introReady) {
                    if (introTick < 9) {
                        if (++introTick % 3 != 0) {
                            g.drawImage(loadImage("man02"), SCREEN_WIDTH - introSlide, 10, 0);
                        }
                    } else {
                        g.drawImage(loadImage("man_kuang"), 117, 155, 0);
                        GraphicsUtil.drawRegion(g, loadImage("man_txt"), 0, 0, 84, 99, 0, 135, 175);
                        introTick++;
                        if (introTick >= 50) {
                            introPage = 1;
                            introSlide = 0;
                            introTick = 0;
                            introReady = false;
                        }
                    }
                }
                break;
            case 1:
                GraphicsUtil.releaseImages();
                g.drawImage(loadImage("man03"),
                        -loadImage("man03").getWidth() + introSlide, 10, 0);
                if (introReady) {
                    if (introTick < 9) {
                        if (++introTick % 3 != 0) {
                            g.drawImage(loadImage("man04"),
                                    -loadImage("man03").getWidth() + introSlide, 10, 0);
                        }
                    } else {
                        g.drawImage(loadImage("man_kuang"), 6, 155, 0);
                        GraphicsUtil.drawRegion(g, loadImage("man_txt"), 86, 0, 81, 99, 0,
                                23, 175);
                        introTick++;
                        if (introTick >= 50) {
                            introPage = 2;
                            introSlide = 0;
                            introTick = 0;
                            introReady = false;
                        }
                    }
                }
                break;
            case 2:
                GraphicsUtil.releaseImages();
                g.drawImage(loadImage("man05"), SCREEN_WIDTH - introSlide, 10, 0);
                if (introReady) {
                    if (introTick < 9) {
                        if (++introTick % 3 != 0) {
                            g.drawImage(loadImage("man06"), SCREEN_WIDTH - introSlide, 10, 0);
                        }
                    } else {
                        g.drawImage(loadImage("man_kuang"), 117, 155, 0);
                        GraphicsUtil.drawRegion(g, loadImage("man_txt"), 168, 0, 82, 99, 0, 135, 175);
                        introTick++;
                        if (introTick >= 50) {
                            setState(SCREEN_MAP);
                            introPage = 0;
                            introSlide = 0;
                            introTick = 0;
                            introReady = false;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void handleIntroInput() {
        if (isKeyPressed(4194079)) {
            introPage++;
            introSlide = 0;
            introTick = 0;
            introReady = false;

            if (introPage > 2) {
                introPage = 0;
                introSlide = 0;
                introTick = 0;
                introReady = false;
                mapX = mapY = mapDx = mapDy = 0;
                nameWidthA = nameWidthB = 0;
                mapIndex = 0;
                roleIndex = 0;
                setState(SCREEN_ROLE_SELECT);
            }
        }
    }

    private void updateIntroAnim() {
        switch (introPage) {
            case 0:
                if (introSlide < 280) {
                    introSlide += 50;
                } else {
                    introReady = true;
                }
                break;
            case 1:
                if (introSlide < 260) {
                    introSlide += 50;
                } else {
                    introReady = true;
                }
                break;
            case 2:
                if (introSlide < 250) {
                    introSlide += 50;
                } else {
                    introReady = true;
                }
                break;
            default:
                break;
        }
    }

    private void drawMap(Graphics g) {
        g.drawImage(loadImage("map"), mapX, mapY, 0);
        GraphicsUtil.drawRegion(g, loadImage("qi"),
                loadImage("qi").getWidth() / 3 * (++mapTick % 3), 0,
                loadImage("qi").getWidth() / 3, loadImage("qi").getHeight(), 0,
                100 + mapDx, 120 + mapDy);

        if (mapArrived && mapArrivedX && mapArrivedY) {
            if (BattleScene.cleared[0][mapIndex + 9 * roleIndex]
                    && BattleScene.cleared[1][mapIndex + 9 * roleIndex]) {
                if (inkTick < 4) {
                    GraphicsUtil.drawRegion(g, loadImage("ink"), 0, 0,
                            loadImage("ink").getWidth() / 2,
                            loadImage("ink").getHeight(), 0, 100 + mapDx + 15,
                            120 + mapDy + 90);
                    inkTick++;
                } else {
                    GraphicsUtil.drawRegion(g, loadImage("ink"), 0, 0,
                            loadImage("ink").getWidth() / 2,
                            loadImage("ink").getHeight(), 0, 100 + mapDx + 15,
                            120 + mapDy + 90);
                    GraphicsUtil.drawRegion(g, loadImage("ink"),
                            loadImage("ink").getWidth() / 2, 0,
                            loadImage("ink").getWidth() / 2,
                            loadImage("ink").getHeight(), 0, 100 + mapDx + 15,
                            120 + mapDy + 94);
                    if (inkTick < 80)
                        inkTick++;
                }

            } else if (!BattleScene.cleared[0][mapIndex + 9 * roleIndex]
                    && !BattleScene.cleared[1][mapIndex + 9 * roleIndex]) {
                if (!BattleScene.cleared[0][mapIndex + 9 * roleIndex]
                        && !BattleScene.cleared[1][mapIndex + 9 * roleIndex]) {
                    GraphicsUtil.drawRegion(g, loadImage("blood"), 0, 0,
                            loadImage("blood").getWidth(),
                            loadImage("blood").getHeight() / 2, 0,
                            100 + mapDx + 15 - 15, 120 + mapDy + 50);
                }
            } else {
                GraphicsUtil.drawRegion(g, loadImage("blood"), 0, 7,
                        loadImage("blood").getWidth(),
                        loadImage("blood").getHeight() / 2, 0,
                        100 + mapDx + 15 - 15, 120 + mapDy + 50);
            }
        }
        g.drawImage(loadImage("mapKK"), 0, 0, 0);

        if (mapArrived && mapArrivedX && mapArrivedY) {
            g.setClip(120 - loadImage("mapName").getWidth() / 2, SCREEN_HEIGHT
                    - loadImage("mapName").getHeight() / 9 - 22, nameWidthA, 19);
            g.drawImage(loadImage("mapName"), 120
                    - loadImage("mapName").getWidth() / 2,
                    SCREEN_HEIGHT - 34 * (mapIndex + 1) - 22, 0);
            g.setClip(120 - loadImage("mapName").getWidth() / 2, SCREEN_HEIGHT
                    - loadImage("mapName").getHeight() / 9 - 22 + 19,
                    nameWidthB, 15);
            g.drawImage(loadImage("mapName"), 120
                    - loadImage("mapName").getWidth() / 2,
                    SCREEN_HEIGHT - 34 * (mapIndex + 1) - 22, 0);
        }

        g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        g.drawImage(GraphicsUtil.getImage("kuang"), 0, SCREEN_HEIGHT
                - GraphicsUtil.getImage("kuang").getHeight(), 0);
        GraphicsUtil.drawRegion(g, GraphicsUtil.getImage("pause"), 0, 0, 25, 13, 0, 12, 303);
        g.drawImage(GraphicsUtil.getImage("kuang"), SCREEN_WIDTH
                        - GraphicsUtil.getImage("kuang").getWidth(),
                SCREEN_HEIGHT - GraphicsUtil.getImage("kuang").getHeight(), 0);
        GraphicsUtil.drawRegion(g, GraphicsUtil.getImage("pause"), 0, 13, 25, 13, 0, 203, 303);
    }

    private void handleMapInput() {
        if (mapArrived && mapArrivedX && mapArrivedY) {
            mapArrivedX = false;
            mapArrivedY = false;
            mapArrived = false;
            mapFirst = true;
            if (isKeyPressed(KEY_LEFT) || isKeyPressed(4096) || isKeyPressed(KEY_UP) || isKeyPressed(1024)) {
                selected = (--selected + 9) % 9;
                nameWidthA = 0;
                nameWidthB = 0;
                if (mapIndex > 0) {
                    mapIndex--;
                } else {
                    mapIndex = mapPositions.length - 1;
                }
                mapRecenter = true;
                inkTick = 0;
            } else if (isKeyPressed(KEY_RIGHT) || isKeyPressed(16384) || isKeyPressed(KEY_DOWN) || isKeyPressed(65536)) {
                selected = ++selected % 9;
                nameWidthA = 0;
                nameWidthB = 0;
                if (mapIndex < mapPositions.length - 1) {
                    mapIndex++;
                } else {
                    mapIndex = 0;
                }
                mapRecenter = true;
                inkTick = 0;
            } else if (isKeyPressed(8208) || isKeyPressed(8192) || isKeyPressed(1048576)) {
                nameWidthA = 0;
                nameWidthB = 0;
                storyBox.reset();
                menuOffset = -240;
                setState(SCREEN_CHALLENGE);
                storyBox.setText(storyTexts[selected], 20, 130, 200, 110, 0);
                storyBox.font = GraphicsUtil.textFont;
                inkTick = 0;
            } else if (isKeyPressed(KEY_BACK)) {
                introPage = 0;
                introSlide = 0;
                introTick = 0;
                introReady = false;
                mapX = mapY = mapDx = mapDy = 0;
                nameWidthA = 0;
                nameWidthB = 0;
                mapIndex = 0;
                setState(SCREEN_ROLE_SELECT);
            }
        }
    }

    private void updateMapScroll() {
        if (nameWidthA < loadImage("mapName").getWidth()) {
            nameWidthA += 10;
        } else if (nameWidthB < loadImage("mapName").getWidth()) {
            nameWidthB += 10;
        }

        if (mapTick > 120) {
            mapTick = 0;
        }
        mapTargetX = SCREEN_WIDTH - mapPositions[mapIndex][0] - 120;
        mapTargetY = SCREEN_HEIGHT - mapPositions[mapIndex][1] - 160;
        if (mapTargetX > 0) {
            mapTargetX = 0;
        }
        if (mapTargetY > 0) {
            mapTargetY = 0;
        }

        if (mapTargetX - SCREEN_WIDTH <= -loadImage("map").getWidth()) {
            mapTargetX = -loadImage("map").getWidth() + SCREEN_WIDTH;
        }
        if (mapTargetY - SCREEN_HEIGHT <= -loadImage("map").getHeight()) {
            mapTargetY = -loadImage("map").getHeight() + SCREEN_HEIGHT;
        }

        if (mapRecenter) {
            if (mapX > mapTargetX) {
                scrollLeft = true;
            } else if (mapX < mapTargetX) {
                scrollLeft = false;
            }

            if (mapY > mapTargetY) {
                scrollUp = true;
            } else if (mapY < mapTargetY) {
                scrollUp = false;
            }
            mapRecenter = false;
        }
        if (scrollLeft) {
            if (mapX > mapTargetX) {
                mapX -= 10;
            } else {
                mapArrivedX = true;
            }
        } else if (mapX < mapTargetX) {
            mapX += 10;
        } else {
            mapArrivedX = true;
        }

        if (scrollUp) {
            if (mapY > mapTargetY) {
                mapY -= 10;
            } else {
                mapArrivedY = true;
            }
        } else if (mapY < mapTargetY) {
            mapY += 10;
        } else {
            mapArrivedY = true;
        }
        switch (mapIndex) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
                if (mapFirst) {
                    if (mapDx < 0) {
                        dxNegative = false;
                    } else if (mapDx > 0) {
                        dxNegative = true;
                    }
                    if (mapDy < 0) {
                        dyNegative = false;
                    } else if (mapDy > 0) {
                        dyNegative = true;
                    }
                    mapFirst = false;
                }

                if (dxNegative) {
                    if (mapDx > 0) {
                        mapDx -= 10;
                    } else {
                        mapDx = 0;
                    }
                } else if (mapDx < 0) {
                    mapDx += 10;
                } else {
                    mapDx = 0;
                }

                if (dyNegative) {
                    if (mapDy > 0) {
                        mapDy -= 10;
                    } else {
                        mapDy = 0;
                    }
                } else if (mapDy < 0) {
                    mapDy += 10;
                } else {
                    mapDy = 0;
                }

                if (mapDx == 0 && mapDy == 0) {
                    break;
                }
                return;
            case 4:
                if (mapDy > -80) {
                    mapDy -= 10;
                    return;
                }
                if (mapDy < -80) {
                    mapDy += 10;
                    return;
                }
                mapArrived = true;
                return;
            case 6:
                if (mapDx < 20) {
                    mapDx += 10;
                } else if (mapDx > 20) {
                    mapDx -= 10;
                }
                if (mapDy > -20) {
                    mapDy -= 10;
                } else if (mapDy < -20) {
                    mapDy += 10;
                }
                if (mapDx == 20 && mapDy == -20) {
                    break;
                }
                return;
            case 7:
                if (mapDy < 80) {
                    mapDy += 10;
                    return;
                }
                if (mapDy > 80) {
                    mapDy -= 10;
                    return;
                }
                mapArrived = true;
                return;
            case 8:
                if (mapDy < 50) {
                    mapDy += 10;
                    return;
                }
                if (mapDy > 50) {
                    mapDy -= 10;
                    return;
                }
                break;
            default:
                return;
        }
        mapArrived = true;
    }

    private static void drawCount(Graphics g, int num, int x, int y) {
        int rest = num;
        int length = 0;

        do {
            length++;
        } while ((rest /= 10) != 0);

        int value = num;
        for (int i = 0; i < length; i++) {
            GraphicsUtil.drawRegion(g, GraphicsUtil.getImage("num"), 7 * (value % 10), 0, 7, 10, 0, x - 7 * i, y);
            value /= 10;
        }
    }

    private void drawChallenge(Graphics g) {
        g.setColor(208, 159, 110);
        g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        GraphicsUtil.drawRegion(g, GraphicsUtil.getImage("roles"), selected % 3 * 57,
                selected / 3 * 56, 57, 56, 0, 28 + menuOffset, 37);// 人物
        GraphicsUtil.drawRegion(g, GraphicsUtil.getImage("leitai"), 0, 0, GraphicsUtil
                .getImage("leitai").getWidth(), 14, 0, 28 + menuOffset, 95);
        GraphicsUtil.drawRegion(g, GraphicsUtil.getImage("bjz" + selected / 6), 0, 48
                        * (selected % 6), GraphicsUtil.getImage("bjz" + selected / 6).getWidth(),
                48,
                0,
                (SCREEN_WIDTH - GraphicsUtil.getImage("bjz" + selected / 6).getWidth()) / 2
                        + menuOffset, 111);
        GraphicsUtil.drawRegion(g, GraphicsUtil.getImage("leitai"), 0, 14, GraphicsUtil
                .getImage("leitai").getWidth(), 13, 0, 28 + menuOffset, 166);

        g.drawImage(GraphicsUtil.getImage("tiaozl"), 83 + menuOffset, 168, 0);
        GraphicsUtil.drawRegion(g, GraphicsUtil.getImage("leitai"), 0, 27, GraphicsUtil
                .getImage("leitai").getWidth(), 14, 0, 28 + menuOffset, 183);
        GraphicsUtil.drawRegion(g, GraphicsUtil.getImage("ltz"
                        + String.valueOf(roleIndex)),
                selected % 3 * 53, selected / 3 * 14, 53, 14, 0,
                61 + menuOffset, 183);
        g.drawImage(GraphicsUtil.getImage("xc"),
                (SCREEN_WIDTH - GraphicsUtil.getImage("xc").getWidth()) / 2 + menuOffset,
                199, 0);
        g.drawImage(GraphicsUtil.getImage("kuang"),
                SCREEN_WIDTH - GraphicsUtil.getImage("kuang").getWidth() + menuOffset, SCREEN_HEIGHT
                - GraphicsUtil.getImage("kuang").getHeight(), 0);
        GraphicsUtil.drawRegion(g, GraphicsUtil.getImage("pause"), 0, 13, 25, 13, 0, 203
                + menuOffset, 303);
        drawCount(g, SaveData.getRecord(selected)[0], 80 + menuOffset + 46, 169);

        drawCount(g, SaveData.getRecord(selected)[1], 83 + menuOffset + 112, 169);
    }

    private void drawModeSelect(Graphics g) {
        g.setColor(7995394);
        g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        GraphicsUtil.drawRegion(g, GraphicsUtil.getImage("qpbg"), 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, 0, 0, 0);
        GraphicsUtil.drawRegion(g, GraphicsUtil.getImage("qihun"), 0, 0, 192, 59, 0, 24, 30);
        GraphicsUtil.drawRegion(g, GraphicsUtil.getImage("moshi"), 0, 0, 75, 12, 0, 80, 167);
        GraphicsUtil.drawRegion(g, GraphicsUtil.getImage("moshi"), 0, 12, 75, 12, 0, 80, 143);
        GraphicsUtil.drawRegion(g, GraphicsUtil.getImage("flag"), 0, 0, 14, 12, 0, 60, 143 + modeIndex * 24);

        GraphicsUtil.drawRegion(g, GraphicsUtil.getImage("qq"), 0, 0, 240, 26, 0, 0, 294);
    }

    private void drawOptions(Graphics g) {
        g.drawImage(GraphicsUtil.getImage("logo0"), 0, 0, 0);
        g.drawImage(GraphicsUtil.getImage("menukuang"), 120, 160, Graphics.HCENTER | Graphics.VCENTER);
        g.drawImage(GraphicsUtil.getImage("kuang2"), (SCREEN_WIDTH - GraphicsUtil.getImage("kuang2").getWidth()) / 2,
                5, 0);
        GraphicsUtil.drawRegion(g, loadImage("new"), 0, 0, loadImage("new").getWidth(), loadImage("new").getHeight(),
                0, 120 - loadImage("new").getWidth() / 2, 10);
        g.drawImage(GraphicsUtil.getImage("kuang"), SCREEN_WIDTH - GraphicsUtil.getImage("kuang").getWidth(),
                SCREEN_HEIGHT - GraphicsUtil.getImage("kuang").getHeight(), 0);
        GraphicsUtil.drawRegion(g, GraphicsUtil.getImage("pause"), 0, 13, 25, 13, 0, 203, 303);
        g.drawImage(GraphicsUtil.getImage("kuang"), 0, SCREEN_HEIGHT - GraphicsUtil.getImage("kuang").getHeight(), 0);
        GraphicsUtil.drawRegion(g, GraphicsUtil.getImage("pause"), 0, 0, 25, 13, 0, 12, 303);
        menuShift2++;
        if (menuShift2 >= 8) {
            menuShift2 = 0;
        }
        if (menuShift1 < 10) {
            menuShift1++;
        }
        g.drawImage(loadImage("option1"), 132 - menuShift2 / 2, 65 + 30 * optionIndex, 0);
        g.drawImage(loadImage("option"), 187 + menuShift2 / 2, 65 + 30 * optionIndex, 0);
        GraphicsUtil.drawRegion(g, GraphicsUtil.getImage("choice"), 0, 0, 57, 15, 0, 43, 65);
        GraphicsUtil.drawRegion(g, GraphicsUtil.getImage("choice"), 0, 13 * (menuOptionValues[0] + 1) + 2, 57, 13, 0,
                140, 65);
        GraphicsUtil.drawRegion(g, GraphicsUtil.getImage("choice"), 0, 216, 57, 15, 0, 43, 95);
        g.drawImage(playerBlack ? GraphicsUtil.getImage("d01") : GraphicsUtil.getImage("rk"), 155, 90, 0);
        GraphicsUtil.drawRegion(g, GraphicsUtil.getImage("choice"), 0, 162, 57, 15, 0, 43, 125);
        g.drawImage(GraphicsUtil.getImage(String.valueOf(computerLevel)), 155, 120, 0);
        GraphicsUtil.drawRegion(g, GraphicsUtil.getImage("choice"), 0, 41, 57, 15, 0, 43, 155);
        GraphicsUtil.drawRegion(g, GraphicsUtil.getImage("choice"), 0, 45 + 13 * (menuOptionValues[3] + 1) - 2, 57, 13,
                0, 140, 155);
        g.drawImage(GraphicsUtil.getImage("rr"), 74, 177, 0);
        g.drawImage(GraphicsUtil.getImage("rn"), 74, 207, 0);
        g.drawImage(GraphicsUtil.getImage("rc"), 74, 237, 0);
        g.drawImage(GraphicsUtil.getImage("ca"), 110, 187, 0);
        g.drawImage(GraphicsUtil.getImage("ca"), 110, 217, 0);
        g.drawImage(GraphicsUtil.getImage("ca"), 110, 247, 0);
        GraphicsUtil.drawNumber(g, GraphicsUtil.getImage("num"), 7, 10, 0, rooksRemoved, 158, 187);
        GraphicsUtil.drawNumber(g, GraphicsUtil.getImage("num"), 7, 10, 0, horsesRemoved, 158, 217);
        GraphicsUtil.drawNumber(g, GraphicsUtil.getImage("num"), 7, 10, 0, cannonsRemoved, 158, 247);
    }

    private void drawHelp(Graphics g) {
        g.drawImage(loadImage("logo0"), 0, 0, 0);
        g.drawImage(GraphicsUtil.getImage("kuang2"), (SCREEN_WIDTH - GraphicsUtil.getImage("kuang2").getWidth()) / 2,
                33, 0);
        g.drawImage(GraphicsUtil.getImage("help"), (SCREEN_WIDTH - GraphicsUtil.getImage("help").getWidth()) / 2 + 2,
                30, 0);
        g.drawImage(GraphicsUtil.getImage("kuang"), SCREEN_WIDTH - GraphicsUtil.getImage("kuang").getWidth(),
                SCREEN_HEIGHT - GraphicsUtil.getImage("kuang").getHeight(), 0);
        GraphicsUtil.drawRegion(g, GraphicsUtil.getImage("pause"), 0, 13, 25, 13, 0, 203, 303);
        if (menuSel != 0) {
            g.drawImage(GraphicsUtil.getImage("option1"), 120 - GraphicsUtil.getImage("option1").getWidth() - 10,
                    SCREEN_HEIGHT - GraphicsUtil.getImage("option1").getHeight() - 3, 0);
        }
        if (menuSel != 1) {
            g.drawImage(GraphicsUtil.getImage("option"), 130,
                    SCREEN_HEIGHT - GraphicsUtil.getImage("option1").getHeight() - 3, 0);
        }
    }

    private void drawAbout(Graphics g) {
        g.drawImage(loadImage("logo0"), 0, 0, 0);
        g.drawImage(GraphicsUtil.getImage("aboutzi"),
                (SCREEN_WIDTH - GraphicsUtil.getImage("aboutzi").getWidth()) / 2 + 2, 34,
                0);
        g.drawImage(GraphicsUtil.getImage("kuang"), SCREEN_WIDTH - GraphicsUtil.getImage("kuang").getWidth(),
                SCREEN_HEIGHT - GraphicsUtil.getImage("kuang").getHeight(), 0);
        GraphicsUtil.drawRegion(g, GraphicsUtil.getImage("pause"), 0, 13, 25, 13, 0, 203, 303);
        if (menuSel != 0) {
            g.drawImage(GraphicsUtil.getImage("option1"), 120 - GraphicsUtil.getImage("option1").getWidth() - 10,
                    SCREEN_HEIGHT - GraphicsUtil.getImage("option1").getHeight() - 3, 0);
        }
        if (menuSel != 1) {
            g.drawImage(GraphicsUtil.getImage("option"), 130,
                    SCREEN_HEIGHT - GraphicsUtil.getImage("option1").getHeight() - 3, 0);
        }
    }

    private void drawMenuLabel(Graphics g, int column, int row, int x, int y) {
        g.setClip(x, y, menuFrameOffsets[column], 25);
        g.drawImage(loadImage("menu_f"), x - menuFrameOffsets[column + 3], y - row * 25, 0);
    }

    private void drawTitle(Graphics g) {
        GraphicsUtil.drawRegion(g, loadImage("logo0"), 0, 0, loadImage("logo0").getWidth(),
                loadImage("logo0").getHeight(), 0, 0, 0);
        g.drawImage(loadImage("title"), 120 - loadImage("title").getWidth() / 2, 0, 0);
        g.drawImage(GraphicsUtil.getImage("choosep"), 60, 93 + titleIndex * 25, 0);
        g.drawImage(GraphicsUtil.getImage("kuang"), 0, SCREEN_HEIGHT - GraphicsUtil.getImage("kuang").getHeight(), 0);
        GraphicsUtil.drawRegion(g, GraphicsUtil.getImage("pause"), 0, 0, 25, 13, 0, 12, 303);
        for (int i = 0; i < menuIndexValues.length; i++) {
            drawMenuLabel(g, 1, i, menuWidthsValues[menuIndexValues[i]] + 11, 90 + 25 * menuIndexValues[i]);
        }
    }

    private void drawLogoScreen(Graphics g) {
        GraphicsUtil.drawRegion(g, loadImage("logo0"), 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, 0, 0, 0);
        if (logoTick < 2) {
            g.drawImage(loadImage("tiao"), 0, 0, 0);
        } else if (logoTick < 4) {
            g.drawImage(loadImage("tiao"), 0, 16, 0);
        } else if (logoTick < 7) {
            g.drawImage(loadImage("tiao"), 0, 72, 0);
        } else if (logoTick < 10) {
            g.drawImage(loadImage("tiao"), 0, 72, 0);
            GraphicsUtil.drawRegion(g, loadImage("tm"), 0, 0, 166, 24, 0, -110, 93);
            GraphicsUtil.drawRegion(g, loadImage("tm"), 32, 24, 208, 42, 0, 190, 125);
        } else if (logoTick < 13) {
            g.drawImage(loadImage("tiao"), 0, 72, 0);
            GraphicsUtil.drawRegion(g, loadImage("tm"), 0, 0, 166, 24, 0, -80, 93);
            GraphicsUtil.drawRegion(g, loadImage("tm"), 32, 24, 208, 42, 0, 140, 125);
        } else if (logoTick < 16) {
            g.drawImage(loadImage("tiao"), 0, 72, 0);
            GraphicsUtil.drawRegion(g, loadImage("tm"), 0, 0, 166, 24, 0, -50, 93);
            GraphicsUtil.drawRegion(g, loadImage("tm"), 32, 24, 208, 42, 0, 90, 125);
        } else if (logoTick < 47) {
            g.drawImage(loadImage("tiao"), 0, 72, 0);
            GraphicsUtil.drawRegion(g, loadImage("tm"), 0, 0, 166, 24, 0, 5, 93);
            GraphicsUtil.drawRegion(g, loadImage("tm"), 32, 24, 208, 42, 0, 32, 125);
            if (cloudX % 80 != 0) {
                g.drawImage(loadImage("ry"), SCREEN_WIDTH - loadImage("ry").getWidth() >> 1, 190, 0);
            }
        }
        cloudX += 8;
        if (cloudX >= SCREEN_WIDTH) {
            cloudX = 0;
        }
        g.drawImage(loadImage("yun0"), -cloudX, SCREEN_HEIGHT - loadImage("yun0").getHeight(), 0);
        g.drawImage(loadImage("yun1"), cloudX, SCREEN_HEIGHT - loadImage("yun1").getHeight(), 0);
        g.drawImage(loadImage("yun0"), SCREEN_WIDTH - cloudX, SCREEN_HEIGHT - loadImage("yun0").getHeight(), 0);
        g.drawImage(loadImage("yun1"), -SCREEN_WIDTH + cloudX, SCREEN_HEIGHT - loadImage("yun1").getHeight(), 0);
    }

    private void drawSoundSetting(Graphics g) {
        if (menuOpened) {
            g.drawImage(loadImage("menukuang"), 120, 160, Graphics.HCENTER | Graphics.VCENTER);
        } else {
            g.setColor(0);
            g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        }
        g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        GraphicsUtil.drawRegion(g, GraphicsUtil.getImage("set"), 0, 0, 69, 24, 0, 43, 140);
        GraphicsUtil.drawRegion(g, GraphicsUtil.getImage("set"), soundEnabled ? 69 : 99, 0, 30, 24, 0, 140, 140);
        GraphicsUtil.drawRegion(g, GraphicsUtil.getImage("option1"), 0, 0, GraphicsUtil.getImage("option1").getWidth(),
                GraphicsUtil.getImage("option1").getHeight(), 0, 123, 144);
        GraphicsUtil.drawRegion(g, GraphicsUtil.getImage("option"), 0, 0, GraphicsUtil.getImage("option").getWidth(),
                GraphicsUtil.getImage("option").getHeight(), 0, 173, 144);
        g.drawImage(GraphicsUtil.getImage("kuang"), 0, SCREEN_HEIGHT - GraphicsUtil.getImage("kuang").getHeight(), 0);
        GraphicsUtil.drawRegion(g, GraphicsUtil.getImage("pause"), 0, 0, 25, 13, 0, 12, 303);
    }

    private void handleSoundInput() {
        if (isKeyPressed(KEY_LEFT)) {
            if (soundEnabled) {
                soundEnabled = false;
            } else {
                soundEnabled = true;
            }
        } else if (isKeyPressed(KEY_RIGHT)) {
            if (soundEnabled) {
                soundEnabled = false;
            } else {
                soundEnabled = true;
            }
        }
        if (isKeyPressed(1048592)) {
            if (soundEnabled) {
                playSound("sound", true, 1);
            } else {
                stopMusic();
            }
            if (menuOpened) {
                setState(TITLE);
                return;
            }
            setState(SCREEN_COVER);
        }
    }

    public final void run() {/* 游戏多线程控制，由JVM调用 */
        while (running) {
            try {
                if (inRightSoftKey(pointerX, pointerY) && buttonReleased) {
                    buttonReleased = false;
                    keyPressed(-7);
                }
                if (inLeftSoftKey(pointerX, pointerY) && buttonReleased) {
                    buttonReleased = false;
                    keyPressed(-6);
                }
                long now = System.currentTimeMillis();// 记录开始处理的时间
                handleInput();
                updateKeys();
                updateState();
                repaint();// 调用paint()方法
                serviceRepaints();// 绘制图像
                if (Runtime.getRuntime().freeMemory() < 300 * 1024) {
                    System.gc();
                }/* 当剩余内存小于300K时，进行系统资源回收 */

                lastFrameTime = System.currentTimeMillis();
                int waitTime = 80;
                if (now + waitTime > lastFrameTime) {
                    Thread.sleep(now + waitTime - lastFrameTime);
                }
            } catch (InterruptedException e) {
                GraphicsUtil.logError(e);
            }
        }
        releaseResources();
        Tmpmidlet.shutdown();
    }

    private void updateState() {/* 控制动画等 */
        if (!paused) {
            switch (gameState) {
                case LOGO:// logo动画
                    if (logoTick < 40) {
                        logoTick++;
                    }
                    break;
                case SCREEN_LOGO_A:
                    logoTick++;
                    if (logoTick >= 20) {
                        setState(SCREEN_LOGO_B);
                        logoTick = 0;
                    }
                    break;
                case SCREEN_LOGO_B:
                    logoTick++;
                    if (logoTick >= 20) {
                        setState(SCREEN_SOUND);
                        logoTick = 0;
                    }
                    break;
                case SCREEN_MAP:
                    updateMapScroll();
                    break;
                case SCREEN_INTRO:
                    updateIntroAnim();
                    break;
                case SCREEN_ROLE_SELECT:
                    updateRoleSlide();
                    break;
                case SCREEN_COVER:
                    updateIntro();
                    break;
                case SCREEN_BATTLE:
                    if (menuSlideStep < 11 && menuOffset > -240) {
                        menuOffset = -120 - 12 * menuSlideStep;
                        menuSlideStep++;
                    } else {
                        menuSlideStep = 0;
                    }
                    break;
                case SCREEN_QUIT:
                    running = false;
                    break;
                default:
                    break;
            }
        }
    }

    private static void releaseResources() {
        GraphicsUtil.releaseImages();
    }

    public final void restoreSave() {
        // 加载保存的游戏设置
        this.computerFirst = savedSettings[0] == 1;
        this.handicap = savedSettings[1];
        this.hintsOff = savedSettings[2] == 0;
        computerLevel = savedSettings[3];
        this.rooksRemoved = savedSettings[5];
        this.horsesRemoved = savedSettings[6];
        this.cannonsRemoved = savedSettings[7];
    }

    private void handleInput() {
        if (paused) {
            if (!isKeyPressed(4194079)) {
                stopMusic();
                return;
            }
            paused = false;
            if (gameState != SCREEN_BATTLE && gameState != SCREEN_EXIT
                    && gameState != SCREEN_MORE && soundEnabled) {
                playSound("sound", true, 1);
            }
            return;
        }
        switch (gameState) {
            case LOGO:// 开始界面
                if (isKeyPressed(4194079) && logoTick > 16) {
                    logoTick = 0;
                    setState(TITLE);
                    centerCanvas();
                    return;
                }
                break;
            case TITLE:// 主菜单
                battle = null;
                if (isKeyPressed(KEY_OK)) {
                    switch (titleIndex) {
                        case 0:
                            storyMode = true;
                            battleWon = false;
                            inCanju = false;
                            setState(SCREEN_CONTINUE_MENU);
                            selected = 0;
                            break;
                        case 1:
                            playerRole = Math.abs(random.nextInt() % 5);
                            opponentRole = Math.abs(random.nextInt() % 5);
                            if (playerRole == opponentRole) {
                                if (playerRole != 0) {
                                    playerRole = 0;
                                } else {
                                    playerRole = 1;
                                }
                            }
                            storyMode = false;
                            battleWon = false;
                            inCanju = false;
                            setState(SCREEN_ROLE_SELECT);
                            selected = 0;
                            break;
                        case 2:
                            setState(SCREEN_CANJU_MENU);
                            playerBlack = false;
                            break;
                        case 3:
                            storyMode = false;
                            optionIndex = 0;
                            hasSave = 1;
                            this.savedSettings[0] = computerFirst ? 1 : 0;
                            this.savedSettings[1] = handicap = 0;
                            this.savedSettings[2] = hintsOff ? 0 : 1;
                            this.savedSettings[3] = computerLevel = 0;
                            this.savedSettings[4] = 0;
                            this.savedSettings[5] = rooksRemoved = 0;
                            this.savedSettings[6] = horsesRemoved = 0;
                            this.savedSettings[7] = cannonsRemoved = 0;

                            this.menuOptionValues[0] = 0;
                            this.computerFirst = false;
                            this.menuOptionValues[1] = 0;
                            this.menuOptionValues[2] = hintsOff ? 0 : 1;
                            menuOptionValues[3] = computerLevel = 0;
                            menuOptionValues[4] = this.handicap = 0;
                            menuOptionValues[5] = this.rooksRemoved = 0;
                            menuOptionValues[6] = this.horsesRemoved = 0;
                            menuOptionValues[7] = this.cannonsRemoved = 0;

                            battleWon = true;
                            inCanju = false;
                            setState(SCREEN_OPTIONS);
                            break;
                        case 4:
                            setState(SCREEN_LIBRARY);
                            break;
                        case 5:
                            menuOpened = true;
                            setState(SCREEN_SOUND);
                            break;
                        case 6:
                            dialog.setText("2\u952e:\u2191   4\u952e:\u2190 \n6\u952e:\u2192    8\u952e:\u2193 \n5\u952e:\u786e\u5b9a \n\u5bfc\u822a\u952e:\u2191\u2193\u2190 \u2192\n\u4e2d\u952e:\u786e\u5b9a \n\u5de6\u8f6f\u952e:\u83dc\u5355/\u786e\u5b9a \n\u53f3\u8f6f\u952e:\u8fd4\u56de",
                                    20, 60, 200, 222, 5);
                            dialog.font = GraphicsUtil.textFont;
                            setState(SCREEN_HELP);
                            break;
                        case 7:
                            setState(SCREEN_MORE);
                            break;
                        default:
                            break;
                    }
                    System.out.println("titleflag = " + titleIndex);
                    return;
                }
                if (isKeyPressed(KEY_UP)) {
                    titleIndex = (--titleIndex + 8) % 8;
                    return;
                }
                if (isKeyPressed(KEY_DOWN)) {
                    titleIndex = ++titleIndex % 8;
                    System.out.println("titleflag = " + titleIndex);
                    return;
                }
                arrowA = 0;
                arrowB = 0;
                return;
            case SCREEN_HELP:
                if (isKeyPressed(KEY_BACK)) {
                    if (inBattle) {
                        setState(SCREEN_BATTLE);
                        return;
                    }
                    setState(TITLE);
                    return;
                }
                if (isKeyPressed(20492)) {
                    menuSel = ++menuSel % 2;
                    return;
                }
                break;
            case SCREEN_NARROW:
                if (isKeyPressed(KEY_BACK)) {
                    if (inBattle) {
                        setState(SCREEN_BATTLE);
                        return;
                    }
                    setState(TITLE);
                    return;
                }
                break;
            case SCREEN_OPTIONS:
                if (isKeyPressed(KEY_DOWN)) {
                    int optCount = handicap == 2 ? 7 : 4;
                    menuShift1 = 0;
                    optionIndex = ++optionIndex % optCount;

                    if (optionIndex == 0) {
                        menuOptionValues[0] = computerFirst ? 1 : 0;
                    } else if (optionIndex == 1) {
                        menuOptionValues[1] = playerBlack ? 1 : 0;
                    } else if (optionIndex == 2) {
                        menuOptionValues[2] = computerLevel;
                    } else if (optionIndex == 3) {
                        menuOptionValues[3] = handicap;
                    }

                    switch (optionIndex) {
                        case 0:
                            computerFirst = menuOptionValues[0] != 0;
                            break;
                        case 1:
                            playerBlack = menuOptionValues[1] != 0;
                            break;
                        case 2:
                            computerLevel = menuOptionValues[2];
                            break;
                        case 3:
                            handicap = menuOptionValues[3];
                            break;
                        case 4:
                            rooksRemoved = menuOptionValues[4];
                            break;
                        case 5:
                            horsesRemoved = menuOptionValues[5];
                            break;
                        case 6:
                            cannonsRemoved = menuOptionValues[6];
                            break;
                        case 7:
                            cannonsRemoved = menuOptionValues[7];
                            break;
                        default:
                            break;
                    }
                    return;
                }

                if (isKeyPressed(KEY_UP)) {
                    int optCount = handicap == 2 ? 7 : 4;
                    menuShift1 = 0;
                    optionIndex = (--optionIndex + optCount) % optCount;

                    if (optionIndex == 0) {
                        menuOptionValues[0] = computerFirst ? 1 : 0;
                    } else if (optionIndex == 1) {
                        menuOptionValues[1] = playerBlack ? 1 : 0;
                    } else if (optionIndex == 2) {
                        menuOptionValues[2] = computerLevel;
                    } else if (optionIndex == 3) {
                        menuOptionValues[3] = handicap;
                    }

                    switch (optionIndex) {
                        case 0:
                            computerFirst = menuOptionValues[0] != 0;
                            break;
                        case 1:
                            playerBlack = menuOptionValues[1] != 0;
                            break;
                        case 2:
                            computerLevel = menuOptionValues[2];
                            break;
                        case 3:
                            handicap = menuOptionValues[3];
                            break;
                        case 4:
                            rooksRemoved = menuOptionValues[4];
                            break;
                        case 5:
                            horsesRemoved = menuOptionValues[5];
                            break;
                        case 6:
                            cannonsRemoved = menuOptionValues[6];
                            break;
                        default:
                            break;
                    }
                    return;
                }
                if (isKeyPressed(KEY_LEFT)) {
                    menuOptionValues[optionIndex] = (--menuOptionValues[optionIndex]
                            + optionLabels[optionIndex].length - 1)
                            % (optionLabels[optionIndex].length - 1);
                    switch (optionIndex) {
                        case 0:
                            computerFirst = menuOptionValues[0] != 0;
                            break;
                        case 1:
                            playerBlack = menuOptionValues[1] != 0;
                            break;
                        case 2:
                            computerLevel = menuOptionValues[2];
                            break;
                        case 3:
                            handicap = menuOptionValues[3];
                            if (handicap == 2) {
                                optionIndex++;
                            }
                            if (handicap != 2) {
                                rooksRemoved = menuOptionValues[4] = 0;
                                horsesRemoved = menuOptionValues[5] = 0;
                                cannonsRemoved = menuOptionValues[6] = 0;
                            }
                            break;
                        case 4:
                            rooksRemoved = menuOptionValues[4];
                            break;
                        case 5:
                            horsesRemoved = menuOptionValues[5];
                            break;
                        case 6:
                            cannonsRemoved = menuOptionValues[6];
                            break;
                        default:
                            break;
                    }
                    return;
                }
                if (isKeyPressed(KEY_RIGHT)) {
                    menuOptionValues[optionIndex] = (++menuOptionValues[optionIndex])
                            % (optionLabels[optionIndex].length - 1);
                    switch (optionIndex) {
                        case 0:
                            computerFirst = menuOptionValues[0] != 0;
                            break;
                        case 1:
                            playerBlack = menuOptionValues[1] != 0;
                            break;
                        case 2:
                            computerLevel = menuOptionValues[2];
                            break;
                        case 3:
                            handicap = menuOptionValues[3];
                            if (handicap == 2) {
                                optionIndex++;
                            }
                            if (handicap != 2) {
                                rooksRemoved = menuOptionValues[4] = 0;
                                horsesRemoved = menuOptionValues[5] = 0;
                                cannonsRemoved = menuOptionValues[6] = 0;
                            }
                            break;
                        case 4:
                            rooksRemoved = menuOptionValues[4];
                            break;
                        case 5:
                            horsesRemoved = menuOptionValues[5];
                            break;
                        case 6:
                            cannonsRemoved = menuOptionValues[6];
                            break;
                        default:
                            break;
                    }
                    return;
                }
                if (isKeyPressed(1048576)) {
                    sideRed = (handicap == 1);
                    if (hasSave == 0) {
                        saveSettings();
                        cansave = true;
                        battle = new BattleScene(this, -1, true, null);
                        battle.mode = 0;
                        battle.opponent = selected;
                        setState(SCREEN_BATTLE);// 切换到战斗界面
                        return;
                    }
                    setState(SCREEN_BATTLE);// 切换到战斗界面
                    selected = -1;
                    battle = new BattleScene(this, -1, true, null);
                    menuOffset = -240;
                    return;
                }
                if (isKeyPressed(KEY_BACK)) {
                    if (hasSave == 0) {
                        saveSettings();
                        setState(SCREEN_ROLE_SELECT);
                        return;
                    }
                    restoreSave();
                    setState(TITLE);
                    return;
                }
                break;
            case SCREEN_MODE_SELECT:
                if (isKeyPressed(66563)) {
                    modeIndex = ++modeIndex % 2;
                    return;
                }
                if (isKeyPressed(KEY_OK)) {
                    if (modeIndex == 1) {
                        setState(SCREEN_BATTLE);// 直接开始战斗
                        battle = new BattleScene(this, -1, true, null);
                        return;
                    }
                    setState(SCREEN_INTRO);
                    return;
                }
                if (isKeyPressed(KEY_BACK)) {
                    setState(TITLE);
                    return;
                }
                break;
            case SCREEN_CHALLENGE:
                if (isKeyPressed(512)) {
                    hasSave = 0;
                    optionIndex = 0;
                    menuOptionValues[0] = computerFirst ? 1 : 0;
                    menuOptionValues[1] = 0;
                    menuOptionValues[2] = hintsOff ? 0 : 1;
                    menuOptionValues[3] = computerLevel = 0;
                    menuOptionValues[4] = handicap = 0;
                    setState(SCREEN_OPTIONS);
                    return;
                }
                if (isKeyPressed(2048)) {
                    cansave = false;
                    canjuChoice = selected + roleIndex * 9;
                    battle = new BattleScene(this, canjuChoice, false, null);
                    battle.mode = 0;
                    setState(SCREEN_BATTLE);
                    return;
                }
                if (isKeyPressed(KEY_BACK)) {
                    setState(SCREEN_ROLE_SELECT);
                    return;
                }
                if (isKeyPressed(KEY_DOWN)) {
                    storyBox.scrollDown();
                    return;
                }
                if (isKeyPressed(KEY_UP)) {
                    storyBox.scrollUp();
                }
                break;
            case SCREEN_MAP:
                handleMapInput();
                return;
            case SCREEN_INTRO:
                handleIntroInput();
                return;
            case SCREEN_ROLE_SELECT:// 角色选择
                handleRoleSelectInput();
                return;
            case SCREEN_SOUND:
                handleSoundInput();
                return;
            case SCREEN_COVER:// 封面
                if (isKeyPressed(4194079) && xiaoheX >= 32) {
                    xiaoheX = 0;
                    liubangX = 0;
                    yujiX = 0;
                    setState(TITLE);
                    return;
                }
                break;
            case SCREEN_SAVE:
                handleSaveSelect();
                return;
            case SCREEN_CANJU_MENU:
                if (isKeyPressed(KEY_OK)) {
                    storyMode = false;
                    enterCanju(canjuIndex);
                    return;
                }
                if (isKeyPressed(KEY_BACK)) {
                    setState(TITLE);
                    return;
                }
                if (isKeyPressed(KEY_UP)) {
                    if (canjuView == 0) {
                        canjuView = 0;
                    } else if (canjuIndex > visibleRows - 1) {
                        canjuView = visibleRows - 1;
                    } else {
                        canjuView--;
                    }
                    if (canjuIndex == 0) {
                        canjuIndex = 0;
                    } else {
                        canjuIndex--;
                    }
                    System.out.println("canju_index = " + canjuIndex + " drawCanju_index = " + canjuView);
                    return;
                }
                if (isKeyPressed(KEY_DOWN)) {
                    if (canjuIndex == canjuNames.length - 1) {
                        canjuIndex = canjuNames.length - 1;
                    } else {
                        canjuIndex++;
                    }
                    if (canjuView == visibleRows - 1) {
                        canjuView = visibleRows - 1;
                    } else {
                        canjuView++;
                    }
                    System.out.println("canju_index = " + canjuIndex + " drawCanju_index = " + canjuView);
                    return;
                }
                break;
            case SCREEN_CONTINUE_MENU:
                if (isKeyPressed(KEY_DOWN)) {
                    continueChoice = 1;
                } else if (isKeyPressed(KEY_UP)) {
                    continueChoice = 0;
                }
                if (isKeyPressed(KEY_OK)) {
                    if (continueChoice == 0) {
                        saveSlot = 0;
                        savedChapter = saveSlot;
                        setState(SCREEN_CHAPTER);
                        DialogRenderer.reset();
                        return;
                    }
                    if (loadGame()) {
                        setState(SCREEN_CHAPTER);
                        return;
                    }
                    rmsPrompt = true;
                    return;
                }
                if (isKeyPressed(KEY_BACK)) {
                    setState(TITLE);
                    return;
                }
                break;
            case SCREEN_LOAD:
                if (isKeyPressed(KEY_LEFT)) {
                    saveSlot = 0;
                    DialogRenderer.reset();
                } else if (isKeyPressed(KEY_RIGHT)) {
                    saveSlot = 1;
                    DialogRenderer.reset();
                }
                if (isKeyPressed(KEY_OK)) {
                    savedChapter = saveSlot;
                    setState(SCREEN_CHAPTER);
                    return;
                }
                if (isKeyPressed(KEY_BACK)) {
                    setState(TITLE);
                    return;
                }
                break;
            case SCREEN_LIBRARY:
                if (isKeyPressed(KEY_OK)) {
                    dismissPrompt();
                    if (soundEnabled) {
                        stopMusic();
                    }
                    midlet.exitGame();
                    return;
                }
                if (isKeyPressed(KEY_BACK)) {
                    setState(TITLE);
                    lastImage = null;
                    moreImage = null;
                    if (soundEnabled) {
                        playSound("sound", true, 1);
                        return;
                    }
                }
                break;
            case SCREEN_EXIT:
                if (isKeyPressed(KEY_OK)) {
                    dismissPrompt();
                    midlet.exitGame();
                    return;
                }
                if (isKeyPressed(KEY_BACK)) {
                    midlet.exitGame();
                    lastImage = null;
                    moreImage = null;
                    return;
                }
                break;
            case SCREEN_MORE:
                if (isKeyPressed(KEY_OK)) {
                    setState(SCREEN_EXIT);
                    return;
                }
                if (isKeyPressed(KEY_BACK)) {
                    if (BattleScene.pauseMenu) {
                        System.out.println("暂停菜单 ");
                        setState(SCREEN_BATTLE);
                    } else {
                        System.out.println("主菜单 ");
                        setState(TITLE);
                        if (soundEnabled) {
                            playSound("sound", true, 1);
                        }
                    }
                    lastImage = null;
                    moreImage = null;
                    return;
                }
                break;
            case SCREEN_BATTLE:
                battle.handleInput();
                return;
            case SCREEN_EXIT_CONFIRM:
                if (isKeyPressed(KEY_OK)) {
                    setState(TITLE);
                    return;
                }
                if (isKeyPressed(KEY_BACK)) {
                    BattleScene.pauseMenu = true;
                    setState(SCREEN_BATTLE);
                    return;
                }
                break;
            default:
                break;
        }
    }

    private void saveSettings() {
        int[] settings = new int[4];
        settings[0] = computerFirst ? 1 : 0;
        settings[1] = handicap;
        settings[2] = computerLevel;
        SaveData.saveSettings(settings);
    }/* 将游戏设置数据保存到RMS */

    public final synchronized void keyPressed(int keyCode) {
        keysHeldTemp |= GraphicsUtil.mapKey(keyCode);/* 某按键被按下 */
    }

    public final synchronized void keyReleased(int keyCode) {/* 某按键被释放 */
        keysReleasedTemp |= GraphicsUtil.mapKey(keyCode);
    }

    private synchronized void updateKeys() {/* 一帧开始时的按键状态刷新 */
        keysDown = keysHeldTemp;
        keysReleased = keysReleasedTemp;
        keysHeld |= keysDown;// 某些按键需要持续多帧响应
        keysHeld &= ~keysReleased;
        keysHeldTemp = 0;
        keysReleasedTemp = 0;
    }

    public final boolean isKeyPressed(int key) {/* 某按键被按下：false或true */
        if ((keysDown & key) != 0) {
            return true;
        }
        return false;
    }

    private void resetKeys() {/* 一组按键重置 */
        pointerX = -1;
        pointerY = -1;
        keysHeld = 0;
        keysDown = 0;
        keysReleased = 0;
        keysHeldTemp = 0;
        keysReleasedTemp = 0;
    }

    public final void pointerPressed(int x, int y) {
        pointerX = x;
        pointerY = y;
        buttonReleased = false;
    }

    public final void pointerReleased(int x, int y) {
        pointerX = x;
        pointerY = y;
        buttonReleased = true;
    }

    private static boolean inLeftSoftKey(int x, int y) {
        if (x > 0 && x < 40 && y < SCREEN_HEIGHT && y > 280) {
            return true;
        }
        return false;
    }

    private static boolean inRightSoftKey(int x, int y) {
        if (x > 200 && x < SCREEN_WIDTH && y < SCREEN_HEIGHT && y > 280) {
            return true;
        }
        return false;
    }

    private static Image loadImage(String name) {
        return GraphicsUtil.getImage(name);
    }

    public final void hideNotify() {
        stateBeforePause = gameState;
        if (soundEnabled) {
            stopMusic();
        }
        paused = true;
    }

    public final void showNotify() {
        if (gameState != titleState) {
            gameState = stateBeforePause;
            if (stateBeforePause == SCREEN_BATTLE) {
                BattleScene.pauseMenu = true;
            }
        }
    }

    public final void playSound(String name, boolean loop, int type) {/* 音乐 */
        if (soundEnabled && !isPlaying()) {
            startMusic(name, loop, type);
        }
    }

    private void startMusic(String name, boolean loop, int type) {
        if (currentMusic.equals(name)) {
            return;
        }
        stopMusic();
        createPlayer(name, loop, type);

        try {
            if (player != null) {
                player.realize();
                player.prefetch();
                player.start();
            }
        } catch (Exception e) {
            System.out.println("出错的音乐是" + name);
            e.printStackTrace();
        }
    }

    private void createPlayer(String name, boolean loop, int type) {
        try {
            InputStream is = getClass().getResourceAsStream("/" + name + ".mid");

            if (is != null) {
                player = Manager.createPlayer(is, mimeTypes[type]);

                player.realize();
                if (loop) {
                    player.setLoopCount(-1);
                }
            }

            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isPlaying() {
        if (player != null && player.getState() == Player.STARTED) {
            return true;
        }
        return false;
    }

    public static void stopMusic() {
        try {
            if (player != null) {
                player.stop();
                player.deallocate();
                player.close();
                player = null;
                currentMusic = "";
                System.gc();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawDialog(Graphics g) {
        if (!dialogOpen) {
            return;
        }
        DialogRenderer.drawTyped(g, dialogLines[dialogIndex], 14269306, 0,
                SCREEN_WIDTH - GraphicsUtil.dialogFont.charWidth('\u54c8') * (dialogCols - 2) >> 1,
                (42 - GraphicsUtil.dialogLineHeight * 2 >> 1) + SCREEN_HEIGHT - 55,
                GraphicsUtil.dialogFont.charWidth('\u54c8') * dialogCols, GraphicsUtil.dialogLineHeight * 2);
        String speakerName = "";
        switch (DialogRenderer.speaker()) {
            case 0:
                speakerName = "\u97e9\u4fe1";
                break;
            case 1:
                speakerName = "\u9879\u7fbd";
                break;
            case 2:
                speakerName = "\u865e\u59ec";
                break;
            case 3:
                speakerName = "\u8427\u4f55";
                break;
            case 4:
                speakerName = "\u9879\u5e84";
                break;
            case 5:
                speakerName = "\u5218\u90a6";
                break;
            case 6:
                speakerName = " \u58eb\u5175 ";
                break;
            case 7:
                speakerName = " \u52a0\u767e\u5217";
                break;
            case 13:
                speakerName = " \u66fc\u8499";
                break;
            case 17:
                speakerName = " \u5730\u72f1\u72ac";
                break;
            case 22:
                speakerName = null;
                break;
            default:
                break;
        }
        switch (DialogRenderer.speaker()) {
            case 0:
            case 1:
                drawPortrait(g, DialogRenderer.speaker());
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
                drawPortrait(g, DialogRenderer.speaker());
                break;
            case 13:
            case 17:
                drawPortrait(g, DialogRenderer.speaker());
                break;
            default:
                break;
        }
        if (speakerName != null) {
            // 黑色描边后再绘制白色名字
            g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            g.setColor(0);
            g.drawString(speakerName, 11, 275, 0);
            g.drawString(speakerName, 9, 275, 0);
            g.drawString(speakerName, 10, 276, 0);
            g.drawString(speakerName, 10, 274, 0);
            g.setColor(16777215);
            g.drawString(speakerName, 10, 275, 0);
        }
        if (isKeyPressed(KEY_OK)) {
            if (!DialogRenderer.isLineDone()) {
                DialogRenderer.finishLine();
                return;
            }
            dialogTick++;
            if (!DialogRenderer.hasMore()) {
                dialogOpen = false;
                DialogRenderer.setActive(false);
                System.out.println("Daloging = " + dialogIndex);
                switch (dialogIndex) {
                    case 13:
                    case 33:
                    case 48:
                    case 61:
                    case 81:
                    case 94:
                    case 108:
                    case 122:
                    case 134:
                    case 145:
                    case 155:
                    case 171:
                    case 175:
                        stopMusic();
                        enterCanju(savedChapter);
                        playerRole = canjuSides[savedChapter * 2];
                        opponentRole = canjuSides[savedChapter * 2 + 1];
                        battleWon = false;
                        break;
                    case 15:
                        sleepMs(200);
                        showDialog(++dialogIndex);
                        break;
                    case 16:
                    case 17:
                        sleepMs(200);
                        showDialog(++dialogIndex);
                        break;
                    case 24:
                    case 35:
                    case 53:
                    case 71:
                    case 87:
                    case 98:
                    case 125:
                    case 139:
                    case 149:
                    case 165:
                        showDialog(14);
                        setState(SCREEN_PLOT_CG);
                        break;
                    case 113:
                    case 176:
                        setState(TITLE);
                        break;
                    default:
                        break;
                }
                if (DialogRenderer.nextPending()) {
                    showDialog(++dialogIndex);
                }
                return;
            }
        } else if (isKeyPressed(KEY_BACK)) {
            setState(TITLE);
        }
    }

    public static void showDialog(int index) {
        if (!dialogOpen) {
            dialogTick = 0;
            dialogIndex = index;
            dialogOpen = true;
            DialogRenderer.setActive(false);
        }
    }

    public static void sleepMs(int timeMs) {
        try {
            Thread.sleep(timeMs);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    private void drawStory(Graphics g) {
        drawClipped(g, GraphicsUtil.getImage("logo0"), 0, 0, 360, 640, 0, 0);
        System.out.println("Daloging = " + dialogIndex);
        switch (dialogIndex) {
            case 0:
            case 20:
            case 31:
            case 34:
            case 46:
            case 49:
            case 88:
            case 95:
            case 119:
            case 123:
            case 166:
            case 172:
            case 176:
                portraitId = 4;
                break;
            case 10:
            case 16:
            case 36:
            case 64:
            case 72:
            case 82:
            case 114:
            case 126:
            case 135:
                portraitId = 1;
                break;
            case 25:
            case 140:
            case 146:
                portraitId = 2;
                break;
            case 54:
            case 62:
            case 99:
            case 109:
            case 150:
                portraitId = 3;
                break;
            default:
                break;
        }
        drawClipped(g, GraphicsUtil.getImage("tell0" + portraitId), 0, 25, SCREEN_WIDTH, SCREEN_HEIGHT, 0, 0);
        drawFrame(g, 0, 240, 240, 80);
        drawDialog(g);
    }

    private static void drawPortrait(Graphics g, int speaker) {
        switch (speaker) {
            case 0:
                drawClipped(g, GraphicsUtil.getImage("hanxin"),
                        SCREEN_WIDTH - GraphicsUtil.getImage("hanxin").getWidth(),
                        244 - GraphicsUtil.getImage("hanxin").getHeight(), 263, 408, 0, 0);
                return;
            case 1:
                drawClipped(g, GraphicsUtil.getImage("xiangyu"),
                        SCREEN_WIDTH - GraphicsUtil.getImage("xiangyu").getWidth(),
                        244 - GraphicsUtil.getImage("xiangyu").getHeight(), 361, 395, 0, 0);
                return;
            case 2:
                drawClipped(g, GraphicsUtil.getImage("yuji"), SCREEN_WIDTH - GraphicsUtil.getImage("yuji").getWidth(),
                        244 - GraphicsUtil.getImage("yuji").getHeight(), 308, 424, 0, 0);
                return;
            case 3:
                drawClipped(g, GraphicsUtil.getImage("xiaohe"),
                        SCREEN_WIDTH - GraphicsUtil.getImage("xiaohe").getWidth(),
                        244 - GraphicsUtil.getImage("xiaohe").getHeight(), 263, 396, 0, 0);
                return;
            case 4:
                drawClipped(g, GraphicsUtil.getImage("xiangzhuang"),
                        SCREEN_WIDTH - GraphicsUtil.getImage("xiangzhuang").getWidth(),
                        244 - GraphicsUtil.getImage("xiangzhuang").getHeight(), 266, 392, 0, 0);
                return;
            case 5:
                drawClipped(g, GraphicsUtil.getImage("liubang"),
                        SCREEN_WIDTH - GraphicsUtil.getImage("liubang").getWidth(),
                        244 - GraphicsUtil.getImage("liubang").getHeight(), 275, 399, 0, 0);
                break;
            default:
                break;
        }
    }

    private void drawPlotCg(Graphics g) {
        drawClipped(g, GraphicsUtil.getImage("logo0"), 0, 0, 360, 640, 0, 0);
        drawFrame(g, 0, 240, 240, 80);
        g.drawImage(GraphicsUtil.getImage("kuang"), SCREEN_WIDTH - GraphicsUtil.getImage("kuang").getWidth(),
                SCREEN_HEIGHT - GraphicsUtil.getImage("kuang").getHeight(), 0);
        GraphicsUtil.drawRegion(g, GraphicsUtil.getImage("pause"), 0, 13, 25, 13, 0, 203, 303);
        g.drawImage(GraphicsUtil.getImage("kuang"), 0, SCREEN_HEIGHT - GraphicsUtil.getImage("kuang").getHeight(), 0);
        GraphicsUtil.drawRegion(g, GraphicsUtil.getImage("pause"), 0, 0, 25, 13, 0, 12, 303);
        drawDialog(g);
        System.out.println("a = " + dialogOpen + "," + dialogIndex);
        if (isKeyPressed(KEY_OK)) {
            if (dialogIndex == 14) {
                dialogOpen = false;
                showDialog(15);
            } else if (dialogIndex == 15) {
                setState(SCREEN_CHAPTER);
                DialogRenderer.setActive(false);
                dialogOpen = false;
                savedChapter += 2;
                unlocked[savedChapter] = 1;
                int count = 0;
                for (int i = 0; i < 12 && unlocked[i] != 0; i++) {
                    count++;
                }
                // 前12关全部开启后解锁所有残局
                if (count == 12) {
                    for (int i = 0; i < unlocked.length; i++) {
                        unlocked[i] = 1;
                    }
                }
                saveProgress();
            }
        }
        if (isKeyPressed(KEY_BACK) && dialogIndex == 15) {
            setState(SCREEN_CHAPTER);
            DialogRenderer.setActive(false);
            dialogOpen = false;
            savedChapter += 2;
            unlocked[savedChapter] = 1;
        }
    }

    private void saveProgress() {
        byte[] data = null;
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(stream);
            out.writeInt(saveSlot);
            out.writeInt(savedChapter);
            for (int i = 0; i < unlocked.length; i++) {
                out.writeInt(unlocked[i]);
            }
            data = stream.toByteArray();
            stream.close();
            out.close();
        } catch (Exception e) {
        }
        try {
            RecordStore store = RecordStore.openRecordStore("xiangqi", true);
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
                store.closeRecordStore();
                return;
            }
            store.addRecord(data, 0, data.length);
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    private boolean loadGame() {
        try {
            RecordStore store = RecordStore.openRecordStore("xiangqi", true);
            if (store.getNumRecords() > 0) {
                byte[] record = store.getRecord(1);
                ByteArrayInputStream stream = new ByteArrayInputStream(record);
                DataInputStream in = new DataInputStream(stream);
                saveSlot = in.readInt();
                savedChapter = in.readInt();
                for (int i = 0; i < unlocked.length; i++) {
                    unlocked[i] = in.readInt();
                }
                in.close();
                store.closeRecordStore();
                return true;
            }
            store.closeRecordStore();
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    private void drawContinueMenu(Graphics g) {
        g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        g.drawImage(loadImage("menukuang"), 120, 160, Graphics.HCENTER | Graphics.VCENTER);
        drawClipped(g, loadImage("newgame"), 59, 100, 122, 29, 0, 0);
        drawClipped(g, loadImage("newgame"), 59, 180, 122, 29, 0, 29);
        drawClipped(g, loadImage("newgame"), 59, 100 + continueChoice * 80, 122, 29, 122, continueChoice * 29);
    }

    private void drawLoadScreen(Graphics g) {
        drawClipped(g, GraphicsUtil.getImage("logo0"), 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, 0, 0);
        g.drawImage(GraphicsUtil.getImage("title"), (SCREEN_WIDTH - GraphicsUtil.getImage("title").getWidth()) / 2, 0,
                0);
        drawClipped(g, GraphicsUtil.getImage("kuang2"),
                (SCREEN_WIDTH - GraphicsUtil.getImage("kuang2").getWidth()) / 2, 20, 150,
                32, 0, 0);
        drawClipped(g, GraphicsUtil.getImage("rwxuanze"),
                (SCREEN_WIDTH - GraphicsUtil.getImage("rwxuanze").getWidth()) / 2, 23,
                89, 22, 0, 22);
        drawClipped(g, GraphicsUtil.getImage("shili"), 10, 80, 103, 103, 0, saveSlot == 0 ? 0 : 103);
        drawClipped(g, GraphicsUtil.getImage("shili"), 130, 80, 103, 103, 103, saveSlot == 1 ? 0 : 103);
        drawClipped(g, GraphicsUtil.getImage("text01"),
                (SCREEN_WIDTH - GraphicsUtil.getImage("text01").getWidth()) / 2, 23, 89,
                22, 0, 22);
        DialogRenderer.drawText(g, introTexts[saveSlot], 30, 220, 190, 40);
    }

    // 用 menukuang2 的 3x3 分块拼出可变大小的边框
    private static void drawFrame(Graphics g, int x, int y, int w, int h) {
        if (w < 40) {
            w = 40;
        }
        if (h < 40) {
            h = 40;
        }
        for (int row = 0; row < h / 40 - 1; row++) {
            for (int col = 0; col < w / 40 - 2; col++) {
                if (row == 0) {
                    drawClipped(g, GraphicsUtil.getImage("menukuang2"), x + (col + 1) * 40, y, 40, 40, 40, 0);
                    drawClipped(g, GraphicsUtil.getImage("menukuang2"), x + (col + 1) * 40, y + h - 40, 40, 40, 40, 80);
                } else if (row > 0) {
                    drawClipped(g, GraphicsUtil.getImage("menukuang2"), x + (col + 1) * 40, y + row * 40, 40, 40, 40, 40);
                }
                if (col + 1 >= w / 40 - 2 && row != 0) {
                    drawClipped(g, GraphicsUtil.getImage("menukuang2"), x + w / 40 * 40 - 40, y + row * 40,
                            x + w - 40 - (x + w / 40 * 40 - 40), 40, 40, 40);
                }
                if (row + 1 >= h / 40 - 1) {
                    drawClipped(g, GraphicsUtil.getImage("menukuang2"), x + col * 40 + 40, y + h / 40 * 40 - 40, 40,
                            y + h - 40 - (y + h / 40 * 40 - 40), 40, 40);
                    if (col + 1 >= w / 40 - 2) {
                        drawClipped(g, GraphicsUtil.getImage("menukuang2"), x + w / 40 * 40 - 40, y + (row + 1) * 40,
                                x + w - 40 - (x + w / 40 * 40 - 40), y + h - 40 - (y + h / 40 * 40 - 40), 40, 40);
                    }
                }
            }
        }
        for (int row = 0; row < h / 40 - 2; row++) {
            drawClipped(g, GraphicsUtil.getImage("menukuang2"), x, y + (row + 1) * 40, 40, 40, 0, 40);
            drawClipped(g, GraphicsUtil.getImage("menukuang2"), x + w - 40, y + (row + 1) * 40, 40, 40, 80, 40);
        }
        if (w % 40 != 0) {
            drawClipped(g, GraphicsUtil.getImage("menukuang2"), x + w / 40 * 40 - 40, y,
                    x + w - 40 - (x + w / 40 * 40 - 40), 40, 40, 0);
            drawClipped(g, GraphicsUtil.getImage("menukuang2"), x + w / 40 * 40 - 40, y + h - 40,
                    x + w - 40 - (x + w / 40 * 40 - 40), 40, 40, 80);
        }
        if (h % 40 != 0) {
            drawClipped(g, GraphicsUtil.getImage("menukuang2"), x, y + h / 40 * 40 - 40, 40,
                    y + h - 40 - (y + h / 40 * 40 - 40), 0, 40);
            drawClipped(g, GraphicsUtil.getImage("menukuang2"), x + w - 40, y + h / 40 * 40 - 40, 40,
                    y + h - 40 - (y + h / 40 * 40 - 40), 80, 40);
        }
        drawClipped(g, GraphicsUtil.getImage("menukuang2"), x, y, 40, 40, 0, 0);
        drawClipped(g, GraphicsUtil.getImage("menukuang2"), x + w - 40, y, 40, 40, 80, 0);
        drawClipped(g, GraphicsUtil.getImage("menukuang2"), x + w - 40, y + h - 40, 40, 40, 80, 80);
        drawClipped(g, GraphicsUtil.getImage("menukuang2"), x, y + h - 40, 40, 40, 0, 80);
    }

    private void drawChapter(Graphics g) {
        drawClipped(g, GraphicsUtil.getImage("logo0"), 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, 0, 0);
        drawClipped(g, GraphicsUtil.getImage("kuang2"),
                (SCREEN_WIDTH - GraphicsUtil.getImage("kuang2").getWidth()) / 2, 148,
                150, 32, 0, 0);
        drawClipped(g, GraphicsUtil.getImage("text01"),
                (SCREEN_WIDTH - GraphicsUtil.getImage("text01").getWidth()) / 2, 150,
                89, 22, 0, 88 + savedChapter / 2 * 22);
        if (waitTick > 5) {
            sleepMs(3000);
            waitTick = 0;
            setState(SCREEN_STORY);
            dialogOpen = false;
            showDialog(chapterSeq[savedChapter]);
        }
        waitTick++;
    }

    private static void drawExitScreen(Graphics g) {
        try {
            if (lastImage == null) {
                lastImage = Image.createImage("/last.png");
            }
            if (moreImage == null) {
                moreImage = Image.createImage("/more.png");
            }
        } catch (Exception e) {
        }
        g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        g.drawImage(lastImage, 0, 0, 0);
        g.setClip(SCREEN_WIDTH / 2 - 40, SCREEN_HEIGHT / 2, 80, 48);
        g.drawImage(moreImage, SCREEN_WIDTH / 2 - 40 - 54, SCREEN_HEIGHT / 2 - 36, 0);
        g.setClip(0, SCREEN_HEIGHT - 14, 24, 12);
        g.drawImage(moreImage, 0, SCREEN_HEIGHT - 14 - 90, 0);
        g.setClip(SCREEN_WIDTH - 24, SCREEN_HEIGHT - 14, 24, 12);
        g.drawImage(moreImage, SCREEN_WIDTH - 24 - 48, SCREEN_HEIGHT - 14 - 90, 0);
    }

    private static void drawMoreScreen(Graphics g) {
        try {
            if (lastImage == null) {
                lastImage = Image.createImage("/last.png");
            }
            if (moreImage == null) {
                moreImage = Image.createImage("/more.png");
            }
        } catch (Exception e) {
        }
        g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        g.drawImage(lastImage, 0, 0, 0);
        g.setClip(SCREEN_WIDTH / 2 - 40, SCREEN_HEIGHT / 2, 80, 12);
        g.drawImage(moreImage, SCREEN_WIDTH / 2 - 40 - 54, SCREEN_HEIGHT / 2 - 18, 0);
        g.setClip(0, SCREEN_HEIGHT - 14, 12, 12);
        g.drawImage(moreImage, -72, SCREEN_HEIGHT - 14 - 90, 0);
        g.setClip(SCREEN_WIDTH - 12, SCREEN_HEIGHT - 14, 12, 12);
        g.drawImage(moreImage, SCREEN_WIDTH - 12 - 84, SCREEN_HEIGHT - 14 - 90, 0);
    }

    private static void drawLibraryScreen(Graphics g) {
        try {
            if (lastImage == null) {
                lastImage = Image.createImage("/last.png");
            }
            if (moreImage == null) {
                moreImage = Image.createImage("/more.png");
            }
        } catch (Exception e) {
        }
        g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        g.drawImage(lastImage, 0, 0, 0);
        g.setClip(SCREEN_WIDTH / 2 - 100, SCREEN_HEIGHT / 2, 200, 12);
        g.drawImage(moreImage, SCREEN_WIDTH / 2 - 100, SCREEN_HEIGHT / 2, 0);
        g.setClip(0, SCREEN_HEIGHT - 14, 24, 12);
        g.drawImage(moreImage, 0, SCREEN_HEIGHT - 14 - 90, 0);
        g.setClip(SCREEN_WIDTH - 24, SCREEN_HEIGHT - 14, 24, 12);
        g.drawImage(moreImage, SCREEN_WIDTH - 24 - 24, SCREEN_HEIGHT - 14 - 90, 0);
    }

    private void dismissPrompt() {
        clearExitFlag();
    }

    private static void drawExitConfirm(Graphics g) {
        g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        g.setColor(0);
        g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        g.setColor(16777215);
        g.drawString("\u662f\u5426\u56de\u5230\u4e3b\u83dc\u5355", 120, 160, Graphics.HCENTER | Graphics.BOTTOM);
        g.drawString("\u662f", 5, 315, Graphics.LEFT | Graphics.BOTTOM);
        g.drawString("\u5426", 235, 315, Graphics.RIGHT | Graphics.BOTTOM);
    }

    private static void clearExitFlag() {
        exitFlag = false;
    }
}
