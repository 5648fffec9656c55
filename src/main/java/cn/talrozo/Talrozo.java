/*
 * Static entry point for a score and offer-wall service. initTalrozo stores the app and user ids
 * and creates the single instance, whose constructor asks TalrozoHttpRequest to register the app.
 * The score calls first check that instance, then start a worker thread that waits in verifyInit
 * for a device uid, sends the request and parses the JSON reply, where status 200 means success.
 * Results and errors reach the listener on that worker thread, not the UI thread. showOffers
 * stores the listener and handler that adComplete uses, so it must run before adComplete.
 */
package cn.talrozo;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import org.json.JSONObject;

public final class Talrozo {

	/**
	 * Set by initTalrozo and cleared by release; the score calls refuse to run while it is null.
	 */
	private static Talrozo				talrozo				= null;
	/**
	 * While false, constructing the instance triggers app registration.
	 */
	protected static boolean			hasInit				= false;
	protected static String				appID				= "";
	protected static String				channelID			= "Talrozo";
	/**
	 * Type codes passed as the first listener argument: total lookup, award, consume, and ad
	 * completion respectively.
	 */
	public static final int				ALL_SCORE			= 1;
	public static final int				AWARD_SCORE			= 2;
	public static final int				CONSUME_SCORE		= 3;
	public static final int				DOWN_SCORE			= 4;
	/**
	 * Set by showOffers; adComplete reports through it, so it is null until an offer list has been
	 * shown.
	 */
	public static TalrozoScoreOnListener	offerScoreListener	= null;
	private static String				userID				= "";
	protected static final String		libraryVersion		= "2.0.0";
	protected static final String		osType				= "android";
	protected static final String		resolution			= "";

	/**
	 * Created in showOffers on the calling thread, which therefore needs a Looper.
	 */
	static Handler			offerHandler		= null;

	private Talrozo(Context context) {
		if (!hasInit) {
			TalrozoHttpRequest.initApp(context, channelID, userID);
		}
	}

	/**
	 * Reports completion of an offer with its token and count; success reports DOWN_SCORE with the
	 * award, total, unit, app id and app name. A null or empty response produces no callback at
	 * all.
	 */
	protected static void adComplete(final Context context, final String adid, final String token, final String expcount) {
		if (talrozo == null) {
			offerScoreListener.talrozoErrorListener("请初始化，Talrozo.initTalrozo() ");
			return;
		}
		Thread t = new Thread(new Runnable() {
			public void run() {
				if (!verifyInit(context)) {
					offerScoreListener.talrozoErrorListener("网络链接失败...");
					return;
				}
				try {
					String responseString = TalrozoHttpRequest.adcomplete(context, adid, token, expcount);
					// Any JSON parse error goes to the catch below and is reported as an error.
					if (responseString != null && !"".equals(responseString)) {
						final JSONObject jo = new JSONObject(responseString);
						int stateCode = jo.optInt("status");
						if (stateCode == 200) {
							int totalScore = jo.optInt("totalscore");
							int change = jo.optInt("award");
							String unit = jo.optString("unit");
							String aid = jo.optString("appid");
							String appname = jo.optString("appname");
							// Runs on the worker thread, so the listener must post to the UI
							// itself.
							offerScoreListener.talrozoScoreListener(Talrozo.DOWN_SCORE, totalScore, change, unit, aid, appname);
						} else {
							offerScoreListener.talrozoErrorListener(jo.optString("errormsg"));
							offerHandler.post(new Runnable() {
										public void run() {
										}
									});
						}

					}
				} catch (Exception e) {
					offerScoreListener.talrozoErrorListener(e.getMessage());
				}
			}
		});
		t.start();
	}

	/**
	 * Awards Score
	 * 
	 * @param context
	 * @param score
	 * @param listener
	 */
	public static void awardScore(final Context context, final int score, final TalrozoScoreOnListener listener) {
		if (talrozo == null) {
			listener.talrozoErrorListener("请初始化，Talrozo.initTalrozo() ");
			return;
		}
		// A network thread is needed because verifyInit can sleep for up to 15 seconds.
		Thread t = new Thread(new Runnable() {
			public void run() {
				if (!verifyInit(context)) {
					listener.talrozoErrorListener("网络链接失败...");
					return;
				}
				try {
					String responseString = TalrozoHttpRequest.awardscore(context, score);
					if (responseString != null && !"".equals(responseString)) {
						JSONObject jo = new JSONObject(responseString);
						int stateCode = jo.optInt("status");
						if (stateCode == 200) {
							int totalScore = jo.optInt("totalscore");
							String unit = jo.optString("unit");
							int change = jo.optInt("award");
							// The change value is the server's "award" field; app id and name are
							// not part of this reply and are passed as empty strings.
							listener.talrozoScoreListener(Talrozo.AWARD_SCORE, totalScore, change, unit, "", "");
						} else {
							listener.talrozoErrorListener(jo.optString("errormsg"));
						}

					}
				} catch (Exception e) {
					// e.getMessage() may be null for some exceptions.
					listener.talrozoErrorListener(e.getMessage());
				}
			}
		});
		t.start();
	}

