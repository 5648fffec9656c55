/*
 * Feeds a ListView with reward app entries, an optional loading row and, when promotional entries
 * exist, a title row followed by compact promotional rows. Positions map onto sections in a fixed
 * order: items first, then the loading row if showMore is set, then the title, then promoItems.
 * getCount, getItem, getItemViewType, isEnabled and getView all apply the same offsets, so a
 * change to that order must be made in each of them. Rows are built in code through
 * DownloadBarView and filled by bindView, which picks the action label from install, download and
 * cached-APK state. The adapter can register itself with DownloadService so that download state
 * changes trigger a refresh on the UI thread.
 */
package com.lanvivia.wall.header;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivia.lottery2.AppUtils;
import com.lanvivia.wall.bean.AdInfo;
import com.lanvivia.wall.bean.AdRequestParams;
import com.lanvivia.wall.bean.DownloadAppInfo;
import com.lanvivia.wall.callback.DownloadStateListener;
import com.lanvivia.wall.utils.DownloadService;
import com.lanvivia.wall.utils.ImageLoadCallback;
import com.lanvivia.wall.utils.ImageLoader;
import com.lanvivia.wall.utils.Theme;

import java.io.File;
import java.util.List;

/**
 * 适配器列表类
 * 处理列表UI展示，点击处理
 *
 */
public final class AppListAdapter extends BaseAdapter implements DownloadStateListener {

    /**
     * When true, an extra loading row follows the main items and shifts every later position by
     * one.
     */
    public boolean showMore = false;
    Activity activity;
    private List items;
    private List promoItems;
    private ImageLoader imageLoader;
    /**
     * Background colour for each main-item container, passed straight to setBackgroundColor as an
     * ARGB value.
     */
    private int accentColor = 2;
    /**
     * Mode 2 gives the points, reward hint and 立即使用/立即赚取 wording; any other value gives the
     * 彩币/立即下载 wording.
     */
    private int displayMode = 2;
    AdRequestParams requestParams = null;
    /**
     * Holds the most recently created row factory; a new one is created for each row that is
     * built.
     */
    private DownloadBarView itemFactory;
    /**
     * APK path computed by the latest bindView call that reached the cached-file check; ApkDeleter
     * reads it later from its own thread.
     */
    File apkFile;
    /**
     * Searched by ApkImageCallback to find a row by its icon URL tag.
     */
    ListView listView = null;
    /**
     * Set when a loading row is first built and returned by getItem for the loading position; it
     * is null until then.
     */
    private RelativeLayout loadingView;

    /**
     * The lists are kept by reference, so later changes to them show after notifyDataSetChanged.
     * items must not be null; promoItems may be null or empty, which removes the title and promo
     * section.
     */
    public AppListAdapter(Activity activity, List items, List promoItems, int color, AdRequestParams requestParams, int mode, ListView listView) {
        this.activity = activity;
        this.items = items;
        this.promoItems = promoItems;
        accentColor = color;
        this.requestParams = requestParams;
        displayMode = mode;
        this.listView = listView;
    }

