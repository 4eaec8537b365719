package com.dalsanix.lishifeng.star;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.dalsanix.lishifeng.star.game.SceneGame;
import com.dalsanix.lishifeng.star.logo.SceneLogo;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Starts the game as its Android host does: CarMIDlet created and resumed on a 1280x720 display,
 * the raw sounds known to the media player (2 s each), the sound manager ready.
 */
public final class Host
{
	public static final int SOUND_LENGTH = 2000;
	public static ActivityController<CarMIDlet> controller;
	public static CarMIDlet midlet;
	public static GameCanvas canvas;
	/** The media players in the order the game created them: track 0 to 6 first. */
	public static final List<MediaPlayer> players = Collections.synchronizedList(new ArrayList<MediaPlayer>());
	private static boolean looping;

	private Host()
	{
	}

	/** Ends the last game: its scene is unloaded and its loop, if running, stops. */
	public static void stop()
	{
		if (canvas != null)
		{
			canvas.isRunning = false;
			canvas.setScene(0);
			if (looping)
			{
				// the old loop ends within one 200 ms idle turn and drops its sound manager
				sleep(400);
				looping = false;
			}
		}
	}

	public static GameCanvas launch()
	{
		stop();
		SceneLogo.isSoundOn = true;
		SceneGame.goScoreMenu = false;
		GameCanvas.stageIndex = 1;
		GameCanvas.mSoundManager = null;
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(SOUND_LENGTH, 0));
		players.clear();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		controller = Robolectric.buildActivity(CarMIDlet.class).setup();
		midlet = controller.get();
		canvas = midlet.gameCanvas;
		long end = System.currentTimeMillis() + 10000;
		while (GameCanvas.mSoundManager == null && System.currentTimeMillis() < end)
		{
			sleep(10);
		}
		return canvas;
	}

	public static void sleep(long millis)
	{
		try
		{
			Thread.sleep(Math.max(0, millis));
		} catch (InterruptedException e)
		{
			throw new AssertionError(e);
		}
	}

	/** The host's part of a surface coming up: the canvas starts its game loop. */
	public static void startLoop()
	{
		looping = true;
		SurfaceHolder holder = canvas.getHolder();
		for (SurfaceHolder.Callback callback : shadowOf(canvas).getFakeSurfaceHolder().getCallbacks())
		{
			callback.surfaceCreated(holder);
		}
	}

	/**
	 * One turn of the game loop without its sleep: update, then paint into the 800x480 buffer; the
	 * UI thread then runs what the turn posted to it.
	 */
	public static Bitmap tick()
	{
		shadowOf(Looper.getMainLooper()).idle();
		if (canvas.getCurrentScene() != null)
		{
			canvas.getCurrentScene().update();
		}
		Bitmap frame = frame();
		shadowOf(Looper.getMainLooper()).idle();
		return frame;
	}

	public static Bitmap frame()
	{
		canvas.paint(canvas.bufferImage.getGraphics());
		return canvas.bufferImage.getBitmap();
	}

	/** Presses a dialog button; the UI thread then runs its listener. */
	public static void click(android.app.AlertDialog dialog, int which)
	{
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A one-finger touch at logical coordinates, delivered in real pixels. */
	public static void touch(int action, double x, double y)
	{
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, (float) (x * CarMIDlet.WIDTH_RATE), (float) (y * CarMIDlet.HEIGHT_RATE), 0);
		canvas.dispatchTouchEvent(event);
		event.recycle();
	}

	/** The pixel at (x, y) of a named asset image. */
	public static int pixel(String image, int x, int y) throws java.io.IOException
	{
		return javax.microedition.lcdui.Image.createImage(image).getBitmap().getPixel(x, y);
	}

	/** Whether the frame shows the region (x, y, w, h) of a named image at (left, top): every opaque pixel of it. */
	public static boolean shows(Bitmap frame, String image, int x, int y, int w, int h, int left, int top) throws java.io.IOException
	{
		Bitmap src = javax.microedition.lcdui.Image.createImage(image).getBitmap();
		int opaque = 0;
		for (int i = 0; i < w; i++)
		{
			for (int j = 0; j < h; j++)
			{
				int p = src.getPixel(x + i, y + j);
				if (p >>> 24 == 0xff)
				{
					opaque++;
					if (frame.getPixel(left + i, top + j) != p)
						return false;
				}
			}
		}
		return opaque > 0;
	}

	/** Whether the action asks the JVM to exit; the exit itself is refused. */
	@SuppressWarnings("removal")
	public static boolean exits(Runnable action)
	{
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager()
		{
			@Override
			public void checkPermission(java.security.Permission perm)
			{
			}

			@Override
			public void checkExit(int status)
			{
				throw new SecurityException("exit " + status);
			}
		});
		try
		{
			action.run();
			return false;
		} catch (SecurityException e)
		{
			return true;
		} finally
		{
			System.setSecurityManager(before);
		}
	}

	public static void tap(double x, double y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}
}
