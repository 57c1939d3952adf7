package com.cmcc.numberportable.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * 图片工具：按屏幕大小缩小采样解码资源图片，避免大图占用过多内存。
 */
public class BitmapUtils {

	public static Bitmap decodeSampledBitmapFromResource(Context context, Resources res, int resId) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The target size is the full screen in pixels, so the decoded image is at least
		// screen-sized on both sides.
		return decodeSampledBitmapFromResource(res, resId, metrics.widthPixels, metrics.heightPixels);
	}

	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
		// 先只读尺寸，再按需要的宽高算出采样率
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		// A zero or negative target keeps the image at full size.
		if (reqWidth > 0 && reqHeight > 0) {
			// The size is halved only while both sides stay at or above the target. A 4320x7680
			// image for 1080x1920 gives 4, which decodes to exactly 1080x1920.
			while (height / (inSampleSize * 2) >= reqHeight && width / (inSampleSize * 2) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}
}
