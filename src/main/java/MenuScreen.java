import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Menu of up to 10 items. FIRE blinks the selection, then switches to that item's action screen.
 */
public final class MenuScreen extends Screen
{

  // current selected item
  public int selected = 0;
  // menu items
  public String[] items = new String[10]; // maximum 10 items
  // actions for items
  public int[] itemActions = new int[10];
  // what to switch to after the idle timeout
  public int timeoutAction = -1;
  // star key action
  public int rightAction = -1;
  // pound key action
  public int leftAction = -1;

  // Idle time counter
  private int idleTicks = 0;

  // number of items
  private int itemCount = 0;

  // Selection and flashing
  private int flashTimer = 0;

  // Menu top/left/right icons
  private Image leftMenuIcon = gameRef.resources.getImage("mnl");
  /**
   * These initializers run at construction, so gameRef and its resources must be ready before a
   * MenuScreen is created.
   */
  private Image rightMenuIcon = gameRef.resources.getImage("mnr");
  private Image cornerImage = gameRef.resources.getImage("cr");
  private Image frameLeft = gameRef.resources.getImage("fl");
  private Image frameRight = gameRef.resources.getImage("fr");

  // ctor
  public MenuScreen()
  {
  }

  // Reset
  public final void clearItems()
  {
    // reset menu actions
    timeoutAction = -1;
    // A value of -1 means no action; only values of 0 or more are acted on.
    rightAction = -1;
    leftAction = -1;
    // reset items
    itemCount = 0;
    // select first item
    selected = 0;
  }

  // Add menu item
  public final void addItem(String text, int action)
  {
    // Items past the tenth are dropped without notice.
    if (itemCount == 10) return;
    items[itemCount] = text;
    itemActions[itemCount] = action;
    itemCount++;
  }

  // Reset
  public final void reset()
  {
    super.active = true;
    idleTicks = 0;
    flashTimer = 0;
    // if empty, add exit item
    if (itemCount == 0)
    {
      // Guarantees at least one item, so selected 0 always refers to an entry.
      addItem("EXIT", 0);
    }
  }

  // Render itembox
  private void drawItemBox(
                           Graphics g,
                           int xp, int yp,
                           int itemW, int itemH,
                           boolean selected
      )
  {
    // Selection
    g.setColor(0xC8AE92);
    g.fillRect(xp, yp, itemW, itemH);
    g.setColor(0x822D05);
    if (selected)
    {
      g.setColor(0xFCD4A3);
    }
    g.fillRect(xp + 1, yp + 1, itemW - 2, itemH - 2);
    // Left side
    g.drawImage(leftMenuIcon,
                xp - leftMenuIcon.getWidth() + 1,
                yp + (itemH - leftMenuIcon.getHeight()) / 2,
                Graphics.TOP | Graphics.LEFT);
    // Right side
    g.drawImage(rightMenuIcon,
                xp + itemW - 1,
                yp + (itemH - rightMenuIcon.getHeight()) / 2,
                Graphics.TOP | Graphics.LEFT);
  }

  // Render frame 2
  private void drawMenuFrame(Graphics g)
  {
    // Render filled top bar
    g.setColor(0xAB0303);
    g.fillRect(0, 0, gameRef.width, 19);
    g.fillRect(0, gameRef.height - 19, gameRef.width, 19);
    // Draw separator line
    g.setColor(0x301001);
    g.fillRect(0, 19, gameRef.width, 1);
    g.fillRect(0, 16, gameRef.width, 2);
    g.fillRect(0, 14, gameRef.width, 1);
    g.fillRect(0, gameRef.height - 19 - 1, gameRef.width, 1);
    g.fillRect(0, gameRef.height - 19 + 1, gameRef.width, 2);
    g.fillRect(0, gameRef.height - 19 + 4, gameRef.width, 1);
    // Render side border
    for (int b = 7; b < gameRef.height;
         b += frameLeft.getHeight())
    {
      g.drawImage(frameLeft, 0, b, Graphics.TOP | Graphics.LEFT);
      g.drawImage(frameRight, gameRef.width - frameRight.getWidth(), b, Graphics.TOP | Graphics.LEFT);
    }
    // Draw 4 corner icons
    int cx, cy;
    cx = cornerImage.getWidth() / 2;
    cy = cornerImage.getHeight() / 2;
    g.drawImage(cornerImage, -cx, -cy, Graphics.TOP | Graphics.LEFT);
    g.drawImage(cornerImage, gameRef.width - cx, -cy, Graphics.TOP | Graphics.LEFT);
    g.drawImage(cornerImage, -cx, gameRef.height - cy, Graphics.TOP | Graphics.LEFT);
    g.drawImage(cornerImage, gameRef.width - cx, gameRef.height - cy, Graphics.TOP | Graphics.LEFT);
  }

