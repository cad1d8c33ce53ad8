/*
 * Tests the start-up path from the cover to the title, and that each of the eight title items
 * opens its screen and backs out to the title.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J1 start, J2 title menu. */
public class StartAndMenusTest extends GameHarness {

    @Test
    public void startShowsTheCoverThenTheTitle() throws Exception {
        start();
        assertEquals(XiangqiCanvas.SCREEN_COVER, canvas.gameState);
        startAtTitleAgain();
        assertEquals(XiangqiCanvas.TITLE, canvas.gameState);
    }

    /**
     * Unlike startAtTitle it asserts nothing itself; the caller checks the state after up to 15 s
     * of FIRE presses.
     */
    private void startAtTitleAgain() throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (canvas.gameState != XiangqiCanvas.TITLE && System.currentTimeMillis() < end) {
            press(FIRE);
        }
    }

    @Test
    public void titleMenuOpensEachItemAndBackReturns() throws Exception {
        startAtTitle();
        byte[] opened = {XiangqiCanvas.SCREEN_CONTINUE_MENU, XiangqiCanvas.SCREEN_ROLE_SELECT,
                XiangqiCanvas.SCREEN_CANJU_MENU, XiangqiCanvas.SCREEN_OPTIONS, XiangqiCanvas.SCREEN_LIBRARY,
                XiangqiCanvas.SCREEN_SOUND, XiangqiCanvas.SCREEN_HELP, XiangqiCanvas.SCREEN_MORE};
        for (int item = 0; item < 8; item++) {
            // the cursor stays on the last item opened
            press(item == 0 ? FIRE : DOWN);
            if (item > 0) {
                press(FIRE);
            }
            waitFor(opened[item]);
            // The sound screen is left with the left soft key, every other screen with the right
            // one.
            press(opened[item] == XiangqiCanvas.SCREEN_SOUND ? LEFT_SOFT : RIGHT_SOFT);
            waitFor(XiangqiCanvas.TITLE);
        }
        // DOWN from the last item wraps to the first, and UP from the first wraps back to the
        // last.
        press(DOWN);
        press(FIRE);
        waitFor(XiangqiCanvas.SCREEN_CONTINUE_MENU);
        press(RIGHT_SOFT);
        waitFor(XiangqiCanvas.TITLE);
        press(UP);
        press(FIRE);
        waitFor(XiangqiCanvas.SCREEN_MORE);
    }
}
