package com.lanvivia.wall.utils;

import android.graphics.Color;

/**
 * The wall's colours for the theme id given to AdWallManager.openWall: 1 red, 2 green, 3 orange
 * (the default), 4 blue, 5 red on white. themeType and themeStyle both hold the id.
 */
public final class Theme {
	private static final int[] PRIMARY = { 0xFFE53935, 0xFF43A047, 0xFFFF4A00, 0xFF1E88E5, 0xFFFFFFFF };
	private static final int[] SECONDARY = { 0xFFB71C1C, 0xFF1B5E20, 0xFFC43800, 0xFF0D47A1, 0xFFF2D7D7 };
	public static int themeType = 3, themeStyle = 3;
	public static int primaryColor = PRIMARY[2], secondaryColor = SECONDARY[2], bgColor = PRIMARY[2];
	public static int listStyle = PRIMARY[2], buttonNormalColor = PRIMARY[2], buttonPressedColor = SECONDARY[2];
	public static int selectedTextColor = PRIMARY[2], installTextColor = PRIMARY[2], priceColor = PRIMARY[2];
	public static int backgroundColor = Color.WHITE, headerBackgroundColor = PRIMARY[2];
	public static int contentBackgroundColor = 0xFFF0EFF4, bannerColor = 0xFFF0EFF4;
	public static int normalTextColor = Color.BLACK, titleColor = Color.BLACK, remindTextColor = Color.RED;
	public static int subtitleColor = 0xFF888888, descriptionColor = 0xFF666666, footerTextColor = 0xFF666666;

	private Theme() {
	}

	public static void init(int theme) {
		themeType = themeStyle = (theme >= 1 && theme <= 5) ? theme : 3;
		primaryColor = PRIMARY[themeType - 1];
		secondaryColor = SECONDARY[themeType - 1];
		headerBackgroundColor = buttonNormalColor = listStyle = primaryColor;
		buttonPressedColor = secondaryColor;
		// on the white theme the coloured parts are red
		int accent = themeType == 5 ? Color.RED : primaryColor;
		bgColor = selectedTextColor = installTextColor = priceColor = accent;
		if (themeType == 5) {
			buttonNormalColor = accent;
			listStyle = secondaryColor;
		}
	}
}
