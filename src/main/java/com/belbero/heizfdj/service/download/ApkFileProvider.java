/*
 * Read-only content provider that serves the APKs in ApkDownloadManager's download folder to the
 * installer under the authority "<package>.heizfdj.apk".
 */
package com.belbero.heizfdj.service.download;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Hands a downloaded APK to the installer as a content URI (a file URI is refused from API 24 on),
 * read-only, from the download folder only.
 */
public class ApkFileProvider extends ContentProvider {

	/**
	 * Only the file name goes into the path; openFile resolves it back against apkDir.
	 */
	static Uri uriFor(Context context, File file) {
		return Uri.parse("content://" + context.getPackageName() + ".heizfdj.apk/" + file.getName());
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// getName keeps just the last path segment, so the lookup always happens directly inside
		// apkDir.
		File file = new File(ApkDownloadManager.apkDir(getContext()), new File(uri.getPath()).getName());
		// Opened read-only whatever mode the caller asks for.
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return ApkDownloadManager.APK_TYPE;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// Queries, inserts, deletes and updates are not supported: they return null or 0.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
