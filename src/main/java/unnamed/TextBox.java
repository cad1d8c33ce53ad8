/*
 * Holds a block of text, its box, line spacing and a scroll offset for drawing code to read;
 * setText replaces all of them and rewinds the scroll to the top.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * 文本框：保存要显示的文字、所在区域和滚动位置。
 */
public final class TextBox {

    public Font font = GraphicsUtil.textFont;
    public String text = "";
    public int x;
    public int y;
    public int width;
    public int height;
    public int spacing;
    public int scroll;

    public void setText(String text, int x, int y, int width, int height, int spacing) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.spacing = spacing;
        scroll = 0;
    }

    public void reset() {
        text = "";
        scroll = 0;
    }

    public void scrollUp() {
        if (scroll > 0) {
            scroll--;
        }
    }

    /**
     * No upper bound is enforced here, unlike the floor of 0 in scrollUp.
     */
    public void scrollDown() {
        scroll++;
    }
}
