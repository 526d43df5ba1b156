/**
 * available[i] is true while die i is still unspent, and useMove clears it. Slots 2 and 3 are used
 * only on doubles.
 */
public final class DiceRoll extends Base {
    /**
     * On a non-double, slots 2 and 3 keep whatever value an earlier double left; only available
     * says whether they count.
     */
    public int[] dice = new int[4];
    public boolean[] available = new boolean[4];
    public boolean isDouble;
    /**
     * Pips still to move: the sum of the dice, or four times the die on a double, less each
     * accepted distance.
     */
    public int totalMoves;
    /**
     * Dice still to play: 2, or 4 on a double, less one per die spent.
     */
    public int movesLeft;
    public boolean leftBlack = false;
    public boolean rightBlack = false;

    public DiceRoll() {
        rollDice();
    }

    /**
     * True only on double 3, double 4 or double 6.
     */
    public final boolean isHeadDouble() {
        if (this.isDouble && (this.dice[0] == 3 || this.dice[0] == 4 || this.dice[0] == 6)) {
            return true;
        }
        return false;
    }

    /**
     * leftBlack and rightBlack are not copied.
     */
    public final void copyFrom(DiceRoll other) {
        // The scalar fields are reassigned on each of the four passes with the same values.
        for (int i = 0; i < 4; i++) {
            this.dice[i] = other.dice[i];
            this.available[i] = other.available[i];
            this.isDouble = other.isDouble;
            this.totalMoves = other.totalMoves;
            this.movesLeft = other.movesLeft;
        }
    }

    /**
     * Only the two face values trade places; available and slots 2 and 3 stay as they were.
     */
    public final void swapDice() {
        int temp = this.dice[0];
        this.dice[0] = this.dice[1];
        this.dice[1] = temp;
    }

    public final boolean hasUnusedDie() {
        for (int i = 0; i < 4; i++) {
            if (this.available[i]) {
                return true;
            }
        }
        return false;
    }

    public final boolean isAvailable(int index) {
        return this.available[index];
    }

    /**
     * Rolling 4 and 4 gives four 4s, movesLeft 4 and totalMoves 16; rolling 5 and 3 gives
     * movesLeft 2 and totalMoves 8, with slots 2 and 3 unavailable.
     */
    public final void rollDice() {
        this.isDouble = false;
        this.dice[0] = super.game.options.randomInRange(1, 6);
        this.dice[1] = super.game.options.randomInRange(1, 6);
        this.available[0] = this.available[1] = true;
        if (this.dice[0] == this.dice[1]) {
            this.isDouble = true;
            this.dice[2] = this.dice[3] = this.dice[1];
            this.available[2] = this.available[3] = true;
        } else {
            this.available[2] = this.available[3] = false;
        }
        if (this.isDouble) {
            this.movesLeft = 4;
            this.totalMoves = this.dice[0] * 4;
        } else {
            this.movesLeft = 2;
            this.totalMoves = this.dice[0] + this.dice[1];
        }
    }

    /**
     * Same setup as rollDice with the given faces; the values are not range-checked.
     */
    public final void setDice(int first, int second) {
        this.isDouble = false;
        this.dice[0] = first;
        this.dice[1] = second;
        this.available[0] = this.available[1] = true;
        if (this.dice[0] == this.dice[1]) {
            this.isDouble = true;
            this.dice[2] = this.dice[3] = this.dice[1];
            this.available[2] = this.available[3] = true;
        } else {
            this.available[2] = this.available[3] = false;
        }
        if (this.isDouble) {
            this.movesLeft = 4;
            this.totalMoves = this.dice[0] * 4;
        } else {
            this.movesLeft = 2;
            this.totalMoves = this.dice[0] + this.dice[1];
        }
    }

    /**
     * Distances above the remaining pips, or of a die already spent, are refused. With 5 and 3, a
     * distance of 5, 3 or 8 is accepted and 4 is refused. On a double the distance must be a
     * multiple of the die. With double 3, a distance of 6 spends two dice.
     */
    public final boolean useMove(int from, int to) {
        int abs = Math.abs(to - from);
        // Since totalMoves falls with every accepted move, this guard also refuses the sum of two
        // dice once either has been spent.
        if (this.totalMoves < abs) {
            return false;
        }
        if (!this.isDouble) {
            if (this.available[0] && this.dice[0] == abs) {
                this.available[0] = false;
                this.movesLeft--;
                this.totalMoves -= abs;
                return true;
            }
            if (this.available[1] && this.dice[1] == abs) {
                this.available[1] = false;
                this.movesLeft--;
                this.totalMoves -= abs;
                return true;
            }
            // The sum case doesn't look at available; the guard above covers it, e.g. once the 5
            // of 5 and 3 is used totalMoves is 3 and 8 is refused.
            if (this.dice[0] + this.dice[1] == abs) {
                this.available[0] = false;
                this.available[1] = false;
                this.movesLeft -= 2;
                this.totalMoves -= abs;
                return true;
            }
            return false;
        }
        // A distance of 0 passes this test, spends no die and still returns true.
        if (abs % this.dice[0] > 0) {
            return false;
        }
        // On a double totalMoves stays equal to the die times movesLeft, so a distance within
        // totalMoves never needs more dice than remain. With double 3 and distance 6 the count is
        // 2: movesLeft goes 4 to 2, totalMoves 12 to 6.
        int count = abs / this.dice[0];
        this.movesLeft -= count;
        this.totalMoves -= abs;
        // Spends the lowest-numbered unspent slots first.
        for (int i = 0; i < 4 && count > 0; i++) {
            if (this.available[i]) {
                this.available[i] = false;
                count--;
            }
        }
        return true;
    }
}
