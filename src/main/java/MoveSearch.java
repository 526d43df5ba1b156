/**
 * Chooses the black move sequence whose final position scores highest under Board.evaluate, using
 * exhaustive depth-first search. findBestMoves turns a copy of the start board with swapSides so
 * the caller's white checkers become black. It searches with the dice in each order, then flips
 * the winning sequence back to the caller's numbering. searchDepth saves the board and dice for
 * each depth in preallocated arrays and restores them after every branch.
 */
public final class MoveSearch extends Base {
	
	private int bestScore = 0;
	private Board board = new Board();
	private DiceRoll dice = new DiceRoll();
	private MoveList bestMoves = new MoveList();
	private MoveList currentMoves = new MoveList();
	private Board[] boards;
	private DiceRoll[] dices;
	private MoveGenerator[] generators;
	private int nodes;
	
	public MoveSearch() {
		boards = new Board[5];
		dices = new DiceRoll[5];
		generators = new MoveGenerator[5];
		nodes = 0;
		
		for (int i = 0; i < 5; i++) {
			boards[i] = new Board();
			dices[i] = new DiceRoll();
			generators[i] = new MoveGenerator();
		}
	}
	
	public final void findBestMoves(Board startBoard, DiceRoll startDice, MoveList result) {
		bestMoves.clear();
		nodes = 0;
		// Reset on every call; only a strictly higher score replaces the best line, so ties keep
		// the line found first.
		bestScore = -999999;
		
		board.copyFrom(startBoard);
		board.swapSides();
		board.blackSide = true;
		dice.copyFrom(startDice);
		currentMoves.clear();
		searchDepth(0);
		
		// Also try the dice in the other order
		if (!startDice.isDouble) {
			dice.copyFrom(startDice);
			dice.swapDice();
			currentMoves.clear();
			searchDepth(0);
		}
		
		// The flip is applied once, to the winning line only; bear-off targets stay negative.
		bestMoves.flipAll();
		result.copyFrom(bestMoves);
	}
	
	// A negative target encodes a bear-off move
	private void applyMove(int from, int to) {
		if (to < 0) {
			board.tryBearOff(from - to - 1, dice);
			return;
		}
		
		board.tryMove(from, to, dice);
	}
	
	/**
	 * A position is scored as a leaf when no die is left unused or the generator finds no move.
	 */
	private void searchDepth(int depth) {
		boards[depth].copyFrom(board);
		dices[depth].copyFrom(dice);
		
		boolean canMove = true;
		if (depth == 5) canMove = false;
		if (canMove && !dice.hasUnusedDie()) canMove = false;
		
		if (canMove) {
			// Head moves are allowed at depth 0, and at depth 1 only if all 15 were on the head
			// before the first move and the dice report a head double; deeper levels forbid them.
			board.headMoveAllowed = false;
			
			if (depth == 0) board.headMoveAllowed = true;
			
			if (depth == 1 && boards[0].hasAllOnHead() && dice.isHeadDouble())
				board.headMoveAllowed = true;
			
			generators[depth].computeMoves(board, dice);
			
			if (generators[depth].moves.count == 0)
				canMove = false;
		}
		
		if (!canMove) {
			int score = board.evaluate();
			nodes++;
			
			if (score > bestScore) {
				bestScore = score;
				bestMoves.copyFrom(currentMoves);
			}
		}
		else {
			for (int i = 0; i < generators[depth].moves.count; i++) {
				int from = generators[depth].moves.fromPoints[i];
				int to = generators[depth].moves.toPoints[i];
				
				// Each branch starts again from the snapshot taken on entry, and count-- pops its
				// move afterwards, so sibling branches never see each other's moves.
				dice.copyFrom(dices[depth]);
				board.copyFrom(boards[depth]);
				currentMoves.add(from, to);
				applyMove(from, to);
				searchDepth(depth + 1);
				currentMoves.count--;
			}
		}
		
		// Restoring here hands the caller back the same board and dice it had before the call.
		dice.copyFrom(dices[depth]);
		board.copyFrom(boards[depth]);
	}
}
