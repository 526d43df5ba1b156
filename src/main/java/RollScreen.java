/*
 * Animates the dice roll over the board. reset sets the phase from leftBlack and rolls the dice,
 * the first 20 frames slide spinning die images into place, and later frames show the rolled
 * values. update saves at frame 2, advances the phase and saves again at frame 22, then switches
 * to screen 22 at frame 30. Keys only trigger garbage collection.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RollScreen extends Screen {
	
	private Image[] whiteFrames = new Image[4];
	private Image[] blackFrames = new Image[4];
	private Image buffer = null;
	public boolean leftBlack = false;
	public boolean rightBlack = true;
	
	public RollScreen() {
		// The offscreen image is kept in Game2, so a full-screen buffer is created only when none
		// exists yet.
		if (gameRef.offscreenImage == null)
			gameRef.offscreenImage = Image.createImage(gameRef.width, gameRef.height);
		buffer = gameRef.offscreenImage;
		
		for (int i = 0; i < 4; i++) {
			// frame % 4 cycles through these four frames during the roll.
			whiteFrames[i] = gameRef.resources.getImage("wrb" + i);
			blackFrames[i] = gameRef.resources.getImage("brb" + i);
		}
	}
	
	public final void reset() {
		// Phase 0 when the left die is white and 2 when it is black; update adds 1 at frame 22.
		gameRef.phase = 0;
		
		if (leftBlack)
			gameRef.phase = 2;
		
		super.reset ();
		gameRef.dice.rollDice();
	}
	
	private void drawDice(Graphics g) {
		gameRef.renderer.drawDie (g, gameRef.width / 4, gameRef.height / 2, !leftBlack, gameRef.dice.dice[0]);
		gameRef.renderer.drawDie (g, (gameRef.width * 3) / 4, gameRef.height / 2, !rightBlack, gameRef.dice.dice[1]);
		// The die colours are handed to the dice only once the values are shown, from frame 20 on.
		gameRef.dice.leftBlack = leftBlack;
		gameRef.dice.rightBlack = rightBlack;
	}
	
	private void drawRolling(Graphics g) {
		// Offsets shrink linearly to zero over 20 frames. With height 128 at frame 10, a white
		// left die sits (10 * 96) / 20 = 48 to the right, and a black one sits -(10 * 32) / 20 =
		// -16.
		int leftDestX = leftBlack ? -((20 - frame) * (gameRef.height / 4)) / 20 : (20 - frame) * ((gameRef.height * 3) / 4) / 20;
		int rightDestX = rightBlack ? -((20 - frame) * ((gameRef.height * 3) / 4)) / 20 : (20 - frame) * (gameRef.height / 4) / 20;
		int destY = (20 - frame) * (gameRef.height / 2) / 20;
		Image leftImg = leftBlack ? blackFrames[frame % 4] : whiteFrames[frame % 4];
		g.drawImage (leftImg, leftDestX + gameRef.width / 4 - leftImg.getWidth() / 2, destY + gameRef.height / 2 - leftImg.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
		Image rightImg = rightBlack ? blackFrames[frame % 4] : whiteFrames[frame % 4];
		g.drawImage (rightImg, rightDestX + (gameRef.width * 3) / 4 - rightImg.getWidth() / 2, destY + gameRef.height / 2 - rightImg.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
	}
	
	public final void paint(Graphics g) {
		if (frame == 0) {
			// The board is drawn into the buffer only on frame 0; each later frame copies the
			// buffer under the moving dice.
			Graphics bg = buffer.getGraphics ();
			gameRef.renderer.drawBoard (bg, gameRef.board);
		}
		
		g.drawImage (buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
		
		if (frame < 20) {
			drawRolling (g);
			return;
		}
		
		drawDice (g);
	}
	
	public final void handleKey(int key) {
		System.gc ();
	}
	
	public final void update() {
		super.update ();
		
		if (frame == 2)
			gameRef.saveGame ();
		
		if (frame == 22) {
			gameRef.phase++;
			gameRef.saveGame ();
		}
		
		if (frame == 30)
			gameRef.switchScreen (22);
	}
}
