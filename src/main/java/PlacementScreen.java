/*
 * Lets the player move one checker in two steps. The legal moves from MoveGenerator are reduced to
 * a sorted list of points in slots, and the arrow keys walk a cursor through that list. FIRE first
 * lifts a checker from its point, then either puts it back or hands the move to the board's
 * tryMove or tryBearOff and switches to screen 20. Painting blits a back buffer of board and dice
 * that is redrawn only on frame 0, which handleKey forces after every key. The stage counter
 * survives reset and decides whether head moves are allowed.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PlacementScreen extends Screen {
    /**
     * Index into slots of the point the arrow marks; rebuildSlots leaves it at -1 when slots is
     * empty.
     */
    public int cursor = 0;
    // -100 means no point has been picked up yet
    public int selected = -100;
    private Image backBuffer = null;
    private MoveGenerator generator = new MoveGenerator();
    /**
     * Distinct points the cursor may visit, in ascending order; while a checker is held this holds
     * its own point plus each destination of a move from it, and slotCount says how many entries
     * are in use.
     */
    private int[] slots = new int[100];
    private int slotCount = 0;
    private Image arrowUp = null;
    private Image arrowDown = null;
    private Image marker = null;
    /**
     * Raised each time a move starts from point 23; reset reads it but never clears it.
     */
    public int stage = 0;

    public PlacementScreen() {
        this.arrowUp = super.gameRef.resources.getImage("curu1");
        this.arrowDown = super.gameRef.resources.getImage("curd1");
        this.marker = super.gameRef.resources.getImage("wm");
        if (super.gameRef.offscreenImage == null) {
            super.gameRef.offscreenImage = Image.createImage(super.gameRef.width, super.gameRef.height);
        }
        this.backBuffer = super.gameRef.offscreenImage;
    }

    @Override
    public final void reset() {
        super.reset();
        // Head moves are allowed at stage 0, or at stage 1 only when the board reports one checker
        // off the head and the dice report a head double; in every other case the flag stays
        // false.
        super.gameRef.board.headMoveAllowed = false;
        if (this.stage == 0) {
            super.gameRef.board.headMoveAllowed = true;
        }
        if (this.stage == 1 && super.gameRef.board.hasOneOffHead() && super.gameRef.dice.isHeadDouble()) {
            super.gameRef.board.headMoveAllowed = true;
        }
        // Moves must be recomputed before rebuildSlots reads them, and the cleared selection makes
        // it list source points.
        this.generator.computeMoves(super.gameRef.board, super.gameRef.dice);
        this.cursor = 0;
        this.selected = -100;
        this.rebuildSlots();
    }

    private void rebuildSlots() {
        this.slotCount = 0;
        // The held point goes in first so the player can pick it again to cancel.
        if (this.selected != -100) {
            this.slots[this.slotCount] = this.selected;
            ++this.slotCount;
        }

        int i;
        for (i = 0; i < this.generator.moves.count; ++i) {
            int source = this.generator.moves.fromPoints[i];
            // Every negative source is listed as point 24.
            if (source < 0) {
                source = 24;
            }

            if (this.selected != -100) {
                if (source != this.selected) {
                    continue;
                }

                // With a checker held, the slot becomes the move's destination, which can be
                // negative for a move off the board.
                source = this.generator.moves.toPoints[i];
            }

            boolean found = false;

            int j;
            // The scan keeps slots free of duplicates, so two moves to the same point give one
            // slot.
            for (j = 0; j < this.slotCount; ++j) {
                if (this.slots[j] == source) {
                    found = true;
                }
            }

            if (!found) {
                this.slots[this.slotCount] = source;
                ++this.slotCount;
            }
        }

        // Exchange sort into ascending order; for example, sources 18, 5 and 24 end as 5, 18, 24,
        // with the cursor on 24 in the last slot.
        for (i = 0; i < this.slotCount - 1; ++i) {
            for (int j = i + 1; j < this.slotCount; ++j) {
                if (this.slots[i] > this.slots[j]) {
                    int temp = this.slots[i];
                    this.slots[i] = this.slots[j];
                    this.slots[j] = temp;
                }
            }
        }

        this.cursor = this.slotCount - 1;
    }

    @Override
    public final void paint(Graphics g) {
        // Frame 0 follows reset or a key press, so the buffer is rebuilt only when the board may
        // have changed.
        if (super.frame == 0) {
            Graphics bufferG = this.backBuffer.getGraphics();
            super.gameRef.renderer.drawBoard(bufferG, super.gameRef.board);
            super.gameRef.renderer.drawDice(bufferG, super.gameRef.dice);
        }

        // Between key presses the buffer is blitted every fifth frame, so the arrow's bob, which
        // flips every five frames, is shown.
        if (this.active || super.frame % 5 == 0) {
            g.drawImage(this.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
            this.drawCursor(g);
            this.active = false;
        }

        super.gameRef.drawMenuIcon(g);
    }

    private void drawCursor(Graphics g) {
        if (this.slotCount == 0) {
            return;
        }

        int index = this.slots[this.cursor];
        // Negative slot values other than -100 read the checker count of point 24, while the raw
        // slot value is still passed to getCheckerPosition.
        if (index < 0 && index > -100) {
            index = 24;
        }

        // While a checker is held its point was decremented, so the position found is where the
        // lifted checker stood.
        int pointH = super.gameRef.board.blackPoints[index] + 1;
        int cursorIndex = this.slots[this.cursor];
        Point p = super.gameRef.renderer.getCheckerPosition(cursorIndex, pointH - 1, true);
        if (this.selected != -100) {
            g.drawImage(this.marker, p.x - 2, p.y, Graphics.TOP | Graphics.LEFT);
        }

        Image arrow = this.arrowUp;
        // Keeps the arrow at least 6 pixels above the bottom edge.
        if (p.y > super.height - 6) {
            p.y = super.height - 6;
        }

        // Points 12 to 23 get the up arrow under the checker, while other points and 24 get the
        // down arrow above it; both bob by one pixel.
        if (cursorIndex >= 12 && cursorIndex != 24) {
            p.y += super.frame / 5 % 2;
            p.x = p.x + this.marker.getWidth() / 2 - 4;
        } else {
            arrow = this.arrowDown;
            p.y -= arrow.getHeight();
            p.y -= super.frame / 5 % 2;
            p.x = p.x + this.marker.getWidth() / 2 + 4 - arrow.getWidth();
        }

        g.drawImage(arrow, p.x, p.y, Graphics.TOP | Graphics.LEFT);
    }

    @Override
    public final void handleKey(int key) {
        // UP and RIGHT step forward, LEFT and DOWN step back, wrapping at both ends; with 3 slots,
        // RIGHT from slot 2 gives 0.
        switch (key) {
            case Canvas.UP:
                ++this.cursor;
                if (this.cursor > this.slotCount - 1) {
                    this.cursor = 0;
                }
                break;
            case Canvas.LEFT:
                --this.cursor;
                if (this.cursor < 0) {
                    this.cursor = this.slotCount - 1;
                }
                break;
            case Canvas.RIGHT:
                ++this.cursor;
                if (this.cursor > this.slotCount - 1) {
                    this.cursor = 0;
                }
                break;
            case Canvas.DOWN:
                --this.cursor;
                if (this.cursor < 0) {
                    this.cursor = this.slotCount - 1;
                }
                break;
            case Canvas.FIRE:
                // The first FIRE lifts a checker: its point's count drops by one, and slots switch
                // to destinations with the cursor on the first.
                if (this.selected == -100) {
                    this.selected = this.slots[this.cursor];
                    int index = this.selected;
                    if (index == -1) {
                        index = 24;
                    }

                    super.gameRef.board.blackPoints[index]--;
                    this.rebuildSlots();
                    this.cursor = 0;
                } else {
                    int index = this.selected;
                    if (index == -1) {
                        index = 24;
                    }

                    // The second FIRE always restores the count first, so the cancel path and the
                    // board calls see the position as it was before the lift.
                    ++super.gameRef.board.blackPoints[index];
                    if (this.slots[this.cursor] == this.selected) {
                        this.selected = -100;
                        this.rebuildSlots();
                        this.cursor = 0;
                    } else {
                        // A negative destination means bearing off; selected 3 and slot -1 give
                        // offset 3 - (-1) - 1 = 3.
                        if (this.slots[this.cursor] < 0) {
                            int offset = this.selected - this.slots[this.cursor] - 1;
                            super.gameRef.board.tryBearOff(offset, super.gameRef.dice);
                        } else {
                            super.gameRef.board.tryMove(this.selected, this.slots[this.cursor], super.gameRef.dice);
                            if (this.selected == 23) {
                                ++this.stage;
                            }
                        }

                        super.gameRef.switchScreen(20);
                    }
                }
                break;
            default:
                break;
        }

        // Forces the next paint to rebuild the back buffer and redraw at once.
        super.frame = 0;
        super.active = true;
        System.gc();
    }

    @Override
    public final void update() {
        super.update();
        // An empty slot list means there is no legal move: all four dice are marked unavailable
        // and control passes to screen 20.
        if (this.slotCount == 0) {
            for (int i = 0; i < 4; ++i) {
                super.gameRef.dice.available[i] = false;
            }

            super.gameRef.switchScreen(20);
        }

    }
}
