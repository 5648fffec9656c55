/*
 * Builds a white download-bar row: a square icon cell on the left, a column of title, description
 * and price to its right, a right-aligned button cell holding a download arrow image with a label
 * beside it, and a one-pixel divider along the bottom. The pixel sizes come from computeSizes,
 * which reads the activity's display metrics; it runs in the constructor and again at the start of
 * createView. setCompact changes how createView sizes the text column, so it has to be called
 * before createView. createView attaches everything to this view and returns it.
 */
package com.lanvivia.wall.header;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;

import com.lanvivia.wall.utils.Theme;

public final class DownloadBarView extends RelativeLayout {
	/**
	 * Static, so all instances share it. Every computeSizes call overwrites it from screen
	 * density, which means 34 only holds until the first instance is built.
	 */
	private static int buttonGap = 34;
	private Context context;
	private float density;
	private boolean compact = false;
	/**
	 * These defaults are replaced by computeSizes in the constructor.
	 */
	private int itemHeight = 100, itemWidth = 480, screenWidth = 320, screenHeight = 480;

	public DownloadBarView(Context context) {
		super(context);
		this.context = context;
		this.computeSizes();
	}

	/**
	 * Reads the image from the class path rather than from Android resources. The BitmapDrawable
	 * stream constructor decodes the bitmap right away, so the stream can be closed before
	 * returning. A failure to close is ignored.
	 */
	private BitmapDrawable loadAsset(String assetName) {
		InputStream stream = this.getClass().getResourceAsStream(
				"/com/lanvivia/wall/assets/" + assetName);
		BitmapDrawable drawable = new BitmapDrawable(stream);
		try { stream.close(); } catch (Exception e) { }
		return drawable;
	}

	/**
	 * The context must be an Activity, or the cast throws ClassCastException.
	 */
	private void computeSizes() {
		DisplayMetrics metrics = new DisplayMetrics();
		Activity activity = ((Activity) this.context);

		Display display = activity.getWindowManager()
				.getDefaultDisplay();

		display.getMetrics(metrics);
		this.screenWidth = metrics.widthPixels;
		this.screenHeight = metrics.heightPixels;
		this.density = metrics.density;

		int minSide = screenWidth > screenHeight ? screenHeight
				: screenWidth;
		// Row height is the shorter screen side divided by 5.2. For a 1080x1920 screen this is
		// 1080 / 5.2 = 207.69, truncated to 207; the row width is the full 1080.
		this.itemHeight = (int) (minSide / 5.2);
		this.itemWidth = screenWidth;

		// Density 3 or more gives a 44 px gap, density 2 or more gives 38, and anything lower
		// gives 32.
		if (density >= 3) {
			buttonGap = 44;
		} else if (density >= 2) {
			buttonGap = 38;
		} else {
			buttonGap = 32;
		}
	}

	/**
	 * Sizes are recomputed first, so the layout follows the current display metrics.
	 */
	public View createView() {

		this.computeSizes();

		RelativeLayout rootLayout, iconLayout, buttonLayout;
		LinearLayout infoLayout;
		ImageView icon;
		TextView title, description, button, price;

		View divider = new View(this.context);
		// A width of zero or less falls back to WRAP_CONTENT.
		int descriptionWidth = this.itemWidth > 0 ? this.itemWidth
				: RelativeLayout.LayoutParams.WRAP_CONTENT;

		RelativeLayout.LayoutParams dividerLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, 1);
		dividerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		// title params
		RelativeLayout.LayoutParams titleLayoutParams;
		titleLayoutParams = new RelativeLayout.LayoutParams(descriptionWidth,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Converts 2 dp to pixels, rounded half up: at density 3 this is 6.5, truncated to 6.
		titleLayoutParams.topMargin = (int) (2.f * this.density + 0.5f);

		// description params
		RelativeLayout.LayoutParams versionLayoutParams = new RelativeLayout.LayoutParams(
				descriptionWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		versionLayoutParams.topMargin = (int) (2.f * this.density + 0.5f);

		// install label layout params
		RelativeLayout.LayoutParams installLabelLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		installLabelLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		// download layout params
		RelativeLayout.LayoutParams downloadLayoutParams = new RelativeLayout.LayoutParams(
				this.itemWidth, this.itemHeight);

		// centred params, never attached to a view
		RelativeLayout.LayoutParams descriptionLayoutParams;
		descriptionLayoutParams = new RelativeLayout.LayoutParams(
				this.itemWidth, this.itemHeight);

		// icon layout params
		RelativeLayout.LayoutParams iconLayoutParams;
		iconLayoutParams = new RelativeLayout.LayoutParams(itemHeight,
				itemHeight);

		// button layout params
		RelativeLayout.LayoutParams buttonLayoutParams;
		// The button cell is one row-height wide plus the gap, for example 207 + 44 = 251 px.
		buttonLayoutParams = new RelativeLayout.LayoutParams(itemHeight
				+ buttonGap, itemHeight);

		// infoLayout params
		RelativeLayout.LayoutParams infoLayoutParams;
		// The width taken here is the provisional title width; it is reassigned once the compact
		// branch has settled the title width.
		infoLayoutParams = new RelativeLayout.LayoutParams(
				titleLayoutParams.width, itemHeight);

		icon = new ImageView(this.context);
		title = new TextView(this.context);
		description = new TextView(this.context);

		button = new TextView(this.context);

		button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

		price = new TextView(this.context);
		price.setTextColor(Theme.priceColor);
		price.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.2f);
		RelativeLayout.LayoutParams desLayoutParams = new RelativeLayout.LayoutParams(
				descriptionWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		desLayoutParams.topMargin = (int) (2.f * this.density + 0.5f);
		// The fixed ids let the RelativeLayout rules below refer to sibling views by number.
		price.setId(10000 + 35);

		button.setGravity(android.view.Gravity.CENTER);

		rootLayout = new RelativeLayout(this.context);
		iconLayout = new RelativeLayout(this.context);
		buttonLayout = new RelativeLayout(this.context);
		infoLayout = new LinearLayout(this.context);
		rootLayout.setBackgroundColor(Color.WHITE);

		downloadLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		descriptionLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		icon.setId(10000 + 1);
		title.setId(10000 + 2);
		description.setId(10000 + 3);
		button.setId(10000 + 4);
		rootLayout.setId(10000 + 5);
		iconLayout.setId(10000 + 8);
		buttonLayout.setId(10000 + 9);
		this.setId(10000 + 7);
		

		divider.setBackgroundColor(Color.parseColor("#cfced3"));

		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		title.getPaint().setFakeBoldText(true);
		description.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.2f);
		title.setSingleLine(true);
		description.setSingleLine(true);
		price.setSingleLine(true);

		title.setEllipsize(TextUtils.TruncateAt.END);
		description.setEllipsize(TextUtils.TruncateAt.END);
		price.setEllipsize(TextUtils.TruncateAt.END);

		// The icon fills 80% of the row height: 207 * 8 / 10 = 165 px.
		int iconLayoutWidth = itemHeight * 8 / 10;
		int iconLayoutHeight = itemHeight * 8 / 10;

		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
				iconLayoutWidth, iconLayoutHeight);
		iconLayout.setGravity(android.view.Gravity.CENTER);

		installLabelLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		ImageView bt_left = new ImageView(this.context);
		bt_left.setId(10026);
		// The arrow image is 4/11 of the row height wide and 4/10 of it tall, for example 75 by 82
		// px.
		int downloadWidth = itemHeight * 4 / 11;
		int downloadHeight = itemHeight * 4 / 10;

		RelativeLayout.LayoutParams bt_left_params = new RelativeLayout.LayoutParams(
				downloadWidth, downloadHeight);
		// The label is placed to the right of the arrow image, which has id 10026, and centred in
		// the button cell.
		installLabelLayoutParams.addRule(RelativeLayout.RIGHT_OF, 10026);

		buttonLayout.addView(bt_left);
		buttonLayout.addView(button, installLabelLayoutParams);

		buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// In compact mode the text lines get 5 dp of vertical padding and fill their parent's
		// width. Otherwise they get the row width minus two row heights and the gap.
		if (this.compact) {
			title.setPadding(0, (int) (5 * this.density + 0.5f), 0,
					(int) (5 * this.density + 0.5f));
			description.setPadding(0, (int) (5 * this.density + 0.5f), 0,
					(int) (5 * this.density + 0.5f));

			titleLayoutParams.width = RelativeLayout.LayoutParams.FILL_PARENT;
			versionLayoutParams.width = RelativeLayout.LayoutParams.FILL_PARENT;
			desLayoutParams.width = RelativeLayout.LayoutParams.FILL_PARENT;
		} else {
			// At 1080 px wide with a 207 px row and a 44 px gap: 1080 - 414 - 44 = 622 px.
			titleLayoutParams.width = descriptionWidth - itemHeight * 2
					- buttonGap;
			versionLayoutParams.width = descriptionWidth - itemHeight * 2
					- buttonGap;
			desLayoutParams.width = descriptionWidth - itemHeight * 2
					- buttonGap;
			bt_left_params.addRule(RelativeLayout.CENTER_VERTICAL);
		}
		bt_left_params.leftMargin = (int) (8 * this.density + 0.5f);
		bt_left.setLayoutParams(bt_left_params);

		// Keeps the info column exactly as wide as the title that was just chosen.
		infoLayoutParams.width = titleLayoutParams.width;
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		infoLayoutParams.addRule(RelativeLayout.RIGHT_OF, iconLayout.getId());
		versionLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, title.getId());
		title.setGravity(android.view.Gravity.CENTER_VERTICAL);
		title.setTextColor(Theme.titleColor);
		description.setTextColor(Theme.descriptionColor);
		description.setGravity(android.view.Gravity.CENTER_VERTICAL);

		infoLayout.setOrientation(LinearLayout.VERTICAL);
		infoLayout.setGravity(android.view.Gravity.CENTER);
		infoLayout.addView(title, titleLayoutParams);
		infoLayout.addView(description, versionLayoutParams);
		infoLayout.addView(price, desLayoutParams);
		rootLayout.addView(infoLayout, infoLayoutParams);
		iconLayout.addView(icon, iconParams);

		rootLayout.addView(iconLayout, iconLayoutParams);
		rootLayout.addView(buttonLayout, buttonLayoutParams);

		this.addView(rootLayout, downloadLayoutParams);
		this.addView(divider, dividerLayoutParams);

		// Theme type 5 switches to the red arrow image, a red label and the theme background
		// colour. Every other theme uses the plain arrow image with a white label on white.
		if (Theme.themeType == 5) {
			bt_left.setImageDrawable(loadAsset("red_download_icon.png"));
			button.setTextColor(Color.RED);
			rootLayout.setBackgroundColor(Theme.backgroundColor);
		} else {
			bt_left.setImageDrawable(loadAsset("download.png"));
			button.setTextColor(Color.WHITE);
		}

		return this;
	}

	/**
	 * Only takes effect on the next createView call.
	 */
	public void setCompact(boolean c) {
		this.compact = c;
	}

}