  // Paint
  public final void paint(Graphics g)
  {
    // Do nothing if not active
    if (!active) return;
    super.active = false;
    // Font
    Font fn = g.getFont();
    // item height
    int itemHeight = fn.getHeight() + 4;
    if (itemHeight < fn.getHeight() + 4)
      itemHeight = fn.getHeight() + 4;
    // center menu
    int yOffset;
    int menuHeight = itemCount * itemHeight;
    if (menuHeight < height)
    {
      // The menu is centred when it fits. Four items of 20 pixels on height 160 start at
      // (160-80)/2 = 40.
      yOffset = (height - menuHeight) / 2;
    }
    else
    {
      // Otherwise the selected item's top is placed at mid-screen. Selected 8 with item height 20
      // and height 160 gives 80-160 = -80, so earlier items lie above the screen.
      yOffset = (height / 2) - selected * itemHeight;
    }
    // Background
    drawTiled(g, gameRef.backgroundTile);
    // Frame#2
    drawMenuFrame(g);
    // Draw items
    for (int n = 0; n < itemCount; n++)
    {
      // Selected 
      boolean isSelected = (selected == n);
      // Odd flashTimer values hide the highlight, which makes the chosen item blink during the
      // countdown.
      if ((flashTimer % 2) == 1)
        isSelected = false;
      // Item box
      int boxPadding = 16;
      // Box padding is 16 below width 176, 37 from 176, and 40 from 240.
      if (gameRef.width >= 176) boxPadding = 37;
      if (gameRef.width >= 240) boxPadding = 40;
      drawItemBox(g,
                  boxPadding, yOffset,
                  width - boxPadding * 2, itemHeight - 2,
                  isSelected);
      // Text font color
      g.setColor(0xD55220);
      if (isSelected)
      {
        g.setColor(0xF8AD6C);
      }
      // Draw caption text
      g.drawString(items[n], width / 2 - 1, yOffset + 1, Graphics.TOP | Graphics.HCENTER);
      g.drawString(items[n], width / 2 + 1, yOffset + 1, Graphics.TOP | Graphics.HCENTER);
      g.setColor(0xFCD4A3);
      if (isSelected)
      {
        g.setColor(0x822D05);
      }
      g.drawString(items[n], width / 2, yOffset + 1, Graphics.TOP | Graphics.HCENTER);
      yOffset += itemHeight;
    }
  }

  // Key pressed
  public final void handleKey(int kcode)
  {
    // in select mode?
    if (flashTimer > 0) return;
    // Depending on the key
    switch (kcode)
    {
      case Canvas.KEY_STAR:
        if ((rightAction >= 0))
          gameRef.switchScreen(rightAction);
        break;
      case Canvas.KEY_POUND:
        if ((leftAction >= 0))
          gameRef.switchScreen(leftAction);
        break;
      case Canvas.UP:
        if (selected > 0) selected--;
        break;
      case Canvas.DOWN:
        if (selected < itemCount - 1) selected++;
        break;
      case Canvas.FIRE:
        // start flashing selection
        flashTimer = 6;
        break;
    }
    idleTicks = 0;
    // Activate
    super.active = true;
    // Execute GC
    System.gc();
  }

  // Update
  public final void update()
  {
    // still in selection mode?
    if (flashTimer > 0)
    {
      // in flashing mode
      flashTimer--;
      if (flashTimer == 1)
      {
        // switch
        gameRef.switchScreen(itemActions[selected]);
      }
      super.active = true;
      return;
    }

    // Increase timer
    idleTicks++;
    // After 200 updates with no key, the timeout action runs if one is set. The counter restarts
    // either way.
    if (idleTicks > 200)
    {
      idleTicks = 0;
      if (timeoutAction >= 0)
        gameRef.switchScreen(timeoutAction);
    }

    // Random switch to screen 0
    int rv = gameRef.options.randomInRange(0, 100);
    if (rv == 101)
      gameRef.switchScreen(0);
  }
}
