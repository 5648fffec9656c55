/*
 * Runs APK downloads for ad entries as a started service. Each start request goes through
 * startDownload, which refuses a package already in the shared download list, opens the installer
 * for a file already on external storage, or registers a new entry under a notification id and
 * starts a DownloadTask thread. That thread calls download, which streams the body into the file
 * and refreshes the progress notification; DownloadHandler then acts on the result. The static
 * list and listener are shared with those classes, and an id's entry must be stored before its
 * task starts.
 */
package com.lanvivia.wall.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.SparseArray;
import android.widget.Toast;

import com.lanvivia.lottery2.AppUtils;
import com.lanvivia.wall.bean.AdRequestParams;
import com.lanvivia.wall.bean.DownloadAppInfo;
import com.lanvivia.wall.callback.DownloadStateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class DownloadService extends Service {
	NotificationManager notificationManager = null;// 通知管理器
	Intent serviceIntent = null;
	PendingIntent pendingIntent = null;
	AdRequestParams applyBean;
	private int iconResId;// 通知图标Id
	/**
	 * Maps an app name to the notification id of its last failed download. It is written by
	 * DownloadHandler and read by download to clear that notification on a retry.
	 */
	HashMap notifyIds = new HashMap();
	private SharedPreferences appTimePrefs;// records the download time per app
	private SharedPreferences.Editor apkSizeEditor;// saves APK sizes
	/**
	 * Active downloads keyed by notification id. The list is created by the first new download and
	 * read from download threads and the handler.
	 */
	public static SparseArray<DownloadAppInfo> downloads;
	/**
	 * Receives state codes: 1 when a download starts, 2 after a failed download's file is removed,
	 * 3 when one finishes.
	 */
	public static DownloadStateListener listener = null;
	static final String NOTIFICATION_CHANNEL = "download";
	/**
	 * Built along with the service, so results posted from download threads are handled on the
	 * main thread.
	 */
	Handler handler = new DownloadHandler(this);

	/**
	 * The manager is fetched here if needed, since it may be called before any download has set
	 * the field.
	 */
	void cancelNotification(int notifyId) {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		}
		notificationManager.cancel(notifyId);
	}

	private void startDownload(Intent intent) {
		// The time cut to int serves as both list key and notification id, and it may be negative
		// after the cut.
		int notifyId = (int) System.currentTimeMillis();
		String downloadUrl = intent.getStringExtra("adview_url");
		DownloadAppInfo downloadInfo = (DownloadAppInfo) intent.getSerializableExtra("dAppInfo");
		boolean isDownloading = false;
		applyBean = (AdRequestParams) intent.getSerializableExtra("applyAdBean");
		String appId = intent.getStringExtra("appId");
		// A package counts as downloading when any active entry has the same package name.
		if (downloads != null && downloads.size() > 0) {
			for (int i = 0; i < downloads.size(); i++) {
				if (downloads.valueAt(i).getPackageName().equals(
						downloadInfo.getPackageName())) {
					isDownloading = true;
					break;
				}
			}
		}
		SharedPreferences dInfo = getSharedPreferences("dInfo", Context.MODE_PRIVATE);
		Editor editor = dInfo.edit();
		// The package is reset to 0 (stateNone) and appId is saved even when the request is turned
		// away below.
		editor.putInt(downloadInfo.getPackageName(), 0);
		editor.putString("appId", appId);
		editor.commit();
		if (!isDownloading) {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				File filepath = new File(Environment.getExternalStorageDirectory(),
						"Adview/download/");
				// 获取保存路径
				File fileUrl = new File(filepath.getPath(),
						downloadUrl.substring(downloadUrl.lastIndexOf("/"), downloadUrl.length())
								.replaceAll("\\W", ""));
				if (fileUrl.toString().contains("apk")) {
					String filename = fileUrl.getAbsolutePath().substring(0,
							fileUrl.getAbsolutePath().lastIndexOf("apk"));
					fileUrl = new File(filename + ".apk");// url".apk"错误拼接
				}
				boolean inDownloadList = false;
				// An existing file goes straight to the installer, unless an active entry is
				// writing to that same path, in which case nothing happens.
				if (fileUrl.exists()) {
					if (downloads != null) {
						for (int i = 0; i < downloads.size(); i++) {
							if (fileUrl.getAbsolutePath().equals(
									downloads.valueAt(i).getApkFile()
											.getAbsolutePath())) {
								inDownloadList = true;
							}
						}
					}
					if (!inDownloadList) {
						Uri uri = Uri.fromFile(fileUrl);
						Intent fileIntent = new Intent();
						fileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						fileIntent.setAction(Intent.ACTION_VIEW);
						fileIntent.setDataAndType(uri, "application/vnd.android.package-archive");
						startActivity(fileIntent);
					}
				} else {
					// 开始下载
					if (downloads == null) {
						downloads = new SparseArray<DownloadAppInfo>();
					}
					// The manager, service intent and pending intent are fields shared by all
					// downloads. Each new download replaces them, and buildNotification and the
					// handler read them.
					notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					long currentTime = System.currentTimeMillis();
					// 新建一个通知
					serviceIntent = new Intent(this, getClass());
					// 新建一个消息通知的动作
					pendingIntent = PendingIntent.getActivity(this, 0, serviceIntent, PendingIntent.FLAG_IMMUTABLE);
					Notification notification = buildNotification(downloadInfo.getAppName(), "下载进度： 0%");
					notification.tickerText = "正在下载" + downloadInfo.getAppName();
					// FLAG_NO_CLEAR keeps the progress notification from being swiped away while
					// the download runs.
					notification.flags |= Notification.FLAG_NO_CLEAR;
					downloadInfo.setDownloadUrl(downloadUrl);
					downloadInfo.setDownloadDir(filepath);
					downloadInfo.setApkFile(fileUrl);
					downloadInfo.setNotification(notification);
					// The entry must be in the list before the thread starts, because DownloadTask
					// looks it up by this id.
					downloads.put(notifyId, downloadInfo);
					notificationManager.notify(notifyId, notification);// 向系统发送通知信息
					new Thread(new DownloadTask(this, notifyId, downloadInfo.getAppName())).start();
					Toast.makeText(this, "正在下载" + downloadInfo.getAppName(), Toast.LENGTH_SHORT).show();
					if (listener != null) {
						listener.onDownloadStateChanged(1);
					}
				}
			} else {
				Toast.makeText(this, "请安装SD卡后再下载！", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "正在下载，请稍后", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The download's notification: the app's name over the given text, with the app's icon or,
	 * when it has none, the system's download icon (a notification needs one).
	 */
	Notification buildNotification(String title, String text) {
		return new Notification.Builder(this, NOTIFICATION_CHANNEL)
				.setSmallIcon(iconResId != 0 ? iconResId : android.R.drawable.stat_sys_download)
				.setContentTitle(title).setContentText(text).setContentIntent(pendingIntent).build();
	}

	/** Opens the system installer for the APK at path. */
	public static void installApk(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public static void setListener(DownloadStateListener listener) {
		DownloadService.listener = listener;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		PackageManager pm = getPackageManager();
		// The notification icon falls back to the system download icon when the app's own package
		// info can't be read.
		try {
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			iconResId = info.applicationInfo.icon;
		} catch (PackageManager.NameNotFoundException e) {
			iconResId = android.R.drawable.stat_sys_download;
			AppUtils.logError("获取包信息失败！");
		}
		// One editor is kept for the service's lifetime; download writes each file's size through
		// it.
		apkSizeEditor = getSharedPreferences("apkSize", Context.MODE_PRIVATE).edit();
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
				new NotificationChannel(NOTIFICATION_CHANNEL, "下载", NotificationManager.IMPORTANCE_LOW));
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// The system may restart the service with a null intent, and then no download is started.
		if (intent != null) {
			startDownload(intent);
		}

		super.onStart(intent, startId);
	}

	/**
	 * Stores the time of a finished download under the given package name in "down_apptime".
	 */
	void saveDownloadTime(String portName) {
		if (appTimePrefs == null) {
			appTimePrefs = getSharedPreferences("down_apptime", Context.MODE_PRIVATE);
		}
		Editor editor = appTimePrefs.edit();
		editor.putLong(portName, System.currentTimeMillis());
		editor.commit();
	}

	/**
	 * Streams url into dest, overwriting it, and shows progress on the notificationId's
	 * notification. It returns true when the bytes read equal the Content-Length, or, with no
	 * length sent, once the body is read. On a non-200 reply or an exception it also posts a
	 * failure message (code 1) to the handler itself.
	 */
	public boolean download(String url, File dest, int notifyId, String appName)
			throws IOException {
		// Retrying an app whose earlier download failed first clears that failure notification.
		if (notifyIds != null && notifyIds.containsKey(downloads.get(notifyId).getAppName())) {
			cancelNotification((Integer) notifyIds.get(downloads.get(notifyId).getAppName()));
		}
		long currentTime = System.currentTimeMillis();

		long downloadCount = 0;
		int updateTotalSize = 0;

		HttpURLConnection urlConn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			urlConn = (HttpURLConnection) new URL(url).openConnection();
			urlConn.setRequestProperty("User-Agent", "PacificHttpClient");
			urlConn.setRequestProperty("Referer","http://www.ads.example/referer");
			urlConn.setConnectTimeout(15 * 1000);
			urlConn.setReadTimeout(15 * 1000);
			// The length is -1 when the server sends none. It is saved right away and replaced
			// after the read below.
			updateTotalSize = urlConn.getContentLength();
			if (apkSizeEditor != null) {
				// The key is the same stripped name used for the file, e.g. "gameapk".
				String temp = url.substring(url.lastIndexOf("/"), url.length()).replaceAll("\\W", "");
				apkSizeEditor.putInt(temp, updateTotalSize);
				apkSizeEditor.commit();
			}
			if (urlConn.getResponseCode() == 200) {
				is = urlConn.getInputStream();
				fos = new FileOutputStream(dest, false);
				byte[] buffer = new byte[4096];
				int readsize = 0;
				// The loop first writes the zero-length chunk left by readsize 0, then repeats
				// while read returns a positive count.
				do {
					fos.write(buffer, 0, readsize);
					downloadCount += readsize;

					// without a Content-Length (-1) no percent can be shown
					if (updateTotalSize > 0 && downloadCount != updateTotalSize
							&& System.currentTimeMillis() - currentTime > 1000) {
						// Example: 1,500,000 of 6,000,000 bytes gives 25. Updates come at most
						// about once a second, and none once the count equals the total.
						long currentDown = downloadCount * 100 / updateTotalSize;

						Notification progress = buildNotification(appName, "下载进度： " + (currentDown) + "%");
						progress.flags |= Notification.FLAG_NO_CLEAR;
						downloads.get(notifyId).setNotification(progress);
						notificationManager.notify(notifyId,
								downloads.get(notifyId).getNotification()); // 向系统发送通知信息
						currentTime = System.currentTimeMillis();
					}
				} while ((readsize = is.read(buffer)) > 0);
				// Without a Content-Length the size is known once the whole body has been read.
				if (updateTotalSize < 0) {
					updateTotalSize = (int) downloadCount;
					if (apkSizeEditor != null) {
						apkSizeEditor.putInt(url.substring(url.lastIndexOf("/")).replaceAll("\\W", ""), updateTotalSize).commit();
					}
				}
			} else {
				Message message = handler.obtainMessage();
				message.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("faild", "下载失败");
				message.setData(bundle);
				handler.sendMessage(message);
				// A zeroed count makes the method return false unless the server reported a length
				// of 0.
				downloadCount = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message message = handler.obtainMessage();
			message.what = 1;
			Bundle bundle = new Bundle();
			bundle.putString("faild", "下载失败");
			message.setData(bundle);
			handler.sendMessage(message);
		} finally {
			// Connection and streams are closed on every path, and a failing close is thrown to
			// the caller.
			if (urlConn != null)
				urlConn.disconnect();
			if (is != null)
				is.close();
			if (fos != null)
				fos.close();
		}
		// With no length and 300 bytes read, the total was set to 300 above, so this returns true.
		return downloadCount == updateTotalSize;
	}

}
