/*
 * Drives story mode through the game harness: it enters chapter zero from the title, reads the
 * dialog by pressing OK, plays the chapter's battle, and checks that the save and the next chapter
 * follow. readUntil pairs with the line and state factories, whose Condition objects poll the
 * static dialogIndex or the canvas gameState on every loop. The second test writes a save through
 * reflection, because saveProgress is private, and then checks that continue resumes from that
 * save.
 */
package unnamed;

import java.lang.reflect.Method;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J3 story mode. */
public class StoryTest extends GameHarness {

    /** Presses OK through the dialog until the condition holds. */
    private void readUntil(String what, Condition condition) throws InterruptedException {
        // The 60-second deadline makes a script that never reaches the condition fail the
        // assertion instead of hanging, and each FIRE press advances the dialog one step.
        long end = System.currentTimeMillis() + 60000;
        // The condition is checked before pressing, so nothing is pressed if it already holds.
        while (!condition.holds()) {
            assertTrue("timed out reading until " + what, System.currentTimeMillis() < end);
            press(FIRE);
        }
    }

    private Condition line(final int index) {
        return new Condition() {
            public boolean holds() {
                // dialogIndex is static, so no canvas reference is needed here.
                return XiangqiCanvas.dialogIndex == index;
            }
        };
    }

    private Condition state(final int state) {
        return new Condition() {
            public boolean holds() {
                return canvas.gameState == state;
            }
        };
    }

    @Test
    public void chapterZeroLeadsThroughItsBattleToTheSavedNextChapter() throws Exception {
        startAtTitle();
        openTitleItem(0);
        waitFor(XiangqiCanvas.SCREEN_CONTINUE_MENU);
        // FIRE on the menu's initial selection leads through the chapter card to the story screen.
        press(FIRE);
        waitFor(XiangqiCanvas.SCREEN_CHAPTER);
        waitFor(XiangqiCanvas.SCREEN_STORY);
        assertEquals(0, XiangqiCanvas.dialogIndex);

        // line 0 is longer than the two-line box: OK turns its page
        waitUntil("line 0 typed", new Condition() {
            public boolean holds() {
                return DialogRenderer.isLineDone();
            }
        });
        press(FIRE);
        assertEquals(0, XiangqiCanvas.dialogIndex);
        assertEquals(1, XiangqiCanvas.dialogTick);

        readUntil("the chapter's battle", state(XiangqiCanvas.SCREEN_BATTLE));
        Board expected = new Board();
        expected.setUp(Board.ENDGAMES[0]);
        // Comparing the squares as strings makes a failure print both layouts in full.
        assertEquals(new String(expected.squares), new String(battle().board.squares));

        // A single move here ends the battle and returns to the story.
        moveWithCursor(0, -4, -9, 0);
        press(FIRE);
        waitFor(XiangqiCanvas.SCREEN_STORY);
        assertEquals("the line after the one that started the battle", 14, XiangqiCanvas.dialogIndex);

        readUntil("the save prompt", state(XiangqiCanvas.SCREEN_PLOT_CG));
        assertEquals(14, XiangqiCanvas.dialogIndex);
        readUntil("the next chapter", state(XiangqiCanvas.SCREEN_CHAPTER));
        // The store is opened with createIfNecessary false, so a store that was never written
        // throws and fails the test.
        assertEquals(2, canvas.savedChapter);
        RecordStore store = RecordStore.openRecordStore("xiangqi", false);
        assertEquals(1, store.getNumRecords());
        store.closeRecordStore();
        waitFor(XiangqiCanvas.SCREEN_STORY);
        // Chapter 2's dialog starts at index 25, which the continue test expects too.
        assertEquals(25, XiangqiCanvas.dialogIndex);
    }

    @Test
    public void continueLoadsTheSavedChapterOrShowsThePrompt() throws Exception {
        startAtTitle();
        openTitleItem(0);
        waitFor(XiangqiCanvas.SCREEN_CONTINUE_MENU);
        // DOWN selects continue; with nothing saved it raises rmsPrompt and stays on the menu.
        press(DOWN);
        press(FIRE);
        assertTrue("no progress saved yet", canvas.rmsPrompt);
        assertEquals(XiangqiCanvas.SCREEN_CONTINUE_MENU, canvas.gameState);

        canvas.savedChapter = 2;
        Method save = XiangqiCanvas.class.getDeclaredMethod("saveProgress");
        save.setAccessible(true);
        save.invoke(canvas);
        // Clearing the in-memory chapter means the resumed story must come from the stored record.
        canvas.savedChapter = 0;
        press(FIRE);
        waitFor(XiangqiCanvas.SCREEN_STORY);
        assertEquals(25, XiangqiCanvas.dialogIndex);
        readUntil("Han Xin's first line", line(26));
        assertEquals("speaker code 0 is Han Xin", 0, DialogRenderer.speaker());
    }
}
