/*
 * Builds the lottery mall screen as one scrolling column: a header, a scrolling notice, a logo
 * that depends on orientation, a coin panel and a draw information panel. The coin panel's rows
 * take their state from the static AppUtils.coins and AppUtils.costPerBet. applyConfig fills those
 * two fields from a JSON answer, and updateCoinPanel reads them to enable or disable rows, which
 * it finds by numeric view ids. rebuild clears the page and builds the same tree again.
 * createBindingForm builds a separate phone binding form, and disableSendCodeButton finds that
 * form's send button by id. onRefresh opens an IntroduceFragment.
 */
package com.lanvivia.lottery.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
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
import com.lanvivia.common.codec.CoinFormatter;
import com.lanvivia.lottery2.AppUtils;

import java.lang.ref.SoftReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Colours, text sizes, screen measures, the header, the cached drawables and createStateList are
 * not declared here and come from LotteryView.
 */
public final class LotteryMallPage extends LotteryView {
   /**
    * Builds the page once. rebuild repeats the same steps after clearing the views and calling
    * init.
    */
   public LotteryMallPage(Context context) {
      super(context);
      LayoutParams paramAll = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      ScrollView scrollView = new ScrollView(context);
      LinearLayout tmpLayout = new LinearLayout(context);
      scrollView.setFillViewport(true);
      scrollView.addView(tmpLayout);
      scrollView.setVerticalScrollBarEnabled(false);
      setOrientation(LinearLayout.VERTICAL);
      tmpLayout.setOrientation(LinearLayout.VERTICAL);
      tmpLayout.addView(super.createHeaderView(context, "彩票商城", true));
      tmpLayout.addView(this.createNoticeBar(context));
      tmpLayout.addView(this.createLogoView(context));
      tmpLayout.addView(this.createCoinPanel(context));
      scrollView.setLayoutParams(paramAll);
      tmpLayout.addView(this.createInfoPanel(context));
      this.setBackgroundColor(this.backgroundColor);
      super.addView(scrollView);
   }
   /**
    * 带图标的滚动公告条
    */
   private LinearLayout createNoticeBar(Context context) {
      LinearLayout noticeBar = new LinearLayout(context);
      ImageView noticeIcon = new ImageView(context);
      MarqueeTextView noticeText = new MarqueeTextView(context);
      noticeBar.setBackgroundColor(this.boxColor);
      noticeBar.setBackgroundColor(this.backgroundColor);
      // Width is taken from the screen width but height from the short side, so the icon is square
      // only in portrait. For example, 1920x1080 in landscape gives 1920/33 = 58 by 1080/33 = 32
      // pixels.
      LayoutParams iconParams = new LayoutParams(this.getScreenWidth() / 33, this.getShortSide() / 33);
      noticeBar.setPadding(0, 5, 0, 5);
      iconParams.setMargins(10, 0, 10, 0);
      // Images are read as classpath resources under the asset package through
      // getResourceAsStream, not from Android resources.
      BitmapDrawable iconDrawable = new BitmapDrawable(this.getClass().getResourceAsStream("/com/lanvivia/lottery/asset/" + "buy_notice_icon.png"));
      // A repeat limit of -1 makes the marquee scroll without end. The marquee only runs on a
      // single-line view, and MarqueeTextView reports focus so the text scrolls without real
      // focus.
      noticeText.setMarqueeRepeatLimit(-1);
      noticeText.setSingleLine(true);
      noticeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, super.getTextSize() - 1);
      noticeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
      noticeText.setId(10012);
      noticeText.setText("现在，通过免费下载应用获得彩币，可以兑换彩票啦！");
      noticeIcon.setBackgroundDrawable(iconDrawable);
      noticeText.setTextColor(this.errorColor);
      noticeBar.setGravity(Gravity.CENTER_VERTICAL);
      noticeBar.addView(noticeIcon, iconParams);
      noticeBar.addView(noticeText);
      return noticeBar;
   }
   
