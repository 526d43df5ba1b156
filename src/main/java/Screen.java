/*
 * Base for the game screens. It copies the screen size from Game2 at construction and keeps a
 * frame counter that update advances and reset clears, plus an active flag. Subclasses override
 * paint, handleKey and update; the default paint fills the screen green and prints a label. It
 * also supplies drawing helpers for tiling an image, a solid background with a centred logo, and
 * outlined text.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Screen {
	
	public int width;
	public int height;
	public int frame = 0;
	/**
	 * game and gameRef point to the same instance; the subclasses use gameRef.
	 */
	public Game2 game = Game2.getInstance ();
	public Game2 gameRef;
	public boolean active = true;
	
	public Screen() {
		width = game.width;
		height = game.height;
		gameRef = game;
	}
	
	public void reset() {
		active = true;
		frame = 0;
	}
	
	public void handleKey(int key) {
	}
	
	public void paint(Graphics g) {
		g.setColor (0xff00);
		g.fillRect (0, 0, width, height);
		g.setColor (0);
		g.drawString ("Gfx Mode", width / 2, height / 2, Graphics.TOP | Graphics.HCENTER);
	}
	
	public void update() {
		frame++;
	}
	
	public final void drawTiled(Graphics g, Image img) {
		int x1 = img.getWidth();
		int y1 = img.getHeight();
		
		// Steps by the image size from the origin, so the last row and column may run past the
		// screen edge and be clipped.
		for (int i = 0; i < gameRef.width; i += x1) {
			for (int j = 0; j < gameRef.height; j += y1)
				g.drawImage (img, i, j, Graphics.TOP | Graphics.LEFT);
		}
	}
	
	public final void fillBackground(Graphics g) {
		g.setColor (0x666633);
		g.fillRect (0, 0, width, height);
	}
	
	public final void drawBackdrop(Graphics g) {
		fillBackground (g);
		
		if (gameRef.logo != null) {
			// A logo larger than the screen gets negative offsets and is cropped evenly.
			// E.g. a 160 wide image on 128 starts at -16.
			int centeredX = (width - gameRef.logo.getWidth()) / 2;
			int centeredY = (height - gameRef.logo.getHeight()) / 2;
			g.drawImage (gameRef.logo, centeredX, centeredY, Graphics.TOP | Graphics.LEFT);
		}
	}
	
	public final void drawFrame(Graphics g) {
		drawBackdrop (g);
	}
	
	/**
	 * Draws the text in black at the eight neighbouring offsets and then in the given colour on
	 * top, giving a one-pixel outline; x is the horizontal centre and y the top.
	 */
	public static void drawOutlinedText(Graphics g, String text, int x, int y, int color) {
		g.setColor (0);
		g.drawString (text, x - 1, y, Graphics.TOP | Graphics.HCENTER);
		g.drawString (text, x + 1, y, Graphics.TOP | Graphics.HCENTER);
		g.drawString (text, x, y - 1, Graphics.TOP | Graphics.HCENTER);
		g.drawString (text, x, y + 1, Graphics.TOP | Graphics.HCENTER);
		g.drawString (text, x - 1, y - 1, Graphics.TOP | Graphics.HCENTER);
		g.drawString (text, x + 1, y - 1, Graphics.TOP | Graphics.HCENTER);
		g.drawString (text, x - 1, y + 1, Graphics.TOP | Graphics.HCENTER);
		g.drawString (text, x + 1, y + 1, Graphics.TOP | Graphics.HCENTER);
		g.setColor (color);
		g.drawString (text, x, y, Graphics.TOP | Graphics.HCENTER);
	}
}
