/**
 * Tracks the checkers of both colours as per-point counts in two 25-entry arrays and applies moves
 * to them. blackSide picks which colour moves, and tryMove and tryBearOff change counts only after
 * dice.useMove accepts the move. Each applied move is also logged into the reusable moves slots at
 * index moveCount, which copyFrom and setBlackSide clear. evaluate and hasPrime judge the position
 * from black's point of view, and swapSides lets the other colour be treated as black.
 */
public final class Board {
	
	/**
	 * reset starts all 15 white checkers on point 11.
	 */
	public int[] whitePoints = new int[25];
	public int[] blackPoints = new int[25];
	public boolean blackSide;
	/**
	 * Four preallocated slots that are overwritten in place; moveCount says how many hold moves
	 * from the current turn.
	 */
	public Point[] moves = new Point[4];
	public int moveCount;
	/**
	 * MoveSearch sets this before generating moves; no method of this class reads it.
	 */
	public boolean headMoveAllowed = true;
	
	public Board() {
		// The slots are created once here, so logging a move allocates nothing.
		for (int i = 0; i < 4; i++)
			moves[i] = new Point();
		
		reset();
	}
	
	private void swapPoints(int i, int j) {
		int tmp = whitePoints[i];
		whitePoints[i] = whitePoints[j];
		whitePoints[j] = tmp;
		
		tmp = blackPoints[i];
		blackPoints[i] = blackPoints[j];
		blackPoints[j] = tmp;
	}
	
	/**
	 * Exchanges the colors, then rotates by 12 points (23 with 11, 12 with 0). Applying it twice
	 * restores the board. Index 24 is exchanged with the colors but not rotated.
	 */
	public final void swapSides() {
		for (int i = 0; i < 25; i++) {
			int tmp = whitePoints[i];
			whitePoints[i] = blackPoints[i];
			blackPoints[i] = tmp;
		}
		
		for (int i = 0; i < 6; i++) {
			// For i = 5 this pairs 18 with 6 and 17 with 5, which finishes the 12-point rotation.
			swapPoints(23 - i, 11 - i);
			swapPoints(12 + i, i);
		}
	}
	
	/**
	 * Point 23 is black's head, where reset stacks all 15 black checkers.
	 */
	public final boolean hasAllOnHead() {
		if (blackPoints[23] == 15) return true;
		return false;
	}
	
	public final boolean hasOneOffHead() {
		if (blackPoints[23] == 14) return true;
		return false;
	}
	
	/**
	 * Subtracts the counts on points 0 to 23 from 15, so it is true only when no white checker is
	 * in slot 24 or borne off; 14 on points plus one hit leaves total 1, giving false.
	 */
	public final boolean hasAllWhiteOnBoard() {
		int total = 15;
		for (int i = 0; i < 24; i++)
			total -= whitePoints[i];
		
		if (total == 0) return true;
		return false;
	}
	
	public final boolean hasAllBlackOnBoard() {
		int total = 15;
		for (int i = 0; i < 24; i++)
			total -= blackPoints[i];
		
		if (total == 0) return true;
		return false;
	}
	
	/**
	 * Clears slot 24 as well; the start position is unchanged by swapSides, since white on 11
	 * becomes black and then rotates onto 23.
	 */
	public final void reset() {
		for (int i = 0; i < 25; i++) {
			whitePoints[i] = 0;
			blackPoints[i] = 0;
		}
		
		whitePoints[11] = 15;
		blackPoints[23] = 15;
	}
	
	/**
	 * Copies the positions and the side to move, but empties the move log instead of copying it
	 * and leaves headMoveAllowed as it was.
	 */
	public final void copyFrom(Board other) {
		for (int i = 0; i < 25; i++) {
			blackPoints[i] = other.blackPoints[i];
			whitePoints[i] = other.whitePoints[i];
		}
		
		blackSide = other.blackSide;
		moveCount = 0;
	}
	
	public final void setBlackSide(boolean black) {
		blackSide = black;
		moveCount = 0;
	}
	
	/**
	 * A negative to means bearing off, with start point from - to - 1; from 3 and to -2 give point
	 * 4.
	 */
	public final void move(int from, int to, DiceRoll dice) {
		if (to < 0) {
			tryBearOff(from - to - 1, dice);
			return;
		}
		
		tryMove(from, to, dice);
	}
	