private View createLogoView(Context context) {
   LinearLayout lineTemp = new LinearLayout(context);
   ImageView iv = new ImageView(context);
   BitmapDrawable logoDrawable;
   LinearLayout.LayoutParams paramAll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
   LinearLayout.LayoutParams imageParam;
   // Orientation is read only while building, so a later rotation keeps the old image until
   // rebuild runs.
   if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
	   // In landscape the logo fills the screen width and keeps a 1280:310 ratio, for example 1920
	   // wide gives 1920/1280*310 = 465 high. In portrait it uses the short side and 1280:619, so
	   // 1080 gives 522 after truncation.
	   imageParam = new LinearLayout.LayoutParams(this.getScreenWidth(), (int) ((double) this.getScreenWidth() / 1280 * 310));
	   logoDrawable = new BitmapDrawable(this.getClass().getResourceAsStream("/com/lanvivia/lottery/asset/" + "default_logo1280x310.jpg"));
   } else {
      imageParam = new LinearLayout.LayoutParams(this.getShortSide(), (int) ((double) this.getShortSide() / 1280 * 619));
      logoDrawable = new BitmapDrawable(this.getClass().getResourceAsStream("/com/lanvivia/lottery/asset/" + "default_logo.jpg"));
   }
   lineTemp.setGravity(Gravity.CENTER_HORIZONTAL);
   iv.setId(10013);
   iv.setBackgroundDrawable(logoDrawable);
   lineTemp.addView(iv, imageParam);
   lineTemp.setLayoutParams(paramAll);
   return lineTemp;
}


/**
 * 彩币LPANEL，即所有彩币变动相关LAYOUT
 */
private LinearLayout createCoinPanel(Context context) {
   // The coin panel holds the balance line, a divider, the claim row (10001), the exchange record
   // row (10002), the bind phone row (10003) and a closing divider. updateCoinPanel finds these rows
   // and their texts by id, so the ids here must match it.
   LinearLayout linearLayout = new LinearLayout(context);
   RelativeLayout relativeLayout = new RelativeLayout(context);
   LinearLayout rdLayout = new LinearLayout(context);
   LinearLayout toBindLayout = new LinearLayout(context);
   TextView coinTV = new TextView(context);
   TextView needCoinTV = new TextView(context);
   TextView freeLotteryCT = new TextView(context);
   TextView readyCodeT = new TextView(context);
   TextView toBindT = new TextView(context);
   ImageView tmpLeft = new ImageView(context);
   ImageView bottomLine = new ImageView(context);
   Drawable lineDrawable = this.createRoundedDrawable(this.panelColor, 0);
   coinTV.setTextColor(this.getAccentColor());
   // updateCoinPanel never changes coinTV or needCoinTV, so they keep the texts set here.
   coinTV.setText("彩币：0");
   coinTV.setTextColor(this.titleColor);
   readyCodeT.setTextColor(this.cardBorderColor);
   toBindT.setTextColor(this.cardBorderColor);
   needCoinTV.setTextColor(this.cardBorderColor);
   freeLotteryCT.setTextColor(this.cardBorderColor);
   coinTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.getTextSize());
   needCoinTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.getTextSize() - 4);
   freeLotteryCT.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.getTextSize());
   readyCodeT.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.getTextSize());
   toBindT.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.getTextSize());
   coinTV.setId(10010);
   needCoinTV.setId(10011);
   freeLotteryCT.setId(10015);
   readyCodeT.setId(10014);
   toBindT.setId(10009);
   relativeLayout.setId(10001);
   rdLayout.setId(10002);
   toBindLayout.setId(10003);
   freeLotteryCT.setText("领取一注彩票");
   needCoinTV.setText("0彩币/注");
   rdLayout.setGravity(Gravity.CENTER);
   toBindLayout.setGravity(Gravity.CENTER);
   linearLayout.setOrientation(LinearLayout.VERTICAL);
   // Division binds tighter than the shift, so the width is four fifths of the screen. For
   // example, 1080/5 = 216 and 216<<2 = 864 pixels, with a divider 1 pixel high.
   LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(this.getScreenWidth() / 5 << 2, 1);
   mParams.gravity = Gravity.CENTER;
   mParams.bottomMargin = this.getShortSide() / 20;
   // Each clickable row is 864 by 1080/8 = 135 pixels on a 1080 screen, with a bottom margin of
   // 1080/20 = 54.
   LinearLayout.LayoutParams paramFull = new LinearLayout.LayoutParams(this.getScreenWidth() / 5 << 2, this.getShortSide() / 8);
   paramFull.gravity = Gravity.CENTER;
   paramFull.bottomMargin = this.getShortSide() / 20;
   LinearLayout.LayoutParams coinParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
   coinParams.leftMargin = this.getShortSide() / 10;
   coinParams.topMargin = this.getShortSide() / 22;
   RelativeLayout.LayoutParams claimTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
   // The claim text sits in the middle of its row, and the price text is pinned to the bottom
   // right corner, inset by shortSide/36 (30 pixels at 1080).
   claimTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
   RelativeLayout.LayoutParams priceParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
   priceParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
   priceParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
   priceParams.rightMargin = this.getShortSide() / 36;
   tmpLeft.setBackgroundDrawable(lineDrawable);
   bottomLine.setBackgroundDrawable(lineDrawable);
   relativeLayout.addView(freeLotteryCT, claimTextParams);
   relativeLayout.addView(needCoinTV, priceParams);
   rdLayout.addView(readyCodeT);
   toBindLayout.addView(toBindT);
   linearLayout.addView(coinTV, coinParams);
   linearLayout.addView(tmpLeft, mParams);
   linearLayout.addView(relativeLayout, paramFull);
   linearLayout.addView(rdLayout, paramFull);
   linearLayout.addView(toBindLayout, paramFull);
   linearLayout.addView(bottomLine, mParams);
   // updateCoinPanel runs on the new panel before it is attached, so the id lookups search only
   // this subtree. The rows start in the state that matches the AppUtils values at build time.
   this.updateCoinPanel(context, linearLayout);
   return linearLayout;
}

