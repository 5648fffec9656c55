/*
 * Builds the double-colour ball picker screen and holds its selection: red numbers in the string
 * slots of selectedReds and one blue number in selectedBlue, mirrored by the selected flags of the
 * BallItem lists behind two grid adapters. createShakePanel builds both grids and their adapters,
 * so it must run before clearSelection or setSelection, which call both adapters. createBottomBar
 * builds the seven result views, ids 20011 to 20017, that showSelection and clearSelection look
 * up. Taps arrive through BallClickListener, which edits this state and calls back into
 * toggleRedSelection and showSelection; each change is reported to the callback set by
 * setListener.
 */
package com.lanvivia.lottery.ui;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvivia.lottery.IntroduceFragment;
import com.lanvivia.lottery.SensorFragment;
import com.lanvivia.lottery.callback.LotteryResultCallback;
import com.lanvivia.lottery.model.BallItem;
import com.lanvivia.lottery2.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 投注界面的双色球号码选择器视图。
 * 
 * 包含红球区、蓝球区、摇一摇机选按钮、已选号码栏以及上期开奖信息。
 * 
 * */

public final class BallPickerView extends LotteryView
{

	/**
	 * Both adapters stay null until createShakePanel runs createBallSection for each grid.
	 */
	private BallAdapter blueAdapter = null;
	private BallAdapter redAdapter = null;
	/**
	 * While this is null, ball taps change no selection state.
	 */
	LotteryResultCallback listener = null;
	private ArrayList redBalls = new ArrayList();// 红色模拟球列表
	private ArrayList blueBalls = new ArrayList();// 蓝色模拟球列表
	/**
	 * Classpath paths passed to loadResourceRef for selected red cells, selected blue cells and
	 * unselected cells.
	 */
	String blueBallImage = "/com/lanvivia/lottery/asset/blue.png";
	String redBallImage = "/com/lanvivia/lottery/asset/red.png";
	String greyBallImage = "/com/lanvivia/lottery/asset/grey.png";
	/**
	 * An empty or null slot is free. This stays null until the first red tap, clearSelection or
	 * setSelection assigns it.
	 */
	String[] selectedReds = null;
	/**
	 * An empty string or null means no blue ball is chosen.
	 */
	String selectedBlue = "";
	Context context = null;
	private SharedPreferences prefs = null;

	/**
	 * 
	 * 构造函数
	 * @param c
	 *            活动的上下文
	 * */
	public BallPickerView(Context c)
	{
		super(c);
		context = c;
		// The "dev" preferences supply the draw codes, batch codes and deadline read in
		// createLastDrawInfo.
		prefs = c.getSharedPreferences("dev",
				android.content.Context.MODE_PRIVATE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		ScrollView ball_scroller = new ScrollView(c);
		LinearLayout ball_content = new LinearLayout(c);
		ball_content.setOrientation(LinearLayout.VERTICAL);
		
		// Fill-viewport stretches the inner column to the scroller's height when the content is
		// shorter than the screen.
		ball_scroller.setFillViewport(true);
		ball_scroller.addView(ball_content);
		ball_content.addView(createHeaderView(c, "双色球", true));
		LinearLayout content_body = new LinearLayout(c);
		// The body is left empty here and can be found by its id 20025.
		content_body.setId(20025);
		content_body.setOrientation(LinearLayout.VERTICAL);
		
		ball_content.addView(content_body);
		addView(ball_scroller);
		ball_scroller.setVerticalScrollBarEnabled(false);
		ball_scroller.setLayoutParams(params);
		this.setLayoutParams(params);
	}

	/**
	 * 创建数字模拟球。投注数字模拟球。
	 * 
	 * @param c
	 *            活动的上下文
	 * @ID 模拟球的唯一标识
	 * @type 球的类别，0是红色球，1是蓝色球。
	 * */
	private View createBall(Context c, int ID, int type)
	{
		RelativeLayout ball_content;// 必须使用指定父控件中的对齐规则控制居中
		TextView ball_number;
		ImageView ball_bg;
		ImageView under_bg;
		LinearLayout ball;

		ball = new LinearLayout(c);
		ball_content = new RelativeLayout(c);
		ball_number = new TextView(c);
		ball_bg = new ImageView(c);
		under_bg = new ImageView(c);

		// The image and the number share one size, a ninth of the short side; a short side of 720
		// gives 80 px.
		RelativeLayout.LayoutParams ball_img_params = new RelativeLayout.LayoutParams(
				this.getShortSide() / 9, this.getShortSide() / 9);
		ball_img_params.addRule(RelativeLayout.CENTER_IN_PARENT);
		LinearLayout.LayoutParams ball_content_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 1);
		// This is a strip 1 px tall under the ball, 0.0885 of the short side wide; 720 gives 63 px
		// after truncation.
		LinearLayout.LayoutParams under_bg_params = new LinearLayout.LayoutParams(
				(int) (getShortSide() * 0.0885), 1);
		ball_content_params.bottomMargin = 3;
		ball.setOrientation(LinearLayout.VERTICAL);
		ball_number.setId(ID);
		ball_number.setTextColor(this.textColor);
		ball_number.setGravity(Gravity.CENTER);
		// A type other than 0 or 1 gets no ball image and no strip drawable.
		if (type == 0)
		{
			under_bg.setBackgroundDrawable((Drawable) newEmptyDrawableRef()
					.get());
			ball_bg.setImageBitmap(((BitmapDrawable) loadResourceRef(redBallImage)
					.get()).getBitmap());
			
		} else if (type == 1)
		{
			under_bg.setBackgroundDrawable((Drawable) newEmptyDrawableRef()
					.get());
			ball_bg.setImageBitmap(((BitmapDrawable) loadResourceRef(blueBallImage)
					.get()).getBitmap());
		}
		 
		ball_bg.setLayoutParams(ball_img_params);
		ball_content.addView(ball_bg);
		ball.setGravity(Gravity.CENTER);
		ball_content.addView(ball_number, ball_img_params);// 数字必须在球的中间，所以要和图像一致
		ball.addView(ball_content, ball_content_params);
		ball.addView(under_bg, under_bg_params);
		ball.setPadding(3, 3, 3, 3);
		return ball;
	}

