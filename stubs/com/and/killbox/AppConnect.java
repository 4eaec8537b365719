package com.and.killbox;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the game's ad service, which is not rebuilt here. It shows no ad: it only logs,
 * under the tag "AppConnect", that the pop-up ad was set up or asked for.
 */
public class AppConnect
{
	public static final String TAG = "AppConnect";
	private static AppConnect instance;

	public static synchronized AppConnect getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new AppConnect();
		}
		return instance;
	}

	public void initPopAd(Context context)
	{
		Log.d(TAG, "initPopAd");
	}

	public void showPopAd(Context context)
	{
		Log.d(TAG, "showPopAd");
	}
}
