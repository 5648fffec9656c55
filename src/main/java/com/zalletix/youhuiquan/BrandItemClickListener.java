/*
 * Opens the goods detail view for the tapped row of the list this listener was built with. It
 * creates the activity's shared coupon dialog on the first tap so later taps reuse it.
 */
package com.zalletix.youhuiquan;

import android.view.View;
import android.widget.AdapterView;

import com.zalletix.youhuiquan.myView.LoadingDialog;

import java.util.List;
import java.util.Map;

class BrandItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final BaseBrandActivity activity;
	private final List goods;
	
	BrandItemClickListener(BaseBrandActivity baseBrandActivity,List goods) {
		this.activity = baseBrandActivity;
		this.goods = goods;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int rowId,
			long id) {
		if(activity.couponDialog == null) {
			activity.couponDialog = new LoadingDialog(activity,0);
		}
		
		// rowId indexes the list given at construction, so that list must be the one the adapter
		// is showing.
		activity.detailView.show(activity,
				(Map<String, Object>)goods.get(rowId),
				activity.couponDialog,
				activity.couponPopup,
				activity.handler);
	}
}
