/*
 * Drives the earn screen. onCreateView inflates the layout, wires the click targets to onClick,
 * and starts five background tasks that fill in registration state, the marquee notice, today's
 * payout total, the offer list and the lucky status. Those tasks and the dialog listeners reach
 * back into the package-private fields, so app, prefs, intent, offerManager and the views must be
 * set before any task starts. onClick routes each view id to an activity, a dialog action or a
 * preference write. It reuses one Intent by resetting its class each time. onResume refreshes the
 * balances whenever the screen comes back.
 */
package com.zalletix.youhuiquan.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zalletix.youhuiquan.ExRecordActivity;
import com.zalletix.youhuiquan.ExchangeActivity;
import com.zalletix.youhuiquan.HomeActivity;
import com.zalletix.youhuiquan.HongbaoActivity;
import com.zalletix.youhuiquan.R;
import com.zalletix.youhuiquan.SpreadActivity;
import com.zalletix.youhuiquan.XsrwActivity;
import com.zalletix.youhuiquan.ZqmjActivity;
import com.zalletix.youhuiquan.myView.AlwaysMarqueeTextView;
import com.zalletix.youhuiquan.myView.LoadingDialog;
import com.zalletix.youhuiquan.myView.MyApp;
import com.zalletix.youhuiquan.util.OfferManager;

import java.util.List;
import java.util.Map;

public class EarnFragment extends Fragment implements OnClickListener {
	HomeActivity activity;
	MyApp app;
	Intent intent;
	/**
	 * Holds the "first_pref" file, which NewsDialogTask reads and the no-more button writes; both
	 * use the "isshow" key.
	 */
	SharedPreferences prefs;

	private LoadingDialog hongbaoDialog;

	private LoadingDialog newsDialog;

	TextView todayText;

	TextView totalScoreText;

	TextView nowScoreText;

	ListView listView;

	ProgressDialog loadingDialog = null;

	AlwaysMarqueeTextView notice;

	OfferManager offerManager;

	private View newsView;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_sliding:
			activity.toggle();
			break;
		case R.id.txt_toexchange:
			// The flag becomes true only once RegCheckTask sees "reg" equal to "1". A tap before
			// that reply gets the prompt, whose OK button opens SettingActivity through
			// SettingsDialogListener.
			if (app.isRegistered()) {
				intent.setClass(activity, ExchangeActivity.class);
				activity.startActivity(intent);
			} else {
				new AlertDialog.Builder(getActivity())
						.setTitle("提示")
						.setMessage("请先完善资料！")
						.setPositiveButton("确定",
								new SettingsDialogListener(this)).show();
			}
			break;
		case R.id.layout_to_record:
			intent.setClass(activity, ExRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.image_mrhb:
			intent.setClass(activity, HongbaoActivity.class);
			startActivity(intent);
			break;
		case R.id.image_xsrw:
			intent.setClass(activity, XsrwActivity.class);
			startActivity(intent);
			break;

		case R.id.image_yqjl:
			intent.setClass(activity, SpreadActivity.class);
			startActivity(intent);
			break;

		case R.id.image_tomj:
			intent.setClass(activity, ZqmjActivity.class);
			activity.startActivity(intent);
			break;

		// This id exists only in the red packet dialog layout, so showHongbaoDialog has already
		// built hongbaoDialog when the click arrives. The dialog closes before RedPacketTask
		// claims the packet.
		case R.id.btn_hongbao:
			hongbaoDialog.cancel();
			new RedPacketTask(this).execute(new String[0]);
			break;

		case R.id.cancle:
			newsDialog.cancel();
			break;

		// Writing "isshow" false makes NewsDialogTask skip the same content on later checks. New
		// content, detected by a changed digest, turns it back on.
		case R.id.nomore:
			SharedPreferences.Editor edit = prefs.edit();
			edit.putBoolean("isshow", false);
			edit.commit();
			newsDialog.cancel();
			break;

		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_earn, container, false);
		activity = (HomeActivity) getActivity();

		prefs = activity.getSharedPreferences("first_pref",
				Context.MODE_PRIVATE);

		// Inflated once and reused by each showNewsDialog call, which rebinds its text and
		// listeners before wrapping it in a new dialog.
		newsView = inflater.inflate(R.layout.news_dialog, null);

