/*
 * Checks Board, DiceRoll, MoveGenerator, MoveList and MoveSearch directly, without the emulator.
 * Each test starts from an all-zero board with the moving side set through setBlackSide, then
 * compares dice use, board counts or generated moves with worked positions.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules that the turns rest on: dice, board moves, the move generator and the phone's search.
 * The player's checkers are blackPoints, moving down from the head on 23.
 */
public class MoveRulesTest {
	
	private Board board = new Board();
	private DiceRoll dice = new DiceRoll();
	private MoveGenerator generator = new MoveGenerator();
	
	@Before
	public void emptyBoard() {
		for (int i = 0; i < 25; i++)
			board.whitePoints[i] = board.blackPoints[i] = 0;
		board.setBlackSide(true);
	}
	
	private boolean listed(int from, int to) {
		// Only the first count entries are valid moves.
		for (int i = 0; i < generator.moves.count; i++) {
			if (generator.moves.fromPoints[i] == from && generator.moves.toPoints[i] == to) return true;
		}
		return false;
	}
	
	@Test
	public void useMoveSpendsOneDieBothDiceOrMultiplesOfADouble() {
		dice.setDice(5, 3);
		// Distance 10 to 6 is 4, which matches neither die; 10 to 5 spends the 5, so a second move
		// of 5 fails.
		assertFalse(dice.useMove(10, 6));
		assertTrue(dice.useMove(10, 5));
		assertFalse(dice.available[0]);
		assertTrue(dice.available[1]);
		assertFalse(dice.useMove(5, 0));
		
		dice.setDice(5, 3);
		// 3 then 5 in either order; the 3 cannot be used twice.
		assertTrue(dice.useMove(10, 7));
		assertFalse(dice.useMove(7, 4));
		assertTrue(dice.useMove(7, 2));
		
		dice.setDice(5, 3);
		// A distance of 8 is 5 + 3, spending both dice at once.
		assertTrue(dice.useMove(10, 2));
		assertFalse(dice.hasUnusedDie());
		
		// A double gives four moves; 10 to 4 spends two of them, 4 to -2 (a bear-off target) the
		// other two, and 6 to... none remain, so any further move fails.
		dice.setDice(3, 3);
		assertEquals(4, dice.movesLeft);
		assertFalse(dice.useMove(10, 6));
		assertTrue(dice.useMove(10, 4));
		assertFalse(dice.available[1]);
		assertTrue(dice.available[2]);
		assertTrue(dice.useMove(4, -2));
		assertFalse(dice.hasUnusedDie());
		assertFalse(dice.useMove(4, 1));
	}
	
	@Test
	public void tryMoveHitsALoneCheckerAndBearOffTakesTheHighestLowerPoint() {
		board.blackPoints[10] = 2;
		board.whitePoints[5] = 1;
		board.whitePoints[7] = 2;
		dice.setDice(5, 3);
		// A lone white checker on 5 is hit and goes to whitePoints[24]; landing on two white
		// checkers hits nothing.
		assertTrue(board.tryMove(10, 5, dice));
		assertEquals(1, board.blackPoints[5]);
		assertEquals(0, board.whitePoints[5]);
		assertEquals(1, board.whitePoints[24]);
		assertTrue(board.tryMove(10, 7, dice));
		assertEquals(2, board.whitePoints[7]);
		assertEquals(1, board.whitePoints[24]);
		
		emptyBoard();
		board.blackPoints[2] = 1;
		dice.setDice(6, 1);
		// Nothing stands on 5, so the checker on 2, the highest occupied point below it, bears off
		// with the 6.
		assertTrue(board.tryBearOff(5, dice));
		assertEquals(0, board.blackPoints[2]);
		assertFalse(dice.available[0]);
		assertTrue(dice.available[1]);
		assertEquals(0, board.countCheckers());
	}
	
