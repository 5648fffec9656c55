/*
 * Builds one of five help screens as a vertical panel: a header, then a scroll area that holds
 * either bundled text (indexes 0–3) or, for index 4, a feedback form. Text screens read a UTF-8
 * classpath resource and cache it in the panel. The form's type rows, description field and submit
 * button hand off to small listener classes, which share state through this panel's
 * package-visible fields. The constructor registers the panel as QuestionManager's callback, and
 * onSuccess and onFailure post the results back to the UI thread.
 */
package com.lanvivia.lottery.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvivia.lottery.callback.SubmitCallback;
import com.lanvivia.lottery2.AppUtils;
import com.lanvivia.lottery2.QuestionManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 帮助面板
public final class HelpPanel extends LotteryView implements SubmitCallback {
	/**
	 * The runnables cast this to Activity or FragmentActivity, so the panel needs an activity
	 * context.
	 */
	public Context context;
	/**
	 * This field and suggestionIcon are set only when index is 4; the two row listeners swap their
	 * backgrounds.
	 */
	ImageView rewardIcon;
	ImageView suggestionIcon;
	/**
	 * Null on the text screens. The submit listener reads the description from it, and the success
	 * runnable clears it.
	 */
	EditText feedbackInput;
	/**
	 * 0 means a reward issue and 99 means another suggestion; the value is passed to
	 * submitQuestion unchanged.
	 */
	int feedbackMode=0;
	/**
	 * A theme-colored oval. It stays null if themeId is outside 1–5.
	 */
	Drawable selectedIcon;

	public HelpPanel(Context context,int index) {
		super(context);
		this.context=context;
		String title = "玩法说明";
		// An index outside 0–4 keeps the default title. Indexes 2 and 3 share a title but load
		// different text.
		switch (index)
		{
		case 0:
			title = "购彩协议";
			break;
		case 1:
			title = "玩法说明";
			break;
		case 2:
			title = "帮助中心";
			break;
		case 3:
			title = "帮助中心";
			break;
		case 4:
			title = "用户反馈";
			break;
		}

		this.setOrientation(LinearLayout.VERTICAL);

		this.addView(createHeaderView(context, title, false));
		ScrollView sv;
		// The form screen uses a scroll view that never intercepts touches, so the input fields
		// and type rows keep their touch sequences.
		if(index!=4)
		{
			sv = new ScrollView(context);
		}
		else
		{
			sv = new NonInterceptScrollView(this, context);
		}
		LinearLayout scrollLayout = new LinearLayout(context);
		scrollLayout.setOrientation(LinearLayout.VERTICAL);
		// Stretches the content to at least the scroll view's height, so short text still fills
		// the screen.
		sv.setFillViewport(true);
		String str = null;

		if(index==4)
		{
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);

			// Padding scales with getShortSide(). For example, a short side of 720 gives 60 left
			// and right, 36 at the top and 24 at the bottom.
			layout.setPadding(this.getShortSide() / 12,
					(int) (this.getShortSide() / 20),
					this.getShortSide() / 12, this.getShortSide() / 30);

			TextView typeLabel = new TextView(context);
			typeLabel.setText("请选择问题类型 ：");
			typeLabel.setTextColor(Color.BLACK);
			typeLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTextSize() + 2);
			typeLabel.getPaint().setFakeBoldText(true);
			typeLabel.setPadding(0, 0, 0, this.getShortSide() / 80);

			// A themeId outside 1–5 leaves selectedIcon null, so the reward icon then starts with
			// no background.
			switch (LotteryView.themeId)
			{
			case 1:
				selectedIcon = createOvalDrawable(Color.RED);
				break;
			case 2:
				selectedIcon = createOvalDrawable(LotteryView.skyBlue);
				break;
			case 3:
				selectedIcon = createOvalDrawable(LotteryView.accentOrange);
				break;
			case 4:
				selectedIcon = createOvalDrawable(LotteryView.leafGreen);
				break;
			case 5:
				selectedIcon = createOvalDrawable(Color.RED);
				break;
			}
			Drawable defaultIcon = createOvalDrawable(Color.WHITE);

