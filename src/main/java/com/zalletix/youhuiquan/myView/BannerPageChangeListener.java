/*
 * Given the new index on each setCurrentPage call, auto steps included.
 */
package com.zalletix.youhuiquan.myView;

public interface BannerPageChangeListener {
	void onPageSelected(int position);
}
