/*
 * Handles a tap on one ball cell, keeping the owner's selectedReds slots or its selectedBlue
 * string in step with the BallItem selected flags. When the owner has a listener, the red or blue
 * selection is updated first. Then the ball's flag is flipped, the bottom result row is refreshed
 * through showSelection and the listener is notified. The tapped cell is restyled directly with
 * styleCell.
 */
package com.lanvivia.lottery.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivia.lottery.model.BallItem;

/**
 * 模拟球点击监听器。
 * 
 * 红球最多选6个，蓝球只能选1个。
 * 
 * */
final class BallClickListener implements android.view.View.OnClickListener
{
	BallClickListener(BallAdapter ballAdapter, int p, RelativeLayout bcontent,
			TextView bnumber)
	{
		this.adapter= ballAdapter;
		position = p;
		ball_content = bcontent;
		ball_number = bnumber;
	}

	@Override
	public final void onClick(View arg0)
	{
		// Without a listener, no selection state changes and only the restyle at the end runs.
		if (adapter.owner.listener != null)
		{
			if (adapter.mode == 0)// 选择红球，最多6个，不能重复
			{
				if (adapter.owner.selectedReds == null)
				{
					// The six red slots are created on the first red tap and start as empty
					// strings.
					adapter.owner.selectedReds = new String[6];
					for (int j = 0; j < adapter.owner.selectedReds.length; j++)
					{
						adapter.owner.selectedReds[j] = "";
					}
				}
				String selId = ((BallItem) adapter.balls.get(position))
						.getNumber()
						+ "";
				// false means all six slots are taken; returning here also skips the flag flip and
				// the restyle.
				if (!BallPickerView.toggleRedSelection(adapter.owner, selId))
				{
					return;
				}
			} else
			{
				if (adapter.owner.selectedBlue == null
						|| adapter.owner.selectedBlue.trim().equals(""))
					adapter.owner.selectedBlue = (((BallItem) adapter.balls.get(position)).getNumber() + "");
				else
				{
					if (adapter.owner.selectedBlue
							.equals((((BallItem) adapter.balls.get(position)).getNumber()) + ""))// 判断同一个模拟球的重复点击
						adapter.owner.selectedBlue = "";
					else
					{
						// Ball numbers start at 1, so the previously chosen ball is at index
						// number - 1; for example, a selectedBlue of "5" clears the item at index
						// 4.
						BallItem previous_ball = (BallItem) adapter.balls
								.get(Integer.valueOf(adapter.owner.selectedBlue)
										.intValue() - 1);
						previous_ball.setSelected(false);
						adapter.owner.selectedBlue = (((BallItem) adapter.balls.get(position)).getNumber() + "");
					}
				}
			}
			boolean isSelected = ((BallItem) adapter.balls
					.get(position)).isSelected();
			isSelected = !isSelected;
			((BallItem) adapter.balls.get(position))
					.setSelected(isSelected);
			if (adapter.mode == 0)
			{
				adapter.owner.showSelection(adapter.owner.selectedReds, null);
			} else
			{
				adapter.owner.showSelection(null, adapter.owner.selectedBlue);
				// Blue needs a full refresh because a previously chosen blue cell may have just
				// been unselected, and only the tapped cell is restyled below.
				adapter.notifyDataSetChanged();
			}
			adapter.owner.listener.onSelectionChanged(	adapter.owner.selectedReds, adapter.owner.selectedBlue);
		}
		adapter.styleCell(ball_content, ball_number, position);
	}

	private BallAdapter adapter;
	private final int position;
	private final RelativeLayout ball_content;
	private final TextView ball_number;
}
