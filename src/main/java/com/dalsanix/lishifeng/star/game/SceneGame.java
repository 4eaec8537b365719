/*
 * Runs one parking stage as a single shared scene. start loads the stage images and controls, and
 * Init places the player car and the parked cars; after that, update and render are called
 * repeatedly. processKeys splits touch input by screen half. The left half moves the steering knob
 * through onSteerEvent, and the right half drives the pedals through processKey and processPoint;
 * both change the shared Car state that update moves and tests. update tests the car's outline
 * against opaque pixels of the level map, subtracts health, counts down from MAXTIME and detects
 * when the car rests on the current bay. A win or loss plays an end animation, after which the
 * scene switches to the menu.
 */
package com.dalsanix.lishifeng.star.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.and.killbox.AppConnect;
import com.dalsanix.lishifeng.lepad.menu.SceneMenu;
import com.dalsanix.lishifeng.star.CarMIDlet;
import com.dalsanix.lishifeng.star.GameCanvas;
import com.dalsanix.lishifeng.star.R;
import com.dalsanix.lishifeng.star.logo.SceneLogo;
import com.dalsanix.lishifeng.star.util.AniManager;
import com.dalsanix.lishifeng.star.util.Animation;
import com.dalsanix.lishifeng.star.util.Point;
import com.dalsanix.lishifeng.star.util.Scene;
import com.dalsanix.lishifeng.star.util.SoundManager;
import com.dalsanix.lishifeng.star.util.Tool;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SceneGame extends Scene {
	public static final String TAG = "SceneGame";
	// 陀螺仪转向
	public static final int GRAVITY_STEER = 0;
	// 转向杆转向
	public static final int ROCKER_STEER = 1;
	/**
	 * Multipliers applied to the static screen rates in the constructor; NORMAL_RATE (1) leaves
	 * them unchanged.
	 */
	public static final int BIG_RATE = 2;
	public static final int NORMAL_RATE = 1;

	// 满血值
	public static final int MAX_HEALTH = 100;

	// 转向方式
	public static int steerType = 1;

	/**
	 * Time limit of one stage, 5 * 60 * 1000 = 300000 ms; update counts remainingTime down from
	 * it.
	 */
	public static long MAXTIME = 5 * 60 * 1000;
	/**
	 * Set just before switching to the menu after a win, or after a back tap once the stage has
	 * ended; start clears it.
	 */
	public static boolean goScoreMenu = false;

	// 最大的关卡
	public static final int MAX_STAGE = 30;
	// 成功的关卡
	public static int SUCCESS_STAGE = 0;
	// 失败的关卡
	public static int FAIL_STAGE = 1;

	/**
	 * Only when true does an ACTION_MOVE reaching processKey change the screen rates.
	 */
	public static boolean isSupportZoom = false;
	// 转向杆图片
	public Image[] midImage;
	// 前进后退按钮图片
	public Image[] arrowImage;

	// 后退
	public Button downButton;
	// 前进
	public Button upButton;
	/**
	 * Pedal control holding upButton and downButton as children at its own position; its centre is
	 * saved to preferences when leaving after a win.
	 */
	public Button udButton;
	// 转向杆控件
	public Button lrButton;
	// 游戏图片
	Image levelmapImage;
	/**
	 * Drawn under levelmapImage in render; the collision tests read only levelmapImage.
	 */
	Image levelmaskImage;
	// 汽车对象
	Car myCar;
	// 泊好的车的数组
	PCar pCarArray[];
	// 碰撞点
	Point collidesPoint;
	// 返回图片
	Image backImage;
	// 暂停图片
	Image pbackImage;
	// 返回按钮的区域
	Rect backRect;
	// 面板 图片
	public Image panelImage;
	// 结束动画的图片
	public Image lastImage;
	// 血条上的血
	Image healthImage;
	// 血条边框
	Image healthBImage;
	// 方向盘
	Image directionImage;
	// The state of the steer knob
	private int mSteerState;
	// The time digits image
	Image timeNumImage;
	// 左边框
	Vector<Point> leftVector;
	// 右边框
	Vector<Point> rightVector;
	// 前边框
	Vector<Point> frontVector;
	// 后边框
	Vector<Point> backVector;
	Rect rectL;
	Rect rectR;
	Rect rectF;
	Rect rectB;
	// 多重触屏点
	Point[] multiPoint;
	// 车与车之间的距离
	public double distance;

	Point oldPoint = null;

	Point currentPoint = null;

	/**
	 * Timestamps of the two latest isDoublePressed calls.
	 */
	long oldTime = 0;
	long currentTime = 0;

	/**
	 * Returns true when the point is in rect and the interval between the two preceding calls was
	 * under 300 ms. currentTime is refreshed only after the test, and a currentTime of 0 (no
	 * earlier call) never counts. Every call shifts both timestamps, whether it matches or not.
	 */
	public boolean isDoublePressed(Rect rect, Point p) {
		boolean flg = Tool.collideWith(rect, p);

		if (currentTime - oldTime < 300 && flg && currentTime != 0) {
			oldTime = currentTime;
			currentTime = System.currentTimeMillis();
			return true;
		}

		oldTime = currentTime;
		currentTime = System.currentTimeMillis();
		return false;
	}

	// 检查汽车的碰撞点
	public Point checkCollidesWith() {
		// Forward motion tests the front outline whether or not the wheels are turned, and reverse
		// tests the back outline. Speed 0 tests nothing, as does any direction other than
		// DIRECT_NONE, DIRECT_LEFT or DIRECT_RIGHT, and the method then returns null.
		if (myCar == null)
			return null;

		Vector<Point> vector = new Vector<Point>();
		Point point = null;

		// 前进
		if (myCar.getSpeed() > 0 && myCar.getDirect() == Car.DIRECT_NONE) {
			vector = myCar.getFrontVector();
			point = this.checkVector(vector);
			if (point != null) {
				// The collide state records which way the car hit; update skips further tests
				// until the state reads COLLIDE_NONE again.
				myCar.setCollideState(Car.COLLIDE_FORWARDS);
				return point;
			}
		}

		if (myCar.getSpeed() > 0
				&& (myCar.getDirect() == Car.DIRECT_LEFT || myCar.getDirect() == Car.DIRECT_RIGHT)) {
			vector = myCar.getFrontVector();
			point = this.checkVector(vector);
			if (point != null) {
				myCar.setCollideState(Car.COLLIDE_FORWARDS);
				return point;
			}
		}

		// 后退
		if (myCar.getSpeed() < 0 && myCar.getDirect() == Car.DIRECT_NONE) {
			vector = myCar.getBackVector();
			point = this.checkVector(vector);
			if (point != null) {
				myCar.setCollideState(Car.COLLIDE_BACKWARDS);
				return point;
			}
		}

		if (myCar.getSpeed() < 0
				&& (myCar.getDirect() == Car.DIRECT_LEFT || myCar.getDirect() == Car.DIRECT_RIGHT)) {
			vector = myCar.getBackVector();
			point = this.checkVector(vector);
			if (point != null) {
				myCar.setCollideState(Car.COLLIDE_BACKWARDS);
				return point;
			}
		}

		return null;
	}

	/**
	 * Runs one frame in a fixed order: gravity steering, touch points, pending stop sound, clock,
	 * loss check, collision and damage, car movement, bay check, scene exits and finally control
	 * updates.
	 */
	@Override
	public void update() {
		// Gravity steering turns fully right when the canvas ay value exceeds 2 and fully left
		// below -2, with a dead zone between. Rocker steering leaves direction to the touch
		// handlers.
		if (steerType == GRAVITY_STEER) {
			if (m_canvas.ay > 2) {
				if (myCar.getDirect() != Car.DIRECT_RIGHT) {
					myCar.setDirect(Car.DIRECT_RIGHT);
				}

			} else if (m_canvas.ay < -2) {
				if (myCar.getDirect() != Car.DIRECT_LEFT) {
					myCar.setDirect(Car.DIRECT_LEFT);
				}

			} else {
				myCar.setDirect(Car.DIRECT_NONE);
			}
		}

		// Stored touch points are applied before the clock and collision tests, so this frame's
		// speed and direction are already current.
		processMultiPoint();

		// The pedal handlers raise canPlayStop when a pedal is pressed while the car moves at
		// exactly 7.5 the other way. It is consumed here, so the sound plays once.
		if (canPlayStop) {
			canPlayStop = false;
			GameCanvas.mSoundManager.playMusic(SoundManager.MUSIC_STOP, false);
		}

		// The clock freezes once the stage is won or lost. usedTime lives in SceneMenu so that
		// resume can rebuild startTime from it.
		if (!isLose && !isGetPark) {
			// count down time
			SceneMenu.usedTime = System.currentTimeMillis() - startTime;
			remainingTime = MAXTIME - SceneMenu.usedTime;
		}

		// 时间为零或用户输了
		if ((remainingTime <= 0 || health <= 0) && !isLose) {
			isLose = true;
			stageAniManager.set_indexAnimate(FAIL_STAGE);
			// 停止游戏背景音乐
			GameCanvas.mSoundManager.stopMusic(SoundManager.MUSIC_GAME_BACKGROUND);

			// 播放失败音乐
			GameCanvas.mSoundManager.playMusic(SoundManager.MUSIC_LOSE, false);
		}

		// Collisions are tested only while moving and while no collision state is set, so one hit
		// costs health once.
		if (myCar != null && myCar.getSpeed() != 0
				&& myCar.getCollideState() == Car.COLLIDE_NONE) {
			collidesPoint = checkCollidesWith();

			if (collidesPoint != null) {
				// 播放碰撞声音
				GameCanvas.mSoundManager.playMusic(SoundManager.MUSIC_COLLIDE, false);
				oldHealth = health;
				// Damage equals the absolute speed, cast back to int by the compound assignment:
				// health 100 hit at speed 7.5 gives 92. oldHealth keeps the value from before the
				// hit for the bar animation in render.
				health -= Math.abs(myCar.getSpeed());

				if (health <= 0) {
					health = 0;
				}
				// 将速度降为零
				myCar.setSpeed(0);

				myCar.setStop();
			}
		}

		if (myCar != null) {
			// The car moves only after the collision test, so a detected hit has already zeroed
			// the speed.
			myCar.update();
		}

		// 车停下后判断是否泊进了当前车位
		if (currentPCar < pCarArray.length && pCarArray[currentPCar] != null
				&& myCar.getSpeed() == 0 && !isGetPark) {
			// A bay is tested only while the car stands still, and the two centres must be under
			// 10 units apart.
			distance = Tool.getDistance(myCar.midP,
					pCarArray[currentPCar].midP);

			if (distance < 10) {
				// The first angle test folds the difference into -180..180. For 358 against 2 it
				// gives (358 - 2 + 540) % 360 - 180 = -4, which is within 5. The bay car named
				// p6.png accepts only the same heading; every other bay also accepts a heading
				// within 10 of the opposite one.
				boolean isCorrect = false;
				// 判断车的角度是否一致
				if (pCarArray[currentPCar].getCarName().equals("p6.png")) {
					// 只需判断车与车是否同向的
					if (Math
							.abs((myCar.carArc - pCarArray[currentPCar].carArc
									+ 540)
							% 360 - 180) < 5
							|| Math.abs(myCar.carArc
									- pCarArray[currentPCar].carArc) < 5) {
						isCorrect = true;
					}
				} else {
					if (Math
							.abs((myCar.carArc - pCarArray[currentPCar].carArc
									+ 540)
							% 360 - 180) < 5
							|| Math
									.abs(180 - Math.abs(myCar.carArc
											- pCarArray[currentPCar].carArc)) < 10
							|| Math.abs(myCar.carArc
									- pCarArray[currentPCar].carArc) < 5) {
						isCorrect = true;
					}
				}

				if (isCorrect) {
					// 停车后播放庆祝动画
					pCarArray[currentPCar].setShine(false);
					// currentPCar advances to the next bay and moves the highlight there; once it
					// passes the last bay, the stage is won.
					currentPCar++;

					if (currentPCar < pCarArray.length) {
						pCarArray[currentPCar].setShine(true);
					}
					// 将所有的车都泊好了
					if (currentPCar >= pCarArray.length) {
						isGetPark = true;
					}

					// 播放对应的动画
					stageAniManager.set_indexAnimate(SUCCESS_STAGE);
					// 停止游戏背景音乐
					GameCanvas.mSoundManager.stopMusic(SoundManager.MUSIC_GAME_BACKGROUND);
					// 播放胜利音乐
					GameCanvas.mSoundManager.playMusic(SoundManager.MUSIC_WIN, false);
				}

			}
		}

		// backMenu alone does not leave the scene; the touch must also be released, which
		// processKey records in isReleased.
		if (backMenu && isReleased) {
			// 返回主菜单
			m_canvas.setScene(SCENE_MENU);
		}

		// 成功则切换到积分界面
		if (isGetPark && stageAniManager.nextFrame_toEnd()) {
			// The scene leaves once nextFrame_toEnd reports the animation finished. Control
			// centres are stored first, and start reads the pedal centre back from them.
			SharedPreferences.Editor e = m_canvas.share.edit();
			e.putFloat(GameCanvas.LR_BUTTON_X, (float) lrButton.midPoint.x);
			e.putFloat(GameCanvas.LR_BUTTON_Y, (float) lrButton.midPoint.y);
			e.putFloat(GameCanvas.UB_BUTTON_X, (float) udButton.midPoint.x);
			e.putFloat(GameCanvas.UB_BUTTON_Y, (float) udButton.midPoint.y);
			e.commit();

			goScoreMenu = true;

			// 返回主菜单
			m_canvas.setScene(SCENE_MENU);
			// 弹出广告
			AppConnect.getInstance(m_canvas.myMidlet).showPopAd(m_canvas.myMidlet);
		}

		// 进入主菜单
		if (isLose && stageAniManager.nextFrame_toEnd()) {
			
			// 返回主菜单
			m_canvas.setScene(SCENE_MENU);
		}

		if (lrButton != null) {
			lrButton.update();
		}

		if (udButton != null) {
			udButton.update();
		}
	}

	/**
	 * Reads stage<stageIndex>.car: a short record count, then per record a UTF image name and the
	 * floats degree, x and y. Record 0 becomes the player car and records 1 to size - 1 become
	 * parked cars, so 4 records give one car and 3 bays. Positions are shifted by deltaX and
	 * deltaY, which start sets before calling this.
	 */
	public void Init() {
		int index = 0;
		int size = 0;
		ArrayList<MapObject> list = null;
		currentPCar = 0;

		// The stream is closed by try-with-resources even when reading fails.
		try (InputStream in = Tool.getResourceAsStream("stage" + stageIndex
					+ ".car")) {

			DataInputStream dataIn = new DataInputStream(in);

			size = dataIn.readShort();

			list = new ArrayList<MapObject>();

			for (int i = 0; i < size; i++) {

				String imageName = dataIn.readUTF();
				float degree = dataIn.readFloat();
				float xStart = dataIn.readFloat();
				float yStart = dataIn.readFloat();

				// MapObject takes x and y before degree, while the file stores degree first.
				list.add(new MapObject(imageName, xStart, yStart, degree));
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		MapObject object = list.get(index);
		myCar = new Car(object.imageName);
		myCar.setDegree(object.degree);
		myCar.setPosition((object.start_x + deltaX), (object.start_y + deltaY));
		myCar.setShine(true);

		// Size is size - 1 because record 0 is the player car.
		pCarArray = new PCar[size - 1];

		for (int i = 0; i < size - 1; i++) {
			MapObject object1 = list.get(i + 1);
			pCarArray[i] = new PCar(object1.imageName);
			pCarArray[i].setDegree(object1.degree);
			pCarArray[i].setPosition((object1.start_x + deltaX),
					(object1.start_y + deltaY));
			// currentPCar is 0 here, so the highlight goes to the first bay.
			pCarArray[currentPCar].setShine(true);
		}
	}

	// 检查一组点是否出界或落在障碍物上
	public Point checkVector(Vector<Point> vector) {
		// A point outside the logical screen or off the map is a hit at once. Otherwise a pixel
		// counts as an obstacle when its alpha is 0xff, and two such pixels in one outline make a
		// collision, so a single opaque pixel is tolerated. deltaX and deltaY are subtracted
		// because the map is drawn centred.
		int count = 0;

		for (int i = 0; i < vector.size(); i++) {
			Point point = vector.elementAt(i);

			if (point.x < 0 || point.x >= CarMIDlet.SCREEN_WIDTH
					|| point.y < 0 || point.y >= CarMIDlet.SCREEN_HEIGHT
					|| (int) point.x - deltaX < 0 || (int) point.x - deltaX >= levelmapImage.getWidth()
					|| (int) point.y - deltaY < 0 || (int) point.y - deltaY >= levelmapImage.getHeight()) {
				return point;
			}

			int rgb = this.levelmapImage.getBitmap().getPixel(
					(int) point.x - deltaX, (int) point.y - deltaY);
			// 取出透明度以后的数据
			rgb = rgb & 0xff000000;
			// 为不透明，有颜色则为障碍物
			if (rgb == 0xff000000) {
				count++;
			}

			// 有两个点在障碍物上，即判定为碰撞
			if (count >= 2) {
				return point;
			}
		}

		return null;
	}

	/**
	 * Private so the scene is created only through getInstance. bigRate NORMAL_RATE multiplies the
	 * static screen rates by 1.
	 */
	private SceneGame(GameCanvas canvas, int state) {
		super(canvas, state);

		bigRate = NORMAL_RATE;

		CarMIDlet.WIDTH_RATE *= bigRate;
		CarMIDlet.HEIGHT_RATE *= bigRate;

		m_canvas = canvas;
		loadScene();
	}

	/**
	 * Returns the shared scene, building it on first use or after unloadScene cleared it; once it
	 * exists, the arguments are ignored.
	 */
	public static SceneGame getInstance(GameCanvas canvas, int state) {
		if (sceneGame == null) {
			sceneGame = new SceneGame(canvas, state);
		}
		return sceneGame;
	}

	@Override
	public void end() {

	}

	@Override
	public void pause() {
		// Only the background music is stopped. The clock is rebuilt in resume from
		// SceneMenu.usedTime.
		if (SceneLogo.isSoundOn) {
			// 停止游戏背景音乐
			GameCanvas.mSoundManager.stopMusic(SoundManager.MUSIC_GAME_BACKGROUND);
		}
	}

	/**
	 * Draws the knob image for mSteerState (0 released, 1 held) at the knob centre that
	 * onSteerEvent computes.
	 */
	private void steerDraw(Graphics g) {
		g.setColor(Color.RED);

		// The small one
		g.drawImage(midImage[mSteerState], mSmallCenterX, mSmallCenterY, Graphics.HCENTER | Graphics.VCENTER);
	}

	private int bigRate = 0;

	/**
	 * Draws back to front: theme fill, map, cars, back button, steering wheel with knob, pedals,
	 * end animation, health bar, panel and clock.
	 */
	@Override
	public void render(Graphics g) {

		// draw theme bg
		g.setColor(THEME_COLOR);
		// Fills the whole logical screen first, because the centred map may be smaller than it.
		Rect bgRect = new Rect(0, 0, CarMIDlet.SCREEN_WIDTH,
				CarMIDlet.SCREEN_HEIGHT);
		g.fillRect(bgRect);

		g.setClip(bgRect);
		// The mask is drawn under the map, and both are centred the same way that checkVector
		// undoes with deltaX and deltaY.
		g.drawImage(levelmaskImage, CarMIDlet.SCREEN_WIDTH / 2,
				CarMIDlet.SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(levelmapImage, CarMIDlet.SCREEN_WIDTH / 2,
				CarMIDlet.SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);

		for (int i = 0; i < pCarArray.length; i++) {
			pCarArray[i].drawCar(g);
		}

		// The player car is drawn after the parked cars, so it stays on top.
		myCar.drawCar(g);

		// 绘制返回按钮
		if (backMenu) {
			g.drawImage(backImage, CarMIDlet.SCREEN_WIDTH,
					CarMIDlet.SCREEN_HEIGHT, Graphics.BOTTOM | Graphics.RIGHT);
		} else {
			g.drawImage(pbackImage, CarMIDlet.SCREEN_WIDTH,
					CarMIDlet.SCREEN_HEIGHT, Graphics.BOTTOM | Graphics.RIGHT);
		}

		if (lrButton != null) {
			Point p = lrButton.getPosition();

			// The wheel image turns by wheelArc * 12 degrees, undoing the division by 12 in
			// setOrientationByRad so that it follows the finger's full sweep.
			g.drawRegionArc(directionImage, 0, 0, directionImage.getWidth(),
					directionImage.getHeight(),
					(int) (myCar.getWheelArc() * 12), (float) p.x, (float) p.y, Graphics.HCENTER | Graphics.VCENTER);

			// Knob travel radius is half the wheel image width minus 20.
			mBigCircleR = (directionImage.getWidth() / 2 - 20);

			// The knob centre is placed on the wheel only on the first draw, once the wheel
			// position is known.
			if (firstInit) {
				mBigCenterX = (float) p.x;
				mBigCenterY = (float) p.y;
				mSmallCenterX = (float) p.x;
				mSmallCenterY = (float) p.y;
				firstInit = false;
			}

			steerDraw(g);
		}

		if (udButton != null) {
			udButton.paint(g);
		}

		// Once the stage is over, the end animation is drawn and both highlights are switched off
		// on every frame.
		if (isGetPark || isLose) {
			stageAniManager.draw(g, CarMIDlet.SCREEN_WIDTH / 2,
					CarMIDlet.SCREEN_HEIGHT / 2);

			// 不应显示闪光点效果
			myCar.setShine(false);
			if (currentPCar < pCarArray.length) {
				pCarArray[currentPCar].setShine(false);
			}
		}

		// 血条边框
		int timeX = CarMIDlet.SCREEN_WIDTH - healthBImage.getWidth();
		int timeY = 4;

		g.drawImage(healthBImage, timeX, timeY, Graphics.TOP | Graphics.LEFT);

		// 血条
		if (oldHealth == health) {
			waveHealth = 0;
		} else {
			if (waveHealth == 0) {
				this.deltaHealth = 1;
			}

			if (waveHealth >= oldHealth - health) {
				this.deltaHealth = -1;
			}

			waveHealth += deltaHealth;
		}

		// The width scales with (health + waveHealth) / MAX_HEALTH: a 200-pixel image at health 92
		// and wave 3 shows 200 * 95 / 100 = 190 pixels.
		g.drawRegion(healthImage, 0, 0,
				healthImage.getWidth() * (health + waveHealth) / MAX_HEALTH,
				healthImage.getHeight(), 0, timeX + 2, timeY + 4, Graphics.TOP | Graphics.LEFT);

		// 面板
		g.drawImage(panelImage, CarMIDlet.SCREEN_WIDTH
				- panelImage.getWidth(), healthBImage.getHeight() + 8, Graphics.TOP | Graphics.LEFT);

		// 时间
		timeX = CarMIDlet.SCREEN_WIDTH - panelImage.getWidth()
				+ (panelImage.getWidth() - clipWidth * 8) / 2;
		// Eight cells of clipWidth (hh:mm:ss) are centred in the panel, and the row sits below the
		// health bar.
		timeY = (panelImage.getHeight() - clipHeight) / 2
				+ 8 + healthImage.getHeight() + 5;

		// remainingTime in ms is split into hours, minutes and seconds: 125000 ms draws 00:02:05.
		this.drawNum(g, (int) (remainingTime / (60 * 60 * 1000)), timeX, timeY, Graphics.VCENTER | Graphics.LEFT);
		this.drawTwoDot(g, timeX + clipWidth * 2, timeY, Graphics.VCENTER | Graphics.LEFT);
		this.drawNum(g, (int) ((remainingTime % (60 * 60 * 1000)) / (60 * 1000)),
				timeX + clipWidth * 3, timeY, Graphics.VCENTER | Graphics.LEFT);
		this.drawTwoDot(g, timeX + clipWidth * 5, timeY, Graphics.VCENTER | Graphics.LEFT);
		this.drawNum(g, (int) (((remainingTime % (60 * 60 * 1000)) % (60 * 1000)) / 1000),
				timeX + clipWidth * 6, timeY, Graphics.VCENTER | Graphics.LEFT);
	}

	/**
	 * Shifting startTime back by the used time leaves out the paused span: with usedTime 30000,
	 * the clock continues from 30 s used.
	 */
	@Override
	public void resume() {
		if (SceneLogo.isSoundOn) {
			// 进入继续播放背景音乐
			GameCanvas.mSoundManager.playMusic(SoundManager.MUSIC_GAME_BACKGROUND, true);
		}

		startTime = System.currentTimeMillis() - SceneMenu.usedTime;
	}

	/**
	 * The colon is cell 10 of time.png, after the digits 0 to 9 in cells 0 to 9.
	 */
	public void drawTwoDot(Graphics g, int x, int y, int anchor) {
		g.drawRegion(this.timeNumImage, this.clipWidth * 10, 0, this.clipWidth,
				this.clipHeight, 0, x, y, anchor);
	}

	/**
	 * Values under 10 get a leading zero so each field fills two cells; values of 100 or more draw
	 * three cells.
	 */
	public void drawNum(Graphics g, int num, int x, int y, int anchor) {
		String number = null;

		if (num < 10) {
			number = "0" + num;
		} else {
			number = num + "";
		}

		char[] numbers = number.toCharArray();

		for (int i = 0; i < numbers.length; i++) {
			int index = Integer.parseInt(numbers[i] + "");
			g.drawRegion(this.timeNumImage, index * this.clipWidth, 0,
					this.clipWidth, this.clipHeight, 0, x + this.clipWidth * i,
					y, anchor);
		}

	}

	/**
	 * Lets render place the knob centre on the wheel once.
	 */
	boolean firstInit = true;

	/**
	 * start overwrites stageIndex from GameCanvas.stageIndex, so a value set here lasts only until
	 * then.
	 */
	public void setStage(int index) {
		stageIndex = index;
	}

	/**
	 * Size of one cell in time.png.
	 */
	int clipWidth = 20;
	int clipHeight = 40;
	public int stageIndex = 1;
	public boolean canPlayStop = false;
	public boolean canPlayEnd = false;
	// 当前要泊入的车位
	private int currentPCar = 0;

	/**
	 * Prepares a new stage: resets time, health and flags, loads the stage images, builds the
	 * controls and calls Init.
	 */
	@Override
	protected void start() {
		// Offsets that centre the standard-sized layout on the actual screen; Init and checkVector
		// use them.
		deltaX = (CarMIDlet.SCREEN_WIDTH - GameCanvas.STANDARD_WIDTH) / 2;
		deltaY = (CarMIDlet.SCREEN_HEIGHT - GameCanvas.STANDARD_HEIGHT) / 2;
		goScoreMenu = false;
		arrowImage = new Image[2];
		midImage = new Image[2];
		remainingTime = MAXTIME;
		stageIndex = GameCanvas.stageIndex;
		health = MAX_HEALTH;
		oldHealth = health;

		try {
			// Image names are built from the stage number; stage 3, for example, loads
			// levelmap3.png and levelmask3.png.
			levelmapImage = Image.createImage("levelmap" + stageIndex + ".png");
			levelmaskImage = Image
					.createImage("levelmask" + stageIndex + ".png");

			backImage = Image.createImage("back.png");

			pbackImage = Image.createImage("pback.png");

			timeNumImage = Image.createImage("time.png");

			this.backRect = new Rect(CarMIDlet.SCREEN_WIDTH
					- backImage.getWidth(), CarMIDlet.SCREEN_HEIGHT
					- backImage.getHeight(), CarMIDlet.SCREEN_WIDTH,
					CarMIDlet.SCREEN_HEIGHT);

			panelImage = Image.createImage("pannel.png");

			lastImage = Image.createImage("last.png");
			stageAniManager = new AniManager(new Animation("last.dat",
					lastImage));

			healthImage = Image.createImage("health.png");
			healthBImage = Image.createImage("healthB.png");

			// Index i loads arrow10/arrow11 and mid10/mid11, one image per button state.
			for (int i = 0; i < arrowImage.length; i++) {
				arrowImage[i] = Image.createImage("arrow1" + i + ".png");
				midImage[i] = Image.createImage("mid1" + i + ".png");
			}

			directionImage = Image.createImage("direction.png");

		} catch (IOException e) {
			e.printStackTrace();
		}

		// 转向杆控件
		float x = midImage[0].getWidth() / 2 + arrowImage[0].getWidth();
		float y = CarMIDlet.SCREEN_HEIGHT / 2;

		// The steering control is always placed at a fixed left spot. Only the pedal control below
		// reads a saved position, defaulting to the right edge at mid-height.
		lrButton = new Button(new Point(x, y), midImage, Button.STATE_RIGHT);

		x = this.m_canvas.share.getFloat(GameCanvas.UB_BUTTON_X, CarMIDlet.SCREEN_WIDTH
				- arrowImage[0].getWidth() / 2);
		y = this.m_canvas.share.getFloat(GameCanvas.UB_BUTTON_Y, CarMIDlet.SCREEN_HEIGHT / 2);

		udButton = new Button(new Point(x, y), midImage, Button.STATE_RIGHT);
		// The arrows share the pedal's position and are added as its children.
		upButton = new Button(udButton.getPosition(), arrowImage, Button.STATE_UP);
		downButton = new Button(udButton.getPosition(), arrowImage, Button.STATE_DOWN);

		udButton.addChild(upButton);
		udButton.addChild(downButton);

		// Init runs after deltaX and deltaY are set, because it offsets every car by them.
		Init();

		backMenu = false;

		startTime = System.currentTimeMillis();

		isGetPark = false;

		// Elapsed time restarts at zero for the new stage.
		SceneMenu.usedTime = 0;
	}

	@Override
	public void updateLoading() {

	}

	public boolean isReleased = true;

	/**
	 * Records when a press lands on the steering control; processKey resets startPressTime to 0 on
	 * release.
	 */
	public void processDownPoint(Point dpoint) {
		if (!isGetPark && !isLose) {
			if (Tool.collideWith(lrButton.getRect(), dpoint)) {
				startPressTime = System.currentTimeMillis();
			}
		}
	}

	/**
	 * Lifting a finger from either arrow stops the car and centres its direction while the stage
	 * is running.
	 */
	public void processUpPoint(Point dpoint) {
		if (!isGetPark && !isLose) {
			// 汽车的前进与后退
			if (Tool.collideWith(upButton.getRect(), dpoint)) {
				upButton.setSelected(false);
				myCar.setStop();
				myCar.setDirect(Car.DIRECT_NONE);
			}

			if (Tool.collideWith(downButton.getRect(), dpoint)) {
				downButton.setSelected(false);
				myCar.setStop();
				myCar.setDirect(Car.DIRECT_NONE);
			}
		}

		// The back area is honoured in every state, so backMenu can also be set after the stage
		// has ended.
		if (Tool.collideWith(this.backRect, dpoint)) {
			backMenu = true;
		}
	}

	public boolean backMenu = false;

	/**
	 * Handles one press point. Each arrow is tested in turn: a hit selects it, unselects the other
	 * and starts the car that way, and a miss releases that arrow if it was selected.
	 */
	public void processPoint(Point dpoint) {
		if (dpoint == null || isGetPark || isLose) {
			return;
		}

		// 汽车的前进与后退
		boolean flag = false;
		if (Tool.collideWith(upButton.getRect(), dpoint)) {
			upButton.setSelected(true);
			downButton.setSelected(false);
			myCar.setForward(true);
			myCar.setStart();
			flag = true;
			// Pressing forward while the speed is exactly -7.5 flags the stop sound for update;
			// the backward case below mirrors this with 7.5.
			if (myCar.getSpeed() == -7.5) {
				canPlayStop = true;
			}
		}

		if (!flag && upButton.getSelected()) {
			upButton.setSelected(false);
			myCar.setStop();
		}

		flag = false;

		if (Tool.collideWith(downButton.getRect(), dpoint)) {
			downButton.setSelected(true);
			upButton.setSelected(false);
			myCar.setForward(false);
			myCar.setStart();
			flag = true;
			if (myCar.getSpeed() == 7.5) {
				canPlayStop = true;
			}
		}

		if (!flag && downButton.getSelected()) {
			downButton.setSelected(false);
			myCar.setStop();
		}

		if (!isGetPark && !isLose) {
			if (Tool.collideWith(this.backRect, dpoint)) {
				backMenu = true;
			}
		} else {
			if (Tool.collideWith(this.backRect, dpoint)) {

				SharedPreferences.Editor e = m_canvas.share.edit();
				e.putFloat(GameCanvas.LR_BUTTON_X, (float) lrButton.midPoint.x);
				e.putFloat(GameCanvas.LR_BUTTON_Y, (float) lrButton.midPoint.y);
				e.putFloat(GameCanvas.UB_BUTTON_X, (float) udButton.midPoint.x);
				e.putFloat(GameCanvas.UB_BUTTON_Y, (float) udButton.midPoint.y);
				e.commit();

				goScoreMenu = true;
				// 返回主菜单
				m_canvas.setScene(SCENE_MENU);
			}
		}
	}

	/**
	 * Applies every stored touch point the way processPoint does. The forward and backward arrows
	 * are tested in separate passes, so an arrow stays pressed if any point covers it. Returns at
	 * once while multiPoint is null.
	 */
	public void processMultiPoint() {
		if (multiPoint == null) {
			return;
		}

		if (!isGetPark && !isLose) {
			// 汽车的前进与后退
			boolean flag = false;

			// Touching the steering control centres the wheels, and touching the pedal control
			// zeroes the speed.
			for (Point p : multiPoint) {
				if (Tool.collideWith(lrButton.getRect(), p)) {
					lrButton.setSelected(true);
					myCar.setDirect(Car.DIRECT_NONE);
					myCar.setWheelArc(0.0d);
				}

				if (Tool.collideWith(udButton.getRect(), p)) {
					udButton.setSelected(true);
					myCar.setSpeed(0.0D);
				}

				if (Tool.collideWith(upButton.getRect(), p)) {
					upButton.setSelected(true);
					downButton.setSelected(false);
					myCar.setForward(true);
					myCar.setStart();
					flag = true;
					if (myCar.getSpeed() == -7.5) {
						canPlayStop = true;
					}
				}
			}

			if (!flag && upButton.getSelected()) {
				upButton.setSelected(false);
				myCar.setStop();
			}

			flag = false;
			for (Point p : multiPoint) {
				if (Tool.collideWith(downButton.getRect(), p)) {
					downButton.setSelected(true);
					upButton.setSelected(false);
					myCar.setForward(false);
					myCar.setStart();
					flag = true;
					if (myCar.getSpeed() == 7.5) {
						canPlayStop = true;
					}
				}
			}

			if (!flag && downButton.getSelected()) {
				downButton.setSelected(false);
				myCar.setStop();
			}
		}

		if (!isGetPark && !isLose) {
			for (Point p : multiPoint) {
				if (Tool.collideWith(this.backRect, p)) {
					backMenu = true;
				}
			}
		} else {
			for (Point p : multiPoint) {
				if (Tool.collideWith(this.backRect, p)) {
					SharedPreferences.Editor e = m_canvas.share.edit();
					e.putFloat(GameCanvas.LR_BUTTON_X, (float) lrButton.midPoint.x);
					e.putFloat(GameCanvas.LR_BUTTON_Y, (float) lrButton.midPoint.y);
					e.putFloat(GameCanvas.UB_BUTTON_X, (float) udButton.midPoint.x);
					e.putFloat(GameCanvas.UB_BUTTON_Y, (float) udButton.midPoint.y);
					e.commit();

					goScoreMenu = true;
					// 返回主菜单
					m_canvas.setScene(SCENE_MENU);
				}
			}
		}
	}

	public long startPressTime = 0;

	/**
	 * Raw pointer coordinates are divided by WIDTH_RATE and HEIGHT_RATE into logical screen units.
	 * Any pointer left of the middle marks steering and any pointer right of it marks the pedals,
	 * so one event can drive both.
	 */
	@Override
	public void processKeys(MotionEvent event) {

		boolean onSteer = false;

		boolean isPressed = false;

		// 需要进行多点触摸
		for (int i = 0; i < event.getPointerCount(); i++) {
			float px = event.getX(i) / CarMIDlet.WIDTH_RATE;
			float py = event.getY(i) / CarMIDlet.HEIGHT_RATE;

			if (px < (CarMIDlet.SCREEN_WIDTH / 2)) {
				onSteer = true;
			} else {
				isPressed = true;
			}
		}

		// 左半屏为转向杆
		onSteerEvent(event, onSteer);

		// 触屏完成虚拟按键事件
		processKey(event, isPressed);
	}

	/**
	 * Uses the first pointer right of the middle, or the last pointer if none is. Without a
	 * right-half pointer the event counts as a release; otherwise every action except ACTION_UP
	 * counts as a press.
	 */
	public void processKey(MotionEvent event, boolean isPressed) {

		offsetX = 0;
		offsetY = 0;

		for (int i = 0; i < event.getPointerCount(); i++) {
			offsetX = event.getX(i) / CarMIDlet.WIDTH_RATE;
			offsetY = event.getY(i) / CarMIDlet.HEIGHT_RATE;

			if (offsetX > (CarMIDlet.SCREEN_WIDTH / 2)) {
				break;
			}
		}

		if (isPressed) {
			System.out.println("sss");
		}

		action = event.getAction();
		if (!isPressed) {
			action = MotionEvent.ACTION_UP;
		} else {
			if (action != MotionEvent.ACTION_UP) {
				action = MotionEvent.ACTION_DOWN;
			}
		}

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			isReleased = false;

			Point point = new Point(offsetX, offsetY);
			this.processPoint(point);
			break;
		case MotionEvent.ACTION_UP:
			// A release clears the stored points and pinch lengths, unselects all four controls
			// and stops the car.
			multiPoint = null;
			distX_original = 0;
			distY_original = 0;
			distX_current = 0;
			distY_current = 0;
			length_current = 0;
			length_original = 0;

			upButton.setSelected(false);
			downButton.setSelected(false);
			lrButton.setSelected(false);
			udButton.setSelected(false);

			myCar.setStop();
			myCar.setDirect(Car.DIRECT_NONE);

			isReleased = true;
			startPressTime = 0;
			break;

		case MotionEvent.ACTION_MOVE:

			// A growing pinch raises WIDTH_RATE by half the relative change: going from 100 to 120
			// gives rate 0.1, so the rate grows by 10%. HEIGHT_RATE copies it.
			if (isSupportZoom) {
				// 缩放
				length_current = (float) Math.sqrt(distX_current * distX_current
						+ distY_current * distY_current);

				if (length_original == 0) {
					length_original = length_current;
				}

				// 放大操作
				if (length_current > length_original) {
					float changelen = length_current - length_original;
					float rate = changelen / (2 * length_original);
					CarMIDlet.WIDTH_RATE += CarMIDlet.WIDTH_RATE * rate;
					CarMIDlet.HEIGHT_RATE = CarMIDlet.WIDTH_RATE;

					length_original = length_current;

				}

				// 缩小操作
				if (length_current < length_original) {
					float changelen = length_original - length_current;
					float rate = changelen / (2 * length_original);
					CarMIDlet.WIDTH_RATE -= CarMIDlet.WIDTH_RATE * rate;
					CarMIDlet.HEIGHT_RATE = CarMIDlet.WIDTH_RATE;
					length_original = length_current;
				}
			}

			break;

		}

	}

	/**
	 * Returns the angle of (x, y) around (cx, cy) in radians, from -π to π. Because screen y grows
	 * downward, a point directly below the centre gives π/2. A point on the centre divides by zero
	 * and yields NaN.
	 */
	private float getRad(float cx, float cy, float x, float y) {
		float sideC = x - cx;
		float sideA = y - cy;
		float sideB = (float) Math.sqrt(Math.pow(sideC, 2)
				+ Math.pow(sideA, 2));
		float radCos = (sideC / sideB);
		float rad = (float) Math.acos(radCos); // rad -- radian
		if (y < cy) {
			rad = -rad;
		}
		return rad;
	}

	private float mBigCenterX = 120;
	private float mBigCenterY = 120;
	private float mBigCircleR = 20;
	private float mSmallCenterX = 120;
	private float mSmallCenterY = 120;
	private float mSmallCircleR = 15;
	private float touchX;
	private float touchY;
	private float touchR = 50;
	private float mMovedCriX = 250;
	private float mMovedCriY = 250;
	private float mMovedCriR = 30;

	/**
	 * Turns the finger's angle around the wheel centre into degrees from 0 to 360 and adds one
	 * twelfth of its change to the car's wheel arc. A touch outside the left half, or a release,
	 * clears the reference angle.
	 */
	private void setOrientationByRad(MotionEvent event, boolean onSteer) {
		float rad = getRad(mBigCenterX, mBigCenterY, this.touchX, this.touchY);
		float arc = (float) (180 / Math.PI * rad);
		if (arc < 0) {
			arc += 360;
		}

		if (!onSteer) {
			// 处于初始位置
			mOldArc = 0;
		} else {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mOldArc = arc;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				mOldArc = 0;
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

				// An mOldArc of 0 means there is no reference angle, so the first move only
				// records one.
				if (mOldArc == 0) {
					mOldArc = arc;
				}

				// Wrapping keeps the step short across 0: going from 350 to 10 degrees, the raw
				// -340 becomes 20, and after division by 12 about 1.67 is added.
				float deltaArc = arc - mOldArc;
				if (deltaArc < -180) {
					deltaArc += 360;
				} else if (deltaArc > 180) {
					deltaArc -= 360;
				}

				// 转向过度不明显
				deltaArc = deltaArc / 12;

				myCar.setWheelArc(myCar.getWheelArc() + deltaArc);

				mOldArc = arc;
			}
		}

	}

	/**
	 * Takes the first pointer in the left half, or the last pointer if none is, and returns false
	 * when that point lies right of the middle. A release recentres the knob; otherwise the knob
	 * follows the touch and the wheel arc is updated.
	 */
	public boolean onSteerEvent(MotionEvent event, boolean onSteer) {

		float px = 0;
		float py = 0;
		for (int i = 0; i < event.getPointerCount(); i++) {
			px = event.getX(i) / CarMIDlet.WIDTH_RATE;
			py = event.getY(i) / CarMIDlet.HEIGHT_RATE;

			if (px < (CarMIDlet.SCREEN_WIDTH / 2)) {
				break;
			}
		}

		if (px > (CarMIDlet.SCREEN_WIDTH / 2)) {
			return false;
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			mSmallCenterX = mBigCenterX;
			mSmallCenterY = mBigCenterY;
			mSteerState = 0;
		} else {
			mSteerState = 1;
			this.touchX = px;
			this.touchY = py;

			float dis = (float) Math.sqrt(Math.pow(touchX - mBigCenterX, 2)
					+ Math.pow(touchY - mBigCenterY, 2));
			// Outside the travel radius, the knob is pinned to the rim along the touch angle:
			// centre (100,100), radius 40 and touch (200,100) put it at (140,100).
			if (dis > mBigCircleR) {
				float rad = getRad(mBigCenterX, mBigCenterY, touchX, touchY);
				mSmallCenterX = (float) (mBigCircleR * Math.cos(rad) + mBigCenterX);
				mSmallCenterY = (float) (mBigCircleR * Math.sin(rad) + mBigCenterY);
			} else {
				mSmallCenterX = touchX;
				mSmallCenterY = touchY;
			}
			setOrientationByRad(event, onSteer);
		}

		return true;
	}

	/**
	 * Last finger angle around the wheel centre in degrees; 0 means none.
	 */
	float mOldArc;

	@Override
	public void unloadScene() {
		// Dropping the singleton makes the next getInstance build a new scene.
		sceneGame = null;
	}

	@Override
	public void showPrompt() {
		// Asks before exiting: yes destroys the canvas, no only closes the dialog.
		new AlertDialog.Builder(CarMIDlet.midlet).setTitle(R.string.exit)
				.setMessage(R.string.exit_promt)
				.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								m_canvas.destroy();
							}
						})
				.setNegativeButton(R.string.no,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						}).show();

	}

	private static SceneGame sceneGame = null;

	/**
	 * Logical position of the pointer chosen by processKey.
	 */
	float offsetX = 0;
	float offsetY = 0;
	int action = 0;

	/**
	 * Win and loss flags: either one stops the clock, blocks driving input and starts the end
	 * animation.
	 */
	public boolean isGetPark = false;
	public boolean isLose = false;
	// 剩余时间
	public long remainingTime;

	// The start time of the game
	public long startTime;

	// The animation manager
	public AniManager stageAniManager;

	// 当前血量
	public int health;

	// the wave health
	public int waveHealth;

	/**
	 * Step, +1 or -1, that render adds to waveHealth each frame.
	 */
	public int deltaHealth;

	// the old health
	public int oldHealth;

	/**
	 * Screen offsets of the centred map, set in start.
	 */
	int deltaX = 0;
	int deltaY;

	/**
	 * Pinch distances used only by the zoom code in processKey; a release resets them to 0.
	 */
	float distX_original = 0;
	float distY_original = 0;
	float distX_current = 0;
	float distY_current = 0;

	float length_original = 0;
	float length_current = 0;

}
