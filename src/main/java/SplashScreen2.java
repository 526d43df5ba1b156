import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen2 extends Screen {
   private int step = 0;
   private int progress = 0;

   public SplashScreen2() {
      try {
         // A missing image leaves the field null; drawLogo checks for this.
         Game.logo = Image.createImage("/logo.png");
      } catch (IOException e) {
      }

      try {
         Game.background = Image.createImage("/bg.png");
      } catch (IOException e) {
      }
   }

   @Override
   public final void paint(Graphics g) {
      if (this.step == 0) {
         Game.assets.begin();
      }

      if (super.active) {
         this.drawTiled(g, Game.background);
         this.drawLogo(g);
      }

      this.drawProgressBar(g);
   }

   private void drawLogo(Graphics g) {
      if (Game.logo != null) {
         int x = (super.width - Game.logo.getWidth()) / 2;
         int y = (super.height - Game.logo.getHeight()) / 2;
         g.drawImage(Game.logo, x, y, 20);
      }
   }

   private void drawProgressBar(Graphics g) {
      int trackWidth = super.width - 5 * 2;
      int trackHeight = 4;
      int trackY = super.height - 5 - trackHeight;
      g.setColor(0x990000);
      g.fillRect(5, trackY, trackWidth, trackHeight);
      // The fill sits 1 pixel inside the track. With a width of 176 the track is 166 and a full
      // fill is 164.
      int progressWidth = (trackWidth - 2) * this.progress / 100;
      g.setColor(0xFFFFFF);
      g.fillRect(6, trackY + 1, progressWidth, trackHeight - 2);
   }

   @Override
   public final void update() {
      int total = Game.assets.count();
      // Loads one asset per update, so the bar advances once per asset.
      Game.assets.load(this.step);
      ++this.step;
      if (this.step == total) {
         Game.setScreen(2);
      }

      // For example, 3 of 12 assets loaded gives 25.
      this.progress = this.step * 100 / total;
   }
}
