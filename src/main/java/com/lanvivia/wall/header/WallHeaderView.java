/*
 * Builds a whole screen in code: a title bar with a back area, a title and either a gold counter
 * or an exchange button; a hidden install/play row; a banner with a winner ticker and jackpot
 * line; and a content area with a list, a hidden remind/scroller panel and a help/feedback footer.
 * Everything is built in the constructor, which needs an Activity context and sizes views from
 * display pixels. Child views get fixed numeric ids so they can be looked up later, as
 * setRewardText does. The type argument chooses the gold counter (2) or the exchange button, and
 * Theme.themeType 5 switches to a second color scheme.
 */
package com.lanvivia.wall.header;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lanvivia.lottery2.AppUtils;
import com.lanvivia.wall.image.BitmapScaler;
import com.lanvivia.wall.utils.DownloadStatus;
import com.lanvivia.wall.utils.Theme;

public final class WallHeaderView extends LinearLayout {

    /**
     * Kept for the click listeners; CloseClickListener casts it to Activity.
     */
    public Context context;
    
    /**
     * 屏幕的宽度。
     */
    private int screenWidth = 320;
    
    /**
     * 屏幕的高度。
     */
    private int screenHeight = 480;
    
    /**
     * 值为2时显示金币数，否则显示“彩票墙”标题和兑换按钮。
     */
    private int type = 2;
    
    /**
     * Base size for the nav scroller, set in the constructor; the scroller is four units wide.
     */
    private int unitSize;
    
    private int headerColor = Theme.primaryColor;
    
    /**
     * Display density from DisplayMetrics, used to turn dp values into pixels with the "* density
     * + 0.5f" rounding seen throughout.
     */
    private float density;
    
    /**
     * Reads a bitmap from the classpath under the fixed wall assets package, resolved through the
     * context's class. The stream is closed after decoding, and any error from close is ignored.
     */
    private static BitmapDrawable loadAsset(Context context, String fileName)
    {
        InputStream stream = context.getClass().getResourceAsStream("/com/lanvivia/wall/assets/" + fileName);
        
        BitmapDrawable drawable = new BitmapDrawable(stream);
        try { stream.close(); } catch (Exception e) { }
        return drawable;
    }
    
    /**
     * Same as loadAsset, but the caller gives the path prefix, which needs a trailing slash
     * because fileName is appended directly.
     */
    public static BitmapDrawable loadAssetFrom(Context context, String fileName, String path)
    {
        InputStream stream = context.getClass().getResourceAsStream(path + fileName);
        
        BitmapDrawable drawable = new BitmapDrawable(stream);
        try { stream.close(); } catch (Exception e) { }
        return drawable;
    }
    
