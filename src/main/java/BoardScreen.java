/*
 * Plays one step of the computer's move list as a short animation, then applies that step to the
 * real board. reset picks the step's source and target, takes one checker off the source and works
 * out the pixel start and offset. paint draws the board once into a shared off-screen image and
 * moves the checker over it; update counts frames and, on the last, makes the move and hands
 * control back through command 21.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Animates the computer's move at path.current. The checker is lifted from the board while it flies
 * and is put back just before the real move is applied.
 */
public final class BoardScreen extends Screen {
    /**
     * Shared through gameRef.offscreenImage, which the constructor creates only when it doesn't
     * exist yet.
     */
    private Image boardImage = null;
    private Image pieceImage = super.gameRef.resources.getImage("bm");
    public MoveList path = new MoveList();
    public int fromPoint;
    public int toPoint;
    public int startX;
    public int startY;
    public int deltaX;
    public int deltaY;
    /**
     * Length of the flight in frames; reset sets 15, or 10 for a move of fewer than two points.
     */
    public int frames = 15;

    public BoardScreen() {
        if (super.gameRef.offscreenImage == null) {
            super.gameRef.offscreenImage = Image.createImage(super.gameRef.width, super.gameRef.height);
        }
        this.boardImage = super.gameRef.offscreenImage;
    }

    public final void reset() {
        super.reset();
        this.fromPoint = this.path.fromPoints[this.path.current];
        this.toPoint = this.path.toPoints[this.path.current];
        // For a negative target the source slides down to the nearest lower point that still holds
        // a white checker, e.g. from 5 to 3 when points 5 and 4 are empty.
        if (this.toPoint < 0) {
            while (super.gameRef.board.whitePoints[this.fromPoint] == 0) {
                this.fromPoint--;
            }
        }
        int from = this.fromPoint;
        // A source of -1 is kept in slot 24 of whitePoints.
        if (from == -1) {
            from = 24;
        }
        int count = super.gameRef.board.whitePoints[from];
        // Removing the checker before the board is drawn keeps it from showing twice while it
        // flies; count - 1 is the stack slot it leaves.
        super.gameRef.board.whitePoints[from]--;
        Point start = super.gameRef.renderer.getCheckerPosition(from, count - 1, false);
        this.startX = start.x;
        this.startY = start.y;
        int to = this.path.toPoints[this.path.current];
        if (to < 0) {
            to = 24;
        }
        // The landing slot is one above the stack already on the target, with a negative target
        // counted from slot 24.
        int toCount = super.gameRef.board.whitePoints[to] + 1;
        int toIndex = this.path.toPoints[this.path.current];
        Point end = super.gameRef.renderer.getCheckerPosition(toIndex, toCount - 1, false);
        this.deltaX = end.x - this.startX;
        this.deltaY = end.y - this.startY;
        this.frames = 15;
        // Distance is measured between the possibly remapped source and the raw target index.
        int distance = Math.abs(from - toIndex);
        if (distance < 2) {
            this.frames = 10;
        }
    }

    public final void paint(Graphics graphics) {
        // The board and dice are drawn into boardImage only on the first paint after active is
        // set; later frames reuse that picture.
        if (super.active) {
            Graphics offscreen = this.boardImage.getGraphics();
            super.gameRef.renderer.drawBoard(offscreen, super.gameRef.board);
            super.gameRef.renderer.drawDice(offscreen, super.gameRef.dice);
            super.active = false;
        }
        // Linear step: with startX 10, deltaX 60 and 15 frames, frame 5 gives 10 + 300 / 15 = 30.
        int x = this.startX + this.deltaX * super.frame / this.frames;
        int y = this.startY + this.deltaY * super.frame / this.frames;
        // Pull the moving checker toward the vertical centre so it appears to hop
        int offset = (y - super.height / 2) * (3000 - Game2.sine(super.frame * 180 / this.frames)) / 3000;
        int drawY = super.height / 2 + offset;
        graphics.drawImage(this.boardImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(this.pieceImage, x, drawY, Graphics.TOP | Graphics.LEFT);
    }

    public final void update() {
        super.frame++;
        // paint has already shown frame frames - 1, so the flight ends here without drawing the
        // end position.
        if (super.frame == this.frames) {
            int from = this.path.fromPoints[this.path.current];
            if (from == -1) {
                // Puts back the checker taken in reset, at the same index, before board.move
                // removes it as part of the real move.
                super.gameRef.board.whitePoints[24]++;
            } else {
                super.gameRef.board.whitePoints[this.fromPoint]++;
            }
            // board.move is called with the sides swapped and the path flipped to match; the same
            // calls are then undone in reverse order for the next reset.
            super.gameRef.board.setBlackSide(true);
            super.gameRef.board.swapSides();
            this.path.flipAll();
            int nextFrom = this.path.fromPoints[this.path.current];
            int nextTo = this.path.toPoints[this.path.current];
            super.gameRef.board.move(nextFrom, nextTo, super.gameRef.dice);
            this.path.flipAll();
            super.gameRef.board.swapSides();
            super.gameRef.board.setBlackSide(false);
            // Command 21 advances path.current and either animates the next step or ends the
            // computer's turn.
            super.gameRef.switchScreen(21);
        }
    }
}
