/*
 * Shows two splash pictures, then hands over to command 1. In the first frames it draws the first
 * image with two text lines once. At frame 40 update loads the second image and turns painting
 * back on, after which every frame redraws it with a band that reveals a caption letter by letter;
 * frame 100 switches away.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends Screen {
    private Image logo;

    public SplashScreen() {
        try {
            // A missing image leaves logo null, and drawLogo then draws nothing.
            this.logo = Image.createImage("/pf.png");
        } catch (IOException e) {
        }
    }

    public final void paint(Graphics graphics) {
        if (super.active) {
            // The first picture is drawn once and active is cleared; until frame 40 nothing is
            // redrawn and the canvas buffer keeps showing it.
            if (super.frame < 10) {
                drawSplashText(graphics);
                super.active = false;
            } else {
                drawBlackScreen(graphics);
                drawProgress(graphics);
            }
        }
    }

    private void drawProgress(Graphics graphics) {
        String text = "WAP.DEVELOPER.EXAMPLE";
        int fontHeight = graphics.getFont().getHeight();
        int centerX = super.width / 2;
        int y = super.height - fontHeight - 5;
        // Evaluated left to right: frame 45 gives 500 / 20 * 2 = 50 and frame 50 reaches 100, so
        // the caption fills in ten frames; at frame 40 the result is 0 and nothing is drawn.
        int percent = 100 * (super.frame - 40) / 20 * 2;
        if (percent > 100) {
            percent = 100;
        }
        // With 21 characters at 50 percent, 10 characters show.
        int visibleChars = text.length() * percent / 100;
        if (visibleChars <= 0) {
            return;
        }
        String visibleText = text.substring(0, visibleChars);
        graphics.setColor(0x6666FF);
        graphics.fillRect(0, y - 2, super.width, fontHeight + 4);
        graphics.setColor(0x0000CC);
        graphics.fillRect(0, y - 1, super.width, fontHeight + 2);
        graphics.setColor(0xFFFFFF);
        graphics.drawString(visibleText, centerX, y, Graphics.TOP | Graphics.HCENTER);
    }

    private void drawBlackScreen(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, super.width, super.height);
        drawLogo(graphics);
    }

    private void drawSplashText(Graphics graphics) {
        int fontHeight = graphics.getFont().getHeight();
        graphics.setColor(0);
        graphics.fillRect(0, 0, super.width, super.height);
        drawLogo(graphics);
        graphics.setColor(0xFFFFFF);
        graphics.drawString("www.publisher.example", super.width / 2, 2, Graphics.TOP | Graphics.HCENTER);
        graphics.drawString("тысячи java-игр", super.width / 2, super.height - fontHeight - 2, Graphics.TOP | Graphics.HCENTER);
    }

    private void drawLogo(Graphics graphics) {
        if (this.logo != null) {
            int x = (super.width - this.logo.getWidth()) / 2;
            int y = (super.height - this.logo.getHeight()) / 2;
            graphics.drawImage(this.logo, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    public final void update() {
        super.update();
        if (super.frame == 40) {
            // Cleared before loading so a failed load leaves no picture rather than the first one.
            this.logo = null;
            try {
                this.logo = Image.createImage("/3dr.png");
            } catch (IOException e) {
            }
            // Setting active again makes paint take the else branch on every later frame, since
            // that branch never clears it.
            super.active = true;
        }
        if (super.frame == 100) {
            super.gameRef.switchScreen(1);
        }
    }
}
