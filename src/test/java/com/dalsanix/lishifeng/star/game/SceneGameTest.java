package com.dalsanix.lishifeng.star.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.and.killbox.AppConnect;
import com.dalsanix.lishifeng.lepad.menu.SceneMenu;
import com.dalsanix.lishifeng.star.GameCanvas;
import com.dalsanix.lishifeng.star.GameRunner;
import com.dalsanix.lishifeng.star.Host;
import com.dalsanix.lishifeng.star.util.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Vector;

@RunWith(GameRunner.class)
public class SceneGameTest
{
	static final double ARROW_X = 760, UP_Y = 170, DOWN_Y = 310, DIAL_X = 110, DIAL_Y = 240;
	SceneGame game;

	SceneGame openStage()
	{
		GameCanvas canvas = Host.launch();
		canvas.setScene(2);
		Host.tick();
		Host.tap(520, 185); // play
		Host.tick();
		Host.tap(260, 100); // stage 1
		Host.tick();
		Host.tick();
		Host.tick();
		return game = (SceneGame) canvas.getCurrentScene();
	}

	/** Holds an arrow for the given ticks, then lets go and waits for the car to stop. */
	void drive(double arrowY, int ticks)
	{
		Host.touch(MotionEvent.ACTION_DOWN, ARROW_X, arrowY);
		for (int i = 0; i < ticks; i++)
		{
			Host.touch(MotionEvent.ACTION_MOVE, ARROW_X, arrowY);
			Host.tick();
		}
		Host.touch(MotionEvent.ACTION_UP, ARROW_X, arrowY);
		for (int i = 0; i < 10 && game.myCar.getSpeed() != 0; i++)
			Host.tick();
	}

	/** Drives straight down in steps until the car stops within 10 px of y. */
	void driveTo(double y)
	{
		while (Math.abs(y - game.myCar.midP.y) >= 10)
			drive(UP_Y, Math.max(1, Math.min(8, (int) Math.sqrt((y - game.myCar.midP.y) / 2.5))));
	}

	/** Holds an arrow until the car hits something; returns its speed at the hit. */
	double driveIntoSomething(double arrowY)
	{
		double speed = 0;
		Host.touch(MotionEvent.ACTION_DOWN, ARROW_X, arrowY);
		for (int i = 0; i < 100 && game.myCar.getCollideState() == 0; i++)
		{
			speed = game.myCar.getSpeed();
			Host.touch(MotionEvent.ACTION_MOVE, ARROW_X, arrowY);
			Host.tick();
		}
		Host.touch(MotionEvent.ACTION_UP, ARROW_X, arrowY);
		Host.tick();
		return speed;
	}

