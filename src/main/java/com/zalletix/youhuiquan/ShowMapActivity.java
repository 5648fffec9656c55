/*
 * Shows one place on a Baidu map. onCreate parses the "location" intent extra into a latitude, a
 * longitude and a POI uid, adds a marker at that point and posts a zoom-19 centering update. The
 * detail button runs a POI detail search for that uid, and the result goes to PoiSearchListener.
 * Marker taps go to MarkerClickListener. The MapView's pause, resume and destroy calls follow the
 * activity's own.
 */
package com.zalletix.youhuiquan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.umeng.analytics.MobclickAgent;
import com.zalletix.youhuiquan.util.AppManager;

public class ShowMapActivity extends Activity implements View.OnClickListener 
{
	private MapView mapView=null;
	BaiduMap baiduMap;
	String poiUid;
	PoiSearch poiSearch=null;
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_detail:
			// poiUid and poiSearch are both set in onCreate before this listener can fire.
			poiSearch.searchPoiDetail(new PoiDetailSearchOption().poiUid(poiUid));
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_showmap);
		AppManager.getInstance().addActivity(this);
		mapView=(MapView) findViewById(R.id.bmapView);
		Button backBtn=(Button) findViewById(R.id.btn_back);
		Button detailBtn=(Button) findViewById(R.id.btn_detail);
		backBtn.setOnClickListener(this);
		detailBtn.setOnClickListener(this);
		String location=getIntent().getStringExtra("location");
		// The expected form is latitude,longitude,uid. For example, "39.9,116.4,abc" gives the
		// point (39.9, 116.4) and the uid "abc". A missing extra throws at split, fewer than three
		// parts throws at info[2], and a non-numeric coordinate throws in parseDouble.
		String[] info=location.split(",");
		poiUid=info[2];
		//获取地点详情
		poiSearch=PoiSearch.newInstance();
		PoiSearchListener poiListener=new PoiSearchListener(this);
		AppManager.getInstance().addActivity(this);
		poiSearch.setOnGetPoiSearchResultListener(poiListener);
		baiduMap=mapView.getMap();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		baiduMap.setTrafficEnabled(true);
		LatLng point=new LatLng(Double.parseDouble(info[0]),
				Double.parseDouble(info[1]));
		BitmapDescriptor bitmap=BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
		MarkerOptions option=new MarkerOptions().position(point).icon(bitmap);
		MapStatusUpdate status=MapStatusUpdateFactory.newLatLngZoom(point, 19);
		// Posting runs the zoom update from the view's message queue after onCreate returns,
		// instead of inline.
		mapView.post(new MapAnimateRunnable(this,status));
		baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));
		baiduMap.addOverlay(option);
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The MapView needs the host's lifecycle calls forwarded to it to manage its map
		// resources.
		mapView.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		  MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		MobclickAgent.onPageStart("SplashScreen");
	      MobclickAgent.onResume(this);
	}
}
