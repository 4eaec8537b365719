package com.dalsanix.lishifeng.star;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.FileOutputStream;

/**
 * Starts the game under Robolectric and lets its loop run for -Dgame.seconds (8 by default),
 * then saves the last frame to target/screen.png. Not part of the test suite: run it with
 * mvn -B test -Dtest=StartGame
 */
@RunWith(GameRunner.class)
public class StartGame
{
	@Test
	public void run() throws Exception
	{
		Host.launch();
		Host.startLoop();
		Thread.sleep(Long.getLong("game.seconds", 8) * 1000);
		System.out.println("scene: " + Host.canvas.getCurrentScene().getClass().getSimpleName());
		try (FileOutputStream out = new FileOutputStream("target/screen.png"))
		{
			Host.frame().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