	@Test
	public void stageShowsItsPartsAndTheCarDrivesReversesAndSteers() throws Exception
	{
		openStage();
		Bitmap frame = Host.frame();
		assertEquals(Host.pixel("levelmap1.png", 400, 30), frame.getPixel(400, 30));
		assertEquals(Host.pixel("levelmask1.png", 100, 450), frame.getPixel(100, 450));
		assertEquals(Host.pixel("slot.png", 20, 35), frame.getPixel(400, 370));
		int car = frame.getPixel(400, 110);
		assertTrue(car == Host.pixel("car.png", 20, 35) || car == Host.pixel("pcar.png", 20, 35));
		assertEquals(Host.pixel("direction.png", 100, 5), frame.getPixel(110, 145));
		assertEquals(Host.pixel("mid10.png", 30, 30), frame.getPixel(110, 240));
		// the up/down control's centre stays unturned under its turned arrows
		assertEquals(0, game.udButton.transform);
		int arrow = Host.pixel("arrow10.png", 20, 40);
		// the arrow image points right: turned, the upper one points up and the lower one down
		assertEquals(arrow, frame.getPixel(760, 150));
		assertEquals(arrow, frame.getPixel(730, 200));
		assertNotEquals(arrow, frame.getPixel(730, 140));
		assertEquals(arrow, frame.getPixel(730, 280));
		assertNotEquals(arrow, frame.getPixel(730, 340));
		assertEquals(Host.pixel("health.png", 190, 8), frame.getPixel(792, 12));
		assertTrue(Host.shows(frame, "time.png", 80, 0, 20, 40, 700, 19));
		assertTrue(Host.shows(frame, "time.png", 200, 0, 20, 40, 660, 19));
		assertEquals(90, game.myCar.carArc, 0);

		double y = game.myCar.midP.y;
		Host.touch(MotionEvent.ACTION_DOWN, ARROW_X, UP_Y);
		Host.tick();
		assertEquals(Host.pixel("arrow11.png", 20, 40), Host.frame().getPixel(760, 150));
		Host.touch(MotionEvent.ACTION_UP, ARROW_X, UP_Y);
		Host.tick();
		assertEquals(y + 2.5, game.myCar.midP.y, 1e-9);
		drive(UP_Y, 3);
		assertEquals(y + 2.5 + 2.5 + 5 + 7.5 + 5 + 2.5, game.myCar.midP.y, 1e-9);
		drive(DOWN_Y, 2);
		assertEquals(y + 25 - 2.5 - 5 - 2.5, game.myCar.midP.y, 1e-9);
		assertEquals(400, game.myCar.midP.x, 1e-9);

		// two quarter turns of the finger clockwise round the dial turn the wheels 15 degrees
		// clockwise
		double r = 60 / Math.sqrt(2);
		Host.touch(MotionEvent.ACTION_DOWN, DIAL_X + r, DIAL_Y + r);
		Host.touch(MotionEvent.ACTION_MOVE, DIAL_X - r, DIAL_Y + r);
		assertEquals(Host.pixel("mid11.png", 30, 30), Host.frame().getPixel((int) (DIAL_X - r), (int) (DIAL_Y + r)));
		Host.touch(MotionEvent.ACTION_MOVE, DIAL_X - r, DIAL_Y - r);
		Host.touch(MotionEvent.ACTION_UP, DIAL_X - r, DIAL_Y - r);
		assertEquals(15, game.myCar.getWheelArc(), 0.01);
		drive(UP_Y, 3);
		assertTrue(game.myCar.carArc > 90 && game.myCar.carArc < 135);
		assertTrue(game.myCar.midP.x < 400);

		// sliding from the back arrow onto the forward one at speed -7.5 plays the stop sound
		Host.touch(MotionEvent.ACTION_DOWN, ARROW_X, DOWN_Y);
		for (int i = 0; i < 3; i++)
		{
			Host.touch(MotionEvent.ACTION_MOVE, ARROW_X, DOWN_Y);
			Host.tick();
		}
		assertEquals(-7.5, game.myCar.getSpeed(), 0);
		assertFalse(Host.players.get(6).isPlaying());
		Host.touch(MotionEvent.ACTION_MOVE, ARROW_X, UP_Y);
		Host.tick();
		assertTrue(Host.players.get(6).isPlaying());
		Host.touch(MotionEvent.ACTION_UP, ARROW_X, UP_Y);

		Host.tap(740, 450);
		Host.tick();
		assertTrue(Host.canvas.getCurrentScene() instanceof SceneMenu);
	}