	@Test
	public void swapSidesRotatesTheColoursAndTwiceRestoresTheBoard() {
		board.blackPoints[3] = 2;
		board.blackPoints[23] = 13;
		board.whitePoints[20] = 1;
		board.whitePoints[11] = 14;
		board.whitePoints[24] = 1;
		int[] black = (int[]) board.blackPoints.clone();
		int[] white = (int[]) board.whitePoints.clone();
		// Point p of one colour becomes (p + 12) mod 24 of the other, e.g. 3 to 15 and 20 to 8;
		// slot 24 keeps its index but changes colour.
		board.swapSides();
		assertEquals(2, board.whitePoints[15]);
		assertEquals(1, board.blackPoints[8]);
		assertEquals(1, board.blackPoints[24]);
		assertEquals(0, board.whitePoints[24]);
		board.swapSides();
		assertArrayEquals(black, board.blackPoints);
		assertArrayEquals(white, board.whitePoints);
	}
	
	@Test
	public void flipAllTurnsPointsHalfRoundAndLeavesBearOffTargets() {
		MoveList list = new MoveList();
		list.add(3, -2);
		list.add(20, 8);
		// Points turn by 12 as in swapSides, while the negative bear-off target -2 stays as it is.
		list.flipAll();
		assertEquals(15, list.fromPoints[0]);
		assertEquals(-2, list.toPoints[0]);
		assertEquals(8, list.fromPoints[1]);
		assertEquals(20, list.toPoints[1]);
	}
	
	@Test
	public void headRuleAndBlockedPoints() {
		board.blackPoints[23] = 15;
		board.whitePoints[11] = 14;
		board.whitePoints[17] = 1;
		dice.setDice(6, 5);
		// White on 17 blocks the 6, so with one head move allowed only 23 to 18 remains; without
		// the head move nothing remains.
		board.headMoveAllowed = true;
		generator.computeMoves(board, dice);
		assertEquals(1, generator.moves.count);
		assertTrue(listed(23, 18));
		
		board.headMoveAllowed = false;
		generator.computeMoves(board, dice);
		assertEquals(0, generator.moves.count);
	}
	
	@Test
	public void bearingOffWithALargerDieOnlyFromTheHighestPointAndOnlyWhenAllAreHome() {
		board.blackPoints[3] = 1;
		board.blackPoints[1] = 1;
		dice.setDice(6, 2);
		generator.computeMoves(board, dice);
		// The 6 bears off only from 3, the highest point (3 - 6 = -3), not from 1 (-5); the 2
		// bears off from 1 exactly (-1).
		assertTrue(listed(3, -3));
		assertFalse(listed(1, -5));
		assertTrue(listed(1, -1));
		assertTrue(listed(3, 1));
		
		// A checker on 10 outside home stops all bearing off.
		board.blackPoints[10] = 1;
		generator.computeMoves(board, dice);
		assertFalse(listed(1, -1));
		assertTrue(listed(10, 4));
	}
	
	@Test
	public void noSixPointPrimeUnlessAnOpposingCheckerIsAheadOfIt() {
		board.blackPoints[23] = 10;
		for (int i = 13; i < 18; i++)
			board.blackPoints[i] = 1;
		board.whitePoints[11] = 15;
		dice.setDice(5, 1);
		board.headMoveAllowed = true;
		generator.computeMoves(board, dice);
		// Moving to 18 would make six black points in a row, 13 to 18; this is refused while all
		// white checkers stay on 11 and allowed once one stands on 12.
		assertFalse(listed(23, 18));
		assertTrue(listed(13, 12));
		
		board.whitePoints[11] = 14;
		board.whitePoints[12] = 1;
		generator.computeMoves(board, dice);
		assertTrue(listed(23, 18));
	}
	
	@Test
	public void moveSearchReturnsThePhonesMovesInBoardCoordinates() {
		board.reset();
		dice.setDice(6, 5);
		MoveList result = new MoveList();
		new MoveSearch().findBestMoves(board, dice, result);
		// Expected in board coordinates: 11 to 5 with the 6, then 5 to 0 with the 5.
		assertEquals(2, result.count);
		assertEquals(11, result.fromPoints[0]);
		assertEquals(5, result.toPoints[0]);
		assertEquals(5, result.fromPoints[1]);
		assertEquals(0, result.toPoints[1]);
	}
}
