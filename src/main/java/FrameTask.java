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
	// Runs on the Timer's own background thread, once per period of the schedule; the frame is
	// drawn on the event thread, in turn with the keys, unless a key has replaced this task.
	canvas.display.callSerially(new Runnable()
		{
		public void run()
			{
			if (canvas.frameTask == FrameTask.this) canvas.drawFrame();
			}
		});
	}

} // end class FrameTask
