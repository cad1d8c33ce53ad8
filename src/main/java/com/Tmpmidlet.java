/*
 * Connects the MIDlet lifecycle to a single game canvas. startApp builds the canvas only once and
 * shows it, and exitGame or destroyApp only clear the canvas's running flag. shutdown then uses
 * the static instance to call notifyDestroyed.
 */
package com;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.XiangqiCanvas;

/**
 * 游戏的 MIDlet 入口：创建并显示象棋画布。
 */
public class Tmpmidlet extends MIDlet {

    private static Tmpmidlet instance;
    private XiangqiCanvas canvas;

    protected void startApp() {
        instance = this;
        if (canvas == null) {
            canvas = new XiangqiCanvas(this);
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        instance = null;
        if (canvas != null) {
            canvas.running = false;
        }
    }

    /** 退出界面调用：停止画布的主循环，循环结束后由 shutdown() 结束 MIDlet。 */
    public void exitGame() {
        canvas.running = false;
    }

    /** 画布主循环结束时调用。 */
    public static void shutdown() {
        Tmpmidlet midlet = instance;
        if (midlet != null) {
            // The instance is cleared before notifyDestroyed, so later calls to shutdown do
            // nothing.
            instance = null;
            midlet.notifyDestroyed();
        }
    }
}