	@Test
	public void hitsStopTheCarCostHealthByTheSpeedAndAtNoHealthTheStageIsLost() throws Exception
	{
		openStage();
		// reversing into the obstacle above the car
		double speed = driveIntoSomething(DOWN_Y);
		assertEquals(0, game.myCar.getSpeed(), 0);
		assertEquals((int) (100 - Math.abs(speed)), game.health);
		assertTrue(Host.players.get(4).isPlaying());
		assertTrue(Host.players.get(4).getCurrentPosition() >= Host.SOUND_LENGTH * 11 / 20);
		// the health bar drops to the new health once its wave has passed
		for (int i = 0; i < 40; i++)
			Host.tick();
		Bitmap frame = Host.frame();
		int end = 602 + 196 * (game.health + game.waveHealth) / 100;
		assertEquals(Host.pixel("health.png", 0, 8), frame.getPixel(end - 2, 12));
		assertNotEquals(Host.pixel("health.png", 0, 8), frame.getPixel(end + 2, 12));

		// further back is blocked; forward is free, up to the bottom edge of the screen
		drive(DOWN_Y, 3);
		assertEquals(0, game.myCar.getSpeed(), 0);
		int health = game.health;
		speed = driveIntoSomething(UP_Y);
		assertEquals((int) (health - speed), game.health);
		assertTrue(game.myCar.midP.y > 400);

		while (game.health > 0)
		{
			driveIntoSomething(DOWN_Y);
			driveIntoSomething(UP_Y);
		}
		assertTrue(game.isLose);
		assertTrue(Host.players.get(3).isPlaying());
		assertFalse(Host.players.get(5).isPlaying());
		assertEquals(SceneGame.FAIL_STAGE, game.stageAniManager.getindexAnimate());
		for (int i = 0; i < 20 && Host.canvas.getCurrentScene() == game; i++)
			Host.tick();
		SceneMenu menu = (SceneMenu) Host.canvas.getCurrentScene();
		assertEquals(SceneMenu.MENU_MAIN, menu.getMenuState());
	}

	@Test
	public void theStageIsLostWhenTheClockRunsOut() throws Exception
	{
		openStage();
		game.startTime -= SceneGame.MAXTIME - 1500;
		Host.tick();
		assertFalse(game.isLose);
		assertTrue(Host.shows(Host.frame(), "time.png", 20, 0, 20, 40, 760, 19));
		game.startTime -= 1500;
		Host.tick();
		assertTrue(game.isLose);
		assertTrue(game.remainingTime <= 0);
	}

	@Test
	public void parkingInEverySlotWinsAndNextOnTheScoreScreenUnlocksTheNextStage() throws Exception
	{
		openStage();
		PCar first = game.pCarArray[0], second = game.pCarArray[1];
		assertTrue(first.isShine());
		assertFalse(second.isShine());

		// stopping just short of the slot leaves it empty
		drive(UP_Y, 8);
		assertEquals(110 + 120, game.myCar.midP.y, 1e-9);
		Host.tick();
		assertTrue(first.isShine());

		driveTo(first.midP.y);
		Host.tick();
		assertFalse(first.isShine());
		assertTrue(second.isShine());
		assertFalse(game.isGetPark);
		assertTrue(Host.players.get(2).getCurrentPosition() >= Host.SOUND_LENGTH * 3 / 4);

		// the second slot faces the other way, which matches too
		driveTo(second.midP.y);
		Host.tick();
		assertTrue(game.isGetPark);
		assertEquals(SceneGame.SUCCESS_STAGE, game.stageAniManager.getindexAnimate());
		Bitmap frame = Host.frame();
		assertEquals(Host.pixel("last.png", 100, 5), frame.getPixel(400, 195));
		for (int i = 0; i < 20 && Host.canvas.getCurrentScene() == game; i++)
			Host.tick();

		SceneMenu menu = (SceneMenu) Host.canvas.getCurrentScene();
		assertEquals(SceneMenu.MENU_SCORE, menu.getMenuState());
		assertTrue(ShadowLog.getLogsForTag(AppConnect.TAG).stream().anyMatch(l -> l.msg.equals("showPopAd")));
		assertEquals(760, Host.canvas.share.getFloat(GameCanvas.UB_BUTTON_X, 0), 0);
		assertEquals(240, Host.canvas.share.getFloat(GameCanvas.UB_BUTTON_Y, 0), 0);
		assertTrue(Host.canvas.share.contains(GameCanvas.LR_BUTTON_X));
		assertTrue(Host.shows(Host.frame(), "num.png", 15, 0, 15, 28, 330, 150));

		Host.tap(740, 450);
		Host.tick();
		assertEquals(SceneMenu.MENU_STAGE, menu.getMenuState());
		assertEquals(2, Host.canvas.share.getInt("CARGAME", 1));
		assertEquals(SceneMenu.STAGE_OPEN, menu.statusStage[1]);
		assertEquals(SceneMenu.STAGE_CLOSED, menu.statusStage[2]);
	}

