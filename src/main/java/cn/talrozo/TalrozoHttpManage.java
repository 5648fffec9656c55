package cn.talrozo;

import android.content.Context;

/** Signs Talrozo requests: the sign is the MD5 (hex) of the query that follows it; the server checks it the same way. */
class TalrozoHttpManage {
	private static TalrozoHttpManage	instance;

	static synchronized TalrozoHttpManage getInstance(Context context) {
		if (instance == null)
			instance = new TalrozoHttpManage();
		return instance;
	}

	String getSigniture(String query) {
		return TalrozoCryptoUtil.md5(query);
	}
}
