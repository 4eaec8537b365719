/*
 * Runs the game's menu scene, a single instance that switches among main menu, help, about, score
 * and stage-selection screens tracked in menu_state. processKeys only records touch flags
 * (currentPosition, isBack, goToNext, touchStageIndex, isReleased). update reads those flags to
 * change screen, save progress to shared preferences or start the game scene, and render draws the
 * current screen from the same fields. setMenuState clears the per-screen flags on every switch.
 * start loads the images and builds the hit rectangles that processKeys, render and update
 * dereference, so it must run before them.
 */
package com.dalsanix.lishifeng.lepad.menu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.dalsanix.lishifeng.star.CarMIDlet;
import com.dalsanix.lishifeng.star.GameCanvas;
import com.dalsanix.lishifeng.star.R;
import com.dalsanix.lishifeng.star.game.SceneGame;
import com.dalsanix.lishifeng.star.logo.SceneLogo;
import com.dalsanix.lishifeng.star.util.Point;
import com.dalsanix.lishifeng.star.util.Scene;
import com.dalsanix.lishifeng.star.util.SoundManager;
import com.dalsanix.lishifeng.star.util.Tool;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SceneMenu extends Scene {
	/**
	 * The shared instance handed out by getInstance; unloadScene clears it so the next getInstance
	 * builds a new one.
	 */
	private static SceneMenu sceneMenu;
	/**
	 * Elapsed play time in milliseconds, which the score screen splits into hours, minutes and
	 * seconds.
	 */
	public  static long usedTime;
	/** 菜单 界面状态 **/
	public static final int MENU_MAIN = 0; 	//主菜单
	public static final int MENU_HELP = 1;  //帮助
	public static final int MENU_ABOUT = 2; //关于
	public static final int MENU_EXIT = 3;  //退出
	public static final int MENU_SCORE = 4; //分数
	public static final int MENU_STAGE = 5; 		//关卡选择
	/** 菜单 按钮 **/
	public static final int ITEM_PLAY = 0;
	public static final int ITEM_HELP = 1;
	public static final int ITEM_ABOUT = 2;
	public static final int ITEM_EXIT = 3;
	public static final int ITEM_NUM = 4;
	public static final int ITEM_WRAP_HEIGHT = 10;//每个按钮之间y轴的距离
	
	/**
	 * Whole screen in logical coordinates; processKeys scales raw touches by the width and height
	 * rates so they match this space.
	 */
	public static Rect screenRect = new Rect(0,0,CarMIDlet.SCREEN_WIDTH,CarMIDlet.SCREEN_HEIGHT);
	
	Image psound_image = null,sound_image = null;
	
	Image nextImage;  		//下一关按钮图片
	/**
	 * Bottom-right corner area that holds the next button on the score screen and the back button
	 * on the help, about and stage screens.
	 */
	public Rect nextRect;	//下一关按钮矩形
	Image back_Image = null; //背景图
	Image title_Image = null;
	Image numImage;
	Image hourImage,minuteImage,secondImage;
	Image nextStageImage,lastStageImage;
	/**
	 * Set by a touch on the score screen; update consumes it once and resets it.
	 */
	public boolean goToNext= false;
	private int menu_state;
	/**
	 * One-based number of the stage last touched, with 0 meaning none.
	 */
	public int touchStageIndex = 0;
	public boolean isBack = false;
	
	/**
	 * Set by render only when the touched stage is open, so update starts the game only for open
	 * stages.
	 */
	public boolean showSelect = false;
	
	public static final int STAGE_NUM = 30;
	public int[] statusStage;		//0未开放,1开放
	public Rect[] stageRect;
	public static final int STAGE_OPEN = 1;
	public static final int STAGE_CLOSED = 0;
	public static final int STAGE_GAP = 10;
	Image openImage,closeImage;
	Image selectbackImage,pselectbackImage;
	Image helpImage,aboutImage;
	Image backImage,pbackImage,openselImage;
	Image currentImage;
	Image boardImage;
	Image usedTimeImage;
	Image[] textImage,ptextImage;
	Rect[] rect;
	Point[] midPoint;
	/**
	 * Index of the pressed main-menu button, with -1 meaning none.
	 */
	public int currentPosition = -1;
	/**
	 * Cell sizes of one digit in the num.png strip (clipWidth, clipHeight) and the stagenum.png
	 * strip (clipStage values).
	 */
	int clipWidth = 15;
	int clipHeight = 28;
	int clipStageWidth = 22;
	int clipStageHeight = 40;
	AlertDialog exitDialog;
	/**
	 * Main-menu choices take effect only once this is true again after a press.
	 */
	public boolean isReleased = true;
	
	public static final int STAGE_CLIPWIDTH = 32;
	Image stageNumImage;
	private SceneMenu(GameCanvas canvas, int stateId) {
		super(canvas, stateId);
		currentPosition = -1;
		loadScene();	
	}
	
	@Override
	protected void start() {//开始
		try {
			//初始化数据
			if(SceneGame.goScoreMenu){
				setMenuState(MENU_SCORE);
			}else{
				setMenuState(MENU_MAIN);
			}
			
			nextImage = Image.createImage("next.png");
			nextRect = new Rect(CarMIDlet.SCREEN_WIDTH-nextImage.getWidth(),CarMIDlet.SCREEN_HEIGHT-nextImage.getHeight(),
					CarMIDlet.SCREEN_WIDTH,CarMIDlet.SCREEN_HEIGHT);
			textImage = new Image[ITEM_NUM];
			ptextImage = new Image[ITEM_NUM];
			rect = new Rect[ITEM_NUM];
			midPoint = new Point[ITEM_NUM];
			selectbackImage = Image.createImage("sel.png");
			pselectbackImage = Image.createImage("psel.png");
			
			// Button size comes from sel.png and drives the layout below.
			item_height = selectbackImage.getHeight();
			item_width = selectbackImage.getWidth();

			psound_image = Image.createImage("psound.png");
			sound_image = Image.createImage("sound.png");
			back_Image = Image.createImage("menu.png");
			title_Image = Image.createImage("title.png");
			currentImage = Image.createImage("current.png");
			numImage = Image.createImage("num.png");
			hourImage = Image.createImage("hour.png");
			minuteImage = Image.createImage("minute.png");
			secondImage = Image.createImage("second.png");
			lastStageImage = Image.createImage("laststage.png");
			nextStageImage = Image.createImage("enter.png");
			boardImage = Image.createImage("board.png");
			usedTimeImage = Image.createImage("used.png");
			helpImage = Image.createImage("help.png");
			aboutImage = Image.createImage("about.png");
			backImage = Image.createImage("back.png");
			pbackImage = Image.createImage("pback.png");
			openselImage = Image.createImage("opensel.png");
			for (int i = 0; i < textImage.length; i++) {
				textImage[i] = Image.createImage("item" + i + ".png");//物品
				ptextImage[i] = Image.createImage("pitem" + i + ".png");//物品
			}
			// Buttons are centered at startX, half a button right of screen center. For example,
			// with width 480 and item_width 200, startX is 340 and each rect spans 240 to 440.
			int startX = CarMIDlet.SCREEN_WIDTH/2+item_width/2;
			// Centers the four buttons and three gaps in the space under the title. For example,
			// with height 800, title 200 and item_height 80, the stack is 350 tall and startY =
			// (1000-350)/2 = 325.
			int startY = (CarMIDlet.SCREEN_HEIGHT + title_Image.getHeight() - item_height * ITEM_NUM - (ITEM_NUM-1)*ITEM_WRAP_HEIGHT)/2;
			int posY = startY + item_height/2;
			for (int i = 0; i < midPoint.length; i++) {
				midPoint[i] = new Point(startX,posY);
				posY +=item_height+ITEM_WRAP_HEIGHT;
			}
			for (int i = 0; i < rect.length; i++) {
				rect[i] = new Rect(startX-item_width/2, (int)(midPoint[i].y-item_height/2), 
						item_width/2 + startX, (int)(midPoint[i].y+item_height/2));
			}
			
			openImage = Image.createImage("open.png");
			closeImage = Image.createImage("close.png");
			stageNumImage = Image.createImage("stagenum.png");
			int stageClipWidth = openImage.getWidth();
			int stageClipHeight = openImage.getHeight();
			int stageSpanX = STAGE_GAP;
			int stageSpanY = STAGE_GAP;
			int firstPosX = CarMIDlet.SCREEN_WIDTH/2 - stageClipWidth*5/2 - 2*stageSpanX;
			int firstPosY = CarMIDlet.SCREEN_HEIGHT/2 - stageClipHeight*5/2 - 2*stageSpanY;
			stageRect = new Rect[STAGE_NUM];
			statusStage = new int[STAGE_NUM];
			// Stages with index below stageMaxIndex start open. setMenuState recomputes this from
			// preferences on each entry to stage selection.
			for (int i = 0; i < statusStage.length; i++) {
				if(i<GameCanvas.stageMaxIndex){
					statusStage[i] = STAGE_OPEN;  //开
				}else{
					statusStage[i] = STAGE_CLOSED; //关
				}
				// Grid of 6 columns, so the 30 stages fill 5 rows. Stage i=7 lands in column 1,
				// row 1.
				int col = 6;
				int start_x = firstPosX+(i%col)*(stageClipWidth+stageSpanX);
				int start_y = firstPosY+(i/col)*(stageClipHeight+stageSpanY);
				stageRect[i]  = new Rect(start_x,start_y,
						start_x+stageClipWidth,start_y+stageClipHeight);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	
	}

	@Override
	public void showPrompt(){
		new AlertDialog.Builder(CarMIDlet.midlet)
			.setTitle(R.string.exit)
			.setMessage(R.string.exit_promt)
			.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					m_canvas.destroy();
				}
		})
		.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					currentPosition = -1;
				}
		})
	.show();
	}
	
	int item_height = 0;
	int item_width = 0;
	
	@Override
	public void processKeys(MotionEvent event) {//按键操作
		// Converts raw screen pixels into the logical coordinates used by every rect.
		Point touchPoint = new Point(event.getX()/CarMIDlet.WIDTH_RATE, event.getY()/CarMIDlet.HEIGHT_RATE);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isReleased = false;
			switch (menu_state) {
			case MENU_MAIN:
				// The first button hit wins. A touch that hits no button leaves currentPosition
				// unchanged.
				for (int i = 0; i < rect.length; i++) {
					if(Tool.collideWith(rect[i], touchPoint)){
						currentPosition = i;break;
					}
				}
				// Sound toggle in the bottom-right corner, using strict bounds. Turning it off
				// stops both the background and engine music.
				if (touchPoint.getX()>CarMIDlet.SCREEN_WIDTH-sound_image.getWidth()&&touchPoint.getX()<CarMIDlet.SCREEN_WIDTH &&
						touchPoint.getY()>CarMIDlet.SCREEN_HEIGHT-sound_image.getHeight()&&touchPoint.getY()<CarMIDlet.SCREEN_HEIGHT) {
					SceneLogo.isSoundOn = !SceneLogo.isSoundOn;
					if(SceneLogo.isSoundOn){
						GameCanvas.mSoundManager.playMusic(SoundManager.MUSIC_BACKGROUND, true);
					}else{
						GameCanvas.mSoundManager.stopMusic(SoundManager.MUSIC_BACKGROUND);
						GameCanvas.mSoundManager.stopMusic(SoundManager.MUSIC_ENGINE_HIGH);
					}
				}
				// Exit reacts on press rather than release; update has no case for it.
				if(currentPosition==ITEM_EXIT){
					showPrompt();
				}
				
				break;
			case MENU_ABOUT:
			case MENU_HELP:
				if(Tool.collideWith(nextRect, touchPoint)){
					isBack = true;
				}
				break;
			case MENU_SCORE:
				if(Tool.collideWith(nextRect, touchPoint)){
					goToNext = true;
				}
				break;
			case MENU_STAGE:
				// Closed stages are recorded too. render then decides through showSelect whether
				// the touch counts.
				for (int i = 0; i < stageRect.length; i++) {
					if(Tool.collideWith(stageRect[i], touchPoint)) {
						touchStageIndex = i+1;break;
					}
				}
				if(Tool.collideWith(nextRect, touchPoint)){
					isBack = true;
				}
				break;
			}
			break;
		case MotionEvent.ACTION_UP:
			// Release lets update act on the main-menu button chosen on press.
			isReleased = true;
			break;
		}
	}
	
	
	/**
	 * Always draws two digits, so 7 becomes "07". Digit t is cut from stagenum.png at
	 * t*clipStageWidth. With w = 44, cells are placed at x-11 and x+11, which straddles x when the
	 * anchor is HCENTER.
	 */
	public void drawStageNum(Graphics g,int number,int x,int y,int anchor) {
		String numStr = "";
		if(number<10){
			numStr = "0"+number;
		}else{
			numStr =""+number;
		}
		int w = numStr.length()*clipStageWidth;
		char[] numChars = numStr.toCharArray();
		for (int i = 0; i < numChars.length; i++) {
			// Converts the character to its digit value, which selects the cell in the strip.
			int t = Integer.parseInt(numChars[i]+"");
			g.drawRegion(stageNumImage, t*clipStageWidth, 0, clipStageWidth, clipStageHeight, 0, 
					x-w/4+i*clipStageWidth, y, anchor);
		}
	}
	
	@Override
	public void render(Graphics g) {//绘画
		// Fills and clips the full screen before drawing the shared background and title.
		g.setColor(Scene.THEME_COLOR);
		g.fillRect(screenRect);
		g.setClip(screenRect);
		g.drawImage(back_Image, CarMIDlet.SCREEN_WIDTH>>1, CarMIDlet.SCREEN_HEIGHT>>1, Graphics.HCENTER|Graphics.VCENTER);
		g.drawImage(title_Image,CarMIDlet.SCREEN_WIDTH/2, 0, Graphics.TOP|Graphics.HCENTER);
		
		switch (menu_state) {
		case MENU_MAIN:
			for (int i = 0; i < midPoint.length; i++) {
				if(currentPosition==i){
					g.drawImage( pselectbackImage, (float)midPoint[i].getX(), (float)midPoint[i].getY(), Graphics.HCENTER|Graphics.VCENTER );
					g.drawImage( ptextImage[i], (float)midPoint[i].getX(), (float)midPoint[i].getY(), Graphics.HCENTER|Graphics.VCENTER );
					
				}else{
					g.drawImage( selectbackImage, (float)midPoint[i].getX(), (float)midPoint[i].getY(), Graphics.HCENTER|Graphics.VCENTER );
					g.drawImage( textImage[i], (float)midPoint[i].getX(), (float)midPoint[i].getY(), Graphics.HCENTER|Graphics.VCENTER );
				}
			}
			
			if(SceneLogo.isSoundOn){
				g.drawImage(sound_image, CarMIDlet.SCREEN_WIDTH, CarMIDlet.SCREEN_HEIGHT, Graphics.BOTTOM|Graphics.RIGHT);
			}else{
				g.drawImage(psound_image, CarMIDlet.SCREEN_WIDTH, CarMIDlet.SCREEN_HEIGHT, Graphics.BOTTOM|Graphics.RIGHT);
			}
			
			break;
		case MENU_ABOUT:
			g.drawImage(aboutImage, CarMIDlet.SCREEN_WIDTH>>1, CarMIDlet.SCREEN_HEIGHT>>1,Graphics.HCENTER|Graphics.VCENTER);
			if(isBack){
				g.drawImage(pbackImage,CarMIDlet.SCREEN_WIDTH, CarMIDlet.SCREEN_HEIGHT, Graphics.BOTTOM|Graphics.RIGHT);
			}else{
				g.drawImage(backImage,CarMIDlet.SCREEN_WIDTH, CarMIDlet.SCREEN_HEIGHT, Graphics.BOTTOM|Graphics.RIGHT);
			}
			
			break;
		case MENU_HELP:
			g.drawImage(helpImage, CarMIDlet.SCREEN_WIDTH>>1, CarMIDlet.SCREEN_HEIGHT>>1,Graphics.HCENTER|Graphics.VCENTER);
			if(isBack){
				g.drawImage(pbackImage,CarMIDlet.SCREEN_WIDTH, CarMIDlet.SCREEN_HEIGHT, Graphics.BOTTOM|Graphics.RIGHT);
			}else{
				g.drawImage(backImage,CarMIDlet.SCREEN_WIDTH, CarMIDlet.SCREEN_HEIGHT, Graphics.BOTTOM|Graphics.RIGHT);
			}
			break;
		case MENU_SCORE: //分数
			g.drawImage(boardImage, CarMIDlet.SCREEN_WIDTH>>1, CarMIDlet.SCREEN_HEIGHT>>1,Graphics.HCENTER|Graphics.VCENTER);
			// Score rows sit 50 below the title and 50 apart, with the stage prompt 100 lower.
			int stageY = title_Image.getHeight()+50;
			g.drawImage(currentImage, CarMIDlet.SCREEN_WIDTH>>2, stageY, Graphics.TOP|Graphics.LEFT);
			drawNum(g, GameCanvas.stageIndex, CarMIDlet.SCREEN_WIDTH/4 + currentImage.getWidth()+10, stageY, Graphics.TOP|Graphics.LEFT);
			stageY+=50;
			g.setClip(screenRect);
			g.drawImage(usedTimeImage, CarMIDlet.SCREEN_WIDTH>>2, stageY, Graphics.TOP|Graphics.LEFT);
			int startX = CarMIDlet.SCREEN_WIDTH/4 + usedTimeImage.getWidth()+10;
			// For example, usedTime = 3,725,000 gives hour 1, minute (3725000-3600000)/60000 = 2
			// and second (3725000-3600000-120000)/1000 = 5.
			int hour = (int)((usedTime/1000/60/60));//小时
			drawNum(g, hour, startX, stageY, Graphics.TOP|Graphics.LEFT);
			// Advances by digit count times clipWidth, the same width drawNum uses for each
			// number.
			startX += (hour+"").length()*clipWidth;
			g.drawImage(hourImage, startX, stageY, Graphics.TOP|Graphics.LEFT);
			startX += hourImage.getWidth();
			int minute = (int)((usedTime - hour*3600000)/1000/60);
			drawNum(g,minute, startX, stageY, Graphics.TOP|Graphics.LEFT);
			startX += (minute+"").length()*clipWidth;
			g.drawImage(minuteImage,startX, stageY, Graphics.TOP|Graphics.LEFT);
			startX += minuteImage.getWidth();
			int second = (int)((usedTime-hour*3600000-minute*60000)/1000);
			drawNum(g, second, startX, stageY, Graphics.TOP|Graphics.LEFT);
			startX += (second+"").length()*clipWidth;
			g.drawImage(secondImage,startX, stageY, Graphics.TOP|Graphics.LEFT);
			startX += secondImage.getWidth();
			
			stageY+=100;
			// Stage 30 or higher shows the last-stage image instead of the next-stage prompt.
			if(GameCanvas.stageIndex>=STAGE_NUM){
				g.drawImage(lastStageImage,CarMIDlet.SCREEN_WIDTH>>1, stageY, Graphics.VCENTER|Graphics.HCENTER);
			}else{
				g.drawImage(nextStageImage,CarMIDlet.SCREEN_WIDTH>>1, stageY, Graphics.VCENTER|Graphics.HCENTER);
			}
			
			g.drawImage(nextImage,CarMIDlet.SCREEN_WIDTH, CarMIDlet.SCREEN_HEIGHT, Graphics.BOTTOM|Graphics.RIGHT);
			
			break;
		case MENU_STAGE:    //关卡选择
			for (int i = 0; i < stageRect.length; i++) {
				// Only open stages show a number. An open stage that was touched is drawn
				// highlighted and sets showSelect for update.
				if(statusStage[i]==STAGE_OPEN){ 
					if (touchStageIndex==i+1){
						g.drawImage(openselImage, stageRect[i].centerX(), stageRect[i].centerY(), Graphics.HCENTER|Graphics.VCENTER);
						showSelect = true;	
					}else{
						g.drawImage(openImage, stageRect[i].centerX(), stageRect[i].centerY(), Graphics.HCENTER|Graphics.VCENTER);
					}
					drawStageNum(g, i+1, stageRect[i].centerX(), stageRect[i].centerY(), Graphics.HCENTER|Graphics.VCENTER);
				}else if(statusStage[i]==STAGE_CLOSED){
					g.drawImage(closeImage, stageRect[i].centerX(), stageRect[i].centerY(), Graphics.HCENTER|Graphics.VCENTER);
				}
			}
			if(isBack){
				g.drawImage(pbackImage,CarMIDlet.SCREEN_WIDTH, CarMIDlet.SCREEN_HEIGHT, Graphics.BOTTOM|Graphics.RIGHT);
			}else{
				g.drawImage(backImage,CarMIDlet.SCREEN_WIDTH, CarMIDlet.SCREEN_HEIGHT, Graphics.BOTTOM|Graphics.RIGHT);
			}
			break;
		}
	}
	
	/**
	 * Draws each decimal digit as a clipWidth cell of num.png, left to right. It expects a
	 * non-negative number because every character must parse as a digit. The anchor shifts x or y
	 * before each cell is drawn with the same anchor.
	 */
	public void drawNum(Graphics g,int number,int x,int y,int anchor) {
		String numStr = ""+number;
		int w = numStr.length()*clipWidth;
		char[] numChars = numStr.toCharArray();
		if((anchor&Graphics.VCENTER)==Graphics.VCENTER) y-=clipHeight/2;
		if((anchor&Graphics.HCENTER)==Graphics.HCENTER) x-=w/2;
		if((anchor&Graphics.BOTTOM)==Graphics.BOTTOM) x-=clipHeight;
		if((anchor&Graphics.RIGHT)==Graphics.RIGHT) x-=w;
		for (int i = 0; i < numChars.length; i++) {
			int t = Integer.parseInt(numChars[i]+"");
			g.drawRegion(numImage, t*clipWidth, 0, clipWidth, clipHeight, 0, 
					x+i*clipWidth, y, anchor);
		}
	}
	
	@Override
	public void updateLoading() {//读取中的逻辑

	}

	@Override
	public void update() {
		switch (menu_state) {
		case MENU_MAIN:	
			// A stage index past the last stage wraps back to stage 1.
			if(GameCanvas.stageIndex>STAGE_NUM){
				GameCanvas.stageIndex = 1;
			}
			// Acts only after release, so the pressed image shows while the finger is down.
			// setMenuState then resets currentPosition, which stops a repeat.
			if(isReleased){
				switch (currentPosition) {
				case ITEM_PLAY:
					setMenuState(MENU_STAGE);
					break;
				case ITEM_HELP:
					setMenuState(MENU_HELP);                     			//帮助
					break;
				case ITEM_ABOUT:
					setMenuState(MENU_ABOUT);                           	//关于
					break;	
				}
			}
			
			break;
		case MENU_ABOUT:
		case MENU_HELP:
			if(isBack){
				setMenuState(MENU_MAIN);
			}
			break;
		case MENU_SCORE:
			// When all stages are unlocked it returns to the main menu. Otherwise it advances
			// stageIndex, raises stageMaxIndex if exceeded, saves it and opens stage selection,
			// which rereads the saved value. For example, stage 3 with max 3 becomes stage 4 with
			// max 4 saved.
			if(goToNext){
				if(GameCanvas.stageMaxIndex>=STAGE_NUM){
					setMenuState(MENU_MAIN);
				}else{
					GameCanvas.stageIndex++;
					if(GameCanvas.stageIndex>GameCanvas.stageMaxIndex){
						GameCanvas.stageMaxIndex = GameCanvas.stageIndex;
					}
					
					SharedPreferences.Editor editor = m_canvas.share.edit();
					editor.putInt(GameCanvas.SHARE_PREFERENCE, GameCanvas.stageMaxIndex);
					editor.commit();   //提交
					
					setMenuState(MENU_STAGE);
				}
				// Reset so one touch advances only once.
				goToNext = false;
			}
			break;
		case MENU_STAGE:    //关卡
			// Needs a render between the touch and this check, since render is what sets
			// showSelect.
			if(touchStageIndex!=0){
				if(showSelect){
					GameCanvas.stageIndex = touchStageIndex;
					m_canvas.setScene(SCENE_GAME);
				}
			}
			if(isBack){
				setMenuState(MENU_MAIN);
			}
			break;
		}
	}

	
	
	@Override
	public void unloadScene() {//注销
		sceneMenu = null;
	}

	@Override
	public void pause() {//暂停
		// Music is only touched when sound is enabled, so pause and resume keep the toggle's
		// choice.
		if(SceneLogo.isSoundOn){
			GameCanvas.mSoundManager.stopMusic(SoundManager.MUSIC_BACKGROUND);
		}
	}

	@Override
	public void resume() {//恢复
		if(SceneLogo.isSoundOn){
			GameCanvas.mSoundManager.playMusic(SoundManager.MUSIC_BACKGROUND, true);
		}
	}
	
	
	public void setMenuState(int menuState) {
		// Every switch clears the pressed button and the back flag so a touch on one screen does
		// not act on the next.
		currentPosition = -1;
		isBack = false;
		this.menu_state = menuState;
		switch (menu_state) {
		case MENU_MAIN:	
			break;
		case MENU_ABOUT:
			break;
		case MENU_HELP:
			break;
		case MENU_SCORE:
			break;
		case MENU_STAGE:    //关卡
			showSelect = false;
			// Reloads unlocked progress from preferences, defaulting to 1 so that stage 1 is
			// always open.
			GameCanvas.stageMaxIndex = m_canvas.share.getInt(GameCanvas.SHARE_PREFERENCE, 1);
			for (int i = 0; i < statusStage.length; i++) {
				if(i<GameCanvas.stageMaxIndex){
					statusStage[i] = STAGE_OPEN;  //开
				}else{
					statusStage[i] = STAGE_CLOSED; //关
				}
			}
			break;
		}
	}

	public int getMenuState() {
		return menu_state;
	}

	/**
	 * stateId and gameCanvas matter only on the first call; later calls return the existing
	 * instance.
	 */
	public static SceneMenu getInstance(final GameCanvas gameCanvas,int stateId) {
		if (sceneMenu == null) {
			sceneMenu = new SceneMenu(gameCanvas,stateId);
		}
		return sceneMenu;
	}
	
	@Override
	public void end() {
		
	}
	
}
