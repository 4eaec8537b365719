package javax.microedition.midlet;

import android.app.Activity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

/**
 * The MIDlet life cycle over an Activity: startApp runs on the first start and on every resume,
 * pauseApp when the activity is paused and destroyApp(true) when it is destroyed.
 */
public abstract class MIDlet extends Activity
{
	protected abstract void startApp() throws MIDletStateChangeException;

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional) throws MIDletStateChangeException;

	/**
	 * Hides the title and status bars; called before the content view is set.
	 */
	public void setScreenFullMode(boolean fullScreen)
	{
		if (fullScreen)
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		try
		{
			startApp();
		} catch (MIDletStateChangeException e)
		{
			Log.e("MIDlet", "startApp", e);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		pauseApp();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		try
		{
			destroyApp(true);
		} catch (MIDletStateChangeException e)
		{
			Log.e("MIDlet", "destroyApp", e);
		}
	}
}
