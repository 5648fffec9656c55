/*
 * Serves the guide screen's pre-built page views to the ViewPager. The page count comes from the
 * activity's guide image array, and instantiating or destroying a position adds or removes that
 * position's view on the pager.
 */
package com.zalletix.youhuiquan;

import android.support.v4.view.PagerAdapter;
import android.view.View;

/**
 * 引导页面适配器
 */
class GuidePagerAdapter extends PagerAdapter {
    final GuideActivity activity;

    GuidePagerAdapter(GuideActivity a) {
        activity = a;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        View view = activity.pages.get(position);
        activity.viewPager.removeView(view);
    }

    @Override
    public int getCount() {
        return activity.guideImages.length;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View view = activity.pages.get(position);
        activity.viewPager.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough.
        return view == object;
    }
}
