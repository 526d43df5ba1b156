/*
 * Draws a backgammon-style board on a MIDP Graphics context. The constructor fetches sprites from
 * the game's image registry, sizes the layout and prerenders one board half into an off-screen
 * image, which drawBoard blits twice each frame. drawBoard then draws the background, the
 * triangles, the checker stacks and the trays. Both drawBoard and getCheckerPosition route through
 * setPointPosition, which writes its result into game.pointX and game.pointY, so each caller must
 * read those fields before the next call overwrites them. drawDice is separate: it places disc
 * sprites around the quarter points of the screen and overlays pip patterns from a bitmask table.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * Renders the board, checkers, dice and trays.
 */
public final class BoardView extends Base {
    /**
     * Width of one of 14 equal columns across the screen, recomputed in the constructor;
     * getCheckerPosition uses it for off-board positions.
     */
    public int pointWidth = 5;
    /**
     * Row height: the screen height over 13, but never taller than the whiteMan sprite.
     */
    public int pointHeight = 5;
    /**
     * Left offset that centres the 14 columns: half of what is left over from width / 14.
     */
    public int marginX;
    public int marginY;
    private Image blackMan;
    private Image whiteMan;
    private Image blackKing;
    private Image whiteKing;
    private Image whiteUpArrow;
    private Image whiteDownArrow;
    private Image blackUpArrow;
    private Image blackDownArrow;
    private Image star;
    private Image barGlow;
    private Image shadow;
    private Image whiteDisc;
    private Image blackDisc;
    private Image whiteDots;
    private Image blackDots;
    /**
     * Prerendered image of one board half, built once by buildBoardBuffer and drawn at both
     * leftTrayX and rightTrayX.
     */
    private Image boardBuffer;
    public int leftTrayX;
    public int rightTrayX;
    /**
     * Distance from the top edge to the board halves, equal to trayHeight plus stackGap; the
     * bottom row mirrors it from the bottom edge.
     */
    public int trayY;
    public int trayHeight = 3;
    public int stackGap = 0;
    /**
     * Nine-bit masks for die faces 1 to 6. Bit n lights cell n of a 3x3 grid read row by row from
     * the top left, so 0x0010 (bit 4) is the lone centre pip of a one.
     */
    private static int[] dotPatterns = {
        0x0010, /* 1 */
        0x0101, /* 2 */
        0x0054, /* 3 */
        0x0145, /* 4 */
        0x0155, /* 5 */
        0x016D /* 6 */
        };

    /**
     * Needs the registry to hold every key below already loaded, since sprite sizes are read
     * straight away. buildBoardBuffer runs last because it depends on them.
     */
    public BoardView() {

        blackMan = super.game.resources.getImage("bm");
        whiteMan = super.game.resources.getImage("wm");
        blackKing = super.game.resources.getImage("bk");
        whiteKing = super.game.resources.getImage("wk");
        whiteUpArrow = super.game.resources.getImage("wtu");
        whiteDownArrow = super.game.resources.getImage("wtd");
        blackUpArrow = super.game.resources.getImage("btu");
        blackDownArrow = super.game.resources.getImage("btd");
        star = super.game.resources.getImage("star");
        barGlow = super.game.resources.getImage("bgl");
        shadow = super.game.resources.getImage("sk");
        whiteDisc = super.game.resources.getImage("wb");
        blackDisc = super.game.resources.getImage("bb");
        whiteDots = super.game.resources.getImage("wp");
        blackDots = super.game.resources.getImage("bp");
        // Example: a 240x320 screen gives pointWidth 17 and pointHeight 24 before the cap to the
        // whiteMan height.
        pointWidth = super.game.width / 14;
        pointHeight = super.game.height / 13;
        if (pointHeight > whiteMan.getHeight()) {
            pointHeight = whiteMan.getHeight();
        }
        // Continuing the example, 240 - 17*14 = 2, so marginX is 1.
        marginX = (super.game.width - pointWidth * 14) / 2;
        marginY = 0;
        buildBoardBuffer();
    }

