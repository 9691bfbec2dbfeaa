import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The jobs of the app, on the real MIDlet started by MicroEmulator with no window.
 * Tests run in name order, so EXIT, which ends the MIDlet, comes last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SosFlashingTest
{
private static final int BLACK = 0x000000, WHITE = 0xffffff;
private static MIDlet midlet;
private static SosCanvas canvas;
private static DisplayAccess access; // what the emulator's soft keys go through
//------------------------------------------------------------------------------

@BeforeClass
public static void start() throws Exception
	{
	Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "sosflashing"});
	midlet = MIDletBridge.getCurrentMIDlet();
	access = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	canvas = waitForScreen(SosCanvas.class);
	}

//------------------------------------------------------------------------------
// setCurrent takes effect a moment later, on the emulator's own thread
private static <T> T waitForScreen(Class<T> type) throws InterruptedException
	{
	Displayable d = null;
	for (int i = 0; i < 300 && !type.isInstance(d = Display.getDisplay(midlet).getCurrent()); i++)
		Thread.sleep(10);
	return type.cast(d);
	}

//------------------------------------------------------------------------------
// the colour the canvas shows, read by painting it into an image
private static int colour()
	{
	Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
	canvas.paint(image.getGraphics());
	int[] rgb = new int[1];
	image.getRGB(rgb, 0, 1, canvas.getWidth() / 2, canvas.getHeight() / 2, 1, 1);
	return rgb[0] & 0xffffff;
	}

//------------------------------------------------------------------------------
// waits until the canvas shows the colour; returns the time then, in ms
private static long waitForColour(int c) throws InterruptedException
	{
	long start = System.nanoTime() / 1000000;
	while (colour() != c)
		{
		assertTrue("colour never came", System.nanoTime() / 1000000 - start < 10000);
		Thread.sleep(5);
		}
	return System.nanoTime() / 1000000;
	}

//------------------------------------------------------------------------------
// checks that the canvas keeps showing the colour for the time given
private static void assertStays(int c, long millis) throws InterruptedException
	{
	for (long end = System.nanoTime() / 1000000 + millis; System.nanoTime() / 1000000 < end; Thread.sleep(5))
		assertEquals(c, colour());
	}

//------------------------------------------------------------------------------
// from a black, stopped screen: the time from the key to the first flash, three steps of SOS
private static long millisToFlash(int keyCode) throws InterruptedException
	{
	canvas.keyPressed(Canvas.KEY_NUM0);
	long start = System.nanoTime() / 1000000;
	canvas.keyPressed(keyCode);
	return waitForColour(WHITE) - start;
	}

//------------------------------------------------------------------------------
private static Command command(int type) throws Exception
	{
	Method commands = Displayable.class.getDeclaredMethod("getCommands");
	commands.setAccessible(true);
	for (Object c : (Vector<?>) commands.invoke(canvas))
		if (((Command) c).getCommandType() == type) return (Command) c;
	return null;
	}

//------------------------------------------------------------------------------
@Test
public void job1StartShowsFlashingCanvasWithCommands() throws Exception
	{
	assertEquals("EXIT", command(Command.EXIT).getLabel());
	assertEquals("INFO", command(Command.HELP).getLabel());
	assertEquals(BLACK, colour());
	waitForColour(WHITE);
	}

//------------------------------------------------------------------------------
@Test
public void job1StepsFollowSosPatternAndWrap()
	{
	canvas.keyPressed(Canvas.KEY_NUM9); // back to step 1
	canvas.keyPressed(Canvas.KEY_NUM0); // timer stopped: only the calls below draw
	String cycle = "BBWBWBWBWWWBWWWBWWWBBWBWBWBBBBB", seen = "";
	for (int i = 0; i < 2 * cycle.length(); i++)
		{
		canvas.drawFrame();
		seen += colour() == WHITE ? "W" : "B";
		}
	assertEquals(cycle + cycle, seen);
	}

//------------------------------------------------------------------------------
@Test
public void job2Key0StopsWithLightOff() throws Exception
	{
	canvas.keyPressed(Canvas.KEY_NUM2); // SOS from step 1: the first flash would come after 1.2 s
	canvas.keyPressed(Canvas.KEY_NUM0);
	assertStays(BLACK, 1600);
	}

//------------------------------------------------------------------------------
@Test
public void job3Key1StopsWithLightOn() throws Exception
	{
	canvas.keyPressed(Canvas.KEY_NUM2); // SOS from step 1: black would come after 0.4 s
	FrameTask started = new FrameTask(canvas); // a frame the timer starts just as the key comes
	canvas.keyPressed(Canvas.KEY_NUM1);
	started.run();
	assertStays(WHITE, 800);
	}

//------------------------------------------------------------------------------
@Test
public void job4DigitKeysSetSpeed() throws Exception
	{
	double ratio = (double) millisToFlash(Canvas.KEY_NUM9) / millisToFlash(Canvas.KEY_NUM2);
	assertTrue("9 against 2: " + ratio, ratio > 3.5 && ratio < 5.5); // 1.8 s against 0.4 s
	}

//------------------------------------------------------------------------------
@Test
public void job5OtherKeyRestartsAtLastSpeed() throws Exception
	{
	long chosen = millisToFlash(Canvas.KEY_NUM2);
	double ratio = (double) millisToFlash(Canvas.KEY_STAR) / chosen;
	assertTrue("* against 2: " + ratio, ratio > 0.7 && ratio < 1.4); // not the 1000 ms of the start
	}

//------------------------------------------------------------------------------
@Test
public void job6InfoShowsAlertAndReturns() throws Exception
	{
	access.commandAction(command(Command.HELP), canvas);
	Alert alert = waitForScreen(Alert.class);
	assertEquals("sosflashing 1.0", alert.getTitle());
	assertTrue(alert.getString().startsWith("Flashes SOS in a loop\n1: light always on"));
	assertNotNull(alert.getImage());
	access.commandAction(Alert.DISMISS_COMMAND, alert);
	assertNotNull(waitForScreen(SosCanvas.class));
	}

//------------------------------------------------------------------------------
@Test
public void job6InfoTextGermanForGermanLocale() throws Exception
	{
	System.setProperty("microedition.locale", "de-DE"); // read as the MIDlet reads it, with no emulator class loader
	access.commandAction(command(Command.HELP), canvas);
	assertTrue(waitForScreen(Alert.class).getString().startsWith("Sendet ein SOS-Lichtsignal\n"));
	System.clearProperty("microedition.locale");
	}

//------------------------------------------------------------------------------
@Test
public void job7ExitStopsTimerAndEndsMidlet() throws Exception
	{
	canvas.keyPressed(Canvas.KEY_NUM1);
	canvas.keyPressed(Canvas.KEY_NUM2); // SOS from step 1, still white: black would come after 0.4 s
	access.commandAction(command(Command.EXIT), canvas);
	assertNull(MIDletBridge.getMIDletContext(midlet));
	assertStays(WHITE, 800);
	}

} // end class SosFlashingTest
