/*
 * Fills the reused coupon popup from a goods map and shows it in the given dialog. The large image
 * loads on a background thread and is set back on the UI thread. Tapping the heart runs
 * toggleFavorite, which calls the server on its own thread, updates the icon and reports to the
 * screen's handler.
 */
package com.zalletix.youhuiquan.util;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalletix.youhuiquan.R;
import com.zalletix.youhuiquan.api.ApiClient;
import com.zalletix.youhuiquan.myView.LoadingDialog;
import com.zalletix.youhuiquan.myView.MyApp;

import org.json.JSONObject;

import java.io.File;
import java.util.Map;

/**
 * The coupon detail popup (showyouhuijuan_item): large image, title, prices, dates and the
 * favourite toggle. A toggle's outcome goes to the screen's handler as what=2, obj={Boolean ok,
 * String goodsId}.
 */
public class OfferDetailView {

	public void show(final Activity a, final Map<String, Object> goods, LoadingDialog dialog,
			RelativeLayout popupView, final Handler handler) {
		final MyApp app = (MyApp) a.getApplication();
		final ImageView image = (ImageView) popupView.findViewById(R.id.detail_image);
		final ImageView favorite = (ImageView) popupView.findViewById(R.id.detail_collection);
		((TextView) popupView.findViewById(R.id.detail_title)).setText(goods.get("title") + "");
		((TextView) popupView.findViewById(R.id.detail_nowPrice)).setText(goods.get("nowPrice") + "");
		((TextView) popupView.findViewById(R.id.detail_realPrice)).setText("原价：" + goods.get("realPrice"));
		// Two item shapes are accepted: startDate and endDate are preferred, otherwise startTime
		// and endTime; if a key is missing, "null" is shown.
		Object start = goods.containsKey("startDate") ? goods.get("startDate") : goods.get("startTime");
		Object end = goods.containsKey("endDate") ? goods.get("endDate") : goods.get("endTime");
		((TextView) popupView.findViewById(R.id.detail_date)).setText(start + "-" + end);
		// Only the string "1" shows the filled heart; a missing or any other value shows it empty.
		favorite.setImageResource("1".equals(goods.get("isFavorite")) ? R.drawable.shouc_on : R.drawable.shouc_off);
		// Cleared because the popup is reused; otherwise the previous coupon's picture would stay
		// until the new one loads.
		image.setImageDrawable(null);
		// Appending "" turns a missing key into the text "null" rather than a null reference.
		final String imageUrl = goods.get("imageLarge") + "";
		new Thread() {
			@Override
			public void run() {
				try {
					// A blocking fetch, hence the thread; a failure is only logged and the image
					// stays blank.
					final File file = ApiClient.getCachedImage(imageUrl, app);
					a.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// decodeFile returns null for an unreadable file, which leaves the
							// image empty.
							image.setImageBitmap(BitmapFactory.decodeFile(file.toString()));
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		favorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The user id is read at tap time, not when the popup was shown.
				toggleFavorite(a, app.getServerUserId(), goods.get("goodsId") + "", favorite, handler);
			}
		});
		// LoadingDialog detaches popupView from its old parent first, so the same layout can be
		// shown again.
		dialog.setContentView(popupView);
		dialog.show();
	}

	void toggleFavorite(final Activity a, final String userId, final String goodsId, final ImageView favorite,
			final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				JSONObject result = null;
				try {
					result = ApiClient.favoriteGoods(userId, goodsId);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// optString gives "" for a missing key, and a failed call also yields "", so both
				// count as not ok.
				final String type = result == null ? "" : result.optString("Type");
				// Information: added; Warn: removed; no answer or another type: nothing changed
				final boolean ok = "Information".equals(type) || "Warn".equals(type);
				// With no reply a fixed failure text is shown; otherwise the server's Message,
				// which may be empty.
				final String message = result == null ? "操作失败" : result.optString("Message");
				a.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(a, message, Toast.LENGTH_SHORT).show();
						if (ok) {
							// Warn means removed and shows the empty heart; Information shows the
							// filled one.
							favorite.setImageResource("Warn".equals(type) ? R.drawable.shouc_off : R.drawable.shouc_on);
						}
						// Posted after the icon update, on every outcome, failures included.
						handler.obtainMessage(2, new Object[] { ok, goodsId }).sendToTarget();
					}
				});
			}
		}.start();
	}
}