/**
 * 开奖时间与发行说明面板
 */
private LinearLayout createInfoPanel(Context context) {
   LinearLayout infoPanel = new LinearLayout(context);
   LinearLayout infoBox = new LinearLayout(context);
   LinearLayout dottedLine = new LinearLayout(context);
   TextView drawTimeText = new TextView(context);
   TextView issuerText = new TextView(context);
   LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
   // The box height is the short side divided by 6.15, for example 1080 gives 175. The top margin
   // of the draw time is that height over 5, giving 35.
   LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (((double) this.getShortSide()) / 6.15));
   boxParams.gravity = Gravity.BOTTOM;
   // The dotted line takes four fifths of the screen width, like the coin panel rows, and its
   // height follows the image.
   LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(this.getScreenWidth() / 5 << 2, LayoutParams.WRAP_CONTENT);
   lineParams.gravity = Gravity.CENTER_HORIZONTAL;
   LinearLayout.LayoutParams drawTimeParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
   drawTimeParams.gravity = Gravity.CENTER;
   drawTimeParams.topMargin = (int) (((double) this.getShortSide()) / 6.15 / 5.0);
   LinearLayout.LayoutParams issuerParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
   issuerParams.gravity = Gravity.CENTER;
   dottedLine.setBackgroundDrawable(new BitmapDrawable(this.getClass().getResourceAsStream("/com/lanvivia/lottery/asset/" +
         "dotted line.png")));
   drawTimeText.setTextColor(Color.BLACK);
   issuerText.setTextColor(Color.BLACK);
   infoBox.setOrientation(LinearLayout.VERTICAL);
   infoPanel.setLayoutParams(panelParams);
   infoBox.setLayoutParams(boxParams);
   infoBox.addView(drawTimeText, drawTimeParams);
   infoBox.addView(dottedLine, lineParams);
   infoBox.addView(issuerText, issuerParams);
   drawTimeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.getTextSize());
   issuerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.getButtonSize());
   drawTimeText.setText("每周二、周四、周日 21:30为开奖时间");
   issuerText.setText("本彩票由中国福利彩票发行，由示例公司提供支持与奖金发放");
   // The decoded main_notice image is held in a SoftReference field, so later builds reuse it
   // until the garbage collector clears it. Both the reference and its referent are checked before
   // a new load.
   if (this.cachedDrawable == null || this.cachedDrawable.get() == null) {
      this.cachedDrawable = new SoftReference<Drawable>(new BitmapDrawable(this.getClass().getResourceAsStream("/com/lanvivia/lottery/asset/" +
            "main_notice.jpg")));
   }
   infoBox.setBackgroundDrawable(this.cachedDrawable.get());
   infoPanel.addView(infoBox);
   return infoPanel;
}

