/*
 * Main screen that swaps fragments inside R.id.container from a three-icon bottom bar, with a
 * sliding menu behind it. onCreate shows the login fragment for a new user and the earn fragment
 * otherwise. Each tab's fragment is created on its first selection and is later only hidden or
 * shown. The shared fragmentTransaction field ties the steps together: hideAllFragments opens a
 * transaction that hides everything but does not commit it, and the select method that called it
 * adds or shows its own fragment and then commits. onResume consumes a page number left in the
 * application object and jumps to that tab.
 */
package com.zalletix.youhuiquan;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;
import com.zalletix.youhuiquan.main.EarnFragment;
import com.zalletix.youhuiquan.main.FindFragment;
import com.zalletix.youhuiquan.main.HomeFragment;
import com.zalletix.youhuiquan.main.LoginFragment;
import com.zalletix.youhuiquan.myView.MyApp;
import com.zalletix.youhuiquan.util.AppManager;

public class HomeActivity extends SlidingBaseActivity implements View.OnClickListener{
	private HomeFragment bannerFragment;
	private LoginFragment tipFragment;
	private EarnFragment earnFragment;
	private FindFragment findFragment;
	private ImageView bannerImage;
	private ImageView earnImage;
	private ImageView findImage;
	private MyApp app;
	
