/*
 * Applies results posted to the brand screen's handler on the UI thread. A what of 0 reports a
 * load failure: it shows an error and turns off autoLoad, so tab clicks stop filtering. A what of
 * 1 stores the goods types and builds the tabs. A what of 2 carries a favourite toggle result and
 * flips isFavorite on the matching goods in the selected tab's two lists.
 */
package com.zalletix.youhuiquan;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;
import java.util.Map;

class BaseBrandHandler extends Handler {
	final BaseBrandActivity activity;
	
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 0:	
			// no progress dialog yet when the goods types failed to load
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();
			}
			activity.errorText.setVisibility(View.VISIBLE);
			activity.errorText.setText("加载失败或无数据");
			activity.autoLoad = false;
			break;
		case 1:
			activity.typeList = (List<Map<String, String>>)msg.obj;
			activity.setupTabs();
			break; 
		case 2: 
			List<Map<String, Object>> localFavorites;
			List<Map<String, Object>> userFavorites;
			// obj is a two-element array holding whether the toggle succeeded and the goods id.
			Object [] array = (Object [])msg.obj;			
			activity.favoriteToggled = (Boolean)array[0];
			String goodsId = (String)array[1];
			if(activity.favoriteToggled) {
				// the first tab keeps its lists in a List, the other tabs in an Object[]
				if(activity.selectedTab != activity.typeTabs.get(0)) {
					Object [] favorites = (Object [])activity.selectedTab.getTag();
					localFavorites = (List<Map<String, Object>>)favorites[0];
					userFavorites = (List<Map<String, Object>>)favorites[1];
				} else {
					List<?> tags = (List<?>)activity.selectedTab.getTag();
					localFavorites = (List<Map<String, Object>>)tags.get(0);
					userFavorites = (List<Map<String, Object>>)tags.get(1);
				}
				
				// Each entry with that id flips, with 0 becoming 1 and any other value becoming 0;
				// the adapter is refreshed after every match.
				for(Map<String, Object> favorite : localFavorites) {
					if(goodsId.equals(favorite.get("goodsId"))) {
						if("0".equals(favorite.get("isFavorite"))) {
							favorite.put("isFavorite", "1");
						} else {
							favorite.put("isFavorite", "0");
						}
						
						activity.goodsAdapter.notifyDataSetChanged();
					}
				}
				
				for(Map<String, Object> favorite : userFavorites) {
					if(goodsId.equals(favorite.get("goodsId"))) {
						if("0".equals(favorite.get("isFavorite"))) {
							favorite.put("isFavorite", "1");
						} else {
							favorite.put("isFavorite", "0");
						}
						
						activity.goodsAdapter.notifyDataSetChanged();
					}
				}
			}
			
			// Cleared after each message, so the flag is true only while this message is being
			// handled.
			activity.favoriteToggled = false;
			
			break;
		}
	}
	
	BaseBrandHandler(BaseBrandActivity baseBrandActivity){
		this.activity = baseBrandActivity;
	}
}
