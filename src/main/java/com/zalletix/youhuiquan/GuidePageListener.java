/*
 * Keeps the guide screen's page indicator in step with the pager while the user swipes. On every
 * scroll callback it copies the current page index and the fractional scroll offset into the
 * activity's indicator.
 */
package com.zalletix.youhuiquan;

import android.support.v4.view.ViewPager;

/**
 * 引导页面滑动监听器
 */
class GuidePageListener implements ViewPager.OnPageChangeListener {

    final GuideActivity activity;

    GuidePageListener(GuideActivity a) {
        activity = a;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        activity.indicator.setPositionOffset(positionOffset);
        activity.indicator.setCurrIndex(position);
    }

    @Override
    public void onPageSelected(int position) {
    }

}
