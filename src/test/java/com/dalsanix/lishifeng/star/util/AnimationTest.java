package com.dalsanix.lishifeng.star.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalsanix.lishifeng.star.GameRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import javax.microedition.lcdui.Image;

@RunWith(GameRunner.class)
public class AnimationTest
{
	static AniManager endAnimation() throws Exception
	{
		Tool.getContext(RuntimeEnvironment.getApplication());
		return new AniManager(new Animation("last.dat", Image.createImage("last.png")));
	}

	@Test
	public void readsFramesBoxesAndActionsAndDrawsFramesWithTheirFlips() throws Exception
	{
		AniManager ani = endAnimation();
		Image sheet = Image.createImage("last.png");
		assertEquals(3, ani.getFrameNum());
		assertEquals(200, ani.getFrameWidth());
		assertEquals(100, ani.getFrameHeight());
		assertEquals(-100, ani.get_cBoxHit_x());
		assertEquals(200, ani.get_cBoxHit_w());
		assertEquals(100, ani.get_cBoxHit_h());
		assertEquals(-90, ani.get_cBoxAtt_x());
		assertEquals(80, ani.get_cBoxAtt_h());
		ani.setfacingx(true);
		assertEquals(-100, ani.get_cBoxHit_x());
		ani.setfacingx(false);

		// frame 1 of the success is the sheet's left half mirrored, centred on the point
		ani.setFrame(0, 1);
		assertEquals(300, ani.getFrameWidth());
		Image screen = Image.createImage(800, 480);
		ani.draw(screen.getGraphics(), 400, 240);
		assertEquals(sheet.getBitmap().getPixel(199 - 40, 50), screen.getBitmap().getPixel(300 + 40, 240));
		assertEquals(0, screen.getBitmap().getPixel(299, 240));

		// frame 1 of the failure is the right half upside down
		ani.setFrame(1, 1);
		screen = Image.createImage(800, 480);
		ani.draw(screen.getGraphics(), 400, 240);
		assertEquals(sheet.getBitmap().getPixel(200 + 30, 99 - 20), screen.getBitmap().getPixel(300 + 30, 190 + 20));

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

		// cyclic stepping shows each frame for four ticks and starts over after the last
		int[] frames = new int[13];
		for (int tick = 0; tick < frames.length; tick++)
			frames[tick] = ani.nextFrame_Cyc();
		assertEquals("[0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 0, 0]", java.util.Arrays.toString(frames));
		assertTrue(ani.isLastFrame() == (ani.getNowFrame() == 2));
	}
}
