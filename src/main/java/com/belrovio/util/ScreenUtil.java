/*
 * Converts between dp and pixels using the display density cached in a static field, and keeps the
 * screen size read once in init; the size getters return 0 until init has run.
 */
package com.belrovio.util;

import android.content.Context;

/**
 * 尺寸单位辅助类
 */
public class ScreenUtil {
	private static float scale;
	private static int screenWidth;
	private static int screenHeight;

	public static void init(Context context) {
		scale = context.getResources().getDisplayMetrics().density;
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
	}
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		if (ScreenUtil.scale == 0) {
			ScreenUtil.scale = context.getResources().getDisplayMetrics().density;
		}
		// With scale 2.0, 10 dp gives 20 + 0.5 → 20, and with scale 3.0, 1.5 dp gives 4.5 + 0.5 →
		// 5; adding 0.5 before the cast rounds positive values.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		if (ScreenUtil.scale == 0) {
			ScreenUtil.scale = context.getResources().getDisplayMetrics().density;
		}

		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * With no context to fall back on, scale is 0 before init and every result is 0.
	 */
	public static int dip2px(float dpValue) {

		return (int) (dpValue * scale + 0.5f);
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}
}
