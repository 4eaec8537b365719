/*
 * Static game helpers: a shared Random, streams opened from assets or raw resources through a
 * Context stored by setContext, and geometry routines, several delegating to native methods from
 * the "tool" library loaded at class initialization. The stream methods return null until
 * setContext runs, and the Rect and Point overloads unpack coordinates into the native versions.
 */
package com.dalsanix.lishifeng.star.util;

import android.content.Context;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class Tool
{
	public final static String TAG = "StarGame";
	public static Random random;
	public native static double sin(double degrees);
	public native static double cos(double degrees);
	public native static double getW(double speed, double radius);
	public native static double getR(double length, double arc);
	public native static double getDistance(double x1, double y1, double x2, double y2);
	public native static int collideWith(double l,double r,double t,double b,double x,double y);
	private static Context context ;

	public static void setContext(Context con)
	{
		context = con;
	}
	public static InputStream getResourceAsStream(String name) throws IOException
	{
		// Returns null until setContext has supplied a context.
		InputStream input = null;
		if (context != null)
		{
			input = context.getAssets().open(name);
		}
		return input;
	}
	public static InputStream getResourceAsStream(int rid) throws IOException
	{
		InputStream input = null;
		if (context != null)
		{
			input = context.getResources().openRawResource(rid);
		}
		return input;
	}
	/**
	 * Example: beg 0, end 29, base 100 gives true on 30 of 100 draws; base must be positive or
	 * nextInt throws.
	 */
	public static boolean getRandomNum(int beg, int end, int base)
	{
		// The draw lies in 0..base-1, so the chance is (end-beg+1)/base.
		int rand = random.nextInt(base);
		return (rand % base >= beg) && (rand % base <= end);
	}
	public static double getR2(double length, double beta)
	{
		// Divides by twice sin(beta), so a beta where sin returns zero yields infinity or NaN.
		return Math.abs(length * cos(beta) / (2 * sin(beta)));
	}
	public static double getHeartA(double h, double r)
	{
		return 2 * h / r;
	}
	/**
	 * Any nonzero native result counts as a hit.
	 */
	public static boolean collideWith(Rect r, Point p)
	{
		return Tool.collideWith(r.left, r.right, r.top, r.bottom, p.x, p.y) != 0;
	}
	public static double getDistance(Point p1, Point p2)
	{
		return Tool.getDistance(p1.x, p1.y, p2.x, p2.y);
	}	

	static
	{
		System.loadLibrary("tool");
		random = new Random();
		context = null;
	}
}
