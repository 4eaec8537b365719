package com.dalsanix.lishifeng.star.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalsanix.lishifeng.star.GameRunner;
import com.dalsanix.lishifeng.star.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import javax.microedition.lcdui.Image;

@RunWith(GameRunner.class)
public class AnimationTest
{
	static AniManager endAnimation() throws Exception
	{
		Tool.setContext(RuntimeEnvironment.getApplication());
		return new AniManager(new Animation("last.dat", Image.createImage("last.png")));
	}

	@Test
	public void readsFramesBoxesAndActionsAndDrawsFramesWithTheirFlips() throws Exception
	{
		AniManager ani = endAnimation();
		Image sheet = Image.createImage("last.png");
		assertEquals(3, ani.getFrameNum());
		assertEquals(270, ani.getFrameWidth());
		assertEquals(100, ani.getFrameHeight());
		assertEquals(-100, ani.get_cBoxHit_x());
		assertEquals(200, ani.get_cBoxHit_w());
		assertEquals(100, ani.get_cBoxHit_h());
		assertEquals(-90, ani.get_cBoxAtt_x());
		assertEquals(80, ani.get_cBoxAtt_h());
		ani.setfacingx(true);
		assertEquals(-100, ani.get_cBoxHit_x());
		ani.setfacingx(false);

		// frame 1 of the success is the word centred on the point, the triangle beside it mirrored
		ani.setFrame(0, 1);
		assertEquals(330, ani.getFrameWidth());
		Image screen = Image.createImage(800, 480);
		ani.draw(screen.getGraphics(), 400, 240);
		assertTrue(Host.shows(screen.getBitmap(), "last.png", 0, 0, 200, 100, 300, 190));
		assertEquals(0, screen.getBitmap().getPixel(299, 240));
		assertEquals(sheet.getBitmap().getPixel(400 + 10, 60), screen.getBitmap().getPixel(510 + 59 - 10, 250));
		assertEquals(0, screen.getBitmap().getPixel(510 + 10, 250));

		// frame 1 of the failure is its word with the triangle upside down
		ani.setFrame(1, 1);
		screen = Image.createImage(800, 480);
		ani.draw(screen.getGraphics(), 400, 240);
		assertTrue(Host.shows(screen.getBitmap(), "last.png", 200, 0, 200, 100, 300, 190));
		assertEquals(sheet.getBitmap().getPixel(400 + 50, 90), screen.getBitmap().getPixel(510 + 50, 190 + 99 - 90));
		assertEquals(0, screen.getBitmap().getPixel(510 + 50, 190 + 90));

		// out of range actions are ignored
		ani.set_indexAnimate(5);
		assertEquals(1, ani.getindexAnimate());
	}

	@Test
	public void stepsToTheEndOnceOrRoundAndRound() throws Exception
	{
		AniManager ani = endAnimation();
		ani.set_indexAnimate(1);
		// three frames of five ticks: the fifteenth tick ends the action and rewinds it
		for (int tick = 1; tick < 15; tick++)
		{
			assertFalse(ani.nextFrame_toEnd());
			assertEquals(tick / 5, ani.getNowFrame());
		}
		assertTrue(ani.nextFrame_toEnd());
		assertEquals(0, ani.getNowFrame());

		// cyclic stepping shows each frame for its five ticks too and starts over after the last
		int[] frames = new int[16];
		for (int tick = 0; tick < frames.length; tick++)
			frames[tick] = ani.nextFrame_Cyc();
		assertEquals("[0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 0, 0]", java.util.Arrays.toString(frames));
		assertTrue(ani.isLastFrame() == (ani.getNowFrame() == 2));
	}
}
