/**
 * Superclass of the game parts that work on the shared state, reached through game.
 */
public class Base {
	
	public Game2 game = Game2.getInstance ();
}
