/*
 * Shows a blinking game-over banner over the board and moves on to screen 23 when FIRE is pressed
 * or after more than 200 update ticks.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameOverScreen2 extends Screen {
   public String title = "GAME OVER";

   @Override
   public final void paint(Graphics g) {
     // Repaints only on frames 1, 11, 21 and so on; frame 11 gives 11 / 10 % 2 = 1 and draws red,
     // while frame 21 draws 0xFFFF.
     if (super.frame % 10 == 1) {
        this.drawFrame(g);
        super.gameRef.renderer.drawBoard(g, super.gameRef.board);
        int color = 0xFFFF;
        if (super.frame / 10 % 2 == 1) {
            color = 0xFF0000;
        }

        Screen.drawOutlinedText(g, this.title, super.width / 2, super.height / 2 - 5, color);
     }
   }

   @Override
    public final void handleKey(int key) {
      switch (key) {
         case Canvas.FIRE:
            super.gameRef.switchScreen(23);
      }

      System.gc();
   }

   @Override
   public final void update() {
      ++super.frame;
      if (super.frame > 200) {
         super.gameRef.switchScreen(23);
      }
   }
}
