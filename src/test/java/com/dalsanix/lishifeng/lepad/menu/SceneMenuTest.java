package com.dalsanix.lishifeng.lepad.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dalsanix.lishifeng.star.GameCanvas;
import com.dalsanix.lishifeng.star.GameRunner;
import com.dalsanix.lishifeng.star.Host;
import com.dalsanix.lishifeng.star.game.SceneGame;
import com.dalsanix.lishifeng.star.logo.SceneLogo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(GameRunner.class)
public class SceneMenuTest
{
	static final int[] ITEM_Y = { 185, 255, 325, 395 };
	static final double ITEM_X = 520, BACK_X = 740, BACK_Y = 450, SOUND_X = 768, SOUND_Y = 448;

	static SceneMenu openMenu()
	{
		GameCanvas canvas = Host.launch();
		canvas.setScene(2);
		Host.tick();
		return (SceneMenu) canvas.getCurrentScene();
	}

	/** Centre of stage tile i (0-based) on the stage select screen. */
	static double[] tile(int i)
	{
		return new double[] { 230 + (i % 6) * 70 + 30, 70 + (i / 6) * 70 + 30 };
	}

	@After
	public void stopTheLoop()
	{
		Host.stop();
	}

	@Test
	public void logoHandsOverToTheMenuAfterFiveSecondsAndTheMenuMusicLoops()
	{
		long beforeLaunch = System.currentTimeMillis();
		GameCanvas canvas = Host.launch();
		long launched = System.currentTimeMillis();
		Host.startLoop();
		Host.sleep(beforeLaunch + 4700 - System.currentTimeMillis());
		assertTrue(canvas.getCurrentScene() instanceof SceneLogo);
		Host.sleep(launched + 5600 - System.currentTimeMillis());
		assertTrue(canvas.getCurrentScene() instanceof SceneMenu);
		assertTrue(Host.players.get(0).isPlaying());
		assertTrue(Host.players.get(0).isLooping());
	}

	@Test
	public void itemsActOnReleaseShowingTheirPressedImagesAndBackReturns() throws Exception
	{
		SceneMenu menu = openMenu();
		int[] states = { SceneMenu.MENU_STAGE, SceneMenu.MENU_HELP, SceneMenu.MENU_ABOUT };
		for (int item = 0; item < states.length; item++)
		{
			Host.touch(MotionEvent.ACTION_DOWN, ITEM_X, ITEM_Y[item]);
			Bitmap frame = Host.tick();
			assertEquals(SceneMenu.MENU_MAIN, menu.getMenuState());
			assertEquals(Host.pixel("psel.png", 5, 30), frame.getPixel(405, ITEM_Y[item]));
			assertEquals(Host.pixel("sel.png", 5, 30), frame.getPixel(405, ITEM_Y[(item + 1) % 4]));
			Host.touch(MotionEvent.ACTION_UP, ITEM_X, ITEM_Y[item]);
			Host.tick();
			assertEquals(states[item], menu.getMenuState());

			Host.touch(MotionEvent.ACTION_DOWN, BACK_X, BACK_Y);
			assertEquals(Host.pixel("pback.png", 60, 5), Host.frame().getPixel(740, 425));
			Host.touch(MotionEvent.ACTION_UP, BACK_X, BACK_Y);
			Host.tick();
			assertEquals(SceneMenu.MENU_MAIN, menu.getMenuState());
		}
		// a touch beside the items selects nothing
		Host.tap(300, ITEM_Y[0]);
		Host.tick();
		assertEquals(SceneMenu.MENU_MAIN, menu.getMenuState());
	}

	@Test
	public void soundIconTurnsTheMusicOffAndOn() throws Exception
	{
		openMenu();
		Host.tap(SOUND_X, SOUND_Y);
		assertFalse(SceneLogo.isSoundOn);
		assertFalse(Host.players.get(0).isPlaying());
		assertEquals(Host.pixel("psound.png", 32, 5), Host.frame().getPixel(768, 421));

		Host.tap(SOUND_X, SOUND_Y);
		assertTrue(SceneLogo.isSoundOn);
		assertTrue(Host.players.get(0).isPlaying());
		assertEquals(Host.pixel("sound.png", 32, 5), Host.frame().getPixel(768, 421));
	}

	static AlertDialog exitDialog()
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Exit", shadowOf(dialog).getTitle().toString());
		assertEquals("Exit the game?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		return dialog;
	}

