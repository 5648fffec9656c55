/*
 * Feeds a grid of numbered balls from a BallItem list that it shares with the owning
 * BallPickerView. getView builds each cell with BallPickerView.createBallCell and finds the number
 * and background views by the ids 20004 and 20005 set there. It styles them through styleCell and
 * attaches a BallClickListener bound to that position. BallClickListener calls styleCell again
 * after a tap, so the tapped cell is repainted without a full data refresh.
 */
package com.lanvivia.lottery.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivia.lottery.model.BallItem;

import java.util.List;

/**
 * 
 * 模拟球网格的适配器，根据模拟球的选中状态设置每个球的背景和文字颜色。
 * 
 * */
final class BallAdapter extends BaseAdapter
{
	/**
	 * balls is the same list object the owner holds as redBalls or blueBalls, so when the owner
	 * rebuilds that list this adapter shows the change; color is the text colour for unselected
	 * numbers.
	 */
	public BallAdapter(BallPickerView pickerView, Context c, List balls, int mode,
			int color)
	{
		super();
		this.owner = pickerView;
		context = c;
		this.balls = balls;
		this.mode = mode;
		this.color = color;
	}

	BallPickerView owner;

	public final void styleCell(RelativeLayout ball_content, TextView ball_number, int position)
	{
		// A selected cell gets the red or blue ball image by mode, plus the shared text colour; a
		// selected cell in any other mode is left unchanged. An unselected cell gets the grey
		// image and this adapter's colour.
		if (((BallItem) balls.get(position)).isSelected())
		{
			if (mode == 0)
			{
				ball_content.setBackgroundDrawable((Drawable) owner.loadResourceRef(owner.redBallImage)
						.get());
				ball_number.setTextColor(BallPickerView.textColor);
			}else if (mode == 1)
			{
				ball_content.setBackgroundDrawable((Drawable) owner.loadResourceRef(owner.blueBallImage).get());
				ball_number.setTextColor(BallPickerView.textColor);
			}
		} else
		{
			ball_content.setBackgroundDrawable((Drawable) owner.loadResourceRef(owner.greyBallImage)
					.get());
			ball_number.setTextColor(color);
		}
	}

	/**
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount()
	{
		return balls.size();
	}

	/**
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(int position)
	{
		return balls.get(position);
	}

	/**
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	/**
	 * 模拟球控件刷新的主要方法。
	 * 
	 * @param position
	 *            指定position。
	 * @param convertView
	 *            转换控件。
	 * @param parent
	 *            父控件。
	 * 
	 * */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// A new cell is built on each call and convertView is not used.
		View view = BallPickerView.createBallCell(owner, context);
		TextView number = (TextView) view.findViewById(20004);
		RelativeLayout ball_content = (RelativeLayout) view.findViewById(20005);
		// The number text is 3 dip smaller than the owner's base text size.
		number.setTextSize(TypedValue.COMPLEX_UNIT_DIP, owner.getTextSize() - 3);
		styleCell(ball_content, number, position);
		number.setText(((BallItem) balls.get(position))
				.getNumber()
				+ "");
		ball_content.setOnClickListener(new BallClickListener(this, position, ball_content,number));// 给每个模拟球都设置了点击事件监听器。
		return view;
	}

	private int color;
	private Context context;
	List balls; // 模拟球列表
	int mode;// 模拟球类型:0表示红色模拟球，1表示蓝色模拟球
}
