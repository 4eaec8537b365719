package javax.microedition.lcdui;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * MIDP drawing over an Android Canvas. Positions are given with MIDP anchors, and drawRegion takes
 * the MIDP Sprite transform codes.
 */
public class Graphics
{
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;

	/**
	 * Per Sprite transform code, the matrix from the region (w x h) to its transformed place:
	 * x' = a*x + b*y + c*w + d*h, y' = e*x + f*y + g*w + k*h.
	 */
	private static final int[][] TRANSFORMS = {
		{ 1, 0, 0, 0, 0, 1, 0, 0 },   // 0 none
		{ 1, 0, 0, 0, 0, -1, 0, 1 },  // 1 mirror and rotate 180: a vertical flip
		{ -1, 0, 1, 0, 0, 1, 0, 0 },  // 2 mirror
		{ -1, 0, 1, 0, 0, -1, 0, 1 }, // 3 rotate 180
		{ 0, 1, 0, 0, 1, 0, 0, 0 },   // 4 mirror and rotate 270
		{ 0, -1, 0, 1, 1, 0, 0, 0 },  // 5 rotate 90
		{ 0, 1, 0, 0, -1, 0, 1, 0 },  // 6 rotate 270
		{ 0, -1, 0, 1, -1, 0, 1, 0 }, // 7 mirror and rotate 90
	};

	private final Canvas canvas;
	private final Paint paint = new Paint();
	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final int baseCount;
	private final Rect clip = new Rect();

	public Graphics(Canvas canvas)
	{
		this.canvas = canvas;
		paint.setAntiAlias(true);
		baseCount = canvas.save();
		clip.set(0, 0, canvas.getWidth(), canvas.getHeight());
	}

	public Paint getPaint()
	{
		return paint;
	}

	public void setColor(int argb)
	{
		paint.setColor(argb);
	}

	/**
	 * Replaces the clip, as in MIDP, rather than narrowing it.
	 */
	public void setClip(int x, int y, int width, int height)
	{
		canvas.restoreToCount(baseCount);
		canvas.save();
		clip.set(x, y, x + width, y + height);
		canvas.clipRect(clip);
	}

	public void setClip(Rect rect)
	{
		setClip(rect.left, rect.top, rect.width(), rect.height());
	}

	public int getClipX()
	{
		return clip.left;
	}

	public int getClipY()
	{
		return clip.top;
	}

	public int getClipWidth()
	{
		return clip.width();
	}

	public int getClipHeight()
	{
		return clip.height();
	}

	public void fillRect(int x, int y, int width, int height)
	{
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	public void fillRect(Rect rect)
	{
		fillRect(rect.left, rect.top, rect.width(), rect.height());
	}

	public void drawRect(int x, int y, int width, int height)
	{
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(x, y, x + width, y + height, paint);
		paint.setStyle(Paint.Style.FILL);
	}

	private static float anchorX(float x, float width, int anchor)
	{
		if ((anchor & HCENTER) != 0)
			return x - width / 2;
		if ((anchor & RIGHT) != 0)
			return x - width;
		return x;
	}

	private static float anchorY(float y, float height, int anchor)
	{
		if ((anchor & VCENTER) != 0)
			return y - height / 2;
		if ((anchor & BOTTOM) != 0)
			return y - height;
		return y;
	}

	public void drawImage(Image img, float x, float y, int anchor)
	{
		canvas.drawBitmap(img.getBitmap(), anchorX(x, img.getWidth(), anchor), anchorY(y, img.getHeight(), anchor), bitmapPaint);
	}

	/**
	 * Draws the region (xSrc, ySrc, width, height) of img turned by a Sprite transform; the anchor
	 * applies to the transformed size.
	 */
	public void drawRegion(Image img, int xSrc, int ySrc, int width, int height, int transform, int xDest, int yDest, int anchor)
	{
		if (width <= 0 || height <= 0)
			return;
		int[] t = TRANSFORMS[transform];
		boolean turned = t[0] == 0;
		float left = anchorX(xDest, turned ? height : width, anchor);
		float top = anchorY(yDest, turned ? width : height, anchor);
		Matrix matrix = new Matrix();
		matrix.setValues(new float[] { t[0], t[1], left + t[2] * width + t[3] * height,
				t[4], t[5], top + t[6] * width + t[7] * height, 0, 0, 1 });
		canvas.save();
		canvas.concat(matrix);
		canvas.drawBitmap(img.getBitmap(), new Rect(xSrc, ySrc, xSrc + width, ySrc + height), new Rect(0, 0, width, height), bitmapPaint);
		canvas.restore();
	}

	/**
	 * Draws the region turned clockwise by degrees about the anchor point (x, y).
	 */
	public void drawRegionArc(Image img, int xSrc, int ySrc, int width, int height, int degrees, float x, float y, int anchor)
	{
		canvas.save();
		canvas.rotate(degrees, x, y);
		float left = anchorX(x, width, anchor);
		float top = anchorY(y, height, anchor);
		canvas.drawBitmap(img.getBitmap(), new Rect(xSrc, ySrc, xSrc + width, ySrc + height),
				new RectF(left, top, left + width, top + height), bitmapPaint);
		canvas.restore();
	}

	/**
	 * Draws the whole image scaled to width x height.
	 */
	public void drawZoom(Image img, int x, int y, int width, int height, int anchor)
	{
		float left = anchorX(x, width, anchor);
		float top = anchorY(y, height, anchor);
		canvas.drawBitmap(img.getBitmap(), null, new RectF(left, top, left + width, top + height), bitmapPaint);
	}

	public void drawString(String str, int x, int y, int anchor)
	{
		Paint.FontMetrics metrics = paint.getFontMetrics();
		float left = anchorX(x, paint.measureText(str), anchor);
		float top = anchorY(y, metrics.descent - metrics.ascent, anchor);
		canvas.drawText(str, left, top - metrics.ascent, paint);
	}
}
