/*
 * Loads one page of wall ads off the UI thread and reports the outcome to an AdEventListener.
 * onPreExecute shows a progress dialog and, in paging mode, swaps the list footer to its loading
 * row. doInBackground fills the shared AdWallManager request from the activity's tab and shown-id
 * state, then fetches the list over HTTP. onPostExecute passes the raw reply to handleResult,
 * which parses it, calls onLoadSuccess or onLoadFailed and dismisses the dialog. The task writes
 * the activity's requestInfo and refreshing fields, so it needs a live AdWallRTBActivity.
 */
package com.lanvivia.wall;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivia.lottery2.AppUtils;
import com.lanvivia.wall.bean.AdListResult;
import com.lanvivia.wall.listener.AdEventListener;

import java.util.ArrayList;

final class AdListTask extends AsyncTask {
	ProgressDialog progressDialog = null;
	private String response = null;
	private AdListResult result = null;
	private ArrayList ads = null;
	private AdEventListener listener = null;
	private AdWallRTBActivity activity;
	/**
	 * Request type passed on to requestAds. Mode 1 marks a paging load, which shows the dialog
	 * only while the current tab's list is empty.
	 */
	private int mode = 5;
	private TextView tipView;
	private LinearLayout loadingLayout;
	private boolean showLoading = false;

	public AdListTask(AdWallRTBActivity wallRTBActivity,
			AdEventListener listener, int mode) {
		this.activity = wallRTBActivity;
		this.listener = listener;
		this.mode = mode;
	}

	/**
	 * Paging constructor: it sets mode to 1 and showLoading to true. It finds the tip text (id
	 * 80006) and the loading row (id 80002) inside the given list view, so that view must contain
	 * both.
	 */
	public AdListTask(AdWallRTBActivity wallRTBActivity,
			AdEventListener listener, int mode, boolean showLoading,
			RelativeLayout footer, AbsListView view) {
		this.activity = wallRTBActivity;
		this.listener = listener;
		this.mode = 1;
		this.showLoading = true;
		tipView = (TextView) view.findViewById(80002 + 4);
		loadingLayout = (LinearLayout) view.findViewById(80002);
	}

	/**
	 * Maps the raw reply to a callback. The cancel marker and the no-network text end early with
	 * onLoadFailed. A nonzero status with a non-empty list gives onLoadSuccess with the total. A
	 * zero status whose message is "no suitable ad" gives onLoadSuccess with an empty list and
	 * total 0. Other cases fail with the server message, and a null reply fails with a
	 * check-network message.
	 */
	protected final void handleResult(String result) {
		super.onPostExecute(result);
		try {
			if (result != null && result.equals("user_cancel")) {
				if (listener != null) {
					listener.onLoadFailed(null, "");
				}
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Returning here skips the footer reset below, but the finally block still
				// restores it.
				return;
			} else if (result != null
					&& result.equals("没有网络连接")) {
				if (listener != null) {
					listener.onLoadFailed(null, result);
				}
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				return;
			}
			if (result != null) {
				// A malformed reply throws here or in the parsing below. The catch then reports it
				// as a parameter error.
				this.result = ApiClient.parseResponse(result);
				// A nonzero status counts as success. For example, status 1 with two parsed ads
				// calls onLoadSuccess(ads, total, requestInfo).
				if (this.result.getStatus() != 0) {
					ads = ApiClient.parseAdList(this.result.getData());
					if (ads != null && !ads.isEmpty()) {
						if (listener != null) {
							listener.onLoadSuccess(ads, this.result.getTotal(),
									activity.requestInfo);
						}
					} else {
						if (listener != null) {
							listener.onLoadFailed(null, this.result.getMessage());
						}
					}
				} else {
					// A zero status is not always a failure: this one message is turned into an
					// empty successful load.
					if (this.result.getMessage().equals("no suitable ad")) {
						if (listener != null) {
							listener.onLoadSuccess(new ArrayList<Object>(),
									0,
									activity.requestInfo);
						}
					} else {
						if (listener != null) {
							listener.onLoadFailed(null, this.result.getMessage());
						}
					}
				}

			} else {
				if (listener != null) {
					listener.onLoadFailed(null, "请检查网络！");
				}
			}
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (showLoading) {
				activity.refreshing = false;
				loadingLayout.setVisibility(View.INVISIBLE);
				tipView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onLoadFailed(null, "获取参数错误");
			}
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} finally {
			// Runs on every path, including the early returns and the catch. The footer therefore
			// always ends with the loading row hidden, the tip shown and refreshing cleared.
			if (showLoading) {
				activity.refreshing = false;
				loadingLayout.setVisibility(View.INVISIBLE);
				tipView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// The returned text is matched literally in handleResult, so the two strings must change
		// together.
		if (!AppUtils.isNetworkAvailable(activity)) {
			return "没有网络连接";
		}
		// The shown ids sent to the server depend on the tab: tab 1 uses shownTopIds, and any
		// other tab uses shownBottomIds. requestAds rebuilds the manager's request, so
		// getRequestParams and getParams are read only after it.
		AdWallManager.getInstance(activity).requestAds(activity.appKey,
				activity.sdkType, mode, activity.currentTab,
				activity.currentTab == 1 ? activity.shownTopIds
						: activity.shownBottomIds, activity.channelId);
		// The cast requires the activity to implement AdEventListener.
		AdWallManager.getInstance(activity).setListener((AdEventListener) activity);
		activity.requestInfo = AdWallManager.getInstance(activity).getRequestParams();
		response = ApiClient.httpGet(AppUtils.adListUrl, AdWallManager
				.getInstance(activity).getParams());
		return response;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The cast holds because doInBackground returns only strings or null.
		handleResult((String) result);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		try {
			if (showLoading) {
				activity.refreshing = true;
				loadingLayout.setVisibility(View.VISIBLE);
				tipView.setVisibility(View.INVISIBLE);
			}
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage("正在加载...");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog
					.setOnKeyListener(new DialogKeyListener(AdListTask.this));
			// A non-paging load always shows the dialog. A paging load shows it only when the
			// current tab's list is empty: tab 0 checks topItems and any other tab checks
			// bottomItems.
			if (mode != 1) {
				progressDialog.show();
			} else {
				if (AdWallRTBActivity.tabIndex == 0) {
					if (this.activity.topItems.isEmpty()) {
						progressDialog.show();
					}
				} else {
					if (this.activity.bottomItems.isEmpty()) {
						progressDialog.show();
					}
				}
			}
		} catch (Exception e) {

		}
	}
}
