/*
 * Feeds a list of LotteryOrder objects to a list view, one row per order. On first use, getView
 * builds a row through the fragment's ViewFactory and caches its child views in an OrderViewHolder
 * stored as the row's tag. On every call it refills those views from the order. The status string
 * picks one of three row forms: status "已开奖", status "未开奖", or, for any other status, a prize row
 * showing the amount. The icons come from the owning OrderListFragment.
 */
package com.lanvivia.lottery;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivia.lottery.model.LotteryOrder;

import java.util.List;

final class OrderAdapter extends BaseAdapter{
	
	private OrderListFragment fragment;
	private Context context = null;
	/**
	 * This is the same list object the fragment owns, so orders appended to it show once
	 * notifyDataSetChanged is called.
	 */
	private List items = null;
	
	public OrderAdapter(OrderListFragment fragment, Context context, List items){
		this.fragment = fragment;
        this.context = context;
        this.items  = items;
	}
	
	@Override
	public final int getCount(){
		return this.items.size();
	}
	
	@Override
	public final Object getItem(int index){
	    return this.items.get(index);
	}
	
	@Override
	public final long getItemId(int position){
		// Ids are just positions, so an id does not follow its order if the list shifts.
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent){
		OrderViewHolder orderViewHolder;
		LotteryOrder order = (LotteryOrder)this.items.get(position);
		if(convertView == null) {			
			orderViewHolder = new OrderViewHolder(this);
			// The layout depends on the lottery type of the order the view is first made for. A
			// recycled view keeps that layout even when it is reused for an order of another type.
			convertView = this.fragment.rootLayout.createOrderItemView(this.context, order.getLotteryType());
			orderViewHolder.prizeIcon = ((ImageView)convertView.findViewById(30022));
			orderViewHolder.badgeIcon = ((ImageView)convertView.findViewById(30006));
			orderViewHolder.titleText = ((TextView)convertView.findViewById(30007));
			orderViewHolder.exchangeTimeText = ((TextView)convertView.findViewById(30001));
			// The number views have ids 30011 through 30017, one per slot.
			for(int i=0; i<7; i++)
				orderViewHolder.numberViews[i] = ((TextView)convertView.findViewById(30011 + i));
			orderViewHolder.issueText = ((TextView)convertView.findViewById(30003));
			orderViewHolder.openNumberText = ((TextView)convertView.findViewById(30004));
			orderViewHolder.statusText = ((TextView)convertView.findViewById(30005));
			orderViewHolder.statusIcon = ((ImageView)convertView.findViewById(30009));
			orderViewHolder. resultArea = ((LinearLayout)convertView.findViewById(30010));		
			convertView.setTag(orderViewHolder);
		} else {
			orderViewHolder = (OrderViewHolder)convertView.getTag();
		}
		// Hidden on every bind because a recycled row may have shown it; only the prize branch
		// shows it again.
		orderViewHolder.prizeIcon.setVisibility(View.INVISIBLE);
		String[] numbers = order.getNumbers();
		for(int i=0; i<7; i++){			
			// getNumbers must hold at least seven non-null entries, or this throws.
			orderViewHolder.numberViews[i].setText(numbers[i].trim());
		}		
		orderViewHolder.badgeIcon.setBackgroundDrawable(this.fragment.doubleIcon);		
		orderViewHolder.titleText.setText(order.getTitle());
		orderViewHolder.exchangeTimeText.setText("兑换时间:" + order.getExchangeTime());		
		orderViewHolder.issueText.setText("第" + order.getIssue() + "期");
		// The open number is written only when the open code is exactly 15 characters long.
		// Otherwise the row's text is cleared.
		if (order.getOpenCode().length() == 15)
			orderViewHolder.openNumberText.setText("开奖号:" + order.getOpenNumber());
		else
			orderViewHolder.openNumberText.setText("");
		// getStatus must not be null here, or equals throws.
		if (order.getStatus().equals("已开奖")) {
			orderViewHolder.resultArea.setVisibility(View.VISIBLE);
			orderViewHolder.statusIcon.setBackgroundDrawable(this.fragment.sadIcon);			
			orderViewHolder.statusText.setText("再接再厉");
			orderViewHolder.openNumberText.setVisibility(View.VISIBLE);
			orderViewHolder.statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0F);
		} else if (order.getStatus().equals("未开奖")) {
			orderViewHolder.resultArea.setVisibility(View.VISIBLE);
			// When getOpenDate() is null, openNumberText keeps what was set for this order above.
			if (order.getOpenDate() != null)
				orderViewHolder.openNumberText.setText("开奖日期：" + order.getOpenDate());
			orderViewHolder.statusIcon.setBackgroundDrawable(this.fragment.happyIcon);
			orderViewHolder.statusText.setText("暂未开奖");
			orderViewHolder.statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0F);
		} else {
			orderViewHolder.statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0F);
			orderViewHolder.resultArea.setVisibility(View.GONE);
			orderViewHolder.openNumberText.setVisibility(View.VISIBLE);
			orderViewHolder.prizeIcon.setVisibility(View.VISIBLE);
			orderViewHolder.prizeIcon.setBackgroundDrawable(new BitmapDrawable(getClass().getResourceAsStream("/com/lanvivia/lottery/asset/lj_icon.png")));
			String amountText = "0人民币";
			// A null or empty amount keeps the default text.
			if ((order.getPrizeAmount() != null) && (!(order.getPrizeAmount().equals("")))) {
				// The amount is given in hundredths of the displayed unit.
				amountText = String.valueOf(Double.valueOf(order.getPrizeAmount()).doubleValue() / 100.0D);
				// For example, "1500" gives 15.0, printed as "15.0" and trimmed to "15元人民币".
				// "1550" gives "15.5", which keeps its decimals and gets no unit suffix. A
				// non-numeric amount throws NumberFormatException.
				if (amountText.endsWith(".0")) {
					amountText = amountText.substring(0, amountText.length() - 2) + "元人民币";
				}
			}
		    orderViewHolder.statusText.setText(order.getStatus() + "\n" + amountText);
		}
		return convertView;
	}
}
