/*
 * Runs a two-tab find screen: the left tab shows an info list loaded by InfoLoadTask, and the
 * right tab shows a nearby list. onCreateView builds a Baidu LocationClient set for high accuracy,
 * bd09ll coordinates and addresses, and registers LocationListener on it. Locating starts only
 * from a right-tab tap. locationHandler takes a double array from its messages and installs a
 * scroll listener on the nearby list built from it.
 */
package com.zalletix.youhuiquan.main;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.zalletix.youhuiquan.HomeActivity;
import com.zalletix.youhuiquan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FindFragment extends Fragment implements OnClickListener {
	private HomeActivity activity;

	private ImageView leftIcon;

	private ImageView rightIcon;

	private ListView infoList;

	private View leftTab;

	private View rightTab;

	public LocationClient locationClient = null;
	/**
	 * Built with this fragment when the fragment is constructed, so the same listener object is
	 * registered in onCreateView and unregistered in onDestroyView.
	 */
	public BDLocationListener locationListener = new LocationListener(this);
	ListView nearbyList;
	ProgressDialog loadingDialog = null;
	int selectedTab = 0;
	private boolean locationStarted;
	SimpleAdapter nearbyAdapter;
	List<Map<String, String>> nearbyItems = new ArrayList<Map<String, String>>();
	/**
	 * A Handler made without a looper argument binds to the looper of the thread that constructs
	 * the fragment, so its messages are handled on that thread.
	 */
	Handler locationHandler = new LocationHandler(this);
	
	final void showInfoList(List<Map<String, String>> newsList) {
		try{
			SimpleAdapter adapter = new SimpleAdapter(getActivity(), newsList,
					R.layout.find_list_item, new String[] { "title",
					 "content"}, new int[] { R.id.title,R.id.content
					 });
			infoList.setAdapter(adapter);
		} catch (Exception e) {
		}
	}
	/**
	 * Adds every map of items to src in order and returns src itself, so the caller's list changes
	 * in place. Duplicates are kept.
	 */
	public List<Map<String,String>> appendAll(List<Map<String,String>> src, List<Map<String,String>> items){
		for(Map<String,String> item : items){
			src.add(item);
		}
		return src;
	}
	/**
	 * Replaces the nearby adapter with a new one over items, mapping name, address, telephone and
	 * distance to the four row views.
	 */
	public void showNearby(List<Map<String,String>> items){
		nearbyAdapter = new SimpleAdapter(getActivity(), items,
				R.layout.nearby_item, new String[] { "name",
				"address","telephone","distance"}, new int[] { R.id.name,R.id.address,R.id.phone,R.id.distance});
		nearbyList.setAdapter(nearbyAdapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_find, container,
				false);
		activity = (HomeActivity) getActivity();
		leftTab = rootView.findViewById(R.id.find_left);
		rootView.findViewById(R.id.image_sliding).setOnClickListener(this);
		rightTab = rootView.findViewById(R.id.find_right);
		leftIcon = (ImageView) rootView.findViewById(R.id.find_news);
		rightIcon = (ImageView) rootView.findViewById(R.id.find_location);
		infoList = (ListView) rootView.findViewById(R.id.listView1);
		leftTab.setOnClickListener(this);
		rightTab.setOnClickListener(this);
		// Configuring and registering here does not start locating; locationClient.start runs only
		// from the right-tab click.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll"); // 设置坐标类型：gcj02, bd09ll
		option.setIsNeedAddress(true);

		locationClient = new com.baidu.location.LocationClient(getActivity().getApplicationContext());

		locationClient.setLocOption(option);
		locationClient.registerLocationListener(locationListener);
		infoList = (ListView) rootView.findViewById(R.id.listView1);
		nearbyList = (ListView) rootView.findViewById(R.id.listView2);
		loadingDialog = ProgressDialog.show(activity, null,
				"数据加载中，请稍等...", true);
		new InfoLoadTask(this).execute(new String[0]);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// The client is made with each view, so the view's end stops it and lets the listener go.
		locationClient.unRegisterLocationListener(locationListener);
		locationClient.stop();
		super.onDestroyView();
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.find_left:
			infoList.setVisibility(View.VISIBLE);
			nearbyList.setVisibility(View.GONE);
			leftTab.setBackgroundResource(R.drawable.yellow_left);
			rightTab.setBackgroundResource(R.drawable.light_right);
			leftIcon.setImageResource(R.drawable.xx_1);
			rightIcon.setImageResource(R.drawable.fuj_on);
			new InfoLoadTask(this).execute(new String[0]);
			break;
		case R.id.image_sliding:
			activity.toggle();
			break;

		case R.id.find_right:
			// The check comes before the flag is set and the flag is never cleared, so the loading
			// dialog appears only on the first right-tab tap.
			if(!locationStarted){
				loadingDialog = ProgressDialog.show(activity, null,"数据加载中，请稍等...",true);
			}
			locationStarted = true;
			infoList.setVisibility(View.GONE);
			nearbyList.setVisibility(View.VISIBLE);
			// start and requestLocation run on every right-tab tap, not just the first.
			locationClient.start();
			locationClient.requestLocation();
			leftTab.setBackgroundResource(R.drawable.light_left);
			rightTab.setBackgroundResource(R.drawable.yellow_right);
			leftIcon.setImageResource(R.drawable.xx);
			rightIcon.setImageResource(R.drawable.fuj);


			break;

		default:
			break;
		}
	}

}
