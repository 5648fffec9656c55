package com.zalletix.youhuiquan.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.belbero.heizfdj.os.offerwall.AppSummaryDataInterface;
import com.belbero.heizfdj.os.offerwall.AppSummaryObjectList;
import com.belbero.heizfdj.os.offerwall.DiyOfferWallManager;
import com.lanvivia.wall.AdWallManager;
import com.lanvivia.wall.AdWallRTBActivity;
import com.zalletix.youhuiquan.myView.MyApp;

import cn.talrozo.Talrozo;
import cn.talrozo.TalrozoScoreOnListener;

/**
 * Opens an offer wall by the one-letter key the server sends (GetZEItems tag, GetNewAndSuggestItem
 * new/suggest).
 */
public class OfferManager {
	/** This app's key at the points wall's ad server and the lottery agent. */
	static final String WALL_APP_KEY = "demo-app";
	private static final String TALROZO_APP_ID = "YOUR_TALROZO_APP_ID";
	private final Activity activity;

	public OfferManager(Activity activity) {
		this.activity = activity;
		// Talrozo (key 't') gets its uid in the background: by the time an offer is chosen it is there
		Talrozo.initTalrozo(activity, TALROZO_APP_ID, ((MyApp) activity.getApplication()).getServerUserId());
	}

	public void showOffer(char key) {
		switch (key) {
		case 'd':
			showDiyWall();
			break;
		case 'w':
			// the wall credits the app's user: its "app key" is the user id it reports
			AdWallManager.setAppKey(((MyApp) activity.getApplication()).getServerUserId());
			AdWallManager.getInstance(activity).setClsNameFromClass(WallPointsListener.class);
			AdWallManager.getInstance(activity).openWall(WALL_APP_KEY, false, 3);
			break;
		case 'l':
			// the wall's lottery mode (sdkType 3), whose exchange button opens the lottery mall
			AdWallManager.setAppKey(((MyApp) activity.getApplication()).getServerUserId());
			activity.startActivity(new Intent(activity, AdWallRTBActivity.class).putExtra("sdkType", 3)
					.putExtra("appId", WALL_APP_KEY).putExtra("theme", 3)
					.putExtra("clsName", WallPointsListener.class.getName()));
			break;
		case 't':
			Talrozo.showOffers(activity, new TalrozoScoreOnListener() {
				@Override
				public void talrozoErrorListener(String msg) {
					toast(msg);
				}

				@Override
				public void talrozoScoreListener(int type, int totalScore, int change, String unit, String appId, String appName) {
					toast(appName + " +" + change + unit + "，共" + totalScore + unit);
				}
			});
			break;
		default:
			Toast.makeText(activity, "暂不支持该任务：" + key, Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * The DIY offer wall has no screen of its own: its offers (with download addresses) in a list
	 * dialog of names and points; a tap opens the app or downloads it.
	 */
	private void showDiyWall() {
		final DiyOfferWallManager wall = DiyOfferWallManager.getInstance(activity);
		wall.onAppLaunch();
		wall.loadOfferWallAdList(DiyOfferWallManager.REQUEST_ALL, true, new AppSummaryDataInterface() {
			@Override
			public void onLoadAppSumDataSuccess(Context context, final AppSummaryObjectList list) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String[] rows = new String[list.size()];
						for (int i = 0; i < rows.length; i++) {
							rows[i] = list.get(i).getAppName() + "  +" + list.get(i).getPoints()
									+ list.get(i).getPointsUnit();
						}
						new AlertDialog.Builder(activity).setTitle("安装应用赚积分")
								.setItems(rows, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										wall.openOrDownloadApp(list.get(which));
									}
								}).setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										wall.onAppExit();
									}
								}).show();
					}
				});
			}

			@Override
			public void onLoadAppSumDataFailed() {
				wall.onAppExit();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity, "暂无可做的任务", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	/** Talrozo answers on its own threads. */
	private void toast(final String text) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** The suggested wall opens as any other. */
	public void setSuggest(char key) {
		showOffer(key);
	}
}