	/**
	 * Consumes
	 * 
	 * @param context
	 * @param score
	 * @param listener
	 */
	public static void consumeScore(final Context context, final int score, final TalrozoScoreOnListener listener) {
		if (talrozo == null) {
			listener.talrozoErrorListener("请初始化，Talrozo.initTalrozo() ");
			return;
		}
		Thread t = new Thread(new Runnable() {
			public void run() {
				if (!verifyInit(context)) {
					listener.talrozoErrorListener("网络链接失败...");
					return;
				}
				try {
					String responseString = TalrozoHttpRequest.consumescore(context, score);
					if (responseString != null && !"".equals(responseString)) {
						JSONObject jo = new JSONObject(responseString);
						int stateCode = jo.optInt("status");
						if (stateCode == 200) {
							int totalScore = jo.optInt("totalscore");
							String unit = jo.optString("unit");
							int consume = jo.optInt("consume");
							// Here the change value is the server's "consume" field rather than
							// "award".
							listener.talrozoScoreListener(Talrozo.CONSUME_SCORE, totalScore, consume, unit, "", "");
						} else {
							listener.talrozoErrorListener(jo.optString("errormsg"));
						}

					}
				} catch (Exception e) {
					listener.talrozoErrorListener(e.getMessage());
				}
			}
		});
		t.start();
	}

	/**
	 * Enables logging.
	 * 
	 * @param enabled
	 */
	public static void enableLogging(boolean enabled) {
		TalrozoLog.enableLogging(enabled);
	}

	public static Talrozo getInstance() {
		return talrozo;
	}

	/**
	 * Gets Total Score
	 * 
	 * @param context
	 * @param listener
	 */
	public static void getTotalScore(final Context context, final TalrozoScoreOnListener listener) {
		if (talrozo == null) {
			listener.talrozoErrorListener("请初始化，Talrozo.initTalrozo() ");
			return;
		}
		Thread t = new Thread(new Runnable() {
			public void run() {
				if (!verifyInit(context)) {
					listener.talrozoErrorListener("网络链接失败...");
					return;
				}
				try {
					String responseString = TalrozoHttpRequest.totalscore(context);
					if (responseString != null && !"".equals(responseString)) {
						JSONObject jo = new JSONObject(responseString);
						int stateCode = jo.optInt("status");
						if (stateCode == 200) {
							int totalScore = jo.optInt("totalscore");
							String unit = jo.optString("unit");
							// A total lookup changes nothing, so the change argument is 0.
							listener.talrozoScoreListener(Talrozo.ALL_SCORE, totalScore, 0, unit, "", "");
						} else {
							listener.talrozoErrorListener(jo.optString("errormsg"));
						}

					}
				} catch (Exception e) {
					listener.talrozoErrorListener(e.getMessage());
				}
			}
		});
		t.start();
	}

	/**
	 * Only the first call takes effect; later calls are ignored until release clears the instance.
	 */
	public static void initTalrozo(Context context, String appID, String userID) {
		if (talrozo == null) {
			Talrozo.appID = appID;
			Talrozo.userID = userID;
			talrozo = new Talrozo(context);
		}
	}

	/**
	 * Initializes with a channel id.
	 * 
	 * @param context
	 * @param appID
	 * @param channelID
	 * @param userID
	 */
	public static void initTalrozo(Context context, String appID, String channelID, String userID) {
		// channelID and userID are overwritten even when already initialized, while appID only
		// changes on the first call.
		Talrozo.channelID = channelID;
		Talrozo.userID = userID;
		initTalrozo(context, appID, userID);
	}

	/**
	 * Does not check initialization; it reads appID and userID as they stand.
	 */
	public static void showOffers(Context context, TalrozoScoreOnListener listener) {
		offerHandler = new Handler();
		Talrozo.offerScoreListener = listener;
		String imsi_imei = TalrozoUtil.getUid(context);
		String user_id = userID;
		if (userID == null || "".equals(userID)) {
			user_id = "";
		}
		// Example: appID "A", uid "U", no user id gives "appkey=A&uid=U&param0=". The signature is
		// computed over this exact string, so the field order must match what the server checks.
		String query = "appkey=" + appID + "&uid=" + imsi_imei + "&param0=" + user_id;

		String url = TalrozoHttpRequest.url("applist") + "?sign="
				+ TalrozoHttpManage.getInstance(context).getSigniture(query) + "&" + query;
		Intent intent = new Intent(context, TalrozoOffersActivity.class);
		intent.putExtra("Talrozo_offer_url", url);
		context.startActivity(intent);
	}

	/**
	 * Polls the device uid once a second, at most 15 times, so it blocks up to about 15 seconds
	 * and must run off the UI thread. On the ninth pass (i == 8), if the uid is still empty, it
	 * registers the app again. It returns whether a uid was finally obtained; an interrupt is
	 * printed and polling continues.
	 */
	static boolean verifyInit(Context context) {
		int i = 0;
		while (("".equals(TalrozoUtil.getUid(context))) && (i < 15)) {
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			if (i == 8) {
				if (!"".equals(TalrozoUtil.getUid(context)))
					return true;
				TalrozoHttpRequest.initApp(context, channelID, userID);
			}
			i++;
		}
		return !"".equals(TalrozoUtil.getUid(context));
	}

	/**
	 * Only the instance is cleared; ids, channel and offer listener stay as they were.
	 */
	public void release() {
		talrozo = null;
	}
}
