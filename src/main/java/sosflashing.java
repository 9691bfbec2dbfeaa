import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class sosflashing extends MIDlet
	{
	private SosCanvas canvas; // canvas in this midlet
	//------------------------------------------------------------------------------

	public sosflashing()
		{
		// create instance of the canvas
		canvas = new SosCanvas(this);
		}
	//------------------------------------------------------------------------------

	// interface to be implemented
	public void startApp()
		{
		// The canvas and its timer already run from the constructor; this only shows it, and may
		// run again when the MIDlet resumes after a pause.
		Display.getDisplay(this).setCurrent(canvas);
		}
	//------------------------------------------------------------------------------

	// interface to be implemented
	public void pauseApp()
		{
		}
	//------------------------------------------------------------------------------

	// interface to be implemented
	public void destroyApp(boolean unconditional)
		{
		}
	//------------------------------------------------------------------------------
	} // end class sosflashing
