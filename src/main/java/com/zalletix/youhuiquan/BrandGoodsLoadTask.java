/*
 * Loads a brand's goods in the background and applies them on the UI thread to the tab TextView it
 * was given. The result holds two lists, and the screen treats index 0 as right goods and index 1
 * as left goods. The first load for a tab stores the whole result as that tab's tag and shows the
 * left list. A later load only copies isFavorite from the fresh result onto the stored entries,
 * matched by goodsId, so the adapter keeps the same objects.
 */
package com.zalletix.youhuiquan;

import android.os.AsyncTask;
import android.widget.TextView;

import com.zalletix.youhuiquan.api.ApiClient;
import com.zalletix.youhuiquan.util.OfferDetailView;

import java.util.List;
import java.util.Map;

class BrandGoodsLoadTask extends AsyncTask {
	final BaseBrandActivity activity;
	private TextView tagView;
	
	public BrandGoodsLoadTask(BaseBrandActivity baseBrandActivity,TextView tagView) {
		this.activity = baseBrandActivity;
		this.tagView = tagView;
	}
	
	@SuppressWarnings("unchecked")
	protected  List<List<Map<String,Object>>> loadGoods(String ...params) {
		// Stays null if the call throws; the handler then gets what 0, and applyGoods does
		// nothing.
		List<List<Map<String,Object>>> goodsList = null;
		try {
			goodsList = ApiClient.getGoodsList(
					params[0],
					params[1], 
					activity.app
					);
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(0);
		}
		return goodsList;
	}
	
	
	protected  void applyGoods(List<List<Map<String,Object>>> goodsList){
		if (goodsList != null) {
			// A null tag marks the first load for this tab.
			if(tagView.getTag() == null) {
				activity.progressDialog.cancel();
				List<Map<String, Object>> leftGoods = goodsList.get(1);
				activity.detailView = new OfferDetailView();
				tagView.setTag(goodsList);
				
				activity.showGoods(leftGoods);
			} else {
				List<Map<String, Object>> remoteRightGoods = goodsList.get(0);	
				List<Map<String, Object>> remoteLeftGoods = goodsList.get(1);
				List<?> localGoods = (List<?>) tagView.getTag();
				
				// Matches go by goodsId; a stored item with no fresh match keeps its old
				// isFavorite value.
				for(Map<String, Object> localItem : (List<Map<String, Object>>)localGoods.get(0)) {
					for(Map<String, Object> remoteItem : remoteRightGoods) {
						if(remoteItem.get("goodsId").equals(localItem.get("goodsId"))) {
							localItem.put("isFavorite", remoteItem.get("isFavorite"));
						}
					}
				}
				
				for(Map<String, Object> localItem : (List<Map<String, Object>>)localGoods.get(1)) {
					for(Map<String, Object> remoteItem : remoteLeftGoods) {
						if(remoteItem.get("goodsId").equals(localItem.get("goodsId"))) {
							localItem.put("isFavorite", remoteItem.get("isFavorite"));
						}
					}
				}
				
				// One refresh after both lists are merged is enough, since only fields of existing
				// items changed.
				activity.goodsAdapter.notifyDataSetChanged();
			}	
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadGoods((String [])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		applyGoods((List<List<Map<String,Object>>>)result);
	}
}
