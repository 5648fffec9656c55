/*
 * Shows a detail screen for one ad-wall entry passed in the launching Intent, building the whole
 * view tree in code as RelativeLayouts inside a ScrollView over a translucent grey backdrop.
 * onCreate reads the AdInfo and AdRequestParams extras and registers as the DownloadService
 * listener. It then runs initViews, updateDimensions and buildLayout in that order, because
 * buildLayout reads the views and the dimensions map the first two fill. The open button's label
 * and click action depend on whether the target package is installed, is listed in
 * DownloadService.downloads, or has a complete APK on external storage. Download state changes
 * return through onDownloadStateChanged and are applied on the UI thread, while the icon bitmap
 * arrives from a BitmapLoadThread through the handler.
 */
package com.lanvivia.wall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvivia.lottery.WebViewActivity;
import com.lanvivia.lottery2.AppUtils;
import com.lanvivia.wall.bean.AdInfo;
import com.lanvivia.wall.bean.AdRequestParams;
import com.lanvivia.wall.bean.DownloadAppInfo;
import com.lanvivia.wall.callback.DownloadStateListener;
import com.lanvivia.wall.utils.DownloadService;
import com.lanvivia.wall.utils.Theme;
import com.lanvivia.wall.header.ButtonBackgroundView;
import com.lanvivia.wall.header.WallHeaderView;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

public class AdWallDetialActivity extends Activity implements DownloadStateListener {
    /**
     * The ad being displayed; onCreate finishes the activity without building any view when this
     * or applyAdBean is missing from the Intent.
     */
    AdInfo adBean;
    AdRequestParams applyAdBean;
    Button openButton;
    Button moreButton;
    /**
     * Set by ensureApkDownloaded as a side effect, even when it returns false; the open button's
     * install path reads it right after a true result.
     */
    File apkFile;
    /**
     * Derived in onCreate from adBean.getUrl() with spaces removed; every installed and
     * downloading check on this screen uses it.
     */
    String packageName;
    /**
     * Button widths and the label margin are computed by updateDimensions for the current
     * orientation and only read later by buildLayout.
     */
    private int firstButtonWidth = 0;
    private int secondButtonWidth = 0;
    private int labelLeftMargin = 0;

    private RelativeLayout rootLayout = null;
    private RelativeLayout infoLayout = null;
    private RelativeLayout contentLayout;
    ImageView iconView = null;
    private ScrollView scrollView;
    /**
     * Read from the "sdkType" extra, defaulting to 2. A value of 2 turns moreButton into a reward
     * label beside the open button. Any other value centres the open button alone and adds
     * endView.
     */
    int sdkType = 2;
    /**
     * Accent colour for the title, the highlighted reward text and the reward label;
     * Theme.themeStyle 5 replaces it with red, and the "bgcolor" extra overrides this default.
     */
    public int bgColor = 0xFFFF4A00;
    /**
     * Raw map of Integer values keyed by name. Reads cast and unbox them, so updateDimensions must
     * have filled it before buildLayout or addCloseButton runs, or the unboxing throws a
     * NullPointerException.
     */
    private HashMap dimensions = new HashMap();
    private int screenWidth = 0;
    private int screenHeight = 0;
    private int frameWidth = 0;
    private int frameHeight = 0;
    private int statusBarHeight = 0;

    private float density;

