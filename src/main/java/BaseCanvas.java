import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Owns the repaint thread, the double buffer and the key mapping. Subclasses supply init and
 * showMenu.
 */
public class BaseCanvas extends Canvas implements Runnable {
    public int width;
    public int height;
    private Image buffer;
    public Screen screen = null;
    public Game2 game = Game2.getInstance();

    public BaseCanvas() {
        super.setFullScreenMode(true);
    }

    /**
     * game must hold the midlet and display before init, because subclass init uses game. The
     * paint thread starts only after that.
     */
    public final void start2(MIDlet midlet) {
        game.midlet = midlet;
        game.display = Display.getDisplay(game.midlet);
        game.resources.game = game;
        game.display.isColor();
        init();
        Thread thread;
        (thread = new Thread(this)).start();
    }

    public void init() {
    }

    public void showMenu() {
        game.midlet.notifyDestroyed();
    }

    /**
     * Requests a repaint every 50 ms, about 20 frames a second, for as long as the midlet runs.
     */
    public final void run() {
        while (true) {
            super.repaint();
            try {
                Thread.sleep(50L);
            } catch (InterruptedException e) {
            }
        }
    }

    public final void paint(Graphics graphics) {
        // The buffer is created on the first paint, when the full-screen size is known. The same
        // size is passed to game and to each screen before it draws.
        if (buffer == null) {
            width = super.getWidth();
            height = super.getHeight();
            game.width = width;
            game.height = height;
            buffer = Image.createImage(width, height);
        }
        Graphics drawTarget = graphics;
        if (buffer != null) {
            drawTarget = buffer.getGraphics();
        }
        if (screen != null) {
            screen.width = width;
            screen.height = height;
            screen.paint(drawTarget);
        }
        if (buffer != null) {
            // Anchor 20 is TOP and LEFT.
            graphics.drawImage(buffer, 0, 0, 20);
        }
        // update runs once per painted frame, so screen frame counters advance with repaints, not
        // with time.
        if (screen != null) {
            screen.update();
        }
    }

    private void sendKey(int key) {
        if (screen != null) {
            screen.handleKey(key);
        }
    }

    public final void keyPressed(int keyCode) {
        // Soft keys open the menu; digit keys mirror the direction keys
        if (keyCode == -6 || keyCode == -7) {
            showMenu();
            return;
        }
        int gameAction;
        // Game actions are tested first. 1 is UP, 2 LEFT, 5 RIGHT, 6 DOWN and 8 FIRE.
        switch (gameAction = (super.getGameAction(keyCode))) {
            case 1:
                sendKey(1);
                return;
            case 2:
                sendKey(2);
                return;
            case 5:
                sendKey(5);
                return;
            case 6:
                sendKey(6);
                return;
            case 8:
                sendKey(8);
                return;
        }
        switch (keyCode) {
            case 35:
                sendKey(35);
                break;
            case 42:
                sendKey(42);
                return;
            case 48:
                sendKey(48);
                return;
            // Keys 1, 3, 7 and 9 send two directions each to make a diagonal.
            case 49:
                sendKey(1);
                sendKey(2);
                return;
            case 50:
                sendKey(1);
                return;
            case 51:
                sendKey(1);
                sendKey(5);
                return;
            case 52:
                sendKey(2);
                return;
            case 53:
                sendKey(8);
                return;
            case 54:
                sendKey(5);
                return;
            case 55:
                sendKey(6);
                sendKey(2);
                return;
            case 56:
                sendKey(6);
                return;
            case 57:
                sendKey(6);
                sendKey(5);
                return;
            default:
                return;
        }
    }
}
