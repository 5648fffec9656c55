/*
 * Catches talrozo: links in the offer WebView, streams each ad's APK on a worker thread into a
 * PackageInstaller session, and commits the session on the UI thread. The installing map ties a
 * session id to its ad: download fills it just before commit, and the session callback takes the
 * entry out when the install finishes, starting experience only on success. The status receiver
 * acts only on the installer's request for user confirmation.
 */
package cn.talrozo;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The offer page: shows the "Talrozo_offer_url" page in a WebView. A tap on an ad's talrozo: link
 * (aid, token, exp, expcount, appname, pkg, apk) downloads the APK into an install session; once the app is
 * installed it is opened, and after its exp seconds Talrozo.adComplete reports the ad.
 */
public class TalrozoOffersActivity extends Activity {
	private static final String				ACTION_STATUS	= "cn.talrozo.INSTALL_STATUS";
	/**
	 * Keyed by session id, and written and read on the main thread, so it needs no locking.
	 */
	private final SparseArray<TalrozoAdvs>	installing		= new SparseArray<TalrozoAdvs>();
	private final Handler					handler			= new Handler();
	private PackageInstaller				installer;

	private final PackageInstaller.SessionCallback sessionCallback = new PackageInstaller.SessionCallback() {
		public void onCreated(int sessionId) {
		}

		public void onBadgingChanged(int sessionId) {
		}

		public void onActiveChanged(int sessionId, boolean active) {
		}

		public void onProgressChanged(int sessionId, float progress) {
		}

		public void onFinished(int sessionId, boolean success) {
			TalrozoAdvs ad = installing.get(sessionId);
			installing.remove(sessionId);
			if (ad != null && success)
				experience(ad);
		}
	};

	/** The installer asks the user to confirm through the intent it sends back. */
	private final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
			// Other statuses are ignored here; the outcome arrives through onFinished.
			if (intent.getIntExtra(PackageInstaller.EXTRA_STATUS, 0) == PackageInstaller.STATUS_PENDING_USER_ACTION && confirm != null)
				startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		installer = getPackageManager().getPackageInstaller();
		installer.registerSessionCallback(sessionCallback, handler);
		// Not exported, and the status intent names this package, so the status broadcast stays
		// inside this app.
		registerReceiver(statusReceiver, new IntentFilter(ACTION_STATUS), Context.RECEIVER_NOT_EXPORTED);
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load any other link itself.
				if (!url.startsWith("talrozo:"))
					return false;
				download(Uri.parse(url));
				return true;
			}
		});
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("Talrozo_offer_url"));
	}

	@Override
	protected void onDestroy() {
		installer.unregisterSessionCallback(sessionCallback);
		unregisterReceiver(statusReceiver);
		super.onDestroy();
	}

	private void download(Uri link) {
		final TalrozoAdvs ad = new TalrozoAdvs();
		ad.setAid(link.getQueryParameter("aid"));
		ad.setToken(link.getQueryParameter("token"));
		// exp is in whole seconds; exp=30 later delays the report by 30 * 1000L = 30000 ms.
		ad.setExp(Integer.parseInt(link.getQueryParameter("exp")));
		ad.setExpcount(link.getQueryParameter("expcount"));
		ad.setAppname(link.getQueryParameter("appname"));
		ad.setPackageName(link.getQueryParameter("pkg"));
		final String apk = link.getQueryParameter("apk");
		new Thread(new Runnable() {
			public void run() {
				int sessionId = -1;
				try {
					// Created on the worker thread because the download below blocks.
					sessionId = installer.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
					PackageInstaller.Session session = installer.openSession(sessionId);
					InputStream in = new URL(apk).openStream();
					// Offset 0 and length -1 write the APK as a stream of unknown size.
					OutputStream out = session.openWrite(ad.getPackageName() + ".apk", 0, -1);
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0;)
						out.write(buf, 0, n);
					in.close();
					// fsync flushes the written bytes to the session before the stream is closed
					// and the session is committed.
					session.fsync(out);
					out.close();
					final int id = sessionId;
					final PackageInstaller.Session done = session;
					runOnUiThread(new Runnable() {
						public void run() {
							// Stored before commit so that onFinished can already find the ad.
							installing.put(id, ad);
							Intent status = new Intent(ACTION_STATUS).setPackage(getPackageName());
							// The session id as request code gives each session its own
							// PendingIntent; FLAG_MUTABLE lets the installer add the status
							// extras.
							done.commit(PendingIntent.getBroadcast(TalrozoOffersActivity.this, id, status, PendingIntent.FLAG_MUTABLE).getIntentSender());
							done.close();
							Toast.makeText(TalrozoOffersActivity.this, "正在安装 " + ad.getAppname(), Toast.LENGTH_SHORT).show();
						}
					});
				} catch (final Exception e) {
					TalrozoLog.d("download failed: " + e);
					// A session that was created but not filled is abandoned so it does not
					// linger.
					if (sessionId != -1)
						installer.abandonSession(sessionId);
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(TalrozoOffersActivity.this, "下载失败 " + ad.getAppname(), Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}

	/** Opens the installed app; after its exp seconds of use the ad is reported done. */
	private void experience(final TalrozoAdvs ad) {
		Intent launch = getPackageManager().getLaunchIntentForPackage(ad.getPackageName());
		// With no launch intent the app is not opened, but the timer below still starts.
		if (launch != null)
			startActivity(launch);
		// The delayed report holds the application context, not this activity.
		final Context app = getApplicationContext();
		handler.postDelayed(new Runnable() {
			public void run() {
				Talrozo.adComplete(app, ad.getAid(), ad.getToken(), ad.getExpcount());
			}
		}, ad.getExp() * 1000L);
	}
}
