/*
 * Runs the game inside one shared headless MicroEmulator and drives it as a player would.
 * emulator() builds the device once per JVM; before each test freshStorage gives a new in-memory
 * record store and resets canvas statics, then the test calls start or startAtTitle to launch a
 * new Tmpmidlet, sends keys through press, which sleeps after each key, and waits on states with
 * waitFor or waitUntil. stop destroys the MIDlet after every test, and subclasses reach the
 * private battle field by reflection.
 */
package unnamed;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.microemu.DisplayAccess;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

import com.Tmpmidlet;

import static org.junit.Assert.assertTrue;

/** Starts com.Tmpmidlet on MicroEmulator's headless device and drives the canvas with key codes. */
public abstract class GameHarness {

    /**
     * Key codes handed unchanged to keyPressed and keyReleased on the MIDlet's display.
     */
    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int FIRE = -5;
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;

    /**
     * One emulator for the whole JVM, built lazily by emulator().
     */
    private static Common common;

    protected Tmpmidlet midlet;
    protected XiangqiCanvas canvas;

    @Before
    public void freshStorage() {
        // A new in-memory store per test, so SaveData starts empty; XiangqiCanvas statics outlive
        // any one MIDlet, so they are reset here too.
        emulator().setRecordStoreManager(new MemoryRecordStoreManager());
        XiangqiCanvas.playerBlack = false;
        XiangqiCanvas.computerLevel = 0;
        XiangqiCanvas.soundEnabled = false;
        XiangqiCanvas.paused = false;
        XiangqiCanvas.dialogOpen = false;
    }

    @After
    public void stop() throws Exception {
        // Skips a MIDlet that never started or is already gone; the sleep gives destroyApp's
        // effects time to settle before the next test.
        if (midlet != null && MIDletBridge.getMIDletContext(midlet) != null) {
            MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
            Thread.sleep(200);
        }
    }

    /**
     * synchronized so that only one Common is created; the context supplies a no-UI display, J2SE
     * input, display and fonts, loads resources from the test classpath and refuses platform
     * requests.
     */
    private static synchronized Common emulator() {
        if (common == null) {
            final NoUiDisplayComponent display = new NoUiDisplayComponent();
            final J2SEInputMethod input = new J2SEInputMethod();
            EmulatorContext context = new EmulatorContext() {
                private final J2SEDeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
                private final J2SEFontManager fonts = new J2SEFontManager();

                public org.microemu.DisplayComponent getDisplayComponent() {
                    return display;
                }

                public org.microemu.device.InputMethod getDeviceInputMethod() {
                    return input;
                }

                public org.microemu.device.DeviceDisplay getDeviceDisplay() {
                    return deviceDisplay;
                }

                public org.microemu.device.FontManager getDeviceFontManager() {
                    return fonts;
                }

                public java.io.InputStream getResourceAsStream(String name) {
                    return GameHarness.class.getResourceAsStream(name);
                }

                public boolean platformRequest(String url) {
                    return false;
                }
            };
            common = new Common(context);
            J2SEDevice device = new J2SEDevice();
            device.init(context);
            common.setDevice(device);
        }
        return common;
    }

    /** Starts a new MIDlet, as the phone would, and waits until its canvas is shown. */
    protected void start() throws Exception {
        // Registering the MIDlet as current before startApp lets display() find its display;
        // startApp then has up to 5 s to show the canvas.
        emulator();
        midlet = new Tmpmidlet();
        MIDletBridge.setCurrentMIDlet(midlet);
        MIDletBridge.getMIDletAccess(midlet).startApp();
        long end = System.currentTimeMillis() + 5000;
        while (display().getCurrent() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        canvas = (XiangqiCanvas) display().getCurrent();
        waitFor(XiangqiCanvas.SCREEN_COVER);
    }

    /** Starts and skips the cover to the title menu. */
    protected void startAtTitle() throws Exception {
        start();
        // FIRE is pressed until the title shows or 15 s pass; waitFor then fails with the current
        // state if it never came.
        long end = System.currentTimeMillis() + 15000;
        while (canvas.gameState != XiangqiCanvas.TITLE && System.currentTimeMillis() < end) {
            press(FIRE);
        }
        waitFor(XiangqiCanvas.TITLE);
    }

    protected DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /** Presses and releases a key, then gives the canvas loop (80 ms a frame) time to take it. */
    protected void press(int keyCode) throws InterruptedException {
        // The 250 ms sleep covers about three frames of the 80 ms loop.
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
        Thread.sleep(250);
    }

    protected void press(int keyCode, int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            press(keyCode);
        }
    }

    /** Opens title item {@code index} (counted downwards from the top). */
    protected void openTitleItem(int index) throws InterruptedException {
        press(DOWN, index);
        press(FIRE);
    }

    protected void waitFor(int state) throws InterruptedException {
        waitUntil("game state " + state, new Condition() {
            public boolean holds() {
                return canvas.gameState == state;
            }
        });
    }

    protected void waitUntil(String what, Condition condition) throws InterruptedException {
        // Polls every 50 ms; after 20 s the assertion fails, naming the awaited condition and the
        // current state.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            assertTrue("timed out waiting for " + what + " (state " + canvas.gameState + ")",
                    System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    interface Condition {
        boolean holds();
    }

    /**
     * Reads a field declared on the owner's own class, not an inherited one, by reflection,
     * bypassing private access.
     */
    protected Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    protected BattleScene battle() throws Exception {
        return (BattleScene) field(canvas, "battle");
    }

    /** From the battle's starting cursor (the player's general), picks the piece at {@code dRow, dCol} from it
     *  and moves it by {@code toRow, toCol} more, in screen steps. */
    protected void moveWithCursor(int dRow, int dCol, int toRow, int toCol) throws InterruptedException {
        step(dRow, dCol);
        press(FIRE);
        step(toRow, toCol);
        press(FIRE);
    }

    private void step(int rows, int cols) throws InterruptedException {
        // Rows are stepped before columns, one key press per screen step.
        press(rows < 0 ? UP : DOWN, Math.abs(rows));
        press(cols < 0 ? LEFT : RIGHT, Math.abs(cols));
    }
}
