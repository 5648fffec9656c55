package cn.talrozo;

import android.content.Context;

/** The uid the Talrozo server gave this device and user at init, kept in the SDK's preferences; "" until then. */
class TalrozoUtil {
	private static final String	PREFS	= "talrozo";

	static String getUid(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("uid", "");
	}

	static void setUid(Context context, String uid) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("uid", uid).commit();
	}
}
