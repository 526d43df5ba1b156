/*
 * Holds the shared game state in one static instance: screen size, options, images, board, dice,
 * phase and both scores. initialize must run before anything uses storage, board, renderer or
 * dice, because they start null. It creates them and then loads the saved game into them. The
 * class also offers integer sine lookups and a menu-icon draw.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class Game2 {
	
	/**
	 * Created when the class loads; the private constructor leaves getInstance as the only way in.
	 */
	private static Game2 instance = new Game2();
	public MIDlet midlet;
	public Display display;
	public MainCanvas canvas;
	/**
	 * Screen copies these values when it is constructed, so later changes do not reach screens
	 * that already exist.
	 */
	public int width = 128;
	public int height = 128;
	public Options options = new Options();
	public ImageRegistry resources = new ImageRegistry();
	public GameStorage storage = null;
	public Board board = null;
	public BoardView renderer = null;
	public DiceRoll dice = null;
	public Image logo = null;
	public Image backgroundTile = null;
	public int phase = -1;
	public int playerOneScore = 0;
	public int playerTwoScore = 0;
	public int pointX;
	public int pointY;
	public Image offscreenImage = null;
	private Image menuImage = null;
	
	// Sine of 0..90 degrees, scaled by 1000
	private static final int[] sineTable = new int[] {
		0, 17, 35, 52, 70, 87, 105, 122, 139, 156, 
		174, 191, 208, 225, 242, 259, 276, 292, 309, 326, 
		342, 358, 375, 391, 407, 423, 438, 454, 469, 485, 
		500, 515, 530, 545, 559, 574, 588, 602, 616, 629, 
		643, 656, 669, 682, 695, 707, 719, 731, 743, 755, 
		766, 777, 788, 799, 809, 819, 829, 839, 848, 857, 
		866, 875, 883, 891, 899, 906, 914, 921, 927, 934, 
		940, 946, 951, 956, 961, 966, 970, 974, 978, 982, 
		985, 988, 990, 993, 995, 996, 998, 999, 999, 1000, 1000
	};
	
	private Game2() {	
	}
	
	public static Game2 getInstance() {
		return instance;
	}
	
	public final void initialize() {
		storage = new GameStorage();
		board = new Board();
		renderer = new BoardView();
		dice = new DiceRoll();
		// Loading must come after board and dice exist, because GameStorage writes saved values
		// straight into them.
		loadGame();
		menuImage = resources.getImage("mn");
	}
	
	public final void drawMenuIcon(Graphics g) {
		if (menuImage != null)
			g.drawImage (menuImage, width - menuImage.getWidth(), height - menuImage.getHeight(), Graphics.TOP | Graphics.LEFT);
	}
	
	public final void loadGame() {
		storage.load ();
	}
	
	public final void saveGame() {
		storage.save ();
	}
	
	public final void switchScreen(int screenId) {
		canvas.switchScreen (screenId);
	}
	
	/**
	 * Takes whole degrees from 0 to 360 and returns the result scaled by 1000; 210 maps to
	 * -sineTable[30] = -500. Any angle outside 0 to 360 returns 0.
	 */
	public static int sine(int angle) {
		if (angle >= 0 && angle <= 90) return sineTable[angle];
		if (angle > 90 && angle <= 180) return sineTable[180 - angle];
		if (angle > 180 && angle <= 270) return -sineTable[angle - 180];
		if (angle > 270 && angle <= 360) return -sineTable[360 - angle];
		return 0;
	}
}