	/**
	 * Scans from startPoint for the nearest occupied point, black downward to 0 and white upward
	 * to 23, and removes one checker there if the dice accept. The logged move keeps startPoint
	 * with to -1, and it returns false with no change when nothing is found or the dice refuse.
	 */
	public final boolean tryBearOff(int startPoint, DiceRoll dice) {
		int point = startPoint;
		
		if (blackSide) {
			while (blackPoints[point] == 0 && point > 0)
				point--;
			
			if (blackPoints[point] > 0 && dice.useMove(-1, startPoint)) {
				blackPoints[point]--;
				moves[moveCount].from = startPoint;
				moves[moveCount].to = -1;
				moveCount++;
				return true;
			}
		}
		else {
			while (whitePoints[point] == 0 && point < 23)
				point++;
			
			if (whitePoints[point] > 0 && dice.useMove(24, startPoint)) {
				whitePoints[point]--;
				moves[moveCount].from = startPoint;
				moves[moveCount].to = -1;
				moveCount++;
				return true;
			}
		}
		
		return false;
	}
	
	// Index 24 holds checkers that were hit and wait to re-enter
	public final boolean tryMove(int from, int to, DiceRoll dice) {
		// Black with a checker in slot 24 has from forced to 24 before the dice are asked. For
		// white, from -1 asks to re-enter and is refused when slot 24 is empty.
		if (blackSide) {
			if (from >= 0 && blackPoints[from] == 0)
				return false;
			
			if (blackPoints[24] > 0)
				from = 24;
		}
		else {
			if (from >= 0 && whitePoints[from] == 0)
				return false;
			if (from == -1 && whitePoints[24] == 0)
				return false;
		}
		
		// The dice are checked before anything changes, so a refused move leaves both the counts
		// and the log untouched.
		if (!dice.useMove(from, to)) return false;
		
		moves[moveCount].from = from;
		moves[moveCount].to = to;
		moveCount++;
		
		// The log keeps -1 for a white re-entry, while the checker itself is taken from slot 24.
		if (from == -1 || (blackSide && blackPoints[24] > 0))
			from = 24;
		
		if (blackSide) {
			blackPoints[from]--;
			blackPoints[to]++;
			
			// A lone opposing checker on the target is hit and moved to its owner's slot 24; two
			// or more are left in place.
			if (whitePoints[to] == 1) {
				whitePoints[to]--;
				whitePoints[24]++;
			}
		}
		else {
			whitePoints[from]--;
			whitePoints[to]++;
			
			if (blackPoints[to] == 1) {
				blackPoints[to]--;
				blackPoints[24]++;
			}
		}
		
		return true;
	}
	
	/**
	 * Counts slot 24 but not borne-off checkers, so 15 means none has left the board yet.
	 */
	public final int countCheckers() {
		int total = 0;
		
		if (blackSide) {
			for (int i = 0; i < 25; i++) total += blackPoints[i];
		}
		else {
			for (int i = 0; i < 25; i++) total += whitePoints[i];
		}
		
		return total;
	}
	
	/**
	 * Black's home is points 0 to 5 and white's is 18 to 23; any checker elsewhere, slot 24
	 * included, makes this false.
	 */
	public final boolean allInHome() {
		int total = 0;
		
		if (blackSide) {
			for (int i = 6; i < 25; i++) total += blackPoints[i];
		}
		else {
			for (int i = 0; i < 18; i++) total += whitePoints[i];
			total += whitePoints[24];
		}
		
		if (total == 0) return true;
		return false;
	}
	
	/**
	 * Each black checker on point i adds 23 - i, each occupied point adds 10, each borne-off
	 * checker adds 200, and having none outside 0 to 5 adds 1000. Traced on the start position, 15
	 * on point 23 gives -15 + 0 + 10 + 5 = 0.
	 */
	public final int evaluate() {
		int checkers = 0;
		int score = 0;
		boolean allInside = true;
		// Each checker still on the head costs one point.
		score -= blackPoints[23];
		
		for (int i = 0; i < 24; i++) {
			checkers += blackPoints[i];
			score += blackPoints[i] * (23 - i);
			
			if (blackPoints[i] > 0) {
				score += 10;
				
				if (i > 5) allInside = false;
				// While the head is occupied, each occupied point from 18 to 23 earns 5 more;
				// while white's head 11 is occupied, each black point from 6 to 11 earns 50.
				if (blackPoints[23] > 0 && i >= 18) score += 5;
				if (whitePoints[11] > 0 && i >= 6 && i <= 11) score += 50;
			}
		}
		
		if (allInside) score += 1000;
		score += (15 - checkers) * 200;
		
		return score;
	}
	
	/**
	 * True only when black has nothing on points 0 to 5 and white holds six occupied points in a
	 * row; the run resets at each empty point and does not wrap from 23 to 0.
	 */
	public final boolean hasPrime() {
		for (int i = 0; i < 6; i++) {
			if (blackPoints[i] > 0) return false;
		}
		
		int consecutive = 0;
		
		for (int i = 0; i < 24; i++) {
			if (whitePoints[i] > 0) {
				consecutive++;
				if (consecutive == 6) return true;
			}
			else {
				consecutive = 0;
			}
		}
		
		return false;
	}
}
