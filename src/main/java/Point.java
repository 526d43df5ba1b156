/**
 * A screen position (x, y), or a move between two points (from, to).
 */
public final class Point {
	
	public int x;
	public int y;
	public int from;
	public int to;
}
