/*
 * Opens the web page behind a tapped home banner. BannerLoadTask builds one of these per
 * successful load with the server's banner rows. On a tap it reads that page's "linkUrl" and
 * starts WebActivity through the home fragment's shared Intent.
 */
package com.zalletix.youhuiquan.main;

import android.view.View;

import com.zalletix.youhuiquan.WebActivity;
import com.zalletix.youhuiquan.myView.BannerItemClickListener;

import java.util.List;
import java.util.Map;

class BannerClickListener implements BannerItemClickListener {
	BannerClickListener(BannerLoadTask task, List result) {
		this.task = task;
		items = result;
	}

	final BannerLoadTask task;
	/**
	 * Banner rows in page order, so row index 0, 1 or 2 matches the banner page.
	 */
	private final List items;

	@Override
	public void onBannerClick(int currentPage, View v) {
		// The banner always has three pages; a page the server sent no banner for opens nothing.
		if (currentPage >= items.size()) {
			return;
		}
		switch (currentPage) {
			case 0:
				// An empty string or a missing key (get returns null) both mean no link, so the
				// tap does nothing; the + "" turns any non-string value into its text.
				if (!"".equals(((Map<?, ?>) this.items.get(0)).get("linkUrl")) && ((Map<?, ?>) this.items.get(0)).get("linkUrl") != null) {
					// The fragment's Intent is reused, so this overwrites the "url" left by an
					// earlier tap.
					task.fragment.intent.putExtra("url", ((Map<?, ?>) this.items.get(0)).get("linkUrl") + "");
					task.fragment.intent.setClass(task.fragment.activity, WebActivity.class);
					task.fragment.activity.startActivity(task.fragment.intent);
				}

				break;

			case 1:
				if (!"".equals(((Map<?, ?>) this.items.get(1)).get("linkUrl")) && ((Map<?, ?>) this.items.get(1)).get("linkUrl") != null) {
					task.fragment.intent.putExtra("url", ((Map<?, ?>) this.items.get(1)).get("linkUrl") + "");
					task.fragment.intent.setClass(task.fragment.activity, WebActivity.class);
					task.fragment.activity.startActivity(task.fragment.intent);
				}

				break;

			case 2:
				if (!"".equals(((Map<?, ?>) this.items.get(2)).get("linkUrl")) && ((Map<?, ?>) this.items.get(2)).get("linkUrl") != null) {
					task.fragment.intent.putExtra("url", ((Map<?, ?>) this.items.get(2)).get("linkUrl") + "");
					task.fragment.intent.setClass(task.fragment.activity, WebActivity.class);
					task.fragment.activity.startActivity(task.fragment.intent);
				}

				break;
		}
	}
}
