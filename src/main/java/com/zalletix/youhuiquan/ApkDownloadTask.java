/*
 * Downloads a file from a URL on a background thread into a folder on external storage and reports
 * percent progress to the activity's progress dialog. When progress reaches 100, it closes the
 * dialog and asks the system to open the saved file as an Android package. doInBackground passes
 * the URL to downloadFile. Its publishProgress calls come back on the UI thread through
 * onProgressUpdate and updateProgress. filePath is set during the download and read later by
 * openApk.
 */
package com.zalletix.youhuiquan;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ApkDownloadTask extends AsyncTask {

	/**
	 * Full path of the saved file; it is set only when the server answers 200, and openApk reads
	 * it.
	 */
	private String filePath;
	/**
	 * Running byte count over all reads, used as the numerator of the percentage.
	 */
	private long downloadedBytes;
	private int progress;

	final WebActivity activity;

	ApkDownloadTask(WebActivity webActivity) {
		this.activity = webActivity;
	}

	/**
	 * Starts a viewer for the downloaded package; if the file is not on disk, it does nothing.
	 */
	private void openApk() {
		File file = new File(filePath);

		if (file.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + file.toString()),
					"application/vnd.android.package-archive");

			activity.startActivity(intent);
		}
	}

	protected String downloadFile(String... params) {
		try {

			HttpURLConnection conn = (HttpURLConnection) new URL(params[0])
					.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				File tempFile = new File(
						Environment.getExternalStorageDirectory(),
						"com.zalletix.youhuiquan");

				if (!tempFile.exists()) {
					tempFile.mkdirs();
				}

				Log.i("wo", params[0]);

				filePath = tempFile.getAbsolutePath()
						+ "/"
						+ params[0].substring(params[0].lastIndexOf("/") + 1);

				FileOutputStream outStream = new FileOutputStream(filePath);
				InputStream inStream = conn.getInputStream();

				int totalSize = conn.getContentLength();
				int currentBytes;
				byte[] buf = new byte[1024];

				while ((currentBytes = inStream.read(buf)) != -1) {
					outStream.write(buf, 0, currentBytes);

					downloadedBytes += currentBytes;
					// totalSize is -1 when the server gives no length; 100 is sent once the file is saved
					progress = totalSize > 0 ? (int) (downloadedBytes * 100 / totalSize) : 0;

					// Each chunk sends one update: with totalSize 2048 and two full 1024-byte
					// reads, it sends 50 and then 100, and 100 triggers the install prompt.
					publishProgress(new Integer[]{progress});
				}

				inStream.close();
				outStream.flush();
				outStream.close();
				if (totalSize < 0) {
					publishProgress(new Integer[]{100});
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

			Log.i("wo", e.toString());
		}

		return "success";
	}

	protected void updateProgress(Integer... params) {
		activity.progressDialog.setProgress(params[0]);

		// Only an exact 100 closes the dialog and opens the package.
		if (params[0] == 100) {
			activity.progressDialog.cancel();
			openApk();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return downloadFile((String[]) params);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		updateProgress((Integer[]) values);
	}
}
