/*
 * Runs the game as a MIDlet. The first startApp creates the MainCanvas and starts it once, and
 * later calls only show the same canvas again. Pausing or destroying clears the display and
 * requests garbage collection, and commands are ignored.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class DN extends MIDlet implements CommandListener {
	
	private MainCanvas canvas = null;
	
	public final void startApp() {
		if (canvas == null) {
			canvas = new MainCanvas ();
			canvas.start (this);
		}
		
		Display.getDisplay (this).setCurrent (canvas);
	}

	public final void pauseApp() {
		Display.getDisplay (this).setCurrent (null);
		System.gc ();
	}

	public final void destroyApp(boolean unconditional) {
		Display.getDisplay (this).setCurrent (null);
		System.gc ();
	}

	public final void commandAction(Command c, Displayable s) {
	}
}
