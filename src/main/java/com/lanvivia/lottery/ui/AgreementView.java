/*
 * Builds a full-screen, scrollable confirmation view for a bet receipt. It stacks a header, the
 * receipt details, a phone-binding panel with a code field, an agreement row and a confirm/cancel
 * button pair. The constructor loads the preferences and the two agreement icons into fields
 * before building, because `buildLayout` reads the preferences and the agree icon. Child views get
 * fixed numeric ids, and `setAgreed` and `disableSendCodeButton` look views up by those ids later,
 * so they only work once the constructor has built the layout. Screen orientation decides button
 * sizes, order and backgrounds, both at build time and when `setAgreed` toggles the confirm
 * button.
 */
package com.lanvivia.lottery.ui;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvivia.lottery.IntroduceFragment;
import com.lanvivia.lottery.SensorFragment;
import com.lanvivia.lottery.model.BetReceipt;
import com.lanvivia.lottery2.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class AgreementView extends LotteryView{

	/**
	 * Holds the private "dev" preferences, which `buildLayout` reads for the bet time; it stays
	 * null when the constructor receives a null receipt.
	 */
	private SharedPreferences prefs = null;
	/**
	 * Image shown by `setAgreed(false)`: a white drawable from `createRoundedDrawable`, with 0 as
	 * its second argument.
	 */
	private Drawable disabledIcon = null;
	/**
	 * Image for the agreed state, used both as the initial agreement icon and by
	 * `setAgreed(true)`.
	 */
	private Drawable agreeIcon = null;
	
	public AgreementView(Context ctx,BetReceipt receipt){
		super(ctx);
		
		// A null receipt makes the view finish its host and build nothing, so the fields stay
		// null; the cast requires the context to be an `Activity`.
		if(receipt==null){
			((Activity)ctx).finish();
		}else{
			ScrollView sv = new ScrollView(ctx);
			LinearLayout scrollLayout = new LinearLayout(ctx);
			// Both icons and `prefs` must be assigned before `buildLayout` runs below, since it
			// reads `prefs.getString` and sets `agreeIcon` on the agreement image.
			disabledIcon = createRoundedDrawable(Color.WHITE, 0);
			agreeIcon = new BitmapDrawable(getResources(),getClass().getResourceAsStream("/com/lanvivia/lottery/asset/agree_icon.png"));
			prefs = ctx.getSharedPreferences("dev", Context.MODE_PRIVATE);
			// Shared by the scroll view and this view itself, so both fill their parent.
			LinearLayout.LayoutParams fillpLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			scrollLayout.setOrientation(LinearLayout.VERTICAL);
			// With fill-viewport on, the inner column is stretched to at least the screen height
			// when the receipt content is shorter.
			sv.setFillViewport(true);
			sv.setVerticalScrollBarEnabled(false);
			scrollLayout.setOrientation(LinearLayout.VERTICAL);
			scrollLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			setBackgroundColor(overlayColor);
			
			RelativeLayout head = createHeaderView(ctx, "确认投注", true);
			scrollLayout.addView(head);
			LinearLayout contentLayout= new LinearLayout(ctx);
			LinearLayout.LayoutParams contentLayoutLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			contentLayoutLp.gravity = Gravity.CENTER_HORIZONTAL;
			contentLayout.setLayoutParams(contentLayoutLp);
			scrollLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			// The wrapper gets id 40010 so code holding this view can find the content column.
			contentLayout.setId(40010);
			LinearLayout contentLayout2 = buildLayout(ctx,receipt);
			contentLayout.addView(contentLayout2, contentLayoutLp);
			scrollLayout.addView(contentLayout);
			
			sv.addView(scrollLayout);
			addView(sv);
			sv.setLayoutParams(fillpLp);
			setLayoutParams(fillpLp);
		}
	}
	
	
	/**
	 * Returns a vertical column of the receipt block, the bind panel, the agreement row and the
	 * button row, in that order. It uses the `agreeIcon` and `prefs` fields, so it must only be
	 * called after the constructor has set them.
	 */
	public LinearLayout buildLayout(Context ctx,BetReceipt receipt){
		LinearLayout contentLayout = new LinearLayout(ctx);
		LinearLayout receiptLayout = new LinearLayout(ctx);
		LinearLayout receiptDetails = new LinearLayout(ctx);
		LinearLayout bindPanel = new LinearLayout(ctx);
		LinearLayout buttonRow = new LinearLayout(ctx);
		LinearLayout agreeRow = new LinearLayout(ctx);
		
		TextView lotteryName = new TextView(ctx);
		
		TextView lotteryTerm = new TextView(ctx);
		
		TextView lotteryResult = new TextView(ctx);
		
		TextView lotteryTime = new TextView(ctx);
		
		TextView lotteryNumbers = new TextView(ctx);
		TextView lotteryMoney = new TextView(ctx);
		
		TextView boundPhoneTxt = new TextView(ctx);
		ImageView line = new ImageView(ctx);
		
		Button confirmButton = new Button(ctx);
		Button cancelButton = new Button(ctx);
		ImageView iconImage = new ImageView(ctx);
		TextView iconText = new TextView(ctx);
		TextView iconLink = new TextView(ctx);
		
		
		agreeRow.setOrientation(LinearLayout.HORIZONTAL);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		receiptLayout.setOrientation(LinearLayout.VERTICAL);
		buttonRow.setOrientation(LinearLayout.VERTICAL);
		receiptDetails.setOrientation(LinearLayout.VERTICAL);
		
		iconText.setTextColor(Color.WHITE);
		iconLink.setTextColor(highlightColor);
		lotteryName.setTextColor(Color.WHITE);
		lotteryTerm.setTextColor(Color.WHITE);
		lotteryResult.setTextColor(Color.WHITE);
		lotteryTime.setTextColor(Color.WHITE);
		lotteryNumbers.setTextColor(Color.WHITE);
		lotteryMoney.setTextColor(Color.WHITE);
		boundPhoneTxt.setTextColor(Color.WHITE);
		
		LinearLayout.LayoutParams matchWrapLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The button width is four fifths of the screen: with a width of 1080, (1080/5)<<2 = 216*4
		// = 864 px. The height is an eighth of the short side.
		LinearLayout.LayoutParams cancel = new LinearLayout.LayoutParams((getScreenWidth()/5)<<2, getShortSide()/8);
		cancel.bottomMargin = getShortSide()/24;
		LinearLayout.LayoutParams confirm = new LinearLayout.LayoutParams((getScreenWidth()/5)<<2, getShortSide()/8);
		confirm.bottomMargin = getShortSide()/24;
		LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(getScreenWidth()/14, getShortSide()/14);
		LinearLayout.LayoutParams lpButton = new LinearLayout.LayoutParams((getScreenWidth()/5)<<2, LinearLayout.LayoutParams.WRAP_CONTENT);
		lpButton.gravity = Gravity.CENTER;
		// Shared by the receipt block, bind panel and agreement row so they line up with the
		// 4/5-width buttons.
		LinearLayout.LayoutParams buttonLayoutLp = new LinearLayout.LayoutParams((getScreenWidth()/5)<<2, LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonLayoutLp.gravity = Gravity.CENTER;
		
		
		Drawable lineBg = createRoundedDrawable(Color.WHITE, 0);
		Drawable bindPanelBg = createRoundedDrawable(Color.WHITE, getShortSide()/60);
		line.setBackgroundDrawable(lineBg);
		bindPanel.setBackgroundDrawable(bindPanelBg);
		
		// In landscape the button params are replaced by new ones 3/10 of the screen wide, for
		// example (1920/10)*3 = 576 px, with a fifth (384 px) as the gap to the right of cancel.
		// The replacements have no bottom margin, and the row runs horizontally so the buttons sit
		// side by side.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			confirmButton.setBackgroundDrawable(createStateList(this.getCachedStatesB().get()));
			cancelButton.setBackgroundDrawable(createStateList(this.getCachedStatesC().get()));
			cancel = new LinearLayout.LayoutParams((getScreenWidth()/10)*3, getShortSide()/8);
			confirm = new LinearLayout.LayoutParams((getScreenWidth()/10)*3, getShortSide()/8);
			cancel.rightMargin = getScreenWidth()/5;
			buttonRow.setOrientation(LinearLayout.HORIZONTAL);
		}else {
			confirmButton.setBackgroundDrawable(createStateList(this.getCachedStatesD().get()));
			cancelButton.setBackgroundDrawable(createStateList(this.getCachedStatesE().get()));
			buttonRow.setOrientation(LinearLayout.VERTICAL);
		}
		
		// Hidden but still taking space; it is shown only when a bound phone number exists.
		boundPhoneTxt.setVisibility(View.INVISIBLE);
		// These ids are what `setAgreed` (40006, 40002) and `disableSendCodeButton` (40001) later
		// use to find the views again.
		iconImage.setId(40006);
		iconLink.setId(40007);
		confirmButton.setId(40002);
		cancelButton.setId(40003);
		cancelButton.setLayoutParams(cancel);
		confirmButton.setLayoutParams(confirm);
		
		cancelButton.setTextColor(iconColor);
		confirmButton.setTextColor(iconColor);
		confirmButton.setText("确 认");
		cancelButton.setText("取 消");
		lotteryName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTextSize()+4);
		lotteryTerm.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTextSize()+1);
		lotteryResult.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTextSize()+1);
		lotteryTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTextSize()+1);
		lotteryNumbers.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTextSize()+1);
		lotteryMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTextSize()+1);
		boundPhoneTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTextSize()+1);
		iconText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTextSize()-1);
		iconLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTextSize()-1);
		
		lotteryName.setPadding(0, getShortSide()/10, 0, 0);
		lotteryTerm.setPadding(0, getShortSide()/48, 0, 0);
		lotteryResult.setPadding(0, getShortSide()/48, 0, 0);
		lotteryTime.setPadding(0, getShortSide()/48, 0, 0);
		lotteryMoney.setPadding(0, getShortSide()/48, 0, 0);
		lotteryNumbers.setPadding(0, getShortSide()/48, 0, 0);
		boundPhoneTxt.setPadding(0, getShortSide()/48, 0, 0);
		// The image starts in the agreed state; `setAgreed` swaps it and the confirm button's look
		// together.
		iconImage.setPadding(0, getShortSide()/48, 10, 0);
		iconImage.setImageDrawable(agreeIcon);
		iconImage.setClickable(true);
		// This later call replaces the shortSide/10 top padding set above, so the name line ends
		// up with shortSide/20.
		lotteryName.setPadding(0, getShortSide()/20, 0, 0);
		iconImage.setLayoutParams(imageLp);
		
		iconText.setPadding(0, getShortSide()/48, 0, 0);
		iconLink.setPadding(0, getShortSide()/48, 0, 0);
		iconText.setText("我已阅读并且同意");
		iconText.setId(40009);
		// The link text is passed through `AppUtils.highlightText` with a bracket pattern and
		// white.
		iconLink.setText(AppUtils.highlightText("《购彩协议》", "[《》]", Color.WHITE));
		
		// Left empty, so the title line shows no text; only its top padding spaces the receipt
		// block.
		String termNum = "";
		
		// Takes the "openTime" preference as epoch milliseconds, with `AppUtils.DEFAULT_OPEN_TIME`
		// as the fallback. A non-numeric stored string makes `Long.valueOf` throw
		// `NumberFormatException`. The value is formatted in the device's default time zone.
		Long lTime = Long.valueOf(prefs.getString("openTime",AppUtils.DEFAULT_OPEN_TIME));
		Date date = new Date(lTime);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String betTime = sdf.format(date);
		
		lotteryName.setText(termNum);
		// By the code, the term line shows the lottery name, the result line the issue number and
		// the time line the formatted open time. The "" prefix turns a null field into the text
		// "null" rather than failing.
		lotteryTerm.setText(""+receipt.getLotteryName());
		lotteryResult.setText(""+receipt.getIssueNo());
		lotteryTime.setText(""+betTime);
		lotteryNumbers.setText(""+receipt.getNumbers());
		lotteryMoney.setText(""+receipt.getAmount());
		// With a non-empty bound phone, the number is shown and the bind panel is set to GONE so
		// it takes no space. The buttons move down by a third of the short side, for example
		// 1080/3 = 360 px, but the landscape branch further down resets that margin to
		// shortSide/24.
		if(AppUtils.getBoundPhone(ctx)!=null&&!AppUtils.getBoundPhone(ctx).equals("")){
			boundPhoneTxt.setVisibility(View.VISIBLE);
			boundPhoneTxt.setText("已绑定手机号： "+AppUtils.getBoundPhone(ctx));
			bindPanel.setVisibility(View.GONE);
			lpButton.topMargin = getShortSide()/3;
		}
		
		// Integer division runs first: a short side of 1080 gives 1080/4*3 = 270*3 = 810 px for
		// the bind panel's content.
		LinearLayout.LayoutParams containerlayouLp = new LinearLayout.LayoutParams(getShortSide()/4*3, LayoutParams.WRAP_CONTENT);
		
		bindPanel.setGravity(Gravity.CENTER);
		bindPanel.setPadding(5, getShortSide()/36, 5, getShortSide()/36);
		
		LinearLayout contentParent = new LinearLayout(ctx);
		LinearLayout.LayoutParams contentlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		LinearLayout phoneRow = new LinearLayout(ctx);
		LinearLayout codeRow = new LinearLayout(ctx);
		RelativeLayout phoneBox = new RelativeLayout(ctx);
		
		TextView tip = new TextView(ctx);
		TextView phoneLabel = new TextView(ctx);
		TextView codeLabel = new TextView(ctx);
		EditText phoneInput = new EditText(ctx);
		EditText codeInput = new EditText(ctx);
		Button sendCode = new Button(ctx);
		
		ImageView clearEditText = new ImageView(ctx);
		
		BitmapDrawable bdDel = new BitmapDrawable(getClass().getResourceAsStream("/com/lanvivia/lottery/asset/del_btn.png"));
		// The phone input takes a third of the short side on the left of its box. The delete image
		// is a square a fifteenth of the short side, pinned right and centred vertically.
		RelativeLayout.LayoutParams editTextLp = new RelativeLayout.LayoutParams(getShortSide()/3,RelativeLayout.LayoutParams.WRAP_CONTENT);
		editTextLp.addRule(RelativeLayout.CENTER_VERTICAL);
		RelativeLayout.LayoutParams deleteLp = new RelativeLayout.LayoutParams(getShortSide()/15, getShortSide()/15);
		deleteLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		deleteLp.addRule(RelativeLayout.CENTER_VERTICAL);
		deleteLp.rightMargin = 5;
		// Weight 1 and weight 2 params: the phone row gives its label weight 2 and its box weight
		// 1, and the code row gives label, input and send button weight 1 each.
		LinearLayout.LayoutParams contentLpTxt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1);
		LinearLayout.LayoutParams contentLpTxt1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,2);
		LinearLayout.LayoutParams contentPh = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		contentPh.topMargin = 15;
		contentLpTxt.rightMargin = 10;
		contentLpTxt1.rightMargin = 10;
		LinearLayout.LayoutParams num = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		num.gravity = Gravity.CENTER_HORIZONTAL;
		
		
		// Field backgrounds are white bitmaps with a border drawn by `drawStrokeBorder` in the
		// secondary text colour. The phone one is half the short side wide and a tenth tall, for
		// example 540x108 px on a 1080 short side.
		Bitmap phoneFill = createColorBitmap(getShortSide()/2, getShortSide()/10, Color.WHITE);
		Bitmap phoneFramed = drawStrokeBorder(phoneFill, secondaryTextColor);
		BitmapDrawable phoneBg = new BitmapDrawable(phoneFramed);
		
		Bitmap codeFill = createColorBitmap(getShortSide()/4, getShortSide()/10, Color.WHITE);
		Bitmap codeFramed = drawStrokeBorder(codeFill, secondaryTextColor);
		BitmapDrawable codeBg = new BitmapDrawable(codeFramed);
		
		// The send-code background is accent orange, a quarter by a twelfth of the short side,
		// with corners rounded at shortSide/60.
		Bitmap sendCodeFill = createColorBitmap(getShortSide()/4, getShortSide()/12, accentOrange);
		Bitmap sendCodeRound = roundCorners(sendCodeFill, getShortSide()/60, false);
		BitmapDrawable sendCodeBg = new BitmapDrawable(sendCodeRound);
		
		sendCode.setBackgroundDrawable(sendCodeBg);
		// The framed phone background set here is replaced by the transparent colour set further
		// down, so the framing drawn on the phone box is what shows.
		phoneInput.setBackgroundDrawable(phoneBg);
		codeInput.setBackgroundDrawable(codeBg);
		phoneInput.setSingleLine(true);
		codeInput.setSingleLine(true);
		clearEditText.setClickable(true);
		// Starts hidden; nothing in this method makes it visible.
		clearEditText.setVisibility(View.GONE);
		clearEditText.setId(40008);
		phoneInput.setId(40004);
		codeInput.setId(40005);
		sendCode.setId(40001);
		
		phoneBox.setBackgroundDrawable(phoneBg);
		clearEditText.setBackgroundDrawable(bdDel);
		
		phoneLabel.setTextColor(secondaryTextColor);
		codeLabel.setTextColor(secondaryTextColor);
		tip.setTextColor(Color.BLACK);
		sendCode.setTextColor(Color.WHITE);
		sendCode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTextSize()-4);
		
		sendCode.setText("获取验证码");
		
		phoneLabel.setGravity(Gravity.CENTER);
		codeLabel.setGravity(Gravity.CENTER);
		phoneLabel.setText("手机号");
		codeLabel.setText("验证码");
		tip.setText("未收到短信？1分钟后可重新获取");
		phoneInput.setGravity(Gravity.CENTER_VERTICAL);
		phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		codeInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		phoneInput.setBackgroundColor(Color.TRANSPARENT);
		
		contentParent.setOrientation(LinearLayout.VERTICAL);
		codeRow.setGravity(Gravity.CENTER_VERTICAL);
		phoneRow.setGravity(Gravity.CENTER_VERTICAL);
		// The label and the box holding the input and delete image share the row by weight; the
		// framed box then carries the background for the whole field.
		phoneRow.addView(phoneLabel,contentLpTxt1);
		phoneRow.addView(phoneBox,contentLpTxt);
		codeRow.addView(codeLabel,contentLpTxt);
		codeRow.addView(codeInput,contentLpTxt);
		codeRow.addView(sendCode,contentLpTxt);
		phoneBox.addView(phoneInput,editTextLp);
		phoneBox.addView(clearEditText,deleteLp);
		contentParent.addView(phoneRow,contentlp);
		contentParent.addView(codeRow, contentPh);
		contentParent.addView(tip, num);
		// The panel is filled even when it was set to GONE above, so its children exist but are
		// not laid out.
		bindPanel.addView(contentParent,containerlayouLp);
		
		receiptLayout.addView(lotteryName);
		receiptLayout.addView(line);
		receiptLayout.addView(receiptDetails, matchWrapLp);
		receiptDetails.addView(lotteryTerm);
		receiptDetails.addView(lotteryResult);
		receiptDetails.addView(lotteryTime);
		receiptDetails.addView(lotteryNumbers);
		receiptDetails.addView(lotteryMoney);
		receiptDetails.addView(boundPhoneTxt);
		
		buttonRow.setPadding(0, getShortSide()/20, 0, 0);
		
		// Landscape puts cancel left of confirm in the horizontal row; portrait stacks confirm
		// above cancel.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			buttonRow.addView(cancelButton);
			buttonRow.addView(confirmButton);
		}else {
			buttonRow.addView(confirmButton);
			buttonRow.addView(cancelButton);
		}
		
		agreeRow.addView(iconImage);
		agreeRow.addView(iconText);
		agreeRow.addView(iconLink);
		agreeRow.setGravity(Gravity.CENTER_VERTICAL);
		
		receiptLayout.setGravity(Gravity.CENTER);
		buttonRow.setGravity(Gravity.CENTER);
		bindPanel.setGravity(Gravity.CENTER);
		
		// These run last and override earlier settings. In landscape the button top margin always
		// becomes shortSide/24 and the receipt block and agreement row are centred horizontally.
		// Portrait left-aligns the receipt block.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			lpButton.topMargin = getShortSide()/24;
			lotteryName.setGravity(Gravity.CENTER_HORIZONTAL);
			receiptLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			agreeRow.setGravity(Gravity.CENTER_HORIZONTAL);
		}else {
			receiptLayout.setGravity(Gravity.LEFT);
		}
		
		contentLayout.addView(receiptLayout,buttonLayoutLp);
		contentLayout.addView(bindPanel,buttonLayoutLp);
		contentLayout.addView(agreeRow,buttonLayoutLp);
		contentLayout.addView(buttonRow,lpButton);
		
		return contentLayout;
	}
	
	/**
	 * After the parent's refresh, opens a new `IntroduceFragment` with argument "type" set to 0.
	 * It is added through `SensorFragment.addFragment` under the tag "Introduce" with the
	 * fragment-open transition, passing true as the last argument.
	 */
	@Override
	public void onRefresh(Context ctx) {
		super.onRefresh(ctx);
		IntroduceFragment fragment = new IntroduceFragment();
		Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        fragment.setArguments(bundle);
        SensorFragment.addFragment(ctx, fragment, "Introduce", FragmentTransaction.TRANSIT_FRAGMENT_OPEN, true);
	}
	
	/**
	 * 禁用发送验证码按钮。
	 * @param v 包含该按钮的视图
	 */
	public void disableSendCodeButton(View v){
		// `v` must contain the send-code button built with id 40001. `findViewById` returns null
		// otherwise, and the next line then throws `NullPointerException`.
		Button b = (Button)v.findViewById(40001);
		b.setEnabled(false);
		// Besides disabling the button, this swaps its background to the cached pressed drawable.
		b.setBackgroundDrawable(getCachedPressedDrawable().get());
	}
	
	/**
	 * 设置购彩同意标记。
	 * @param agree 是否同意
	 */
	public void setAgreed(boolean agree){
		// Needs the layout built by the constructor: ids 40006 and 40002 are the agreement image
		// and confirm button. After a null receipt neither exists, and the lookups return null.
		ImageView ivExt = (ImageView)this.findViewById(40006);
		Button b = (Button)this.findViewById(40002);
		// Agreeing restores the same orientation-specific state list the confirm button got in
		// `buildLayout`: B in landscape, D in portrait.
		if(agree){
			ivExt.setImageDrawable(agreeIcon);
			b.setClickable(true);
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				b.setBackgroundDrawable(createStateList(this.getCachedStatesB().get()));
			}else {
				b.setBackgroundDrawable(createStateList(this.getCachedStatesD().get()));
			}
		}else {
			// Disagreeing makes the confirm button unclickable and gives it a flat cached
			// drawable: the pressed one in landscape and the normal one in portrait.
			ivExt.setImageDrawable(disabledIcon);
			b.setClickable(false);
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				b.setBackgroundDrawable(getCachedPressedDrawable().get());
			}else{
				b.setBackgroundDrawable(getCachedNormalDrawable().get());
			}
		}
	}
	
}