	private View bottomLayout;
	private FragmentManager fragmentManager;
	/**
	 * The transaction being built; it is valid only between a beginTransaction call in one of the
	 * show or hide methods and the commit that follows it.
	 */
	private FragmentTransaction fragmentTransaction;
	private SlidingMenu slidingMenu;
	private void initViews()
	{
		bannerImage=(ImageView) findViewById(R.id.image_banner);
		earnImage=(ImageView) findViewById(R.id.image_earn);
		findImage=(ImageView) findViewById(R.id.image_find);
		bottomLayout=findViewById(R.id.layout_home_bottom);
		bannerImage.setOnClickListener(this);
		earnImage.setOnClickListener(this);
		findImage.setOnClickListener(this);
	}
	//隐藏标题栏
	private void hideActionBar()
	{
		getSupportActionBar().hide();
	}
	//已经登录，显示赚取界面
	private void showInitialFragment()
	{
		bottomLayout.setVisibility(View.VISIBLE);
		fragmentTransaction=fragmentManager.beginTransaction();
		if(tipFragment!=null)
			fragmentTransaction.hide(tipFragment);
		// Earn is already on screen here, so its icon is made unclickable and a tap on it does
		// nothing.
		earnImage.setClickable(false);
		limitMenuSwipeToMargin();
		earnFragment=new EarnFragment();
		fragmentTransaction.add(R.id.container, earnFragment);
		fragmentTransaction.commit();
	}
	/**
	 * Puts every tab icon back to its unselected image and makes it clickable, then opens a
	 * transaction that hides each fragment created so far. Null fragments are skipped because they
	 * were never added. The transaction is left uncommitted, so the caller must add or show a
	 * fragment and commit.
	 */
	private void hideAllFragments()
	{
		bottomLayout.setVisibility(View.VISIBLE);
		bannerImage.setClickable(true);
		earnImage.setClickable(true);
		findImage.setClickable(true);
		bannerImage.setImageResource(R.drawable.nav01);
		earnImage.setImageResource(R.drawable.nav02);
		findImage.setImageResource(R.drawable.nav03);
		fragmentTransaction=fragmentManager.beginTransaction();
		if(bannerFragment!=null)
			fragmentTransaction.hide(bannerFragment);
		if(earnFragment!=null)
			fragmentTransaction.hide(earnFragment);
		if(findFragment!=null)
			fragmentTransaction.hide(findFragment);
		if(tipFragment!=null)
			fragmentTransaction.hide(tipFragment);
	}
	//未登录，显示登录界面
	public void showTipFragment()
	{
		// The bottom bar is removed from the layout, so no tab can be chosen while the login
		// fragment is shown.
		bottomLayout.setVisibility(View.GONE);
		fragmentTransaction=fragmentManager.beginTransaction();
		tipFragment=new LoginFragment();
		fragmentTransaction.add(R.id.container, tipFragment);
		fragmentTransaction.commit();
	}
	public void selectEarn()
	{
		hideAllFragments();
		// Marks the chosen tab as selected by making it unclickable and giving it the highlighted
		// icon.
		earnImage.setClickable(false);
		earnImage.setImageResource(R.drawable.nav02_on);
		// The first selection adds a new fragment and limits menu swiping to the margin. Later
		// selections only show the existing instance, which keeps its state.
		if(earnFragment==null)
		{
			//第一次使用时，关闭滑动广告
			limitMenuSwipeToMargin();
			earnFragment=new EarnFragment();
			fragmentTransaction.add(R.id.container, earnFragment);
		}
		else
			fragmentTransaction.show(earnFragment);
		fragmentTransaction.commit();
	}
	public void selectFind() {
		hideAllFragments();
		findImage.setClickable(false);
		findImage.setImageResource(R.drawable.nav03_on);
		if(findFragment==null)
		{
			//第一次使用时，关闭滑动广告
			limitMenuSwipeToMargin();
			findFragment=new FindFragment();
			fragmentTransaction.add(R.id.container, findFragment);
		}
		else
			fragmentTransaction.show(findFragment);
		fragmentTransaction.commit();
	}
	public void selectBanner()
	{
		hideAllFragments();
		bannerImage.setClickable(false);
		bannerImage.setImageResource(R.drawable.nav01_on);
		if(bannerFragment==null)
		{
			//第一次使用时，关闭滑动广告
			limitMenuSwipeToMargin();
			bannerFragment=new HomeFragment();
			fragmentTransaction.add(R.id.container, bannerFragment);
		}
		else
			fragmentTransaction.show(bannerFragment);
		fragmentTransaction.commit();
	}
	public void disableMenuSwipe()
	{
		// TOUCHMODE_NONE stops a swipe over the content from opening the sliding menu;
		// TOUCHMODE_MARGIN, below, allows a swipe only from the screen edge.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
	}
	public void limitMenuSwipeToMargin()
	{
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
	}
	@Override
	public void onClick(View view) {
		// Routes bottom-bar taps by view id; ids not listed here are ignored.
		switch(view.getId())
		{
		case R.id.image_banner:
			selectBanner();
			break;
		case R.id.image_earn:
			selectEarn();
			break;
		case R.id.image_find:
			selectFind();
			break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		//退出时销毁
		AppManager.getInstance().addActivity(this);
		app=(MyApp) getApplication();
		// The sliding menu must be fetched before any show method runs, because those methods
		// change its touch mode.
		slidingMenu=getSlidingMenu();
		//初始化控件数组
		initViews();
		//隐藏标题头部
		hideActionBar();
		//得到Fragment Manager
		fragmentManager=getSupportFragmentManager();
		if(app.isNewUser())
		{
			//显示登录Fragment
			showTipFragment();
		}
		else
		{
			//显示赚取界面
			showInitialFragment();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back opens an exit confirmation whose OK button is handled by HomeDialogListener; Cancel
		// just dismisses it. The method returns false for every key.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			new AlertDialog.Builder(this)
			.setTitle("提示").setMessage("您确定要退出吗？")
			.setPositiveButton("确定", new HomeDialogListener(this))
			.setNegativeButton("取消",null).show();
		}
		return false;
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		  MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("SplashScreen");
	      MobclickAgent.onResume(this);
		// A pending page of -1 means none. A value of 2 opens the earn tab, 3 opens the find tab,
		// and any other value is dropped. The value is reset to -1 afterwards, so the jump happens
		// once rather than on every resume.
		if(app.getPendingPage()!=-1)
		{
			switch(app.getPendingPage())
			{
			case 2:
				hideAllFragments();
				selectEarn();
				break;
			case 3:
				selectFind();
				break;
			}
			app.setPendingPage(-1);
		}
		super.onResume();
	}
}
