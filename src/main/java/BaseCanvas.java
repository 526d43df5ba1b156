/*
 * Full-screen canvas that drives whatever Screen is current. A background thread asks for a
 * repaint every 50 ms, and each paint draws the screen into an off-screen image, copies it to the
 * display and then advances the screen one step with update. Key presses become direction, fire or
 * digit codes handed to the screen's handleKey. Subclasses supply the first screen in init and the
 * soft-key action in showMenu.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class BaseCanvas extends Canvas implements Runnable {
    public int width;
    public int height;
    /**
     * Created on the first paint at the canvas size and kept for the life of the canvas; it is
     * never cleared, so a screen that draws nothing in a frame leaves the previous picture
     * showing.
     */
    private Image buffer;
    public Screen screen = null;
    public Game2 game = Game2.getInstance();

    public BaseCanvas() {
        super.setFullScreenMode(true);
    }

    /**
     * Fills in the shared game object first, then calls init, and only afterwards starts the
     * repaint thread, so the screen chosen in init is in place when the loop first repaints.
     */
    public final void start(MIDlet midlet) {
        game.midlet = midlet;
        game.display = Display.getDisplay(game.midlet);
        game.resources.game = game;
        game.display.isColor();
        init();
        new Thread(this).start();
    }

    public void init() {
    }

    /**
     * Default soft-key action ends the MIDlet; subclasses replace it.
     */
    public void showMenu() {
        game.midlet.notifyDestroyed();
    }

    /**
     * Loops with no exit condition; an interrupt only cuts one sleep short.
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
        // Sizes are read once, at the first paint, and also copied into the game object for code
        // that builds images from them.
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
            // The screen is given the canvas size every frame before it paints.
            screen.width = width;
            screen.height = height;
            screen.paint(drawTarget);
        }
        if (buffer != null) {
            graphics.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        // update runs after the frame has been shown, so a screen draws frame n and then moves to
        // n+1; animation speed follows the 50 ms repaint loop.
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
        // Game actions are tested first.
        switch (super.getGameAction(keyCode)) {
            case Canvas.UP:
                sendKey(Canvas.UP);
                return;
            case Canvas.LEFT:
                sendKey(Canvas.LEFT);
                return;
            case Canvas.RIGHT:
                sendKey(Canvas.RIGHT);
                return;
            case Canvas.DOWN:
                sendKey(Canvas.DOWN);
                return;
            case Canvas.FIRE:
                sendKey(Canvas.FIRE);
                return;
        }
        // Reached only when the key maps to none of the five game actions. Game-action codes (1 to
        // 8) and key codes (35 and up) don't overlap, so handleKey can tell them apart. Diagonal
        // digits send two codes in turn, e.g. 1 sends UP then LEFT.
        switch (keyCode) {
            case Canvas.KEY_POUND:
                sendKey(Canvas.KEY_POUND);
                // Uses break instead of return; both leave the method.
                break;
            case Canvas.KEY_STAR:
                sendKey(Canvas.KEY_STAR);
                return;
            case Canvas.KEY_NUM0:
                sendKey(Canvas.KEY_NUM0);
                return;
            case Canvas.KEY_NUM1:
                sendKey(Canvas.UP);
                sendKey(Canvas.LEFT);
                return;
            case Canvas.KEY_NUM2:
                sendKey(Canvas.UP);
                return;
            case Canvas.KEY_NUM3:
                sendKey(Canvas.UP);
                sendKey(Canvas.RIGHT);
                return;
            case Canvas.KEY_NUM4:
                sendKey(Canvas.LEFT);
                return;
            case Canvas.KEY_NUM5:
                sendKey(Canvas.FIRE);
                return;
            case Canvas.KEY_NUM6:
                sendKey(Canvas.RIGHT);
                return;
            case Canvas.KEY_NUM7:
                sendKey(Canvas.DOWN);
                sendKey(Canvas.LEFT);
                return;
            case Canvas.KEY_NUM8:
                sendKey(Canvas.DOWN);
                return;
            case Canvas.KEY_NUM9:
                sendKey(Canvas.DOWN);
                sendKey(Canvas.RIGHT);
                return;
            default:
                return;
        }
    }
}
