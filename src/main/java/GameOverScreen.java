/*
 * Shows the board with a flashing message after a game ends, and moves to screen 98 on FIRE or
 * once the frame counter passes 200.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameOverScreen extends Screen {
	
	public String message = "GAME OVER";
	
	public final void paint(Graphics g) {
		// The board is drawn only on frame 0, and the message is redrawn at frames 1, 11, 21 and
		// so on. Its colour alternates each time: frame 1 uses 0xffff, 11 uses 0xff0000, and 21
		// uses 0xffff again.
		if (frame == 0) {
			drawFrame (g);  
			gameRef.renderer.drawBoard (g, gameRef.board);
		}
		
		if (frame % 10 == 1) {
			int flash = 0xffff;
			if (frame / 10 % 2 == 1)
				flash = 0xff0000;

			drawOutlinedText (g, message, width / 2, height / 2 - 5, flash);
		}
	}
	
	public final void handleKey(int key) {
		switch (key) {
			case Canvas.FIRE:
				gameRef.switchScreen (98);
				break;
			default:
				break;
		}
		
		active = true;
		System.gc ();
	}
	
	public final void update() {
		frame++;
		
		// After 200 frames the screen changes to 98, the same as pressing FIRE.
		if (frame > 200)
			gameRef.switchScreen (98);
	}
}
