/*
 * Handles a tap on a goods-type tab. It filters the full goods result stored on the first tab into
 * right and left lists for this type and shows the side chosen by rightSelected. It also
 * highlights the tapped tab and greys out all others. While autoLoad is false, taps do nothing.
 */
package com.zalletix.youhuiquan;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class BrandTypeClickListener implements View.OnClickListener {
	final BaseBrandActivity activity;
	private final Map typeInfo;
	
	BrandTypeClickListener(BaseBrandActivity baseBrandActivity,Map typeInfo){
		this.activity = baseBrandActivity;
		this.typeInfo = typeInfo;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.autoLoad) {
			List<Map<String, Object>> leftGoods;
			List<Map<String, Object>> rightGoods;
			Object[] goods;
			for(TextView tabText:activity.typeTabs){
				if(tabText==v){
					activity.selectedTab=(TextView) v;
					@SuppressWarnings("unchecked")
					List<List<Map<String, Object>>> goodsList = (List<List<Map<String, Object>>>)activity.typeTabs.get(0).getTag();
					leftGoods = new ArrayList<Map<String, Object>>();
					rightGoods = new ArrayList<Map<String, Object>>();
					
					for(Map<String, Object> item : goodsList.get(1)) {
						// An item's typeId is a comma-wrapped list, so type 7 matches ",3,7," but
						// not ",17,".
						if(item.get("typeId").toString().contains("," + this.typeInfo.get("typeId") + ",")) {
							leftGoods.add(item);
						}
					}
					for(Map<String, Object> item : goodsList.get(0)) {
						if(item.get("typeId").toString().contains("," + this.typeInfo.get("typeId") + ",")) {
							rightGoods.add(item);
						}
					}
					
					goods = new Object[]{rightGoods,leftGoods};
					
					
					if (activity.rightSelected) {
						activity.showGoods(rightGoods);
					} else {
						activity.showGoods(leftGoods);
					}
					// The first tab keeps its full List tag; any other tab gets an Object[] of
					// right then left lists, which is the layout BaseBrandHandler reads back.
					if(v!= activity.typeTabs.get(0)) {
						v.setTag(goods);
					}
					
					// The same loop colours every tab, so exactly one tab is highlighted after a
					// tap.
					tabText.setTextColor(Color.argb(255, 220, 47, 5));
				}else{
					tabText.setTextColor(Color.argb(255, 90, 87, 80));
				}
			}
		}
	}
}
