package com.lanvivia.wall;

import android.view.View;

import com.lanvivia.lottery2.AppUtils;
import com.lanvivia.wall.utils.DownloadService;

/**
 * Handles the detail screen's action button. An installed app is launched and reported as an open
 * (type 4). An app with no running download whose APK is ready is installed from activity.apkFile.
 * Otherwise, the download is started and reported as a click (type 1). ensureApkDownloaded is
 * asked only when no download is running for the package.
 */
final class DownloadClickListener implements View.OnClickListener {
	private AdWallDetialActivity activity;

	DownloadClickListener(AdWallDetialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if(AppUtils.isAppInstalled(activity, this.activity.packageName)) {
			AppUtils.launchApp(activity, this.activity.packageName);
			AdWallManager.sendStatistic(activity, 4, this.activity.adBean, this.activity.applyAdBean, null, null);
		} else if(!this.activity.isDownloading(this.activity.packageName) && this.activity.ensureApkDownloaded(this.activity.adBean.getDownloadUrl())) {
			DownloadService.installApk(activity, this.activity.apkFile.getPath());
		} else {
			if(this.activity.adBean != null && this.activity.applyAdBean != null) {	
				AdWallManager.startDownload(activity, this.activity.adBean, this.activity.applyAdBean, null, null);	
				AdWallManager.sendStatistic(activity, 1, this.activity.adBean, this.activity.applyAdBean, null, null);
			}
		}
	}

}
