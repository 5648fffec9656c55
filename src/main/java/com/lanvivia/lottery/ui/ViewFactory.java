/*
 * Builds the exchange record page in code as a vertical layout. It holds a header, a list (id
 * 30008) and a hidden empty text (id 30023). It also builds one order row whose parts carry fixed
 * ids, so an adapter can find each one with findViewById. Sizes come from LotteryView's short side
 * and text size.
 */
package com.lanvivia.lottery.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivia.lottery.ui.widget.PullRefreshListView;

/**
 * The exchange record page: a header, the order list (30008) and the empty view (30023); and the
 * order rows OrderAdapter binds by id.
 */
public final class ViewFactory extends LotteryView {

    public ViewFactory(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // The header title reads "My exchange records", with no back option.
        addView(createHeaderView(context, "我的兑换记录", false));
        PullRefreshListView list = new PullRefreshListView(context);
        // Fixed id by which the page's owner finds the list.
        list.setId(30008);
        // Height 0 with weight 1 lets the list take the space left under the header. The empty
        // view below uses the same params, so while it is GONE the list fills everything.
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        TextView empty = new TextView(context);
        empty.setId(30023);
        // Shown instead of the list when there are no records (the text reads "No exchange records
        // yet").
        empty.setText("暂无兑换记录");
        empty.setTextColor(Color.GRAY);
        empty.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTextSize());
        empty.setGravity(Gravity.CENTER);
        empty.setVisibility(View.GONE);
        addView(empty, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    /** One order row; lotteryType is the order's lotNo (one layout serves every lottery). */
    public View createOrderItemView(Context context, String lotteryType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(VERTICAL);
        row.setPadding(20, 15, 20, 15);
        row.setBackgroundColor(Color.WHITE);

        RelativeLayout top = new RelativeLayout(context);
        ImageView badge = new ImageView(context);
        badge.setId(30006);
        // Badge, face and prize icons are square, sized to a fifteenth of the short side: 720 px
        // gives 48 px.
        int icon = getShortSide() / 15;
        top.addView(badge, new RelativeLayout.LayoutParams(icon, icon));
        TextView title = text(context, 30007, Color.BLACK);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.RIGHT_OF, 30006);
        titleParams.leftMargin = 10;
        top.addView(title, titleParams);
        TextView time = text(context, 30001, Color.GRAY);
        RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        timeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        top.addView(time, timeParams);
        row.addView(top);

        LinearLayout numbers = new LinearLayout(context);
        // Seven ball texts with ids 30011 to 30017; the first six are red and the seventh is blue.
        for (int i = 0; i < 7; i++) {
            TextView ball = text(context, 30011 + i, i < 6 ? Color.RED : Color.BLUE);
            // Padding is in pixels here, not dip.
            ball.setPadding(0, 5, 15, 5);
            numbers.addView(ball);
        }
        row.addView(numbers);

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout info = new LinearLayout(context);
        info.setOrientation(VERTICAL);
        info.addView(text(context, 30003, Color.DKGRAY));
        info.addView(text(context, 30004, Color.DKGRAY));
        // Width 0 with weight 1 makes the info column take the free width, pushing the result,
        // status and prize views to the right edge.
        bottom.addView(info, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        LinearLayout result = new LinearLayout(context);
        result.setId(30010);
        result.setGravity(Gravity.CENTER_VERTICAL);
        ImageView face = new ImageView(context);
        face.setId(30009);
        result.addView(face, new LinearLayout.LayoutParams(icon, icon));
        bottom.addView(result);
        // The status uses LotteryView's highlightColor.
        TextView status = text(context, 30005, highlightColor);
        bottom.addView(status);
        ImageView prize = new ImageView(context);
        prize.setId(30022);
        bottom.addView(prize, new LinearLayout.LayoutParams(icon, icon));
        row.addView(bottom);
        return row;
    }

    /**
     * Plain texts are 2 dip smaller than the page's text size.
     */
    private TextView text(Context context, int id, int color) {
        TextView tv = new TextView(context);
        tv.setId(id);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTextSize() - 2);
        return tv;
    }
}
