/*
 * Opens a new detail view for the tapped favourite. It reaches the activity through the load task
 * that installed this listener and creates the shared coupon dialog on the first tap.
 */
package com.zalletix.youhuiquan;

import android.view.View;
import android.widget.AdapterView;

import com.zalletix.youhuiquan.myView.LoadingDialog;
import com.zalletix.youhuiquan.util.OfferDetailView;

class CollectionItemClickListener implements AdapterView.OnItemClickListener {
	final CollectionLoadTask loader;
	
	CollectionItemClickListener(CollectionLoadTask collectionLoadTask) {
		this.loader = collectionLoadTask;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int pos,
			long id) {
		if(loader.activity.couponDialog == null) {
			loader.activity.couponDialog = new LoadingDialog(loader.activity,0);
		}
		// pos indexes collections directly, so collections must stay aligned with the adapter's
		// rows.
		new OfferDetailView().show(
				loader.activity,
				loader.activity.collections.get(pos),
				loader.activity.couponDialog, 
				loader.activity.popupView, 
				loader.activity.handler);
	}
}
