/*
 * Shows the bound phone's lottery orders in a pull-to-refresh list, requested ten per page from
 * orderqry.do. onCreateView builds the layout with ViewFactory, loads face icons by theme and
 * starts the first DataLoadTask; loadOrders requests page pageNo again later. The fragment is the
 * task's callback. onConnectSucceeded posts each non-empty page to OrderHandler, which appends it
 * to orders and attaches or refreshes the OrderAdapter. pageNo advances only after a full page.
 * Failures go to StatusRunnable, and success callbacks with codes other than 401 go to
 * EmptyStateRunnable.
 */
package com.lanvivia.lottery;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lanvivia.lottery.callback.BallSelectionCallback;
import com.lanvivia.lottery.model.LotteryOrder;
import com.lanvivia.lottery.ui.LotteryView;
import com.lanvivia.lottery.ui.ViewFactory;
import com.lanvivia.lottery.ui.widget.AdWallListener;
import com.lanvivia.lottery.ui.widget.PullRefreshListView;
import com.lanvivia.lottery2.AppUtils;
import com.lanvivia.lottery2.DataLoadTask;
import com.lanvivia.lottery2.LotteryApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class OrderListFragment extends SensorFragment implements AdapterView.OnItemClickListener, AdWallListener, BallSelectionCallback{

	PullRefreshListView listView = null;
	ViewFactory rootLayout = null;
	BitmapDrawable doubleIcon = null;
	OrderAdapter adapter = null;
	/**
	 * The adapter holds this same list, so pages appended by OrderHandler appear after a refresh.
	 */
	ArrayList orders = new ArrayList();
	/**
	 * Page to request next, starting at 1.
	 */
	private int pageNo=1;
	BitmapDrawable happyIcon = null;
	BitmapDrawable sadIcon = null;
	/**
	 * Only one request is kept; starting a new one cancels a running one.
	 */
	private DataLoadTask orderTask=null;
	/**
	 * The host activity, set in onCreateView. It is cast to FragmentActivity for runOnUiThread, so
	 * the host must be one.
	 */
	Context context = null;
	/**
	 * Created with the fragment, so it uses the looper of the thread that constructs the fragment,
	 * and OrderHandler's list updates run there.
	 */
	private Handler handler = new OrderHandler(this);
	
	@Override
	public final void loadOrders(){
		Map params = LotteryApi.buildCommonParams(this.context);
		params.put("userPhone", AppUtils.getBoundPhone(this.context));
		params.put("pageNo", String.valueOf(this.pageNo));
		params.put("pageSize", "10");
		// A request still running is cancelled before the new one starts.
		if((this.orderTask != null) && (this.orderTask.getStatus() == AsyncTask.Status.RUNNING)){
			this.orderTask.cancel(true);
		}
			
		// Same request as onCreateView's, except the fifth argument is false here and true there.
		this.orderTask = new DataLoadTask(this.context, LotteryApi.buildSignature(params),  LotteryApi.toJson(params), 	LotteryApi.baseUrl + "/orderqry.do", false, true, this);
		this.orderTask.execute(new String[0]);		
	}
	
	
	@Override
	public final void onConnectFailed(String json, String code, String message){
		this.listView.onLoadComplete();		
		((FragmentActivity)this.context).runOnUiThread(new StatusRunnable(this, code, message));
	}

	@Override
	public final void onConnectSucceeded(String json, String code, String message, List results) {
		// A null or non-numeric code throws NumberFormatException out of this method.
		switch (Integer.valueOf(code).intValue()) {			
		case 401:
			if ((results != null) && (!results.isEmpty())) {
				Message resultMessage = new Message();
				resultMessage.obj = results;
				// The append happens later in OrderHandler, so orders may not yet hold these
				// results when the emptiness check below runs; that is why the check also looks at
				// results.
				this.handler.sendMessage(resultMessage);
				this.listView.onLoadComplete();
				// For example, 10 results move pageNo from 1 to 2, while 7 results leave it at 1
				// and turn load-more off.
				if (results.size() >= 10)
					this.pageNo += 1;
				else{
					Toast.makeText(this.context, "加载完毕", Toast.LENGTH_SHORT).show();
					this.listView.setLoadMoreEnabled(false);
				}
			} else {
			    Toast.makeText(this.context, "加载完毕", Toast.LENGTH_SHORT).show();
			    this.listView.setLoadMoreEnabled(false);
			}
			// View 30023 is shown only when neither the loaded orders nor this response hold
			// anything.
			if (this.orders == null || (orders.isEmpty() && (results == null || results.isEmpty()))) { 
				this.rootLayout.findViewById(30023).setVisibility(View.VISIBLE);
			}
			break;
		default:			
			((FragmentActivity)this.context).runOnUiThread(new EmptyStateRunnable(this, message));
		}
	}


	/**
	 * OrderHandler calls this for pages after the first, once the adapter already exists.
	 */
	public final void refreshAdapter() {
		if (this.adapter != null)
			this.adapter.notifyDataSetChanged();
	}

	@Override
	public final void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		// The list is looked up and set up again as in onCreateView, and a new adapter is bound
		// only when orders are already loaded.
		if ((this.adapter != null) && (this.orders != null) && (!this.orders.isEmpty())) {
			this.listView = ((PullRefreshListView)this.rootLayout.findViewById(30008));
			this.listView.setHorizontalFadingEdgeEnabled(false);
			this.listView.setFadingEdgeLength(0);
			this.listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			this.listView.setCacheColorHint(Color.TRANSPARENT);
			this.listView.setDivider(null);
			this.adapter = new OrderAdapter(this, this.context, this.orders);
			this.listView.setAdapter(this.adapter);
			this.listView.setLoadMoreListener(this);
			this.listView.setOnItemClickListener(this);
		}
	}

	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState){
		this.context = getActivity();
		// The theme comes from the "dev" preferences key "theme", default 3. applyTheme runs
		// before ViewFactory is built and before ViewFactory.themeId is read below.
		LotteryView.applyTheme(this.context.getSharedPreferences("dev", Context.MODE_PRIVATE).getInt("theme", 3));
		this.rootLayout = new ViewFactory(this.context);    	
        // themeId 5 selects the red face icons; any other value selects the white ones.
        if(ViewFactory.themeId != 5){
        	this.happyIcon = new BitmapDrawable(this.context.getResources(), getClass().getResourceAsStream("/com/lanvivia/lottery/asset/face_white_happy.png"));
    		this.sadIcon = new BitmapDrawable(this.context.getResources(), getClass().getResourceAsStream("/com/lanvivia/lottery/asset/face_white_sad.png"));
    	}
        else {
			this.happyIcon = new BitmapDrawable(this.context.getResources(), getClass().getResourceAsStream("/com/lanvivia/lottery/asset/face_red_happy.png"));
			this.sadIcon = new BitmapDrawable(this.context.getResources(), getClass().getResourceAsStream("/com/lanvivia/lottery/asset/face_red_sad.png"));
		}
    	this.doubleIcon = new BitmapDrawable(this.context.getResources(), getClass().getResourceAsStream("/com/lanvivia/lottery/asset/ico_double.png"));
    	
    	this.listView = ((PullRefreshListView)this.rootLayout.findViewById(30008));
		this.listView.setHorizontalFadingEdgeEnabled(false);
		this.listView.setFadingEdgeLength(0);
		this.listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		this.listView.setCacheColorHint(Color.TRANSPARENT);
		this.listView.setDivider(null);
         
		 // Same parameters as loadOrders, for the first page.
		 Map params = LotteryApi.buildCommonParams(this.context);
         params.put("userPhone", AppUtils.getBoundPhone(this.context));
         params.put("pageNo", String.valueOf(this.pageNo));
         params.put("pageSize", "10");
                 
         if ((this.orderTask != null) && (this.orderTask.getStatus() == AsyncTask.Status.RUNNING)) {
         	this.orderTask.cancel(true);
         }              
         
         this.orderTask = new DataLoadTask(this.context, LotteryApi.buildSignature(params),  LotteryApi.toJson(params), 	LotteryApi.baseUrl + "/orderqry.do", true, true, this);
         this.orderTask.execute(new String[0]);
         this.listView.setOnItemClickListener(this);		
        
 		return this.rootLayout;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The cast assumes every item the list returns is a LotteryOrder.
		LotteryOrder order = (LotteryOrder)parent.getItemAtPosition(position);
		// Orders with either of these two statuses do nothing on tap. Any other status opens
		// WebViewActivity with the prize page (setting lottery.web.url) in "adviewurl".
		if ((!(order.getStatus().equals("未开奖"))) && (!(order.getStatus().equals("已开奖")))) {
			Intent intent = new Intent();
			intent.putExtra("adviewurl", System.getProperty("lottery.web.url", "http://3g.lottery.example/w3g/"));
			intent.setClass(this.context, WebViewActivity.class);
			startActivity(intent);
		}
	}
}
