import java.util.TimerTask;

/**
 * Timer task for use in SosCanvas. A TimerTask instance can be scheduled
 * only once, so a new task must be allocated each time the timer is
 * restarted.
 */
final class FrameTask extends TimerTask
{
private final SosCanvas canvas;
//------------------------------------------------------------------------------

FrameTask(SosCanvas newCanvas)
	{
	canvas = newCanvas;
	}

//------------------------------------------------------------------------------
public final void run()
	{
	// Runs on the Timer's own background thread, once per period of the schedule.
	canvas.drawFrame();
	}

} // end class FrameTask