    /**
     * Walks the 3x3 grid row by row and shifts the mask right after each cell, so the lowest bit
     * always describes the current cell.
     */
    private void drawDotPattern(Graphics g, int value, int x, int y, Image disc) {
        int step = 5;
        int inset = 3;
        if (disc.getWidth() < 5) { //Small dot images use tighter spacing
            step = 3;
            inset = 2;
        }
        // All nine bits set, so any value outside 1 to 6 shows a full grid of pips.
        int pattern = 511;
        if (value >= 1 && value <= 6) {
            pattern = dotPatterns[value - 1];
        }
        for (int yy = 0; yy < 3; yy++) {
            for (int xx = 0; xx < 3; xx++) {
                if ((pattern & 1) > 0) {
                    // Pips sit inset pixels from the disc corner and step pixels apart; with step
                    // 5 and inset 3 the three columns start at 3, 8 and 13.
                    g.drawImage(disc, x + inset + xx * step, y + inset + yy * step,
                                Graphics.LEFT | Graphics.TOP);
                }
                pattern = pattern >> 1;
            }
        }
    }

    /**
     * Centres the disc on displayX, displayY, then overlays the pips relative to the disc's
     * top-left corner using the matching dot sprite.
     */
    public final void drawDie(Graphics g, int displayX, int displayY,
                                  boolean white, int value) {
        Image disc;
        Image dots;
        if (white) {
            disc = whiteDisc;
            dots = whiteDots;
        } else {
            disc = blackDisc;
            dots = blackDots;
        }
        int x = displayX - disc.getWidth() / 2;
        int y = displayY - disc.getHeight() / 2;
        g.drawImage(disc, x, y, Graphics.LEFT | Graphics.TOP);
        drawDotPattern(g, value, x, y, dots);
    }

    /**
     * The left die is centred at a quarter of the screen width and the right die at three
     * quarters, both at half height.
     */
    public final void drawDice(Graphics g, DiceRoll diceRoll) {
        boolean doubles = diceRoll.dice[0] == diceRoll.dice[1];
        // On doubles each side draws two copies of its value, shifted a twelfth of the width
        // either way; on a 240-wide screen the left pair lands at x 40 and 80.
        if (doubles) {
            drawDie(g, game.width / 4 - game.width / 12, game.height / 2,
                    !diceRoll.leftBlack, diceRoll.dice[0]);
            drawDie(g, game.width / 4 + game.width / 12, game.height / 2,
                    !diceRoll.leftBlack, diceRoll.dice[0]);
        } else {
            drawDie(g, game.width / 4, game.height / 2,
                    !diceRoll.leftBlack, diceRoll.dice[0]);
        }
        if (doubles) {
            drawDie(g, game.width * 3 / 4 - game.width / 12, game.height / 2,
                    !diceRoll.rightBlack, diceRoll.dice[1]);
            drawDie(g, game.width * 3 / 4 + game.width / 12, game.height / 2,
                    !diceRoll.rightBlack, diceRoll.dice[1]);
        } else {
            drawDie(g, game.width * 3 / 4, game.height / 2,
                    !diceRoll.leftBlack, diceRoll.dice[1]);
        }
    }

    /*
     * Stacked checkers are offset vertically; this method will return the coordinates for
     * checker at position p stacked with position h on a given stack.
     */
    public final Point getCheckerPosition(int p, int h, boolean white) {
        // Values outside 0..23 are off the board and get fixed spots instead of a position on a
        // point.
        Point r = new Point();
        if (p < 0 || p > 23) {
            // For a non-white checker every off-board value returns the left tray's x and a y that
            // leaves room for one king above a bottom margin of a fortieth of the screen; h is
            // ignored.
            if (!white) {
                r.x = leftTrayX;
                r.y = game.height - whiteKing.getHeight() - game.height / 40;
                return r;
            } else {
                r.y = marginY + pointHeight * h;
                if (p < 12) {
                    r.y = game.height - pointHeight * (h + 1);
                }
                // A negative p uses column 13 and a p above 23 uses column 6; in both cases y
                // counts up from the bottom edge by pointHeight per stack level h.
                if (p < 0) {
                    r.x = marginX + pointWidth * 13;
                    r.y = marginY + 1 + pointHeight * h;
                    if (white) {
                        r.y = game.height - pointWidth - 1 - pointHeight * h;
                    }
                } else if (p < 6) {
                    r.x = marginX + pointWidth * (12 - p);
                } else if (p < 12) {
                    r.x = marginX + pointWidth * (11 - p);
                } else if (p < 18) {
                    r.x = marginX + pointWidth * (p - 12);
                } else if (p < 24) {
                    r.x = marginX + pointWidth * (p - 11);
                } else {
                    r.x = marginX + pointWidth * 6;
                    r.y = marginY + 2 + pointHeight * h;
                    if (white) {
                        r.y = game.height - pointWidth - 2 - pointHeight * h;
                    }
                }
                return r;
            }
        }
        // Reads the position back out of game.pointX and game.pointY, which
        // setPointPosition overwrites.
        setPointPosition(p);
        r.x = game.pointX;
        r.y = game.pointY;
        // stackOffset(h) moves the spot toward the board's middle: down for the top row, up for
        // the bottom row.
        if (r.y < game.height / 2) {
            r.y += stackOffset(h);
        } else {
            r.y -= stackOffset(h);
        }
        return r;
    }

