package com.dalsanix.lishifeng.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.dalsanix.lishifeng.lepad.menu.SceneMenu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

@RunWith(GameRunner.class)
public class PauseTest
{
	@After
	public void stopTheLoop()
	{
		Host.stop();
	}

	static long gameLoops()
	{
		return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
				.anyMatch(f -> f.getClassName().equals(GameCanvas.class.getName()) && f.getMethodName().equals("run"))).count();
	}

	@Test
	public void pausingTheMenuStopsItsMusicAndResumingShowsPauseUntilATouchThatGoesNoFurther() throws Exception
	{
		GameCanvas canvas = Host.launch();
		canvas.setScene(2);
		Host.tick();
		Host.controller.pause();
		assertTrue(canvas.isPause);
		assertFalse(Host.players.get(0).isPlaying());

		Host.controller.resume();
		assertTrue(Host.players.get(0).isPlaying());
		Bitmap frame = Host.frame();
		assertEquals(Color.BLACK, frame.getPixel(100, 100));
		int red = 0;
		for (int x = 340; x < 460; x++)
			for (int y = 220; y < 260; y++)
				if (frame.getPixel(x, y) == Color.RED)
					red++;
		assertTrue(red > 20);

		Host.tap(520, 185); // the play item
		Host.tick();
		SceneMenu menu = (SceneMenu) canvas.getCurrentScene();
		assertEquals(SceneMenu.MENU_MAIN, menu.getMenuState());
		assertEquals(-1, menu.currentPosition);
		assertEquals(Host.pixel("menu.png", 100, 100), Host.frame().getPixel(100, 100));
	}

	@Test
	public void whilePausedTheLoopIdlesAndTheStageClockLeavesOutTheTimePaused()
	{
		GameCanvas canvas = Host.launch();
		canvas.setScene(2);
		canvas.setScene(3);
		Host.startLoop();
		Host.sleep(500);
		Host.controller.pause();
		assertFalse(Host.players.get(5).isPlaying());
		Host.sleep(300);
		long used = SceneMenu.usedTime;
		assertTrue(used >= 400);
		Host.sleep(1000);
		assertEquals(used, SceneMenu.usedTime);

		Host.controller.resume();
		assertTrue(Host.players.get(5).isPlaying());
		// the surface comes up again with the app; the loop that kept running stays the only one
		long loops = gameLoops();
		Host.startLoop();
		assertEquals(loops, gameLoops());
		Host.sleep(500);
		assertTrue(SceneMenu.usedTime > used);
		assertTrue(SceneMenu.usedTime < used + 900);
	}
}