	/**
	 * 创建模拟球区域
	 * 
	 * @param c
	 *            activity context
	 * @param ball_count
	 *            该区域的模拟球数量
	 * @param column
	 *            模拟球布局中每行的列数
	 * @param mode
	 *            模拟球区域的类型，0表示红球区域，1表示蓝球区域
	 * @param go_id
	 *            网格的唯一标识
	 * */
	private LinearLayout createBallSection(Context c, int ball_count,
			int column, int mode, int go_id)
	{
		// Rebuilds the list for this mode with balls numbered from 1 and none selected, before the
		// adapter below wraps it.
		resetBalls(ball_count, mode);// 初始化模拟球
		TextView section_title = new TextView(c);// 区域标签

		LinearLayout ball_group = new LinearLayout(c);// 大的分组
		LinearLayout title_group = new LinearLayout(c);// 球区域的标题组
		RelativeLayout grid_parent = new RelativeLayout(c);
		BallGrid ball_grid = new BallGrid(c);
		RelativeLayout.LayoutParams group_params = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		title_group.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams grid_params = new LinearLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		grid_params.gravity = Gravity.CENTER_HORIZONTAL;
		ball_group.setOrientation(LinearLayout.VERTICAL);
		// The red and blue sections both give their grid parent the id 20002.
		grid_parent.setId(20002);// 网格父控件的id
		if (mode == 0)// 红色球区域
		{
			section_title.setText("红球区");
		} else if (mode == 1)// 蓝色球区域
		{
			section_title.setText("蓝球区");
		}
		// The section title is 1 dip larger than the base text size.
		section_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				getTextSize() + 1);
		section_title.setTextColor(Color.BLACK);
		ball_grid.setId(go_id);
		ball_grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		ball_grid.setNumColumns(column);
		ball_grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		ball_grid.setGravity(Gravity.CENTER_HORIZONTAL);
		if (mode == 0)// 红色球
		{
			// The new adapter replaces any earlier one for this mode; unselected numbers are drawn
			// red in the red grid and blue in the blue grid.
			redAdapter = new BallAdapter(this, c, redBalls, mode, Color.RED);
			ball_grid.setAdapter(redAdapter);
		} else if (mode == 1)// 蓝色球
		{
			blueAdapter = new BallAdapter(this, c, blueBalls, mode, Color.BLUE);
			ball_grid.setAdapter(blueAdapter);
		}
		grid_parent.addView(ball_grid, grid_params);
		title_group.addView(section_title);
		ball_group.addView(title_group);
		ball_group.addView(grid_parent, group_params);
		return ball_group;
	}

	/**
	 * 创建网格中单个模拟球的布局。
	 * 
	 * @param c
	 *            context
	 * */
	static View createBallCell(BallPickerView pickerView, Context c)
	{
		// BallAdapter.getView finds the number and background views in each cell by the ids 20004
		// and 20005 set here.
		SquareRelativeLayout square_layout = new SquareRelativeLayout(c);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView tv = new TextView(c);
		tv.setId(20004);// 模拟球中数字的唯一性标识
		square_layout.setId(20005);
		tv.setGravity(Gravity.CENTER);
		square_layout.setGravity(Gravity.CENTER);
		square_layout.addView(tv, params);
		return square_layout;
	}

	/**
	 * 切换红球的选中状态：已选则取消，未选则放入第一个空位。
	 * 
	 * @return 红球已选够时返回false
	 * */
	static boolean toggleRedSelection(BallPickerView pickerView, String number)
	{
		int index;
		boolean found = false;
		// The first pass looks for the number in the slots, comparing trimmed text so that " 7"
		// matches "7".
		for (index = 0; index < pickerView.selectedReds.length; index++)
		{
			if (pickerView.selectedReds[index] != null
					&& pickerView.selectedReds[index].trim().equals(number.trim()))
			{
				found = true;
				break;
			}
		}
		if (!found)
		{
			// The second pass runs one step past the end, and reaching j == length means no slot
			// is free. For example, with six numbers chosen, a seventh tap shows the toast and
			// returns false with the slots unchanged.
			for (int j = 0; j <= pickerView.selectedReds.length; j++)
			{
				if (j == pickerView.selectedReds.length)
				{
					Toast.makeText(pickerView.context, "红球已选够", Toast.LENGTH_SHORT).show();
					return false;
				}
				if (pickerView.selectedReds[j] == null
						|| pickerView.selectedReds[j].trim().equals(""))
				{
					// The new number goes into the lowest free slot, so after unselections the
					// slot order can differ from tap order.
					pickerView.selectedReds[j] = number.trim();
					break;
				}
			}

		} else
		{
			// Unselecting frees the slot in place; the other slots keep their positions.
			pickerView.selectedReds[index] = "";
		}
		return true;
	}

	/**
	 * 重置模拟球。
	 * 
	 * @param ball_count
	 *            模拟球个数，为0时只取消所有球的选中状态
	 * @param type
	 *            模拟球类型，0表示红色模拟球，1表示蓝色模拟球
	 * */
	private void resetBalls(int ball_count, int type)
	{
		// A count of 0 ignores type and only clears the flags in both lists; neither list is
		// rebuilt.
		if (ball_count == 0)
		{
			for (int j = 0; j < redBalls.size(); j++)
			{
				BallItem ball = (BallItem) redBalls.get(j);
				ball.setSelected(false);
			}

			for (int k = 0; k < blueBalls.size(); k++)
			{
				BallItem blueBall = (BallItem) blueBalls.get(k);
				blueBall.setSelected(false);
			}
			return;
		}
		if (type == 0)
		{
			redBalls.clear();

		}
		if (type == 1)
		{
			blueBalls.clear();
		}
		// Ball i gets number i + 1, so each ball's index is its number minus one; setSelection and
		// the blue tap handler look balls up this way. For example, resetBalls(33, 0) gives red
		// numbers 1 to 33 at indices 0 to 32. For a type other than 0 or 1, the loop creates balls
		// but adds them to no list.
		for (int i = 0; i < ball_count; i++)
		{
			BallItem ball = new BallItem();
			ball.setNumber(i + 1);
			ball.setSelected(false);
			if (type == 0)
			{
				redBalls.add(ball);
			}
			if (type == 1)
			{
				blueBalls.add(ball);
			}

		}

	}

	/**
	 * 清除模拟球中选中的球。
	 * 
	 * */
	public final void clearSelection()
	{
		// selectedBlue becomes null and the reds become a new six-slot array of nulls; the tap
		// handler and toggleRedSelection treat both as empty.
		selectedBlue = null;
		selectedReds = null;
		selectedReds = new String[6];
		for (int i = 0; i < redBalls.size(); i++)
		{
			BallItem ball = (BallItem) redBalls.get(i);
			ball.setSelected(false);
			redBalls.set(i, ball);
		}
		for (int j = 0; j < blueBalls.size(); j++)
		{
			BallItem blueBall = (BallItem) blueBalls.get(j);
			blueBall.setSelected(false);
			blueBalls.set(j, blueBall);
		}
		// Both adapters must exist already, which takes a prior call to createShakePanel.
		blueAdapter.notifyDataSetChanged();
		redAdapter.notifyDataSetChanged();
		// The ids 20011 to 20017 are the six red result views and the one blue result view from
		// createBottomBar, so this blanks all seven.
		for (int k = 0; k < 7; k++)
		{
			TextView res_view = (TextView) findViewById(k + 20011);
			res_view.setText("");
		}
		if (listener != null)
		{
			listener.onClear();
		}
	}

	/**
	 * 模拟球刷新动作，显示介绍fragment
	 * 
	 * @param c
	 *            activity context
	 * */
	@Override
	public final void onRefresh(Context c)
	{
		super.onRefresh(c);

		// Opens the introduction fragment with argument type 1 under the tag "Introduce".
		IntroduceFragment introduce_fragment = new IntroduceFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", 1);
		introduce_fragment.setArguments(bundle);
		SensorFragment.addFragment(c, introduce_fragment, "Introduce",
				FragmentTransaction.TRANSIT_FRAGMENT_OPEN, true);
	}

	@Override
	public final void parseAndSaveBetInfo(Context c, String json)
	{
		super.parseAndSaveBetInfo(c, json);
	}

	/**
	 * The callback receives onSelectionChanged after each tap or setSelection, and onClear after
	 * clearSelection.
	 */
	public final void setListener(LotteryResultCallback l)
	{
		listener = l;
	}

	/**
	 * 设置被选中的红色球和蓝色球
	 * 
	 * @param selectedRedStr
	 *            选中的红色球
	 * @param blueStr
	 *            选中的蓝色球
	 * */
	public final void setSelection(String[] selectedRedStr, String blueStr)
	{
		// Every flag is cleared first. On null or empty reds the method returns with all balls
		// unselected, the stored selection unchanged and the grids not refreshed.
		resetBalls(0, 0);// 取消所有球的选中状态
		if (selectedRedStr == null)
		{
			return;
		}
		if (selectedRedStr.length == 0)
		{
			return;
		}
		// The caller's array is kept by reference, so later red taps write into it.
		selectedReds = selectedRedStr;
		selectedBlue = blueStr;
		int i;
		for (i = 0; i < selectedRedStr.length; i++) // 遍历选中的红球，高亮显示在模拟球中
		{
			if (selectedRedStr[i] == null)
			{
				continue;
			}
			if (selectedRedStr[i].length() == 0)
			{
				continue;
			}
			// Each entry is parsed and used as an index minus one; for example, "07" selects index
			// 6, which is ball 7. An entry that is not numeric throws NumberFormatException.
			BallItem redBall = (BallItem) redBalls.get(Integer
					.valueOf(selectedRedStr[i]).intValue() - 1);
			redBall.setSelected(true);

		}

		// A null or empty blue value leaves every blue ball unselected.
		if (blueStr != null) // 选中的蓝球，高亮显示在模拟球中
		{
			if (blueStr.length() > 0)
			{
				BallItem blueBall = (BallItem) blueBalls.get(Integer
						.valueOf(blueStr).intValue() - 1);
				blueBall.setSelected(true);
			}
		}
		blueAdapter.notifyDataSetChanged();
		redAdapter.notifyDataSetChanged();
		showSelection(selectedRedStr, blueStr);
		if (listener != null)
		{
			listener.onSelectionChanged(selectedRedStr, blueStr);
		}
	}

	public final LinearLayout createShakePanel(Context c)
	{
		LinearLayout panel = new LinearLayout(c);// 摇一摇面板
		LinearLayout panel_content = new LinearLayout(c); // 摇一摇面板内容
		LinearLayout rb_region = new LinearLayout(c);// 红色和蓝色球区域
		ImageView shake_pic;
		TextView shake_text;
		RelativeLayout shake_button;// 摇一摇按钮
		LinearLayout shake_group;
		View shake_line = new View(c);
		LinearLayout.LayoutParams rb_region_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams panel_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// The button is a tenth of the short side tall. The divider used in landscape is 2 px wide
		// and three tenths of the short side tall.
		LinearLayout.LayoutParams shakeButtonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, this.getShortSide() / 10);// 按钮大小
		shakeButtonParams.topMargin = 20;
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
				2, (this.getShortSide() / 10) * 3);// 垂直分割线
		dividerParams.gravity = Gravity.CENTER_VERTICAL;
		// Theme 5 uses the theme divider colour and the red shake icon; every other theme uses
		// white for both.
		if (this.themeId != 5)
		{
			shake_line.setBackgroundColor(Color.WHITE);
		} else
		{
			shake_line.setBackgroundColor(this.dividerColor);
		}
		shake_line.setLayoutParams(dividerParams);
		LinearLayout.LayoutParams red_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 2);
		LinearLayout.LayoutParams blue_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 3);
		panel_content.setOrientation(LinearLayout.VERTICAL);
		// The padding on each edge is a 22nd of the short side.
		panel.setPadding(getShortSide() / 22, getShortSide() / 22,
				getShortSide() / 22, getShortSide() / 22);
		panel_content.setBackgroundDrawable(getCachedBoxDrawable()
				.get());

		shake_group = new LinearLayout(c);
		shake_group.setGravity(Gravity.BOTTOM);
		// The red grid has 33 balls in 9 columns with grid id 20009; building it here also creates
		// redAdapter.
		LinearLayout red_region = createBallSection(c, 33, 9, 0, 20009);
		shake_button = new RelativeLayout(c);
		shake_text = new TextView(c);
		TextView shakeLabel = new TextView(c);
		shake_pic = new ImageView(c);
		if (this.themeId != 5)
		{
			shake_pic.setBackgroundDrawable(new BitmapDrawable(this.getClass()
					.getResourceAsStream("/com/lanvivia/lottery/asset/shake_white.png")));
		} else
		{
			shake_pic.setBackgroundDrawable(new BitmapDrawable(this.getClass()
					.getResourceAsStream("/com/lanvivia/lottery/asset/shake_red.png")));
		}
		shake_button
				.setBackgroundDrawable(createStateList(getCachedStatesD()
						.get()));
		RelativeLayout.LayoutParams shake_pic_params = new RelativeLayout.LayoutParams(
				this.getShortSide() / 12, this.getShortSide() / 12);
		// The icon sits left of the view with id 20020, which shakeLabel gets below. That is before
		// layout, when the rule is resolved.
		shake_pic_params.addRule(RelativeLayout.LEFT_OF, 20020);
		shake_pic_params.addRule(RelativeLayout.CENTER_VERTICAL);
		RelativeLayout.LayoutParams shakeLabelParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		shakeLabelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		shakeLabelParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// The label's right margin is a 60th of the short side.
		shakeLabelParams.rightMargin = this.getShortSide() / 60;
		RelativeLayout.LayoutParams shake_text_params = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		shake_text_params.addRule(RelativeLayout.CENTER_IN_PARENT);
		shake_text.setTextColor(this.iconColor);
		shakeLabel.setTextColor(this.iconColor);
		shake_text.setText("机选一注");
		shakeLabel.setText("摇一摇");
		shake_button.setId(20008);
		shakeLabel.setId(20020);
		shake_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.getTextSize());
		shakeLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
		shake_text.setPadding(0, 5, 0, 5);
		shake_button.addView(shake_pic, shake_pic_params);
		shake_button.addView(shakeLabel, shakeLabelParams);
		shake_button.addView(shake_text, shake_text_params);
		red_region.setPadding(15, 15, 15, 0);
		LinearLayout b_region;
		// Landscape puts red and blue side by side with the divider between them, weighted 2 to 3,
		// and gives blue 6 columns; portrait stacks the two and gives blue 9 columns. Either
		// branch creates blueAdapter.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			b_region = this.createBallSection(c, 16, 6, 1, 20010);
			rb_region.setOrientation(LinearLayout.HORIZONTAL);
			rb_region.addView(red_region, red_params);
			rb_region.addView(shake_line);
			rb_region.addView(b_region, blue_params);

		} else
		{
			b_region = this.createBallSection(c, 16, 9, 1, 20010);
			rb_region.setOrientation(LinearLayout.VERTICAL);
			rb_region.addView(red_region);
			rb_region.addView(b_region);
		}
		b_region.setPadding(15, 15, 15, 0);
		// shake_group fills the remaining height and has bottom gravity, so the button sits at the
		// bottom of the panel.
		shake_group.addView(shake_button, shakeButtonParams);
		panel_content.addView(rb_region, rb_region_params);
		panel_content.addView(shake_group, panel_params);
		panel.addView(panel_content, panel_params);
		return panel;
	}

	/**
	 * 显示已选球
	 * 
	 * @param selectedReds
	 *            已选红球
	 * @param selectedBlue
	 *            已选蓝球
	 * */
	public final void showSelection(String selectedReds[], String selectedBlue)
	{
		// The parameters shadow the fields of the same name; BallClickListener passes null for the
		// side it wants left alone.
		if (selectedReds != null)
		{
			for (int i = 0; i < selectedReds.length; i++)
			{
				// Entry i goes to view 20011 + i, so a six-slot array fills ids 20011 to 20016; a
				// blank or null entry clears its view.
				TextView res_view = (TextView) findViewById(i + 20011);// 显示投注球的控件的id。
				if (selectedReds[i] != null
						&& !selectedReds[i].trim().equals(""))
					res_view.setText(selectedReds[i]);
				else
					res_view.setText("");
			}
		}
		// A null blue leaves view 20017 as it is, while an empty or blank one clears it.
		if (selectedBlue != null)
		{
			TextView res_view = (TextView) findViewById(20017);
			if (selectedBlue != null && !selectedBlue.trim().equals(""))
			{
				res_view.setText(selectedBlue);
			} else
				res_view.setText("");
		}
	}

	/**
	 * 创建上期开奖信息
	 * 
	 * @param c
	 *            activity context
	 * */
	public final LinearLayout createLastDrawInfo(Context c)
	{

		LinearLayout last_draw = new LinearLayout(c);
		LinearLayout last_draw_group = new LinearLayout(c);
		LinearLayout last_draw_time_group = new LinearLayout(c);
		LinearLayout last_draw_info = new LinearLayout(c);
		TextView last_draw_code_label = new TextView(c);
		TextView cur_draw_time_label = new TextView(c);
		TextView last_bet_info = new TextView(c);
		TextView cur_draw_time = new TextView(c);
		View line = new View(c);
		last_draw_code_label.setId(20021);
		last_bet_info.setId(20022);
		cur_draw_time_label.setId(20023);
		cur_draw_time.setId(20024);

		LinearLayout.LayoutParams last_draw_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		last_draw_params.gravity = Gravity.CENTER_HORIZONTAL;
		last_draw.setLayoutParams(last_draw_params);
		// In portrait the widths are seven eighths of the screen width, divided as integers first:
		// 1080 gives 135 * 7 = 945 px.
		LinearLayout.LayoutParams last_draw_info_params2 = new LinearLayout.LayoutParams(
				this.getScreenWidth() / 8 * 7,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams last_draw_info_params3 = new LinearLayout.LayoutParams(
				this.getScreenWidth() / 8 * 7,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams line_params = new LinearLayout.LayoutParams(
				this.getScreenWidth() / 8 * 7, 1);
		last_draw_info_params2.gravity = Gravity.CENTER_HORIZONTAL;
		last_draw_info_params3.gravity = Gravity.CENTER_HORIZONTAL;
		line_params.gravity = Gravity.CENTER_HORIZONTAL;
		line_params.topMargin = this.getShortSide() / 72;
		last_draw.setOrientation(LinearLayout.VERTICAL);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)// 横屏
		{
			last_draw_group.setOrientation(LinearLayout.HORIZONTAL);
			// Landscape swaps in wrap-content params. Both groups get top margins of a 72nd of the
			// screen width, and the deadline group also gets a left gap of a 24th. The new line
			// params carry no top margin.
			last_draw_info_params2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			last_draw_info_params3 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			line_params = new LinearLayout.LayoutParams(this.getScreenWidth()
					/ 8 * 7, 1);
			last_draw_info_params2.gravity = Gravity.CENTER_HORIZONTAL;
			last_draw_info_params2.topMargin = this.getScreenWidth() / 72;
			last_draw_info_params3.topMargin = this.getScreenWidth() / 72;
			last_draw_info_params3.leftMargin = this.getScreenWidth() / 24;
			last_draw_info_params3.gravity = Gravity.CENTER_HORIZONTAL;
			line_params.gravity = Gravity.CENTER_HORIZONTAL;
		} else
			last_draw_group.setOrientation(LinearLayout.VERTICAL);
		// Every addView call comes at the end of this block, so if any step throws, the empty
		// last_draw is returned.
		try
		{
			// endBetTime is stored as a millisecond count in text; a value that is not numeric
			// throws here.
			Date date = new Date(Long.valueOf(
					prefs.getString("endBetTime", AppUtils.defaultEndBetTime))
					.longValue());
			SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String endBetTime = form.format(date);
			String lastBetCode = prefs
					.getString("lastBetCode", AppUtils.defaultLastBetCode);
			String lastBetCode2 = null;
			// The first 12 characters are shown as six comma-separated pairs, followed by
			// everything from index 13; the character at index 12 is skipped. For example,
			// 010203040506|07 becomes "  01,02,03,04,05,06,07". A non-blank code shorter than 13
			// characters throws.
			if (lastBetCode != null && !lastBetCode.trim().equals(""))
			{
				lastBetCode2 = "  "
						+ lastBetCode.substring(0, 2)
						+ ","
						+ lastBetCode.substring(2, 4)
						+ ","
						+ lastBetCode.substring(4, 6)
						+ ","
						+ lastBetCode.substring(6, 8)
						+ ","
						+ lastBetCode.substring(8, 10)
						+ ","
						+ lastBetCode.substring(10, 12)
						+ ","
						+ lastBetCode.substring(13, lastBetCode.length());
			}

			last_draw_code_label
					.setText("第"
							+ prefs.getString("lastBatchCode",
									AppUtils.defaultLastBatchCode)
							+ "期开奖");
			cur_draw_time_label
					.setText("第"
							+ prefs.getString("currentBatchCode",
									AppUtils.defaultCurrentBatchCode) + "期截止");
			last_draw_code_label.setBackgroundColor(this.hintColor);
			cur_draw_time_label.setBackgroundColor(this.hintColor);
			last_draw_code_label.setTextColor(Color.WHITE);
			cur_draw_time_label.setTextColor(Color.WHITE);
			cur_draw_time.setTextColor(Color.BLACK);
			last_bet_info.setText(AppUtils.highlight(lastBetCode2,
					Color.BLUE));
			cur_draw_time.setText("  " + endBetTime);
			last_bet_info.setTextColor(Color.RED);
			last_draw_code_label.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					this.getTextSize() - 2);// 开奖信息字号
			last_bet_info.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					this.getTextSize() - 2);// 投注信息字号
			cur_draw_time_label
					.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							this.getTextSize() - 2);// 开奖时间字号
			cur_draw_time.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					this.getTextSize() - 2);
			last_draw_info.setPadding(5, 5, 5, 5);
			last_draw_time_group.setPadding(5, 5, 5, 5);
			// The separator line is drawn as a rounded panel-coloured drawable with a radius of a
			// 60th of the short side.
			line.setBackgroundDrawable(this.createRoundedDrawable(
					panelColor, this.getShortSide() / 60));
			last_draw_info.addView(last_draw_code_label);
			last_draw_info.addView(last_bet_info);
			last_draw_time_group.addView(cur_draw_time_label);
			last_draw_time_group.addView(cur_draw_time);
			last_draw_group.addView(last_draw_info,
					last_draw_info_params2);
			last_draw_group.addView(last_draw_time_group,
					last_draw_info_params3);
			// The same last_draw_info_params2 object lays out both the draw row inside the group
			// and the group itself.
			last_draw.addView(last_draw_group, last_draw_info_params2);
			last_draw.addView(line, line_params);
		} catch (Exception e)
		{
		}
		return last_draw;
	}

	/**
	 * 底部的区域，显示红色球和蓝色球，以及清空投注和投注按钮。
	 * 
	 * @param c
	 *            activity context
	 * */
	public final LinearLayout createBottomBar(Context c)
	{
		LinearLayout bottom_bar;// 底部栏
		LinearLayout title_bar;// 标题栏
		LinearLayout ballsRow;// 已选球
		LinearLayout button_bar;// 按钮组
		LinearLayout selectionPanel;// 标题栏和已选球的容器
		TextView sel_title;
		Button resetButton;
		Button betButton;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		LinearLayout.LayoutParams ballsRowParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Gaps and paddings in this bar are a 24th of the short side.
		ballsRowParams.bottomMargin = this.getShortSide() / 24;
		// The reset and bet buttons are a quarter of the screen width wide and a ninth of the
		// short side tall.
		LinearLayout.LayoutParams resetButtonParams = new LinearLayout.LayoutParams(
				this.getScreenWidth() / 4, this.getShortSide() / 9);
		resetButtonParams.rightMargin = this.getShortSide() / 24;
		LinearLayout.LayoutParams betButtonParams = new LinearLayout.LayoutParams(
				this.getScreenWidth() / 4, this.getShortSide() / 9);
		LinearLayout.LayoutParams resetWrapParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		resetWrapParams.rightMargin = this.getShortSide() / 24;
		LinearLayout.LayoutParams ssum_params = new LinearLayout.LayoutParams(
				this.getScreenWidth() / 5 * 3,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ssum_params.gravity = Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL;

		int PAD = this.getShortSide() / 24;
		bottom_bar = new LinearLayout(c);
		title_bar = new LinearLayout(c);
		ballsRow = new LinearLayout(c);
		button_bar = new LinearLayout(c);
		selectionPanel = new LinearLayout(c);
		sel_title = new TextView(c);
		resetButton = new Button(c);
		betButton = new Button(c);
		sel_title.setPadding(0, PAD, 0, PAD);
		button_bar.setPadding(0, 0, 0, PAD);
		bottom_bar.setOrientation(LinearLayout.VERTICAL);
		ballsRow.setOrientation(LinearLayout.HORIZONTAL);
		button_bar.setOrientation(LinearLayout.HORIZONTAL);
		selectionPanel.setOrientation(LinearLayout.VERTICAL);

		title_bar.setGravity(Gravity.CENTER);
		sel_title.setGravity(Gravity.CENTER);
		ballsRow.setGravity(Gravity.CENTER);
		button_bar.setGravity(Gravity.CENTER);
		bottom_bar.setGravity(Gravity.CENTER_VERTICAL);
		bottom_bar.setLayoutParams(params);
		resetButton.setLayoutParams(resetWrapParams);
		// The reset button gets id 20006 and the bet button gets id 20007.
		resetButton.setId(20006);
		betButton.setId(20007);
		sel_title.setTextColor(Color.BLACK);
		resetButton.setTextColor(this.iconColor);
		betButton.setTextColor(this.iconColor);
		resetButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.getTextSize());
		betButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.getTextSize());
		resetButton.setBackgroundDrawable(createStateList(getCachedStatesC()
				.get()));
		betButton.setBackgroundDrawable(createStateList(getCachedStatesB()
				.get()));

		bottom_bar.setBackgroundColor(this.boxColor);
		sel_title.setText("已选号码");
		resetButton.setText("重 置");
		betButton.setText("投 注");
		// Six red result balls get ids 20011 to 20016 and one blue gets 20017. showSelection and
		// clearSelection find these through findViewById, so this bar must sit inside this view.
		for (int i = 0; i < 7; i++)
		{
			View redBall;
			if (i != 6)
			{
				redBall = createBall(c, i + 20011, 0);
			} else
			{
				redBall = createBall(c, i + 20011, 1);
			}
			ballsRow.addView(redBall);
		}
		title_bar.addView(sel_title);
		button_bar.addView(resetButton, resetButtonParams);
		button_bar.addView(betButton, betButtonParams);

		selectionPanel.addView(title_bar);
		selectionPanel.addView(ballsRow, ballsRowParams);
		// Landscape places the selection panel and the buttons side by side; portrait stacks them.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)// 横屏
		{
			bottom_bar.setOrientation(LinearLayout.HORIZONTAL);
			bottom_bar.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
			bottom_bar.addView(selectionPanel);
			bottom_bar.addView(button_bar);
			// This params object is already attached to ballsRow, so the margin set after addView
			// still applies at layout.
			ballsRowParams.rightMargin = this.getShortSide() / 24;
		} else
		{
			bottom_bar.setOrientation(LinearLayout.VERTICAL);
			bottom_bar.addView(selectionPanel);
			bottom_bar.addView(button_bar);
		}

		return bottom_bar;
	}

}