@Override
public final void onRefresh(Context context) {
   // The base refresh runs first. Then an IntroduceFragment is added with argument type 2 under
   // the tag "Introduce".
   super.onRefresh(context);
   IntroduceFragment tmpFragment = new IntroduceFragment();
   Bundle aBundle = new Bundle();
   aBundle.putInt("type", 2);
   tmpFragment.setArguments(aBundle);
   SensorFragment.addFragment(context, tmpFragment, "Introduce", FragmentTransaction.TRANSIT_FRAGMENT_OPEN, true);
}

/**
 * 按彩币余额和手机绑定状态刷新彩币面板中各按钮的状态与文字
 */
public final void updateCoinPanel(Context context, View view) {
   // The view passed in must contain the coin panel ids. findViewById returns null for a missing
   // id, and the calls below would then throw a NullPointerException.
   LinearLayout bindLayout = (LinearLayout) view.findViewById(10003);
   RelativeLayout claimLayout = (RelativeLayout) view.findViewById(10001);
   LinearLayout recordLayout = (LinearLayout) view.findViewById(10002);
   TextView toBindT = (TextView) view.findViewById(10009);
   TextView readyCodeT = (TextView) view.findViewById(10014);
   TextView freeLotteryCT = (TextView) view.findViewById(10015);
   // costPerBet is compared as text, so only the exact string "0" counts as free.
   if (AppUtils.coins == null || AppUtils.costPerBet == null || AppUtils.costPerBet.equals("0")) {
      // With no balance, no price, or a price of "0", all three rows are disabled and shown with
      // the plain background.
      claimLayout.setClickable(false);
      claimLayout.setEnabled(false);
      bindLayout.setClickable(false);
      bindLayout.setEnabled(false);
      recordLayout.setClickable(false);
      recordLayout.setEnabled(false);
      claimLayout.setBackgroundDrawable(this.getCachedNormalDrawable().get());
      bindLayout.setBackgroundDrawable(this.getCachedNormalDrawable().get());
      recordLayout.setBackgroundDrawable(this.getCachedNormalDrawable().get());
      toBindT.setText("绑定手机号");
      readyCodeT.setText("暂无兑换记录");
      recordLayout.setEnabled(false);
      recordLayout.setClickable(false);
   } else {
      // No bound phone (null or empty): the bind row becomes active with a state-list background,
      // and the record row stays disabled and plain.
      if (AppUtils.getBoundPhone(context) == null || AppUtils.getBoundPhone(context).equals("")) {
         bindLayout.setClickable(true);
         bindLayout.setEnabled(true);
         bindLayout.setBackgroundDrawable(super.createStateList(this.getCachedStatesD().get()));
         recordLayout.setBackgroundDrawable(this.getCachedNormalDrawable().get());
         toBindT.setText("绑定手机号");
         readyCodeT.setText("暂无兑换记录");
         recordLayout.setEnabled(false);
         recordLayout.setClickable(false);
      } else {
         // A phone is bound: both rows are enabled, the bind row takes the accent background, and
         // its label shows the stored number.
         bindLayout.setClickable(true);
         bindLayout.setEnabled(true);
         recordLayout.setClickable(true);
         recordLayout.setEnabled(true);
         recordLayout.setBackgroundDrawable(super.createStateList(this.getCachedStatesD().get()));
         bindLayout.setClickable(true);
         bindLayout.setEnabled(true);
         recordLayout.setClickable(true);
         recordLayout.setEnabled(true);
         bindLayout.setBackgroundDrawable(this.getCachedAccentDrawable().get());
         toBindT.setTextColor(this.labelColor);
         toBindT.setText("已绑定手机" + " " + AppUtils.getBoundPhone(context));
         readyCodeT.setText("我的兑换记录");
         recordLayout.setEnabled(true);
         recordLayout.setClickable(true);
      }
      
      try {
         // The balance is stored encoded and decoded with CoinFormatter.decrypt before comparing.
         // A non-numeric value throws, and the catch below falls back to the plain background.
         if ((AppUtils.coins != null && AppUtils.costPerBet != null) && (Integer.valueOf(CoinFormatter.decrypt(AppUtils.coins,
               CoinFormatter.key))).intValue() - Integer.valueOf(AppUtils.costPerBet).intValue() >= 0) {
            // For example, a decoded balance of 10 and a costPerBet of "2" give 8 >= 0, so the row
            // gets the pressable state-list background.
            claimLayout.setBackgroundDrawable(super.createStateList(this.getCachedStatesD().get()));
         } else {
            claimLayout.setBackgroundDrawable(this.getCachedNormalDrawable().get());
         }
      } catch (Exception e) {
         e.printStackTrace();
         claimLayout.setBackgroundDrawable(this.getCachedNormalDrawable().get());
      }
      
      try {
         // Whatever background this block sets replaces the one chosen above. Because of the outer
         // guard, costPerBet is never "0" at this point.
         if ((AppUtils.coins != null && (Integer.valueOf(CoinFormatter.decrypt(AppUtils.coins,
               CoinFormatter.key))).intValue() - Integer.valueOf(AppUtils.costPerBet).intValue() < 0)
               || AppUtils.costPerBet.equals("0")) {
            // For example, a balance of 1 and a price of 3 give -2. Math.abs turns this into the
            // shown shortfall of 2, and the claim row is disabled.
            freeLotteryCT.setText("还差"
                  + Math.abs((Integer.valueOf(CoinFormatter.decrypt(AppUtils.coins,
                        CoinFormatter.key))).intValue() -
                        Integer.valueOf(AppUtils.costPerBet).intValue()) + "彩币");
            claimLayout.setBackgroundDrawable(this.getCachedNormalDrawable().get());
            claimLayout.setClickable(false);
            claimLayout.setEnabled(false);
         } else {
            // The balance covers the price, so the claim text is reset and the row becomes
            // clickable. This undoes an earlier shortfall state.
            freeLotteryCT.setText("领取一注彩票");
            claimLayout.setBackgroundDrawable(super.createStateList(this.getCachedStatesD().get()));
            claimLayout.setClickable(true);
            claimLayout.setEnabled(true);
         }
      } catch (Exception e) {
         // If decoding fails here, the claim text and the enabled state stay as they were before
         // this call. The background stays as the previous block set it.
         e.printStackTrace();
      }
   }
}


