package com.zalletix.youhuiquan.util;

public class FileNameUtil {

	/** A stable, file-safe name for a URL (no extension): its MD5. */
	public static String fromUrl(String url) {
		return Md5Util.md5(url);
	}
}
