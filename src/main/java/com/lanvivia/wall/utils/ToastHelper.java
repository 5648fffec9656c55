/*
 * Builds and shows a custom toast: a dark panel with rounded lower corners around a centered white
 * message, placed near the top of the screen. Every size is derived from the smaller screen side,
 * so showToast, the background and the layout scale together. The text size follows screen density
 * in three steps.
 */
package com.lanvivia.wall.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvivia.lottery2.AppUtils;

/**
 * 系统通知信息提示类型框
 */
public class ToastHelper {

	public static void showToast(Context context, String msg) {
		// A null message shows nothing.
		if (msg != null) {
			Toast toast = new Toast(context);
			int maxSize = getScreenMinSize(context);
			// The toast sits an eighth of the smaller side below the top, e.g. 1080 / 8 = 135 px.
			toast.setGravity(Gravity.TOP, 0, maxSize / 8);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(buildToastView(context, msg, maxSize));
			toast.show();
		}
	}

	private static Drawable createRoundedBackground(Context context, String color) {

		int fillColor = Color.parseColor(color);

		GradientDrawable gd = new GradientDrawable();
		gd.setColor(fillColor);
		// Integer division sets the radius, e.g. 1080 / 36 = 30 px. With zeros for the first four
		// values, only the bottom corners are rounded.
		float[] outR = new float[] { 0, 0, 0, 0,// 左上、右上、右下、左下
				getScreenMinSize(context) / 36, getScreenMinSize(context) / 36,
				getScreenMinSize(context) / 36, getScreenMinSize(context) / 36 };
		gd.setCornerRadii(outR);
		return gd;

	}

	/*
	 * 根据密度适配字号
	 */
	public static int getTextSizeForDensity(Context context) {
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(displayMetrics);
		float density = displayMetrics.density;
		int textSize;
		// Density 2.75 gives 15, and 1.5 gives 13. The result is used as a dip size.
		if (density >= 3) {
			textSize = 17;
		} else if (density >= 2) {
			textSize = 15;
		} else {
			textSize = 13;
		}
		return textSize;
	}

	/**
	 * 构建Toast 布局视图
	 * 
	 * @param maxSize
	 *            设备的高、宽度最小值
	 */
	private static View buildToastView(Context context, String msg, int maxSize) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		linearLayout.setBackgroundDrawable(createRoundedBackground(context, "#DD303030"));

		TextView message = new TextView(context);
		// The text is nine tenths of the smaller side, rounded down to a tenth first, e.g. 1080
		// gives 108 * 9 = 972 px.
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(maxSize / 10 * 9,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.setPadding(maxSize / 36, maxSize / 36, maxSize / 36, maxSize / 36);
		message.setLayoutParams(layout);
		message.setTextColor(Color.WHITE);
		message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTextSizeForDensity(context));
		message.setGravity(Gravity.CENTER);
		// AppUtils.buildColoredText receives the message, the label "通知：" and yellow.
		message.setText(AppUtils.buildColoredText(msg, "通知：", Color.YELLOW));

		linearLayout.addView(message);

		return linearLayout;
	}

	/**
	 * 获取设备的高、宽度最小的那个值
	 */
	public static int getScreenMinSize(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = windowManager.getDefaultDisplay().getWidth();
		int high = windowManager.getDefaultDisplay().getHeight();
		// Example: 1080 x 2340 returns 1080. On a square screen the width is returned.
		if (width <= high) {
			return width;
		} else {
			return high;
		}
	}

}