@Override
public final void parseAndSaveBetInfo(Context context, String json) {
   // Delegates unchanged to LotteryView's version.
   super.parseAndSaveBetInfo(context, json);
}

/**
 * Stores a caipiaoconfig answer: the draw data, the balance (qty, encoded) and the price of one bet
 * (cpNum).
 */
public final void applyConfig(Context context, String json) {
   // The draw data is saved first. optString with a null fallback leaves a field null when its key
   // is missing, and updateCoinPanel then takes its disabled branch.
   parseAndSaveBetInfo(context, json);
   try {
      JSONObject obj = new JSONObject(json);
      AppUtils.coins = obj.optString("qty", null);
      AppUtils.costPerBet = obj.optString("cpNum", null);
   } catch (JSONException e) {
      // If parsing fails, coins and costPerBet keep their earlier values. This method never
      // refreshes the views, so callers must run updateCoinPanel to show new values.
      e.printStackTrace();
   }
}
/**
 * 禁用获取验证码按钮
 */
public final void disableSendCodeButton(View view) {
   // The view must hold the form from createBindingForm, where 10008 is the send code button. Any
   // other view yields null and a NullPointerException.
   Button btn = (Button) view.findViewById(10008);
   btn.setEnabled(false);
   btn.setBackgroundDrawable(this.getCachedPressedDrawable().get());
}

/**
 * Clears the page and reruns init before rebuilding the same tree as the constructor. Choices such
 * as the logo image are made again for the current orientation. Returns this so calls can be
 * chained.
 */
public final LotteryMallPage rebuild(Context context) {
   this.removeAllViews();
   super.init(context);
   LayoutParams paramAll = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
   ScrollView scrollView = new ScrollView(context);
   LinearLayout tmpLayout = new LinearLayout(context);
   scrollView.setFillViewport(true);
   scrollView.addView(tmpLayout);
   scrollView.setVerticalScrollBarEnabled(false);
   setOrientation(LinearLayout.VERTICAL);
   tmpLayout.setOrientation(LinearLayout.VERTICAL);
   tmpLayout.addView(super.createHeaderView(context, "彩票商城", true));
   tmpLayout.addView(this.createNoticeBar(context));
   tmpLayout.addView(this.createLogoView(context));
   tmpLayout.addView(this.createCoinPanel(context));
   scrollView.setLayoutParams(paramAll);
   tmpLayout.addView(this.createInfoPanel(context));
   this.setBackgroundColor(this.backgroundColor);
   super.addView(scrollView);
   return this;
}

