// Checks current backgammon board and dice
// roll and writes possible moves into
// MoveList.
public final class MoveGenerator extends Base
{

  // linked variables
  public MoveList moves = new MoveList();
  // used helper arrays
  private boolean[] movable = new boolean[7]; // used dice rolls
  private Board board = new Board();
  private DiceRoll dice = new DiceRoll();

  // Compute all available moves
  public final void computeMoves(
                                 Board _board,
                                 DiceRoll _dice)
  {
    // no moves
    moves.clear();

    // clear used dice
    for (int d = 0; d < 7; d++)
    {
      movable[d] = false;
    }

    // already finished?
    if (_board.blackPoints[24] > 0)
    {
      // Any black count at index 24 produces an empty move list.
      return;
    }

    // compute highest occupied point among the first six
    int lastPoint = 0;
    // lastPoint is the highest occupied index among 0..5, or 0 if none is occupied.
    for (int p = 0; p < 6; p++)
    {
      if (_board.blackPoints[p] > 0)
      {
        lastPoint = p;
      }
    }

    // each dice roll
    for (int r = 0; r < 4; r++)
    {
      // only dice still available are considered
      if (!_dice.isAvailable(r))
        continue;
      // get dice roll value
      int roll = _dice.dice[r];
      // each dice roll only once
      if (movable[roll])
        continue;
      movable[roll] = true;
      // each possible move starting point
      for (int point = 0; point < 24; point++)
      {
        // occupied point by black?
        boolean ok = (_board.blackPoints[point] > 0);
        // make sure we don't step over the end
        if (point - roll < 0)
        {
          if (_board.allInHome())
          {
            // not last occupied point? can't move
            if (point < lastPoint)
            {
              // Overshooting past -1 is allowed only from lastPoint or higher. With lastPoint 4
              // and a roll of 5, point 2 gives -3 and is rejected, while point 4 gives -1 and is
              // allowed.
              if (point - roll < -1) ok = false;
            }
          }
          else ok = false;
        }
        // occupied point by white?
        if (ok)
        {
          if (point - roll >= 0)
          {
            if (_board.whitePoints[point - roll] > 0)
            {
              ok = false;
            }
          }
        }
        // no move from point 23 unless headMoveAllowed is set
        if (ok)
        {
          if (!_board.headMoveAllowed && point == 23) ok = false;
        }
        // doesn't block whole board?
        if (ok)
        {
          // A move is kept only if the board after it, with sides swapped, has no prime.
          ok = !makesPrime(_board, _dice, point, point - roll);
        }
        // can move? add to list
        if (ok)
        {
          // A negative destination means the piece leaves the board.
          moves.add(point, point - roll);
        }
      }
    }
  }

  // Plays the move on copies of the board and dice.
  // _board and _dice are the current states.
  // from is the moved piece position, to is
  // the moved piece destination.
  // Swaps sides and returns whether the resulting
  // board has a prime.
  private boolean makesPrime(
                          Board _board,
                          DiceRoll _dice,
                          int from,
                          int to)
  {
    // make move
    board.copyFrom(_board);
    dice.copyFrom(_dice);
    board.move(from, to, dice);
    board.swapSides();

    return board.hasPrime();
  }
}
