/*
 * Entry class that sets up the game's screen scaling and drives the single GameCanvas through its
 * lifecycle. onCreate stores the device's pixel size and its ratio to the fixed 800 by 480 drawing
 * area in static fields that GameCanvas reads when drawing. startApp creates the canvas on the
 * first call and resumes it on later ones. pauseApp, destroyApp and the back key all use that
 * canvas, so they depend on startApp having run first.
 */
package com.dalsanix.lishifeng.star;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.and.killbox.AppConnect;
import com.dalsanix.lishifeng.star.util.Tool;

import java.util.Properties;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class CarMIDlet extends MIDlet
{
	public static int SCREEN_WIDTH = 0;
	public static int SCREEN_HEIGHT = 0;
	public static int REAL_WIDTH = 0;
	public static int REAL_HEIGHT = 0;
	public static float WIDTH_RATE = 0f;
	public static float HEIGHT_RATE = 0f;
	public static float ORIGINAL_WIDTH_RATE = 0f;
	public static float ORIGINAL_HEIGHT_RATE = 0f;
	public static CarMIDlet midlet;
	
	GameCanvas gameCanvas = null;
	Properties properties;
	public float carArc = 90;
	public float wheelArc = 45;
	public float speed = 5;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		midlet = this;
		Tool.setContext(this);
		setScreenFullMode(true);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		REAL_WIDTH = dm.widthPixels;
		REAL_HEIGHT = dm.heightPixels;
		SCREEN_WIDTH = GameCanvas.STANDARD_WIDTH;
		SCREEN_HEIGHT = GameCanvas.STANDARD_HEIGHT;
		// Scale factors from the virtual area to the device. A 1280 by 720 display gives 1.6 and
		// 1.5. The float cast keeps the fraction that int division would drop.
		WIDTH_RATE = REAL_WIDTH / (float)SCREEN_WIDTH;
		HEIGHT_RATE = REAL_HEIGHT / (float)SCREEN_HEIGHT;
		ORIGINAL_WIDTH_RATE = WIDTH_RATE;
		ORIGINAL_HEIGHT_RATE = HEIGHT_RATE;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
			// Acting only when the repeat count is 0 shows the prompt once per press, not again
			// for each auto-repeat while the key is held.
			if (event.getRepeatCount() == 0)
			gameCanvas.currentScene.showPrompt();
			return false;
		}
		return false;
	}
	



	@Override
	public void destroyApp(boolean isForce) throws MIDletStateChangeException
	{
		gameCanvas.destroy();
	}



	@Override
	protected void pauseApp()
	{
		gameCanvas.pause();
	}



	@Override
	public void startApp() throws MIDletStateChangeException
	{
		// The first start builds the canvas, shows it and sets up the pop-up ad; any later start
		// only resumes the existing canvas.
		if (gameCanvas == null)
		{
			gameCanvas = new GameCanvas(this);
			setContentView(gameCanvas);
			AppConnect.getInstance(this).initPopAd(this);
		}
		else
		{
			gameCanvas.resume();
		}
	}
}
