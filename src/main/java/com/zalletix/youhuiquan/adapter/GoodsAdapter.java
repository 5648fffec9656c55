/*
 * Binds goods maps to list rows that show an image, the title, two prices, the validity period and
 * a favorite icon. Images are downloaded per position by ImageLoadTask, which stores the file so
 * later binds decode it directly through loadImage. A favorite tap records the tapped view and tag
 * and starts a FavoriteTask. When an OnItemRemovedListener is set, the tap also notifies the
 * listener and drops that position's cached file before refreshing.
 */
package com.zalletix.youhuiquan.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalletix.youhuiquan.R;
import com.zalletix.youhuiquan.myView.MyApp;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 商品适配器
 */

public class GoodsAdapter extends BaseAdapter implements OnClickListener {
    Activity activity;
    List<Map<String, Object>> items;
    private LayoutInflater inflater;
    /**
     * Cached image file per row, indexed like items and null until ImageLoadTask stores a
     * download. Its length is fixed at construction and changes only through removeItem.
     */
    private File[] files;
    MyApp app;
    /**
     * When set, a favorite tap removes the row instead of only toggling it, and FavoriteTask then
     * only shows the on icon.
     */
    OnItemRemovedListener removedListener;
    /**
     * Tag of the last tapped favorite icon: {row position, goodsId}, both as strings.
     */
    String[] clickedTag;
    ImageView clickedView;

    public GoodsAdapter(Activity a, List<Map<String, Object>> list) {
        activity = a;
        items = list;
        files = new File[list.size()];
        inflater = LayoutInflater.from(a);
        app = (MyApp) a.getApplication();
    }

    void setFile(int pos, File file) {
        files[pos] = file;
    }

    void loadImage(File f, ImageView image) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // Decodes a subsampled bitmap to keep memory low. The decoder uses a power of two, so 5
        // acts as 4 and a 400x400 image comes out 100x100.
        options.inSampleSize = 5;
        image.setImageBitmap(BitmapFactory.decodeFile(f.toString(), options));
    }

    private File getFile(int pos) {
        return files[pos];
    }

    // 节点数减一
    public void removeItem(int pos) {
        // Builds an array one shorter, keeping the entries before pos and shifting later ones down
        // by one. For example, {a,b,c,d} with pos 1 becomes {a,c,d}. Only the file cache shrinks
        // here, not items, and an empty array makes the new length negative and throws.
        File[] remaining = new File[files.length - 1];
        for (int i = 0; i < files.length; i++) {
            if (i == pos) {
                for (int j = i; j + 1 < files.length; j++) {
                    Log.i("wo", j + "");
                    remaining[j] = files[j + 1];
                }
            } else if (i < pos) {
                remaining[i] = files[i];
            }
        }
        files = remaining;
    }

    public void setOnItemRemovedListener(OnItemRemovedListener l) {
        removedListener = l;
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
        GoodsViewHolder holder;
        if (convertView == null) {
            holder = new GoodsViewHolder(this);
            convertView = inflater.inflate(R.layout.good_list_item, null);
            holder.image = (ImageView) convertView
                    .findViewById(R.id.good_image);
            holder.title = (TextView) convertView
                    .findViewById(R.id.good_title);
            holder.nowPrice = (TextView) convertView
                    .findViewById(R.id.good_nowPrice);
            holder.realPrice = (TextView) convertView
                    .findViewById(R.id.good_realPrice);
            holder.time = (TextView) convertView
                    .findViewById(R.id.textView1);
            holder.favorite = (ImageView) convertView
                    .findViewById(R.id.collection);
            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }
        File img = getFile(position);
        // Hidden first so a recycled row does not show the previous row's bitmap while its own
        // image downloads; ImageLoadTask makes it visible again.
        holder.image.setVisibility(View.INVISIBLE);

        if (img != null) {
            holder.image.setVisibility(View.VISIBLE);
            loadImage(img, holder.image);
        } else {
            // A download starts on every bind of a row whose file is not yet cached. Binding that
            // row again before the download ends starts another task for the same position.
            ImageLoadTask task = new ImageLoadTask(this);
            // The arguments are the "imageSmall" URL as a string, the row's ImageView and the
            // position, in the val[0..2] order that ImageLoadTask reads.
            Object[] objs = {items.get(position).get("imageSmall") + "", holder.image, position};
            task.execute(objs);
        }
        holder.title.setText(items.get(position).get("title") + "");
        holder.nowPrice.setText(items.get(position).get("nowPrice") + "");
        holder.realPrice.setText("原价：" + items.get(position).get("realPrice") + "");
        // Draws the original price crossed out.
        holder.realPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.time.setText(items.get(position).get("startTime") + "-" + items.get(position).get("endTime"));
        //设置tag，可能已经被回收
        String[] tags = {position + "", items.get(position).get("goodsId") + ""};
        // Every row shares this adapter as its click listener, so the tag is how onClick tells
        // rows apart, for example {"2", "1001"}.
        holder.favorite.setTag(tags);
        // isFavorite is compared with the string "1"; any other value, including a missing key,
        // shows the off icon. FavoriteTask writes "0" or "1" here.
        if ("1".equals(items.get(position).get("isFavorite"))) {
            holder.favorite.setImageResource(R.drawable.shouc_on);
        } else {
            holder.favorite.setImageResource(R.drawable.shouc_off);
        }
        holder.favorite.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // FavoriteTask's constructor copies these two fields, so they must be set before the task
        // is created.
        clickedView = (ImageView) v;
        clickedTag = (String[]) v.getTag();
        // The request is sent before the local list changes. Its result is applied later to this
        // clickedView, which the task keeps.
        new FavoriteTask(this)
                .execute(new String[]{clickedTag[1]});
        // 判断是否在收藏列表
        if (removedListener != null) {
            // The listener gets the position first, then the file cache is shifted, then the list
            // refreshes, all without waiting for the server's reply.
            removedListener
                    .onItemRemoved(Integer.parseInt(clickedTag[0]));
            removeItem(Integer.parseInt(clickedTag[0]));
            notifyDataSetChanged();
        }
    }

}
