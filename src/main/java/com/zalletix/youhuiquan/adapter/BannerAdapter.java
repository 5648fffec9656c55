/*
 * Binds a list of banner entries to a grid, one inflated cell per entry with an image and a title.
 * Each entry is a map whose "file" value names the image and whose "title" value is shown as text.
 * A cell's views are cached in a BannerViewHolder on its tag, so recycled cells skip the lookups.
 * Every bind starts a new BannerImageTask that sets the fetched image on that cell's ImageView.
 */
package com.zalletix.youhuiquan.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalletix.youhuiquan.R;

import java.util.List;
import java.util.Map;

/**
 * Banner 网格适配器
 */

public class BannerAdapter extends BaseAdapter {
    Activity activity;
    private List<Map<String, Object>> items;
    private LayoutInflater inflater;

    public BannerAdapter(Activity a, List<Map<String, Object>> list) {
        activity = a;
        items = list;
        inflater = LayoutInflater.from(a);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BannerViewHolder holder;
        if (convertView == null) {
            holder = new BannerViewHolder(this);
            convertView = inflater.inflate(R.layout.banner_grid_item, null);
            holder.image = (ImageView) convertView
                    .findViewById(R.id.image_grid);
            holder.title = (TextView) convertView
                    .findViewById(R.id.tv_grid);
            convertView.setTag(holder);
        } else {
            holder = (BannerViewHolder) convertView.getTag();
        }
        BannerImageTask task = new BannerImageTask(
                this);
        Object[] objs = {items.get(position).get("file"), holder.image};
        task.execute(objs);
        // Concatenating with an empty string turns a missing title into the text "null" instead of
        // throwing.
        holder.title.setText(items.get(position).get("title") + "");
        return convertView;
    }

}
