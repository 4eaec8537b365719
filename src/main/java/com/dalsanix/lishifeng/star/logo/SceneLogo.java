/*
 * Shows a full-screen logo splash on a black background and, once LOGO_TIME has passed, asks the
 * canvas to switch to the menu scene. The constructor loads the images, forces the LOGO_ANIMATION
 * state and calls start(), which stamps StartTime. update() measures elapsed time from that stamp,
 * and render() paints according to logoState. getInstance() builds a fresh scene on every call and
 * keeps it in a static field that unloadScene() clears, and SoundManager reads the static
 * isSoundOn flag before it plays music.
 */
package com.dalsanix.lishifeng.star.logo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.MotionEvent;

import com.dalsanix.lishifeng.star.CarMIDlet;
import com.dalsanix.lishifeng.star.GameCanvas;
import com.dalsanix.lishifeng.star.R;
import com.dalsanix.lishifeng.star.util.Scene;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SceneLogo extends Scene {
	public static final int LOGO_ANIMATION = 0;
	public static final int LOGO_FRAME = 1;
	public static boolean isSoundOn = true;
	private static SceneLogo sceneLogo = null;
	public int index;
    int logoState;
	private final int LogoColor[] = new int[1]; 

	private final long LOGO_TIME = 5000;
	
	private int LogoIndex = 0;
	private long StartTime = 0;

	Image img_logo = null;
	
	Image sound_image = null;
	Image psound_image = null;
	
	private SceneLogo(GameCanvas gc,int logoState) {
		super(gc,logoState);
		loadImage();
		// The constructor's logoState argument is passed to Scene as the scene type only; the
		// local display state always starts as LOGO_ANIMATION.
		setLogoState(LOGO_ANIMATION);
		start();
	}
	
	public void setLogoState(int state){
		this.logoState = state;
	}
	
	public static SceneLogo getInstance(GameCanvas gc,int state){
		sceneLogo = new SceneLogo(gc,state);
		return sceneLogo;
	}
	
	// 加载场景资源
	protected void start() {
		StartTime = System.currentTimeMillis();

		m_inited = true;
	}

	public void pause() {
	}

	public void resume() {
	}

	// 销毁场景资源
	public void end() {
		img_logo = null;
	}

	public void render(Graphics g) {
		switch(logoState){
		case LOGO_ANIMATION:
			g.setColor(Color.BLACK);
			g.fillRect(0, 0, CarMIDlet.SCREEN_WIDTH, CarMIDlet.SCREEN_HEIGHT);
			// Shifting right by one halves the screen size, so with VCENTER|HCENTER the centre of
			// the logo sits at the centre of the screen.
			g.drawImage(img_logo, CarMIDlet.SCREEN_WIDTH >>1, CarMIDlet.SCREEN_HEIGHT >>1, Graphics.VCENTER|Graphics.HCENTER);
			
			
			break;
		case LOGO_FRAME:
			
			break;
		}
	}

	// 更新数据
	public void update() {
		switch(logoState){
		case LOGO_ANIMATION:
			if (System.currentTimeMillis() - StartTime > LOGO_TIME)
				m_canvas.setScene(Scene.SCENE_MENU);
			break;
		case LOGO_FRAME:
			// LogoColor has one entry, so each time LOGO_TIME elapses LogoIndex goes to 1, matches
			// the length and returns to 0 with the timer restarted.
			if(System.currentTimeMillis()-StartTime>=LOGO_TIME){
				LogoIndex++;
				StartTime = System.currentTimeMillis();
				if(LogoIndex==LogoColor.length){
					LogoIndex = 0;
					StartTime = System.currentTimeMillis();
				}
			}
			
			
			break;
		
		
		}

	}

	public void updateLoading() {
	}

	private void loadImage() {
		try {
			img_logo = Image.createImage("logo.png");
			sound_image = Image.createImage("sound.png");
			psound_image = Image.createImage("psound.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void processKeys(MotionEvent event) {
	}

	@Override
	public void unloadScene() {
		sceneLogo = null;
	}

	@Override
	public void showPrompt() {
		AlertDialog.Builder ad = new AlertDialog.Builder(CarMIDlet.midlet);
		ad.setTitle(R.string.exit).setMessage(R.string.exit_promt).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				m_canvas.destroy();
			}
		}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
			
	}

 
}
