/*
 * Callback that AppSummaryTask uses to hand over a non-empty page of ad summaries, or to report
 * that none came back.
 */
package com.belbero.heizfdj.os.offerwall;

import android.content.Context;

public interface AppSummaryDataInterface {
	public abstract void onLoadAppSumDataFailed();

	public abstract void onLoadAppSumDataSuccess(Context context, AppSummaryObjectList list);
}