	@Test
	public void exitItemAndBackKeyAskBeforeEndingTheGame()
	{
		SceneMenu menu = openMenu();
		Host.tap(ITEM_X, ITEM_Y[SceneMenu.ITEM_EXIT]);
		Host.tick();
		AlertDialog dialog = exitDialog();
		assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		assertEquals(SceneMenu.ITEM_EXIT, menu.currentPosition);
		Host.click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertEquals(-1, menu.currentPosition);

		Host.midlet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog again = exitDialog();
		assertNotEquals(dialog, again);
		assertEquals("Yes", again.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertTrue(Host.exits(() -> Host.click(again, DialogInterface.BUTTON_POSITIVE)));
	}

	@Test
	public void stageSelectOpensTheSavedUnlockCountAndStartsOnlyAnOpenStage() throws Exception
	{
		SceneMenu menu = openMenu();
		Host.tap(ITEM_X, ITEM_Y[SceneMenu.ITEM_PLAY]);
		Host.tick();
		Bitmap frame = Host.frame();
		assertEquals(1, GameCanvas.stageMaxIndex);
		assertEquals(Host.pixel("open.png", 3, 30), frame.getPixel(233, 100));
		assertEquals(Host.pixel("close.png", 3, 30), frame.getPixel(303, 100));
		assertTrue(Host.shows(frame, "stagenum.png", 0, 0, 22, 40, 238, 80));
		assertTrue(Host.shows(frame, "stagenum.png", 22, 0, 22, 40, 260, 80));

		// a closed stage does nothing
		double[] closed = tile(1);
		Host.tap(closed[0], closed[1]);
		Host.tick();
		Host.tick();
		assertSame(menu, Host.canvas.getCurrentScene());

		// with three stages saved as unlocked, the third opens and starts
		Host.tap(BACK_X, BACK_Y);
		Host.tick();
		assertEquals(SceneMenu.MENU_MAIN, menu.getMenuState());
		Host.canvas.share.edit().putInt("CARGAME", 3).commit();
		Host.tap(ITEM_X, ITEM_Y[SceneMenu.ITEM_PLAY]);
		Host.tick();
		assertEquals(3, GameCanvas.stageMaxIndex);
		double[] third = tile(2);
		Host.tap(third[0], third[1]);
		Host.tick();
		Host.tick();
		assertTrue(Host.canvas.getCurrentScene() instanceof SceneGame);
		assertEquals(3, GameCanvas.stageIndex);
	}

	@Test
	public void scoreScreenShowsStageAndTimeUsedAndNextOnlyRaisesTheUnlockCount() throws Exception
	{
		GameCanvas canvas = Host.launch();
		canvas.share.edit().putInt("CARGAME", 9).commit();
		GameCanvas.stageMaxIndex = 9;
		GameCanvas.stageIndex = 7;
		SceneMenu.usedTime = 3723000; // 1 h 2 min 3 s
		SceneGame.goScoreMenu = true;
		canvas.setScene(2);
		SceneMenu menu = (SceneMenu) canvas.getCurrentScene();
		assertEquals(SceneMenu.MENU_SCORE, menu.getMenuState());
		Bitmap frame = Host.tick();
		assertTrue(Host.shows(frame, "num.png", 7 * 15, 0, 15, 28, 330, 150));
		assertTrue(Host.shows(frame, "num.png", 15, 0, 15, 28, 330, 200));
		assertTrue(Host.shows(frame, "hour.png", 0, 0, 20, 28, 345, 200));
		assertTrue(Host.shows(frame, "num.png", 2 * 15, 0, 15, 28, 365, 200));
		assertTrue(Host.shows(frame, "minute.png", 0, 0, 20, 28, 380, 200));
		assertTrue(Host.shows(frame, "num.png", 3 * 15, 0, 15, 28, 400, 200));
		assertTrue(Host.shows(frame, "second.png", 0, 0, 20, 28, 415, 200));

		// replaying stage 7 of 9 leaves the unlock count at 9
		Host.tap(BACK_X, BACK_Y);
		Host.tick();
		assertEquals(SceneMenu.MENU_STAGE, menu.getMenuState());
		assertEquals(8, GameCanvas.stageIndex);
		assertEquals(9, canvas.share.getInt("CARGAME", 1));

		// with all 30 unlocked, Next goes back to the main menu
		GameCanvas.stageMaxIndex = 30;
		menu.setMenuState(SceneMenu.MENU_SCORE);
		Host.tap(BACK_X, BACK_Y);
		Host.tick();
		assertEquals(SceneMenu.MENU_MAIN, menu.getMenuState());
		assertEquals(8, GameCanvas.stageIndex);
	}
}