    /**
     * Built in a field initializer, so it binds to the looper of the thread constructing the
     * activity, and handleMessage runs there; message codes other than WHAT_SUCCESS are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == BitmapLoadThread.WHAT_SUCCESS) {
                // msg.obj must hold a Bitmap for this cast to succeed.
                iconView.setBackgroundDrawable(new BitmapDrawable((Bitmap) msg.obj));
                iconView.invalidate();
            }
        }
    };

    /**
     * Adds a square button that finishes the activity. Its side is one twelfth of the shorter
     * screen dimension, e.g. 720x1280 gives 720/12 = 60px.
     */
    private void addCloseButton(RelativeLayout layout) {
        Button btn = new Button(this);
        setPaddingDp(btn, 10, 10, 10, 10);

        btn.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        btn.setId(20002);
        Drawable drawable  =  new  BitmapDrawable
                (getClass().getResourceAsStream("/com/lanvivia/wall/assets/close_btn.png"));

        btn.setClickable(true);

        btn.setBackgroundDrawable(drawable);
        RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams((((Integer) dimensions.get("screenWidth")).intValue() < ((Integer) dimensions.get("screenHeight")).intValue() ? ((Integer) dimensions.get("screenWidth")).intValue() : ((Integer) dimensions.get("screenHeight")).intValue()) / 12,
                (((Integer) dimensions.get("screenWidth")).intValue() < ((Integer) dimensions.get("screenHeight")).intValue() ? ((Integer) dimensions.get("screenWidth")).intValue() : ((Integer) dimensions.get("screenHeight")).intValue()) / 12);
        // ALIGN_PARENT_RIGHT is a parent rule, so only whether the second argument is nonzero
        // matters; 20001 acts like TRUE here and does not anchor to infoLayout.
        buttonParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 20001);
        // The cast applies before the division. At density 2 on a 1280px-high screen: (int)(152.5)
        // = 152, 152/3 = 50, 1280/96 = 13, so the margin is 37px.
        buttonParam.topMargin = (int) (76 * density + 0.5f) / 3 - (screenHeight / 96);

        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });

        layout.addView(btn, buttonParam);


    }

    /**
     * Reads from the Java classpath under /com/lanvivia/wall/assets/, not from Android's asset
     * manager, so the image must be packaged as a class resource.
     */
    public BitmapDrawable loadAssetDrawable(String s) {

        InputStream temp = this.getClass().getResourceAsStream("/com/lanvivia/wall/assets/" + s);

        return (new BitmapDrawable(temp));
    }

    /**
     * setCornerRadius takes pixels, so the value is used unscaled: 15 gives a 15px corner on any
     * density.
     */
    public Drawable createRoundedDrawable(int radiusDp, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radiusDp);
        return drawable;
    }

    /**
     * Creates the containers and the icon view once. buildLayout later clears and refills them
     * rather than replacing them. The status bar height is read here, so this must run before
     * updateDimensions uses statusBarHeight.
     */
    public void initViews() {
        statusBarHeight = getStatusBarHeight(this);
        rootLayout = new RelativeLayout(this);
        infoLayout = new RelativeLayout(this);
        contentLayout = new RelativeLayout(this);
        scrollView = new ScrollView(this);

        infoLayout.setId(20001);
        infoLayout.setBackgroundDrawable(createRoundedDrawable(15, 0xFFDBDBDB));
        iconView = new ImageView(this);
        iconView.setId(10019);
    }

    /**
     * Clears all four reused containers first. iconView and infoLayout survive across rebuilds,
     * and re-adding a view that still has a parent throws IllegalStateException, so a rotation
     * rebuild depends on this clearing.
     */
    private void buildLayout() {
        infoLayout.removeAllViews();
        rootLayout.removeAllViews();
        contentLayout.removeAllViews();
        scrollView.removeAllViews();
        // The icon is 76dp square; at density 2 that is (int)(152.5) = 152px.
        RelativeLayout.LayoutParams iconViewParam = new RelativeLayout.LayoutParams((int) (76 * density + 0.5f), (int) (76 * density + 0.5f));
        iconViewParam.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // Integer division runs first: 720/16 = 45, times 14 = 630px wide. The -2 is WRAP_CONTENT.
        RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(screenWidth / 16 * 14, -2);
        infoParams.leftMargin = (int) (12 * density + 0.5f);
        infoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        infoParams.topMargin = (int) (30 * density + 0.5f);
        infoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((Integer) dimensions.get("frameWidth"), LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        TextView endView = new TextView(this);
        endView.setId(10033);
        endView.setTextColor(Color.WHITE);
        endView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        endView.setGravity(Gravity.CENTER);
        setPaddingDp(endView, 10, 2, 10, 8);
        // The reward label appears only for a nonzero reward on an app not yet installed.
        // Otherwise it is INVISIBLE and still keeps its space, though it is only added to the tree
        // when sdkType is not 2.
        if (adBean.getReward() != 0 && !AppUtils.isAppInstalled(this, packageName)) {
            endView.setText("送" + AppUtils.formatNumber(adBean.getReward()) + "彩币");
        } else {
            endView.setVisibility(View.INVISIBLE);
        }
        endView.setBackgroundDrawable(WallHeaderView.loadAssetFrom(this, "lotteryLabel.png", "/com/lanvivia/lottery/asset/"));

        LayoutParams endParams = new LayoutParams((int) (90 * density + 0.5f), (int) (30 * density + 0.5f));
        endParams.leftMargin = labelLeftMargin;
        endParams.topMargin = (int) (56 * density + 0.5f);
        endView.setLayoutParams(endParams);


        TextView titleView = new TextView(this);
        titleView.setId(10020);
        // Theme style 5 forces red text here and in the other themed views below, instead of
        // bgColor.
        if (Theme.themeStyle == 5) {
            titleView.setTextColor(Color.RED);
        } else {
            titleView.setTextColor(bgColor);
        }

        if (adBean != null && adBean.getTitle() != null) {
            titleView.setText(adBean.getTitle());
        }
        setPaddingDp(titleView, 2, 0, 2, 5);

        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = (int) (48 * density + 0.5f);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleParams.addRule(RelativeLayout.BELOW, 10019);
        titleView.setLayoutParams(titleParams);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.getBaseTextSize(this));

        TextView descView = new TextView(this);
        descView.setId(10021);
        descView.setTextColor(Color.BLACK);
        descView.setBackgroundDrawable(createRoundedDrawable(8, 0xffffffff));

        if (adBean != null) {
            String author = adBean.getAuthor();
            // A null or empty author is shown as a fixed placeholder. Size, version and type are
            // concatenated as returned, so a null shows as "null".
            descView.setText("作者：" + ((author == null || "".equals(author)) ? "不详" : author) + "\n大小：" + adBean.getSize() + "  版本：" + adBean.getVersion() + "  类型：" + adBean.getType());
        }
        // Content width is the frame width minus a ninth, e.g. 675 - 675/9 = 675 - 75 = 600px.
        LayoutParams descParams = new LayoutParams((Integer) dimensions.get("frameWidth") - (Integer) dimensions.get("frameWidth") / 9, LayoutParams.WRAP_CONTENT);
        descParams.topMargin = (int) (4 * density + 0.5f);
        // Vertical padding is the shorter screen side divided by 120, in dp. On a 720px-wide
        // screen that gives 6dp, which setPaddingDp turns into 12px at density 2.
        setPaddingDp(descView, 12, getMinScreenSize() / 120, 6, getMinScreenSize() / 120);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.getBaseTextSize(this) - 1);
        descView.setLayoutParams(descParams);

        TextView rewardTitleView = new TextView(this);
        rewardTitleView.setId(10022);
        rewardTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.getBaseTextSize(this) - 1);
        // With sdkType 2 the heading names the ad's own reward unit; otherwise it uses a fixed
        // currency word.
        if (sdkType == 2) {
            rewardTitleView.setText("如何获取" + adBean.getUnit() + "?");
        } else {

            rewardTitleView.setText("如何获取彩币?");
        }
        rewardTitleView.setTextColor(Color.BLACK);
        LayoutParams topParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        topParams.topMargin = (int) (4 * density + 0.5f);
        topParams.leftMargin = (int) (3 * density + 0.5f);
        // Anchored left-aligned and below descTaskLayout (id 10027), a sibling that is added to
        // infoLayout before this view.
        topParams.addRule(RelativeLayout.ALIGN_LEFT, 10027);
        topParams.addRule(RelativeLayout.BELOW, 10027);

        rewardTitleView.setLayoutParams(topParams);

        // rewardDescView
        TextView rewardDescView = new TextView(this);
        rewardDescView.setId(10023);
        rewardDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.getBaseTextSize(this) - 1);
        LayoutParams rewardDescParams = new LayoutParams(
                (Integer) dimensions.get("frameWidth") - (Integer) dimensions.get("frameWidth") / 9,
                LayoutParams.WRAP_CONTENT);
        rewardDescView.setBackgroundDrawable(createRoundedDrawable(8, 0xffffffff));
        String rewardDesc = adBean.getDescription();
        if (rewardDesc != null) {
            // The order of these replacements matters: the second one strips tab-tab-newline runs
            // created by the first. For example "a\t\t<br/>b" becomes "a\t\t\nb" and then "ab".
            rewardDesc = rewardDesc.replace("<br/>", "\n");
            rewardDesc = rewardDesc.replace("\t\t\n", "");
        } else {
            rewardDesc = "";
        }
        if (Theme.themeStyle == 5) {
            // Text inside curly braces, matched by the pattern, is passed to
            // AppUtils.highlightText together with the accent colour.
            rewardDescView.setText(AppUtils.highlightText(rewardDesc, "\\{([^\\}]*)\\}", Color.RED));
        } else {
            rewardDescView.setText(AppUtils.highlightText(rewardDesc, "\\{([^\\}]*)\\}", bgColor));
        }

        setPaddingDp(rewardDescView, 12, getMinScreenSize() / 120, 6, getMinScreenSize() / 120);
        rewardDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.getBaseTextSize(this) - 1);
        rewardDescView.setTextColor(Color.BLACK);
        rewardDescParams.topMargin = (int) (6 * density + 0.5f);
        rewardDescParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rewardDescParams.addRule(RelativeLayout.BELOW, 10022);

        rewardDescParams.topMargin = (int) (6 * density + 0.5f);
        rewardDescView.setLayoutParams(rewardDescParams);

        // A horizontal row placed below the reward description (id 10023), with 18dp above it and
        // 20dp of bottom padding.
        LinearLayout buttonsLayout = new LinearLayout(this);
        buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);

        RelativeLayout.LayoutParams buttonsParams = new RelativeLayout.LayoutParams((Integer) dimensions.get("frameWidth") - (Integer) dimensions.get("frameWidth") / 9, LayoutParams.WRAP_CONTENT);
        buttonsParams.addRule(RelativeLayout.BELOW, 10023);
        buttonsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        buttonsParams.topMargin = (int) (18 * density + 0.5f);
        setPaddingDp(buttonsLayout, 0, 0, 0, 20);

        buttonsLayout.setLayoutParams(buttonsParams);

        // 看看其它
        moreButton = new Button(this);
        moreButton.setText("看看其他");
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        moreButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // 打开按钮
        openButton = new Button(this);
        openButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        // Three rounded drawables are handed to ButtonBackgroundView.createStateDrawable. Theme 5
        // lists secondaryColor first, and only the open button gets a background in that branch.
        if (Theme.themeStyle == 5) {
            openButton.setTextColor(Color.RED);
            Drawable[] drawableOpen = new Drawable[]{
                    createRoundedDrawable(8, Theme.secondaryColor),
                    createRoundedDrawable(8, Theme.primaryColor), createRoundedDrawable(8,
                    Theme.primaryColor)};


            openButton.setBackgroundDrawable(new ButtonBackgroundView(AdWallDetialActivity.this).createStateDrawable(drawableOpen));
        } else {
            openButton.setTextColor(Color.WHITE);
            Drawable[] drawableMore = new Drawable[]{
                    createRoundedDrawable(8, Theme.primaryColor),
                    createRoundedDrawable(8, Theme.secondaryColor), createRoundedDrawable(8,
                    Theme.secondaryColor)};

            Drawable[] drawableOpen = new Drawable[]{
                    createRoundedDrawable(8, Theme.primaryColor),
                    createRoundedDrawable(8, Theme.secondaryColor), createRoundedDrawable(8,
                    Theme.secondaryColor)};


            moreButton.setBackgroundDrawable(new ButtonBackgroundView(AdWallDetialActivity.this).createStateDrawable(drawableMore));
            openButton.setBackgroundDrawable(new ButtonBackgroundView(AdWallDetialActivity.this).createStateDrawable(drawableOpen));
        }


        // The checks run in a fixed priority. An installed app goes to DownloadClickListener. A
        // package already downloading is ignored. An APK URL installs a complete file or starts a
        // download. Anything else opens the download URL in WebViewActivity.
        openButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isAppInstalled(AdWallDetialActivity.this, packageName)) {
                    // launched with the open report (type 4) that credits the reward
                    new DownloadClickListener(AdWallDetialActivity.this).onClick(view);
                } else if (AdWallDetialActivity.this.isDownloading(packageName)) {
                    // nothing to do
                } else if (!AdWallDetialActivity.this.isDownloading(packageName) && AppUtils.isApkUrl(adBean.getApkUrl())) {
                    if (AdWallDetialActivity.this.ensureApkDownloaded(adBean.getApkUrl())) {
                        // apkFile was just set by the ensureApkDownloaded call, so it points at
                        // the verified file.
                        DownloadService.installApk(AdWallDetialActivity.this, AdWallDetialActivity.this.apkFile.getPath());
                    } else {
                        // The label changes at once. Later progress reaches this screen through
                        // onDownloadStateChanged.
                        AdWallManager.startDownload(AdWallDetialActivity.this, adBean, applyAdBean, null, null);
                        openButton.setText("正在下载");
                    }
                } else {
                    // Open in web View
                    Intent webActIntent = new Intent(AdWallDetialActivity.this, WebViewActivity.class);
                    // The page opened is getDownloadUrl(), not the APK URL checked above.
                    webActIntent.putExtra("adviewurl", adBean.getDownloadUrl());
                    webActIntent.putExtra("isTask", true);
                    startActivity(webActIntent);
                }
            }
        });
        openButton.setGravity(Gravity.CENTER);
        moreButton.setGravity(Gravity.CENTER);
        moreButton.setTextColor(Color.WHITE);

        // Widths come from updateDimensions; in portrait at 720px wide they are (720/20)<<3 =
        // 288px and 36*7 = 252px.
        LinearLayout.LayoutParams moreButtonParams = new LinearLayout.LayoutParams(firstButtonWidth, LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams openButtonParams = new LinearLayout.LayoutParams(secondButtonWidth, LayoutParams.WRAP_CONTENT);
        moreButtonParams.rightMargin = (int) (8 * density + 0.5f);
        openButtonParams.leftMargin = (int) (8 * density + 0.5f);
        // With sdkType 2, moreButton loses its background and click handling and becomes a label
        // showing the reward amount and unit next to a coin icon.
        if (sdkType == 2) {
            openButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            moreButton.setBackgroundDrawable(null);
            moreButton.setClickable(false);
            if (adBean.getReward() != 0 && !AppUtils.isAppInstalled(AdWallDetialActivity.this, packageName)) {

                moreButton.setSingleLine();//强制单行显示
                moreButton.setEllipsize(TextUtils.TruncateAt.END);//最后以...结尾
                moreButton.setText(new StringBuilder().append(AppUtils.formatNumber(adBean.getReward()))
                        .append(" ").append(adBean.getUnit()).toString());
            } else {
                moreButton.setVisibility(View.INVISIBLE);
            }
            moreButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.getBaseTextSize(this) + 3);
            if (Theme.themeStyle == 5) {
                moreButton.setTextColor(Color.RED);
            } else {
                moreButton.setTextColor(bgColor);
            }

            Drawable drawableCoin = loadAssetDrawable("gold_big.png");
            // setCompoundDrawables draws the drawable at its own bounds, so they must be set
            // first; here they are 30dp square.
            drawableCoin.setBounds(0, 0,
                    (int) (30 * density + 0.5f), (int) (30 * density + 0.5f));

            moreButton.setCompoundDrawables(drawableCoin, null, null, null);
        }
        // Only sdkType 2 puts moreButton in the row; other types centre the lone open button.
        if (sdkType == 2) {
            buttonsLayout.addView(moreButton, moreButtonParams);
        } else {
            buttonsLayout.setGravity(Gravity.CENTER);
        }
        buttonsLayout.addView(openButton, openButtonParams);

        // Groups the basic info, a dashed divider and the details text into one white rounded box.
        // Its id 10027 is the anchor for rewardTitleView.
        LinearLayout descTaskLayout = new LinearLayout(this);
        descTaskLayout.setId(10027);
        descTaskLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout.LayoutParams descTaskParams = new RelativeLayout.LayoutParams((Integer) dimensions.get("frameWidth") - (Integer) dimensions.get("frameWidth") / 9, LayoutParams.WRAP_CONTENT);
        // The params object is attached before its rules are added; RelativeLayout reads them at
        // layout time, so rules added afterwards still apply.
        descTaskLayout.setLayoutParams(descTaskParams);
        descTaskParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        descTaskParams.addRule(RelativeLayout.BELOW, 10020);
        descTaskLayout.setBackgroundDrawable(createRoundedDrawable(8, 0xffffffff));

        ImageView dashedLine = new ImageView(this);
        // The divider is a fixed 2px tall, not density-scaled.
        LayoutParams dashedLineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 2);
        dashedLine.setLayoutParams(dashedLineParams);
        dashedLine.setBackgroundDrawable(loadAssetDrawable("xuxian.png"));

        // Description

        TextView fullDesc = new TextView(this);
        fullDesc.setId(10024);
        RelativeLayout.LayoutParams fullDescParams = new RelativeLayout.LayoutParams((Integer) dimensions.get("frameWidth") - (Integer) dimensions.get("frameWidth") / 9, LayoutParams.WRAP_CONTENT);
        // Empty or missing details leave this view with no text but still padded inside the box.
        if (adBean != null && adBean.getDetails() != null && !"".equals(adBean.getDetails())) {
            fullDesc.setText("详情：\n" + adBean.getDetails().replace("<br/>", ""));
            // In landscape the details collapse to one ellipsized line, with no line break after
            // the label.
            if (getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE) {
                fullDesc.setEllipsize(TextUtils.TruncateAt.END);//最后以...结尾
                fullDesc.setSingleLine(true);//强制单行显示
                fullDesc.setText("详情：" + adBean.getDetails().replace("<br/>", ""));
            }
        }
        setPaddingDp(fullDesc, 12, getMinScreenSize() / 120, 6, getMinScreenSize() / 120);
        fullDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.getBaseTextSize(this) - 1);
        fullDesc.setTextColor(Color.BLACK);
        fullDesc.setLayoutParams(fullDescParams);
        descTaskLayout.addView(descView);
        descTaskLayout.addView(dashedLine);
        descTaskLayout.addView(fullDesc);

        // rewardTitleView and rewardDescView are positioned by id relative to views added earlier
        // in this sequence.
        infoLayout.addView(titleView);
        infoLayout.addView(descTaskLayout);
        infoLayout.addView(rewardTitleView);
        // rewardDescView
        infoLayout.addView(rewardDescView);
        infoLayout.addView(buttonsLayout);


        final RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams((Integer) dimensions.get("frameWidth"), LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams((Integer) dimensions.get("frameWidth"), LayoutParams.WRAP_CONTENT);

        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        contentLayout.setId(10036);
        contentLayout.setLayoutParams(scrollParams);


        contentLayout.addView(infoLayout, infoParams);

        contentLayout.addView(iconView, iconViewParam);

        scrollView.setLayoutParams(params);
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        scrollView.setFadingEdgeLength(0);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setHorizontalScrollBarEnabled(false);
        // Passing contentParams here replaces the scrollParams set on contentLayout above.
        scrollView.addView(contentLayout, contentParams);

        rootLayout.addView(scrollView);

        // Translucent dark grey fills the screen behind the card.
        rootLayout.setBackgroundColor(0xAA444444);

        if (sdkType != 2) {
            contentLayout.addView(endView);
        }
        // Added last, so the close button draws above the card and the icon.
        addCloseButton(contentLayout);

        //////////////////////////   检查状态  ////////////////////////////////
        if (AppUtils.isAppInstalled(AdWallDetialActivity.this, packageName)) {
            openButton.setText("打开应用");
            if (adBean != null && adBean.getReward() == 0) {
                moreButton.setVisibility(View.INVISIBLE);
            }

        } else if (AdWallDetialActivity.this.isDownloading(packageName)) {
            openButton.setText("正在下载");
        }
        else if (!AdWallDetialActivity.this.isDownloading(packageName) && AppUtils.isApkUrl(adBean.getApkUrl())) {
            // This check also starts a FileDeleter thread whenever the stored file is not
            // confirmed, so each rebuild can trigger it.
            if (AdWallDetialActivity.this.ensureApkDownloaded(adBean.getApkUrl())) {
                if (adBean != null && adBean.getReward() == 0) {
                    moreButton.setVisibility(View.INVISIBLE);
                }
                openButton.setText("立即安装");
            } else {
                if (sdkType == 2) {
                    if (adBean != null && adBean.getReward() == 0) {
                        moreButton.setVisibility(View.INVISIBLE);
                        openButton.setText("立即使用");
                    } else {
                        openButton.setText("立即赚取");
                    }
                } else {
                    openButton.setText("立即下载");
                }
            }
        } else {
            if (sdkType == 2) {
                if (adBean != null && adBean.getReward() == 0) {
                    moreButton.setVisibility(View.INVISIBLE);
                    openButton.setText("立即使用");
                } else {
                    openButton.setText("立即赚取");
                }
            } else {
                openButton.setText("立即下载");
            }
        }
    }

    /**
     * Reads the raw display size and derives the frame and button sizes. Portrait 720x1280 at
     * density 2 gives frameWidth 675 and labelLeftMargin 180*12/185 = 11, minus (720/720)+1 = 9.
     * It also gives buttons of 288 and 252px, and frameHeight 1280 - 315 - statusBarHeight.
     */
    private void updateDimensions() {

        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        frameWidth = screenWidth * 15 / 16;


        // Landscape 1280x720 gives frameWidth 1280*5/7 = 914, buttons of 64*6 = 384 and 64*5 =
        // 320px, and a label margin of 0.
        if (screenWidth > screenHeight) {
            frameWidth = screenWidth * 5 / 7;
            firstButtonWidth = (screenWidth / 20) * 6;
            secondButtonWidth = (screenWidth / 20) * 5;
            labelLeftMargin = (int) (0 * density + 0.5f);
        } else {
            final int minLeftMargin = 12;
            final int maxLeftMargin = 185;

            labelLeftMargin = (screenWidth / 4) * minLeftMargin / maxLeftMargin;

            final float standardDensity = 2.0f;
            final int standardScreenSize = 720;
            // Densities above 2.0 add (screenWidth/720) - 1 to the margin; others subtract
            // (screenWidth/720) + 1.
            if(density > standardDensity){
                labelLeftMargin += (screenWidth / standardScreenSize)  - 1;
            }
            else{
                labelLeftMargin -= (screenWidth / standardScreenSize)  + 1;
            }
            firstButtonWidth = (screenWidth / 20) << 3;
            secondButtonWidth = (screenWidth / 20) * 7;
        }

        frameHeight = screenHeight - screenWidth / 16 * 7 - statusBarHeight;

        // These Integer entries feed every dimensions.get cast in buildLayout and addCloseButton.
        dimensions.put("screenWidth", screenWidth);
        dimensions.put("screenHeight", screenHeight);
        dimensions.put("frameWidth", frameWidth);
        dimensions.put("frameHeight", frameHeight);
    }

    /**
     * Called only when the activity handles the change itself. It recomputes sizes and rebuilds
     * every widget, so labels and visibility are re-derived from current install and download
     * state.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        updateDimensions();

        buildLayout();

    }

    /**
     * Queries the display on each call instead of using the cached screenWidth and screenHeight.
     */
    private int getMinScreenSize() {
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();
        return width <= height ? width : height;
    }

    // Reads the system status_bar_height dimension via reflection
    public int getStatusBarHeight(Context ctx) {
        int sbar = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            // The field holds the resource id; it is converted to text and parsed, then resolved
            // to pixels below. Any failure along the way leaves the height at 0, so frameHeight is
            // not reduced for the status bar.
            int x = Integer.parseInt(c.getField("status_bar_height").get(obj).toString());
            sbar = ctx.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sbar;
    }

    /**
     * runOnUiThread runs ButtonStateUpdater immediately on the UI thread or posts it there from
     * any other thread, so the listener can be called from a download thread.
     */
    @Override
    public void onDownloadStateChanged(int state) {
        runOnUiThread(new ButtonStateUpdater(this, state));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which the else branch below calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        density = AppUtils.getDensity(this);
        Intent intent = this.getIntent();
        sdkType = intent.getIntExtra("sdkType", 2);
        adBean = (AdInfo) intent.getSerializableExtra("adsBean");
        applyAdBean = (AdRequestParams) intent.getSerializableExtra("applyAdBean");
        // finish() does not stop onCreate, so the else branch is what keeps a missing extra from
        // reaching the view code.
        if (null == adBean || null == applyAdBean) {
            finish();
        } else {
            packageName = adBean.getUrl().replace(" ", "");
            bgColor = intent.getIntExtra("bgcolor", bgColor);
            // DownloadService keeps this activity in a static listener slot until onDestroy clears
            // it.
            DownloadService.setListener(this);
            initViews();
            updateDimensions();
            buildLayout();


            this.setContentView(rootLayout);
            // The icon loads on its own thread after the content is set; its result arrives
            // through handler.
            new BitmapLoadThread(this, adBean, handler).start();
        }
    }

    protected void onDestroy() {
        // Clearing the static slot stops DownloadService from calling back into a destroyed
        // activity.
        if (DownloadService.listener != null) {
            DownloadService.listener = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Converts each dp value to pixels, rounding to nearest: at density 1.5, 10dp gives
     * (int)(15.5) = 15px.
     */
    public void setPaddingDp(View view, int left, int top, int right, int bottom) {
        view.setPadding((int) (left * density + 0.5f), (int) (top * density + 0.5f), (int) (right * density + 0.5f), (int) (bottom * density + 0.5f));
    }

    /**
     * Linear scan of DownloadService.downloads comparing each task's package name; a null or empty
     * list returns false.
     */
    public boolean isDownloading(String packageName){
        SparseArray<DownloadAppInfo> tasks = DownloadService.downloads;
        if (tasks != null && tasks.size() > 0) {
            for (int i = 0; i < tasks.size(); i++) {
                if (tasks.valueAt(i).getPackageName()
                        .equals(packageName)) return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Builds the target name by cutting the URL after its last slash and removing non-word
     * characters. For example ".../My-App.apk" gives "MyAppapk". The text before the last "apk",
     * "MyApp", then names Adview/download/MyApp.apk. It returns false when storage is not mounted
     * or the name lacks "apk".
     */
    public boolean ensureApkDownloaded(String url) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ) {
            File apkDirectory = new File(Environment.getExternalStorageDirectory(), "Adview/download/");
            String fileName = url.substring(url.lastIndexOf("/"), url.length()).replaceAll("\\W","");
            if(fileName.contains("apk")){
                String urlName = fileName.substring(0,fileName.lastIndexOf("apk"));
                apkFile = new File(apkDirectory.getPath(),
                        new StringBuilder().append(urlName).append(".apk").toString());

                SharedPreferences sp = this.getSharedPreferences("apkSize", Context.MODE_PRIVATE);
                // The expected size is keyed by the stripped name ("MyAppapk"), not the file name;
                // -1 means no size was recorded.
                int expectedSize = sp != null ? sp.getInt(fileName, -1) : -1;
                // Returns true only when a size was recorded and the file exists with exactly that
                // length; a missing or partial file falls through.
                if (expectedSize != -1 && apkFile.exists() && apkFile.length() == expectedSize) {
                    return true;
                }
                // On a mismatch, a FileDeleter runs on a new thread and the method returns false
                // without waiting for it.
                new Thread(new FileDeleter(this)).start();
            }
        }
        return false;
    }
}
