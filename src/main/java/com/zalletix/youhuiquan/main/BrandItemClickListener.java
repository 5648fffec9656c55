/*
 * Opens BaseBrandActivity for a tapped brand, passing that row's "title" and "brandId" as strings.
 */
package com.zalletix.youhuiquan.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalletix.youhuiquan.BaseBrandActivity;

import java.util.List;
import java.util.Map;

class BrandItemClickListener implements AdapterView.OnItemClickListener {
	BrandItemClickListener(HomeFragment fragment, List data) {
		this.fragment = fragment;
		this.data = data;
	}

	final HomeFragment fragment;
	private final List data;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A new Intent per tap, so no extras from earlier taps carry over; a missing value is sent
		// as the text "null" because of the + "".
		Intent i = new Intent();
		i.setClass(fragment.activity, BaseBrandActivity.class);
		i.putExtra("title", ((Map<?, ?>) this.data.get(position)).get("title") + "");
		i.putExtra("brandId", ((Map<?, ?>) this.data.get(position)).get("brandId") + "");
		fragment.activity.startActivity(i);
	}
}
