/*
 * Plays the game end to end inside a windowless MicroEmulator, sharing the singleton Game2 that
 * the running MIDlet uses. start launches the MIDlet and records each screen class it sees until
 * the menu appears. Helpers then poll game.canvas.screen, send key presses through the canvas and
 * pick menu items by their text. Most jobs set the board, dice and phase directly, save, and
 * continue from the menu so the game reloads that position. Jobs rely on state left by earlier
 * jobs, such as scores and the saved game.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * Runs DN in MicroEmulator without a window, once for the whole class, and plays it through the
 * canvas's keys. The last job ends the MIDlet, so the jobs run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {
	
	/**
	 * The same instance the MIDlet uses, so the tests read and change live game state.
	 */
	private static final Game2 game = Game2.getInstance();
	/**
	 * Distinct screen classes in the order first seen during start-up; job1 checks this list.
	 */
	private static final Vector<Class<?>> startScreens = new Vector<Class<?>>();
	
	@BeforeClass
	public static void start() throws Exception {
		// Asks MicroEmulator for in-memory record stores and the system class loader, so the
		// MIDlet's classes, and the Game2 static, are the ones this test sees.
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "DN"});
		long end = System.currentTimeMillis() + 60000;
		while (!(screen() instanceof MenuScreen) && System.currentTimeMillis() < end) {
			if (screen() != null && !startScreens.contains(screen().getClass()))
				startScreens.add(screen().getClass());
			Thread.sleep(5);
		}
		// If the menu did not appear within the 60 s loop, waitFor fails the whole class;
		// otherwise it adds MenuScreen as the last entry.
		startScreens.add(waitFor(MenuScreen.class).getClass());
	}
	
	private static Screen screen() {
		// Null until the game has a canvas, so callers can poll from the very start.
		return game.canvas == null ? null : game.canvas.screen;
	}
	
	/**
	 * Polls every 5 ms for up to 30 s and returns the current screen once it has the given type;
	 * on timeout the failure names the screen still showing.
	 */
	private static <T> T waitFor(Class<T> type) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!type.isInstance(screen())) {
			if (System.currentTimeMillis() > end) fail("no " + type.getName() + ", still " + screen());
			Thread.sleep(5);
		}
		return type.cast(screen());
	}
	
	private static void press(int gameAction) {
		// Turns the MIDP game action into this device's key code, so the screen receives an
		// ordinary key press.
		game.canvas.keyPressed(game.canvas.getKeyCode(gameAction));
	}
	
	private static MenuScreen menu() throws InterruptedException {
		// Key code -6 makes the canvas show the menu; every job uses this to get back to it.
		game.canvas.keyPressed(-6);
		return waitFor(MenuScreen.class);
	}
	
	private static void choose(String item) throws InterruptedException {
		MenuScreen menu = waitFor(MenuScreen.class);
		// Looks the item up by its exact text; the items array can hold null slots (job1 checks
		// one).
		int index = Arrays.asList(menu.items).indexOf(item);
		// An absent item fails with its text; otherwise the selection is stepped one press at a
		// time until it reaches the index.
		assertTrue(item, index >= 0);
		while (menu.selected > index) press(Canvas.UP);
		while (menu.selected < index) press(Canvas.DOWN);
		press(Canvas.FIRE);
	}
	
	/** Saves the board as it stands with these dice and phase, and continues it from the menu. */
	private static void resume(int phase, int first, int second) throws InterruptedException {
		// Dice and phase must be set before saveGame so the saved record holds them; continuing
		// then reloads that record, e.g. resume(1, 6, 5) restarts in phase 1 with a 6 and a 5.
		game.dice.setDice(first, second);
		game.phase = phase;
		game.saveGame();
		// choose waits for MenuScreen, so the menu has to be opened first.
		menu();
		choose("продолжить");
	}
	
	private static void clearBoard() throws InterruptedException {
		// Leaves the running game screen for the menu before its board is changed.
		menu();
		// All 25 slots, including 24, where tryMove puts a hit checker.
		for (int i = 0; i < 25; i++)
			game.board.whitePoints[i] = game.board.blackPoints[i] = 0;
	}
	
	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField finds only fields declared on the object's own class, not inherited
		// ones.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}
	
	private static RollScreen rollOf(boolean black) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		// Matches only a roll screen for the given side whose frame is still under 20, so the
		// caller can change the dice before the roll settles.
		while (!(screen() instanceof RollScreen && ((RollScreen) screen()).leftBlack == black && screen().frame < 20)) {
			if (System.currentTimeMillis() > end) fail("no roll, still " + screen());
			Thread.sleep(2);
		}
		return (RollScreen) screen();
	}
	
	@Test
	public void job1StartRunsBothSplashScreensToTheMenu() throws Exception {
		assertEquals(Arrays.asList(SplashScreen.class, SplashScreen2.class, MenuScreen.class), startScreens);
		Vector images = (Vector) field(game.resources, "images");
		// Every counted resource is loaded and none is null.
		assertEquals(game.resources.count(), images.size());
		assertFalse(images.contains(null));
		assertNotNull(game.resources.getImage("curd6"));
		// The first seven menu entries of a fresh session: six labels and one null slot.
		assertEquals(Arrays.asList("новая игра", "правила", "счет", "о компании", "ещё игры", "выход", null),
		             Arrays.asList(((MenuScreen) screen()).items).subList(0, 7));
	}
	
	@Test
	public void job2MenuKeysPickItemsStarShowsDiagnosticsAndASoftKeyLeavesAGame() throws Exception {
		MenuScreen menu = menu();
		// Down, down, up from the first item leaves the second selected.
		press(Canvas.DOWN);
		press(Canvas.DOWN);
		press(Canvas.UP);
		assertEquals("правила", menu.items[menu.selected]);
		choose("о компании");
		assertTrue(((String) field(waitFor(RulesScreen.class), "text")).startsWith("Разработчик игры:#"));
		press(Canvas.FIRE);
		waitFor(MenuScreen.class);
		// The star key opens a text screen that starts with memory figures.
		game.canvas.keyPressed(Canvas.KEY_STAR);
		assertTrue(((String) field(waitFor(RulesScreen.class), "text")).startsWith("MemTotal: "));
		
		menu();
		choose("новая игра");
		waitFor(RollScreen.class);
		// Once a game has started, the menu opens with the continue item selected.
		menu = menu();
		assertEquals("продолжить", menu.items[menu.selected]);
	}
	
	@Test
	public void job3NewGameRollsAgainOnADoubleThenTheHigherDieStarts() throws Exception {
		menu();
		choose("новая игра");
		RollScreen roll = rollOf(false);
		// A double: the loop below ends when the screen changes or the frame count goes backwards,
		// and the assert requires the same RollScreen back under frame 20, which is a re-roll, not
		// a result.
		game.dice.setDice(3, 3);
		int frame = 0;
		while (screen() == roll && roll.frame >= frame) {
			frame = roll.frame;
			Thread.sleep(2);
		}
		assertTrue(screen() == roll && roll.frame < 20);
		// 5 beats 2, so white starts; FIRE on that notice leads to the placement screen.
		game.dice.setDice(5, 2);
		assertEquals("БЕЛЫЕ НАЧИНАЮТ", waitFor(GameOverScreen2.class).title);
		press(Canvas.FIRE);
		waitFor(PlacementScreen.class);
	}
	
	@Test
	public void job4PlayerPicksPutsBackMovesAndPassesTheTurn() throws Exception {
		menu();
		game.board.reset();
		resume(1, 6, 5);
		PlacementScreen place = waitFor(PlacementScreen.class);
		// FIRE lifts one checker from the head on 23 (15 to 14); LEFT then FIRE puts it back, and
		// -100 means nothing is held.
		press(Canvas.FIRE);
		assertEquals(23, place.selected);
		assertEquals(14, game.board.blackPoints[23]);
		press(Canvas.LEFT);
		press(Canvas.FIRE);
		assertEquals(-100, place.selected);
		assertEquals(15, game.board.blackPoints[23]);
		
		// Two presses move a checker from 23 to 17 with the 6, spending die 0.
		press(Canvas.FIRE);
		press(Canvas.FIRE);
		assertEquals(1, game.board.blackPoints[17]);
		assertFalse(game.dice.available[0]);
		// The head gives one checker a turn, so the one moved is the only source left.
		press(Canvas.FIRE);
		assertEquals(17, place.selected);
		// Moving 17 to 12 with the 5 ends the turn, and a roll with leftBlack true follows.
		press(Canvas.FIRE);
		assertEquals(1, game.board.blackPoints[12]);
		rollOf(true);
		
		clearBoard();
		game.board.blackPoints[23] = 15;
		// White on 17 and 18 blocks both 23-6 and 23-5, so the turn passes with no move and the
		// head keeps all 15.
		game.board.whitePoints[17] = game.board.whitePoints[18] = 1;
		game.board.whitePoints[11] = 13;
		resume(1, 6, 5);
		rollOf(true);
		assertEquals(15, game.board.blackPoints[23]);
	}
	
	@Test
	public void job5PhoneMovesWhatTheSearchFinds() throws Exception {
		menu();
		game.board.reset();
		// Phase 3 with 6 and 5 is the phone's turn; the search moves one white checker 11 to 5 to
		// 0, as in MoveRulesTest.
		resume(3, 6, 5);
		waitFor(BoardScreen.class);
		rollOf(false);
		assertEquals(14, game.board.whitePoints[11]);
		assertEquals(1, game.board.whitePoints[0]);
		assertEquals(15, game.board.countCheckers());
	}
	
	@Test
	public void job6LastCheckerOffWinsOneOrTwoPoints() throws Exception {
		clearBoard();
		// The player's last checker sits on 0 while all 15 opposing checkers stay on their head,
		// so bearing off wins two points.
		game.board.blackPoints[0] = 1;
		game.board.whitePoints[11] = 15;
		int player = game.playerTwoScore;
		int phone = game.playerOneScore;
		resume(1, 1, 2);
		waitFor(PlacementScreen.class);
		press(Canvas.FIRE);
		press(Canvas.FIRE);
		assertEquals("БЕЛЫЕ ВЫИГРАЛИ", waitFor(GameOverScreen.class).message);
		assertEquals(player + 2, game.playerTwoScore);
		// After a finished game the saved phase reads back as -1, whatever phase was set before
		// loading.
		game.phase = 5;
		game.loadGame();
		assertEquals(-1, game.phase);
		press(Canvas.FIRE);
		// The score text ends with the player's score, then the phone's.
		assertTrue(((String) field(waitFor(RulesScreen.class), "text")).endsWith("##" + (player + 2) + " : " + phone));
		
		clearBoard();
		game.board.blackPoints[0] = 1;
		// The phone's lone checker bears off with the 1 and 2; the player's checker has left its
		// head, so the phone gains one point.
		game.board.whitePoints[12] = 1;
		resume(3, 1, 2);
		assertEquals("ЧЁРНЫЕ ВЫИГРАЛИ", waitFor(GameOverScreen.class).message);
		assertEquals(phone + 1, game.playerOneScore);
	}
	
	@Test
	public void job7SaveWritesAndReadsBackAndContinueResumesAtTheSavedPhase() throws Exception {
		clearBoard();
		game.board.blackPoints[5] = 7;
		game.board.whitePoints[20] = 4;
		game.dice.setDice(4, 1);
		game.phase = 2;
		game.playerOneScore = 3;
		game.playerTwoScore = 9;
		// Every saved value is overwritten before loading, so each assert proves loadGame restored
		// it.
		game.saveGame();
		game.board.reset();
		game.dice.setDice(6, 6);
		game.playerOneScore = game.playerTwoScore = game.phase = 0;
		game.loadGame();
		assertEquals(7, game.board.blackPoints[5]);
		assertEquals(4, game.board.whitePoints[20]);
		assertEquals(0, game.board.blackPoints[23]);
		assertEquals(4, game.dice.dice[0]);
		assertEquals(1, game.dice.dice[1]);
		assertEquals(2, game.phase);
		assertEquals(3, game.playerOneScore);
		assertEquals(9, game.playerTwoScore);
		
		// readData on this short record leaves the loaded board as it was.
		game.storage.readData(new DataInputStream(new ByteArrayInputStream(new byte[] {0, 0, 0, 12, 0, 0, 0, 1})));
		assertEquals(7, game.board.blackPoints[5]);
		assertEquals(0, game.board.blackPoints[0]);
		
		menu();
		choose("продолжить");
		// Continuing resumes the saved phase 2, which leads to a roll with leftBlack true.
		rollOf(true);
	}
	
	@Test
	public void job8RulesWrapAtHashScrollWithinMaxScrollAndFireReturns() throws Exception {
		menu();
		choose("правила");
		RulesScreen rules = waitFor(RulesScreen.class);
		long end = System.currentTimeMillis() + 30000;
		// Waits up to 30 s for the screen's phase to reach 2, after which lines is read.
		while (!Integer.valueOf(2).equals(field(rules, "phase")) && System.currentTimeMillis() < end)
			Thread.sleep(5);
		String[] lines = (String[]) field(rules, "lines");
		assertEquals("Длинные нарды.", lines[0]);
		// '#' breaks the text into lines, so "##" gives an empty line.
		assertEquals("", lines[1]);
		assertTrue(rules.maxScroll > 0);
		// Extra presses past maxScroll leave the offset at maxScroll, and one UP lowers it by one.
		for (int i = 0; i < rules.maxScroll + 3; i++)
			press(Canvas.DOWN);
		assertEquals(rules.maxScroll, field(rules, "scrollOffset"));
		press(Canvas.UP);
		assertEquals(rules.maxScroll - 1, field(rules, "scrollOffset"));
		press(Canvas.FIRE);
		waitFor(MenuScreen.class);
		
		// A text that just fills the screen needs no scrolling, and still draws.
		Image image = Image.createImage(rules.width, rules.height);
		String text = "-";
		// One line per (height - 4) / (font height + 2), e.g. height 100 with a 14-pixel font
		// gives 96 / 16 = 6: "-" plus five "#-".
		for (int i = (rules.height - 4) / (image.getGraphics().getFont().getHeight() + 2); i > 1; i--)
			text += "#-";
		rules.setText(text);
		rules.paint(image.getGraphics());
		rules.paint(image.getGraphics());
		// After painting twice the text still needs no scrolling.
		assertEquals(0, rules.maxScroll);
	}
	
	@Test
	public void job9MoreGamesOpensTheAddressAndExits() throws Exception {
		final Vector<String> shown = new Vector<String>();
		// Each message the emulator shows is recorded as title plus text.
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable throwable) {
				shown.add(title + text);
			}
		});
		menu();
		choose("ещё игры");
		long end = System.currentTimeMillis() + 30000;
		// Waits until a message has arrived and the MIDlet context is gone, meaning the MIDlet has
		// ended.
		while ((shown.isEmpty() || MIDletBridge.getMIDletContext(game.midlet) != null) && System.currentTimeMillis() < end)
			Thread.sleep(5);
		assertTrue(shown.toString(), shown.toString().contains("http://wap.developer.example/g/"));
		assertNull(MIDletBridge.getMIDletContext(game.midlet));
	}
}