		view.findViewById(R.id.image_sliding).setOnClickListener(this);

		view.findViewById(R.id.layout_to_record).setOnClickListener(this);
		view.findViewById(R.id.txt_toexchange).setOnClickListener(this);
		view.findViewById(R.id.image_mrhb).setOnClickListener(this);
		view.findViewById(R.id.image_yqjl).setOnClickListener(this);
		view.findViewById(R.id.image_xsrw).setOnClickListener(this);
		view.findViewById(R.id.image_tomj).setOnClickListener(this);

		todayText = (TextView) view.findViewById(R.id.txt_today_all);

		TextView userIdText = (TextView) view.findViewById(R.id.txt_userId);
		totalScoreText = (TextView) view.findViewById(R.id.txt_totalScore);
		nowScoreText = (TextView) view.findViewById(R.id.txt_nowScore);
		notice = (AlwaysMarqueeTextView) view.findViewById(R.id.view_notice);

		listView = (ListView) view.findViewById(R.id.listView1);

		// Must be set before the tasks below start, since RegCheckTask and CheckNoticeTask read
		// its server user id in the background.
		app = (MyApp) activity.getApplication();
		userIdText.setText("ID:" + app.getServerUserId());

		offerManager = new OfferManager(activity);
		intent = new Intent();

		// Only EarnListTask closes this, and only when it gets a non-empty list. An empty or
		// failed load leaves it showing.
		loadingDialog = ProgressDialog.show(activity, null, "数据加载中，请稍等...",
				true);

		// The five tasks run independently and each updates its own part of the screen when it
		// finishes; none waits on another's result.
		new RegCheckTask(this).execute(new String[0]);
		new NoticeTextTask(this).execute(new String[0]);
		new TodayScoreTask(this).execute(new String[0]);
		new EarnListTask(this).execute(new String[0]);
		new CheckNoticeTask(this).execute(new String[0]);

		return view;
	}

	/**
	 * Binds the "title", "subTitle" and "score" values of each map to the three text views of one
	 * row. If building the adapter throws, the list keeps its previous adapter.
	 */
	final void setEarnList(List<Map<String, String>> items) {
		try {
			SimpleAdapter adapter = new SimpleAdapter(getActivity(), items,
					R.layout.earn_list_item, new String[] { "title",
							"subTitle", "score" }, new int[] { R.id.wall_title,
							R.id.wall_subtitle, R.id.wall_score });
			listView.setAdapter(adapter);
		} catch (Exception e) {
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	public void onResume() {
		// Runs on every resume, including the first one after onCreateView, so app is already set
		// when the task reads the user id. The balances therefore refresh after returning from any
		// started activity.
		new ScoreTask(this).execute(new String[0]);
		com.umeng.analytics.MobclickAgent.onPageStart("MainScreen");
		super.onResume();
	}

	/**
	 * Builds a fresh layout and dialog on each call and stores the dialog in hongbaoDialog, which
	 * the btn_hongbao case later cancels.
	 */
	public void showHongbaoDialog() {
		View layout = LayoutInflater.from(activity).inflate(
				R.layout.hongbao_dialog, null);
		layout.findViewById(R.id.btn_hongbao).setOnClickListener(this);
		hongbaoDialog = new LoadingDialog(activity, 0);
		hongbaoDialog.setContentView(layout);
		hongbaoDialog.show();
	}

	public void showNewsDialog(String news, String title) {
		TextView content = (TextView) newsView.findViewById(R.id.news_content);
		TextView cancle = (TextView) newsView.findViewById(R.id.cancle);
		TextView newsTitle = (TextView) newsView.findViewById(R.id.news_title);
		TextView noMore = (TextView) newsView.findViewById(R.id.nomore);

		cancle.setOnClickListener(this);
		noMore.setOnClickListener(this);

		// The eight non-breaking spaces indent the first line, and the news string itself is
		// parsed as HTML.
		content.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
				+ news));
		newsTitle.setText(title);

		newsDialog = new LoadingDialog(activity, 0);
		newsDialog.setContentView(newsView);
		newsDialog.show();
	}

}
