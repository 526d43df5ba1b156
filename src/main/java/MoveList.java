/**
 * A list of from/to move pairs stored in parallel arrays of 100. MoveSearch uses it as a stack for
 * the line being explored and as a copy of the best line. clear only resets count, and copyFrom
 * copies the first count entries plus current. flipAll renumbers each nonnegative index for the
 * other side and leaves negative bear-off codes as they are.
 */
public final class MoveList {
	
	public int count = 0;
	public int current = 0;
	public int[] fromPoints = new int[100];
	public int[] toPoints = new int[100];
	
	public final void clear() {
		count = 0;
	}
	
	public final void add(int from, int to) {
		fromPoints[count] = from;
		toPoints[count] = to;
		count++;
	}
	
	public final void copyFrom(MoveList other) {
		count = other.count;
		current = other.current;
		
		for (int i = 0; i < count; i++) {
			fromPoints[i] = other.fromPoints[i];
			toPoints[i] = other.toPoints[i];
		}
	}
	
	// Maps a point index to the same point seen from the other side of the board
	private static int flipIndex(int point) {
		if ((point >= 0 && point <= 5)) return point + 12;
		if ((point >= 6 && point <= 11)) return point + 12;
		if ((point >= 12 && point <= 17)) return point - 12;
		if ((point >= 18 && point <= 23)) return point - 12;
		// Slot 24 and any other value outside 0 to 23 pass through unchanged.
		return point;
	}
	
	public final void flipAll() {
		for (int i = 0; i < count; i++) {
			if (fromPoints[i] >= 0)
				fromPoints[i] = flipIndex(fromPoints[i]);
			
			if (toPoints[i] >= 0)
				toPoints[i] = flipIndex(toPoints[i]);
		}
	}
}
