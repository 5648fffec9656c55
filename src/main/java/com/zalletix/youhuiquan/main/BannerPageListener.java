/*
 * Keeps the three indicator dots in step with the banner: on each page change it resets the
 * previously focused dot, focuses the new one and records its index in currentPage.
 */
package com.zalletix.youhuiquan.main;

import com.zalletix.youhuiquan.R;
import com.zalletix.youhuiquan.myView.BannerPageChangeListener;

class BannerPageListener implements BannerPageChangeListener {
	BannerPageListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	final HomeFragment fragment;

	@Override
	public void onPageSelected(int position) {
		fragment.dotViews.get(fragment.currentPage).setBackgroundResource(R.drawable.dot_normal);
		fragment.dotViews.get(position).setBackgroundResource(R.drawable.dot_focused);
		fragment.currentPage = position;
	}
}