    /**
     * lotteryData is the JSON for the banner, initialLayout is passed on to WinnerTickerView,
     * style sets headerColor and type picks the header variant.
     */
    public WallHeaderView(Context context, String lotteryData, boolean initialLayout, int style, int type)
    {
        super(context);
        
        this.context = context;
        this.type = type;
        this.headerColor = style;
        
        // The metrics are read from the Activity's window manager, so a non-Activity context fails
        // with a ClassCastException here.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)this.context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
        this.density = dm.density;
        
        // Landscape derives the unit from the height and then doubles it. For a height of 720: 60
        // + 10 + ((10 + 7) << 1) = 104, doubled to 208. In portrait with a width of 720: 90 + 18 +
        // ((18 + 12) << 1) = 168.
        if(this.screenWidth > this.screenHeight)
        {
            unitSize = this.screenHeight / 12 
                    + this.screenHeight / 70  
                    + ((this.screenHeight / 70 
                    + this.screenHeight / 100) << 1);
            unitSize <<= 1;
        }
        else
            unitSize = this.screenWidth / 8 
                + this.screenWidth / 40  
                + ((this.screenWidth / 40 
                + this.screenWidth / 60) << 1);
        
        // Initialized before the many AppUtils.getBaseTextSize and getDensity calls below.
        AppUtils.init(context);
        
        this.setBackgroundColor(Theme.backgroundColor);
        
        //
        // Main Layout.
        LinearLayout mainLayout = new LinearLayout(this.context);
        // Vertical root that stacks the title bar, the install/play row and the content frame, in
        // that order.
        LayoutParams params = new LinearLayout.LayoutParams(
        		LayoutParams.MATCH_PARENT,
        		LayoutParams.MATCH_PARENT);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setLayoutParams(params);
        
        //
        // Title Layout.
        RelativeLayout mHeaderLayout = new RelativeLayout(this.context);
        
        // The first getLayoutWidthSize call; from here on screenWidth holds the shorter side. On a
        // 1280x720 landscape display that is 720, which gives a header height of 102 px.
        int headerHeight =  getLayoutWidthSize() / 7;
        
        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(
        		LayoutParams.MATCH_PARENT, headerHeight);
        mHeaderLayout.setLayoutParams(headerLayoutParams);
        
        //
        // Back button.
        ImageView backButton = new ImageView(this.context);
        LinearLayout backButtonLayout = new LinearLayout(this.context);
        backButton.setId(10032);
        // The tap area is a fifth of the width and the full header height, larger than the icon
        // inside it. At 720 px it is 144 wide, and the icon is 54x36 with an 18 px left margin.
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
        		this.screenWidth / 5,
        		LayoutParams.MATCH_PARENT);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        //
        // Update the back button size.
        LayoutParams backButtonParams = new LinearLayout.LayoutParams(this.screenWidth / 40 * 3, this.screenWidth / 20);
        backButtonParams.setMargins(this.screenWidth / 40, 0, 0, 0);
        backButtonLayout.setGravity(Gravity.CENTER_VERTICAL);
        backButtonLayout.addView(backButton, backButtonParams);
        backButtonLayout.setLayoutParams(backParams);
        // The listener sits on the surrounding layout rather than the ImageView, so a tap anywhere
        // in the back area closes the screen.
        backButtonLayout.setOnClickListener(new CloseClickListener(this));
        
        //
        // Title.
        TextView titleView = new TextView(this.context);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
        		LayoutParams.WRAP_CONTENT,
        		LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView.setPadding(0, this.getLayoutWidthSize() / 36, 0, this.getLayoutWidthSize() / 36);
        // setRewardText finds the title by this id (10038) and the remind line by 10039, so these
        // ids must stay the same.
        titleView.setId(10038);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        titleView.setGravity(Gravity.CENTER);
        titleView.setLayoutParams(titleParams);
        titleView.setTypeface(null, Typeface.BOLD);
        titleView.setSingleLine(true);
        // With type 2 the title starts empty; setRewardText can fill it in later.
        if(this.type == 2)
        	titleView.setText("");
        else
        	titleView.setText("彩票墙");
        
        //
        // Gold.
        LinearLayout goldLayout = new LinearLayout(this.context);
        goldLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams goldParams = new RelativeLayout.LayoutParams(
        		LayoutParams.WRAP_CONTENT,
        		LayoutParams.WRAP_CONTENT);
        //
        // Right.
        goldParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        goldParams.addRule(RelativeLayout.CENTER_VERTICAL);
        goldParams.rightMargin = this.screenWidth / 40;
        goldLayout.setLayoutParams(goldParams);
        goldLayout.setGravity(Gravity.CENTER);
        
        //
        // Gold icon.
        ImageView goldIcon = new ImageView(this.context);
        // The icon is a fixed 20dp square; the bitmap is scaled to a tenth of the width and drawn
        // as the background, so it fills those bounds.
        goldIcon.setLayoutParams(new LinearLayout.LayoutParams(
        		(int)(20 * density + 0.5f), (int)(20 * density + 0.5f)));
        goldIcon.setBackgroundDrawable(new BitmapDrawable(BitmapScaler.scale(loadAsset(this.context, "gold.png").getBitmap(),
                this.screenWidth / 10, this.screenWidth / 10)));
        TextView goldCount = new TextView(this.context);
        goldCount.setId(10010);
        RelativeLayout.LayoutParams goldTextParams = new RelativeLayout.LayoutParams(
        		LayoutParams.WRAP_CONTENT, 
        		LayoutParams.WRAP_CONTENT);
        goldCount.setGravity(Gravity.CENTER);
        goldTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        goldTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        goldCount.setText("0");
        goldCount.setLayoutParams(goldTextParams);
        