    /**
     * Scans the DownloadService task table linearly for a task with exactly this package name; a
     * null or empty table means no download is active.
     */
    private static boolean isDownloading(String packageName) {
        SparseArray<DownloadAppInfo> downloads = DownloadService.downloads;
        if (downloads != null && downloads.size() > 0) {
            for (int i = 0; i < downloads.size(); i++) {
                DownloadAppInfo task = downloads.valueAt(i);
                if (task.getPackageName().equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the shorter screen side in pixels, so sizes derived from it do not change with
     * rotation; for example, 1080x1920 gives 1080.
     */
    private int screenMinSize() {
        int widthMinSize = activity.getResources().getDisplayMetrics().widthPixels;
        int heightMinSize = activity.getResources().getDisplayMetrics().heightPixels;
        return widthMinSize > heightMinSize ? heightMinSize : widthMinSize;
    }

    /**
     * 注册为下载服务的回调
     */
    public final void attachDownloadService() {
        // Registers only when no listener is set yet, so this adapter never replaces one that is
        // already registered.
        if (DownloadService.listener == null) {
            DownloadService.setListener(this);
        }
    }

    @Override
    public final void onDownloadStateChanged(int index) {
        // Posts the refresh to the UI thread because notifyDataSetChanged must run there; index is
        // ignored and the whole list is redrawn.
        activity.runOnUiThread(new NotifyRunnable(this));
    }

    public final void setShowMore(boolean showMore) {
        this.showMore = showMore;
        notifyDataSetChanged();//Notifies the attached observers that the underlying data has been changed and any View reflecting the data set should refresh itself.
    }

    @Override
    public final int getCount() {
        // Example: 5 items and 3 promo entries give 9 rows (5 + title + 3), or 10 with showMore;
        // without promo entries, showMore adds only the loading row.
        if (promoItems != null && promoItems.size() > 0) {
            return showMore ? items.size() + 2 + promoItems.size() : items.size() + 1 + promoItems.size();
        } else {
            return showMore ? items.size() + 1 : items.size();
        }
    }

    @Override
    public final Object getItem(int position) {
        // With promo entries and showMore, 5 items map as follows: 0-4 are items, 5 is the loading
        // view, 6 is the title, and 7 onward is promoItems.get(position - 7).
        if (promoItems != null && promoItems.size() > 0) {
            if (showMore) {
                if (position < items.size()) {
                    return items.get(position);
                } else if (position == items.size()) {
                    return loadingView;
                } else if (position == items.size() + 1) {
                    // The title row has no backing object, so its position is returned as a
                    // placeholder value.
                    return Integer.valueOf(position);
                } else {
                    return promoItems.get(position - (items.size() + 2));
                }
            } else {
                if (position < items.size()) {
                    return items.get(position);
                } else if (position == items.size()) {
                    return Integer.valueOf(position);
                } else {
                    return promoItems.get(position - (items.size() + 1));
                }
            }
        } else {
            if (showMore) {
                if (items.size() > position) {
                    return items.get(position);
                } else {
                    // Can be null if getView has not yet built a loading row.
                    return loadingView;
                }
            } else {
                return items.get(position);
            }
        }
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getViewTypeCount() {
        // Four types: 0 main item, 1 loading row, 2 title, 3 promo item; getItemViewType must stay
        // within 0 to 3.
        return 4;
    }

    @Override
    public final int getItemViewType(int position) {
        if (promoItems != null && promoItems.size() > 0) {
            if (showMore) {
                if (position >= items.size()) {
                    // Example with 5 items: position 5 is the loading row (1), 6 is the title (2),
                    // and 7 and above are promo rows (3).
                    return position == items.size() ? 1 : (position == items.size() + 1 ? 2 : 3);
                }
            } else {
                if (position >= items.size()) {
                    // Without the loading row, the title sits directly at items.size().
                    return position == items.size() ? 2 : 3;
                }
            }
        } else {
            // Without promo entries, every position past the items is the loading row.
            if (showMore && position >= items.size()) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public final boolean isEnabled(int position) {

        if (promoItems != null && promoItems.size() > 0) {
            if (showMore) {
                // Only the title row is disabled; the loading row and all app rows stay enabled.
                return position == items.size() + 1 ? false : true;//禁止与点击互动
            } else {
                return position == items.size() ? false : true;
            }
        } else {
            return true;
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The type decides both which row to build and how to bind it; the ListView recycles
        // convertView only within the same type, so the tag casts below match the row kind.
        int type = getItemViewType(position);
        AppViewHolder viewholder = null;
        TitleViewHolder titleHolder = null;
        LoadingViewHolder loadingHolder = null;
        View returnView = null;
        AppViewHolder promoHolder = null;

        // A new row is built in code and its holder is stored as the view tag, so recycled rows
        // can skip the child lookups.
        if (convertView == null) {
            switch (type) {
                case 0://Item
                    viewholder = new AppViewHolder();
                    itemFactory = new DownloadBarView(activity);
                    View downloadBarView = itemFactory.createView();
                    // These numeric ids must match those set on the children created by
                    // DownloadBarView.createView; a mismatch leaves the holder field null.
                    viewholder.icon = (ImageView) (downloadBarView.findViewById(10001));
                    viewholder.coinIcon = (ImageView) (downloadBarView.findViewById(10026));
                    viewholder.title = (TextView) (downloadBarView.findViewById(10002));
                    viewholder.subtitle = (TextView) (downloadBarView.findViewById(10003));
                    viewholder.actionLabel = (TextView) (downloadBarView.findViewById(10004));
                    viewholder.description = (TextView) (downloadBarView.findViewById(10035));
                    viewholder.container = (RelativeLayout) (downloadBarView.findViewById(10009));
                    returnView = downloadBarView;
                    downloadBarView.setTag(viewholder);
                    break;

                case 1://Loading
                    loadingHolder = new LoadingViewHolder();
                    RelativeLayout loadingRow = new RelativeLayout(activity);
                    AbsListView.LayoutParams rowParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // Vertical padding is 1/48 of the shorter screen side, for example 22 px when
                    // that side is 1080 px.
                    loadingRow.setPadding(10, screenMinSize() / 48, 10, screenMinSize() / 48);
                    loadingRow.setLayoutParams(rowParams);
                    loadingRow.setId(80001);
                    LinearLayout loadingLayout = new LinearLayout(activity);
                    RelativeLayout.LayoutParams loadingLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The progress group starts hidden, so a fresh loading row shows only the 查看更多
                    // text.
                    loadingLayout.setVisibility(View.INVISIBLE);
                    loadingLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    loadingLayout.setOrientation(LinearLayout.HORIZONTAL);
                    loadingLayout.setLayoutParams(loadingLayoutParams);
                    loadingLayout.setGravity(Gravity.CENTER);
                    loadingLayout.setVisibility(View.INVISIBLE);
                    loadingLayout.setId(80002);
                    ProgressBar progressBar = new ProgressBar(activity);
                    LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(45, 45);
                    progressBar.setLayoutParams(progressParams);
                    progressBar.setId(80005);
                    TextView loadingText = new TextView(activity);
                    LinearLayout.LayoutParams loadingTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    loadingTextParams.gravity = Gravity.CENTER;
                    loadingText.setLayoutParams(loadingTextParams);
                    loadingText.setText("正在加载...");
                    loadingText.setTextColor(Color.BLACK);
                    loadingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    TextView tipView = new TextView(activity);
                    tipView.setId(80006);
                    RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    tipView.setLayoutParams(tipParams);
                    tipView.setText("查看更多");
                    tipView.setTextColor(Color.BLACK);
                    tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    tipView.setGravity(Gravity.CENTER_HORIZONTAL);
                    tipParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    loadingLayout.addView(progressBar);
                    loadingLayout.addView(loadingText);
                    loadingRow.addView(loadingLayout);
                    loadingRow.addView(tipView);
                    // Kept so that getItem can return this row for the loading position.
                    loadingView = loadingRow;
                    returnView = loadingRow;
                    loadingRow.setTag(loadingHolder);
                    break;

                case 2:
                    titleHolder = new TitleViewHolder();
                    TextView titleView = new TextView(activity);
                    // The title height is 1/9 of the shorter screen side, for example 120 px for
                    // 1080.
                    AbsListView.LayoutParams titleParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenMinSize() / 9);
                    titleView.setGravity(Gravity.CENTER_VERTICAL);
                    titleView.setLayoutParams(titleParams);
                    titleHolder.label = titleView;
                    returnView = titleView;
                    titleView.setTag(titleHolder);
                    break;

                case 3:
                    promoHolder = new AppViewHolder();

                    // ordinary apps list
                    itemFactory = new DownloadBarView(activity);
                    // Set before createView, so it applies while the promo row is being built.
                    itemFactory.setCompact(true);
                    View promoRow = itemFactory.createView();
                    promoHolder.icon = (ImageView) (promoRow.findViewById(10001));
                    promoHolder.coinIcon = (ImageView) (promoRow.findViewById(10026));
                    promoHolder.title = (TextView) (promoRow.findViewById(10002));
                    promoHolder.subtitle = (TextView) (promoRow.findViewById(10003));
                    promoHolder.actionLabel = (TextView) (promoRow.findViewById(10004));
                    promoHolder.description = (TextView) (promoRow.findViewById(10035));
                    promoHolder.container = (RelativeLayout) (promoRow.findViewById(10009));
                    returnView = promoRow;
                    promoRow.setTag(promoHolder);
                    break;
            }

        } else {
            switch (type) {
                case 0:
                    viewholder = (AppViewHolder) convertView.getTag();
                    returnView = convertView;
                    break;

                // The loading row needs no rebinding, so a recycled one is returned as it is.
                case 1:
                    returnView = convertView;
                    break;

                case 2:
                    titleHolder = (TitleViewHolder) convertView.getTag();
                    returnView = convertView;
                    break;

                case 3:
                    promoHolder = (AppViewHolder) convertView.getTag();

                    // ordinary apps list
                    returnView = convertView;
                    break;
            }

        }

        // Binding runs for both new and recycled rows; the loading row (type 1) falls to default
        // and is not rebound.
        switch (type) {
            default:
                break;

            case 0:
                bindView(items, position, viewholder, true);
                break;

            case 2:
                // Title styling is reapplied on every bind, so a recycled title row always takes
                // the current Theme.bannerColor.
                titleHolder.label.setTextColor(Color.BLACK);
                titleHolder.label.setBackgroundColor(Theme.bannerColor);
                titleHolder.label.setText("  精品推荐,不奖励积分");
                titleHolder.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.getTitleTextSize(activity));
                titleHolder.label.getPaint().setFakeBoldText(true);
                break;

            case 3:
                // Converts the list position into a promoItems index with the same offset as
                // getItem; for example, with 5 items and showMore, 7 becomes 0.
                if (showMore) {
                    position = position - (items.size() + 2);
                } else {
                    position = position - (items.size() + 1);
                }

                bindView(promoItems, position, promoHolder, false);
                break;
        }

        return returnView;
    }

    /**
     * Fills one row from listitems.get(position): icon, name and summary. For main items (style
     * true) it also sets the description, the background, an action label chosen from install,
     * download and cached-APK state, and a click listener on the container. With style false it
     * hides the description and the container instead.
     */
    private void bindView(List listitems, int position, Object objectholder, boolean style) {
        AppViewHolder holder = (AppViewHolder) objectholder;
        // The icon path already holds the base URL. It is stored as the ImageView tag so the async callback can
        // find the row; a recycled row gets a new tag, so a stale load does not land on it.
        String iconUrl = ((AdInfo) listitems.get(position)).getIconPath();

        holder.icon.setTag(iconUrl);

        // Created lazily, then shared by all rows.
        if (imageLoader == null) {
            imageLoader = new ImageLoader();
        }

        // A new placeholder drawable is decoded from the classpath on each bind and shown until
        // the icon load completes.
        BitmapDrawable placeholder = new BitmapDrawable(getClass().getResourceAsStream("/com/lanvivia/wall/assets/icon_wait.png"));
        holder.icon.setImageDrawable(placeholder);
        ImageLoadCallback iconCallback = new ApkImageCallback(this, placeholder);
        // The callback gets the same placeholder, so a failed load leaves the row showing it.
        imageLoader.load(iconUrl, holder.icon, "/Adview/ad", activity, iconCallback);

        String name = ((AdInfo) listitems.get(position)).getAppName();
        // A null or empty name shows a fixed fallback label.
        if (name == null || "".equals(name)) {
            holder.title.setText("应用名不详");

        } else {
            holder.title.setText(name);
        }

        holder.subtitle.setText(((AdInfo) listitems.get(position)).getSummary());
        holder.subtitle.setTextColor(Theme.subtitleColor);
        if (style) {// 精品
            holder.description.setText(((AdInfo) listitems.get(position)).getDescription());
            holder.container.setBackgroundColor(accentColor);
            // In mode 2 with points, the label shows the formatted points, the reward hint and
            // 立即赚取 on three lines; zero points hides the coin icon and shows 立即使用.
            if (displayMode == 2) {
                holder.actionLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.getScreenSize(activity)[0] / 50);
                holder.actionLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                int rewardPoints = ((AdInfo) listitems.get(position)).getPoints();
                if (rewardPoints == 0) {
                    holder.coinIcon.setVisibility(View.GONE);
                    holder.actionLabel.getPaint().setFakeBoldText(true);
                    holder.actionLabel.setText("立即使用");
                } else {
                    holder.actionLabel.setText(AppUtils.formatNumber(rewardPoints) + "\n"
                            + ((AdInfo) listitems.get(position)).getRewardHint() + "\n立即赚取");
                }

            } else {

                // Other modes show the points with the 彩币 unit and 立即下载, or a bold 立即下载 alone when
                // points are zero.
                int rewardPoints = ((AdInfo) listitems.get(position)).getPoints();
                if (rewardPoints == 0) {
                    holder.coinIcon.setVisibility(View.GONE);
                    holder.actionLabel.getPaint().setFakeBoldText(true);
                    holder.actionLabel.setText("立即下载");

                } else {
                    holder.actionLabel.setText(AppUtils.formatNumber(rewardPoints) + " 彩币\n立即下载");
                }

            }

            // Spaces are stripped before both the install check and the download lookup, and the
            // click listener receives this stripped name.
            String packageName = ((AdInfo) listitems.get(position)).getPackageName().replace(" ", "");
            // The state labels below override the points label: installed shows 打开应用, an active
            // download shows 正在下载, and a complete cached APK shows 立即安装.
            if (AppUtils.isAppInstalled(activity, packageName)) {
                holder.coinIcon.setVisibility(View.GONE);
                holder.actionLabel.getPaint().setFakeBoldText(true);
                holder.actionLabel.setText("打开应用");

            } else if (isDownloading(packageName)) {
                holder.coinIcon.setVisibility(View.GONE);
                holder.actionLabel.getPaint().setFakeBoldText(true);
                holder.actionLabel.setText("正在下载");

            } else if (!isDownloading(packageName)) {
                // result becomes true only when external storage is mounted, the last URL segment
                // contains apk, and a file of the recorded size exists.
                boolean result = false;
                String url = ((AdInfo) listitems.get(position)).getDownloadUrl();// 原链接
                String apkUrl = "";// 新提取的apk文件名
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    File downloadDir = new File(Environment.getExternalStorageDirectory(), "Adview/download/");
                    // The name comes from the last URL segment with every non-word character
                    // removed; for example, /game-v2.apk becomes gamev2apk, which is also the
                    // SharedPreferences key.
                    apkUrl = url.substring(url.lastIndexOf("/"), url.length()).replaceAll("\\W", "");
                    if (apkUrl.contains("apk")) {
                        // Everything before the last apk is kept and .apk is appended, so
                        // gamev2apk maps to Adview/download/gamev2.apk.
                        String finalName = apkUrl.substring(0, apkUrl.lastIndexOf("apk"));
                        apkFile = new File(downloadDir.getPath(), finalName + ".apk");
                        SharedPreferences apkSize = activity.getSharedPreferences("apkSize", Context.MODE_PRIVATE);
                        // The cached file counts only when its length equals the size stored under
                        // the same key; the -1 default never equals a file length. In every other
                        // case, including a partial file or no recorded size, ApkDeleter removes
                        // the file on a background thread.
                        if (apkSize != null && apkFile.exists() && apkFile.length() == apkSize.getInt(apkUrl, -1)) {
                            result = true;

                        } else {
                            // delete
                            new Thread(new ApkDeleter(this)).start();
                        }

                    }

                }

                // The install label also requires the download URL to pass AppUtils.isApkUrl.
                if (result && AppUtils.isApkUrl(((AdInfo) listitems.get(position)).getDownloadUrl())) {
                    holder.coinIcon.setVisibility(View.GONE);
                    holder.actionLabel.getPaint().setFakeBoldText(true);
                    holder.actionLabel.setText("立即安装");

                } else {
                    // zero points keeps the bold label and the hidden coin icon set above
                    boolean noPoints = ((AdInfo) listitems.get(position)).getPoints() == 0;
                    // Resets the label weight and coin icon that a recycled row may still carry
                    // from an earlier installed or downloading state.
                    holder.actionLabel.getPaint().setFakeBoldText(noPoints);
                    holder.coinIcon.setVisibility(noPoints ? View.GONE : View.VISIBLE);
                }

            } else {
                holder.actionLabel.getPaint().setFakeBoldText(false);
                holder.coinIcon.setVisibility(View.VISIBLE);
            }

            // 以上输出文字右面的标签
            holder.container.setOnClickListener(new ItemClickListener(this, packageName, listitems, position));

        } else {// ordinary
            // Promo rows hide the description and the container, so this method gives them no
            // action label and no click listener.
            holder.description.setVisibility(View.GONE);
            holder.container.setVisibility(View.GONE);
        }

    }

}
