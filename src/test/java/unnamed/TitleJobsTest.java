/*
 * Exercises title-screen jobs: exit, more, sound, help and about, options kept across a restart,
 * pause on hide, and touch soft keys. Each test starts at the title, opens an item by index, then
 * sends key presses or pointer events and polls gameState or static fields of XiangqiCanvas.
 * Static fields outlive a canvas, so the tests set them explicitly before relying on them.
 */
package unnamed;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J7 exit, J8 sound, J9 help/about, J10 more, J15 settings kept, J16 pause, J17 touch soft keys. */
public class TitleJobsTest extends GameHarness {

    private void waitForExit() throws InterruptedException {
        waitUntil("the MIDlet to end", new Condition() {
            public boolean holds() {
                // The MIDlet counts as ended only when the canvas loop has stopped and the
                // emulator bridge holds no context for it.
                return !canvas.running && MIDletBridge.getMIDletContext(midlet) == null;
            }
        });
    }

    @Test
    public void exitItemEndsTheMidlet() throws Exception {
        startAtTitle();
        openTitleItem(4);
        waitFor(XiangqiCanvas.SCREEN_LIBRARY);
        press(FIRE);
        waitForExit();
    }

    @Test
    public void moreLeadsToTheExitScreenWhichEndsTheMidlet() throws Exception {
        startAtTitle();
        openTitleItem(7);
        waitFor(XiangqiCanvas.SCREEN_MORE);
        press(FIRE);
        waitFor(XiangqiCanvas.SCREEN_EXIT);
        press(RIGHT_SOFT);
        waitForExit();
    }

    @Test
    public void soundToggleStartsAndStopsTheMusic() throws Exception {
        startAtTitle();
        // Forcing sound off makes the RIGHT press prove it turns sound on, whatever an earlier
        // test left.
        XiangqiCanvas.soundEnabled = false;
        openTitleItem(5);
        waitFor(XiangqiCanvas.SCREEN_SOUND);
        press(RIGHT);
        assertTrue(XiangqiCanvas.soundEnabled);
        // Key code 53 leaves the sound screen for the title with music on.
        press(53);
        waitFor(XiangqiCanvas.TITLE);
        // The player appears later than the title state, so the test polls for it instead of
        // asserting at once.
        waitUntil("a player for /sound.mid", new Condition() {
            public boolean holds() {
                return XiangqiCanvas.player != null;
            }
        });
        press(FIRE);
        waitFor(XiangqiCanvas.SCREEN_SOUND);
        press(LEFT);
        assertFalse(XiangqiCanvas.soundEnabled);
        press(LEFT_SOFT);
        waitFor(XiangqiCanvas.TITLE);
        // Leaving with sound off releases the player back to null.
        assertNull(XiangqiCanvas.player);
    }

    @Test
    public void helpSwitchesToAboutAndBackReturnsToTitle() throws Exception {
        startAtTitle();
        openTitleItem(6);
        waitFor(XiangqiCanvas.SCREEN_HELP);
        // menuSel is private and is read through the harness's reflective field helper.
        assertEquals(0, field(canvas, "menuSel"));
        press(RIGHT);
        assertEquals(1, field(canvas, "menuSel"));
        press(LEFT);
        assertEquals(0, field(canvas, "menuSel"));
        press(RIGHT_SOFT);
        waitFor(XiangqiCanvas.TITLE);
    }

    @Test
    public void optionsAreKeptAcrossARestart() throws Exception {
        startAtTitle();
        openTitleItem(1);
        waitFor(XiangqiCanvas.SCREEN_ROLE_SELECT);
        press(FIRE);
        waitFor(XiangqiCanvas.SCREEN_OPTIONS);
        press(RIGHT);
        press(DOWN, 2);
        press(RIGHT, 2);
        press(DOWN);
        press(RIGHT);
        // RIGHT_SOFT keeps the changed options and returns to role select.
        press(RIGHT_SOFT);
        waitFor(XiangqiCanvas.SCREEN_ROLE_SELECT);
        stop();
        // Resetting the static level between stop and start makes the expected 2 come from
        // storage, not from a value left in memory.
        XiangqiCanvas.computerLevel = 0;
        start();
        assertTrue(canvas.computerFirst);
        assertEquals(2, XiangqiCanvas.computerLevel);
        assertEquals(1, canvas.handicap);
    }

    @Test
    public void hiddenGamePausesUntilAKeyIsPressed() throws Exception {
        startAtTitle();
        canvas.hideNotify();
        assertTrue(XiangqiCanvas.paused);
        // The sleep checks that the screen stays at the title while paused.
        Thread.sleep(300);
        assertEquals(XiangqiCanvas.TITLE, canvas.gameState);
        canvas.showNotify();
        // After showNotify, any key press clears the pause without leaving the title.
        press(53);
        assertFalse(XiangqiCanvas.paused);
        assertEquals(XiangqiCanvas.TITLE, canvas.gameState);
    }

    @Test
    public void touchingTheBottomCornersActsAsTheSoftKeys() throws Exception {
        startAtTitle();
        // The tap at (20, 300) is held for 250 ms; if it fired repeatedly, the state would move
        // past the continue menu.
        display().pointerPressed(20, 300);
        Thread.sleep(250);
        display().pointerReleased(20, 300);
        Thread.sleep(500);
        assertEquals("a held tap fires once", XiangqiCanvas.SCREEN_CONTINUE_MENU, canvas.gameState);
        // A tap in the bottom-right corner acts as the right soft key and returns to the title.
        display().pointerPressed(220, 300);
        display().pointerReleased(220, 300);
        waitFor(XiangqiCanvas.TITLE);
    }
}
