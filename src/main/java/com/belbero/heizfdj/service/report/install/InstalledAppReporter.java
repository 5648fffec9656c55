package com.belbero.heizfdj.service.report.install;

import android.content.Context;

import com.belbero.heizfdj.common.codec.PackageNameCodec;
import com.belbero.heizfdj.common.log.DeveloperLog;
import com.belbero.heizfdj.service.action.AppActionRecord;
import com.belbero.heizfdj.service.action.AppActionRecordDao;

import java.util.ArrayList;

/**
 * Takes the offered packages that were installed before the offer was taken: their records are
 * marked as reported (record status 1), so a later list does not report them again.
 */
public class InstalledAppReporter {

	public static void report(Context context, ArrayList<String> packageNames) {
		AppActionRecordDao dao = AppActionRecordDao.getInstance(context);
		for (String packageName : packageNames) {
			AppActionRecord reported = new AppActionRecord();
			reported.setPackageName(PackageNameCodec.encode(packageName));
			reported.setRecordStatus(1);
			dao.update(reported);
			DeveloperLog.print("YoumiDiyOfferWall", "installed before the offer: " + packageName);
		}
	}
}
