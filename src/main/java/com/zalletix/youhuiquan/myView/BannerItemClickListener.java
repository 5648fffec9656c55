/*
 * Tap callback: currentPage is the page index shown, v is the BannerLayout.
 */
package com.zalletix.youhuiquan.myView;

import android.view.View;

public interface BannerItemClickListener {
	void onBannerClick(int currentPage, View v);
}
