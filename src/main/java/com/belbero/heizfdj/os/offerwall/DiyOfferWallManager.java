/*
 * Runs a custom offer wall. It fetches paged ad lists and per-app details over HTTP, and keeps
 * each ad's reward, install, download and action state in static sparse arrays keyed by ad id or
 * by a string hash. It then either launches the installed app or starts a secured APK download. A
 * lazily built singleton registers itself with the download manager and the action status manager,
 * so their callbacks update those arrays and fan out to registered DiyAppNotify listeners.
 * requestAdList has to run before per-ad lookups work, because it fills the arrays, stores action
 * records, checks installed packages and trims the list to the remaining point quota. The
 * synchronous methods do network I/O on the caller's thread, and the load* methods move that work
 * onto thread pools.
 */
package com.belbero.heizfdj.os.offerwall;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.belbero.heizfdj.ad.record.model.AdRecord;
import com.belbero.heizfdj.ad.record.model.AppInfo;
import com.belbero.heizfdj.ad.record.model.InstallPolicy;
import com.belbero.heizfdj.ad.record.model.VersionInfo;
import com.belbero.heizfdj.ad.task.DownloadTaskInfo;
import com.belbero.heizfdj.ad.task.SecurityInfo;
import com.belbero.heizfdj.common.codec.PackageNameCodec;
import com.belbero.heizfdj.common.codec.QueryEncoder;
import com.belbero.heizfdj.common.json.JsonUtils;
import com.belbero.heizfdj.common.log.DeveloperLog;
import com.belbero.heizfdj.common.log.InternalLog;
import com.belbero.heizfdj.common.net.HttpFetcher;
import com.belbero.heizfdj.common.notify.NotifyManager;
import com.belbero.heizfdj.common.thread.MainThread;
import com.belbero.heizfdj.loader.apk.ApkDownloadListener;
import com.belbero.heizfdj.loader.apk.ApkDownloadTask;
import com.belbero.heizfdj.os.df.error.ErrorCodes;
import com.belbero.heizfdj.os.stat.session.tracker.SessionTracker;
import com.belbero.heizfdj.service.action.ActionStatusManager;
import com.belbero.heizfdj.service.action.ActionTypes_StatusChange_Listener;
import com.belbero.heizfdj.service.action.AppAction;
import com.belbero.heizfdj.service.action.AppActionRecord;
import com.belbero.heizfdj.service.action.AppActionRecordDao;
import com.belbero.heizfdj.service.action.AppActionSender;
import com.belbero.heizfdj.service.download.ApkDownloadManager;
import com.belbero.heizfdj.service.report.install.InstalledAppReporter;
import com.belbero.heizfdj.service.request.RequestUrlBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Inherits listener bookkeeping for DiyAppNotify from NotifyManager. It implements both callback
 * interfaces so that download progress and action status changes reach this singleton after
 * construction.
 */
