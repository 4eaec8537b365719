/*
 * SurfaceView that runs the game loop and owns the active scene. A thread started when the surface
 * is created calls update on the current scene and then Draw. Draw has the scene render into an
 * 800 by 480 off-screen image and stretches that image to the device size read from CarMIDlet, and
 * each pass is held to about 100 ms. setScene switches scenes and starts or stops music through
 * the shared SoundManager, which a background task builds. pause and resume set flags that the
 * loop and paint read; after a resume, a pause message covers the scene until the screen is
 * touched.
 */
package com.dalsanix.lishifeng.star;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.os.AsyncTask;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dalsanix.lishifeng.lepad.menu.SceneMenu;
import com.dalsanix.lishifeng.star.game.SceneGame;
import com.dalsanix.lishifeng.star.logo.SceneLogo;
import com.dalsanix.lishifeng.star.util.Scene;
import com.dalsanix.lishifeng.star.util.SoundManager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends SurfaceView implements SurfaceHolder.Callback, Runnable
{
	/**
	 * The loop's frame budget is 1000 / FRAME_PER_SEC, which is 100 ms at 10.
	 */
	public static int FRAME_PER_SEC = 10;
	boolean isRunning = false;
	public static long startTime = 0;
	public Cursor scoreCursor;
	/**
	 * Logical drawing size: scenes draw in these coordinates and Draw scales the result to the
	 * real screen.
	 */
	public static int STANDARD_WIDTH = 800;
	public static int STANDARD_HEIGHT = 480;
	
	SurfaceHolder surfaceHolder;
	public static SoundManager mSoundManager;
	
	public static int stageIndex = 1;
	public static int stageMaxIndex = 1;
	public Image bufferImage;
	
	public float ax;
	public float ay;
	public float az;

	public Sensor sensor;
	
	/**
	 * Set by pause; while it is true the loop neither updates nor draws.
	 */
	public boolean isPause;
	private int currentState = 0;
	Scene currentScene = null;
	public static final String TAG = "GameCanvas";
	/**
	 * Set by resume; while it is true, paint shows the pause message and a touch only clears the
	 * flag.
	 */
	public boolean isFirstResume;
	public boolean isFirst = true;
	
	public float pressure = 0;
	public int timeCount = 0;
	
	public static final String SHARE_PREFERENCE = "CARGAME";
	public static final String LR_BUTTON_X = "LR_BUTTON_X";
	public static final String LR_BUTTON_Y = "LR_BUTTON_y";
	public static final String UB_BUTTON_X = "UB_BUTTON_X";
	public static final String UB_BUTTON_Y = "UB_BUTTON_Y";
	public SharedPreferences share;
	public CarMIDlet myMidlet;
	Thread loopThread;
	
	public GameCanvas(CarMIDlet midlet)
	{
		super(midlet);
		myMidlet = midlet;
		Log.d("StarGame", CarMIDlet.SCREEN_WIDTH+"::"+CarMIDlet.SCREEN_HEIGHT);
		share = myMidlet.getSharedPreferences(SHARE_PREFERENCE, Context.MODE_PRIVATE);
		stageMaxIndex = share.getInt(SHARE_PREFERENCE, 1);
		stageMaxIndex = SceneGame.MAX_STAGE;
		
		surfaceHolder = this.getHolder();
		surfaceHolder.addCallback(this);
		this.setFocusable(true);
		// Off-screen image at the logical size; every frame is rendered into it before scaling.
		bufferImage = Image.createImage(STANDARD_WIDTH, STANDARD_HEIGHT);
		isRunning = true;
		// The logo case does not touch mSoundManager, so it can be set before InitTask has built
		// the manager.
		setScene(Scene.SCENE_LOGO);
		new InitTask().execute();
	}

	public Scene getCurrentScene()
	{
		return currentScene;
	}
	/**
	 * Builds the SoundManager off the UI thread and stores it in the static mSoundManager.
	 */
	class InitTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			mSoundManager = new SoundManager(myMidlet);
			return true;
		}
		
	}

	public int getCurrentState()
	{
		return this.currentState;
	}

	/**
	 * Unloads the previous scene before switching, so only the new one stays loaded. Music changes
	 * only when SceneLogo.isSoundOn is set: the menu stops the game sounds and starts menu music,
	 * and the game stops menu music, restarts the engine sound and starts game music.
	 */
	public void setScene(int state)
	{
		if (currentScene != null)
		{
			currentScene.unloadScene();
		}
		currentState = state;
		
		switch(state)
		{
			case Scene.SCENE_NONE:
				currentScene = null;
				break;
			case Scene.SCENE_LOGO:
				currentScene = SceneLogo.getInstance(this, state);
				break;
			case Scene.SCENE_MENU:
				currentScene = SceneMenu.getInstance(this, state);
				if (SceneLogo.isSoundOn)
				{
					mSoundManager.stopMusic(SoundManager.MUSIC_ENGINE_HIGH);
					mSoundManager.stopMusic(SoundManager.MUSIC_GAME_BACKGROUND);
					mSoundManager.stopMusic(SoundManager.MUSIC_WIN);
					mSoundManager.stopMusic(SoundManager.MUSIC_LOSE);
					mSoundManager.playMusic(SoundManager.MUSIC_BACKGROUND, true);
				}
				break;
			case Scene.SCENE_GAME:
				currentScene = SceneGame.getInstance(this, state);
				if (SceneLogo.isSoundOn)
				{
					mSoundManager.stopMusic(SoundManager.MUSIC_BACKGROUND);
					mSoundManager.stopMusic(SoundManager.MUSIC_ENGINE_HIGH);
					mSoundManager.playMusic(SoundManager.MUSIC_ENGINE_HIGH, false);
					mSoundManager.playMusic(SoundManager.MUSIC_GAME_BACKGROUND, true);
				}
				break;
			// For an unknown state, currentState changes but currentScene still refers to the old
			// scene, which has already been unloaded.
			default:
				break;
		}
	}
	/**
	 * Returning true for the volume, camera and focus keys marks them as handled here, so they go
	 * no further; all other keys take the normal path.
	 */
	@Override  
    public boolean dispatchKeyEvent(KeyEvent event) {  
        switch (event.getKeyCode()) {  
        case KeyEvent.KEYCODE_VOLUME_UP:
        case KeyEvent.KEYCODE_VOLUME_DOWN:  
        case KeyEvent.KEYCODE_CAMERA:
        case KeyEvent.KEYCODE_FOCUS:  
            return true;  
        default:  
            return super.dispatchKeyEvent(event);  
        }  
    }  
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// The render loop starts only once a surface exists to lock. A surface created again after
		// the user returns finds the loop still running, so no second loop starts.
		if (loopThread == null || !loopThread.isAlive())
		{
			loopThread = new Thread(this);
			loopThread.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
	}
	
	public void destroy()
	{
		isRunning = false;
		System.exit(0);
	}

	/**
	 * Runs until isRunning is false, doing one update-and-draw pass per frame, or a 200 ms idle
	 * pass while paused.
	 */
	@Override
	public void run()
	{

		while(isRunning)
		{

			startTime = System.currentTimeMillis();
			
			if (isPause)
			{
				updatePause();
			}
			else
			{

				if (currentScene != null)
				{
					currentScene.update();
				}

				// Drawing and the frame sleep both happen under a lock on surfaceHolder. With 30
				// ms used, the sleep is 100 - 30 = 70 ms; a frame that takes over 100 ms goes
				// straight on to the next one.
				synchronized(surfaceHolder)
				{
					Draw();
					long usedTime = System.currentTimeMillis() - startTime;
					if (usedTime < 1000 / FRAME_PER_SEC)
					{
						long sleepTime = (1000 / FRAME_PER_SEC) - usedTime;
						try
						{
							Thread.sleep(sleepTime);
						} catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
				}
			}
		
		}

		// Reached only after the loop exits; it releases the music and clears the shared manager.
		mSoundManager.releaseMusic();
		mSoundManager = null;
	}

	/**
	 * A paused pass only sleeps, so the loop idles at five checks a second until isPause is
	 * cleared.
	 */
	private void updatePause()
	{
			try
			{
				Thread.sleep(200);
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
	}
	
	/**
	 * lockCanvas returns null when no surface is ready, and the frame is then skipped. Otherwise
	 * the real screen is cleared to black, the scene paints the 800 by 480 buffer, and drawZoom
	 * stretches the buffer to REAL_WIDTH by REAL_HEIGHT before posting.
	 */
	public void Draw()
	{
		Canvas canvas = surfaceHolder.lockCanvas();
		Graphics g = null;
		if (canvas != null)
		{
			g = new Graphics(canvas);
			g.setClip(0, 0, CarMIDlet.REAL_WIDTH, CarMIDlet.REAL_HEIGHT);
			g.setColor(Color.BLACK);
			g.fillRect(0, 0, CarMIDlet.REAL_WIDTH, CarMIDlet.REAL_HEIGHT);
			Graphics bg = null;
			if (bufferImage != null)
				bg = bufferImage.getGraphics();
			paint(bg);
			g.drawZoom(bufferImage, 0, 0, CarMIDlet.REAL_WIDTH, CarMIDlet.REAL_HEIGHT, Graphics.LEFT | Graphics.TOP);
			surfaceHolder.unlockCanvasAndPost(canvas);
		}
	}

	public void paint(Graphics g)
	{
		if (isFirstResume)
		{
			renderPause(g);
		}
		else if (currentScene != null)
		{
			currentScene.render(g);
		}
	}
	
	/**
	 * Draws into the buffer in logical coordinates: a black fill, with the pause text centred at
	 * (400, 240).
	 */
	private void renderPause(Graphics g)
	{
		g.setClip(0, 0, CarMIDlet.SCREEN_WIDTH, CarMIDlet.SCREEN_HEIGHT);
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, CarMIDlet.SCREEN_WIDTH, CarMIDlet.SCREEN_HEIGHT);
		g.getPaint().setColor(Color.RED);
		g.getPaint().setStyle(Paint.Style.FILL);
		g.getPaint().setTextSize(32);
		g.drawString(getResources().getString(R.string.pause), CarMIDlet.SCREEN_WIDTH >> 1, CarMIDlet.SCREEN_HEIGHT >> 1, Graphics.HCENTER | Graphics.VCENTER);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Every touch is consumed. While the pause message shows, a touch only dismisses it and is not
	 * passed to the scene.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (isFirstResume)
		{
			pressOnPause(event);
		}
		else
		{
			if (currentScene != null)
			{
				currentScene.processKeys(event);
			}
		}
		return true;
	}

	private void pressOnPause(MotionEvent event)
	{
		isFirstResume = false;
	}
	
	@Override
	public boolean onTrackballEvent(MotionEvent event)
	{
		return super.onTrackballEvent(event);
	}

	/**
	 * Needs a current scene. It clears isFirstResume, so no pause message is pending while the
	 * game is paused.
	 */
	public void pause()
	{
		currentScene.pause();
		isPause = true;
		isFirstResume = false;
	}

	/**
	 * isFirstResume is set before isPause is cleared, so when the loop draws again it shows the
	 * pause message instead of the scene.
	 */
	public void resume()
	{
		currentScene.resume();
		isFirstResume = true;
		isPause = false;
	}
}