/**
 * 绑定手机号的LAYOUT
 */
public final LinearLayout createBindingForm(Context context) {
   LinearLayout linearLayout = new LinearLayout(context);
   LinearLayout inputPanel = new LinearLayout(context);
   LinearLayout buttonPanel = new LinearLayout(context);
   LinearLayout notePanel = new LinearLayout(context);
   LinearLayout cancelPanel = new LinearLayout(context);
   LinearLayout bindPanel = new LinearLayout(context);
   LinearLayout phonePanel = new LinearLayout(context);
   LinearLayout codePanel = new LinearLayout(context);
   RelativeLayout relativeLayout = new RelativeLayout(context);
   LinearLayout hintRow = new LinearLayout(context);
   TextView cannotRecvCodeT = new TextView(context);
   TextView afterTime = new TextView(context);
   Button btnBind = new Button(context);
   Button btnCancel = new Button(context);
   Button sendCodeB = new Button(context);
   EditText phoneNumberED = new EditText(context);
   EditText codeET = new EditText(context);
   TextView labelRaid = new TextView(context);
   ImageView deleteIcon = new ImageView(context);
   // The delete icon starts hidden and clickable. This method attaches no listener to it.
   deleteIcon.setVisibility(View.GONE);
   deleteIcon.setClickable(true);
   deleteIcon.setId(10016);
   // Other code can find the controls by these ids: 10004 bind, 10005 cancel, 10006 phone, 10007
   // code, 10008 send code and 10016 delete. disableSendCodeButton relies on 10008.
   btnBind.setId(10004);
   btnCancel.setId(10005);
   phoneNumberED.setId(10006);
   codeET.setId(10007);
   sendCodeB.setId(10008);
   BitmapDrawable loBitmapDrawable = new BitmapDrawable(this.getClass().getResourceAsStream("/com/lanvivia/lottery/asset/" + "del_btn.png"));
   // Two separate white rounded drawables are made, so each box has its own instance. The corner
   // radius is shortSide/48, 22 pixels at 1080.
   Drawable phoneBackground = this.createRoundedDrawable(Color.WHITE, this.getShortSide() / 48);
   Drawable codeBackground = this.createRoundedDrawable(Color.WHITE, this.getShortSide() / 48);
   // The delete icon is a square of shortSide/15 (72 pixels at 1080), right aligned and vertically
   // centred inside the phone box.
   RelativeLayout.LayoutParams deleteIconParams = new RelativeLayout.LayoutParams(this.getShortSide() / 15, this.getShortSide() / 15);
   deleteIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
   deleteIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
   deleteIconParams.rightMargin = 5;
   // The phone field is shortSide/3 by shortSide/9, which is 360 by 120 at 1080.
   RelativeLayout.LayoutParams phoneInputParams = new RelativeLayout.LayoutParams(this.getShortSide() / 3, this.getShortSide() / 9);
   phoneInputParams.addRule(RelativeLayout.CENTER_VERTICAL);
   // In the phone row, the label has weight 2 and the phone box has weight 1. Both have a right
   // margin of shortSide/24.
   LinearLayout.LayoutParams phoneLabelParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, this.getShortSide() / 9, 2.0f);
   phoneLabelParams.rightMargin = this.getShortSide() / 24;
   // One LayoutParams object is shared by the phone box, the code label, the code field and the
   // send button, each with weight 1 and height shortSide/9.
   LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, this.getShortSide() / 9, 1.0f);
   cellParams.rightMargin = this.getShortSide() / 24;
   // Each action button is a quarter of the screen width by shortSide/9, for example 270 by 120 on
   // a 1080 screen.
   LinearLayout.LayoutParams cancelButtonParams = new LinearLayout.LayoutParams(this.getScreenWidth() / 4, this.getShortSide() / 9);
   LinearLayout.LayoutParams bindButtonParams = new LinearLayout.LayoutParams(this.getScreenWidth() / 4, this.getShortSide() / 9);
   LinearLayout.LayoutParams buttonPanelParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
   LinearLayout.LayoutParams centeredParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
   centeredParams.gravity = Gravity.CENTER_HORIZONTAL;
   TextView labelPhone = new TextView(context);
   TextView labelCode = new TextView(context);
   labelPhone.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
   labelCode.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
   inputPanel.setOrientation(LinearLayout.VERTICAL);
   linearLayout.setOrientation(LinearLayout.VERTICAL);
   labelPhone.setText("手机号");
   labelCode.setText("验证码");
   btnCancel.setText("取 消");
   btnBind.setText("绑 定");
   sendCodeB.setText("获取验证码");
   labelRaid.setText("通过绑定手机号,可更加方便的管理您的彩币，您也可以重新绑定其他号码，原号码中的彩币仍会保留。");
   cannotRecvCodeT.setText("未收到短信？1分钟后可重新获取");
   labelRaid.setTextColor(this.errorColor);
   phoneNumberED.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
   codeET.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
   btnBind.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.getTextSize() - 1);
   btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.getTextSize() - 1);
   cannotRecvCodeT.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.getButtonSize() + 1);
   sendCodeB.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.getButtonSize());
   sendCodeB.setTextColor(this.iconColor);
   btnBind.setTextColor(this.iconColor);
   btnCancel.setTextColor(this.iconColor);
   cannotRecvCodeT.setTextColor(this.iconColor);
   sendCodeB.setGravity(Gravity.CENTER);
   labelRaid.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.getButtonSize() + 1);
   phoneNumberED.setBackgroundDrawable(phoneBackground);
   codeET.setBackgroundDrawable(codeBackground);
   sendCodeB.setBackgroundDrawable(super.createStateList(this.getCachedStatesA().get()));
   Drawable formBackground = super.createRoundedDrawable(this.dividerColor, this.getShortSide() / 48);
   labelPhone.setTextColor(this.shadowColor);
   labelCode.setTextColor(this.shadowColor);
   relativeLayout.setBackgroundDrawable(phoneBackground);
   // Setting a plain colour here replaces phoneBackground on the field. The rounded white box
   // is then drawn by relativeLayout around both the field and the delete icon.
   phoneNumberED.setBackgroundColor(Color.TRANSPARENT);
   deleteIcon.setBackgroundDrawable(loBitmapDrawable);
   linearLayout.setBackgroundDrawable(formBackground);
   btnBind.setBackgroundDrawable(super.createStateList(this.getCachedStatesB().get()));
   btnCancel.setBackgroundDrawable(super.createStateList(this.getCachedStatesC().get()));
   // The padding values are raw pixels, not scaled by density.
   linearLayout.setPadding(30, 30, 30, 30);
   phonePanel.setPadding(0, 10, 0, 10);
   buttonPanel.setPadding(0, 10, 0, 10);
   codePanel.setGravity(Gravity.CENTER_VERTICAL);
   buttonPanel.setGravity(Gravity.CENTER_HORIZONTAL);
   cannotRecvCodeT.setGravity(Gravity.CENTER_VERTICAL);
   cancelPanel.setGravity(Gravity.CENTER);
   bindPanel.setGravity(Gravity.CENTER);
   relativeLayout.addView(phoneNumberED, phoneInputParams);
   relativeLayout.addView(deleteIcon, deleteIconParams);
   // afterTime gets no text here but takes weight 2, so the hint with weight 1 is pushed toward
   // the right of the row.
   hintRow.addView(afterTime, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 2.0f));
   hintRow.addView(cannotRecvCodeT, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f));
   phonePanel.addView(labelPhone, phoneLabelParams);
   phonePanel.addView(relativeLayout, cellParams);
   codePanel.addView(labelCode, cellParams);
   codePanel.addView(codeET, cellParams);
   codePanel.addView(sendCodeB, cellParams);
   notePanel.addView(labelRaid);
   inputPanel.addView(phonePanel);
   inputPanel.addView(codePanel);
   cancelPanel.addView(btnCancel, cancelButtonParams);
   bindPanel.addView(btnBind, bindButtonParams);
   // Cancel and bind each get half of the row with equal weight, and each half centres its
   // fixed-size button.
   buttonPanel.addView(cancelPanel, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
   buttonPanel.addView(bindPanel, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
   // The form stacks, from top to bottom, the phone and code rows, the resend hint, the buttons
   // and the note.
   linearLayout.addView(inputPanel);
   linearLayout.addView(hintRow);
   linearLayout.addView(buttonPanel, buttonPanelParams);
   linearLayout.addView(notePanel);
   return linearLayout;
}
}
