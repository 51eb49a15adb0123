package com.renvolix.attendancetracking;

import android.content.Context;

/**
 * The image loader of the return-asset screens. They make one for their context and load nothing
 * through it yet.
 */
public class ImageLoader
{
	public ImageLoader(Context context)
	{
	}
}
