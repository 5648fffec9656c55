/*
 * First-run guide: a ViewPager shows one page per guideImages entry, and only the last page's
 * start button is made visible and wired. Pressing it records in the "first_pref" preferences that
 * the guide was seen, opens HomeActivity and finishes this screen. GuidePagerAdapter and
 * GuidePageListener receive this activity and can reach its package-private pages, viewPager and
 * indicator.
 */
package com.zalletix.youhuiquan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.zalletix.youhuiquan.myView.ViewPagerIndicator;
import com.zalletix.youhuiquan.util.AppManager;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements View.OnClickListener {

	private LayoutInflater inflater;
	int[] guideImages = new int[] { R.drawable.guide1, R.drawable.guide2,
			R.drawable.guide3 };
	List<View> pages;
	ViewPager viewPager;
	private Button startButton;

	ViewPagerIndicator indicator;

	/**
	 * Writes isFirstIn as false with commit, which saves synchronously before the next screen
	 * starts.
	 */
	private void markFirstLaunchDone() {
		SharedPreferences preferences = getSharedPreferences("first_pref",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isFirstIn", false);
		editor.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comfirn:
			markFirstLaunchDone();
			Intent intent = new Intent();
			intent.setClass(GuideActivity.this, HomeActivity.class);
			startActivity(intent);
			GuideActivity.this.finish();
			Log.i("wo", "fff");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before setContentView, as the platform requires for
		// window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		AppManager.getInstance().addActivity(this);
		inflater = LayoutInflater.from(this);
		pages = new ArrayList<View>();
		View view;

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		indicator = (ViewPagerIndicator) findViewById(R.id.indicator);
		for (int i = 0; i < guideImages.length; i++) {
			// Each page is inflated without a parent and gets its guide image as background; the
			// loop index decides which page carries the button.
			view = inflater.inflate(R.layout.layout_guide_item, null);
			view.setBackgroundResource(guideImages[i]);
			pages.add(view);
			if (i == guideImages.length - 1) {
				startButton = (Button) view.findViewById(R.id.comfirn);
				startButton.setOnClickListener(this);
				startButton.setVisibility(View.VISIBLE);
			}
		}
		viewPager.setAdapter(new GuidePagerAdapter(this));
		viewPager.setOnPageChangeListener(new GuidePageListener(this));
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("SplashScreen");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("SplashScreen");
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
