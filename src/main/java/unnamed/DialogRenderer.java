/*
 * Draws the story dialog using static state for one dialog at a time. drawTyped detects a new text
 * by reference, wraps it into lines, and reveals one more character of the current page on each
 * call. The page number is read from XiangqiCanvas.dialogTick, so changing that field turns pages.
 * isLineDone, finishLine and hasMore let the caller complete the typing and check for later pages.
 * reset or setActive(false) make the next drawTyped start over.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 剧情对话的绘制：按对话框宽度折行，一页一页地逐字打出。
 * 对话文字的第一个字符是说话人的编号，其余是正文。
 */
public final class DialogRenderer {

    private static String current;
    private static Vector lines;
    private static int speaker;
    private static boolean active;
    private static int linesPerPage = 1;
    private static int page = -1;
    private static int pageChars;
    private static int typed;

    private DialogRenderer() {
    }

    /** 逐字画出 text 第 XiangqiCanvas.dialogTick 页的正文，每帧多打一个字。 */
    public static void drawTyped(Graphics g, String text, int color, int anchor, int x, int y, int w, int h) {
        // The check is by reference, so a different String object with equal text still restarts
        // the dialog. text must be non-empty, because its first character is the speaker number.
        if (!active || text != current) {
            current = text;
            speaker = text.charAt(0);
            lines = wrap(text.substring(1), w);
            page = -1;
            active = true;
        }
        // Recomputed from h on every call, with at least one line per page.
        linesPerPage = Math.max(1, h / GraphicsUtil.dialogLineHeight);
        if (page != XiangqiCanvas.dialogTick) {
            page = XiangqiCanvas.dialogTick;
            typed = 0;
            pageChars = 0;
            for (int i = page * linesPerPage; i < lines.size() && i < (page + 1) * linesPerPage; i++) {
                pageChars += ((String) lines.elementAt(i)).length();
            }
        }
        if (typed < pageChars) {
            typed++;
        }
        g.setFont(GraphicsUtil.dialogFont);
        g.setColor(color);
        // Typed characters fill the lines in order, so a line appears only after the lines above
        // it are complete.
        int left = typed;
        for (int i = 0; i < linesPerPage && left > 0; i++) {
            String line = (String) lines.elementAt(page * linesPerPage + i);
            g.drawString(line.substring(0, Math.min(left, line.length())), x,
                    y + i * GraphicsUtil.dialogLineHeight, anchor);
            left -= line.length();
        }
    }

    /** 折行后的整段文字，画到高 h 的区域为止。 */
    public static void drawText(Graphics g, String text, int x, int y, int w, int h) {
        // Lines are drawn only while the whole line fits inside h.
        Vector wrapped = wrap(text, w);
        g.setFont(GraphicsUtil.dialogFont);
        for (int i = 0; i < wrapped.size() && (i + 1) * GraphicsUtil.dialogLineHeight <= h; i++) {
            g.drawString((String) wrapped.elementAt(i), x, y + i * GraphicsUtil.dialogLineHeight, 0);
        }
    }

    private static Vector wrap(String text, int w) {
        Vector result = new Vector();
        StringBuffer line = new StringBuffer();
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int cw = GraphicsUtil.dialogFont.charWidth(c);
            // Breaks before a character that would overflow, but only when the line is not empty,
            // so a character wider than w still gets its own line. A newline forces a break and is
            // not kept.
            if (c == '\n' || (width + cw > w && line.length() > 0)) {
                result.addElement(line.toString());
                line.setLength(0);
                width = 0;
            }
            if (c != '\n') {
                line.append(c);
                width += cw;
            }
        }
        if (line.length() > 0) {
            result.addElement(line.toString());
        }
        return result;
    }

    /** 当前对话的说话人编号。 */
    public static int speaker() {
        return speaker;
    }

    public static boolean isLineDone() {
        return typed >= pageChars;
    }

    public static void finishLine() {
        typed = pageChars;
    }

    /** 翻到 XiangqiCanvas.dialogTick 页后是否还有文字。 */
    public static boolean hasMore() {
        // True while the first line index of page dialogTick is still below the line count.
        return lines != null && XiangqiCanvas.dialogTick * linesPerPage < lines.size();
    }

    /** 刚结束的这句对话没有打开别的对话，剧情接着下一句。 */
    public static boolean nextPending() {
        return !XiangqiCanvas.dialogOpen;
    }

    /** false：下次绘制时重新开始一句对话。 */
    public static void setActive(boolean on) {
        active = on;
    }

    /** 新的剧情开始。 */
    public static void reset() {
        active = false;
        current = null;
        lines = null;
        page = -1;
        pageChars = 0;
        typed = 0;
    }
}