	@Test
	public void anOutlineCollidesOffScreenAtOnceAndOnTheMapFromItsSecondOpaquePoint()
	{
		openStage();
		Point clear = new Point(400, 100), wall = new Point(400, 30), wall2 = new Point(410, 30), off = new Point(400, 480);
		assertEquals(null, game.checkVector(new Vector<Point>(Arrays.asList(clear, wall, clear))));
		assertEquals(wall2, game.checkVector(new Vector<Point>(Arrays.asList(wall, clear, wall2, wall))));
		assertEquals(off, game.checkVector(new Vector<Point>(Arrays.asList(clear, off))));
		Point left = new Point(-1, 100);
		assertEquals(left, game.checkVector(new Vector<Point>(Arrays.asList(left, wall, wall2))));
		assertEquals(10, game.myCar.getFrontVector().size());
	}

	@Test
	public void aChildButtonSitsFlushBesideItsParentAndFollowsItWithoutMovingIt()
	{
		openStage();
		Button parent = game.udButton;
		Button child = new Button(parent, parent.arrowImage, Button.STATE_LEFT);
		assertEquals(new Rect(670, 210, 730, 270), child.getRect());
		child.update();
		child.update();
		assertEquals(760, parent.getPosition().x, 0);
		assertEquals(new Rect(670, 210, 730, 270), child.getRect());
		parent.setMidPoint(new Point(700, 300));
		child.update();
		assertEquals(new Rect(610, 270, 670, 330), child.getRect());
	}

	void stopAt(PCar slot, double before, double heading)
	{
		game.myCar.setPosition(400, (float) (slot.midP.y - before));
		game.myCar.carArc = heading;
		Host.tick();
	}

	@Test
	public void aSlotFillsOnlyWithinTenPixelsAtItsHeadingOrTheOppositeOne()
	{
		openStage();
		PCar first = game.pCarArray[0], second = game.pCarArray[1];
		double[][] misses = { { 10, 90 }, { 0, 95 }, { 0, 85 } };
		for (double[] miss : misses)
		{
			stopAt(first, miss[0], miss[1]);
			assertTrue(first.isShine());
		}
		stopAt(first, 9.5, 94);
		assertFalse(first.isShine());
		// the second slot faces up: headings within 10 degrees of down match too
		stopAt(second, 0, 79);
		assertTrue(second.isShine());
		stopAt(second, 0, 81);
		assertFalse(second.isShine());
		assertTrue(game.isGetPark);
	}

	@Test
	public void speedStepsByTwoAndAHalfToItsTopAndTheWheelsTurnNoFurtherThan45Degrees()
	{
		openStage();
		Car car = game.myCar;
		car.setForward(true);
		car.setStart();
		for (int tick = 1; tick <= 10; tick++)
		{
			car.update();
			assertEquals(Math.min(2.5 * tick, 15), car.getSpeed(), 0);
		}
		car.setStop();
		car.update();
		assertEquals(12.5, car.getSpeed(), 0);

		// reversing with the wheels turned runs backwards along the heading and turns it the other way
		car.setSpeed(0);
		car.carArc = 90;
		car.setWheelArc(60);
		assertEquals(45, car.getWheelArc(), 0);
		car.setWheelArc(-60);
		assertEquals(-45, car.getWheelArc(), 0);
		car.setWheelArc(20);
		car.setForward(false);
		car.setStart();
		double y = car.midP.y;
		car.update();
		assertEquals(-2.5, car.getSpeed(), 0);
		assertTrue(car.midP.y < y);
		assertTrue(car.carArc < 90);
		assertEquals(20, car.getWheelArc(), 0);
	}
}
