/*
 * Looks up resource ids by name and type in the app's own package through Resources.getIdentifier,
 * and decodes bitmaps from those drawables or from files. getIdentifier returns 0 when no resource
 * matches, so each id getter returns 0 for an unknown name. getString and getStringArray catch the
 * lookup failure that follows and return an empty value instead.
 */
package cn.talrozo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Locale;

public class ResourceUtil {
	/**
	 * Divisor in getBitmapScale; bitmaps are scaled against this density.
	 */
	private static final int BITMAP_DPI = 240;

	/**
	 * Decodes the drawable named paramString with the platform's default options, not the RGB_565
	 * options used for streams.
	 */
	public static Bitmap getBitmap(Context paramContext, String paramString) {
		int id = getDrawableId(paramContext, paramString);
		Bitmap localBitmap = BitmapFactory.decodeResource(paramContext.getResources(), id);
		return localBitmap;
	}

	/**
	 * Opens the file, decodes it with the stream options below, then closes it; a missing file
	 * throws FileNotFoundException to the caller.
	 */
	public static Bitmap getBitmap(File paramFile) throws Throwable {
		FileInputStream localFileInputStream = new FileInputStream(paramFile);
		Bitmap localBitmap = getBitmap(localFileInputStream);
		localFileInputStream.close();
		return localBitmap;
	}

	private static Bitmap getBitmap(InputStream paramInputStream) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel and drops alpha, halving memory against ARGB_8888.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		// These two flags let the system purge the pixel data and re-decode it later from the kept
		// input.
		options.inPurgeable = true;
		options.inInputShareable = true;
		Bitmap localBitmap = BitmapFactory.decodeStream(paramInputStream, null, options);
		return localBitmap;
	}

	public static Bitmap getBitmap(String paramString) throws Throwable {
		Bitmap localBitmap = getBitmap(new File(paramString));
		return localBitmap;
	}

	/**
	 * Ratio of screen density to 240 dpi: density 1.5 gives 160 * 1.5 / 240 = 1.0, density 2.0
	 * gives 320 / 240 ≈ 1.33.
	 */
	public static float getBitmapScale(Context paramContext) {
		return DisplayMetrics.DENSITY_DEFAULT * paramContext.getResources().getDisplayMetrics().density / BITMAP_DPI;
	}

	public static int getColorId(Context paramContext, String paramString) {
		int id = paramContext.getResources().getIdentifier(paramString, "color", paramContext.getPackageName());
		return id;
	}

	public static Drawable getDrawable(Context paramContext, String paramString) {
		Bitmap localBitmap = getBitmap(paramContext, paramString);
		Drawable localDrawable = null;
		// A recycled bitmap can no longer be drawn, so it yields null like a failed decode.
		if ((localBitmap != null) && (!localBitmap.isRecycled()))
			localDrawable = new BitmapDrawable(localBitmap);
		return localDrawable;
	}

	public static int getDrawableId(Context paramContext, String paramString) {
		int id = paramContext.getResources().getIdentifier(paramString, "drawable", paramContext.getPackageName());
		return id;
	}

	public static int getId(Context paramContext, String paramString) {
		int id = paramContext.getResources().getIdentifier(paramString, "id", paramContext.getPackageName());
		return id;
	}

	/**
	 * Builds "language_country" from the default locale's language and the resource
	 * configuration's lowercased country, then matches substrings: "zh_cn" gives 1, "zh_tw" gives
	 * 2, "en_us" gives 0. Any text containing "zh" counts as Chinese.
	 */
	private static int getLanguageIndex(Context paramContext) {
		String language = Locale.getDefault().getLanguage() + "_";
		String locale = language + paramContext.getResources().getConfiguration().locale.getCountry().toLowerCase();
		if (locale.indexOf("zh") > -1) {
			if (locale.indexOf("cn") > -1)
				return 1;
			return 2;
		}
		return 0;
	}

	public static int getLayoutId(Context paramContext, String paramString) {
		int id = paramContext.getResources().getIdentifier(paramString, "layout", paramContext.getPackageName());
		return id;
	}

	public static String getString(Context paramContext, String key) {
		String str;
		try {
			// An id of 0 makes getString throw Resources.NotFoundException, which is caught here.
			str = paramContext.getString(getStringId(paramContext, key));
		} catch (Exception localException) {
			localException.printStackTrace();
			str = "";
		}
		return str;
	}

	public static String[] getStringArray(Context paramContext, String key) {
		String[] arrayOfString;
		try {
			arrayOfString = paramContext.getResources().getStringArray(getStringArrayId(paramContext, key));
		} catch (Exception localException) {
			localException.printStackTrace();
			// Returns an empty array, not null, so callers can iterate the result without a check.
			arrayOfString = new String[0];
		}
		return arrayOfString;
	}

	public static int getStringArrayId(Context paramContext, String key) {
		int id = paramContext.getResources().getIdentifier(key, "array", paramContext.getPackageName());
		return id;
	}

	public static int getStringId(Context paramContext, String key) {
		int id = paramContext.getResources().getIdentifier(key, "string", paramContext.getPackageName());
		return id;
	}

	public static int getStyleId(Context paramContext, String paramString) {
		int id = paramContext.getResources().getIdentifier(paramString, "style", paramContext.getPackageName());
		return id;
	}
}