public class DiyOfferWallManager extends NotifyManager<DiyAppNotify> implements
		ActionTypes_StatusChange_Listener, ApkDownloadListener {

	/**
	 * requestAdList accepts only the four REQUEST_* values as its rtype query parameter and
	 * rejects any other value with a log line and a null result.
	 */
	public static final int REQUEST_ALL = 1;

	public static final int REQUEST_GAME = 2;

	public static final int REQUEST_APP = 3;

	public static final int REQUEST_SPECIAL_SORT = 4;

	/**
	 * Maps the hashCode of a download URL to the ad id that started that download; entries are
	 * added in openOrDownloadApp. A lookup that misses returns 0, and the download callbacks
	 * ignore id 0.
	 */
	private static SparseIntArray adIdByHash = new SparseIntArray();

	/**
	 * Ad id to reward type as stored by requestAdList; readers default a missing entry to 1.
	 */
	private static SparseIntArray rewardTypes = new SparseIntArray();

	/**
	 * Ad id to install flag: 1 when the package is installed or reported installed, 0 when
	 * checkInstalledApps finds it absent; readers default a missing entry to 1.
	 */
	private static SparseIntArray taskDone = new SparseIntArray();

	/**
	 * Ad id to an AdDownloadStatus value, updated by the download callbacks and by
	 * getAppDetailData when an already downloaded file is found.
	 */
	private static SparseIntArray downloadStatus = new SparseIntArray();

	/**
	 * Keyed by the hashCode of the encoded package name, not by ad id; onActionType_StatusChange
	 * fills it for action type 3.
	 */
	private static SparseIntArray action3Status = new SparseIntArray();

	/**
	 * Same key scheme as action3Status, for action type 13.
	 */
	private static SparseIntArray action13Status = new SparseIntArray();

	private static SparseArray<String> appNames = new SparseArray<String>();

	/**
	 * Ad id to encoded package name; getAdStatus hashes this value to reach the two action status
	 * arrays.
	 */
	private static SparseArray<String> packageNames = new SparseArray<String>();

	private static SparseIntArray taskStates = new SparseIntArray();

	/**
	 * List loads run here, with two threads per available processor, so several AppSummaryTask
	 * requests can run at the same time.
	 */
	private ExecutorService loadExecutor = Executors
			.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2);

	/**
	 * A separate pool of the same size for detail loads, so a slow detail request does not queue
	 * behind list requests or block them.
	 */
	private ExecutorService detailExecutor = Executors
			.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2);

	private static DiyOfferWallManager instance;

	/**
	 * Application context taken from the first getInstance call; it stays static for the life of
	 * the process.
	 */
	static Context appContext;

	/**
	 * Page size used by the convenience list methods; shared by all callers and changed through
	 * setRequestCount.
	 */
	private static int requestCount = 20;

	/**
	 * Private so instances come only from getInstance; registering here means every download and
	 * action status event after the first getInstance call reaches this object.
	 */
	private DiyOfferWallManager(final Context context) {
		DiyOfferWallManager.appContext = context.getApplicationContext();
		ApkDownloadManager.getInstance(DiyOfferWallManager.appContext).registerListener(this);

		ActionStatusManager.getInstance().registerListener(this);
	}

	// 3 when both the type 3 and type 13 actions are done for the ad's package, otherwise 1
	static int getAdStatus(final int wadid) {
		// These three lookups do not feed the result; only the action status arrays decide it.
		final int taskStatus = taskDone.get(wadid, 1);
		final int rewardType = rewardTypes.get(wadid, 1);
		final int taskState = taskStates.get(wadid, 1);
		// Throws for an ad id that no successful requestAdList has recorded, since only that
		// method fills packageNames.
		final String appPackageName = packageNames.get(wadid);
		if (appPackageName == null) {
			throw new NullPointerException("invalid wadid , app is null!");
		}
		final int appHashCode = appPackageName.hashCode();
		// Hashes the encoded package name, which is the same key that onActionType_StatusChange
		// writes; a missing entry reads as 0 and counts as not done.
		final int detectState = action3Status.get(appHashCode);
		final int runState = action13Status.get(appHashCode);
		int adStatus;
		if (detectState == 1 && runState == 1) {
			adStatus = AdTaskStatus.ALREADY_COMPLETE;
		} else {
			adStatus = AdTaskStatus.NOT_COMPLETE;
		}
		return adStatus;
	}

	/**
	 * Last phId/eid pair from a successful list response; each later successful response
	 * overwrites it, whichever page or type was requested.
	 */
	static KeyValuePair cachedAdInfo;

	/**
	 * Asks the secured endpoint how many points remain for this phId/eid. It returns il minus it:
	 * il=10 and it=3 give 7. Any other outcome gives 0, including a non-zero code, an unparsable
	 * reply, it greater than il, or an exception.
	 */
	private int queryRemainingPoints(final String phId, final String eid) {
		int pointLeft = 0;
		final SecurityInfo pointsRequest = new SecurityInfo();
		pointsRequest.setPhId(phId);
		pointsRequest.setEid(eid);
		pointsRequest.setSecret(SecretConfig.fourthSecret());

		final String requestUrl = RequestUrlBuilder.buildSecured(DiyOfferWallManager.appContext,
				pointsRequest);
		final String responseText = HttpFetcher.fetch(DiyOfferWallManager.appContext,
				requestUrl);
		final JSONObject json = JsonUtils.parse(responseText);
		if (json != null) {
			try {
				// A missing "c" reads as -1, so a reply without a code is treated as an error.
				final int resultCode = JsonUtils.getInt(json, "c", -1);
				if (resultCode != 0) {
					final String errorReason = ErrorCodes.getMessage(resultCode);
					DeveloperLog.printDetail("YoumiDiyOfferWall",
							"DiyOfferWallManager request result code:%d, %s",
							resultCode, errorReason);
				} else {
					final JSONObject dataObj = JsonUtils
							.getJSONObject(json, "d", null);
					final int spentPoints = JsonUtils.getInt(dataObj, "it", 0);
					final int totalPoints = JsonUtils.getInt(dataObj, "il", 0);

					// Guards against a negative remainder; it=12 with il=10 leaves pointLeft at 0.
					if (spentPoints <= totalPoints) {
						pointLeft = totalPoints - spentPoints;
					}
				}
			} catch (Exception e) {
			}
		}
		return pointLeft;
	}

	/**
	 * Synchronized so that concurrent loads from loadExecutor take turns writing the shared static
	 * arrays and cachedAdInfo. It returns null for an invalid argument, a missing or unparsable
	 * reply, a non-zero result code or an unexpected exception, and otherwise returns the list it
	 * built.
	 */
	final synchronized AppSummaryObjectList requestAdList(int pageIndex,
			final int adNumPerPage, final int requestType,
			final int showOrNot, final int dtype) {
		if (pageIndex < 1) {
			DeveloperLog.print("YoumiDiyOfferWall",
					"pageIndex should not less than 1!");
			return null;
		}
		if (adNumPerPage < 1) {
			DeveloperLog.print("YoumiDiyOfferWall",
					"adNumPerPage should not less than 1!");
			return null;
		}

		if (requestType != REQUEST_ALL && requestType != REQUEST_GAME
				&& requestType != REQUEST_APP
				&& requestType != REQUEST_SPECIAL_SORT) {
			DeveloperLog
					.print("YoumiDiyOfferWall",
							"requestType should be one of the following values:"
									+ "\n* REQUEST_ALL "
									+ "\n* REQUEST_GAME "
									+ "\n* REQUEST_APP "
									+ "\n* REQUEST_SPECIAL_SORT");
			return null;
		}
		// -1 for showOrNot or dtype means "leave the parameter out of the query", as the appends
		// below show.
		if (showOrNot != -1 && showOrNot != 0 && showOrNot != 1) {
			DeveloperLog.print("YoumiDiyOfferWall",
					"showOrNot should be one of the following values:"
							+ "\n* IN_SHOW " + "\n* NOT_SHOW");
			return null;
		}

		if (dtype != -1 && dtype != 1 && dtype != 2) {
			DeveloperLog.print("YoumiDiyOfferWall",
					"dtype should be one of the following values:"
							+ "\n* ADLIST_DEFAULT(default) "
							+ "\n* ADLIST_SPECIAL(special with url and md5)");
			return null;
		}
		// With page 1, 20 per page, REQUEST_ALL, showOrNot 0 and dtype 1, the query is
		// "p=1&n=20&rtype=1&nshw=0&dtype=1".
		final StringBuffer query = new StringBuffer(512);
		query.append("p=");
		query.append(pageIndex);
		query.append("&n=");
		query.append(adNumPerPage);
		query.append("&rtype=");
		query.append(requestType);
		if (showOrNot != -1) {
			query.append("&nshw=");
			query.append(showOrNot);
		}
		if (dtype != -1) {
			query.append("&dtype=");
			query.append(dtype);
		}

		final String requestData = QueryEncoder.encode(query.toString());
		// 408 is passed through to the URL builder unchanged, together with the first secret and
		// the encoded query.
		final String requestUrl = RequestUrlBuilder
				.build(
						DiyOfferWallManager.appContext,
						SecretConfig.firstSecret(),
						requestData,
						408);
		final String responseText = HttpFetcher.fetch(DiyOfferWallManager.appContext,
				requestUrl);
		final JSONObject json = JsonUtils.parse(responseText);
		if (json == null) {
			InternalLog.print("YoumiDiyOfferWall",
					"Can't get the json data of AdList");
			return null;
		}
		try {
			// "ct" is read but does not affect the result.
			final int resultCode = JsonUtils.getInt(json, "c", -1);
			final int serverStatus = JsonUtils.getInt(json, "ct", -1);
			if (resultCode != 0) {
				final String errorReason = ErrorCodes.getMessage(resultCode);
				DeveloperLog.print("YoumiDiyOfferWall",
						"请求广告列表数据失败 : %d, %s", resultCode,
						errorReason);
				return null;
			} else {
				final JSONObject dataObj = JsonUtils
						.getJSONObject(json, "d", null);

				// phId and eid default to empty strings and are copied onto every item, because
				// later point, download and sign-in requests need them.
				final String phId = JsonUtils.getString(dataObj, "rsd", "");
				final String eid = JsonUtils.getString(dataObj, "e", "");

				// A failure while caching the pair is swallowed so that it cannot block building
				// the list.
				try {
					if (cachedAdInfo == null) {
						cachedAdInfo = new KeyValuePair(phId, eid);
					} else {
						cachedAdInfo.setValue(eid);
						cachedAdInfo.setKey(phId);
					}
				} catch (Exception e) {
				}

				// If the response has no unit field, the points unit defaults to the given
				// literal.
				final String unit = JsonUtils.getString(dataObj, "u", "积分");
				final AppSummaryObjectList items = new AppSummaryObjectList();
				final JSONArray adArray = JsonUtils.getJSONArray(
						dataObj, "ad", null);
				// When "ad" is absent, adArray is null and length() throws; the outer catch logs
				// the error and the method returns null.
				for (int index = 0; index < adArray
						.length(); ++index) {
					// Each ad is parsed in its own try block, so one malformed entry is skipped
					// and the rest of the list is kept.
					try {
						final JSONObject adObj = adArray
								.getJSONObject(index);
						final int wadid = JsonUtils.getInt(adObj,
								"wadid", 0);
						final int pkid = JsonUtils.getInt(adObj,
								"pkid", 0);
						final String packageName = JsonUtils.getString(
								adObj, "pn", null);
						// Entries without a package name are dropped entirely and leave no trace
						// in the static arrays.
						if (packageName != null) {
							final int versionCode = JsonUtils.getInt(
									adObj, "pvc", 0);
							final String adSerial = JsonUtils.getString(
									adObj, "adk", "");
							final String appName = JsonUtils.getString(
									adObj, "name", "");
							final String iconUrl = JsonUtils.getString(adObj,
									"siu", "");
							final String adSlogan = JsonUtils.getString(
									adObj, "adtxt", "");
							final int rewardValue = JsonUtils.getInt(
									adObj, "points", 0);
							final String downloadUrl = JsonUtils.getString(
									adObj, "url", "");
							final String fileChecksum = JsonUtils.getString(
									adObj, "md5code", "");
							final String fileSize = JsonUtils.getString(
									adObj, "size", "");
							final String taskSteps = JsonUtils.getString(
									adObj, "task_steps", "");
							final String alertMsg = JsonUtils.getString(
									adObj, "task_alert", "");
							final String openUrl = JsonUtils.getString(
									adObj, "task_open", "");
							final int etm = JsonUtils.getInt(adObj,
									"etm", 0);
							int actionType = JsonUtils.getInt(
									adObj, "at", AdType.REGISTER);
							final int rewardType = JsonUtils.getInt(
									adObj, "isr", 0);
							final int taskState = JsonUtils.getInt(
									adObj, "er", 0);
							final int expIndex = JsonUtils.getInt(
									adObj, "exp", 0);
							// Any action type other than EXPERIENCE is replaced by REGISTER, so
							// downstream code sees only these two.
							if (actionType != AdType.EXPERIENCE
									&& actionType != AdType.REGISTER) {
								actionType = AdType.REGISTER;
							}
							int rewardStatus = rewardType;
							int appTaskState = taskState;

							// An ad worth zero or fewer points is treated as reward type 1 and
							// task state 1. saveAdRecords then marks both of its actions done, so
							// it shows as complete.
							if (rewardValue <= 0) {
								rewardStatus = 1;
								appTaskState = 1;
							}

							final AppSummaryObject appSummary = new AppSummaryObject();
							appSummary.setAdId(wadid);
							appSummary.setPackageId(pkid);
							appSummary
									.setPackageName(packageName);
							appSummary
									.setVersionCode(versionCode);
							appSummary.setAdKey(adSerial);
							appSummary.setAppName(appName);
							appSummary.setIconUrl(iconUrl);
							appSummary.setAdSlogan(adSlogan);
							appSummary.setFileSize(fileSize);
							appSummary.setPoints(rewardValue);
							appSummary.setDownloadUrl(downloadUrl);
							appSummary.setFileMd5(fileChecksum);
							appSummary
									.setTaskSteps(taskSteps);
							appSummary
									.setTaskAlert(alertMsg);
							appSummary
									.setTaskOpen(openUrl);
							// etm is scaled by 1000 before storing; for example 30 becomes 30000.
							appSummary
									.setTaskTime(etm * 1000);
							appSummary.setActionType(actionType);
							appSummary.setRewardType(rewardStatus);
							appSummary.setTaskState(appTaskState);
							appSummary.setExpIndex(expIndex);
							appSummary.setPhId(phId);
							appSummary.setEid(eid);
							appSummary
									.setPointsUnit(unit);
							// The static arrays are keyed by wadid. A later response for the same
							// wadid overwrites these entries, and entries for ads that are no
							// longer listed stay in place.
							rewardTypes.put(
									wadid, rewardStatus);
							appNames.put(wadid,
									appName);
							packageNames
									.put(wadid,
											PackageNameCodec.encode(packageName));
							taskStates.put(
									wadid, appTaskState);
							items.add(appSummary);
						}
					} catch (Throwable t) {
					}
				}
				// Persisting runs before the quota check, so the action statuses it sets are
				// already in place when getAdTaskStatus is read below.
				try {
					saveAdRecords(items);
				} catch (Throwable t) {
				}
				try {
					final List<AdRecord> adRecords = new ArrayList<AdRecord>();
					for (int k = 0; k < items.size(); ++k) {
						final AppSummaryObject adItem = items
								.get(k);
						// Builds type 3 AdRecords carrying only name, package, version code and
						// reward flag. checkInstalledApps uses them to update taskDone and to
						// report installed apps.
						final AdRecord record = new AdRecord(
								adItem.getAdId(), 3);
						final AppInfo appInfo = new AppInfo();
						appInfo.setAppName(adItem
								.getAppName());
						appInfo.setPackageName(adItem
								.getPackageName());

						record.setAppInfo(appInfo);

						final VersionInfo verInfo = new VersionInfo();
						verInfo.setVersionCode(adItem
								.getVersionCode());
						record.setVersionInfo(verInfo);

						final InstallPolicy policy = new InstallPolicy();
						policy.setRewardFlag(adItem
								.getRewardType() != 0);
						record.setPolicy(policy);

						adRecords.add(record);
					}
					this.checkInstalledApps(adRecords);
				} catch (Throwable e) {
				}
				// Pending tasks beyond the remaining quota are dropped from the list
				try {
					// Example: pointLeft 2 and statuses [not done, done, not done, not done]. The
					// first two not-done items are kept, the last is removed, and done items are
					// never counted or removed. If the point query fails, pointLeft is 0 and every
					// not-done item is removed.
					final int pointLeft = this
							.queryRemainingPoints(phId,
									eid);
					if (items.size() > pointLeft) {
						int quotaUsed = 0;
						final ArrayList<AppSummaryObject> invalidApps = new ArrayList<AppSummaryObject>();
						for (int i = 0; i < items.size(); ++i) {
							final AppSummaryObject item = items
									.get(i);
							if (item.getAdTaskStatus() == AdTaskStatus.NOT_COMPLETE) {
								if (quotaUsed < pointLeft) {
									++quotaUsed;
								} else {
									invalidApps.add(item);
								}
							}
						}
						if (invalidApps.size() != 0) {
							items.removeItems(invalidApps);
						}
					}
				} catch (Exception e) {
				}

				// Completed items stay visible but show 0 points.
				for (int i = 0; i < items.size(); ++i) {
					if (items.get(i)
							.getAdTaskStatus() == AdTaskStatus.ALREADY_COMPLETE) {
						items.get(i).setPoints(0);
					}
				}
				return items;
			}
		} catch (Throwable t) {
			DeveloperLog.printError("YoumiDiyOfferWall", t);
		}
		return null;
	}

	/**
	 * Returns without submitting when the callback is null, so a caller never waits for a result
	 * that cannot be delivered.
	 */
	private void loadAdListAsync(final int pageIndex,
			final int adNumPerPage, final int requestType,
			final int showOrNot, final int dtype,
			final AppSummaryDataInterface dataInterface) {
		if (dataInterface == null) {
			DeveloperLog.print("YoumiDiyOfferWall",
					"*************\nAppSummaryDataInterface can't be null!\n*************");
			return;
		}
		this.loadExecutor
				.submit(new AppSummaryTask(this, pageIndex,
						adNumPerPage, requestType, showOrNot,
						dtype, dataInterface));
	}

	/**
	 * Fetches "<second secret>/<packageId>.js" on the calling thread; packageId 42 gives
	 * ".../42.js". The method returns null when there is no reply, no "d" object, no "liu" array
	 * (the length call throws and the catch returns null) or any other exception.
	 */
	public AppDetailObject getAppDetailData(
			final AppSummaryObject appSummary) {
		final StringBuffer urlBuffer = new StringBuffer(512);
		urlBuffer.append(SecretConfig.secondSecret());
		urlBuffer.append("/");
		urlBuffer.append(appSummary.getPackageId());
		urlBuffer.append(".js");

		final String responseText = HttpFetcher.fetch(
				DiyOfferWallManager.appContext,
				urlBuffer.toString());
		final JSONObject json = JsonUtils.parse(responseText);
		if (json == null) {
			return null;
		}

		AppDetailObject appDetail = null;
		try {
			final JSONObject dataObj = JsonUtils.getJSONObject(json, "d",
					null);
			if (dataObj == null) {
				return null;
			}

			final String appName = JsonUtils.getString(dataObj, "name", "");

			final String packageName = JsonUtils.getString(dataObj, "pn", "");

			final String downloadUrl = JsonUtils.getString(dataObj, "url", "");

			final String versionName = JsonUtils.getString(dataObj, "pvn", "");

			final String iconUrl = JsonUtils.getString(dataObj, "siu", "");

			final JSONArray labelArray = JsonUtils.getJSONArray(dataObj, "liu",
					null);

			final String[] labels = new String[labelArray.length()];

			for (int i = 0; i < labelArray.length(); ++i) {
				labels[i] = labelArray.getString(i);
			}

			final String instruction = JsonUtils
					.getString(dataObj, "desc", "");

			final String size = JsonUtils.getString(dataObj, "size", "");

			final String category = JsonUtils.getString(dataObj, "cat", "");

			final String developer = JsonUtils.getString(dataObj, "author", "");

			final String checksum = JsonUtils.getString(dataObj, "md5code", "");

			final String lastUpdated = JsonUtils.getString(dataObj, "last_edit", "");

			appDetail = new AppDetailObject();
			appDetail.setAppName(appName);
			appDetail.setPackageName(packageName);
			appDetail.setDownloadUrl(downloadUrl);
			appDetail.setVersionName(versionName);
			appDetail.setIconUrl(iconUrl);
			appDetail.setImageUrls(labels);
			appDetail.setDescription(instruction);
			appDetail.setFileSize(size);
			appDetail.setCategory(category);
			appDetail.setAuthor(developer);
			appDetail.setFileMd5(checksum);
			appDetail.setLastEdit(lastUpdated);

			// Ad-specific fields come from the summary rather than the detail reply, so points,
			// keys, task texts and reward/task state match the list item exactly.
			appDetail.setAdId(appSummary.getAdId());

			appDetail.setPoints(appSummary.getPoints());

			appDetail.setPointsUnit(appSummary.getPointsUnit());
			appDetail.setVersionCode(appSummary.getVersionCode());
			appDetail.setPhId(appSummary.getPhId());
			appDetail.setEid(appSummary.getEid());
			appDetail.setAdKey(appSummary.getAdKey());

			appDetail.setTaskSteps(appSummary.getTaskSteps());
			appDetail.setTaskAlert(appSummary.getTaskAlert());
			appDetail.setTaskOpen(appSummary.getTaskOpen());
			appDetail.setTaskTime(appSummary.getTaskTime());
			appDetail.setAdSlogan(appSummary.getAdSlogan());

			appDetail.setActionType(appSummary.getActionType());

			appDetail.setRewardType(appSummary.getRewardType());
			appDetail.setTaskState(appSummary.getTaskState());

			try {
				final int adId = appSummary.getAdId();
				final int rewardType = rewardTypes.get(
						adId, 1);
				final int installed = taskDone.get(adId, 1);
				final int downloadState = downloadStatus
						.get(adId);
				// Only ads known to be unrewarded and not installed are checked. Because the
				// reward and install lookups default to 1, an ad that requestAdList or
				// checkInstalledApps never recorded is skipped.
				if (rewardType == 0 && installed == 0
						&& downloadState == AdDownloadStatus.NOT_DOWNLOAD) {
					// The file is matched by download URL and MD5. If a matching file exists, the
					// ad is marked downloaded so the UI can offer install instead of download.
					final File targetFile = ApkDownloadManager
							.getInstance(DiyOfferWallManager.appContext)
							.findDownloadedFile(downloadUrl, checksum);
					if (targetFile != null && targetFile.exists()) {
						downloadStatus.put(appSummary
								.getAdId(), AdDownloadStatus.ALERADY_DOWNLOAD);
					}
				}
			} catch (Throwable t) {
			}

		} catch (Throwable t) {
			appDetail = null;
		}
		return appDetail;
	}

	public void loadAppDetailData(
			final AppSummaryObject appSummary,
			final AppDetailDataInterface detailInterface) {
		// Locks on the singleton, so this method requires getInstance to have created it first.
		synchronized (instance) {
			if (detailInterface == null) {
				DeveloperLog.print("YoumiDiyOfferWall",
						"AppDetailDataInterface can't be null!");
				return;
			}
		}

		this.detailExecutor.submit(new AppDetailTask(this,
				appSummary, detailInterface));
	}

	/**
	 * Only the first call's context is used; later calls return the existing instance whatever
	 * context they pass.
	 */
	public static synchronized DiyOfferWallManager getInstance(
			final Context context) {
		if (context == null) {
			throw new NullPointerException("Context must not be null");
		}
		if (instance == null) {
			instance = new DiyOfferWallManager(context);
		}
		return instance;
	}

	/**
	 * Returns 0 for an ad with no download event recorded.
	 */
	static int getDownloadStatus(final int wadid) {
		return downloadStatus.get(wadid);
	}


	/**
	 * Any failure in session tracking is swallowed so that the host app's launch path is not
	 * affected.
	 */
	public void onAppLaunch() {
		try {
			SessionTracker.onLaunch(DiyOfferWallManager.appContext);
		} catch (Throwable t) {
		}
	}

	/**
	 * Fetches page 1 with 80 ads of all types, hidden flag 0 and dtype 1, then keeps only
	 * completed ads. The result is an empty list, not null, when the request fails.
	 */
	public AppSummaryObjectList getSignInAdList() {
		final AppSummaryObjectList allAdList = this.requestAdList(
				1, 80, 1, 0, 1);
		final AppSummaryObjectList signAdList = new AppSummaryObjectList();
		if (allAdList == null) {
			return signAdList;
		}
		for (int i = 0; i < allAdList.size(); ++i) {
			final AppSummaryObject adObject = allAdList
					.get(i);
			if (adObject.getAdTaskStatus() == AdTaskStatus.ALREADY_COMPLETE) {
				signAdList.add(adObject);
			}
		}
		return signAdList;
	}

	/**
	 * For each item, writes one action record keyed by the encoded package name, inserting it when
	 * none exists and updating it otherwise. The reward type and task state decide whether actions
	 * 3 and 13 are marked done here.
	 */
	private void saveAdRecords(final AppSummaryObjectList appSummaryList) {
		final AppActionRecordDao adRecordDao = AppActionRecordDao
				.getInstance(DiyOfferWallManager.appContext);
		for (int i = 0; i < appSummaryList.size(); ++i) {
			final AppActionRecord adRecordData = new AppActionRecord();
			final String fixedPkgName = PackageNameCodec
					.encode(appSummaryList.get(i)
							.getPackageName());
			adRecordData.setAppName(appSummaryList.get(i)
					.getAppName());
			adRecordData.setPackageName(fixedPkgName);
			// Only value 1 marks the action; other values leave the stored status unchanged rather
			// than clearing it.
			if (appSummaryList.get(i).getRewardType() == 1) {
				adRecordData.setAction3Status(1);
				ActionStatusManager.getInstance().setStatus(fixedPkgName, 3, 1);
			}
			if (appSummaryList.get(i).getTaskState() == 1) {
				adRecordData.setAction13Status(1);
				ActionStatusManager.getInstance().setStatus(fixedPkgName, 13, 1);
			}
			adRecordData.setActionType(appSummaryList.get(i)
					.getActionType());
			adRecordData.setAdId(appSummaryList.get(i)
					.getAdId());
			final AppActionRecord storedAdRecord = adRecordDao
					.query(fixedPkgName);
			if (storedAdRecord == null) {
				adRecordDao.insert(adRecordData);
			} else {
				adRecordDao.update(adRecordData);
			}
		}
	}

	/**
	 * Starts a new thread for each call instead of using a pool.
	 */
	private void sendSignInAsync(final int adId, final String phId,
			final String eid, final String ssId,
			final boolean completed,
			final SignInInterface signInInterface) {
		final Thread signInThread = new Thread(new SignInTask(
				this, adId, phId, eid, ssId, completed,
				signInInterface));
		signInThread.start();
	}

	/**
	 * Checks each record's package against the device. Installed packages set taskDone to 1, and
	 * absent ones set it to 0. An installed, unrewarded package whose stored record has status 0
	 * is marked with both actions done and collected for a single report at the end.
	 */
	private void checkInstalledApps(final List<AdRecord> records) {
		if (records == null || records.size() == 0) {
			return;
		}
		ArrayList<String> installedAppList = null;
		try {
			for (final AdRecord record : records) {
				if (record.getAppInfo() == null
						|| record.getAppInfo().getPackageName() == null) {
					continue;
				}

				final InstallPolicy policy = record
						.getPolicy();

				// Adds a default policy so the checkPackage call below always has an object to
				// work on.
				if (policy == null) {
					record.setPolicy(new InstallPolicy());
				}
				if (record
						.getPolicy()
						.checkPackage(DiyOfferWallManager.appContext,
								record.getAppInfo().getPackageName())) {
					if (record.getPolicy().isPackageInstalled()) {
						taskDone.put(record.getAdId(),
								1);
						// Only unrewarded ads are promoted to done here; rewarded ones keep
						// whatever status the server gave.
						if (!record.getPolicy().hasRewardFlag()) {
							final String fixedPackageName = PackageNameCodec
									.encode(record
											.getAppInfo()
											.getPackageName());
							final AppActionRecordDao adRecordDao = AppActionRecordDao
									.getInstance(DiyOfferWallManager.appContext);
							final AppActionRecord adRecordData = adRecordDao
									.query(fixedPackageName);
							// Expects the record saveAdRecords stored for this package; any
							// exception here ends the loop, but the finally block still reports
							// what was collected.
							if (adRecordData.getRecordStatus() == 0) {
								final AppActionRecord myAdInfo = new AppActionRecord();
								myAdInfo.setPackageName(fixedPackageName);
								myAdInfo.setAction3Status(1);
								myAdInfo.setAction13Status(1);

								ActionStatusManager.getInstance().setStatus(
										fixedPackageName,
										3, 1);
								ActionStatusManager.getInstance().setStatus(
										fixedPackageName,
										13, 1);
								// Tries an update first and inserts only when the update changed
								// no rows.
								if (adRecordDao
										.update(myAdInfo) == 0) {
									adRecordDao
											.insert(myAdInfo);
								}
								if (installedAppList == null) {
									installedAppList = new ArrayList<String>();
								}
								installedAppList
										.add(record
												.getAppInfo()
												.getPackageName());
							}
						}
					} else {
						taskDone.put(record.getAdId(),
								0);
					}
				}
			}
		} catch (Throwable t) {
		} finally {
			// Runs even after an exception, so installs found before the failure are still
			// reported; an empty list sends nothing.
			try {
				if (installedAppList != null
						&& installedAppList.size() > 0) {
					InstalledAppReporter.report(appContext,
							installedAppList);
				}
			} catch (Throwable t) {
			}
		}
	}

	@Override
	public void onApkDownloadStart(final ApkDownloadTask task) {
	}

	/**
	 * When no listeners are registered, this returns before touching downloadStatus, so progress
	 * is tracked only while someone is listening.
	 */
	@Override
	public void onApkDownloadProgressUpdate(
			final ApkDownloadTask task, final long currentBytes,
			final long totalBytes,
			final int progressPercentage,
			final long timeRemaining) {
		try {
			final List<DiyAppNotify> notifies = getNotifyList();
			if (task == null || notifies == null
					|| notifies.size() <= 0) {
				return;
			}
			// The URL hash is the key that openOrDownloadApp registered, which links this task
			// back to its ad id.
			final String filePath = task.getDownloadUrl();
			final int hashCode = filePath.hashCode();
			final int adId = DiyOfferWallManager.adIdByHash
					.get(hashCode);
			if (adId != 0) {
				downloadStatus.put(adId, AdDownloadStatus.DOWNLOADING);
				for (int i = 0; i < notifies.size(); ++i) {
					final DiyAppNotify diyAppNotify = notifies
							.get(i);
					if (diyAppNotify != null) {
						diyAppNotify
								.onDownloadProgressUpdate(
										adId,
										currentBytes,
										totalBytes,
										progressPercentage,
										timeRemaining);
					}
				}
			}
		} catch (Throwable t) {
		}
	}

	/**
	 * Marks the ad downloaded and tells each listener; as with progress, nothing is recorded when
	 * no listener is registered.
	 */
	@Override
	public void onApkDownloadSuccess(final ApkDownloadTask task,
			final File file) {
		try {
			final List<DiyAppNotify> notifies = getNotifyList();
			if (task == null || notifies == null
					|| notifies.size() <= 0) {
				return;
			}
			final String filePath = task.getDownloadUrl();
			final int hashCode = filePath.hashCode();
			final int adId = DiyOfferWallManager.adIdByHash
					.get(hashCode);
			if (adId != 0) {
				downloadStatus.put(adId, AdDownloadStatus.ALERADY_DOWNLOAD);
				for (int i = 0; i < notifies.size(); ++i) {
					final DiyAppNotify diyAppNotify = notifies
							.get(i);
					if (diyAppNotify != null) {
						diyAppNotify
								.onDownloadSuccess(adId);
					}
				}
			}
		} catch (Throwable t) {
		}
	}

	/**
	 * Resets the ad to not downloaded so it can be offered again.
	 */
	@Override
	public void onApkDownloadFailed(final ApkDownloadTask task) {
		try {
			final List<DiyAppNotify> notifies = getNotifyList();
			if (task == null || notifies == null
					|| notifies.size() <= 0) {
				return;
			}
			final String filePath = task.getDownloadUrl();
			final int hashCode = filePath.hashCode();
			final int adId = DiyOfferWallManager.adIdByHash
					.get(hashCode);
			if (adId != 0) {
				downloadStatus.put(adId, AdDownloadStatus.NOT_DOWNLOAD);
				for (int i = 0; i < notifies.size(); ++i) {
					final DiyAppNotify diyAppNotify = notifies
							.get(i);
					if (diyAppNotify != null) {
						diyAppNotify.onDownloadFailed(adId);
					}
				}
			}
		} catch (Throwable t) {
		}
	}

	/**
	 * Stores statuses by the hash of the package name it receives. getAdStatus looks them up with
	 * the encoded name, so the two agree only when the caller passes the encoded form. Types other
	 * than 3 and 13 are ignored.
	 */
	@Override
	public void onActionType_StatusChange(final String packageName,
			final int actionType, final int status) {
		switch (actionType) {
		case 3:
			action3Status.put(packageName.hashCode(), status);
			break;

		case 13:
			action13Status.put(packageName.hashCode(), status);
			break;
		}
	}



	/**
	 * The hash is looked up in the same URL-hash map as the download callbacks; an unknown hash
	 * gives id 0 and nothing happens.
	 */
	@Override
	public void onApkInstallSuccess(final int hashCode) {
		try {
			final List<DiyAppNotify> notifies = getNotifyList();
			if (notifies == null || notifies.size() <= 0) {
				return;
			}
			final int adId = DiyOfferWallManager.adIdByHash
					.get(hashCode);
			if (adId != 0) {
				taskDone.put(adId, 1);
				for (int i = 0; i < notifies.size(); ++i) {
					if (notifies.get(i) != null) {
						// Listeners are called directly on the main thread; from any other thread,
						// the call is posted to the main thread through InstallSuccessTask.
						if (MainThread
								.isMainThread()) {
							notifies.get(i)
									.onInstallSuccess(
											adId);
						} else {
							MainThread
									.getInstance()
									.post(
											new InstallSuccessTask(
													this,
													notifies
															.get(i),
													adId));
						}
					}
				}
			}
		} catch (Throwable t) {
		}
	}

	/**
	 * Static bridge that lets helper tasks in this package reach the private instance method.
	 */
	static void sendSignInAsync(final DiyOfferWallManager manager, final int adId,
			final String phId, final String eid, final String ssId,
			final boolean completed, final SignInInterface signInInterface) {
		manager.sendSignInAsync(adId, phId, eid, ssId, completed,
				signInInterface);
	}

	public void sendSignInActionType(final int adId) {
		this.sendSignInActionType(adId, null);
	}

	/**
	 * SignInCheckTask runs on a new thread and receives only the ad id; a null callback is allowed
	 * by the one-argument overload.
	 */
	public void sendSignInActionType(final int adId,
			final SignInInterface dataInterface) {
		new Thread(new SignInCheckTask(this,
				dataInterface, adId)).start();
	}

	/**
	 * If the package is installed, this may start a timed task and then launches the app.
	 * Otherwise it needs a non-empty download URL and MD5; when either is missing or empty it only
	 * logs.
	 */
	public void openOrDownloadApp(final AppDetailObject appDetail) {
		if (appDetail == null) {
			DeveloperLog.print("YoumiDiyOfferWall",
					"AppDetailObject is null ! Please make sure the value is not null!");
			return;
		}
		// A missing package is signalled by an exception and leaves packageInfo null, which sends
		// control to the download branches.
		PackageInfo packageInfo = null;
		try {
			packageInfo = DiyOfferWallManager.appContext
					.getPackageManager().getPackageInfo(
							appDetail.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
		}
		if (packageInfo != null) {
			// The action is sent only for unfinished ads with a non-zero task time, so completed
			// or untimed ads are launched without timing.
			if (appDetail.getAdTaskStatus() == AdTaskStatus.NOT_COMPLETE
					&& appDetail.getTaskTime() != 0) {
				final AppAction appAction = new AppAction();
				appAction.setPackageName(PackageNameCodec.encode(appDetail
						.getPackageName()));
				appAction.setAppName(appDetail.getAppName());
				appAction.setTaskTime(appDetail.getTaskTime());
				AppActionSender.send(DiyOfferWallManager.appContext,
						appAction);
			}
			final Intent intent = DiyOfferWallManager.appContext
					.getPackageManager().getLaunchIntentForPackage(
							appDetail.getPackageName());
			// No launch intent for a package without a launcher activity.
			if (intent != null) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				DiyOfferWallManager.appContext
						.startActivity(intent);
			}
		} else if (appDetail.getDownloadUrl() == null) {
			// The message tells the developer to request the list with the url flag on; that is
			// dtype 2 in the list methods.
			DeveloperLog.print("YoumiDiyOfferWall",
					"广告id：" + appDetail.getAdId() + "  "
							+ appDetail.getAppName()
							+ " DownloadUrl is null ! Download Fail!"
							+ "\n请确保获取的广告列表方法中，附带获取url的参数的值为 true");
		} else if (appDetail.getDownloadUrl().equals("")) {
			DeveloperLog.print("YoumiDiyOfferWall",
					"广告id：" + appDetail.getAdId() + "  "
							+ appDetail.getAppName()
							+ " DownloadUrl is null ! Download Fail!"
							+ "\n请确保获取的广告列表方法中，附带获取url的参数的值为 true");
		} else if (appDetail.getFileMd5() == null) {
			DeveloperLog.print("YoumiDiyOfferWall",
					"广告id：" + appDetail.getAdId() + "  "
							+ appDetail.getAppName()
							+ " Download Fail!"
							+ "\n请确保获取的广告列表方法中，附带获取url的参数的值为 true");
		} else if (appDetail.getFileMd5().equals("")) {
			DeveloperLog.print("YoumiDiyOfferWall",
					"广告id：" + appDetail.getAdId() + "  "
							+ appDetail.getAppName()
							+ " Download Fail!"
							+ "\n请确保获取的广告列表方法中，附带获取url的参数的值为 true");
		} else {
			// Type 3 record carrying URL and MD5, with reward and task flags taken from the
			// detail's reward type and task state.
			final AdRecord record = new AdRecord(
					appDetail.getAdId(), 3);
			final AppInfo appInfo = new AppInfo();
			appInfo.setAppName(appDetail.getAppName());
			appInfo.setPackageName(appDetail.getPackageName());
			record.setAppInfo(appInfo);
			final VersionInfo verInfo = new VersionInfo();
			verInfo.setVersionCode(appDetail.getVersionCode());
			verInfo.setDownloadUrl(appDetail.getDownloadUrl());
			verInfo.setFileMd5(appDetail.getFileMd5());
			record.setVersionInfo(verInfo);
			final InstallPolicy policy = new InstallPolicy();
			policy.setRewardFlag(appDetail.getRewardType() != 0);
			policy.setTaskFlag(appDetail.getTaskState() != 0);
			record.setPolicy(policy);

			final SecurityInfo securityInfo = new SecurityInfo();
			securityInfo.setPhId(appDetail.getPhId());
			securityInfo.setSecret(SecretConfig.thirdSecret());
			securityInfo.setEid(appDetail.getEid());
			final StringBuffer buffer = new StringBuffer(
					512);
			// For wadid 7 and ad key "k" the extra data before encoding is
			// "wadid=7&adk=k&entc=512&pos=game&hsd=0".
			buffer.append("wadid=");
			buffer.append(appDetail.getAdId());
			buffer.append("&adk=");
			buffer.append(appDetail.getAdKey());
			buffer.append("&entc=");
			buffer.append(512);
			buffer.append("&pos=");
			buffer.append("game");
			buffer.append("&hsd=");
			final int hsd_flag = 0;
			buffer.append(hsd_flag);

			final String extraData = QueryEncoder
					.encode(buffer.toString());
			securityInfo.setExtraData(extraData);

			final DownloadTaskInfo taskInfo = new DownloadTaskInfo();
			taskInfo.setAdRecord(record);
			taskInfo.setTaskAlert(appDetail.getTaskAlert());
			taskInfo.setTaskOpen(appDetail.getTaskOpen());
			taskInfo.setAutoStart(true);
			final boolean needInstall = true;
			taskInfo.setNeedInstall(needInstall);
			taskInfo.setSecurityInfo(securityInfo);
			taskInfo.setTaskTime(appDetail.getTaskTime());

			final String filePath = appDetail.getDownloadUrl();
			final int hashCode = filePath.hashCode();
			// Registered before the download starts so that the first progress callback can
			// already resolve the ad id.
			DiyOfferWallManager.adIdByHash.put(
					hashCode, appDetail.getAdId());
			ApkDownloadManager.getInstance(
					DiyOfferWallManager.appContext).startDownload(taskInfo,
					null);

		}
	}

	/**
	 * Same flow as the AppDetailObject overload, with every value taken from the summary item.
	 */
	public void openOrDownloadApp(final AppSummaryObject appSummary) {
		if (appSummary == null) {
			DeveloperLog.print("YoumiDiyOfferWall",
					"AppSummaryObject is null ! Please make sure the value is not null!");
			return;
		}
		PackageInfo packageInfo = null;
		try {
			packageInfo = DiyOfferWallManager.appContext
					.getPackageManager().getPackageInfo(
							appSummary.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
		}
		if (packageInfo != null) {
			if (appSummary.getAdTaskStatus() == AdTaskStatus.NOT_COMPLETE
					&& appSummary.getTaskTime() != 0) {
				final AppAction appAction = new AppAction();
				appAction.setPackageName(PackageNameCodec.encode(appSummary
						.getPackageName()));
				appAction.setAppName(appSummary.getAppName());
				appAction.setTaskTime(appSummary.getTaskTime());
				AppActionSender.send(DiyOfferWallManager.appContext,
						appAction);
			}
			final Intent intent = DiyOfferWallManager.appContext
					.getPackageManager().getLaunchIntentForPackage(
							appSummary.getPackageName());
			// No launch intent for a package without a launcher activity.
			if (intent != null) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				DiyOfferWallManager.appContext
						.startActivity(intent);
			}
		} else if (appSummary.getDownloadUrl() == null) {
			DeveloperLog.print("YoumiDiyOfferWall",
					"广告id：" + appSummary.getAdId() + "  "
							+ appSummary.getAppName()
							+ " DownloadUrl is null ! Download Fail!"
							+ "\n请确保获取的广告列表方法中，附带获取url的参数的值为 true");
		} else if (appSummary.getDownloadUrl().equals("")) {
			DeveloperLog.print("YoumiDiyOfferWall",
					"广告id：" + appSummary.getAdId() + "  "
							+ appSummary.getAppName()
							+ " DownloadUrl is null ! Download Fail!"
							+ "\n请确保获取的广告列表方法中，附带获取url的参数的值为 true");
		} else if (appSummary.getFileMd5() == null) {
			DeveloperLog.print("YoumiDiyOfferWall",
					"广告id：" + appSummary.getAdId() + "  "
							+ appSummary.getAppName()
							+ " Download Fail!"
							+ "\n请确保获取的广告列表方法中，附带获取url的参数的值为 true");
		} else if (appSummary.getFileMd5().equals("")) {
			DeveloperLog.print("YoumiDiyOfferWall",
					"广告id：" + appSummary.getAdId() + "  "
							+ appSummary.getAppName()
							+ " Download Fail!"
							+ "\n请确保获取的广告列表方法中，附带获取url的参数的值为 true");
		} else {
			final AdRecord record = new AdRecord(
					appSummary.getAdId(), 3);
			final AppInfo appInfo = new AppInfo();
			appInfo.setAppName(appSummary.getAppName());
			appInfo.setPackageName(appSummary.getPackageName());
			record.setAppInfo(appInfo);
			final VersionInfo verInfo = new VersionInfo();
			verInfo.setVersionCode(appSummary.getVersionCode());
			verInfo.setDownloadUrl(appSummary.getDownloadUrl());
			verInfo.setFileMd5(appSummary.getFileMd5());
			record.setVersionInfo(verInfo);
			final InstallPolicy policy = new InstallPolicy();
			policy.setRewardFlag(appSummary.getRewardType() != 0);
			policy.setTaskFlag(appSummary.getTaskState() != 0);
			record.setPolicy(policy);

			final SecurityInfo securityInfo = new SecurityInfo();
			securityInfo.setPhId(appSummary.getPhId());
			securityInfo.setSecret(SecretConfig.thirdSecret());
			securityInfo.setEid(appSummary.getEid());
			final StringBuffer buffer = new StringBuffer(
					512);
			buffer.append("wadid=");
			buffer.append(appSummary.getAdId());
			buffer.append("&adk=");
			buffer.append(appSummary.getAdKey());
			buffer.append("&entc=");
			buffer.append(512);
			buffer.append("&pos=");
			buffer.append("game");
			buffer.append("&hsd=");
			final int hsd_flag = 0;
			buffer.append(hsd_flag);

			final String extraData = QueryEncoder
					.encode(buffer.toString());
			securityInfo.setExtraData(extraData);

			final DownloadTaskInfo taskInfo = new DownloadTaskInfo();
			taskInfo.setAdRecord(record);
			taskInfo.setTaskAlert(appSummary.getTaskAlert());
			taskInfo.setTaskOpen(appSummary.getTaskOpen());
			taskInfo.setAutoStart(true);
			final boolean needInstall = true;
			taskInfo.setNeedInstall(needInstall);
			taskInfo.setSecurityInfo(securityInfo);
			taskInfo.setTaskTime(appSummary.getTaskTime());

			final String filePath = appSummary.getDownloadUrl();
			final int hashCode = filePath.hashCode();
			DiyOfferWallManager.adIdByHash.put(
					hashCode, appSummary.getAdId());
			ApkDownloadManager.getInstance(
					DiyOfferWallManager.appContext).startDownload(taskInfo,
					null);

		}
	}

	public void sendSignInActionType(final AppDetailObject appDetail) {
		this.sendSignInActionType(appDetail, null);
	}

	public void sendSignInActionType(final AppDetailObject appDetail,
			final SignInInterface dataInterface) {
		final int wadid = appDetail.getAdId();
		final String phId = appDetail.getPhId();
		final String eid = appDetail.getEid();
		final String ssId = appDetail.getAdKey();
		// The completed flag travels with the sign-in request; the ad's identifiers come from the
		// detail object, so it must be non-null.
		final boolean completed = appDetail.getAdTaskStatus() == AdTaskStatus.ALREADY_COMPLETE;
		this.sendSignInAsync(wadid, phId, eid, ssId,
				completed, dataInterface);
	}

	public void sendSignInActionType(final AppSummaryObject appSummary) {
		this.sendSignInActionType(appSummary, null);
	}

	/**
	 * Same as the detail overload; ssId is the ad key.
	 */
	public void sendSignInActionType(final AppSummaryObject appSummary,
			final SignInInterface dataInterface) {
		final int wadid = appSummary.getAdId();
		final String phId = appSummary.getPhId();
		final String eid = appSummary.getEid();
		final String ssId = appSummary.getAdKey();
		final boolean completed = appSummary.getAdTaskStatus() == AdTaskStatus.ALREADY_COMPLETE;
		this.sendSignInAsync(wadid, phId, eid, ssId,
				completed, dataInterface);
	}

	/**
	 * Page 1 with the shared requestCount, hidden flag 0 and dtype 1; the synchronous network call
	 * runs on the caller's thread.
	 */
	public AppSummaryObjectList getOfferWallAdList(
			final int requestType) {
		return this.requestAdList(1, requestCount, requestType, 0,
				1);
	}

	public AppSummaryObjectList getOfferWallAdList(
			final int requestType, final boolean dataType) {
		// true selects dtype 2, the variant that includes download URL and MD5, which
		// openOrDownloadApp needs.
		return this.requestAdList(1, requestCount, requestType, 0,
				dataType ? 2 : 1);
	}

	@Deprecated
	public AppSummaryObjectList getOfferWallAdList(
			final int pageIndex, final int adNumPerPage,
			final int requestType) {
		// Changes the shared page size for every later call, not just this one, and always uses
		// dtype 2.
		this.setRequestCount(adNumPerPage);
		return this.requestAdList(pageIndex, requestCount, requestType, 0,
				2);
	}

	/**
	 * Uses the current shared page size; only the page index varies.
	 */
	@Deprecated
	public AppSummaryObjectList getOfferWallAdList(
			final int pageIndex, final int requestType,
			final boolean dataType) {
		return this.requestAdList(pageIndex, requestCount, requestType, 0,
				dataType ? 2 : 1);
	}

	/**
	 * Returns at once; the result is delivered through the callback from loadExecutor.
	 */
	public void loadOfferWallAdList(final int requestType,
			final AppSummaryDataInterface dataInterface) {
		this.loadAdListAsync(1, requestCount, requestType, 0, 1,
				dataInterface);
	}

	public void loadOfferWallAdList(final int requestType,
			final boolean dataType,
			final AppSummaryDataInterface dataInterface) {
		this.loadAdListAsync(1, requestCount, requestType, 0,
				dataType ? 2 : 1, dataInterface);
	}

	@Deprecated
	public void loadOfferWallAdList(final int pageIndex,
			final int adNumPerPage, final int requestType,
			final AppSummaryDataInterface dataInterface) {
		// Like the synchronous deprecated overload, this permanently changes the shared page size.
		this.setRequestCount(adNumPerPage);
		this.loadAdListAsync(pageIndex, requestCount, requestType, 0,
				2, dataInterface);
	}

	@Deprecated
	public void loadOfferWallAdList(final int pageIndex,
			final int requestType,
			final AppSummaryDataInterface dataInterface) {
		this.loadAdListAsync(pageIndex, requestCount, requestType, 0,
				1, dataInterface);
	}

	@Deprecated
	public void loadOfferWallAdList(final int pageIndex,
			final int requestType, final boolean dataType,
			final AppSummaryDataInterface dataInterface) {
		this.loadAdListAsync(pageIndex, requestCount, requestType, 0,
				dataType ? 2 : 1, dataInterface);
	}

	/**
	 * No range check here; a value below 1 is rejected only when a list request later runs.
	 */
	public synchronized void setRequestCount(final int requestCount) {
		if (requestCount != DiyOfferWallManager.requestCount) {
			DiyOfferWallManager.requestCount = requestCount;
		}
	}

	/**
	 * Ends the session that onAppLaunch started; any failure is swallowed.
	 */
	public void onAppExit() {
		try {
			SessionTracker.onExit(DiyOfferWallManager.appContext);
		} catch (Throwable t) {
		}
	}

}
