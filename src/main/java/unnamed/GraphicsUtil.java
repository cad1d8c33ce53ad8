/*
 * Shared drawing helpers: fonts and dialog line height as constants, an image cache keyed by
 * resource name, region and digit drawing, a key-code-to-bit lookup, and error logging.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 绘图工具：图片缓存、区域绘制、数字绘制、字体和按键映射。
 */
public final class GraphicsUtil {

    public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final Font textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static final Font dialogFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    /**
     * Dialog lines are spaced at the font height plus 2 pixels.
     */
    public static final int dialogLineHeight = dialogFont.getHeight() + 2;

    private static final Hashtable images = new Hashtable();

    /** 按键码与画布按键位的对照：数字键 0-9、*、#，方向键、确定键和两个软键。 */
    private static final int[] KEY_CODES = {48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 42, 35,
            -1, -2, -3, -4, -5, -6, -7};
    /**
     * KEY_BITS[i] is the bit returned for KEY_CODES[i], so both arrays must stay the same length
     * and order.
     */
    private static final int[] KEY_BITS = {256, 512, 1, 2048, 4, 16, 8, 32768, 2, 131072, 262144, 524288,
            1024, 65536, 4096, 16384, 8192, 1048576, 2097152};

    private GraphicsUtil() {
    }

    /** 读取 /name.png，读过的图片留在缓存里。 */
    public static Image getImage(String name) {
        // A failed load is logged and not cached, so the method returns null and retries on the
        // next call.
        Image image = (Image) images.get(name);
        if (image == null) {
            try {
                image = Image.createImage("/" + name + ".png");
                images.put(name, image);
            } catch (Exception e) {
                logError(e);
            }
        }
        return image;
    }

    public static void releaseImages() {
        images.clear();
    }

    public static void drawRegion(Graphics g, Image img, int xSrc, int ySrc, int w, int h, int transform,
                                  int x, int y) {
        g.drawRegion(img, xSrc, ySrc, w, h, transform, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /** 用数字条图片 img（每个数字 digitW x digitH，0-9 横排）在 x, y 处从左向右画出 value。 */
    public static void drawNumber(Graphics g, Image img, int digitW, int digitH, int transform, int value,
                                  int x, int y) {
        // Example: 305 draws strip columns 3, 0 and 5 (source x of 3w, 0 and 5w) at x, x + w and x
        // + 2w.
        String digits = String.valueOf(value);
        for (int i = 0; i < digits.length(); i++) {
            drawRegion(g, img, (digits.charAt(i) - '0') * digitW, 0, digitW, digitH, transform,
                    x + i * digitW, y);
        }
    }

    public static int mapKey(int keyCode) {
        // Linear search through the parallel arrays. Key code 53 sits at index 5 and returns
        // KEY_BITS[5], which is 16, and unknown codes return 0.
        for (int i = 0; i < KEY_CODES.length; i++) {
            if (KEY_CODES[i] == keyCode) {
                return KEY_BITS[i];
            }
        }
        return 0;
    }

    public static void logError(Throwable e) {
        System.out.println("error: " + e);
        e.printStackTrace();
    }
}
