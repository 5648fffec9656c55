/*
 * Applies background results to the favourites screen on the UI thread. A what of 0 shows a
 * no-data message and a what of 3 shows a load failure; both close the progress dialog. A what of
 * 2 removes the goods from the list after a favourite toggle.
 */
package com.zalletix.youhuiquan;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CollectionHandler extends Handler {
	final CollectionActivity activity;
	
	CollectionHandler(CollectionActivity collectionActivity) {
		this.activity = collectionActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		boolean favoriteToggled;
		String goodsId;
		Object array [];
		
		switch(msg.what) {
		case 0:
			activity.progressDialog.cancel();
			activity.errorText.setVisibility(View.VISIBLE);
			activity.errorText.setText("没有数据");
			break;
		case 2:
			// obj is a two-element array holding whether the toggle succeeded and the goods id.
			array = (Object [])msg.obj;			
			favoriteToggled = (Boolean)array[0];
			goodsId = (String)array[1];	
			
			if(favoriteToggled) {
				activity.couponDialog.cancel();
				
				// Each match is removed at the same index from both collections and the adapter,
				// keeping the two aligned.
				for(int i=0;i<activity.collections.size();i++){
					if(activity.collections.get(i).get("goodsId").equals(goodsId)) {
						activity.collections.remove(i);
						activity.adapter.removeItem(i);
						activity.adapter.notifyDataSetChanged();
					}	
				}
			}
			break;
		case 3:
			activity.progressDialog.cancel();
			activity.errorText.setVisibility(View.VISIBLE);
			activity.errorText.setText("加载失败，请重新打开");
			break;
		}
	}
}