        Button exchangeButton = new Button(this.context);
        LinearLayout.LayoutParams exchangeParams = new LinearLayout.LayoutParams(
        		this.screenWidth / 6, this.screenWidth / 10);
        exchangeButton.setText("兑换");
        exchangeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (3 + AppUtils.getBaseTextSize(context)));
        exchangeButton.setId(10037);
        applyScaledPadding(exchangeButton, 8, 5, 8, 5);
        exchangeButton.setLayoutParams(exchangeParams);
        // The order must match createStateDrawable: normal, focused, pressed. Focused and pressed
        // share the pressed color.
        Drawable[] drawables = new Drawable[] { 
                createRoundedDrawable(8, Theme.buttonNormalColor),
                createRoundedDrawable(8, Theme.buttonPressedColor),
                createRoundedDrawable(8, Theme.buttonPressedColor)
        };
        new ButtonBackgroundView(this.context);
        
        exchangeButton.setBackgroundDrawable(ButtonBackgroundView.createStateDrawable(drawables));
        
        // The gold counter is shown only for type 2, and its visibility comes from the
        // "isDisplayGold" preference (default true). INVISIBLE keeps the space that the counter
        // takes up. Any other type shows only the exchange button in this slot.
        if(this.type == 2) {
            SharedPreferences sp = this.context.getSharedPreferences("dev", Context.MODE_PRIVATE);
            if(sp.getBoolean("isDisplayGold", true))
                goldLayout.setVisibility(LinearLayout.VISIBLE);
            else
                goldLayout.setVisibility(LinearLayout.INVISIBLE);
            goldLayout.addView(goldIcon);
            goldLayout.addView(goldCount);
        }
        else
            goldLayout.addView(exchangeButton);
        
        // Install & play.
        LinearLayout layoutDownload = new LinearLayout(this.context);
        layoutDownload.setOrientation(LinearLayout.HORIZONTAL);
        Button btnPlay = new Button(this.context);
        Button btnInstall = new Button(this.context);
        btnInstall.setGravity(Gravity.CENTER);
        btnPlay.setGravity(Gravity.CENTER);
        btnPlay.setId(10012);
        btnInstall.setId(10013);
        btnInstall.setText("装应用");
        btnPlay.setText("玩游戏");
        btnInstall.setTextColor(Theme.installTextColor);
        btnPlay.setTextColor(Color.BLACK);
        btnPlay.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 1 + AppUtils.getBaseTextSize(context));
        btnInstall.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 1 + AppUtils.getBaseTextSize(context));
        btnPlay.setBackgroundColor(DownloadStatus.grayColor);
        btnInstall.setBackgroundColor(Color.WHITE);
        // Both buttons have weight 1, so they split the row width equally. Their height is a ninth
        // of the shorter side (80 px at 720).
        LinearLayout.LayoutParams btnPlayParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, this.getLayoutWidthSize() / 9);
        LinearLayout.LayoutParams btnInstallParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, this.getLayoutWidthSize() / 9);
        btnPlayParams.gravity = Gravity.CENTER;
        btnInstallParams.gravity = Gravity.CENTER;
        btnPlayParams.weight = 1.0F;
        btnInstallParams.weight = 1.0F;
        layoutDownload.addView(btnInstall, btnInstallParams);
        layoutDownload.addView(btnPlay, btnPlayParams);
        // The install/play row is created hidden.
        layoutDownload.setVisibility(LinearLayout.GONE);
        
        //
        // Banner Layout.
        LinearLayout bannerLayout = new LinearLayout(context);
        LinearLayout.LayoutParams bannerLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bannerLayout.setGravity(Gravity.CENTER);
        bannerLayout.setLayoutParams(bannerLayoutParams);
        
        ViewPager v = new ViewPager(this.context);
        v.setPadding(1, 1, 1, 1);
        v.setId(10011);
        
        LinearLayout.LayoutParams viewPageParams = new LinearLayout.LayoutParams(this.screenWidth, (int)(this.screenWidth / 2.25));
        viewPageParams.topMargin = 1; 
        
        v.setLayoutParams(viewPageParams);
        
        RelativeLayout footer_banner = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(this.screenWidth, (int)(this.screenWidth / 2.25));
        footer_banner.setId(10041);
        footer_banner.setLayoutParams(bannerParams);
        
        // 
        // Banner pagers.
        LinearLayout bannerPagers = new LinearLayout(this.context);
        RelativeLayout.LayoutParams bannerPagerParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, (int)(20 * density + 0.5f));
        applyScaledPadding(bannerPagers, 10, 1, 1, 1);
        bannerPagerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 10041);
        bannerPagers.setOrientation(LinearLayout.HORIZONTAL);
        bannerPagers.setLayoutParams(bannerPagerParams);
        bannerPagers.setGravity(Gravity.CENTER);
        bannerPagers.setId(10025);
        bannerPagers.setBackgroundColor(Color.TRANSPARENT);
        bannerPagerParams.bottomMargin = (int)(10 * density + 0.5f); 
        footer_banner.addView(bannerPagers);
        
        // Built after screenWidth was reduced to the shorter side, so the banner's height follows
        // that value.
        View lotteryBanner = createLotteryBanner(lotteryData, initialLayout);
        bannerLayout.addView(lotteryBanner);
        bannerLayout.setId(10040);
        
        RelativeLayout contentLayout = new RelativeLayout(this.context);
        contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        //
        // Content Layout.
        LinearLayout contentLinearLayout = new LinearLayout(this.context);
        // A light gray background for the bottom panel, with a different shade in theme 5.
        if(Theme.themeType != 5)
	        contentLinearLayout.setBackgroundColor(0xFFC5C5C7);
        else
        	contentLinearLayout.setBackgroundColor(0xFFF0EFF4);
        contentLinearLayout.setId(10029);
        contentLinearLayout.setGravity(Gravity.CENTER);
        contentLinearLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams contentLinearLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLinearLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentLinearLayout.setLayoutParams(contentLinearLayoutParams);
        // The remind/scroller panel starts hidden and is pinned to the bottom of contentLayout;
        // the list is placed above it by its id, 10029.
        contentLinearLayout.setVisibility(LinearLayout.GONE);
        
        //
        // Remind.
        TextView remindTextView = new TextView(this.context);
        // The height is a twelfth of the width (60 px at 720).
        LinearLayout.LayoutParams remindParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, this.screenWidth / 12);
        remindTextView.setText("");
        remindTextView.setId(10039);
        remindTextView.setGravity(Gravity.CENTER_VERTICAL);
        // screenWidth is in pixels already, so it is not scaled by density again
        remindTextView.setPadding(this.screenWidth / 36, 0, 0, 0);
        if(Theme.themeType == 5) {
        	remindTextView.setBackgroundColor(0xFFFFFFFF);
        	remindTextView.setTextColor(Theme.remindTextColor);
        }
        else {
        	remindTextView.setBackgroundColor(this.headerColor);
        	remindTextView.setTextColor(0xFFFFFFFF);
        }
        remindTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.getBaseTextSize(context) - 1);
        remindTextView.setSingleLine(true);
        remindTextView.setLayoutParams(remindParams);
        
        //
        // Content sub-layout.
        RelativeLayout adLayout = new RelativeLayout(this.context);
        LinearLayout.LayoutParams adLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        adLayout.setGravity(Gravity.CENTER_VERTICAL);
        adLayout.setLayoutParams(adLayoutParams);
        
        //
        // Left & right navigate button.
        ImageView leftView = new ImageView(this.context);
        ImageView rightView = new ImageView(this.context);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
        		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
        		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The scroller is four units wide and a fifth of the shorter side tall, centered between
        // the arrows. In portrait at 720 this is 168 * 4 = 672 by 144.
        RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(
        		(unitSize << 2), this.getLayoutWidthSize() / 5);
        
        scrollViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        
        rightParams.rightMargin = this.getLayoutWidthSize() / 96;
        leftParams.leftMargin = this.getLayoutWidthSize() / 96;
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
        leftView.setLayoutParams(leftParams);
        rightView.setLayoutParams(rightParams);
        leftView.setId(10031);
        rightView.setId(10030);
        // At the start the left arrow is hidden and the right one is shown.
        leftView.setVisibility(ImageView.INVISIBLE);
        // The arrow bitmaps are scaled to 1/24 by 1/12 of the width, for example 30x60 at 720.
        leftView.setImageDrawable(new BitmapDrawable(BitmapScaler.scale(
               loadAsset(this.context, "left_icon.png").getBitmap(),this.screenWidth / 24, this.screenWidth / 12)));
        rightView.setImageDrawable(new BitmapDrawable(BitmapScaler.scale(
                loadAsset(this.context, "right_icon.png").getBitmap(),this.screenWidth / 24, this.screenWidth / 12)));
        
        //
        // Nav bar.
        SnapScrollView scrollView = new SnapScrollView(this.context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setId(10045);
        scrollView.setLayoutParams(scrollViewParams);
        
        //
        // Add items.
        LinearLayout items = new LinearLayout(this.context);
        items.setOrientation(LinearLayout.HORIZONTAL);
        items.setId(10046);
        
        // The horizontal row with id 10046 is the scroll view's single child; items go into it,
        // not into the scroller itself.
        scrollView.addView(items);
        adLayout.addView(leftView);
        adLayout.addView(scrollView);
        adLayout.addView(rightView);
        
        contentLinearLayout.addView(remindTextView);
        contentLinearLayout.addView(adLayout);

        ListView additionList = new ListView(this.context);
        RelativeLayout footer_layout = new RelativeLayout(context);
        footer_layout.setBackgroundColor(Theme.contentBackgroundColor);
        // A ListView footer needs AbsListView.LayoutParams. The height is a ninth of the shorter
        // side, about 80 px at 720.
        AbsListView.LayoutParams footerParams = new AbsListView.LayoutParams(
                LayoutParams.MATCH_PARENT, this.getLayoutWidthSize() / 9);
        footer_layout.setPadding(this.getLayoutWidthSize() / 60, this.getLayoutWidthSize() / 180, 0, 0);
        footer_layout.setLayoutParams(footerParams);
        TextView label = new TextView(context);
        label.setText("酷 告");
        label.getPaint().setFakeBoldText(true);
        label.setGravity(Gravity.CENTER_VERTICAL);
        label.setPadding(this.getLayoutWidthSize() / 80, 0, 0, 0);
        Button contactButton = new Button(this.context);
        Button feedbackButton = new Button(this.context);
        contactButton.setText("帮助中心");
        feedbackButton.setText("用户反馈");
        contactButton.setBackgroundDrawable(null);
        feedbackButton.setBackgroundDrawable(null);
        contactButton.setId(10047);
        feedbackButton.setId(10048);
        contactButton.setTextColor(Theme.footerTextColor);
        feedbackButton.setTextColor(Theme.footerTextColor);
        label.setTextColor(Theme.footerTextColor);
        contactButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.getBaseTextSize(this.context) -2);
        feedbackButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.getBaseTextSize(context) - 2);
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.getBaseTextSize(context) + 2);
        // Each of the three footer views is a third of the width. The label is at the left and
        // lined up with the top of the feedback button, the feedback button is at the right edge,
        // and the help button sits just to its left.
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
                this.getLayoutWidthSize()/3,LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams contactParams = new RelativeLayout.LayoutParams(
                this.getLayoutWidthSize()/3,LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams feedbackParams = new RelativeLayout.LayoutParams(
                this.getLayoutWidthSize()/3, LayoutParams.WRAP_CONTENT);
        // Screens with a density of 2 or more get a smaller top margin: 720 / 56 = 12 px instead
        // of 720 / 40 = 18 px.
        if(AppUtils.getDensity(context) >=2.0)
        	labelParams.topMargin = this.getLayoutWidthSize() / 56;
        else
        	labelParams.topMargin = this.getLayoutWidthSize() / 40;
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        labelParams.addRule(RelativeLayout.ALIGN_TOP, 10048);
        contactParams.addRule(RelativeLayout.LEFT_OF, 10048);
        feedbackParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        BitmapDrawable contactDrawable =  loadAsset(this.context, "help_icon.png");
        // setCompoundDrawables draws nothing unless bounds are set, so the icon size is fixed
        // here: 22dp for help and 20dp for feedback.
        contactDrawable.setBounds(0, 0, (int)(22 * density + 0.5f), (int)(22 * density + 0.5f));
        contactButton.setCompoundDrawables(contactDrawable, null, null, null);
        BitmapDrawable feedbackDrawable = loadAsset(this.context, "fankui_icon.png");
        feedbackDrawable.setBounds(0, 0, (int)(20 * density + 0.5f), (int)(20 * density + 0.5f));
        feedbackButton.setCompoundDrawables(feedbackDrawable, null, null, null);
        footer_layout.addView(label, labelParams);
        footer_layout.addView(contactButton, contactParams);
        footer_layout.addView(feedbackButton, feedbackParams);
        contactButton.setOnClickListener(new HelpClickListener(this));
        feedbackButton.setOnClickListener(new FeedbackClickListener(this));
        // Passing false makes the footer row unselectable, so the list treats only its buttons as
        // clickable.
        additionList.addFooterView(footer_layout, null, false);
        additionList.setId(10014);
        if(Theme.themeType == 5)
        	additionList.setBackgroundColor(Theme.contentBackgroundColor);
        else
        	additionList.setBackgroundColor(Color.WHITE);
        // A transparent cache color hint keeps the list from drawing a solid color behind rows
        // while it scrolls.
        additionList.setCacheColorHint(0);
        additionList.setFadingEdgeLength(0);
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        listParams.addRule(RelativeLayout.ABOVE, 10029);
        // A square gray GradientDrawable used as a 1 px divider.
        additionList.setDivider(createRoundedDrawable(0, 0xFF999999));
        additionList.setDividerHeight(1);
        additionList.setLayoutParams(listParams);
        
        // The content frame holds one vertical layout: the banner on top, then contentLayout with
        // the list and the bottom panel.
        FrameLayout contentFrameLayout = new FrameLayout(this.context);
        LinearLayout frameLinearLayout = new LinearLayout(this.context);
        frameLinearLayout.setBackgroundColor(Color.WHITE);
        contentFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        
        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(
        		LayoutParams.MATCH_PARENT,
        		LayoutParams.MATCH_PARENT);
        frameLinearLayout.setOrientation(LinearLayout.VERTICAL);
        frameLinearLayout.setLayoutParams(frameParams);
        frameLinearLayout.addView(bannerLayout);
        contentLayout.addView(contentLinearLayout);
        
        //
        // Content.
        contentLayout.addView(additionList);
        
        frameLinearLayout.addView(contentLayout);
        
        //
        // Title.
        mHeaderLayout.addView(backButtonLayout);
        mHeaderLayout.addView(titleView);
        mHeaderLayout.addView(goldLayout);
        
        mainLayout.addView(mHeaderLayout);
        //
        // Install & download button.
        mainLayout.addView(layoutDownload);
        contentFrameLayout.addView(frameLinearLayout);
        mainLayout.addView(contentFrameLayout);
        
        // This runs after all the views are built, so the colors set here replace any set earlier,
        // including the remind line's background.
        if(Theme.themeType == 5)
        {
        	remindTextView.setBackgroundColor(Theme.primaryColor);
        	mainLayout.setBackgroundColor(Theme.contentBackgroundColor);
        	mHeaderLayout.setBackgroundColor(Theme.headerBackgroundColor);
        	backButton.setImageDrawable(loadAsset(this.context, "red_back_icon.png"));
        	goldCount.setTextColor(Color.RED);
        	exchangeButton.setTextColor(Color.RED);
        	titleView.setTextColor(Color.BLACK);
        }
        else
        {
        	remindTextView.setBackgroundColor(Theme.primaryColor);
        	mainLayout.setBackgroundColor(Color.WHITE);
        	mHeaderLayout.setBackgroundColor(Theme.primaryColor);
        	backButton.setImageDrawable(loadAsset(this.context, "back.png"));
        	goldCount.setTextColor(Color.WHITE);
        	exchangeButton.setTextColor(Color.WHITE);
        	titleView.setTextColor(Color.WHITE);
        }
        
        this.addView(mainLayout);
        
    }
    
    /**
     * A solid-color shape; roundSize is a corner radius in raw pixels with no density scaling, and
     * 0 gives square corners.
     */
    private static Drawable createRoundedDrawable(int roundSize, int color)
    {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(roundSize);
        return d;
    }
    
    /**
     * Converts dp to pixels with rounding. At density 1.5, 8dp becomes (int)(12 + 0.5) = 12 and
     * 5dp becomes (int)(7.5 + 0.5) = 8.
     */
    private void applyScaledPadding(View v, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom)
    {
        int left = (int)(paddingLeft * density + 0.5f);
        int top = (int)(paddingTop * density + 0.5f);
        int right = (int)(paddingRight * density + 0.5f);
        int bottom = (int)(paddingBottom * density + 0.5f);
        
        v.setPadding(left, top, right, bottom);
    }
    
    /**
     * Sets the banner background matching the current orientation.
     * @param layout
     * @param isLoaded
     */
    private void loadBanner(RelativeLayout layout, boolean isLoaded)
    {
        // Only landscape and portrait are handled; in any other orientation the layout's
        // background is left as it was.
        if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            if(isLoaded)
                layout.setBackgroundDrawable(loadAssetFrom(context, "landscape_banner_pic.jpg", "/com/lanvivia/lottery/asset/"));
            else
                layout.setBackgroundDrawable(loadAssetFrom(context, "landscape_loading.jpg", "/com/lanvivia/lottery/asset/"));
        }
        else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            if(isLoaded)
                layout.setBackgroundDrawable(loadAssetFrom(context, "banner_pic.jpg", "/com/lanvivia/lottery/asset/"));
            else
                layout.setBackgroundDrawable(loadAssetFrom(context, "banner_loading_pic.jpg", "/com/lanvivia/lottery/asset/"));
        }
    }
    
    /**
     * Reads the display size again on every call. It stores the raw height in screenHeight and the
     * shorter side in screenWidth, then returns that side; 1280x720 gives 720.
     */
    private int getLayoutWidthSize()
    {
        this.screenWidth = ((Activity)this.context).getWindowManager().getDefaultDisplay().getWidth();
        this.screenHeight = ((Activity)this.context).getWindowManager().getDefaultDisplay().getHeight();
        
        return this.screenWidth = this.screenWidth > this.screenHeight ? this.screenHeight : this.screenWidth;
    }

    /**
     * Stacks the winner ticker in the center with the jackpot line below it (found by the ticker's
     * id), then picks the background picture from what data contains.
     */
    public final View createLotteryBanner(String data, boolean initialLayout)
    {
        RelativeLayout banner = new RelativeLayout(this.context);

        WinnerTickerView ticker = new WinnerTickerView(this.context, data, initialLayout);
        TextView jackpotView = new TextView(context);
        jackpotView.setTextColor(Color.YELLOW);
        ticker.setId(700001);

        // Layout params.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                screenWidth * 235 / 640);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout.LayoutParams tickerParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        tickerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tickerParams.topMargin = this.screenWidth / 10;

        RelativeLayout.LayoutParams jpParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        jpParams.addRule(RelativeLayout.BELOW, ticker.getId());
        jpParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        jpParams.topMargin = this.screenWidth / 72;

        // The jackpot line gets text only when data parses; optString gives an empty string if
        // "jackpot" is missing.
        if(data != null) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(data);

                String sumString = jsonObject.optString("jackpot");
                jackpotView.setText("本期双色球奖池：" + sumString);
                jackpotView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.getBaseTextSize(context) - 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        // The loaded picture is used only when data parses as an object whose "win" value parses
        // as an array. In every other case the loading picture is shown, either through the null
        // check or the catch.
        try
        {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray lotteryResultList = new JSONArray(jsonObject.optString("win", null));
            if(data != null)
                this.loadBanner(banner, true);
            else
                this.loadBanner(banner, false);
        } catch (Exception e) {
            this.loadBanner(banner, false);
        }
        banner.setGravity(Gravity.CENTER);
        banner.addView(jackpotView, jpParams);
        banner.addView(ticker, tickerParams);
        banner.setLayoutParams(layoutParams);
        
        return banner;
    }
    
    /**
     * Null is ignored. The views are looked up by the ids 10038 and 10039, so a view that is
     * missing is skipped. A reward of "X" makes the title "免费获取X" and puts X inside the remind
     * text.
     */
    public final void setRewardText(String rewardText)
    {
        if(rewardText != null) {
            TextView titleView = (TextView)this.findViewById(10038);
            TextView noticeView = (TextView)this.findViewById(10039);
            if(titleView != null)
                titleView.setText("免费获取" + rewardText);
            if(noticeView != null)
                noticeView.setText("热门推荐（免费使用，不奖励" + rewardText + "）");
        }
    }
}
