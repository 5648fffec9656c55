/*
 * Shows an ad wall with two tabs, loading ad lists through AdListTask and receiving them through
 * the AdWallListener callbacks onLoadSuccess and onLoadFailed. Each response is sorted by ad type
 * into lists kept per tab. The active tab's lists are then copied into items and sourceItems, the
 * two lists an AppListAdapter is built on and later notified about. With sdkType 3, onCreate first
 * posts an open request and hands its result to ListRequestCallback; other types call loadAds at
 * once, which builds the header and starts the first load. Tab clicks reuse cached ads for five
 * minutes before reloading, and points events are passed on to a PointsListener that WallApiClient
 * keeps per app key.
 */
package com.lanvivia.wall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvivia.lottery.ad.listener.AdWallListener;
import com.lanvivia.lottery2.AppUtils;
import com.lanvivia.lottery2.DataLoadTask;
import com.lanvivia.lottery2.LotteryApi;
import com.lanvivia.wall.header.AppListAdapter;
import com.lanvivia.wall.header.SnapScrollView;
import com.lanvivia.wall.header.WallHeaderView;
import com.lanvivia.wall.listener.AdEventListener;
import com.lanvivia.wall.listener.PointsListener;
import com.lanvivia.wall.bean.AdInfo;
import com.lanvivia.wall.bean.AdRequestParams;
import com.lanvivia.wall.utils.DownloadService;
import com.lanvivia.wall.utils.DownloadStatus;
import com.lanvivia.wall.utils.Theme;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdWallRTBActivity extends FragmentActivity implements
		View.OnClickListener, AdWallListener, PointsListener,
		AdEventListener {

	private SnapScrollView gridView;
	TextView pointsText;
	/**
	 * Static, so shared by all instances; it is formatted into the points text when the header is
	 * rebuilt on a configuration change with sdkType 2.
	 */
	static double amount=0.0;
	/**
	 * Static key passed to initDialog when the header is rebuilt on a configuration change.
	 */
	static String adKey = "";
	private Button leftTab;
	private Button rightTab;
	private SharedPreferences prefs;
	private ListView listView;
	AppListAdapter adapter;
	private Button confirmButton;
	private Button cancelButton;
	int sdkType;
	boolean topHasMore = true;
	boolean bottomHasMore = true;
	/**
	 * Ads from the latest response whose package is installed; emptied at the start of each
	 * onLoadSuccess.
	 */
	ArrayList installedList = new ArrayList();
	/**
	 * Type 1 ads for the top tab (listType 1); bottomItems holds those for any other listType.
	 */
	ArrayList topItems = new ArrayList();
	ArrayList bottomItems = new ArrayList();
	/**
	 * The lists the adapter is built on; they are emptied and refilled in place rather than
	 * replaced, and the adapter is notified after each refill.
	 */
	ArrayList items = new ArrayList();
	/**
	 * Type 2 and type 4 ads per tab, the source that sourceItems is filled from.
	 */
	private ArrayList topTabItems = new ArrayList();
	private ArrayList bottomTabItems = new ArrayList();
	private ArrayList sourceItems = new ArrayList();
	int pageIndex = 0;
	/**
	 * Static tab index, 0 for the top tab and 1 for the bottom; onCreate resets it to 0.
	 */
	public static int tabIndex = 0;
	String appKey;
	public int themeBackgroundColor = -46592;
	public int themeTextColor = -46592;
	public int themeTitleColor = -16014128;
	public float screenDensity = 1.5F;
	/**
	 * Tab number kept as tabIndex plus one, set in onClick.
	 */
	int currentTab = 1;
	AdRequestParams requestInfo = null;
	/**
	 * Comma-separated id segments (see joinIds) of every ad received for each tab, appended on
	 * each response.
	 */
	String shownTopIds = "";
	String shownBottomIds = "";
	int theme = 3;
	/**
	 * 300000 ms is five minutes; onClick reuses a non-empty cached tab only while less time than
	 * this has passed since lastRefreshTime.
	 */
	private long refreshIntervalMs = 300000L;
	private long lastRefreshTime = 0L;
	WallHeaderView headerView = null;
	static int scrollPosition = 0;
	String iconUrl = null;
	/**
	 * True for the first header build and false after a configuration change; passed to
	 * WallHeaderView.
	 */
	boolean initialLayout = true;
	/**
	 * sendOpenRequest posts only while this is false.
	 */
	boolean openRequestSent = false;
	private DataLoadTask openTask = null;
	private AdListTask loadTask = null;
	String channelId = "";
	private String clsName = null;
	boolean reloadNeeded = false;
	boolean refreshing = false;
	int loadCount = 0;
	/**
	 * onLoadSuccess sends it message 1 once the first ad's icon URL is known.
	 */
	Handler uiHandler = new AdLoadHandler(this);

	/**
	 * Rebinds every header field to a freshly built header view. The container is created and set
	 * as content only while it is still null; after that the new header replaces the old one in it.
	 */
	public void initDialog(String adKey) {
		headerView = new WallHeaderView(this, adKey, initialLayout,
				themeBackgroundColor, sdkType);
		// Children are looked up by the fixed numeric ids the header assigns them.
		confirmButton = (Button) headerView.findViewById(10047);
		cancelButton = (Button) headerView.findViewById(10048);
		LinearLayout buttonLayout = (LinearLayout) headerView
				.findViewById(10040);
		// Only sdkType 3 shows the button row and wires the open-records button; other types hide
		// the row.
		if (this.sdkType == 3) {
			buttonLayout.setVisibility(View.VISIBLE);
			Button openRecordsButton = (Button) headerView
					.findViewById(10037);
			openRecordsButton
					.setOnClickListener(new OpenRecordsClickListener(
							this));
		} else {
			buttonLayout.setVisibility(View.GONE);
		}

		this.pointsText = (TextView) this.headerView
				.findViewById(10010);
		this.gridView = (SnapScrollView) this.headerView
				.findViewById(10045);
		this.contentLayout = (LinearLayout) this.headerView
				.findViewById(10046);
		// Any content left from a previous build is removed.
		if (this.contentLayout != null) {
			this.contentLayout.removeAllViews();
		}

		this.leftTab = (Button) this.headerView.findViewById(10013);
		this.rightTab = (Button) this.headerView.findViewById(10012);
		// Theme 5 styles the left tab as selected, matching tabIndex 0 at start; other themes are
		// not restyled here.
		if (this.theme == 5) {
			this.leftTab.setTextColor(Color.RED);
			this.leftTab.setBackgroundColor(Color.WHITE);
			this.rightTab.setBackgroundColor(859717182);
		}

		ImageView closeButton = (ImageView) this.headerView
				.findViewById(10032);
		closeButton.setOnClickListener(new CloseWallClickListener(
				this));
		this.topIcon = (ImageView) this.headerView
				.findViewById(10031);
		this.bottomIcon = (ImageView) this.headerView
				.findViewById(10030);
		this.leftTab.setOnClickListener(this);
		this.rightTab.setOnClickListener(this);
		// The first call creates the container and makes it the content view, replacing the root
		// layout set in onCreate; the header is always the container's child at index 0.
		if (this.container == null) {
			this.container = new FrameLayout(this);
			this.container.setId(112345);
			setContentView(this.container);
			this.container.addView(this.headerView);
		} else {
			// a rebuilt header (on rotation) takes the old one's place, under any fragment shown
			this.container.removeViewAt(0);
			this.container.addView(this.headerView, 0);
		}
	}

	/**
	 * Matches ads by the second underscore-separated segment of their keys, so keys that differ
	 * elsewhere still match. Example: "x_12" and "y_12_z" both give "12". It returns the last
	 * matching index, or -1 when none match. A key with no underscore splits into one element, and
	 * index [1] then throws.
	 */
	int indexOfAd(List list, AdInfo ad) {
		int index = -1;

		for (int i = 0; i < list.size(); ++i) {
			if (((AdInfo) list.get(i)).getAdKey().split("_")[1]
					.equals(ad.getAdKey().split("_")[1])) {
				index = i;
			}
		}

		return index;
	}

	/**
	 * Joins the second underscore-separated segment of each ad key with commas and no trailing
	 * comma; an empty list gives "". Example: keys "a_1" and "b_2" give "1,2".
	 */
	public static String joinIds(List list) {
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < list.size(); ++i) {
			sb.append(((AdInfo) list.get(i)).getAdKey().split("_")[1]);
			if (i != list.size() - 1) {
				sb.append(',');
			}
		}

		return sb.toString();
	}

	/**
	 * Same comma join over ad names; StringBuffer appends a null name as "null".
	 */
	public String joinNames(List list) {
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < list.size(); ++i) {
			sb.append(((AdInfo) list.get(i)).getName());
			if (i != list.size() - 1) {
				sb.append(',');
			}
		}

		return sb.toString();
	}

	/**
	 * Same comma join over the full ad keys.
	 */
	String joinKeys(List list) {
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < list.size(); ++i) {
			sb.append(((AdInfo) list.get(i)).getAdKey());
			if (i != list.size() - 1) {
				sb.append(',');
			}
		}

		return sb.toString();
	}

	/**
	 * Joins the trimmed package names that isStale accepts with a five-minute window. A comma is
	 * added only before a kept entry, so skipped packages leave no empty slots. Null or empty
	 * input gives "".
	 */
	final String collectValidIds(List list) {
		if (list != null && list.size() != 0) {
			StringBuffer sb = new StringBuffer();

			for (int i = 0; i < list.size(); ++i) {
				String id = ((AdInfo) list.get(i)).getPackageName().trim();
				if (this.isStale(id, 5)) {
					if (sb.length() > 0) {
						sb.append(',');
					}
					sb.append(id);
				}
			}

			return sb.toString();
		} else {
			return "";
		}
	}

	// True when no download time is stored for the package or the stored one is older than the given minutes.
	private boolean isStale(String pkg, int durationMinutes) {
		// The preferences file is opened on first use and reused afterwards.
		if (this.prefs == null) {
			this.prefs = this.getSharedPreferences("down_apptime", Context.MODE_PRIVATE);
		}

		long seenTime = this.prefs.getLong(pkg, 0L);
		if (seenTime != 0L) {
			long now = System.currentTimeMillis();
			long elapsed = now - seenTime;
			// Despite its name this flag is true when the stored time is recent. Five minutes is
			// 300000 ms, so for a time stored 120000 ms ago the entry stays and the method returns
			// false.
			boolean isStale = elapsed < (long) (durationMinutes * 1000 * 60);
			if (!isStale) {
				// An expired entry is removed, so later calls for that package return true through
				// the missing-time branch.
				this.prefs.edit().remove(pkg).commit();
			}

			return !isStale;
		} else {
			return true;
		}
	}

	public void onAdDisplayAd(View view) {
		AppUtils.log("onAdDisplayAd");
	}

	/**
	 * Rebuilds the shown lists from one response. Null or empty data leaves installedList cleared;
	 * a shown adapter gets items and sourceItems refilled from the active tab and is notified.
	 */
	@Override
	public void onLoadSuccess(List data, int extra,
			final AdRequestParams request) {
		// removeAll on the list itself empties it; the per-tab lists are kept across responses.
		if (this.items != null) {
			this.items.removeAll(this.items);
		}

		if (this.sourceItems != null) {
			this.sourceItems.removeAll(this.sourceItems);
		}

		if (this.installedList != null) {
			this.installedList.removeAll(this.installedList);
		}

		if (data != null && !data.isEmpty()) {
			// installed apps are moved to the end of the list
			for (int i = 0; i < data.size(); ++i) {
				if (AppUtils
						.isAppInstalled(this,
								((AdInfo) data.get(i)).getPackageName().trim())) {
					this.installedList.add((AdInfo) data.get(i));
				}
			}

			// Removing and re-adding keeps the installed ads in their original order: [A, B, C]
			// with B installed becomes [A, C, B].
			data.removeAll(this.installedList);
			data.addAll(this.installedList);
			// Only the first response with ads sets iconUrl, taken from its first ad after
			// reordering; an empty URL posts no message.
			if (this.iconUrl == null && data != null && !data.isEmpty()
					&& this.headerView != null) {
				this.iconUrl = ((AdInfo) data.get(0)).getIconUrl();
				if (!this.iconUrl.equals("")) {
					this.uiHandler.sendEmptyMessage(1);
				}
			}

			if (data != null && !data.isEmpty()) {
				// Kept for building the adapter later in refillLists and after configuration
				// changes.
				this.requestInfo = request;

				// An ad whose id segment is already in its target list is removed rather than
				// added, so an ad arriving in two responses drops out. listType 1 fills the top
				// lists and any other value fills the bottom ones. Type 1 ads go to topItems or
				// bottomItems, types 2 and 4 go to the tab lists, and other types are skipped.
				for (int i = 0; i < data.size(); ++i) {
					if (((AdInfo) data.get(i)).getType() == 1) {
						if (request.getListType() == 1) {
							int index = this.indexOfAd(this.topItems,
									(AdInfo) data.get(i));
							if (-1 == index) {
								this.topItems.add((AdInfo) data
										.get(i));
							} else {
								this.topItems.remove(index);
							}
						} else {
							int index = this.indexOfAd(this.bottomItems,
									(AdInfo) data.get(i));
							if (-1 == index) {
								this.bottomItems.add((AdInfo) data
										.get(i));
							} else {
								this.bottomItems.remove(index);
							}
						}
					} else if (((AdInfo) data.get(i)).getType() == 2) {
						if (request.getListType() == 1) {
							int index = this.indexOfAd(this.topTabItems,
									(AdInfo) data.get(i));
							if (-1 == index) {
								this.topTabItems.add((AdInfo) data
										.get(i));
							} else {
								this.topTabItems.remove(index);
							}
						} else {
							int index = this.indexOfAd(this.bottomTabItems,
									(AdInfo) data.get(i));
							if (-1 == index) {
								this.bottomTabItems.add((AdInfo) data
										.get(i));
							} else {
								this.bottomTabItems.remove(index);
							}
						}
					} else if (((AdInfo) data.get(i)).getType() == 4) {
						if (request.getListType() == 1) {
							int index = this.indexOfAd(this.topTabItems,
									(AdInfo) data.get(i));
							if (-1 == index) {
								this.topTabItems.add((AdInfo) data
										.get(i));
							} else {
								this.topTabItems.remove(index);
							}
						} else {
							int index = this.indexOfAd(this.bottomTabItems,
									(AdInfo) data.get(i));
							if (-1 == index) {
								this.bottomTabItems.add((AdInfo) data
										.get(i));
							} else {
								this.bottomTabItems.remove(index);
							}
						}
					}
				}

				// items was emptied above, so it now holds the whole per-tab list for the
				// request's list type. The leading comma is stripped on the first append: "" plus
				// "3,4" gives ",3,4", which becomes "3,4".
				if (request.getListType() == 1) {
					this.items.addAll(this.topItems);
					this.shownTopIds = this.shownTopIds + "," + joinIds(data);
					if (this.shownTopIds.startsWith(",")) {
						this.shownTopIds = this.shownTopIds.substring(1,
								this.shownTopIds.length());
					}
				} else {
					this.items.addAll(this.bottomItems);
					this.shownBottomIds = this.shownBottomIds + ","
							+ joinIds(data);
					if (this.shownBottomIds.startsWith(",")) {
						this.shownBottomIds = this.shownBottomIds
								.substring(1, this.shownBottomIds.length());
					}
				}

				// Reports the first ad and the request, with the keys and names of this response
				// and the installed packages that collectValidIds keeps.
				AdWallManager.reportAd(
						(AdInfo) data.get(0),
						request,
						this.joinKeys(data),
						this.joinNames(data),
						this.collectValidIds(this.installedList));
			}

			// Lists already filled above keep their content; refillLists fills only the empty ones
			// from the active tab.
			this.refillLists();

			// An extra of 0 marks the request's list type as having no more ads and hides the
			// show-more row; any other value shows it.
			if (extra == 0) {
				if (request.getListType() == 1) {
					this.topHasMore = false;
				} else {
					this.bottomHasMore = false;
				}

				if (this.adapter != null) {
					this.adapter.setShowMore(false);
				}
			} else if (this.adapter != null) {
				this.adapter.setShowMore(true);
			}
		} else if (this.adapter != null) {
			// the cleared lists are refilled from the active tab's ads and the adapter notified
			this.refillLists();
		}

	}

	/**
	 * Copies the active tab's lists into items and sourceItems only where they are empty. The
	 * first call creates the list view and adapter; later calls reattach the download service and
	 * notify the existing adapter.
	 */
	private void refillLists() {
		if (this.items != null && this.items.isEmpty()) {
			if (tabIndex == 0) {
				if (this.topItems != null && !this.topItems.isEmpty()) {
					this.items.addAll(this.topItems);
				}
			} else if (this.bottomItems != null && !this.bottomItems.isEmpty()) {
				this.items.addAll(this.bottomItems);
			}
		}

		if (this.sourceItems != null && this.sourceItems.isEmpty()) {
			if (tabIndex == 0) {
				if (this.topTabItems != null && !this.topTabItems.isEmpty()) {
					this.sourceItems.addAll(this.topTabItems);
				}
			} else if (this.bottomTabItems != null
					&& !this.bottomTabItems.isEmpty()) {
				this.sourceItems.addAll(this.bottomTabItems);
			}
		}

		if (this.adapter == null) {
			this.initListView();
			this.createAdapter(this.items, this.sourceItems, this.requestInfo);
		} else {
			this.adapter.attachDownloadService();
			this.adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Unlike refillLists, this always replaces both lists with the active tab's content before
	 * updating the adapter.
	 */
	private void refreshDisplay() {
		this.sourceItems.removeAll(this.sourceItems);
		this.items.removeAll(this.items);
		if (tabIndex == 0) {
			this.sourceItems.addAll(this.topTabItems);
			this.items.addAll(this.topItems);
		} else {
			this.sourceItems.addAll(this.bottomTabItems);
			this.items.addAll(this.bottomItems);
		}

		if (this.adapter == null) {
			this.initListView();
			this.createAdapter(this.items, this.sourceItems, this.requestInfo);
		} else {
			this.adapter.attachDownloadService();
			this.adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onLoadFailed(Object error, String reason) {
		AppUtils.log("onReceivedFailedAd");
		// The list view is looked up here only on the top tab. On either tab, show-more is hidden
		// when that tab has no ads and an adapter exists.
		if (tabIndex == 0) {
			if (this.listView == null) {
				this.listView = (ListView) this
						.findViewById(10014);
			}

			if (this.listView != null && this.topItems.isEmpty()
					&& this.adapter != null) {
				this.adapter.setShowMore(false);
			}
		} else if (this.listView != null && this.bottomItems.isEmpty()
				&& this.adapter != null) {
			this.adapter.setShowMore(false);
		}

		// Ads already shown are redrawn from the active tab, and a non-empty reason is shown as a
		// toast.
		if (this.items != null && !this.items.isEmpty()) {
			this.refreshDisplay();
		}

		if (reason != null && reason.length() > 0) {
			Toast.makeText(this, reason, Toast.LENGTH_SHORT).show();
		}

	}

	private LinearLayout contentLayout;
	private LinearLayout rootLayout;
	private FrameLayout container;
	private ImageView topIcon;
	private ImageView bottomIcon;

	@Override
	public void onLoadEmpty() {
	}

	/**
	 * Finds the list inside the header by id, so initDialog must have added the header first. It
	 * must also run before createAdapter, which binds to this.listView.
	 */
	public void initListView() {
		this.listView = (ListView) this.findViewById(10014);
		this.listView.setVerticalScrollBarEnabled(false);
		this.listView.setDivider(null);
		this.listView.setDividerHeight(0);
		this.listView.setVisibility(View.VISIBLE);
		this.listView
				.setOnItemClickListener(new AdItemClickListener(
						this));
		this.listView
				.setOnScrollListener(new AdScrollListener(
						this));
	}

	/**
	 * Does nothing when an adapter already exists; onConfigurationChanged builds its replacement
	 * directly.
	 */
	public void createAdapter(List items, List sourceList,
			AdRequestParams request) {
		if (this.adapter == null) {
			this.adapter = new AppListAdapter(this, items, sourceList,
					Theme.listStyle, request, this.sdkType, this.listView);
			this.listView.setAdapter(this.adapter);
			this.adapter.attachDownloadService();
		}

	}

	@Override
	public void onClick(View v) {
		boolean needLoad;
		// 10012 is the right tab, which switches to the bottom list (tabIndex 1), and 10013 is the
		// left tab, which switches to the top list. Clicking the tab already active returns at
		// once. Show-more is set from the new tab's hasMore flag.
		switch (v.getId()) {
		case 10012:
			if (tabIndex == 1) {
				return;
			}

			tabIndex = 1;
			this.currentTab = 2;
			if (this.listView != null) {
				if (!this.bottomHasMore) {
					if (this.adapter != null) {
						this.adapter.setShowMore(false);
					}
				} else if (this.adapter != null) {
					this.adapter.setShowMore(true);
				}
			}

			if (this.theme == 5) {
				this.leftTab.setTextColor(Color.BLACK);
				this.rightTab.setTextColor(Color.RED);
				this.leftTab.setBackgroundColor(DownloadStatus.grayColor);
				this.rightTab.setBackgroundColor(Color.WHITE);
			} else {
				this.leftTab.setTextColor(Theme.normalTextColor);
				this.rightTab.setTextColor(Theme.selectedTextColor);
				this.rightTab.setBackgroundColor(Color.WHITE);
				this.leftTab.setBackgroundColor(DownloadStatus.grayColor);
			}
			break;
		case 10013:
			if (tabIndex == 0) {
				return;
			}

			tabIndex = 0;
			this.currentTab = 1;
			if (this.listView != null) {
				if (!this.topHasMore) {
					if (this.adapter != null) {
						this.adapter.setShowMore(false);
					}
				} else if (this.adapter != null) {
					this.adapter.setShowMore(true);
				}
			}

			if (this.theme == 5) {
				this.leftTab.setTextColor(Color.RED);
				this.rightTab.setTextColor(Color.BLACK);
				this.leftTab.setBackgroundColor(Color.WHITE);
				this.rightTab.setBackgroundColor(859717182);
			} else {
				this.leftTab.setBackgroundColor(Color.WHITE);
				this.rightTab.setBackgroundColor(DownloadStatus.grayColor);
				this.leftTab.setTextColor(Theme.selectedTextColor);
				this.rightTab.setTextColor(Theme.normalTextColor);
			}
		}

		if (tabIndex == 0) {
			needLoad = this.topItems.isEmpty();
		} else {
			needLoad = this.bottomItems.isEmpty();
		}

		// With sdkType 3, every tab switch also calls sendOpenRequest.
		if (this.sdkType == 3) {
			this.sendOpenRequest();
		}

		// A non-empty tab is redrawn from cache until refreshIntervalMs has passed since the last
		// refresh; otherwise a new load starts. Example: 200000 ms after the last refresh,
		// refreshDisplay runs; after 400000 ms, a new task starts. lastRefreshTime starts at 0, so
		// the first switch always loads.
		if (!needLoad && System.currentTimeMillis() - this.lastRefreshTime <= this.refreshIntervalMs) {
			this.refreshDisplay();
		} else {
			if (!needLoad && this.adapter != null) {
				this.adapter.setShowMore(true);
			}

			this.lastRefreshTime = System.currentTimeMillis();
			// An unfinished load is cancelled, interrupting its thread if it is running, before
			// the new one starts.
			if (this.loadTask != null
					&& this.loadTask.getStatus() != AsyncTask.Status.FINISHED) {
				this.loadTask.cancel(true);
			}

			// sdkType 2 loads with mode 3 and all other types with mode 5; loadAds makes the same
			// choice.
			int mode = this.sdkType == 2 ? 3 : 5;
			this.loadTask = new AdListTask(this, this, mode);
			this.loadTask.execute(new String[0]);
		}

	}

	/**
	 * Builds the common parameters plus the bound phone and the app key, signs them, and posts the
	 * JSON to /openrequest.do with an AdViewCallback on this activity.
	 */
	private void sendOpenRequest() {
		if (!this.openRequestSent && this.sdkType == 3) {
			Map params = LotteryApi.buildCommonParams(this);
			params.put("userPhone", AppUtils.getBoundPhone(this));
			params.put("appKey", this.appKey);
			String signData = LotteryApi.buildSignature(params);
			String reqJson = LotteryApi.toJson(params);
			String url = LotteryApi.baseUrl + "/openrequest.do";
			DataLoadTask task = new DataLoadTask(
					this, signData, reqJson, url, true, true,
					new AdViewCallback(this));
			task.execute(new String[0]);
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The activity is kept rather than recreated, so the header is rebuilt inside the existing
		// container. A new adapter is always made over the kept lists and scrolled to the static
		// scrollPosition.
		super.onConfigurationChanged(newConfig);
		this.initialLayout = false;
		this.initDialog(adKey);
		if (this.sdkType == 2) {
			this.headerView.setRewardText(this.iconUrl);
			this.pointsText.setText(AppUtils.formatNumber(amount));
		}

		if (this.items != null && !this.items.isEmpty()) {
			this.initListView();
			this.adapter = new AppListAdapter(this, this.items,
					this.sourceItems, Theme.listStyle, this.requestInfo,
					this.sdkType, this.listView);
			this.listView.setAdapter(this.adapter);
			this.listView.setSelection(scrollPosition);
		}

		// Show-more follows topHasMore whichever tab is active, then is turned off when nothing is
		// shown.
		if (this.adapter != null) {
			this.adapter.setShowMore(this.topHasMore);
		}

		if ((this.items == null || this.items.isEmpty()) && this.adapter != null) {
			this.adapter.setShowMore(false);
		}

	}

	public void refreshAds(RelativeLayout downLayout,
			AbsListView listContainer) {
		// Without a network, only a toast is shown. Otherwise any unfinished load is cancelled and
		// a mode 1 load starts with the given loading layout and list, reporting to an
		// AdListLoadListener.
		if (!AppUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "没有网络连接", Toast.LENGTH_SHORT).show();
		} else {
			if (this.loadTask != null
					&& this.loadTask.getStatus() != AsyncTask.Status.FINISHED) {
				this.loadTask.cancel(true);
			}

			this.loadTask = new AdListTask(
					this,
					new AdListLoadListener(this), 1,
					true, downLayout, listContainer);
			this.loadTask.execute(new String[0]);
		}

	}

	@Override
	public void onEvent(Context context, int event, int requestId, int append,
			List items) {
		// Events 0 and 1 with sdkType 2 update the progress text on the UI thread with append.
		// Every event is then forwarded to the listener WallApiClient stores for this app key.
		// When none is stored, one is created from clsName and stored for later calls.
		switch (event) {
		case 0:
		case 1:
			if (this.sdkType == 2) {
				this.runOnUiThread(new ProgressTextUpdater(
						this, append));
			}
			break;
		}

		PointsListener listener = WallApiClient.getInstance(
				this.appKey).getListener();
		if (listener == null) {
			listener = WallApiClient.createListener(this,
					this.clsName);
			WallApiClient.getInstance(this.appKey).setListener(
					listener);
		}

		if (listener != null) {
			listener.onEvent(context, event, requestId, append, items);
		}

	}

	@Override
	public void onEventError(Context context, int event, String error) {
		// Logs event 0 as a failed points query and event 1 as a failed points spend, then
		// forwards the error the same way onEvent forwards events.
		switch (event) {
		case 0:
			AppUtils.log("查询积分失败" + error);
			break;
		case 1:
			AppUtils.log("消费积分失败" + error);
		}

		PointsListener listener = WallApiClient.getInstance(
				this.appKey).getListener();
		if (listener == null) {
			listener = WallApiClient.createListener(this,
					this.clsName);
			WallApiClient.getInstance(this.appKey).setListener(
					listener);
		}

		if (listener != null) {
			listener.onEventError(context, event, error);
		}

	}

	public void onAdapterChanged() {
	}

	public void clearLists() {
		// Empties the per-tab lists and the shown lists; installedList is left as it is.
		if (this.topItems != null && !this.topItems.isEmpty()) {
			this.topItems.removeAll(this.topItems);
		}

		if (this.bottomItems != null && !this.bottomItems.isEmpty()) {
			this.bottomItems.removeAll(this.bottomItems);
		}

		if (this.items != null && !this.items.isEmpty()) {
			this.items.removeAll(this.items);
		}

		if (this.sourceItems != null && !this.sourceItems.isEmpty()) {
			this.sourceItems.removeAll(this.sourceItems);
		}

		if (this.topTabItems != null && !this.topTabItems.isEmpty()) {
			this.topTabItems.removeAll(this.topTabItems);
		}

		if (this.bottomTabItems != null && !this.bottomTabItems.isEmpty()) {
			this.bottomTabItems.removeAll(this.bottomTabItems);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.initialLayout = true;
		this.screenDensity = AppUtils.getDensity(this);
		// This plain root layout is the content until initDialog replaces it with the container.
		this.rootLayout = new LinearLayout(this);
		this.setContentView(this.rootLayout);
		AdWallManager.getInstance(this);
		Intent intent = this.getIntent();
		// sdkType and theme default to 3, and the "tm" extra sets the static test flag on
		// ApiClient.
		this.sdkType = intent.getIntExtra("sdkType", 3);
		ApiClient.testMode = intent.getBooleanExtra("tm", false);
		this.appKey = intent.getStringExtra("appId");
		this.theme = intent.getIntExtra("theme", 3);
		this.channelId = AdWallManager.getInstance(this).getAppKey();

		// A saved clsName takes precedence over the intent extra, so a recreated activity keeps
		// the listener class.
		if (savedInstanceState != null) {
			this.clsName = savedInstanceState.getString("clsName");
		} else {
			this.clsName = intent.getStringExtra("clsName");
		}

		Theme.init(this.theme);
		// tabIndex is static, so it is reset here in case an earlier instance left the bottom tab
		// selected.
		tabIndex = 0;
		// With sdkType 3, the wall waits for the open request, whose result goes to
		// ListRequestCallback; other types build the wall and load at once.
		if (this.sdkType == 3) {
			Map params = LotteryApi.buildCommonParams(this);
			params.put("userPhone", AppUtils.getBoundPhone(this));
			params.put("appKey", this.appKey);
			String signData = LotteryApi.buildSignature(params);
			String reqJson = LotteryApi.toJson(params);
			String url = LotteryApi.baseUrl + "/openrequest.do";
			// Only a task that is still running is cancelled.
			if (this.openTask != null
					&& this.openTask.getStatus() == AsyncTask.Status.RUNNING) {
				this.openTask.cancel(true);
			}

			this.openTask = new DataLoadTask(
					this, signData, reqJson, url, true, true,
					new ListRequestCallback(this));
			this.openTask.execute(new String[0]);
		} else {
			this.loadAds(null);
		}

	}

	void loadAds(final String adName) {
		// Builds the header from adName and replaces any unfinished load with a new one. With
		// sdkType 2 it also requests the points balance, which is delivered to this activity as
		// its PointsListener.
		this.initDialog(adName);
		if (this.loadTask != null
				&& this.loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			this.loadTask.cancel(true);
		}

		int mode = this.sdkType == 2 ? 3 : 5;
		this.loadTask = new AdListTask(this, this, mode);
		this.loadTask.execute(new String[0]);
		if (this.sdkType == 2) {
			WallApiClient.requestPoints(this, this.appKey, this);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.clearLists();
		if (this.adapter != null) {
			this.adapter = null;
		}

		if (DownloadService.listener != null) {
			DownloadService.listener = null;
		}

	}

	@Override
	protected void onResume() {
		// The adapter is reattached to the download service and redrawn each time the activity
		// returns to the foreground.
		if (this.adapter != null) {
			this.adapter.attachDownloadService();
			this.adapter.notifyDataSetChanged();
		}

		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// onCreate reads clsName back from here when the activity is recreated.
		outState.putString("clsName", this.clsName);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Any exception from redrawing is printed and swallowed so that starting continues.
		try {
			if (this.listView != null && this.adapter != null) {
				this.adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