			final LinearLayout feedbackTypePanel = new LinearLayout(context);
			feedbackTypePanel.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams feedbackTypePanelParams =
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
			            LinearLayout.LayoutParams.WRAP_CONTENT);

     		// 设置背景颜色
			feedbackTypePanel.setBackgroundDrawable(createRoundDrawable(20, Color.WHITE,true));


			final LinearLayout item1 = new LinearLayout(context);
			item1.setGravity(Gravity.CENTER_VERTICAL);
			item1.setOrientation(LinearLayout.HORIZONTAL);
			// Each row is two-thirds of the short side wide and a tenth of it high; with 720 that
			// is 480 by 72.
			LinearLayout.LayoutParams item1Params =
			new LinearLayout.LayoutParams(2 * this.getShortSide() / 3,
			this.getShortSide() / 10);
			item1Params.leftMargin = this.getShortSide() / 25;
			item1.setPadding(this.getShortSide() / 20,this.getShortSide() / 100,this.getShortSide() / 100,this.getShortSide() / 100);

			LinearLayout item2 = new LinearLayout(context);
			item2.setGravity(Gravity.CENTER_VERTICAL);
			item2.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams item2Params =
				new LinearLayout.LayoutParams(2 * this.getShortSide() / 3,
					this.getShortSide() / 10);
			item2Params.leftMargin = this.getShortSide() / 25;
			item2.setPadding(this.getShortSide() / 20,this.getShortSide() / 100,this.getShortSide() / 100,this.getShortSide() / 100);

			LinearLayout.LayoutParams params =null;
			float base=AppUtils.getDensity(context);

			// Icon size is in raw pixels, chosen by density: 38 at 3 or more, 20 below 2, 32
			// otherwise. The same params object is passed to both icons.
			if (base>=3) {
			  params =new LinearLayout.LayoutParams(38,38);
			  
			} else if(base<2){
			  params =new LinearLayout.LayoutParams(20,20);
			}else{
			  params =new LinearLayout.LayoutParams(32,32);
			}
			params.rightMargin = this.getShortSide() / 30;
			rewardIcon = new ImageView(context);
			rewardIcon.setBackgroundDrawable(selectedIcon);

			TextView rewardLabel = new TextView(context);
			rewardLabel.setText("获取奖励问题    ");
			rewardLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTextSize());
			rewardLabel.setTextColor(Color.BLACK);


			suggestionIcon = new ImageView(context);
			TextView suggestionLabel = new TextView(context);
			suggestionLabel.setText("其他建议与想法");
			suggestionIcon.setBackgroundDrawable(defaultIcon);
			suggestionLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTextSize());
			suggestionLabel.setTextColor(Color.BLACK);

			View divider=new View(context);
			int view_height=2;
			// The divider is 3 px thick at density 2 or more and 2 px below that, the same rule
			// createRoundDrawable uses for its border.
			if (base>=2) {
				view_height=3;
			}

			LinearLayout.LayoutParams line_params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					view_height);
			divider.setBackgroundColor(Color.GRAY);

			item1.addView(rewardIcon, params);
			item1.addView(rewardLabel);
			item2.addView(suggestionIcon, params);
			item2.addView(suggestionLabel);



			TextView descriptionLabel = new TextView(context);
			// The asterisk is escaped because it is a regex metacharacter.
			descriptionLabel.setText(AppUtils.highlightText("反馈描述 *：", "\\*", Color.RED));
			descriptionLabel.setTextColor(Color.BLACK);
			descriptionLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTextSize() + 2);
			descriptionLabel.getPaint().setFakeBoldText(true);
			descriptionLabel.setPadding(0, this.getShortSide() / 16, 0, this.getShortSide() / 80);


			feedbackInput = new EditText(context);
			feedbackInput.setHint("请您在此处标明出现问题的应用名称与问题描述。(您所填写的内容不得多于200字)");
			feedbackInput.setBackgroundDrawable(createRoundDrawable(20, Color.WHITE,true));
			// Caps typing at 200 characters, the same limit SubmitClickListener checks. The
			// contact field below is capped at 50.
			feedbackInput.setFilters(new InputFilter[] {
					  new InputFilter.LengthFilter(200)});
			LinearLayout.LayoutParams feedbackInputParams =
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
							2 * this.getShortSide() / 3);

			feedbackInput.setTextColor(Color.BLACK);
			feedbackInput.setGravity(Gravity.TOP | Gravity.LEFT);

			TextView contactLabel = new TextView(context);
			contactLabel.setText("联系方式 ："
					+ "(选填)");
			contactLabel.setTextColor(Color.BLACK);
			contactLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTextSize() + 2);
			contactLabel.getPaint().setFakeBoldText(true);
			contactLabel.setPadding(0, this.getShortSide() / 16, 0, this.getShortSide() / 80);

			EditText contactInput = new EditText(context);

			contactInput.setFilters(new InputFilter[] {
					new InputFilter.LengthFilter(50)});

			contactInput.setTextColor(Color.BLACK);
			contactInput.setSingleLine();
			contactInput.setGravity(Gravity.CENTER_VERTICAL);
			contactInput.setHint("请填写您的邮箱或电话号码。");
			contactInput.setBackgroundDrawable(createRoundDrawable(20, Color.WHITE,true));
			LinearLayout.LayoutParams contactInputParams =
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					this.getShortSide() / 9);
			contactInput.setPadding(this.getShortSide() / 50,
					this.getShortSide() / 200, this.getShortSide() / 200,
					this.getShortSide() / 200);

			Button submitButton = new Button(context);
			submitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			submitButton.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams submitButtonParams =
				new LinearLayout.LayoutParams(2 * this.getShortSide() / 5,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			submitButtonParams.topMargin = this.getShortSide() / 10;
			submitButtonParams.bottomMargin = this.getShortSide() / 20;
			submitButtonParams.gravity = Gravity.CENTER_HORIZONTAL;
			submitButton.setText("提 交");
			// Theme 5 swaps the start and end colors. In both branches entries 1 and 2 share a
			// color, so the focused and pressed looks are the same.
			if(LotteryView.themeId!=5)
			{
				submitButton.setTextColor(Color.WHITE);
				Drawable[] stateDrawable = { createRoundDrawable(8, LotteryView.themeStartColor,false),
						createRoundDrawable(8, LotteryView.themeEndColor,false),
						createRoundDrawable(8, LotteryView.themeEndColor,false), }; 
				submitButton.setBackgroundDrawable(ButtonBackground.createStateBackground(stateDrawable));
			}
			else
			{
				submitButton.setTextColor(Color.WHITE);
				Drawable[] stateDrawable = { createRoundDrawable(8, LotteryView.themeEndColor,false),
						createRoundDrawable(8, LotteryView.themeStartColor,false),
						createRoundDrawable(8, LotteryView.themeStartColor,false), }; 
				submitButton.setBackgroundDrawable(ButtonBackground.createStateBackground(stateDrawable));
			}


			// Fixed ids let Android save and restore the text of both inputs across state changes.
			feedbackInput.setId(90000002);
			contactInput.setId(90000003);

			layout.addView(typeLabel);
			feedbackTypePanel.addView(item1,item1Params);
			feedbackTypePanel.addView(divider,line_params);
			feedbackTypePanel.addView(item2,item2Params);
			layout.addView(feedbackTypePanel,feedbackTypePanelParams);
			layout.addView(descriptionLabel);
			layout.addView(feedbackInput, feedbackInputParams);
			layout.addView(contactLabel);
			layout.addView(contactInput, contactInputParams);
			layout.addView(submitButton, submitButtonParams);

			// Both row listeners get the white oval so they can put it on whichever row is not
			// chosen.
			item1.setOnClickListener(new FeedbackTypeClickListener(this, defaultIcon));
			item2.setOnClickListener(new SuggestionTypeClickListener(this, defaultIcon));




			// The map is built once, when the panel is constructed, so ti holds the construction
			// time in Unix seconds, not the submit time. aid is null if no appId is stored, and st
			// falls back to 2 when sdktype is absent.
			SharedPreferences sp = context.getSharedPreferences("dev", Context.MODE_PRIVATE);
			Map param = new HashMap();
			param.put("ud", AppUtils.getDeviceId(context));
			param.put("aid", sp.getString("appId", null));
			param.put("ov", android.os.Build.VERSION.RELEASE);
			param.put("sy", "0");
			param.put("ti", System.currentTimeMillis() / 1000 + "");
			param.put("sv", AppUtils.sdkVersion);
			param.put("st", sp.getInt("sdktype", 2) + "");
			// The contact field is passed here, while the description field is read through
			// this panel.
			submitButton.setOnClickListener(new SubmitClickListener(this, context, contactInput, param));

			sv.addView(layout);

		}
		else if(index==3)
		{
			str = loadText(index);
			LinearLayout linearlayout = new LinearLayout(context);
			TextView textview = new TextView(context);
			textview.setAutoLinkMask(Linkify.ALL);
			LinearLayout.LayoutParams textviewParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			String TEXT_STANDARD = "\\{([^\\}]*)\\}"; //选取{}
			SpannableString text;
			float  base =AppUtils.getDensity(context);
			// The size passed to formatBraceText depends on density: a fixed 50 at 3 or more, the
			// base text size plus 14 below 2, and plus 18 in between.
			if (base>=3) {
			  text =AppUtils.formatBraceText(str,TEXT_STANDARD,50);
			}else if (base<2) {
			  text =AppUtils.formatBraceText(str,TEXT_STANDARD,AppUtils.getBaseTextSize(context)+14);
			}else{
			  text =AppUtils.formatBraceText(str,TEXT_STANDARD, AppUtils.getBaseTextSize(context)+18);
			}

			textview.setText(text);
			linearlayout.addView(textview, textviewParams);
			textview.setTextColor(Color.BLACK);
			// Bottom padding drops to 0 on densities below 2.
			linearlayout.setPadding(this.getShortSide() / 15,
					this.getShortSide() / 20, this.getShortSide() / 15,
					(AppUtils.getDensity(context)<2) ?0:this.getShortSide() / 20);
			sv.addView(linearlayout);
		}
		else
		{
			str = loadText(index);
			LinearLayout linearlayout = new LinearLayout(context);
			TextView textview = new TextView(context);
			textview.setAutoLinkMask(Linkify.ALL);
			LinearLayout.LayoutParams textviewParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			textview.setText(str);
			// Padding a short side's eighth below the text leaves room after the last line.
			textview.setPadding(0, 0, 0, this.getShortSide() / 8);
			linearlayout.addView(textview, textviewParams);
			textview.setTextColor(Color.BLACK);
			linearlayout.setPadding(this.getShortSide() / 30,
					this.getShortSide() / 30, this.getShortSide() / 30,
					this.getShortSide() / 30);
			sv.addView(linearlayout);
		}

		this.addView(sv);

		// Assigning the shared callback field means the most recently built panel receives submit
		// results, even when it is a text screen.
		QuestionManager.getInstance().callback = this;
	}

	

	/**
	 * Maps index 0–3 to a classpath text file and returns its lines, each followed by a newline.
	 */
	private String loadText(int index) {
		String filename=null;
		if(index==0)
		{
			filename = "/com/lanvivia/lottery/asset/notice.txt";
		}
		else if(index==1)
		{
			filename = "/com/lanvivia/lottery/asset/howtoplay.txt";
		}
		else if(index==2)
		{
			filename = "/com/lanvivia/lottery/asset/guide.txt";
		}
		else if(index==3)
		{
			filename = "/com/lanvivia/lottery/asset/helpcenter.txt";
		}

		// The result is cached in sb, so any later call returns the first text whatever the index;
		// the constructor calls this only once.
		if(this.sb==null)
		{
			sb = new StringBuilder();
			BufferedReader in;
			try {
				in = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(filename), "utf-8"));
				String line;
				while ((line = in.readLine()) != null) {
					sb.append(line + "\n");
				}
				in.close();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return sb.toString();
		}
		else
		{
			return sb.toString();
		}
	}


	/**
	 * Cache for loadText; it stays null until the first read.
	 */
	private StringBuilder sb=null;
	
	/**
	 * Returns a filled rounded rectangle with its radius in pixels. When isStroke is true it adds
	 * a gray border, 2 px thick, or 3 px at density 2 or more.
	 */
	private  Drawable createRoundDrawable(int radius, int color,boolean isStroke){
	    GradientDrawable gd = new GradientDrawable();
	    gd.setColor(color);
	    gd.setCornerRadius(radius);
	    float base=AppUtils.getDensity(context);
	    int view_height=2;
		if (base>=2) {
			view_height=3;
		}
		if (isStroke) {
			 gd.setStroke(view_height, Color.GRAY);
		}
	    return gd;
	  }

	/**
	 * Returns a filled oval, 30 by 30 bounds, with a border in LotteryView.dividerColor that is 3
	 * px thick, or 5 px at density 2 or more.
	 */
	private Drawable createOvalDrawable(int color) 
	{
     	float base=AppUtils.getDensity(context);

     	int view_height=3;
		if (base>=2) {
			view_height=5;
		}
		int strokeColor=LotteryView.dividerColor;
	    GradientDrawable drawable = new GradientDrawable();
	    drawable.setShape(GradientDrawable.OVAL);
	    drawable.setColor(color);
	    drawable.setBounds(0, 0, 30, 30);
	    drawable.setStroke(view_height, strokeColor);
	    return drawable;
	}
	
	/**
	 * Matches the whole string: exactly 11 digits, a 1, then 3, 5, 8 or 7. For example,
	 * 13912345678 passes and 12912345678 fails.
	 */
	public static boolean isMobileNumber(String number) {
		String str = "^[1][3587]\\d{9}";
		Pattern cc = Pattern.compile(str);
		Matcher mm = cc.matcher(number);
		boolean result = mm.matches();
		return result;
	}

	public static boolean isValidEmail(String email) {
		// Whole-string match: a user part of letters, digits, underscore, hyphen or dot; then @;
		// then either a bracketed three-number dotted prefix or one or more labels each ending in
		// a dot; then 2–4 letters or 1–3 digits, and an optional closing bracket.
		String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern cc = Pattern.compile(str);
		Matcher mm = cc.matcher(email);
		boolean result = mm.matches();
		return result;
	}

	/**
	 * 判断是否为数字
	 * @param number 输入的数字
	 */
	public static boolean isDigits(String number)
	{
		// The star allows zero digits, so an empty string counts as digits; SubmitClickListener
		// calls this only on non-empty input.
		String str = "[0-9]*";
		Pattern cc = Pattern.compile(str);
		Matcher mm = cc.matcher(number);
		boolean result = mm.matches();
		return result;
	}

	/**
	 * Posts the work to the UI thread through the Activity, so the toast and the navigation run
	 * there whatever thread calls this.
	 */
	@Override
	public final void onSuccess(String message) {
		//提交成功之后
		((Activity)context).runOnUiThread(new SubmitSuccessRunnable(this, message));
	}

	/**
	 * The same thread and Activity rule as onSuccess applies here.
	 */
	@Override
	public final void onFailure(String message) {
		((Activity)context).runOnUiThread(new ToastRunnable(this, message));

	}
}
