package com.belbero.heizfdj.common.codec;

/** The key form of a package name in the action records and statuses: the name itself. */
public class PackageNameCodec {

	public static String encode(String packageName) {
		return packageName;
	}
}
