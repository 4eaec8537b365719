package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.dalsanix.lishifeng.star.util.Tool;

import java.io.IOException;
import java.io.InputStream;

/**
 * A MIDP image over an Android Bitmap. Named images are read from the assets.
 */
public class Image
{
	private final Bitmap bitmap;

	private Image(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}

	public static Image createImage(String name) throws IOException
	{
		InputStream in = Tool.getResourceAsStream(name);
		if (in == null)
		{
			throw new IOException("no image " + name);
		}
		try
		{
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null)
			{
				throw new IOException("unreadable image " + name);
			}
			return new Image(bitmap);
		} finally
		{
			in.close();
		}
	}

	/**
	 * A mutable, fully transparent ARGB image.
	 */
	public static Image createImage(int width, int height)
	{
		return new Image(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
	}

	public Graphics getGraphics()
	{
		return new Graphics(new Canvas(bitmap));
	}

	public int getWidth()
	{
		return bitmap.getWidth();
	}

	public int getHeight()
	{
		return bitmap.getHeight();
	}

	public Bitmap getBitmap()
	{
		return bitmap;
	}
}
