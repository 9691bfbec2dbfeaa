import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

public final class SosCanvas extends GameCanvas implements CommandListener
{
private MIDlet midlet; // pointer to the MIDlet of this canvas
Display display; // also used by FrameTask
private Graphics g; // my Graphics object
private int w, h; // width and height of the canvas
private long period; // flashing speed: time between animation steps
private int step; // animation step
private Timer timer; // timer for animation
FrameTask frameTask; // the task that may draw; none after keys 0 and 1
private Command exitCommand; // variables for the canvas' functionality: commands
private Command infoCommand;
//------------------------------------------------------------------------------

public SosCanvas(MIDlet newMidlet)
{
// False keeps key events flowing to keyPressed, which switches between modes and speeds.
super(false);
midlet = newMidlet;
display = Display.getDisplay( midlet );
// get the double buffered graphics associated with this class
g = getGraphics();
// the size of our canvas
w = getWidth();
h = getHeight();
// instantiate the used commands
exitCommand = new Command("EXIT", Command.EXIT, 0);
infoCommand = new Command("INFO", Command.HELP, 1);
// bind commands to this canvas
addCommand(exitCommand);
addCommand(infoCommand);
setCommandListener(this);
// Start the timer
timer = new Timer(); // create a new timer that creates threads
period = 1000; // time between animation steps in ms.
step = 1;
frameTask = new FrameTask(this);
// The first timed call comes only after one period, hence the manual call below; at 1000 ms one
// cycle of 31 steps lasts 31 seconds.
timer.scheduleAtFixedRate(frameTask, period, period); // fire drawFrame steadily
drawFrame(); // draw first frame manually
}

//------------------------------------------------------------------------------
/**
* Process command events.
*/
public final void commandAction(Command c, Displayable s)
{
// exit the MIDlet
if (c.getCommandType() == Command.EXIT)
{
// stop the timer
if (timer != null)
timer.cancel(); // cancel the timer

// The timer was cancelled above, so no further drawFrame calls are scheduled once the MIDlet ends.
midlet.notifyDestroyed();

}
// info screen
if (c.getCommandType() == Command.HELP)
{
Alert atAl; // alert text
String sVersion = " 1.0";
String sText;
atAl = new Alert("sosflashing" + sVersion);
atAl.setTimeout(Alert.FOREVER);
// A missing or unreadable image only drops the picture; the alert is still shown.
try { atAl.setImage(Image.createImage("/info.png")); } catch(IOException e) {}
String locale = System.getProperty("microedition.locale");
// Locales such as "de" or "de-DE" get the German text; any other locale, or none, gets English.
if (locale != null && locale.startsWith("de")) {
sText = "Sendet ein SOS-Lichtsignal\n1: Licht immer an\n0: Licht immer aus\n2..9: SOS schnell..langsam\nAndere Tasten: SOS an\nFreeware\nwww.author.example\nmail@author.example\n(c) 2010 Jane Doe";
} else {
sText = "Flashes SOS in a loop\n1: light always on\n0: light always off\n2..9: fast..slow SOS\nOther keys: SOS on\nFreeware\nwww.author.example\nmail@author.example\n(c) 2010 Jane Doe";
}
atAl.setString(sText);
display.setCurrent(atAl);
}
}// end commandAction

//------------------------------------------------------------------------------
/**
 * Draws one step of the SOS animation; called by the timer.
 * White means light on, black means light off. The 31 steps form
 * three short flashes, three long flashes, three short flashes and a pause.
 * Step 21 keeps the colour of the previous step.
 */
public final void drawFrame()
{
	switch (step)
	{
	case 1:
		g.setColor(0, 0, 0);
		break;
	case 2:
		g.setColor(0, 0, 0);
		break;
	case 3:
		g.setColor(255, 255, 255);
		break;
	case 4:
		g.setColor(0, 0, 0);
		break;
	case 5:
		g.setColor(255, 255, 255);
		break;
	case 6:
		g.setColor(0, 0, 0);
		break;
	case 7:
		g.setColor(255, 255, 255);
		break;
	case 8:
		g.setColor(0, 0, 0);
		break;
	case 9:
		g.setColor(255, 255, 255);
		break;
	case 10:
		g.setColor(255, 255, 255);
		break;
	case 11:
		g.setColor(255, 255, 255);
		break;
	case 12:
		g.setColor(0, 0, 0);
		break;
	case 13:
		g.setColor(255, 255, 255);
		break;
	case 14:
		g.setColor(255, 255, 255);
		break;
	case 15:
		g.setColor(255, 255, 255);
		break;
	case 16:
		g.setColor(0, 0, 0);
		break;
	case 17:
		g.setColor(255, 255, 255);
		break;
	case 18:
		g.setColor(255, 255, 255);
		break;
	case 19:
		g.setColor(255, 255, 255);
		break;
	case 20:
		g.setColor(0, 0, 0);
		break;
	case 22:
		g.setColor(255, 255, 255);
		break;
	case 23:
		g.setColor(0, 0, 0);
		break;
	case 24:
		g.setColor(255, 255, 255);
		break;
	case 25:
		g.setColor(0, 0, 0);
		break;
	case 26:
		g.setColor(255, 255, 255);
		break;
	case 27:
		g.setColor(0, 0, 0);
		break;
	case 28:
		g.setColor(0, 0, 0);
		break;
	case 29:
		g.setColor(0, 0, 0);
		break;
	case 30:
		g.setColor(0, 0, 0);
		break;
	case 31:
		g.setColor(0, 0, 0);
		break;
	}
	// The colour was chosen from the old step value; after step 31 the counter wraps back to 1.
	++step;
	if (step == 32) step = 1;
	g.fillRect(0, 0, w, h);
	flushGraphics();
}
//------------------------------------------------------------------------------
public final void keyPressed(int keyCode)
	{
	// stop the timer if still running
	if (timer != null) timer.cancel();
	// a frame that the cancelled timer has already started draws nothing
	frameTask = null;
	// light always off
	if (keyCode == Canvas.KEY_NUM0)
		{
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, w, h); // blackout the display
		flushGraphics();
		return;
		}
	// light always on
	if (keyCode == Canvas.KEY_NUM1)
		{
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, w, h); // fill the display white
		flushGraphics();
		return;
		}
	// if number between 2..9, set one of 8 speeds
	else if ((keyCode >= Canvas.KEY_NUM2) & (keyCode <= Canvas.KEY_NUM9))
		{
		// Digit key codes follow KEY_NUM0 in order: key '5' gives 5 * 200 = 1000 ms.
		period = (keyCode - Canvas.KEY_NUM0) * 200; // fastest = 0.4s ... slowest = 1.8s
		}
	// re-instate the timer
	step = 1;
	// A cancelled Timer cannot be reused, so a new one and a new task are made; the first frame
	// then waits one period.
	timer = new Timer();
	frameTask = new FrameTask(this);
	timer.scheduleAtFixedRate(frameTask, period, period);
	}
//------------------------------------------------------------------------------
}// end class SosCanvas
