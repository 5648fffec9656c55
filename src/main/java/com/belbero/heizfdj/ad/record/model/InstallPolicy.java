package com.belbero.heizfdj.ad.record.model;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * What the offer rewards (rewardFlag: the install is already rewarded; taskFlag: the task is
 * done) and whether its package is on the device.
 */
public class InstallPolicy {
	private boolean rewardFlag;
	private boolean taskFlag;
	private boolean packageInstalled;

	public boolean hasRewardFlag() {
		return rewardFlag;
	}

	public void setRewardFlag(boolean rewardFlag) {
		this.rewardFlag = rewardFlag;
	}

	public void setTaskFlag(boolean taskFlag) {
		this.taskFlag = taskFlag;
	}

	/** Looks the package up; false only when the lookup itself fails. */
	public boolean checkPackage(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			packageInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			packageInstalled = false;
		} catch (RuntimeException e) {
			return false;
		}
		return true;
	}

	public boolean isPackageInstalled() {
		return packageInstalled;
	}
}
