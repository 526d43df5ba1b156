/*
 * Loads the game's images one per update tick behind a logo splash with a progress bar, then
 * switches to screen 2. The constructor loads the logo and the background tile, paint registers
 * the image list while step is still 0, and update calls loadImage with a step counter that also
 * sets the bar's percentage.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen2 extends Screen {
   private int step = 0;
   private int progress = 0;

   public SplashScreen2() {
      try {
         // A failed load leaves the image null; drawLogo skips a null logo.
         super.gameRef.logo = Image.createImage("/logo.png");
      } catch (IOException e) {
      }

      try {
         super.gameRef.backgroundTile = Image.createImage("/bg.png");
      } catch (IOException e) {
      }
   }

   @Override
   public final void paint(Graphics g) {
      if (this.step == 0) {
         super.gameRef.resources.registerImages();
      }

      if (super.active) {
         this.drawTiled(g, super.gameRef.backgroundTile);
         this.drawLogo(g);
      }

      this.drawProgressBar(g);
   }

   private void drawLogo(Graphics g) {
      if (super.gameRef.logo != null) {
         int x = (super.width - super.gameRef.logo.getWidth()) / 2;
         int y = (super.height - super.gameRef.logo.getHeight()) / 2;
         g.drawImage(super.gameRef.logo, x, y, Graphics.TOP | Graphics.LEFT);
      }
   }

   private void drawProgressBar(Graphics g) {
      int trackWidth = super.width - 5 * 2;
      int trackHeight = 4;
      int trackY = super.height - 5 - trackHeight;
      g.setColor(0x990000);
      g.fillRect(5, trackY, trackWidth, trackHeight);
      // The fill is the inner track scaled by percent: a 176-pixel-wide screen gives a 166-pixel
      // track, and 50 percent fills 164 * 50 / 100 = 82 pixels.
      int progressWidth = (trackWidth - 2) * this.progress / 100;
      g.setColor(0xFFFFFF);
      g.fillRect(6, trackY + 1, progressWidth, trackHeight - 2);
   }

   @Override
   public final void update() {
      int total = super.gameRef.resources.count();
      super.gameRef.resources.loadImage(this.step);
      ++this.step;
      if (this.step == total) {
         super.gameRef.switchScreen(2);
      }

      // Percent of images loaded, so step 5 of 20 gives 25.
      this.progress = this.step * 100 / total;
   }
}
