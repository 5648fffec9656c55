/*
 * Builds the sliding side menu: seven rows, each an icon from menuIcons and the name at the same
 * index of the menus string array, and runs the chosen entry when tapped. Several entries start an
 * activity through the shared intent. The exchange entry first requires a registered user and
 * otherwise shows a dialog whose button opens settings through OpenSettingListener. After any tap
 * the sliding menu returns to the content view.
 */
package com.zalletix.youhuiquan.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zalletix.youhuiquan.CollectionActivity;
import com.zalletix.youhuiquan.ExRecordActivity;
import com.zalletix.youhuiquan.ExchangeActivity;
import com.zalletix.youhuiquan.HelpActivity;
import com.zalletix.youhuiquan.HomeActivity;
import com.zalletix.youhuiquan.R;
import com.zalletix.youhuiquan.SettingActivity;
import com.zalletix.youhuiquan.myView.MyApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuFragment extends Fragment implements AdapterView.OnItemClickListener {
	private ListView menuList;
	/**
	 * Shared with OpenSettingListener, which reuses it to open SettingActivity.
	 */
	Intent intent;
	HomeActivity activity;
	private MyApp app;
	/**
	 * Row order is fixed by this array, and its length sets the row count, so the menus string
	 * array needs at least this many names.
	 */
	private int[] menuIcons = { R.drawable.cl_01, R.drawable.cl_02, R.drawable.cl_03, R.drawable.cl_04, R.drawable.cl_05,
			R.drawable.cl_06, R.drawable.cl_07 };
	private com.umeng.fb.m feedback;

	private void setupMenu() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		// Row i pairs menuIcons[i] with name i; the keys "image" and "name" match the adapter's
		// from array below.
		for (int i = 0; i < menuIcons.length; i++) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put("image", menuIcons[i]);
			m.put("name", getActivity().getResources().getStringArray(R.array.menus)[i]);
			list.add(m);
		}

		SimpleAdapter adapter = new SimpleAdapter(getActivity(), list, R.layout.menu_list_item, new String[] { "image", "name" },
				new int[] { R.id.menu_image, R.id.menu_text });
		menuList.setAdapter(adapter);
		menuList.setOnItemClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_menu, container, false);
		intent = new Intent();
		activity = (HomeActivity) getActivity();
		app = (MyApp) activity.getApplication();
		feedback = new com.umeng.fb.m(activity);
		feedback.c();
		menuList = (ListView) v.findViewById(R.id.listView1);
		setupMenu();
		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
			case 0:// 首页
				activity.selectEarn();
				break;

			case 1:// 兑换
				// Unregistered users get a prompt instead, and its confirm button opens settings.
				if (app.isRegistered()) {
					intent.setClass(activity, ExchangeActivity.class);
					activity.startActivity(intent);
				} else {
					new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("请先完善资料！")
							.setPositiveButton("确定", new OpenSettingListener(this)).show();
				}
				break;

			case 2:// 兑换记录
				intent.setClass(activity, ExRecordActivity.class);
				startActivity(intent);
				break;

			case 3:// 我的收藏
				intent.setClass(activity, CollectionActivity.class);
				startActivity(intent);
				break;

			case 4:// 设置
				intent.setClass(activity, SettingActivity.class);
				startActivity(intent);
				break;

			case 5:// 意见反馈
				feedback.f();
				break;

			case 6:// 使用帮助
				intent.setClass(activity, HelpActivity.class);
				startActivity(intent);
				break;
		}

		// Runs for every position, including any that no case matches.
		activity.getSlidingMenu().showContent();
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("MainScreen");
	}
}
