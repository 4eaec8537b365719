/*
 * Checks Tool's degree-based trigonometry, its turning radius and turn rate, its distances and box
 * hit tests, its random range check and its resource streams. Resource lookups need the context
 * set first.
 */
package com.dalsanix.lishifeng.star.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Rect;

import com.dalsanix.lishifeng.star.GameRunner;
import com.dalsanix.lishifeng.star.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;

@RunWith(GameRunner.class)
public class ToolTest
{
	@Test
	public void nativeMathsWorksInDegrees()
	{
		assertEquals(0.5, Tool.sin(30), 1e-12);
		assertEquals(-1, Tool.sin(270), 1e-12);
		assertEquals(0.5, Tool.cos(60), 1e-12);
		assertEquals(-1, Tool.cos(180), 1e-12);
		// a car 60 long with its wheels turned 30 degrees either way turns on a radius of 120
		assertEquals(120, Tool.getR(60, 30), 1e-9);
		assertEquals(120, Tool.getR(60, -30), 1e-9);
		// speed pi on a radius of 180 turns the heading one degree
		assertEquals(1, Tool.getW(Math.PI, 180), 1e-12);
		assertEquals(5, Tool.getDistance(1, 2, 4, 6), 1e-12);
		// The box spans x from 10 to 20 and y from 30 to 40. Its left and top edges count as
		// inside, so (10, 30) gives 1. The right and bottom edges do not, so x = 20 or y = 40
		// gives 0.
		assertEquals(1, Tool.collideWith(10, 20, 30, 40, 10, 30));
		assertEquals(1, Tool.collideWith(10, 20, 30, 40, 19.5, 39.5));
		assertEquals(0, Tool.collideWith(10, 20, 30, 40, 20, 35));
		assertEquals(0, Tool.collideWith(10, 20, 30, 40, 15, 40));
		assertEquals(0, Tool.collideWith(10, 20, 30, 40, 9.9, 35));
		assertEquals(0, Tool.collideWith(10, 20, 30, 40, 15, 29.9));
	}

	@Test
	public void javaHelpers() throws Exception
	{
		assertEquals(5, Tool.getR2(10, 45), 1e-9);
		assertEquals(5, Tool.getR2(10, -45), 1e-9);
		assertEquals(3, Tool.getHeartA(3, 2), 1e-12);
		// The Rect is left 10, top 30, right 20, bottom 40, so (12, 33) lies inside and (22, 33)
		// lies past the right edge.
		assertTrue(Tool.collideWith(new Rect(10, 30, 20, 40), new Point(12, 33)));
		assertFalse(Tool.collideWith(new Rect(10, 30, 20, 40), new Point(22, 33)));
		assertEquals(5, Tool.getDistance(new Point(1, 2), new Point(4, 6)), 1e-12);

		// a range naming every value always holds; half of them, about half the time
		Tool.random = new Random(1);
		int half = 0;
		for (int i = 0; i < 1000; i++)
		{
			assertTrue(Tool.getRandomNum(0, 9, 10));
			if (Tool.getRandomNum(0, 4, 10))
				half++;
		}
		assertTrue(half > 450 && half < 550);

		Tool.setContext(RuntimeEnvironment.getApplication());
		assertEquals(3, new DataInputStream(Tool.getResourceAsStream("stage1.car")).readShort());
		assertTrue(Tool.getResourceAsStream(R.raw.win).read() >= 0);
		try
		{
			// A named asset that does not exist surfaces as an IOException, which the empty catch
			// accepts. fail() runs only if no exception is thrown.
			Tool.getResourceAsStream("stage31.car");
			fail();
		} catch (IOException expected)
		{
		}
	}
}