    /**
     * Covers the whole screen area from the origin in sprite-sized steps; on a smaller target such
     * as the board buffer the excess is clipped. The source needs positive width and height, or
     * the loops never advance.
     */
    private void tileImage(Graphics g, Image src) {
        int sw = src.getWidth();
        int sh = src.getHeight();
        for (int x = 0; x < game.width; x += sw) {
            for (int y = 0; y < game.height; y += sh) {
                g.drawImage(src, x, y, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * Draws a 5x5 pixel digit from one-pixel-thick rectangles in the current colour; values
     * outside 0 to 9 match no case and draw nothing.
     */
    private static void drawDigit(Graphics g, int value, int x, int y) {
        switch (value) {
        case 0:
            g.fillRect(x, y, 5, 1);
            g.fillRect(x, y, 1, 5);
            g.fillRect(x, y + 4, 5, 1);
            g.fillRect(x + 4, y, 1, 5);
            break;
        case 1:
            g.fillRect(x + 2, y, 1, 5);
            g.fillRect(x + 1, y + 1, 1, 1);
            g.fillRect(x, y + 4, 5, 1);
            break;
        case 2:
            g.fillRect(x, y, 5, 1);
            g.fillRect(x, y + 2, 5, 1);
            g.fillRect(x, y + 4, 5, 1);
            g.fillRect(x + 4, y, 1, 3);
            g.fillRect(x, y + 2, 1, 3);
            break;
        case 3:
            g.fillRect(x, y, 5, 1);
            g.fillRect(x, y + 2, 5, 1);
            g.fillRect(x, y + 4, 5, 1);
            g.fillRect(x + 4, y, 1, 5);
            break;
        case 4:
            g.fillRect(x, y, 1, 3);
            g.fillRect(x, y + 2, 5, 1);
            g.fillRect(x + 4, y, 1, 5);
            break;
        case 5:
            g.fillRect(x, y, 5, 1);
            g.fillRect(x, y + 2, 5, 1);
            g.fillRect(x, y + 4, 5, 1);
            g.fillRect(x, y, 1, 3);
            g.fillRect(x + 4, y + 2, 1, 3);
            break;
        case 6:
            g.fillRect(x, y, 5, 1);
            g.fillRect(x, y + 2, 5, 1);
            g.fillRect(x, y + 4, 5, 1);
            g.fillRect(x, y, 1, 5);
            g.fillRect(x + 4, y + 2, 1, 3);
            break;
        case 7:
            g.fillRect(x, y, 5, 1);
            g.fillRect(x + 4, y, 1, 5);
            break;
        case 8:
            g.fillRect(x, y, 5, 1);
            g.fillRect(x, y + 2, 5, 1);
            g.fillRect(x, y + 4, 5, 1);
            g.fillRect(x, y, 1, 5);
            g.fillRect(x + 4, y, 1, 5);
            break;
        case 9:
            g.fillRect(x, y, 5, 1);
            g.fillRect(x, y + 2, 5, 1);
            g.fillRect(x, y + 4, 5, 1);
            g.fillRect(x + 4, y, 1, 5);
            g.fillRect(x, y, 1, 3);
            break;
        }
    }

    /**
     * Sizes a box of 7 pixels for one digit plus 6 for each extra digit, fills it, then draws
     * digits from the rightmost leftward. Example: 167 gives width 19, so the box spans displayX-9
     * to displayX+9, and the digits 7, 6 and 1 start at displayX+4, -2 and -8.
     */
    private void drawNumber(Graphics g, int value, int displayX, int y, int fillColor) {
        int width = 7;
        int val = value;
        while (val > 9) {
            width += 6;
            val /= 10;
        }
        // Subtracting from 0xFFFFFF inverts each channel, so a dark digit gets a light backing and
        // a light digit a dark one.
        g.setColor(0x00FFFFFF - fillColor);
        g.fillRect(displayX - width / 2, y, width, 7);
        g.setColor(fillColor);
        int x = displayX + width / 2 - 5;
        val = value;
        // A do-while, so zero still draws a single digit.
        do {
            // y + 1 leaves one clear pixel row above and below the 5-pixel glyph inside the
            // 7-pixel box.
            drawDigit(g, val % 10, x, y + 1);
            x -= 6;
            val /= 10;
        } while (val > 0);
    }

    /**
     * Draws a two-pixel frame. The outer ring is dark on top and left and light on bottom and
     * right, and the inner ring adds two further shades. The outer edges stop one pixel short of
     * each corner.
     */
    private static void drawBevel(Graphics g, int x, int y, int width, int height) {
        g.setColor(0x00AB4A24);
        g.fillRect(x + 1, y, width - 2, 1);
        g.fillRect(x, y + 1, 1, height - 2);
        g.setColor(0x00FDD5B1);
        g.fillRect(x + 1, y + height - 1, width - 2, 1);
        g.fillRect(x + width - 1, y + 1, 1, height - 2);
        g.setColor(0x00853A1C);
        g.fillRect(x + 1, y + 1, width - 2, 1);
        g.fillRect(x + 1, y + 1, 1, height - 2);
        g.setColor(0x009F4522);
        g.fillRect(x + 1, y + height - 2, width - 2, 1);
        g.fillRect(x + width - 2, y + 1, 1, height - 2);
    }

    /**
     * The top trays hold the pip counts and the bottom trays the borne-off checkers. All four
     * share the board-half width and sit a fortieth of the screen height from their edge.
     */
    private void drawTrays(Graphics g, int whiteOff, int blackOff) {
        int y = game.height / 40;
        int height = whiteKing.getHeight() + 4;
        int width = whiteDownArrow.getWidth() * 6 + 2;
        g.setColor(0x00333333);
        g.fillRect(leftTrayX + 2, y + 2, width - 4, height - 4);
        drawBevel(g, leftTrayX, y, width, height);
        g.setColor(0x00CCCCCC);
        g.fillRect(rightTrayX + 2, y + 2, width - 4, height - 4);
        drawBevel(g, rightTrayX, y, width, height);
        // The bottom trays get only a bevel, so the background already drawn shows behind the
        // stacked kings.
        y = game.height - height - game.height / 40;
        drawBevel(g, leftTrayX, y, width, height);
        drawBevel(g, rightTrayX, y, width, height);
        // The step between borne-off checkers starts at half a king width minus one, moved from 3
        // to 4, then shrinks a pixel at a time until the row fits the inner width. Example: with
        // 12-pixel kings and arrows the tray is 74 wide, and 15 checkers need 14*factor+12 <= 70,
        // so factor drops from 5 to 4.
        int factor = whiteKing.getWidth() / 2 - 1;
        if (factor == 3) {
            factor++;
        }
        while ((whiteOff - 1) * factor + whiteKing.getWidth() > width - 4) {
            factor--;
        }
        for (int i = 0; i < whiteOff; i++) {
            // Checkers are placed from the tray's right inner edge leftward, each overlapping the
            // previous one when factor is below the sprite width.
            int ix = width - 2 - whiteKing.getWidth() - factor * i;
            g.drawImage(whiteKing, rightTrayX + ix, y + 2,
                        Graphics.LEFT | Graphics.TOP);
        }
        factor = blackKing.getWidth() / 2 - 1;
        if (factor == 3) {
            factor++;
        }
        while ((blackOff - 1) * factor + blackKing.getWidth() > width - 4) {
            factor--;
        }
        for (int i = 0; i < blackOff; i++) {
            int ix = width - 2 - blackKing.getWidth() - factor * i;
            g.drawImage(blackKing, leftTrayX + ix, y + 2,
                        Graphics.LEFT | Graphics.TOP);
        }
        // Centres the 7-pixel number box vertically in the top trays.
        y = game.height / 40 + (height + 1 - 7) / 2;
        int x = rightTrayX + width / 2;
        int totalPips = 0;
        // The pip count weights each checker by its point index plus one, so a checker on point 0
        // counts 1.
        for (int i = 0; i < 24; i++) {
            totalPips += game.board.blackPoints[i] * (i + 1);
        }
        drawNumber(g, totalPips, x, y, 0x00333333);
        // Swapping sides exposes the other player's checkers through blackPoints. The second swap
        // restores the board, so the two calls must stay paired.
        game.board.swapSides();
        totalPips = 0;
        for (int i = 0; i < 24; i++) {
            totalPips += game.board.blackPoints[i] * (i + 1);
        }
        game.board.swapSides();
        x = leftTrayX + width / 2;
        drawNumber(g, totalPips, x, y, 0x00CCCCCC);
    }

    /**
     * Derives the vertical layout from the king and arrow sprites and the horizontal layout from
     * the shadow sprite, then prerenders one board half. It must run before any drawing, because
     * setPointPosition, drawStack and drawTrays read the values set here.
     */
    private void buildBoardBuffer() {
        // One king sprite plus 4 pixels of bevel padding, with a fortieth of the screen height as
        // margin on each side.
        trayHeight = 2 * (game.height / 40) + 4 + whiteKing.getHeight();
        stackGap = whiteUpArrow.getWidth() / 2 - 1;
        if (game.height < 240) {
            stackGap--;
        }
        // Example: on a 240x320 screen with 16-pixel kings and 14-pixel arrows, trayHeight is
        // 2*8+4+16 = 36, stackGap is 6, trayY is 42 and the board half is 236 tall.
        trayY = trayHeight + stackGap;
        int height = game.height - trayY * 2;
        int width = whiteDownArrow.getWidth() * 6 + 2;
        boardBuffer = Image.createImage(width, height);
        // pos is half the shadow width plus one, plus one more on wide screens. It is the gap kept
        // clear on each side of the centre line, so the halves stay symmetric.
        int pos = 1 + shadow.getWidth() / 2;
        if (game.width >= 240) {
            pos++;
        }
        leftTrayX = game.width / 2 - pos - width;
        rightTrayX = game.width / 2 + pos;
        Graphics g = boardBuffer.getGraphics();
        tileImage(g, barGlow);
        g.drawImage(star, (width - star.getWidth()) / 2, (height - star.getHeight()) / 2,
                    Graphics.LEFT | Graphics.TOP);
        g.setColor(0x00853A1C);
        g.fillRect(0, 0, width, 1);
        g.fillRect(0, 0, 1, height);
        g.fillRect(0, height - 1, width, 1);
        g.setColor(0x00AB4A24);
        g.fillRect(width - 1, 0, 1, height);
        // A lighter inner highlight, 1 pixel thick or 2 on screens 240 or more wide, runs along
        // the top and left just inside the border.
        pos = 1;
        if (game.width >= 240) {
            pos++;
        }
        g.setColor(0x00D9AB7B);
        g.fillRect(1, 1, width - 2, pos);
        g.fillRect(1, 1, pos, height - 2);
    }

    /*
     * A helper method to set the screen position for arrows and checkers
     * of point p.
     */
    private void setPointPosition(int p) {
        // Output goes into game.pointX and game.pointY, overwriting both. Points
        // 0..11 are on the bottom row and 12..23 on the top row.
        game.pointY = trayY;
        // The top row sits trayY from the top edge; the bottom row mirrors it, trayY from the
        // bottom.
        if (p < 12) {
            game.pointY = game.height - game.pointY;
        }
        game.pointX = 0;
        // Points 0..5 run right to left across the right half and 6..11 right to left across the
        // left half, while 12..17 and 18..23 run left to right. p=0 lands at rightTrayX plus 5
        // arrow widths, the bottom-right column.
        if (p < 6) {
            game.pointX = rightTrayX
                                + (5 - p) * whiteDownArrow.getWidth();
        } else if (p < 12) {
            game.pointX = leftTrayX
                                + (11 - p) * whiteDownArrow.getWidth();
        } else if (p < 18) {
            game.pointX = leftTrayX
                                + (p - 12) * whiteDownArrow.getWidth();
        } else if (p < 24) {
            game.pointX = rightTrayX
                                + (p - 18) * whiteDownArrow.getWidth();
        }
        // Steps past the one-pixel left border of the board buffer.
        game.pointX++;
    }

    /* 
     * This helper computes the vertical offset of a checker
     * in a stack.
     */
    private int stackOffset(int h) {
        // Each checker adds one sprite height minus one pixel, capped at half the board half's
        // height so a tall stack never crosses the middle. Example: with 12-pixel checkers, h 3
        // gives 34, and a 236-pixel board caps it at 118.
        int offset = 1 + h * (whiteMan.getHeight() - 1);
        int threshold = (game.height - trayY * 2) / 2;
        if (offset > threshold) {
	    offset = threshold;
	}
	return offset;
    }

    /* 
     * Draws a stack at pointX,pointY with h checkers. 
     * In case h exceeds playable area, squeezes the checkers together.
     */
    private void drawStack(Graphics g, Image checker, int h) {
        // Reads game.pointX and game.pointY, so setPointPosition must be called for the target
        // point first; a zero or negative count draws nothing.
        if (h < 1) {
            return;
        }
        // Before the cap this equals (h-1)*(H-1), where H is the sprite height, so checkers sit
        // H-1 apart and overlap by one pixel; after the cap the spacing shrinks. Example: H 12 and
        // h 5 give spacing 11, and a cap of 40 gives a spread of 28 and spacing 7.
        int maxOffset = stackOffset(h)
                        - whiteMan.getHeight();
        for (int i = 0; i < h; i++) {
            int offset = 0;
            // A single checker skips the division by h - 1, which would be zero.
            if (h != 1) {
                offset = i * maxOffset / (h - 1);
            }
            int dy;
            // Top-row stacks grow downward from just above pointY and bottom-row stacks grow
            // upward, so both head toward the board's middle.
            if (game.pointY < game.height / 2) {
                dy = game.pointY - (stackGap - 1) + offset;
            } else {
                dy = game.pointY + (stackGap - 1)
                     - whiteMan.getHeight() - offset;
            }
            g.drawImage(checker, game.pointX + 1, dy,
                        Graphics.LEFT | Graphics.TOP);
        }
    }

    /*
     * The main game render method.
     */
    public final void drawBoard(Graphics g, Board board) {
    	
        //Draw the background
        tileImage(g, game.backgroundTile);

        //Draw the trays
        g.drawImage(boardBuffer, leftTrayX, trayY,
                    Graphics.LEFT | Graphics.TOP);
        g.drawImage(boardBuffer, rightTrayX, trayY,
                    Graphics.LEFT | Graphics.TOP);
        // Two one-pixel lines, darker left of centre and lighter right of it, form the bar between
        // the halves.
        g.setColor(0x00AE5C30);
        g.fillRect(game.width / 2 - 1, 0, 1, game.height);
        g.setColor(0x00EBA77C);
        g.fillRect(game.width / 2, 0, 1, game.height);

        // Shadow sprites are centred on the bar at 30% and 70% of the screen height.
        int pos = game.height * 3 / 10;
        int x = game.width / 2 - shadow.getWidth() / 2;
        g.drawImage(shadow, x, pos - shadow.getHeight() / 2,
                    Graphics.LEFT | Graphics.TOP);
        g.drawImage(shadow, x, game.height - pos - shadow.getHeight() / 2,
                    Graphics.LEFT | Graphics.TOP);
        Image arrowImage;

        //Draw the triangles
        for (int i = 0; i < 12; i++) {
            // Column i of the top row (point 12+i) and of the bottom row (point i) are drawn
            // together, and even columns use the white arrows, so colours alternate along each
            // row. Top arrows hang from stackGap above pointY; bottom arrows end stackGap below
            // it.
            setPointPosition(12 + i);
            arrowImage = blackDownArrow;
            if ((i % 2) == 0) {
                arrowImage = whiteDownArrow;
            }
            g.drawImage(arrowImage, game.pointX, game.pointY - stackGap,
                        Graphics.LEFT | Graphics.TOP);
            setPointPosition(i);
            arrowImage = blackUpArrow;
            if ((i % 2) == 0) {
                arrowImage = whiteUpArrow;
            }
            g.drawImage(arrowImage, game.pointX, game.pointY - arrowImage.getHeight()
                        + stackGap, Graphics.LEFT | Graphics.TOP);
        }

        //Draw the checkers
        int totalWhites = 0, totalBlacks = 0;
        for (int i = 0; i < 24; i++) {
            // drawStack reads the position this call leaves in game.pointX and game.pointY, so
            // this call must come first.
            setPointPosition(i);
            // Counts in blackPoints are drawn with the whiteMan sprite and counts in whitePoints
            // with blackMan; the totals reach drawTrays in the same order.
            if (board.blackPoints[i] > 0) {
                totalBlacks += board.blackPoints[i];
                drawStack(g, whiteMan, board.blackPoints[i]);
            }
            if (board.whitePoints[i] > 0) {
                totalWhites += board.whitePoints[i];
                drawStack(g, blackMan, board.whitePoints[i]);
            }
        }

        //Draw the pip counts and checker reserves in the trays. 
        drawTrays(g, 15 - totalBlacks, 15 - totalWhites);
    }
}
