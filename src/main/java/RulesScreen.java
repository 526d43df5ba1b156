import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Scrollable rules page. Painting runs in phases: phase 0 shows a wait message, phase 1 wraps the
 * text once, and phase 2 draws only when active is set.
 */
public final class RulesScreen extends Screen
{
  private int phase = 0;
  private int scrollOffset = 0;
  private String text = "-"; // rules text
  private String[] lines; // text wrapped lines
  public int maxScroll = 0;

  public RulesScreen()
  {
    loadRules();
  }

  // Set text
  public final void setText(String _text)
  {
    text = _text;
    phase = 0;
    scrollOffset = 0;
    super.active = true;
  }

  // Load text
  public final void loadRules()
  {
    // '#' forces a line break, so "##" leaves one empty line between paragraphs.
    setText("Длинные нарды.##Первый бросок кубиков определяет первый ход.##Фишки идут против часовой стрелки, нужно пройти полный круг. Вы играете белыми фишками.##Все фишки нужно привести на последние шесть позиций и после этого вывести их из игры.##С первой позиции можно снимать только одну фишку за ход. Исключение - только для первого хода, если одна фишка не может использовать оба кубика.##Побеждает первый закончивший вывод фишек игрок.");
  }

  // Wrap text to screen width
  private void wrapText(Graphics g)
  {
    Vector wrap = new Vector();
    // font
    Font fn = g.getFont();
    // repeat while any text
    String origText = text;
    int len;
    String prevSub;
    while (origText.length() > 0)
    {
      // find string
      len = 0;
      while (len < origText.length())
      {
        prevSub = origText.substring(0, len + 1);
        // The 8-pixel margin leaves room for text drawn at x=3 and its shadow at x=4.
        if (fn.stringWidth(prevSub) > width - 8)
        {
          // too wide
          int prevLen = len;
          // Back up to just after the last space. If none is found past the first character, the
          // line is cut mid-word at the width limit.
          while (prevLen > 1 && origText.charAt(prevLen - 1) != ' ')
            prevLen--;
          if (prevLen > 1)
          {
            // cut at prev word
            len = prevLen;
          }
          break;
        }
        if (origText.charAt(len) == '#') break;
        len++;
      }
      // store string
      prevSub = origText.substring(0, len);
      origText = origText.substring(len);
      // next line?
      if (origText.length() > 0 && origText.charAt(0) == '#')
        origText = origText.substring(1);
      // add
      wrap.addElement(prevSub);
    }
    // store all
    lines = new String[wrap.size()];
    wrap.copyInto(lines);
  }

  // Paint
  public final void paint(Graphics g)
  {
    // Wait screen?
    if (phase == 0)
    {
      // first time, render waiting screen
      Font fn = g.getFont();
      drawTiled(g, gameRef.backgroundTile);
      // white text
      g.setColor(0xFFFFFF);
      g.drawString("Пожалуйста,", width / 2, 20, Graphics.TOP | Graphics.HCENTER);
      g.drawString("подождите...", width / 2, 20 + fn.getHeight() + 2, Graphics.TOP | Graphics.HCENTER);
      // The wait message is shown on this paint, and the per-character measuring runs on the next
      // one.
      phase = 1;
      return;
    }

    // Wrap text (second time) 
    if (phase == 1)
    {
      // wrap text
      Font fn = g.getFont();
      wrapText(g);
      // scroll data
      maxScroll = lines.length
                  - (height - 4) / (fn.getHeight() + 2);
      phase = 2;
    }

    // Do nothing if not active
    if (active == false) return;
    // Clearing active means later paints do nothing until setText or a key press sets it again.
    active = false;

    // Font
    Font fn = g.getFont();

    // Background
    drawTiled(g, gameRef.backgroundTile);

    // White text color
    g.setColor(0xFFFFFF);

    // Draw visible lines
    int ypos = 1;
    // The loop ends on screen height, not line count, and rows past the last line draw empty
    // strings.
    for (
         int st = scrollOffset;
         ;
         st++
        )
    {
      // Where is stat text?
      String stat;
      if (st < lines.length)
        stat = lines[st];
      else
        stat = "";
      // Draw
      g.setColor(0x663300);
      g.drawString(stat, 4, ypos + 1, Graphics.TOP | Graphics.LEFT);
      g.setColor(0xFFFFFF);
      g.drawString(stat, 3, ypos, Graphics.TOP | Graphics.LEFT);
      // next line
      ypos += fn.getHeight() + 2;
      // done?
      if (ypos >= height) break;
    }

    // Draw scrollbar        
    int barW = width / 30;
    // Scroll position as a percentage. Offset 5 of maxScroll 19 gives 26; a text that needs no
    // scrolling gives 0.
    drawScrollbar(g,
                  width - 2 - barW, 2,
                  barW, height - 4, maxScroll > 0 ? scrollOffset * 100 / maxScroll : 0);

    // Draw menu box
    gameRef.drawMenuIcon(g);
  }

  // Draw scrollbar
  private static void drawScrollbar(
                                    Graphics g,
                                    int xp, int yp,
                                    int width, int height,
                                    int filled
      )
  {
    g.setColor(0x993300);
    g.fillRect(xp, yp, width, height);
    g.setColor(0xFF9966);
    g.fillRect(xp + 1, yp + 1, width - 2, height - 2);
    g.setColor(0xFFFFFF);
    // The 20-pixel thumb travels height-22 pixels, so a value of 100 puts it at the bottom.
    int bsize = height - 2 - 20;
    g.fillRect(xp + 1, yp + 1 + (bsize * filled / 100), width - 2, 20);
  }

  // Key pressed
  public final void handleKey(int kcode)
  {
    // Depending on the key
    switch (kcode)
    {
      case Canvas.UP:
        if (scrollOffset > 0) scrollOffset--;
        break;
      case Canvas.DOWN:
        if (scrollOffset < maxScroll) scrollOffset++;
        break;
      case Canvas.FIRE:
        // switch to screen 3
        gameRef.switchScreen(3);
        break;
    }

    // Activate
    super.active = true;

    // Execute GC
    System.gc();
  }
}
